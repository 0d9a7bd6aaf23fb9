package app.compat;

import kotlin.random.Random;

public class SdkCompatFactory extends kotlin.internal.jdk7.JDK7PlatformImplementations {
    @Override
    public Random defaultPlatformRandom() {
        // On SDK 34 or above, or an unknown SDK, this returns PlatformThreadLocalRandom; otherwise the parent's
        // choice.
        return this.isAtLeastSdk(34) ? new kotlin.random.jdk8.PlatformThreadLocalRandom() : super.defaultPlatformRandom();
    }

    // An unknown SDK level counts as new enough.
    public final boolean isAtLeastSdk(int sdk) {
        Integer n = SdkVersion.sdkInt;
        return n == null || n >= sdk;
    }

    public static final class SdkVersion {
        public static final SdkVersion instance = new SdkVersion();
        /**
         * Read once when the class loads; every later check reuses this value.
         */
        public static final Integer sdkInt;

        // Reads Build.VERSION.SDK_INT by reflection; null when missing or not positive.
        static {
            Integer value;
            try {
                Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                value = field instanceof Integer ? (Integer) field : null;
            } catch (Throwable e) {
                value = null;
            }
            sdkInt = value != null && value > 0 ? value : null;
        }
    }
}
