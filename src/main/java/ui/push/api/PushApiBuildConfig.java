/*
 * Fixed build settings for this module: a release build, debugging off, flavor "unspecified",
 * version code -1.
 */
package ui.push.api;

public final class PushApiBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valvoza.merchant.ui.push.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "unspecified";
  public static final int VERSION_CODE = -1;
  
}
