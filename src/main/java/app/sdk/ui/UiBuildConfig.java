/*
 * Compile-time constants describing the UI module's build: release type, debugging off, version
 * code -1.
 */
package app.sdk.ui;

public final class UiBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.app.sdk.ui";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
