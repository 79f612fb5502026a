/*
 * Fixed build settings for the user-manage package, held as compile-time constants with an empty
 * version name.
 */
package app.user.manage;

public final class UserManageBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.merchant.ui.user.manage";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
