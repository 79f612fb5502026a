/*
 * Fixed build constants for the message API module: release build type, debugging off, no named
 * flavor.
 */
package message.api;

public final class MessageBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.merchant.ui.message.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "unspecified";
  public static final int NO_VERSION = -1;
}
