/*
 * Routes calls to the "feedback-ui" component by action name: the manage action opens
 * FeedbackListActivity, and the user search action opens FeedbackSpecificSearchActivity with the
 * user id as keyword. A result is sent after each jump. Other action names do nothing and send no
 * result.
 */
package app.feedback2

import androidx.core.os.bundleOf
import com.valvoza.merchant.ui.feedback.list.FeedbackListActivity
import com.valvoza.merchant.ui.feedback.search.FeedbackSpecificSearchActivity
import component.bridge.jump
import component.bridge.jumpWithExtras
import component.bridge.sendResult
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

class FeedbackActionHandler : IComponent {

    /**
     * Must match FeedbackNavigator.MODULE_NAME for calls to reach this handler.
     */
    override fun getName(): String = "feedback-ui"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            FeedbackNavigator.ACTION_JUMP_MANAGE -> {
                jump(cc, FeedbackListActivity::class)
                cc.sendResult()
            }

            FeedbackNavigator.ACTION_SEARCH_USER -> {
                // Reads the id under KEY_USER_ID, the key FeedbackNavigator writes; keywordType is
                // fixed at 1 here.
                cc.jumpWithExtras(
                    FeedbackSpecificSearchActivity::class,
                    bundleOf(
                        "keyword" to cc.getParamItem(FeedbackNavigator.KEY_USER_ID),
                        "keywordType" to 1
                    )
                )
                cc.sendResult()
            }
        }
        return true
    }
}
