/*
 * Interface for any object that can supply a single int value.
 */
package errors;

public interface ValueSource {
    int getValue();
}
