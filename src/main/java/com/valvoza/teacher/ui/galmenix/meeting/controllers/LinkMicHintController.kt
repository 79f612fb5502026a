/*
 * Gathers students applying to link mic and shows them in a hint view on a repeating timer. The
 * first enqueue starts the timer, which waits 500 ms and then fires every 3000 ms. Each tick posts
 * the current pending list to the view, or hides the view and stops when the list is empty.
 * Tapping the hint opens the student list while live, and the timer is cancelled when the scene
 * exits.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.galmenix.scene.liveStateController

import app.ext2.setOnSingleClickListener
import app.ext2.showToast
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.scene.LiveScene
import com.valvoza.teacher.ui.galmenix.common.widget.StudentLinkMicHintView
import com.valvoza.teacher.ui.galmenix.meeting.components.StudentJoinLiveToolkit
import com.valvoza.teacher.ui.galmenix.meeting.model.LinkMicUser
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.MeetingStudentListDialogController
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 连麦申请数控制器
 */
class LinkMicHintController(
    val hintView: StudentLinkMicHintView
) : LiveScene() {

    var hideTimer: Timer? = null

    // 连麦申请时，收集学员列表
    var pendingUsers: MutableList<LinkMicUser> = ArrayList()

    /**
     * This flag is true while a timer is running. Later enqueues only add to the list, and the
     * next tick picks them up.
     */
    private var hintScheduled = AtomicBoolean(false)

    init {
        hintView.setOnSingleClickListener {
            // Because onHintClick is posted, the reset of StudentJoinLiveToolkit below runs before
            // it.
            it.post {
                onHintClick()
            }
            liveContext.getComponent(StudentJoinLiveToolkit::class)?.reset()
        }
    }

    override fun onExit(liveContext: LiveContext) {
        super.onExit(liveContext)
        cancelHintTimer()
    }

    /**
     * 显示连麦申请
     */
    fun enqueueLinkMicUser(bean: LinkMicUser) {
        pendingUsers.add(bean)
        // 500毫秒后开始展示
        if (!hintScheduled.get()) {
            hintScheduled.set(true)
            cancelHintTimer()
            // For example, with an enqueue at t=0 the list is shown at 500 ms, 3500 ms, 6500 ms
            // and so on, until a tick finds the list empty.
            hideTimer = Timer().also { timer ->
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        if (pendingUsers.isNotEmpty()) {
                            hintView.post {
                                hintView.showApplicants(pendingUsers)
                            }
                        } else {
                            hintView.post {
                                hintView.hide()
                            }
                            // Clearing the flag lets the next enqueue start a fresh timer.
                            hintScheduled.set(false)
                            cancelHintTimer()
                        }
                    }
                }, 500L, 3000L)
            }
        }
    }

    private fun onHintClick() {
        if (liveContext.liveStateController.isLive()) {
            liveContext.getComponent(MeetingStudentListDialogController::class)?.show()
        } else {
            showToast("开播后学员才可以连麦")
        }
    }

    fun cancelHintTimer() {
        hideTimer?.apply {
            this.cancel()
            // purge drops the cancelled tasks from the timer's queue. hideTimer keeps pointing at
            // the cancelled timer.
            this.purge()
        }
    }

    /**
     * 移除指定用户的连麦请求
     */
    fun removeLinkMicUser(myUserId: String) {
        val removeList = mutableListOf<LinkMicUser>()
        // Matches are collected first and removed afterwards, so the list is not modified during
        // forEach. Every entry with that userId is removed, and if the list ends up empty the next
        // tick hides the view.
        pendingUsers.forEach { item ->
            if (item.userId == myUserId) {
                removeList.add(item)
            }
        }
        pendingUsers.removeAll(removeList)
    }
}
