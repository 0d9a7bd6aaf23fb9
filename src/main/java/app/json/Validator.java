/*
 * Single-value predicate; JsonFieldReader's nonEmptyValidator implements it as a lambda.
 */
package app.json;

public interface Validator<T> {
    boolean validate(T value);
}
