/*
 * Fixed account-module constants: debug off, the application id, the release build type, and
 * defaults of -1 and empty text.
 */
package app.module.api;

/**
 * account常量
 */
public final class AccountConfig {
    public final static boolean IS_DEBUG = false;
    public final static String APPLICATION_ID = "com.example.merchant.ui.account";
    public final static String BUILD_TYPE = "release";

    // int 默认值
    public final static int NO_VALUE = -1;
    // String 默认值
    public final static String EMPTY_TEXT = "";
}
