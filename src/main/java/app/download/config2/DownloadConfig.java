package app.download.config2;

/**
 * Build constants of the download api module.
 */
public final class DownloadConfig {

    /** Numeric placeholder value. */
    public static final int INVALID_ID = -1;

    /** Placeholder for an unspecified value. */
    public static final String UNSPECIFIED_VALUE = "unspecified";

    /** Package of the download api. */
    public static final String API_PACKAGE = "com.example.student.ui.download.api";

    /** Whether this is a debuggable build. */
    public static final boolean DEBUG = false;

    /** Name of the build type. */
    public static final String BUILD_TYPE = "release";
}
