/*
 * Holds fixed build constants: debug off, a service package name, the release build type, and
 * defaults of -1 and empty text.
 */
package app.core.config;

public final class CoreConfig {
    public final static boolean IS_DEBUG = false;
    public final static String SERVICE_PACKAGE = "com.example.merchant.sdk.core.service";
    public final static String BUILD_TYPE = "release";
    public final static int NO_VALUE = -1;
    public final static String EMPTY_TEXT = "";
}
