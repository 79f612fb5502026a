/*
 * Drives the responder widget on a panel from two inputs: action messages and base-info state.
 * handleMessage parses the JSON with Gson into a ResponderMessage, then starts a round, records an
 * answer, shows a result or removes the widget, according to the action. handleBaseInfo maps a
 * numeric state to hiding the widget, a running countdown with respond counts, or the final
 * result. Both paths reach the widget through getOrCreateWidget, so calls in any order act on the
 * same instance.
 */
package responder

import android.view.Gravity
import androidx.lifecycle.LifecycleOwner
import app.tools.model.ToolsBaseInfo
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import app.json.createGson
import com.valvoza.teacher.ui.torvotra.im.LiveIM
import com.valvoza.teacher.ui.torvotra.widgets.BCWidgetPanel
import com.valvoza.teacher.ui.torvotra.widgets.responder.ResponderPresenter
import com.valvoza.teacher.ui.torvotra.widgets.responder.ResponderWidget
import org.json.JSONObject

class ResponderController(
    private val lifecycleOwner: LifecycleOwner,
    private val panel: BCWidgetPanel,
    private val liveIM: LiveIM,
    private val appId: String,
    private val lessonId: String
) {

    private fun hideWidget() {
        panel.removeWidgets(ResponderWidget::class)
    }

    /**
     * Reuses the first ResponderWidget already on the panel and adds a new centered one only when
     * none exists, so repeated messages never stack widgets.
     */
    private fun getOrCreateWidget(): ResponderWidget {
        return panel.getFirstWidget(ResponderWidget::class) ?: run {
            val res = ResponderWidget(lifecycleOwner)
            panel.addWidget(res, Gravity.CENTER)
            res
        }
    }

    /**
     * Gson's asJsonObject throws if extraData is not a JSON object; a missing username key gives
     * null.
     */
    private fun extractUsername(extraData: JsonElement): String? {
        return extraData.asJsonObject.get("username")?.asString
    }

    private fun showPresenter(presenter: ResponderPresenter? = null, leftTime:Long = 0) {
        getOrCreateWidget().setPresenter(presenter)
            .startCountdown(leftTime)
    }

    fun handleMessage(data: JSONObject, userId: String, userName: String) {
        var message = data.toString()
        val jsonObject = createGson(true)
        var responderMessage = jsonObject.fromJson<ResponderMessage>(message,ResponderMessageType().type)

        // A message without an action is ignored, as is any action not listed below.
        when(responderMessage.action ?: return){
            ResponderAction.actionStart -> {
                val presenter = ResponderPresenter(liveIM,appId,lessonId,userId,userName,responderMessage.key?:"")
                showPresenter(presenter)
            }
            ResponderAction.actionAnswer -> {
                responderMessage.userId?.let { getOrCreateWidget().onAnswer(it) }
            }
            ResponderAction.actionEnd -> {
                val res = getOrCreateWidget()
                res.showResult(responderMessage.userName?:"")
            }
            ResponderAction.actionClose -> {
                hideWidget()
            }
            // Restart, like close, only removes the widget; a later start then creates a fresh
            // one.
            ResponderAction.actionRestart -> {
                hideWidget()
            }
        }
    }

    fun handleBaseInfo(baseInfo: ToolsBaseInfo) {
        if (baseInfo.state == 0 || baseInfo.state == 1) {
            hideWidget()
        } else {
            if (baseInfo.state != 3) {
                getOrCreateWidget()
                    .updateRespondCount(
                        baseInfo.respondedCount,
                        baseInfo.shouldRespondCount
                    )
                // leftTime arrives in seconds and is converted to milliseconds, so 30 becomes
                // 30000.
                showPresenter(leftTime = baseInfo.leftTime * 1000L)
            } else {
                // state=3 代表结束
                getOrCreateWidget().showResult(
                    baseInfo.extraData?.let {
                        extractUsername(
                            it
                        )
                    }
                )
            }
        }
    }

    internal class ResponderMessageType : TypeToken<ResponderMessage>() {
    }
}
