package model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.solrilix.newsaggregatorwidget.R

/**
 * The tutorial pages in pager order. The pager adapter passes each page by its name; the last one
 * is the intro page, which shows no title or image and ends the tutorial when it is reached.
 */
enum class TutorialStep(@StringRes val titleRes: Int, @DrawableRes val imageRes: Int) {
    STEP_1(R.string.tutorial_step_1, R.drawable.tutorial_step_1),
    STEP_2(R.string.tutorial_step_2, R.drawable.tutorial_step_2),
    STEP_3(R.string.tutorial_step_3, R.drawable.tutorial_step_3),
    INTRO(R.string.tutorial_step_intro, R.drawable.tutorial_step_3);

    fun isIntro(): Boolean = this == INTRO
}
