/*
 * Compares ids that the code holds as fixed numbers, in constant holders or as one literal, with
 * the values the resource build put in R, so any shift in those generated ids fails this test.
 */
package app.res

import com.solrilix.newsaggregatorwidget.R
import org.junit.Assert.assertEquals
import org.junit.Test

// The code writes these ids as numbers; the resource build must give them the same values.
class PinnedIdsTest {
    @Test
    fun idsWrittenAsNumbersMatchTheResourceTable() {
        // The expected value here is a literal, not a constant from a holder, so it must be
        // updated by hand.
        assertEquals(2131230951, R.drawable.news_not_ic) // NotificationService.setSmallIcon
        assertEquals(DrawableIds.button_background, R.drawable.button_background)
        assertEquals(StringIds.div_slider_range_end, R.string.div_slider_range_end)
        assertEquals(StyleIds.Div_Tabs_IndicatorTabLayout, R.style.Div_Tabs_IndicatorTabLayout)
        assertEquals(ViewIds.add, R.id.add)
        assertEquals(ColorIds.tab_text_color, R.color.tab_text_color)
        assertEquals(DimenIds.div_button_height, R.dimen.div_button_height)
        assertEquals(d0.Styles.Widget_Support_CoordinatorLayout, R.style.Widget_Support_CoordinatorLayout)
        assertEquals(player.PlayerStyleIds.ayp_youtube_player, R.raw.ayp_youtube_player)
    }
}
