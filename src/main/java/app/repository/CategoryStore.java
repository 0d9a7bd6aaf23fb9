package app.repository;

import java.util.List;

import app.voice.Voice2;

/**
 * Synchronous getter for the list and setter for the selected string.
 */
public interface CategoryStore {

    List<Voice2> getCategories();
    void setSelectedCategory(String selected);

}
