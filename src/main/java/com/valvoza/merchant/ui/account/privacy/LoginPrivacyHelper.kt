/*
 * Builds the agreement sentence as clickable spans in a TextView and tracks whether the user has
 * agreed in a LiveData flag that starts false. When a checkbox and a lifecycle owner are both
 * present, the flag and the checkbox mirror each other. confirmPrivacyAgreed runs an action at
 * once if the flag is set, or else opens the confirm dialog first.
 */
package com.valvoza.merchant.ui.account.privacy

import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.core.config.AppConfig
import com.valvoza.base.theme.ThemeColors
import app.ext2.appendClickableSpan
import app.text.strings.isNotNullOrEmpty
import app.ext2.setTextLinkable
import com.valvoza.merchant.core.ext.openWeb
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.phone.oneclick.PhoneVerifyAgreementActivity
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import org.jetbrains.anko.startActivity

class LoginPrivacyHelper(
    private val activity: Activity,
    private val checkBox: CheckBox? = null,
    private val showPhoneAgreement: Boolean,
    owner: LifecycleOwner? = if (activity is LifecycleOwner) activity else null
) {
    private val agreedLiveData = MutableLiveData(false)

    init {
        if (owner != null && checkBox != null) {
            agreedLiveData.observe(owner) {
                // The equality check stops a loop, since setting isChecked fires the change
                // listener, which posts the value back.
                if (checkBox.isChecked != it) {
                    checkBox.isChecked = it
                }
            }
            // postValue applies on the main thread later, so a read of the flag straight after a
            // tap can still see the old state.
            checkBox.onCheckedChange { _, isChecked ->
                agreedLiveData.postValue(isChecked)
            }
        }
    }

    private val textColor = ThemeColors.getColor(R.color.privacy_text)
    private val linkColor = ThemeColors.getColor(R.color.privacy_link)

    fun applyPrivacyContent(privacyContent: TextView, contentPrefix: String = "我已阅读并同意") {
        // Clearing first lets the method be called again without duplicating the spans.
        privacyContent.text = ""

        appendToggle(privacyContent, contentPrefix)
        appendLink(privacyContent, "《服务协议》", AppConfig.agreementUrls.serviceAgreement)
        // Separators use the link colour but still toggle agreement rather than opening anything.
        appendToggle(privacyContent, "、", true)
        appendLink(privacyContent, "《隐私政策》", AppConfig.agreementUrls.privacyPolicy)
        appendToggle(privacyContent, "、", true)
        appendLink(privacyContent, "《儿童隐私政策》", AppConfig.agreementUrls.childrenPrivacyPolicy)
        if (showPhoneAgreement) {
            appendToggle(privacyContent, "、", true)
            // No URL is given here, so a click only runs the lambda and opens the in-app agreement
            // screen.
            appendLink(privacyContent, "《号码认证服务条款》") { activity.startActivity<PhoneVerifyAgreementActivity>() }
        }
        privacyContent.append(" ")
        privacyContent.setTextLinkable { true }
    }

    /**
     * Agreeing in the dialog also sets the flag to true, so a later call goes straight to
     * onConfirm.
     */
    fun confirmPrivacyAgreed(onConfirm: () -> Unit) {
        if (agreedLiveData.value == true) {
            onConfirm()
        } else {
            LoginPrivacyConfirmDialog.show(activity, showPhoneAgreement) {
                agreedLiveData.postValue(true)
                onConfirm()
            }
        }
    }

    // Clicking the plain text flips the agreed state
    private fun appendToggle(view: TextView, string: String, asLink: Boolean = false) {
        view.appendClickableSpan(string, if (asLink) linkColor else textColor, false) {
            // The value starts as false and only Booleans are ever posted, so the non-null
            // assertion holds.
            agreedLiveData.postValue(!agreedLiveData.value!!)
        }
    }

    private fun appendLink(
        view: TextView,
        string: String,
        url: String? = null,
        onClick: (() -> Unit)? = null
    ) {
        view.appendClickableSpan(string, linkColor, false) {
            // A null or empty URL skips opening the web page, and onClick still runs if one was
            // supplied.
            if (url.isNotNullOrEmpty()) {
                activity.openWeb(url!!, "")
            }
            if (onClick != null) {
                onClick()
            }
        }
    }
}
