package app.message.binding

import app.merchant.base.component.bridge.jumpWithPairs
import app.merchant.base.component.bridge.sendFragment
import app.merchant.base.component.bridge.sendSuccess
import com.valvoza.merchant.ui.message.MessageFragment
import com.valvoza.merchant.ui.message.MessageListActivity
import i.f.b.a.a.c
import i.f.b.a.a.l_2

class MessageUiRouter : l_2 {
    override fun getName(): String = "message-ui"

    /**
     * Every branch returns true. The fallback branch sends no result back.
     */
    override fun a(cc: c): Boolean {
        when (cc.w()) {
            "getFragment" -> {
                cc.sendFragment(MessageFragment())
                return true
            }
            "jumpDetailList" -> {
                // Reads back the title and msg_group_id keys that MessageNavigator.openDetailList
                // passes.
                jumpWithPairs(
                    cc,
                    MessageListActivity::class,
                    "title" to cc.D("title"),
                    "msg_group_id" to cc.D("msg_group_id")
                )
                cc.sendSuccess()
                return true
            }
            else -> return true
        }
    }
}
