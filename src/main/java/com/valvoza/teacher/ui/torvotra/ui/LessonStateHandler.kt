package com.valvoza.teacher.ui.torvotra.ui

import app.bigclass.room2.RoomInfo
import app.core.common.util.ext.postDelay
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.teacher.ui.torvotra.video.LiveLoadingView

class LessonStateHandler(private val monitor: LiveClassActivityMonitor13, private val message: LiveMessageParser.RecvMessage) : (Int) -> Unit {
  override fun invoke(state: Int) {
        // Stored before any branch, so every state is recorded, including ones that trigger
        // nothing.
        monitor.activity.lessonState = state
        if (state == RoomInfo.stateLive) {
            monitor.activity.mLoadingView.retryHideShowingDialog()
            // Waits 1500 ms, then prepares the lesson; content, services, style and timer switch
            // on only in its callback.
            postDelay(monitor.activity, 1500) {
                monitor.activity.prepareLesson {
                    //加载完成 回到内容状态
                    monitor.activity.mLoadingView.setState(LiveLoadingView.State.Content)
                    monitor.activity.mBaseServiceController.setServiceEnabled(true)
                    monitor.activity.mLivingStyleController.updateStyle(null)
                    monitor.activity.mTimer.updateState(LiveLoadingView.State.Content)
                }
            }
        }
        if (state == RoomInfo.stateEnded) {
            monitor.activity.finishLesson()
        }
    }
}
