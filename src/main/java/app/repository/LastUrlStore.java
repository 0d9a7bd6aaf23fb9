package app.repository;

/**
 * Synchronous get/set pair for a single stored URL string.
 */
public interface LastUrlStore {


    String getLastUrl();
    void setLastUrl(String url);

}
