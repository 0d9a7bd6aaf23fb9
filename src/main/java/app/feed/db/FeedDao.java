package app.feed.db;

import app.news.entity.Feed2;

import java.util.List;

import vi.i0_2;

/**
 * findByUrl returns a List directly, while existsByUrl, insert and deleteByUrl return Object.
 */
public abstract class FeedDao {

    public abstract Object insert(Feed2 feed2, aj.d_2<? super i0_2> continuation);

    public abstract List<Feed2> findByUrl(String link);

    public abstract Object existsByUrl(String url, aj.d_2<? super Boolean> continuation);

    public abstract xj.e_2<List<Feed2>> observeAll();

    public abstract Object deleteByUrl(String url, aj.d_2<? super i0_2> continuation);
}
