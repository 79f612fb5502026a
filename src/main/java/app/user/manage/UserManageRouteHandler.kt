package app.user.manage

import com.valvoza.merchant.ui.user.manage.list.UserListActivity
import component.bridge.jump
import component.bridge.sendSuccess
import i.f.b.a.a.c
import i.f.b.a.a.l_2

class UserManageRouteHandler : l_2 {

    override fun getName(): String = UserManageRouter.MODULE_NAME

    override fun a(cc: c): Boolean {
        // Unmatched actions get no jump or reply.
        when (cc.w()) {
            UserManageRouter.ACTION_JUMP_USER_LIST -> {
                cc.jump(UserListActivity::class)
                cc.sendSuccess()
            }
        }
        // True is returned for every action, matched or not.
        return true
    }
}
