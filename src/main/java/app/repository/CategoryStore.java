/*
 * Reads categories as Voice values and records which one is selected.
 */
package app.repository;

import java.util.List;

import app.voice.Voice;

public interface CategoryStore {

    List<Voice> getCategories();
    void setSelectedCategory(String selected);

}
