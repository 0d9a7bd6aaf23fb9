/*
 * Pairs int arrays of attribute identifiers with int index constants, where each constant named
 * Array_attr gives the position of one value in the array of that name. Most values match AttrIds.
 * For example, AspectImageView holds aspectImageViewStyle, aspectRatio and imageScale at 1, 2 and
 * 3, the values of AspectImageView_aspectImageViewStyle, _aspectRatio and _imageScale. Each array
 * is in ascending numeric order, so inserting a value shifts the positions after it, and every
 * index constant naming those positions must change with it.
 */
package app.res;

public final class StyleableIds {
    /**
     * Index 0 of both AspectImageView and GridContainer holds 16842927, and the index constants
     * for both end in android_gravity.
     */
    public static final int AspectImageView_android_gravity = 0;

    public static final int AspectImageView_aspectImageViewStyle = 1;

    public static final int AspectImageView_aspectRatio = 2;

    public static final int AspectImageView_imageScale = 3;

    /**
     * These positions index BaseIndicatorTabLayout, whose seven values, such as tabContentEnd
     * 2130969704 at 0 and tabTextBoldOnSelection 2130969735 at 6, do not appear in TabLayout.
     */
    public static final int BaseIndicatorTabLayout_tabContentEnd = 0;

    public static final int BaseIndicatorTabLayout_tabEllipsizeEnabled = 1;

    public static final int BaseIndicatorTabLayout_tabIndicatorPaddingBottom = 2;

    public static final int BaseIndicatorTabLayout_tabIndicatorPaddingTop = 3;

    public static final int BaseIndicatorTabLayout_tabScrollPadding = 4;

    public static final int BaseIndicatorTabLayout_tabScrollPaddingEnabled = 5;

    public static final int BaseIndicatorTabLayout_tabTextBoldOnSelection = 6;

    public static final int EllipsizedTextView_ellipsis = 0;

    public static final int EllipsizedTextView_ellipsisTextViewStyle = 1;

    /**
     * Declared before gravity but holds index 1, so 16843639 is the second GridContainer entry.
     */
    public static final int GridContainer_android_columnCount = 1;

    public static final int GridContainer_android_gravity = 0;

    public static final int TabItem_android_icon = 0;

    public static final int TabItem_android_layout = 1;

    public static final int TabItem_android_text = 2;

    public static final int TabLayout_tabBackground = 0;

    public static final int TabLayout_tabContentStart = 1;

    public static final int TabLayout_tabGravity = 2;

    public static final int TabLayout_tabIconTint = 3;

    public static final int TabLayout_tabIconTintMode = 4;

    public static final int TabLayout_tabIndicator = 5;

    public static final int TabLayout_tabIndicatorAnimationDuration = 6;

    /**
     * Index 7 holds 2130969712, which has no named constant in AttrIds; it sits between
     * tabIndicatorAnimationDuration at 6 and tabIndicatorColor at 8.
     */
    public static final int TabLayout_tabIndicatorAnimationMode = 7;

    public static final int TabLayout_tabIndicatorColor = 8;

    public static final int TabLayout_tabIndicatorFullWidth = 9;

    public static final int TabLayout_tabIndicatorGravity = 10;

    public static final int TabLayout_tabIndicatorHeight = 11;

    public static final int TabLayout_tabInlineLabel = 12;

    public static final int TabLayout_tabMaxWidth = 13;

    public static final int TabLayout_tabMinWidth = 14;

    public static final int TabLayout_tabMode = 15;

    public static final int TabLayout_tabPadding = 16;

    public static final int TabLayout_tabPaddingBottom = 17;

    public static final int TabLayout_tabPaddingEnd = 18;

    public static final int TabLayout_tabPaddingStart = 19;

    public static final int TabLayout_tabPaddingTop = 20;

    public static final int TabLayout_tabRippleColor = 21;

    public static final int TabLayout_tabSelectedTextColor = 22;

    public static final int TabLayout_tabTextAppearance = 23;

    public static final int TabLayout_tabTextColor = 24;

    public static final int TabLayout_tabUnboundedRipple = 25;

    public static final int[] AspectImageView = {
            16842927, 2130968649, 2130968650, 2130969187
    };

    public static final int[] BaseIndicatorTabLayout = {
            2130969704, 2130969706, 2130969717, 2130969718, 2130969729, 2130969730, 2130969735
    };

    public static final int[] EllipsizedTextView = {
            2130969030, 2130969031
    };

    public static final int[] GridContainer = {
            16842927, 16843639
    };

    public static final int[] TabItem = {
            16842754, 16842994, 16843087
    };

    public static final int[] TabLayout = {
            2130969703, 2130969705, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711,
            2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969719, 2130969720,
            2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727,
            2130969728, 2130969732, 2130969734, 2130969736, 2130969738
    };

    /**
     * Holds one value, AttrIds.collapsiblePaddingBottom, at position 0; no index constant for it
     * is declared here.
     */
    public static final int[] ViewPagerFixedSizeLayout = {
            2130968824
    };
}
