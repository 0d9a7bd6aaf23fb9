package app.feed.db;

import java.time.Instant;
import java.util.List;

import app.news.entity.FeedEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Abstract DAO for FeedEntity rows. Each method returning Object suspends and delivers its typed
 * result through the continuation. Note that getById takes a long while deleteById and getByIds
 * take string ids.
 */
public abstract class NewsDao extends EntityDao<FeedEntity> {
   public abstract Flow<List<FeedEntity>> observeAll();

   public abstract Object getById(long id, Continuation<? super FeedEntity> continuation);

   public abstract Object deleteById(String id, Continuation<? super Unit> continuation);

   public abstract Object deleteAll(Continuation<? super Unit> continuation);

   public abstract Object count(Continuation<? super Integer> continuation);

   public abstract Object getAll(Continuation<? super List<FeedEntity>> continuation);

   public abstract Object getAllSnapshot(Continuation<? super List<FeedEntity>> continuation);

   public abstract Object getByIds(List<String> ids, Continuation<? super List<FeedEntity>> continuation);

   public abstract Object countAllRows(Continuation<? super Integer> continuation);

   public abstract Object getTimestamp(long id, Continuation<? super Instant> continuation);

   public abstract Object updateTimestamp(long id, Instant timestamp, Continuation<? super Unit> continuation);

   public abstract Object getLatestTimestamp(Continuation<? super Instant> continuation);

   public abstract Object exists(String key, Continuation<? super Boolean> continuation);

   public abstract Flow<List<FeedEntity>> observeAllSorted();
}
