package app.repository;

import java.util.List;

import aj.Continuation;

/**
 * runSync delivers a Boolean through its continuation. isSyncPending answers synchronously.
 */
public interface SyncScheduler {

    boolean isSyncPending(List<String> pendingEntries);

    Object runSync(int limit, long retryCount, boolean syncContent, Continuation<? super Boolean> continuation);

    void scheduleSync(List<String> entries);

}
