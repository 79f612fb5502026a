/*
 * Applies each lesson state change to the monitored activity. The new state is stored first,
 * whatever its value. A live state then starts a delayed lesson preparation, and an ended state
 * finishes the lesson.
 */
package com.valvoza.teacher.ui.torvotra.ui

import app.bigclass.room2.RoomInfo
import app.ext2.postDelay
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.teacher.ui.torvotra.video.LiveLoadingView

class LessonStateHandler(private val monitor: LiveClassActivityMonitor, private val message: LiveMessageParser.RecvMessage) : (Int) -> Unit {
  override fun invoke(state: Int) {
        monitor.activity.lessonState = state
        if (state == RoomInfo.STATE_LIVE) {
            monitor.activity.mLoadingView.retryHideShowingDialog()
            // Preparation is scheduled after a delay of 1500, so it does not begin as soon as the
            // live state arrives.
            monitor.activity.postDelay(1500) {
                // The steps in this block run only when prepareLesson calls back, not when the
                // delayed task is scheduled.
                monitor.activity.prepareLesson {
                    //加载完成 回到内容状态
                    monitor.activity.mLoadingView.show(LiveLoadingView.State.Content)
                    monitor.activity.mBaseServiceController.setServiceEnabled(true)
                    monitor.activity.mLivingStyleController.setBoardSupportLayout(null)
                    monitor.activity.mTimer.start(LiveLoadingView.State.Content)
                }
            }
        }
        // This is a separate if, not an else. A state other than live or ended changes only the
        // stored lessonState.
        if (state == RoomInfo.STATE_ENDED) {
            monitor.activity.finishLesson()
        }
    }
}
