package d5;

@com.google.android.gms.common.util.VisibleForTesting
@Deprecated
public interface TagManagerLogger {
    @Deprecated
    void error(String format);

    @Deprecated
    int getLogLevel();
}
