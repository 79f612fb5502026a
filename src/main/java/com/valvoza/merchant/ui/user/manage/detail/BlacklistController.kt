/*
 * Drives a detail-page TextView that adds a user to, or removes them from, the blacklist, using a
 * small state machine. The button starts disabled in the invalid state until setInBlacklist
 * reports the real membership. A click runs the current state's action, which asks for
 * confirmation in a dialog, disables the button, calls the presenter and observes the result. On
 * success it logs analytics, shows a toast, posts an event and switches to the opposite state; on
 * failure it goes back to the previous state and shows the error.
 */
package com.valvoza.merchant.ui.user.manage.detail

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.widget.TextView
import app.analytics.trackGlobalEvent
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.contextString
import app.ext2.onClick
import app.ext2.toastContext
import app.ext2.toastText
import app.analytics.trackAppClick
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.merchant.ui.user.manage.R

/**
 * 详情页加入或移除黑名单按钮点击逻辑
 */
class BlacklistController(private val activity: FragmentActivity,
                          private val view: TextView,
                          private val userId: String) {

    /**
     * The presenter is scoped to the activity, so other code in the same activity gets this same
     * instance.
     */
    private val viewModel =
        ViewModelProviders.of(activity).get(BlacklistPresenter::class.java)

    /**
     * Null only until the init block runs; a click while it is null does nothing.
     */
    private var currentState: BlacklistState? = null

    private val invalidState = InvalidState()

    private val inBlacklistState = InBlacklistState()

    private val offBlacklistState = OffBlacklistState()

    /**
     * The state fields are declared above this block, so they are already initialized when
     * changeTo(invalidState) runs here; moving them below would pass null.
     */
    init {
        view.onClick {
            currentState?.action(userId)
        }

        // 初始状态为无效状态
        changeTo(invalidState)
    }

    /**
     * Switching to the current state is skipped, so onExit and onEnter do not run again. For
     * example, leaving the invalid state after a failure runs InvalidState.onExit, which
     * re-enables the view, then sets the text.
     */
    private fun changeTo(state: BlacklistState?) {
        if (state == currentState) {
            return
        }
        currentState?.onExit()
        currentState = state
        state?.onEnter()
    }

    private fun postBlacklistEvent(eventName: String,
                                   userId: String = this.userId) {
        // The event id is the hash code of the name, so receivers must hash the same string; the
        // payload is the user id.
        EventPoster.post(this, Event.of(eventName.hashCode(), userId))
    }

    /**
     * 初始化该用户是否在黑名单中
     */
    fun setInBlacklist(inBlacklist: Boolean) {
        // If the controller is already in the target state, the guard in changeTo makes this do
        // nothing.
        changeTo(if (inBlacklist) inBlacklistState else offBlacklistState)
    }

    /**
     * 加入或移除黑名单按钮状态
     */
    abstract inner class BlacklistState {
        open fun onEnter() {}

        open fun onExit() {}

        /**
         * The default does nothing, so InvalidState ignores clicks even apart from the disabled
         * view.
         */
        open fun action(userId: String) {}
    }

    inner class InvalidState : BlacklistState() {
        override fun onEnter() {
            view.isEnabled = false
        }

        /**
         * Each move from invalid to a real state goes through here, which re-enables the button.
         */
        override fun onExit() {
            view.isEnabled = true
        }
    }

    /**
     * 在黑名单中
     */
    inner class InBlacklistState : BlacklistState() {
        override fun onEnter() {
            view.text =
                activity.contextString(R.string.usm_remove_from_blacklist)
        }

        override fun action(userId: String) {
            trackGlobalEvent("userdetail-delblack")
            val message = activity.contextString(R.string.usm_remove_from_blacklist_message)
            activity.showDialog(message = message) {
                // Disabling before the request blocks repeated taps while it is pending.
                changeTo(invalidState)
                viewModel.removeFromBlacklist(userId)
                    .observe(activity, Observer {
                        if (it.isSuccess) {
                            view.trackAppClick(
                                "page_submodule" to "用户管理",
                                "page_name" to "用户详情页",
                                "page_button" to "用户详情_移出黑名单")
                            trackGlobalEvent("userdetail-delblack-suc")
                            activity.toastContext(R.string.usm_remove_from_blacklist_successful)
                            postBlacklistEvent("user-manage-ui:removeFromBlacklist")
                            changeTo(offBlacklistState)
                        } else {
                            activity.toastContext(R.string.usm_remove_from_blacklist_failed)
                            // Returning to this state restores the enabled button and its label.
                            changeTo(inBlacklistState)
                            // 接口错误信息处理
                            it.exceptionOrNull()?.message?.let {
                                it.toastText()
                            }
                        }
                    })
            }
        }
    }

    /**
     * 不在黑名单中
     */
    inner class OffBlacklistState : BlacklistState() {
        override fun onEnter() {
            view.text = activity.contextString(R.string.usm_add_to_blacklist)
        }

        override fun action(userId: String) {
            trackGlobalEvent("userdetail-addblack")
            val message = activity.contextString(R.string.usm_add_to_blacklist_message)
            activity.showDialog(message = message) {
                // Same flow as removal: disable, request, then move to the new state or back to
                // this one.
                changeTo(invalidState)
                viewModel.addToBlacklist(userId)
                    .observe(activity, Observer {
                        if (it.isSuccess) {
                            view.trackAppClick(
                                "page_submodule" to "用户管理",
                                "page_name" to "用户详情页",
                                "page_button" to "用户详情_加入黑名单")
                            trackGlobalEvent("userdetail-addblack-suc")
                            activity.toastContext(R.string.usm_add_to_blacklist_successful)
                            postBlacklistEvent("user-manage-ui:addToBlacklist")
                            changeTo(inBlacklistState)
                        } else {
                            activity.toastContext(R.string.usm_add_to_blacklist_failed)
                            // The failure path goes back here, which also re-enables the button.
                            changeTo(offBlacklistState)

                            // 接口错误信息处理
                            it.exceptionOrNull()?.message?.let {
                                it.toastText()
                            }
                        }
                    })
            }
        }
    }
}
