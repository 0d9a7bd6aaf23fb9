/*
 * Holds int identifiers as compile-time constants, so calling code embeds each value when
 * compiled. Names are declared alphabetically, and values ascend in that same order, from add at
 * 2131361889 to top at 2131362665.
 */
package app.res;

public final class ViewIds {
    /**
     * add, multiply, screen and the three src_ entries share their names with modes of
     * android.graphics.PorterDuff.Mode; nothing in this file connects them.
     */
    public static final int add = 2131361889;

    public static final int auto = 2131361924;

    public static final int base_tabbed_title_container_scroller = 2131361933;

    /**
     * bitmap_load_references_tag and load_references_tag are separate ids, 2131361938 and
     * 2131362257, despite the shared suffix.
     */
    public static final int bitmap_load_references_tag = 2131361938;

    public static final int bottom = 2131361947;

    public static final int center = 2131361967;

    /**
     * The seventeen div_ entries from div_additional_background_layer_tag to
     * div_transition_position are consecutive, 2131362057 through 2131362073.
     */
    public static final int div_additional_background_layer_tag = 2131362057;

    public static final int div_custom_tag = 2131362058;

    public static final int div_default_background_list_tag = 2131362059;

    public static final int div_focused_background_list_tag = 2131362060;

    public static final int div_gallery = 2131362061;

    public static final int div_gallery_item_index = 2131362062;

    public static final int div_non_transition_alpha = 2131362063;

    public static final int div_pager_item_clip_id = 2131362064;

    public static final int div_penetrating_longtap_tag = 2131362065;

    public static final int div_releasable_list = 2131362066;

    public static final int div_tabbed_tab_title_item = 2131362067;

    public static final int div_tabs_block = 2131362068;

    public static final int div_tabs_container_helper = 2131362069;

    public static final int div_tabs_divider = 2131362070;

    public static final int div_tabs_pager_container = 2131362071;

    public static final int div_tooltips_tag = 2131362072;

    public static final int div_transition_position = 2131362073;

    public static final int fill = 2131362122;

    public static final int fit = 2131362126;

    public static final int fixed = 2131362130;

    public static final int image_loaded_flag = 2131362194;

    public static final int load_references_tag = 2131362257;

    public static final int multiply = 2131362339;

    public static final int noScale = 2131362370;

    public static final int overflow_menu = 2131362391;

    public static final int screen = 2131362467;

    public static final int scrollable = 2131362475;

    /**
     * src_atop, src_in and src_over are consecutive, 2131362538 to 2131362540.
     */
    public static final int src_atop = 2131362538;

    public static final int src_in = 2131362539;

    public static final int src_over = 2131362540;

    public static final int start = 2131362543;

    public static final int stretch = 2131362553;

    /**
     * tab_height_cache and tab_sliding_oval_indicator are adjacent values, 2131362582 and
     * 2131362583.
     */
    public static final int tab_height_cache = 2131362582;

    public static final int tab_sliding_oval_indicator = 2131362583;

    public static final int top = 2131362665;
}
