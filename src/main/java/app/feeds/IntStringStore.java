/*
 * Abstract KeyValueStore from Integer keys to String values; it adds no members.
 */
package app.feeds;

public abstract class IntStringStore extends app.usecase.KeyValueStore<Integer, String> {}
