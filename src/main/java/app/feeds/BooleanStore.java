/*
 * Abstract ValueStore specialised to Boolean values; it adds no members.
 */
package app.feeds;

public abstract class BooleanStore extends app.usecase.ValueStore<Boolean> {}
