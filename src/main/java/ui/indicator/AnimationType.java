/*
 * Three animation kinds an indicator can use: scale, worm and slider.
 */
package ui.indicator;

public enum AnimationType {
    SCALE,
    WORM,
    SLIDER
}
