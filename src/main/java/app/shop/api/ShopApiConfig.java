/*
 * Fixed build settings for the shop API package, held as compile-time constants for direct reads.
 */
package app.shop.api;

public final class ShopApiConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.merchant.ui.shop.api";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "unspecified";
}
