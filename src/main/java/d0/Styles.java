/*
 * Integer style ids kept as constants: compat notification text appearances, notification action
 * widgets and the coordinator layout widget style.
 */
package d0;

public final class Styles {
    public static final int TextAppearance_Compat_Notification = 2132017649;
    public static final int TextAppearance_Compat_Notification_Info = 2132017650;
    public static final int TextAppearance_Compat_Notification_Line2 = 2132017652;
    public static final int TextAppearance_Compat_Notification_Time = 2132017655;
    public static final int TextAppearance_Compat_Notification_Title = 2132017657;
    public static final int Widget_Compat_NotificationActionContainer = 2132017998;
    public static final int Widget_Compat_NotificationActionText = 2132017999;
    /**
     * Assigned in the static block, so it is not a compile-time constant and cannot appear in a
     * switch case label.
     */
    public static final int Widget_Support_CoordinatorLayout;

    static {
        Widget_Support_CoordinatorLayout = 2132018272;
    }
}
