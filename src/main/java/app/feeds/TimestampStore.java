/*
 * Abstract ValueStore specialised to kotlin Unit, with the same shape as DateStore.
 */
package app.feeds;

import kotlin.Unit;

public abstract class TimestampStore extends app.usecase.ValueStore<Unit> {}
