/*
 * Fixed build settings for this module: a release build, debugging off, flavor "unspecified",
 * version code -1.
 */
package ui.purchase.api;

public final class PurchaseBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valvoza.merchant.ui.purchase.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "unspecified";
  public static final int VERSION_CODE = -1;
  
}
