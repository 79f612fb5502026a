package com.valvoza.merchant.core.account.privacy

import android.app.Activity
import com.blankj.utilcode.util.SPUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The user's privacy consent: asked once in the privacy dialog, then kept.
 */
object PrivacyDialog {
    private const val KEY_AGREED = "privacy_agreed"

    fun isAgreed() = SPUtils.getInstance().getBoolean(KEY_AGREED, false)

    fun setAgreed(agreed: Boolean) = SPUtils.getInstance().put(KEY_AGREED, agreed)

    /** True once the user agrees; a refusal closes the page. */
    suspend fun requestAgreement(activity: Activity): Boolean = isAgreed() || suspendCoroutine { cont ->
        com.valvoza.app.core.privacy.PrivacyDialog.show(activity, onAgree = {
            setAgreed(true)
            cont.resume(true)
        }, onDisagree = {
            activity.finish()
            cont.resume(false)
        })
    }
}
