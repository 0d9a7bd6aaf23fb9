/*
 * Declares one source of the category list as CountryItem values.
 */
package app.repository;

import java.util.List;

import app.country.CountryItem;

public interface CategoryProvider {

    List<CountryItem> getCategoryList();

}
