package app.feed.db;

import java.util.List;

import app.news.entity.ViewedNews;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspending DAO for ViewedNews; insertItem reports a Long through the continuation.
 */
public abstract class SourceDao extends EntityDao<ViewedNews> {
   public abstract Object getAllUrls(Continuation<? super List<String>> continuation);

   public abstract Object deleteByUrls(List<String> urls, Continuation<? super Unit> continuation);

   public abstract Object insertItem(ViewedNews item, Continuation<? super Long> continuation);
}
