/*
 * Maps a server error code to a RightStatus, returning null for any code other than the five
 * listed.
 */
package app.course.model

import com.valvoza.sdk.download.model.RightStatus

/**
 * 将错误码 errCode 映射到 RightStatus
 */
fun toRightStatus(errCode: Int): RightStatus? {
    return when (errCode) {
        3003 -> RightStatus.COURSE_DELETED
        3004 -> RightStatus.COURSE_REMOVED
        3005 -> RightStatus.RISK_CONTROL
        3007 -> RightStatus.RIGHTS_INVALIDATION
        // 4099 and 3005 both map to RISK_CONTROL.
        4099 -> RightStatus.RISK_CONTROL
        else -> null
    }
}
