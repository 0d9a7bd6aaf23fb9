package app.feeds;

import common.Unit;

/**
 * Value store holding Unit; its type shape matches TimestampStore.
 */
public abstract class DateStore extends stores.ValueStore<Unit> {}
