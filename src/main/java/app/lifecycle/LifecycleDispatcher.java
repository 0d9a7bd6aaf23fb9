/*
 * Static dispatch points, one for each lifecycle event, each taking a LifecycleCallbacks object.
 * Every body is empty, so a call returns without calling any method on the object.
 */
package app.lifecycle;

public final class LifecycleDispatcher {
    public static void dispatchStart(LifecycleCallbacks object) {
    }

    public static void dispatchRestart(LifecycleCallbacks object) {
    }

    public static void dispatchResume(LifecycleCallbacks object) {
    }

    public static void dispatchTrimMemory(LifecycleCallbacks object) {
    }

    public static void dispatchPause(LifecycleCallbacks object) {
    }

    public static void dispatchStop(LifecycleCallbacks object) {
    }

    public static void dispatchDestroy(LifecycleCallbacks object) {
    }

    public static void dispatchLowMemory(LifecycleCallbacks object) {
    }

    public static void dispatchSaveState(LifecycleCallbacks object) {
    }
}
