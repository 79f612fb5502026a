/*
 * Shows a centered popup that asks for a password and checks it through a presenter shared with
 * the host activity. A correct password runs onSuccess and closes the popup. A wrong one shows an
 * inline error, which the next keystroke hides. Other failures are shown as a toast. The LiveData
 * of the current check is kept in checkResult so its observer can be detached.
 */
package com.valvoza.student.ui.slive.details.password

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import app.util.exception.friendlyMessage
import app.ext2.hide
import app.ext2.observeResult
import app.ext2.onClick
import app.ext2.show
import app.ext2.toastText
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.slive.R

@SuppressLint("ViewConstructor")
class SLivePasswordDialog(
    private val activity: FragmentActivity,
    private val appId: String,
    private val resourceId: String,
    private val contentAppId: String,
    private var onSuccess : (() -> Unit)? = null
) : CenterPopupView(activity) {

    /**
     * Scoped to the activity, so every popup shown from that activity gets the same presenter
     * instance.
     */
    private val presenter =
        ViewModelProviders.of(activity).get(SLivePasswordPresenter::class.java)

    private var checkResult: LiveData<Result<Boolean>>? = null

    override fun getImplLayoutId(): Int = R.layout.slive_password_dialog

    override fun onDismiss() {
        super.onDismiss()
        checkResult?.removeObservers(activity)
    }

    override fun onCreate() {
        super.onCreate()
        // 取消
        findViewById<ShapeTextView>(R.id.cancel)
            .onClick { dismiss() }
        // 确定
        findViewById<ShapeTextView>(R.id.confirm).onClick {
            activity.hideSoftKeyboard()
            // An empty field stops here without a request or any error message.
            val password = getPassword() ?: return@onClick
            // The observer is bound to the activity's lifecycle; the last check's observer is
            // removed on the next tap and when the dialog is dismissed.
            checkResult?.removeObservers(activity)
            checkResult = presenter.checkPassword(appId, resourceId, contentAppId, password)
            checkResult?.observeResult(activity) {
                if (it.isSuccess) {
                    // true means the server accepted the password. false means it rejected it, so
                    // the popup stays open and shows the error text.
                    if (it.getOrThrow()) {
                        onSuccess?.invoke()
                        dismiss()
                    } else {
                        showError()
                    }
                }
                // A failed Result has no value, so the branch above is skipped and only the
                // exception's friendly message is toasted.
                it.exceptionOrNull()?.let { throwable ->
                    toastText(throwable.friendlyMessage())
                }
            }
        }
        // 密码输入框
        findViewById<EditText>(R.id.passwordContent).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                hideError()
            }
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        })
    }

    /** 隐藏密码错误提示 */
    private fun hideError() {
        findViewById<TextView>(R.id.passwordError).hide()
    }

    /** 显示密码错误提示 */
    private fun showError() {
       findViewById<TextView>(R.id.passwordError).show()
    }

    /** 获取用户输入的密码内容 */
    private fun getPassword(): String? {
        // Only an empty string is rejected. Whitespace-only input is still sent for checking.
        return findViewById<EditText>(R.id.passwordContent).text?.toString()?.takeIf { it.isNotEmpty() }
    }

}
