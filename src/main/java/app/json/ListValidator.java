/*
 * Judges a whole list; JsonFieldReader's list readers accept one.
 */
package app.json;

import java.util.List;

public interface ListValidator<T> {
    boolean isValid(List<? extends T> value);
}
