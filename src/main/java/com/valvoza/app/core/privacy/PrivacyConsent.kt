package com.valvoza.app.core.privacy

import android.app.Activity

/** What the consumer start asks of its privacy consent (PrivacyManager). */
interface PrivacyConsent {
    fun resetPermitted()

    fun hasPermitted(): Boolean

    fun requestPrivacyPermitted(activity: Activity, onPermitted: () -> Unit)
}
