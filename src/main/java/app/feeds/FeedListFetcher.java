/*
 * Abstract DataSource of Feed lists; it declares no members of its own.
 */
package app.feeds;

import com.solrilix.newsaggregatorwidget.data.model.Feed;

import java.util.List;

public abstract class FeedListFetcher extends app.usecase.DataSource<List<? extends Feed>> {}
