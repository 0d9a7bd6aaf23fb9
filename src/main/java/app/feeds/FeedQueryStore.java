/*
 * Abstract ResultOrError over PostedFeed and Feed lists; it adds no members.
 */
package app.feeds;

import com.solrilix.newsaggregatorwidget.data.model.Feed;

import java.util.List;

public abstract class FeedQueryStore extends app.usecase.ResultOrError<app.feed.posted.PostedFeed, List<? extends Feed>> {

}
