/*
 * Handles calls to the user-manage module by action name: the jump-to-user-list action opens
 * UserListActivity and reports success.
 */
package app.user.manage

import com.valvoza.merchant.ui.user.manage.list.UserListActivity
import component.bridge.jump
import i.i0.b.i.call.sendSuccess
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

class UserManageRouteHandler : IComponent {

    override fun getName(): String = UserManageRouter.MODULE_NAME

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            UserManageRouter.ACTION_JUMP_USER_LIST -> {
                cc.jump(UserListActivity::class)
                cc.sendSuccess()
            }
        }
        // Returns true for every action name, matched or not.
        return true
    }
}
