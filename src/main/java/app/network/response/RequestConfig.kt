/*
 * Per-request settings that any code can read but only this module can change, through internal
 * setters. Defaults mean no cache strategy, cache disabled, request enabled, zero retries, no
 * loading indicator and page 1.
 */
package app.network.response

import app.cache.strategy.IStrategy
import com.valvoza.base.net.cache.stategy.CacheStrategy

open class RequestConfig {
    var path: String = ""
        internal set
    var baseUrl: String = ""
        internal set
    /**
     * This strategy is stored apart from cacheEnabled, so each one is set on its own.
     */
    var cacheStrategy: IStrategy = CacheStrategy.NO_CACHE
        internal set
    var params: String = ""
        internal set
    var apiName: String = ""
        internal set
    var cacheEnabled: Boolean = false
        internal set
    var enabled: Boolean = true
        internal set
    var maxRetry: Int = 0
        internal set
    var showLoading: Boolean = false
        internal set//是否显示全局load
    /**
     * 辅助字段
     */
    var tag: Any? = null
        internal set

    /**
     * Pages are counted from 1, not 0.
     */
    var pageNum: Int = 1
        internal set
}
