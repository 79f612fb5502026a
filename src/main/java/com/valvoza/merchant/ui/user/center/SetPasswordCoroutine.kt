package com.valvoza.merchant.ui.user.center

import kotlinx.coroutines.CoroutineScope

/** The password step a click starts: [SetPasswordClickAction.flag] says the password is changed rather than set. */
@Suppress("FunctionName")
internal fun SetPasswordCoroutine(action: SetPasswordClickAction): suspend CoroutineScope.() -> Unit = {
    setPasswordLaunch(action.activity, action.flag)
}
