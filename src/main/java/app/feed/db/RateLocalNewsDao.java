package app.feed.db;

import java.util.List;

import app.news.entity.RatingSnapshot;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspending DAO for RatingSnapshot rows; results arrive through the continuation.
 */
public abstract class RateLocalNewsDao extends EntityDao<RatingSnapshot> {
   public abstract Object deleteAll(Continuation<? super Unit> continuation);

   public abstract Object getByUrl(String url, Continuation<? super RatingSnapshot> continuation);

   public abstract Object getAll(Continuation<? super List<RatingSnapshot>> continuation);
}
