/*
 * Compile-time constants describing the statistics module's build: release type, debugging off,
 * version code -1.
 */
package app.sdk.statistics;

public final class StatisticsBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.app.sdk.statistics";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
