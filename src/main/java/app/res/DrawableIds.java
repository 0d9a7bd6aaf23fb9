/*
 * Holds ten int constants, inlined into callers at compile time, declared in alphabetical order
 * with ascending values. button_background and div_button_background are distinct entries,
 * 2131230829 and 2131230888.
 */
package app.res;

public final class DrawableIds {
    public static final int button_background = 2131230829;

    public static final int div_button_background = 2131230888;

    public static final int div_gallery_item_border = 2131230889;

    public static final int error_counter_background = 2131230892;

    public static final int ic_more_vert_white_24dp = 2131230964;

    public static final int native_animation_background = 2131231133;

    public static final int overflow_menu_button = 2131231149;

    public static final int tabs_default_indicator = 2131231163;

    /**
     * The two warning entries are consecutive, 2131231182 and 2131231183.
     */
    public static final int warning_counter_background = 2131231182;

    public static final int warning_error_counter_background = 2131231183;
}
