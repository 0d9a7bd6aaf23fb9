package com.solrilix.newsaggregatorwidget.data.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a parsed RSS/Atom feed, filled field by field by the SAX handler. The link starts
 * empty and the date stays null until the entry carries one (epoch milliseconds).
 */
public class RssItem {
    private String title;
    private String link = "";
    private String description;
    private String author;
    private final List<String> categories = new ArrayList<>();
    private String comments;
    private String enclosure;
    private String source;
    private String videoId;
    private Long date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void addCategory(String category) {
        categories.add(category);
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /** The entry's image url. */
    public String getEnclosure() {
        return enclosure;
    }

    public void setEnclosure(String enclosure) {
        this.enclosure = enclosure;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** The YouTube video id of a video entry, else null. */
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
