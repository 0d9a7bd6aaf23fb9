package app.repository;

/**
 * removeKeyword alone reports its outcome as a boolean. The other mutators return nothing.
 */
public interface KeywordFilter {

    boolean containsKeyword(String content);
    void addKeyword(String keyword);
    boolean removeKeyword(String keyword);
    void clearKeywords();
    void ignoreKeyword(String keyword);

}
