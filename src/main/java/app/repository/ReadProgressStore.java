package app.repository;

import aj.Continuation;
import vi.Unit;

/**
 * Every method is keyed by the same int argument.
 */
public interface ReadProgressStore {

    long getLastReadTime(int progress);
    void markRead(int progress);
    void setLastReadTime(int progress, long timestamp);
    Object syncReadState(int progress, Continuation<? super Unit> continuation);

}
