/*
 * Abstract KeyValueStore from FeedAndNews keys to String values; it adds no members.
 */
package app.feeds;

import app.feeds.FeedAndNews;

public abstract class UserStringStore extends app.usecase.KeyValueStore<FeedAndNews, String> {}
