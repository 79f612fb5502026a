/*
 * Fixed build settings for the user-center package, held as compile-time constants with an empty
 * version name.
 */
package app.usercenter;

public final class UserCenterBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.merchant.ui.user.center";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
