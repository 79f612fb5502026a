package app.ixdelia.config;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.student.ui.ixdelia.api";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "unspecified";
  public static final int VERSION_CODE = -1;
}
