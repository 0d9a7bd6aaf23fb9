/*
 * Holds int constants inlined into callers at compile time. The eight Div entries are consecutive,
 * 2132017442 to 2132017449, while TextAppearance_Div_Tab and Widget_Div_BaseIndicatorTabLayout lie
 * apart from them.
 */
package app.res;

public final class StyleIds {
    public static final int Div = 2132017442;

    public static final int Div_Gallery = 2132017443;

    public static final int Div_Image = 2132017444;

    public static final int Div_Tabs = 2132017445;

    public static final int Div_Tabs_IndicatorTabLayout = 2132017446;

    public static final int Div_Tabs_IndicatorTabLayout_Text = 2132017447;

    public static final int Div_Text = 2132017448;

    public static final int Div_Theme = 2132017449;

    public static final int TextAppearance_Div_Tab = 2132017670;

    public static final int Widget_Div_BaseIndicatorTabLayout = 2132018011;
}
