package app.repository;

/**
 * The image files kept on disk by URL: whether one is stored or being downloaded, downloading it
 * and evicting it.
 */
public interface KeywordFilter {

    boolean isDownloading(String imageUrl);
    void evict(String imageUrl);
    boolean isStoredOrDownloading(String imageUrl);
    void clear();
    void download(String imageUrl);

}
