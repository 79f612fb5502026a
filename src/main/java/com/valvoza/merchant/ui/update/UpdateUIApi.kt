package com.valvoza.merchant.ui.update

import com.blankj.utilcode.util.AppUtils
import com.valvoza.merchant.sdk.core.service.update.UpdateApi
import com.valvoza.merchant.sdk.core.service.update.UpdatePosition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UpdateUIApi {
    private var updateFound = false

    /** The resource types of the learning centre's tabs, as last loaded. */
    var typeNumbers: List<Int> = emptyList()
        private set

    fun updateTypeNumbers(types: List<Int>) {
        typeNumbers = types.toList()
    }

    fun checkUpdate(isUserCheckUpdate: Boolean) {
        UpdateManager.checkUpdate(isUserCheckUpdate) { updateFound = it.getOrNull()?.first == true }
    }

    /** The automatic check: a newer version shows the dialog (at most every three days unless forced). */
    fun showUpdate(isUserCheckUpdate: Boolean) = checkUpdate(isUserCheckUpdate)

    /** Before the privacy terms are agreed: only notes whether a newer version exists (the red dot), no dialog. */
    fun showNotice() {
        GlobalScope.launch(Dispatchers.IO) {
            updateFound = runCatching { UpdateApi.checkUpdate(AppUtils.getAppVersionName())?.updateFlag == "1" }.getOrDefault(false)
        }
    }

    /** A shop was switched to: the red dot's check runs again (no dialog). */
    fun updateShop(appId: String) = showNotice()

    fun hasUpdate(type: Int) = updateFound

    fun shouldShowRedDot(type: Int) = updateFound

    fun markRedDotRead(type: Int) = setBadgeCount(0)

    fun setBadgeCount(count: Int) {
        updateFound = count > 0
    }

    fun showUpdateIfNeeded(position: UpdatePosition, type: Int?, onResult: (Boolean) -> Unit) {
        UpdateManager.checkUpdate(false) { result ->
            updateFound = result.getOrNull()?.first == true
            GlobalScope.launch(Dispatchers.Main) { onResult(result.getOrNull()?.second == true) }
        }
    }

    fun launchUpdate(position: UpdatePosition, block: suspend () -> Unit) {
        showUpdateIfNeeded(position, null) { shown -> if (!shown) GlobalScope.launch(Dispatchers.Main) { block() } }
    }
}
