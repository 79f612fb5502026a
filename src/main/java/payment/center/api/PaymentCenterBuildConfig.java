/*
 * Fixed build settings for the payment center API module: release build, debugging off, version
 * code minus one, flavor "unspecified".
 */
package payment.center.api;

public final class PaymentCenterBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.merchant.ui.payment.center.api";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String FLAVOR = "unspecified";
}
