/*
 * Answers bridge calls addressed to "learning-center-ui" by action name. Two actions return new
 * fragment instances, two open activities and then report success, and one checks the shop's
 * message count in a coroutine and reports success or failure from that check.
 */
package com.valvoza.student.ui.learning.center

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.student.ui.learning.center.ui.LearningCenterMainActivity
import com.valvoza.student.ui.learning.center.ui.activity.StudentLearningCenterCalendarActivity
import com.valvoza.student.ui.learning.center.ui.fragment.LearningCenterContainerFragment
import com.valvoza.student.ui.learning.center.ui.frag.message.MessageFragment
import component.bridge.jump
import component.bridge.jumpWithPairs
import component.bridge.sendResult
import i.i0.b.i.call.sendFailure
import i.i0.b.i.call.sendSuccess
import kotlinx.coroutines.launch

/**
 * LearningCenterComponent
 *
 */
class LearningCenterUIComponent : IComponent {

    /**
     * Returns true for every action name; an unmatched name falls through the when and no result
     * is sent.
     */
    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "getLearningCenterMainFragment" -> cc.sendResult(LearningCenterContainerFragment.newInstance())
            "getMessageFragment" -> cc.sendResult(MessageFragment.newInstance())
            "judgeShowRedPoint" -> {
                (cc.context as LifecycleOwner).lifecycleScope.launch {
                    // The cast above requires cc.context to be a LifecycleOwner, and the shop id
                    // is what gets passed as the user id to getMessageCount.
                    val userId = UserShopManager.getShopId()
                    if (LearnCenterApi
                            .getMessageCount(userId)
                    ) {
                        // Neither result carries data, so the boolean reaches the caller only
                        // through which of the two is sent.
                        cc.sendSuccess()
                    } else {
                        cc.sendFailure()
                    }
                }
            }
            "jumpLearningCenter" -> {
                // Non-empty params are forwarded as key-value pairs to the activity, while null or
                // empty params fall back to a plain jump with no extras.
                cc.params?.takeIf {
                    it.isNotEmpty()
                }?.let {
                    cc.jumpWithPairs(LearningCenterMainActivity::class, *it.toList().toTypedArray())
                } ?: cc.jump(LearningCenterMainActivity::class)
                // Success is sent as soon as the jump is started, not when the activity finishes.
                cc.sendSuccess()
            }
            "jumpCalendar" -> {
                cc.jump(StudentLearningCenterCalendarActivity::class)
                cc.sendSuccess()
            }

        }
        return true
    }

    /**
     * Callers address this component by this name.
     */
    override fun getName(): String = "learning-center-ui"

}
