/*
 * Static helper that returns the int produced by a ValueSource's getValue.
 */
package errors;

public final class ValueReader {
    public static int readValue(ValueSource src) {
        return src.getValue();
    }
}
