/*
 * Drives one ResponderWidget on the panel from two inputs: live messages and base-info snapshots.
 * Both paths go through ensureWidget, which reuses the panel's widget or adds a new one, and
 * through removeResponderWidget. A START message attaches a new ResponderPresenter, built from the
 * constructor's IM, app and lesson ids plus the caller's user, and starts it. END shows the
 * winner's name, while CLOSE and RESTART remove the widget.
 */
package app.bigclass.responder

import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonElement
import app.json.gson
import com.valvoza.student.ui.bigclass.im.LiveIM
import com.valvoza.student.ui.bigclass.widgets.BCWidgetPanel
import com.valvoza.student.ui.bigclass.widgets.responder.ResponderPresenter
import com.valvoza.student.ui.bigclass.widgets.responder.ResponderWidget
import app.tools.model.ToolsBaseInfo
import org.json.JSONObject

/**
 * 抢答器消息处理
 */
class ResponderHandler(
    private val lifecycleOwner: LifecycleOwner,
    private val panel: BCWidgetPanel,
    private val liveIM: LiveIM,
    private val appId: String,
    private val lessonId: String
) {

    private fun removeResponderWidget() {
        panel.removeWidgets(ResponderWidget::class)
    }

    /**
     * Reuses the widget already on the panel, so repeated calls never add a second one; only a
     * newly made widget goes to addWidget.
     */
    private fun ensureWidget() =
        (panel.getWidget(ResponderWidget::class) as ResponderWidget?) ?: ResponderWidget(lifecycleOwner).also {
            panel.addWidget(it, 17)
        }

    private fun JsonElement.extractUsername(): String? {
        return asJsonObject.get("username")?.asString
    }

    /**
     * 处理抢答消息
     */
    fun handleMessage(data: JSONObject, userId: String, userName: String) {
        val message = gson(true).fromJson<ResponderMessage>(data.toString(), ResponderMessageToken().type)
        // Any other action, ANSWER included, falls to the empty branch.
        when (message.action) {
            ResponderAction.END -> {
                ensureWidget().showResult(message.userName.orEmpty())
            }

            ResponderAction.CLOSE, ResponderAction.RESTART -> removeResponderWidget()
            ResponderAction.START -> ensureWidget().attach(
                ResponderPresenter(
                    liveIM,
                    appId,
                    lessonId,
                    userId,
                    userName,
                    message.key.orEmpty()
                )
            ).start()

            else -> {}
        }
    }

    /**
     * 处理抢答基础信息
     */
    fun handleBaseInfo(baseInfo: ToolsBaseInfo) {
        when (baseInfo.state) {
            0, 1 -> removeResponderWidget()
            3 -> ensureWidget().showResult(baseInfo.extraData?.extractUsername())
            else -> ensureWidget().stop()
        }
    }

}
