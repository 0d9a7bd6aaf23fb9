/*
 * Hooks a component implements to react to lifecycle steps, state saving and low-memory events.
 */
package app.lifecycle;

public interface LifecycleCallbacks {
    public void onStart();

    public void onResume();

    public void onPause();

    public void onStop();

    public void onDestroy();

    public void onSaveState();

    public void onRestart();

    public void onTrimMemory();

    public void onLowMemory();
}
