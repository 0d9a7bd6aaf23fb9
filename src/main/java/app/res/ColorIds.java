/*
 * Holds eleven int constants, inlined into callers at compile time. The ten div_ entries run
 * consecutively from 2131099789 to 2131099798, while tab_text_color stands apart at 2131100356.
 */
package app.res;

public final class ColorIds {
    public static final int div_button_color = 2131099789;

    public static final int div_indicator_default_color = 2131099790;

    public static final int div_indicator_selected_color = 2131099791;

    public static final int div_separator_color = 2131099792;

    public static final int div_tab_indicator = 2131099793;

    public static final int div_text_dark_disabled_40 = 2131099794;

    public static final int div_text_dark_disabled_50 = 2131099795;

    public static final int div_text_dark_disabled_80 = 2131099796;

    public static final int div_title_menu_color = 2131099797;

    public static final int div_traffic_item_stroke_color = 2131099798;

    public static final int tab_text_color = 2131100356;
}
