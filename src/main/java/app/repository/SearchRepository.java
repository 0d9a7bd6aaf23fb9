package app.repository;

import java.util.List;

import aj.Continuation;
import vi.Result;
import vi.Unit;
import xj.Flow;

/**
 * getSuggestions returns synchronously. Saving and deleting go through a continuation.
 */
public interface SearchRepository {
    Object deleteSearch(String query, Continuation<? super Unit> continuation);

    List<String> getSuggestions(String query);

    Flow<Result<List<String>>> observeHistory();

    Object saveSearch(String query, Continuation<? super Unit> continuation);
}
