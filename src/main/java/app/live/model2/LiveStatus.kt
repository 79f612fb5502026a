/*
 * Treats status 0 or 3, or a true isWebOnly flag, as the web-only reminder state.
 */
package app.live.model2

import com.valvoza.student.ui.slive.model.SLiveStatusModel

/**
 * 是否为网页端直播提醒状态
 */
fun SLiveStatusModel.isWebOnlyState(): Boolean {
    val state = status
    return state == 0 || state == 3 || isWebOnly
}
