package app.feeds;

import entities.FeedAndNews;

/**
 * Key-value store mapping FeedAndNews keys to String values.
 */
public abstract class UserStringStore extends stores.KeyValueStore<FeedAndNews, String> {}
