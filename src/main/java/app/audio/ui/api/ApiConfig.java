/*
 * Fixed build constants for this package: debugging off, release build type, version code -1,
 * unspecified flavor.
 */
package app.audio.ui.api;

public final class ApiConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.student.ui.audio.api";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String FLAVOR = "unspecified";
}
