/*
 * Compares each old and new user list from userListSource and shows a toast when a host or
 * lecturer enters or leaves, skipping the current user. The first callback, with no old list,
 * shows nothing. A host only counts as present once it is on stage, so a host going on stage is
 * reported as entering.
 */
package com.valvoza.teacher.ui.galmenix.meeting.components

import app.ext2.showToast
import app.live.meeting.components.myUserId
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.scene.LiveScene
import com.valvoza.teacher.ui.galmenix.meeting.model.LiveUser
import com.valvoza.teacher.ui.galmenix.meeting.model.LiveUserUtils

/**
 * 老师或者讲师进入退出提示
 */
class UserEnterExitHint : LiveScene() {

    /**
     * Matches on both id and userType, and both callers pass only the id, so only entries whose
     * userType is 0 are found.
     */
    private fun findUser(
        list: List<LiveUser>,
        userId: String,
        userType: Int = 0
    ): LiveUser? {
        return list.firstOrNull {
            it.userId == userId && it.userType == userType
        }
    }

    private fun notifyEnter(liveUser: LiveUser) {
        if (!LiveUserUtils.isHostOrLecturer(liveUser)) {
            return
        }
        if (LiveUserUtils.isHost(liveUser)) {
            showToast("主讲人已进入直播间，可申请连麦互动")
        } else if (LiveUserUtils.isLecturer(liveUser)) {
            showToast("讲师\"${liveUser.userName}\"进入直播间")
        }
    }

    private fun notifyExit(liveUser: LiveUser) {
        if (!LiveUserUtils.isHostOrLecturer(liveUser)) {
            return
        }
        if (LiveUserUtils.isHost(liveUser)) {
            // No exit toast is shown for the host while the live state is live.
            if (LiveComponentHelper.liveState(requireLiveContext()).isLive()) {
                return
            }
            val msgBuilder = StringBuilder()
            msgBuilder.append("主讲人离开直播间")
            val controller =
                MeetingComponentHelper.guestJoinLiveController(requireLiveContext())
            // The suffix is added only when this user is on stage through the guest join-live
            // controller.
            if (controller?.isOnStage() == true) {
                msgBuilder.append("，连麦结束")
            }
            val msg = msgBuilder.toString()
            showToast(msg)
        } else if (LiveUserUtils.isLecturer(liveUser)) {
            showToast("讲师\"${liveUser.userName}\"已离开直播间")
        }
    }

    /**
     * Old-list entries missing from the new list are reported as exits, and new-list entries
     * missing from the old list, or a host going from off stage to on stage, are reported as
     * entries.
     */
    private fun onUserListChanged(old: List<LiveUser>?, new: List<LiveUser>) {
        val selfId = requireLiveContext().myUserId()
        old ?: return
        selfId ?: return
        //主讲人、讲师需要单独显示消息
        old.forEach {
            if (!LiveUserUtils.isHostOrLecturer(it)) {
                return@forEach
            }
            if (it.userId == selfId) return@forEach
            findUser(new, it.userId)
                ?: notifyExit(it)
        }

        new.forEach {
            if (!LiveUserUtils.isHostOrLecturer(it)) {

                return@forEach
            }
            if (it.userId == selfId) return@forEach
            // An off-stage host is never announced. For example, a host with onStage false in the
            // old list and true in the new list falls into the second condition below and triggers
            // notifyEnter.
            if (LiveUserUtils.isHost(it)) {
                if (!it.onStage) {
                    return@forEach
                }
            }
            val existUser = findUser(old, it.userId)
            // 老师|讲师刚刚进入直播间
            if (existUser == null
                // 老师连麦
                || (LiveUserUtils.isHost(existUser)
                        && !existUser.onStage
                        && it.onStage
                        )
            ) {
                notifyEnter(it)
                return@forEach
            }
        }

    }

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)

        // onUserListChanged receives the previous and current lists on every change of the source.
        MeetingComponentHelper.userListSource(liveContext)
            .addListener(
                ::onUserListChanged
            )
    }

}
