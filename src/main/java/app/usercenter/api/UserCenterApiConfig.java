/*
 * Fixed build settings for the user-center API package, held as compile-time constants for direct
 * reads.
 */
package app.usercenter.api;

public final class UserCenterApiConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.merchant.ui.user.center.api";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "unspecified";
}
