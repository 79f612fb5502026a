/*
 * Fixed build settings for this module: a release build, debugging off, version code -1.
 */
package app.shop.create;

public final class ShopBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.valvoza.merchant.ui.shop";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    
}
