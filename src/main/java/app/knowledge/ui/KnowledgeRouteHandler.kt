package app.knowledge.ui

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.merchant.ui.knowledge.KnowListActivity
import com.valvoza.merchant.ui.knowledge.video.CreateVideoActivity
import component.bridge.jump
import i.i0.b.i.call.sendSuccess

class KnowledgeRouteHandler : IComponent {
    override fun getName(): String = "KnowledgeUI"

    /**
     * "KnowListActivity" opens the list and answers at once; "CreateVideoActivity" opens the video editor, which
     * answers when it closes (so true: the result comes later). Other actions get none.
     */
    override fun onCall(cc: CC) = when (cc.actionName) {
        "KnowListActivity" -> false.also {
            cc.jump(KnowListActivity::class)
            cc.sendSuccess()
        }
        "CreateVideoActivity" -> true.also { cc.jump(CreateVideoActivity::class) }
        else -> false
    }
}
