package app.feeds;

import common.Unit;

/**
 * Value store holding Unit; its type shape matches DateStore.
 */
public abstract class TimestampStore extends stores.ValueStore<Unit> {}
