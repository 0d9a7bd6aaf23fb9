/*
 * Abstract ResultOrError over SyncStatus and Feed lists; it adds no members.
 */
package app.feeds;

import com.solrilix.newsaggregatorwidget.data.model.Feed;

import java.util.List;

public abstract class FeedFilterStore extends app.usecase.ResultOrError<app.sync.SyncStatus, List<? extends Feed>> {}
