/*
 * Holds the application context and a caller-supplied user ID function; init must run before
 * either property is read, or lateinit throws.
 */
package app.sdk.context

import android.content.Context

/**
 *  SDK 依赖的上下文以及外部信息
 */
internal object SdkContextHolder {
    /**
     * App 上下文
     */
    lateinit var context: Context

    /**
     * 业务侧用户ID的提供者
     */
    lateinit var userIdProvider: () -> String

    /**
     * 初始化 Sdk 上下文
     */
    fun init(context: Context, userIdProvider: () -> String) {
        // Keeps only the application context, never the passed Activity or Service.
        this.context = context.applicationContext
        this.userIdProvider = userIdProvider
    }
}
