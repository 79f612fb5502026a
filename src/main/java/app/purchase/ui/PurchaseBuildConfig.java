/*
 * Fixed build settings for the purchase module: release build, debugging off, version code minus
 * one.
 */
package app.purchase.ui;

public final class PurchaseBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.merchant.ui.purchase";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String FLAVOR = "";
}
