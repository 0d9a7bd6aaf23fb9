package app.repository;

import java.util.List;

import app.settings.Identifiable;
import app.settings.NewsItem;
import aj.Continuation;
import vi.Result;
import vi.Unit;
import xj.Flow;

/**
 * Lists use ? extends Identifiable, so saveEntries accepts a list of any Identifiable subtype.
 */
public interface EntryRepository {

    Object getCachedEntries(Continuation<? super List<? extends Identifiable>> continuation);

    Object getPendingEntries(Continuation<? super List<? extends Identifiable>> continuation);

    Object saveEntries(List<? extends Identifiable> list, Continuation<? super Unit> continuation);

    /**
     * Only this stream carries NewsItem. The other methods deliver Identifiable lists.
     */
    Flow<Result<List<NewsItem>>> observeEntries();
}
