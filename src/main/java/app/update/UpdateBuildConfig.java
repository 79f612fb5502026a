/*
 * Fixed build settings for the update package, held as compile-time constants with an empty
 * version name.
 */
package app.update;

public final class UpdateBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.merchant.ui.update";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
