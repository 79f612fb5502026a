/*
 * Holds the request codes for starting and stopping projection.
 */
package app.projection.info

/**
 * 投屏常量定义
 */
class ProjectionRequestCodes {
    companion object {
        const val START_REQUEST_CODE: Int = 16
        const val STOP_REQUEST_CODE: Int = 17
    }
}
