/*
 * Settings holder for the Tag Manager module, with enabled, initialized and ready flags and a
 * class-wide task queue. initialize reads a settings object from the config, copies its enabled
 * value only when that object's check passes, and then marks the instance initialized.
 * runPendingTasks drains the shared static queue once under the class lock and then discards it.
 */
package d5;

import com.google.android.gms.internal.gtm.zzbv;
import com.google.android.gms.internal.gtm.zzft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@com.google.android.gms.common.util.VisibleForTesting
public final class TagManagerSettings extends TagManagerBase {
    public Set<Object> listeners = new HashSet<>();
    public boolean initialized;
    public boolean enabled;
    /**
     * Volatile, so a write on one thread is seen by isReady on another; the other flags have no
     * such guarantee.
     */
    public volatile boolean ready;
    /**
     * Static, so one queue is shared by all instances and is null once runPendingTasks has run.
     */
    public static List<Runnable> pendingTasks = new ArrayList<>();

    @com.google.android.gms.common.util.VisibleForTesting
    public TagManagerSettings(zzbv config) {
        super(config);
    }

    /**
     * Tasks run while the class lock is held, so a slow task delays any other caller synchronizing
     * on this class.
     */
    public static void runPendingTasks() {
        synchronized (TagManagerSettings.class) {
            // Queued tasks run only once; afterwards the queue is dropped.
            if (pendingTasks != null) {
                Iterator iterator = pendingTasks.iterator();

                while (iterator.hasNext()) {
                    Runnable r = (Runnable) iterator.next();
                    r.run();
                }

                // Setting the field to null makes every later call skip the loop and do nothing.
                pendingTasks = null;
            }

        }
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Until this runs, isInitialized returns false and enabled keeps its previous value, false for
     * a new instance.
     */
    public final void initialize() {
        zzft settings = this.getConfig().zzq();
        settings.zzf();
        // When this check fails, enabled keeps whatever value it had before.
        if (settings.zze()) {
            this.setEnabled(settings.zzc());
        }

        settings.zzf();
        this.initialized = true;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }
}
