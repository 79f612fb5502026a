/*
 * Shows and drives the sign-in widget of a live class room. Sign-in begins either from an IM
 * instruction passed to handleMessage or from the server state loaded by refresh, and both paths
 * go through startSign. startSign stores the session key that onSignClick later submits. When the
 * user signs in, the controller calls the sign-in API, broadcasts an IM message, closes the widget
 * and shows a toast. Network work runs in the lifecycle owner's coroutine scope.
 */
package com.valvoza.student.ui.bigclass.widgets.sign

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.base.theme.ThemeHelper
import app.ext2.setViewWidth
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.student.ui.bigclass.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import app.bigclass.room.RoomInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.valvoza.student.ui.bigclass.widgets.BCWidgetPanel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 大班课签到控制器
 */
class SignWidgetController(
    private val lifecycleOwner: LifecycleOwner,
    private val panel: BCWidgetPanel,
    private val liveIM: LiveIM,
) {
    /** 当前签到会话标识 */
    private var sessionKey: String? = null

    /**
     * This is a getter, so every access reads LivePresenter.roomInfo again and API calls use the
     * room values current at call time.
     */
    private val presenterInfo: RoomInfo
        get() = LivePresenter.roomInfo

    private fun getOrCreateSignWidget(): SignWidget {
        // An existing widget is reused; only a newly created one is added to the panel and sized
        // to 295 dp.
        return panel.getWidget(SignWidget::class) ?: SignWidget(
            onRemove = { dismissSignWidget() },
            onSignClick = { onSignClick() },
        ).also {
            panel.addWidget(it, 17)
            it.rootView?.let { view -> setViewWidth(view, ThemeHelper.dpToPx(295f)) }
        }
    }

    private fun hasSignWidget(): Boolean {
        return panel.getWidget(SignWidget::class) != null
    }

    /**
     * 打开签到窗口并启动倒计时。
     *
     * @param key 签到标识（接口调用时提交）
     * @param duration 倒计时时长，为 0 时不处理
     */
    private fun startSign(key: String?, duration: Int) {
        // A "start" message without a duration also lands here, because handleMessage defaults the
        // duration to 0.
        if (duration == 0) {
            return
        }
        // Removing the old widget first makes the following getOrCreateSignWidget build a fresh
        // one, so a new start never reuses an old countdown.
        dismissSignWidget()
        sessionKey = key
        getOrCreateSignWidget().start2(duration)
    }

    /** 点击签到：调接口 -> 发 IM 消息 -> 关窗 -> 弹 Toast；失败时提示错误信息 */
    private fun onSignClick() {
        lifecycleOwner.lifecycleScope.launch {
            // If sessionKey is null, the API call is skipped, but the IM message, dismissal and
            // toast still happen. If the API throws, all later steps are skipped and the catch
            // shows an error toast.
            try {
                // 1. 调签到接口
                sessionKey?.let { key ->
                    BigclassApi.signIn(
                        campId = presenterInfo.LessonBelongAppId,
                        classId = presenterInfo.LessonId,
                        signinKey = key,
                        userId = presenterInfo.userId,
                    )
                }

                // 2. 发送签到 IM 消息
                val messageId = LiveMessageParser.newMessageId().toString()
                val payload = JsonParams.jsonOf(
                    "action" to "sign",
                    "userId" to presenterInfo.userId,
                )
                // The empty callback means the send result is ignored, so a failed send still
                // counts as a completed sign-in.
                liveIM.sendCusMessage(messageId, payload) {}

                // 3. 关闭窗口
                dismissSignWidget()

                ToastUtils.showShort("签到完成")
            } catch (e: Throwable) {
                // The message is taken from the first source that has one: a ValvozaException
                // wrapped in a Failure, then a bare ValvozaException, then the Failure content, then
                // the throwable's own message, then an empty string.
                val failure = e as? BaseViewModel.Failure
                val exception = failure?.exception as? ValvozaException
                    ?: e as? ValvozaException
                val message = exception?.errorMessage()
                    ?: failure?.content
                    ?: e.message
                    ?: ""
                showToast(message)
            }
        }
    }

    /** 关闭签到窗口 */
    fun dismissSignWidget() {
        // This removes every SignWidget on the panel; if none is present, it does nothing.
        panel.removeWidgets(SignWidget::class)
    }

    /** 接收 IM 消息中的签到指令，根据 action 分发处理 */
    fun handleMessage(data: JSONObject) {
        // Actions other than "start" and "end" are ignored. "end" is checked with hasSignWidget
        // because getOrCreateSignWidget would otherwise create a widget just to show it as
        // finished.
        when (data.optString("action")) {
            "start" -> startSign(data.optString("key"), data.optInt("duration", 0))
            "end" -> if (hasSignWidget()) getOrCreateSignWidget().showFinished(data.optBoolean("autoEnd"))
        }
    }

    /**
     * 查询签到弹窗信息，若成功且已开始则启动倒计时。
     */
    fun refresh() {
        lifecycleOwner.lifecycleScope.launch {
            try {
                val response = BigclassApi.signinInit(
                    campId = presenterInfo.LessonBelongAppId,
                    classId = presenterInfo.LessonId,
                    userId = presenterInfo.userId,
                )
                // A null response, or one that is not started, leaves the current widget
                // untouched.
                if (response?.isStarted == true) {
                    startSign(response.signinKey, response.signin.duration)
                }
            } catch (e: Throwable) {
                // 刷新失败不影响正常流程
            }
        }
    }
}
