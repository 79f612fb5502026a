package app.knowledge.ui

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.merchant.ui.knowledge.KnowListActivity
import component.bridge.jump
import i.i0.b.i.call.sendSuccess

class KnowledgeRouteHandler : IComponent {
    override fun getName(): String = "KnowledgeUI"

    /**
     * Always returns false. Only "KnowListActivity" opens a screen and sends a result; other
     * actions get none.
     */
    override fun onCall(cc: CC) = false.also {
        when (cc.actionName) {
            "KnowListActivity" -> {
                cc.jump(KnowListActivity::class)
                cc.sendSuccess()
            }
        }
    }
}
