/*
 * Build-time constants for this release build: debugging off, the application id, build type,
 * flavor, version code and version name.
 */
package app.databinding.share;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.client";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 325;
  public static final String VERSION_NAME = "3.1.6";
}
