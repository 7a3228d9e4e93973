package mx.com.garrevan;

/** The build constants the Android Gradle plugin would generate for this app. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "mx.com.garrevan";
    public static final int VERSION_CODE = 181;
    public static final String VERSION_NAME = "3.7.3";

    private BuildConfig() {
    }
}
