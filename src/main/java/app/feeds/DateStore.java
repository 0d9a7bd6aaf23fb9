/*
 * Abstract ValueStore specialised to kotlin Unit; it adds no members.
 */
package app.feeds;

import kotlin.Unit;

public abstract class DateStore extends app.usecase.ValueStore<Unit> {}
