/*
 * Compile-time build constants for this package: debugging disabled, release build type, version
 * code -1, empty version name.
 */
package app.main.player.ui.bigclass;

public final class BigClassBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.student.ui.bigclass";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
