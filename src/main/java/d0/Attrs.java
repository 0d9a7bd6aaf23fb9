/*
 * Integer attribute ids kept as constants, covering alpha, font provider and font style settings,
 * coordinator layout anchoring, insets and keylines, status bar background and ttcIndex.
 */
package d0;

public final class Attrs {
    public static final int alpha = 2130968635;
    /**
     * Assigned in the static block rather than at declaration, so unlike the other fields it is
     * not a compile-time constant: it is read at run time and cannot serve as a switch case label.
     */
    public static final int coordinatorLayoutStyle;
    public static final int font = 2130969124;
    public static final int fontProviderAuthority = 2130969126;
    public static final int fontProviderCerts = 2130969127;
    public static final int fontProviderFetchStrategy = 2130969128;
    public static final int fontProviderFetchTimeout = 2130969129;
    public static final int fontProviderPackage = 2130969130;
    public static final int fontProviderQuery = 2130969131;
    public static final int fontStyle = 2130969133;
    public static final int fontVariationSettings = 2130969134;
    public static final int fontWeight = 2130969135;
    public static final int keylines = 2130969239;
    public static final int layout_anchor = 2130969251;
    public static final int layout_anchorGravity = 2130969252;
    public static final int layout_behavior = 2130969253;
    public static final int layout_dodgeInsetEdges = 2130969302;
    public static final int layout_insetEdge = 2130969315;
    public static final int layout_keyline = 2130969316;
    public static final int statusBarBackground = 2130969671;
    public static final int ttcIndex = 2130969883;

    static {
        coordinatorLayoutStyle = 2130968899;
    }
}
