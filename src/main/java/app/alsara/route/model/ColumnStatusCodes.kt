/*
 * Numeric status codes for column loading, network, payment and live outcomes, where 0 means none.
 */
package app.alsara.route.model

/**
 * 错误码常量类
 */
object ColumnStatusCodes {
    const val CODE_NONE = 0
    const val CODE_LOAD_FAILED = 3002
    const val CODE_TIMEOUT = 3003
    const val CODE_NETWORK_ERROR = 3004
    const val CODE_SERVER_ERROR = 3005
    const val CODE_DATA_INVALID = 3006
    const val CODE_PAYMENT_REQUIRED = 3050
    /**
     * Equals CODE_TIMEOUT (3003), so a code alone can't tell the two apart.
     */
    const val CODE_TIMEOUT_RETRY = 3003
    const val CODE_PARAM_ERROR = 3001
    /**
     * Likewise equals CODE_NETWORK_ERROR (3004).
     */
    const val CODE_NETWORK_RETRY = 3004
    const val CODE_ACCESS_DENIED = 3007
    const val CODE_NOT_STARTED = 3031
    const val CODE_ALREADY_ENDED = 3032
    const val CODE_LIVE_FULL = 3033
}
