/*
 * Names int attribute identifiers as compile-time constants, which Java inlines into calling code,
 * so callers see a changed value only after they are recompiled. Many values recur as literal
 * entries of the StyleableIds arrays, where an index constant fixes each one's position. Changing
 * a value here therefore also means changing the matching array entry.
 */
package app.res;

public final class AttrIds {
    /**
     * Also entry 1 of StyleableIds.AspectImageView, the position given by
     * AspectImageView_aspectImageViewStyle.
     */
    public static final int aspectImageViewStyle = 2130968649;

    public static final int aspectRatio = 2130968650;

    /**
     * The sole entry of StyleableIds.ViewPagerFixedSizeLayout.
     */
    public static final int collapsiblePaddingBottom = 2130968824;

    public static final int divImageStyle = 2130968986;

    public static final int divTabIndicatorLayoutStyle = 2130968987;

    public static final int divTextStyle = 2130968988;

    public static final int ellipsis = 2130969030;

    public static final int ellipsisTextViewStyle = 2130969031;

    public static final int imageScale = 2130969187;

    public static final int tabBackground = 2130969703;

    /**
     * Appears in StyleableIds.BaseIndicatorTabLayout at index 0 and not in TabLayout, whereas
     * tabContentStart below sits at TabLayout index 1.
     */
    public static final int tabContentEnd = 2130969704;

    public static final int tabContentStart = 2130969705;

    public static final int tabEllipsizeEnabled = 2130969706;

    public static final int tabGravity = 2130969707;

    public static final int tabIconTint = 2130969708;

    public static final int tabIconTintMode = 2130969709;

    public static final int tabIndicator = 2130969710;

    public static final int tabIndicatorAnimationDuration = 2130969711;

    /**
     * In StyleableIds.TabLayout this value is at index 8; index 7 holds 2130969712, which has no
     * constant here.
     */
    public static final int tabIndicatorColor = 2130969713;

    public static final int tabIndicatorFullWidth = 2130969714;

    public static final int tabIndicatorGravity = 2130969715;

    public static final int tabIndicatorHeight = 2130969716;

    public static final int tabIndicatorPaddingBottom = 2130969717;

    public static final int tabIndicatorPaddingTop = 2130969718;

    public static final int tabInlineLabel = 2130969719;

    public static final int tabMaxWidth = 2130969720;

    public static final int tabMinWidth = 2130969721;

    public static final int tabMode = 2130969722;

    public static final int tabPadding = 2130969723;

    public static final int tabPaddingBottom = 2130969724;

    public static final int tabPaddingEnd = 2130969725;

    public static final int tabPaddingStart = 2130969726;

    public static final int tabPaddingTop = 2130969727;

    public static final int tabRippleColor = 2130969728;

    public static final int tabScrollPadding = 2130969729;

    public static final int tabScrollPaddingEnabled = 2130969730;

    public static final int tabSelectedTextColor = 2130969732;

    public static final int tabTextAppearance = 2130969734;

    public static final int tabTextBoldOnSelection = 2130969735;

    public static final int tabTextColor = 2130969736;

    public static final int tabUnboundedRipple = 2130969738;
}
