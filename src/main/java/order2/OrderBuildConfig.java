/*
 * Fixed build constants for the order module: release build type, debugging off, empty flavor.
 */
package order2;

public final class OrderBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.merchant.ui.order";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int NO_VERSION = -1;
}
