/*
 * Models the states of a co-hosting link, each with a display label; the invite, apply and link
 * states also carry their own ids.
 */
package app.galmenix.meeting.teacherlist

/**
 * 连麦状态
 */
sealed class ConnectState(val label: String) {
    // 邀请中、申请中或连麦中
    val isActive
        get() = this is InviteLinking || this is ApplyLinking || this is Linking

    object NotLinked : ConnectState("未连麦")

    class InviteLinking(val inviteId: Long) : ConnectState("邀请连麦")

    class ApplyLinking(val applyId: Long) : ConnectState("申请连麦")

    class Linking(val linkId: Long) : ConnectState("连麦中")

    /**
     * A transitional state that isActive does not count, like Disconnecting.
     */
    object Connecting : ConnectState("正在连麦...")

    object Disconnecting : ConnectState("正在结束连麦...")
}
