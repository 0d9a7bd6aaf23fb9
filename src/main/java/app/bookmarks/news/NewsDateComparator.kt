/*
 * Orders news detail models newest first by comparing timestamps with the arguments swapped.
 */
package app.bookmarks.news

import news.model.NewsDetailModel

class NewsDateComparator : Comparator<NewsDetailModel> {
    override fun compare(a: NewsDetailModel, b: NewsDetailModel): Int {
        return compareValues(b.date.time, a.date.time)
    }
}
