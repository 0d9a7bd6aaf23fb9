/*
 * Deprecated logger contract: report an error message and expose a log level.
 */
package d5;

@androidx.annotation.VisibleForTesting
@Deprecated
public interface TagManagerLogger {
    @Deprecated
    void error(String format);

    @Deprecated
    int getLogLevel();
}
