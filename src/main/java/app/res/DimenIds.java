/*
 * Holds int constants grouped by name prefix: div_ button, indicator, style, table and text
 * entries, then overflow_menu, tab and title_tab entries. As compile-time constants they are
 * inlined into calling code, so callers see a changed value only after recompiling. Names sort
 * alphabetically, and values ascend in declaration order across the whole class.
 */
package app.res;

public final class DimenIds {
    /**
     * From div_button_height to div_text_size_s the 65 values are consecutive, 2131165368 through
     * 2131165432, so each entry is one above the line before it.
     */
    public static final int div_button_height = 2131165368;

    public static final int div_button_image_size = 2131165369;

    public static final int div_button_text_horizontal_image_padding = 2131165370;

    public static final int div_button_text_horizontal_padding = 2131165371;

    public static final int div_button_text_vertical_padding = 2131165372;

    public static final int div_compound_drawable_padding = 2131165373;

    public static final int div_compound_drawable_vertical_padding = 2131165374;

    public static final int div_footer_image_size = 2131165375;

    public static final int div_horizontal_padding = 2131165376;

    public static final int div_horizontal_padding_l = 2131165377;

    public static final int div_horizontal_padding_m = 2131165378;

    public static final int div_horizontal_padding_s = 2131165379;

    public static final int div_indicator_corner_radius = 2131165380;

    public static final int div_indicator_default_gap = 2131165381;

    public static final int div_indicator_default_height = 2131165382;

    public static final int div_indicator_default_width = 2131165383;

    public static final int div_indicator_minimum_width = 2131165384;

    public static final int div_indicator_selected_width = 2131165385;

    /**
     * div_padding_zero and div_table_padding_zero are separate constants with different values,
     * 2131165386 and 2131165430.
     */
    public static final int div_padding_zero = 2131165386;

    public static final int div_separator_delimiter_height = 2131165387;

    public static final int div_shadow_elevation = 2131165388;

    /**
     * Letter-spacing entries exist only for button, card_header, no and numbers_l, _m and _s; the
     * text and title steps have no letter-spacing constant here.
     */
    public static final int div_style_text_letter_spacing_button = 2131165389;

    public static final int div_style_text_letter_spacing_card_header = 2131165390;

    public static final int div_style_text_letter_spacing_no = 2131165391;

    public static final int div_style_text_letter_spacing_numbers_l = 2131165392;

    public static final int div_style_text_letter_spacing_numbers_m = 2131165393;

    public static final int div_style_text_letter_spacing_numbers_s = 2131165394;

    /**
     * Line extra spacing covers card_header, no, numbers, text and title but has no button entry,
     * the reverse of the letter-spacing group for text and title.
     */
    public static final int div_style_text_line_space_extra_card_header = 2131165395;

    public static final int div_style_text_line_space_extra_no = 2131165396;

    public static final int div_style_text_line_space_extra_numbers_l = 2131165397;

    public static final int div_style_text_line_space_extra_numbers_m = 2131165398;

    public static final int div_style_text_line_space_extra_numbers_s = 2131165399;

    public static final int div_style_text_line_space_extra_text_l = 2131165400;

    public static final int div_style_text_line_space_extra_text_m = 2131165401;

    public static final int div_style_text_line_space_extra_text_s = 2131165402;

    public static final int div_style_text_line_space_extra_title_l = 2131165403;

    public static final int div_style_text_line_space_extra_title_m = 2131165404;

    public static final int div_style_text_line_space_extra_title_s = 2131165405;

    /**
     * Text sizes cover button, card_header and the l, m and s steps of numbers, text and title:
     * eleven entries, with no "no" variant.
     */
    public static final int div_style_text_size_button = 2131165406;

    public static final int div_style_text_size_card_header = 2131165407;

    public static final int div_style_text_size_numbers_l = 2131165408;

    public static final int div_style_text_size_numbers_m = 2131165409;

    public static final int div_style_text_size_numbers_s = 2131165410;

    public static final int div_style_text_size_text_l = 2131165411;

    public static final int div_style_text_size_text_m = 2131165412;

    public static final int div_style_text_size_text_s = 2131165413;

    public static final int div_style_text_size_title_l = 2131165414;

    public static final int div_style_text_size_title_m = 2131165415;

    public static final int div_style_text_size_title_s = 2131165416;

    /**
     * Image sizes run through six steps from xs to xxl, but they are declared alphabetically as l,
     * m, s, xl, xs, xxl, so neither declaration order nor values follow size order.
     */
    public static final int div_table_image_size_l = 2131165417;

    public static final int div_table_image_size_m = 2131165418;

    public static final int div_table_image_size_s = 2131165419;

    public static final int div_table_image_size_xl = 2131165420;

    public static final int div_table_image_size_xs = 2131165421;

    public static final int div_table_image_size_xxl = 2131165422;

    /**
     * Paddings add xxs and zero to the six image-size steps for eight entries, again in
     * alphabetical rather than size order.
     */
    public static final int div_table_padding_l = 2131165423;

    public static final int div_table_padding_m = 2131165424;

    public static final int div_table_padding_s = 2131165425;

    public static final int div_table_padding_xl = 2131165426;

    public static final int div_table_padding_xs = 2131165427;

    public static final int div_table_padding_xxl = 2131165428;

    public static final int div_table_padding_xxs = 2131165429;

    public static final int div_table_padding_zero = 2131165430;

    public static final int div_text_size_m = 2131165431;

    public static final int div_text_size_s = 2131165432;

    /**
     * The overflow_menu entries 2131166004 to 2131166006 are consecutive, as are the three tab_
     * entries 2131166048 to 2131166050 and the four title_tab_ entries 2131166072 to 2131166075.
     */
    public static final int overflow_menu_margin_horizontal = 2131166004;

    public static final int overflow_menu_margin_vertical = 2131166005;

    public static final int overflow_menu_size = 2131166006;

    public static final int tab_max_width = 2131166048;

    public static final int tab_scrollable_min_width = 2131166049;

    public static final int tab_text_size = 2131166050;

    public static final int title_tab_title_height = 2131166072;

    public static final int title_tab_title_margin_horizontal = 2131166073;

    public static final int title_tab_title_margin_vertical = 2131166074;

    public static final int title_tab_title_separator_margin_top = 2131166075;
}
