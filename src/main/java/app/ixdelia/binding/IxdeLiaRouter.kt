package app.ixdelia.binding

import app.ixdelia.config.IxdeLiaNavigator
import com.valvoza.student.ui.ixdelia.ColumnDetailActivity
import com.valvoza.student.ui.ixdelia.MemberActivity
import component.bridge.finishCall
import component.bridge.jumpWithPairs
import i.f.b.a.a.c
import i.f.b.a.a.l_2

/**
 * 会员专栏模块路由
 *
 * 处理其他模块跳转到会员专栏页面的请求
 */
class IxdeLiaRouter : l_2 {

    /**
     * Returns true for every action. Only the two names below jump and finish the call.
     */
    override fun a(cc: c): Boolean {
        // These literals must match the ACTION_* constants in IxdeLiaNavigator.
        when (cc.w()) {
            "jumpmemberdetail" -> {
                cc.jumpWithPairs(
                    MemberActivity::class,
                    "resourceId" to cc.D("resourceId"),
                    "shopId" to cc.D("shopId"),
                    "contentAppId" to cc.D("contentAppId")
                )
                // Each handled action finishes the call after starting its activity.
                cc.finishCall()
            }

            "jumpdetail" -> {
                // Unlike member detail, this also forwards resourceType.
                cc.jumpWithPairs(
                    ColumnDetailActivity::class,
                    "resourceId" to cc.D("resourceId"),
                    "shopId" to cc.D("shopId"),
                    "resourceType" to cc.D("resourceType"),
                    "contentAppId" to cc.D("contentAppId")
                )
                cc.finishCall()
            }
        }
        return true
    }

    /**
     * This must equal the name the navigator calls, or its requests won't reach this router.
     */
    override fun getName(): String = IxdeLiaNavigator.MODULE_NAME
}
