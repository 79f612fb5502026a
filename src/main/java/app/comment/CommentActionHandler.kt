/*
 * Routes calls to the "comment-ui" component by action name: the manage action opens
 * CommentManagerActivity, and the user search action opens CommentSpecificSearchActivity with the
 * user name as keyword. A result is sent after each jump. Unknown action names do nothing and send
 * no result.
 */
package app.comment

import androidx.core.os.bundleOf
import com.valvoza.merchant.ui.comment.CommentManagerActivity
import com.valvoza.merchant.ui.comment.CommentSpecificSearchActivity
import component.bridge.jump
import component.bridge.jumpWithExtras
import component.bridge.sendResult
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

class CommentActionHandler : IComponent {

    /**
     * Must stay equal to CommentNavigator.MODULE_NAME, the name the navigator calls.
     */
    override fun getName(): String = "comment-ui"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            CommentNavigator.ACTION_JUMP_MANAGE -> {
                jump(cc, CommentManagerActivity::class)
                cc.sendResult()
            }
            CommentNavigator.ACTION_SEARCH_USER -> {
                // The keyword is read under KEY_USER_NAME, the key the navigator writes, and
                // keywordType is fixed at 3; the feedback handler uses 1.
                jumpWithExtras(
                    cc,
                    CommentSpecificSearchActivity::class,
                    bundleOf(
                        "keyword" to cc.getParamItem(CommentNavigator.KEY_USER_NAME),
                        "keywordType" to 3
                    )
                )
                cc.sendResult()
            }
        }
        return true
    }
}
