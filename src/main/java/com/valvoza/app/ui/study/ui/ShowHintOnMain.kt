/*
 * Applies hint visibility and text from a coroutine, switching to the main dispatcher because
 * applyHint reads and changes views.
 */
package com.valvoza.app.ui.study.ui

import com.valvoza.merchant.sdk.core.service.push.PushReminder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun MyStudyFragment.showHintOnMain(visible: Boolean, info: PushReminder.Item) {
    withContext(Dispatchers.Main) {
        applyHint(visible, info)
    }
}
