package app.feed.db;

import app.news.entity.FeedWidgetUpdate;

/**
 * Blocking lookups and updates by appWidgetId, beside the inherited EntityDao operations.
 */
public abstract class WidgetDao extends EntityDao<FeedWidgetUpdate> {
    public abstract void deleteWidget(int appWidgetId);

    public abstract Long getFeedId(int appWidgetId);

    public abstract boolean hasWidget(int appWidgetId);

    public abstract void updateFeedId(int appWidgetId, long id);
}
