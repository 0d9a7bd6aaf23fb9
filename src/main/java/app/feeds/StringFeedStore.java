/*
 * Abstract ResultOrError over String and List of Feed; it adds no members.
 */
package app.feeds;

import com.solrilix.newsaggregatorwidget.data.model.Feed;

import java.util.List;

public abstract class StringFeedStore extends app.usecase.ResultOrError<String, List<Feed>> {}
