/*
 * Holds a compile-time app name constant for SDK setup.
 */
package app.sdk.config

/**
 * SDK配置类
 */
object SdkConfig {
    const val APP_NAME = "TimSdkV2"
}
