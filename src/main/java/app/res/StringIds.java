/*
 * Holds two int constants; div_slider_range_end is one below div_slider_range_start.
 */
package app.res;

public final class StringIds {
    public static final int div_slider_range_end = 2131951744;

    public static final int div_slider_range_start = 2131951745;
}
