/*
 * Build constants for the core library module: debugging off, release build type, version code -1
 * and an empty version name.
 */
package core.databinding;

public final class CoreBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.merchant.core";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
