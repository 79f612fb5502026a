/*
 * Fixed build settings for the user-manage API package, held as compile-time constants for direct
 * reads.
 */
package app.usermanage.api;

public final class UserManageApiConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.merchant.ui.user.manage.api";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "unspecified";
}
