/*
 * Fixed build settings for the network package, held as compile-time constants that callers read
 * directly.
 */
package app.network;

public final class NetworkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.network";
  /**
   * Deprecated alias that holds the same value as LIBRARY_PACKAGE_NAME.
   */
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME_LEGACY = "com.example.network";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
