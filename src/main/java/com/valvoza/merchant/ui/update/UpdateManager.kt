/*
 * Checks the server for a newer app version on an IO coroutine, turns the response into an
 * UpdateItem and decides whether to show an update popup on the main thread. The local version
 * name goes to UpdateApi, toUpdateItem maps the reply, then resolveUpdate reads and writes two
 * persisted values, the last offered version and the last check time, to limit repeat popups on
 * automatic checks. The callback gets the pair (server reported an update, popup path taken) or
 * the failure.
 */
package com.valvoza.merchant.ui.update

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.google.gson.JsonElement
import app.util.exception.showMessage
import app.ext2.MmkvPropertyDelegate as Pref
import com.valvoza.merchant.sdk.core.service.update.UpdateApi
import com.valvoza.merchant.sdk.core.service.update.UpdateResponse
import com.valvoza.merchant.ui.update.dialog.UpdateDialogNew as UpdateDialog
import com.valvoza.merchant.ui.update.model.UpdateItem
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @功能描述 APP 更新
 */
object UpdateManager {

    /**
     * 3 days in milliseconds: 3*24*60*60*1000 = 259,200,000, which fits in an Int and is widened
     * when compared with the Long time difference.
     */
    private const val CHECK_UPDATE_TIME_INTERVAL = 3 * 24 * 60 * 60 * 1000

    /**APP 上次更新的版本*/
    private var lastUpdateVersion by Pref("update_last_update_version", "", String::class.java)

    /**APP 上次检查更新的时间戳*/
    private var lastCheckTime by Pref("update_last_check_update_time", 0L, Long::class.javaObjectType)

    /**
     * 检查更新
     * @param isUserCheckUpdate: 是否用户手动检查更新
     * @param onResult: 检查更新结果的回调，Boolean: HasUpdate; Boolean：HasValidUpdate
     * */
    fun checkUpdate(isUserCheckUpdate: Boolean, onResult: ((Result<Pair<Boolean, Boolean>>) -> Unit)? = null) {
        // onResult is invoked on this IO coroutine, not on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            // Any exception thrown in this block ends up in onResult as a failed Result instead of
            // escaping the coroutine.
            runCatching { //检查更新接口异常失败处理
                //API服务检查更新
                UpdateApi.checkUpdate(getLocalVersion()).run {
                    this ?: showMessage("无法获取更新信息")
                }.let { updateInfo ->
                    //解析是否更新
                    val hasUpdate = getHasUpdate(updateInfo)
                    //解析更新数据
                    val update = toUpdateItem(updateInfo, isUserCheckUpdate)
                    //应用更新数据
                    Pair(hasUpdate, resolveUpdate(isUserCheckUpdate, update))
                }
            }.let { result ->
                onResult?.invoke(result)
            }
        }
    }

    private suspend fun resolveUpdate(isUserCheckUpdate: Boolean, update: UpdateItem): Boolean {
        val currentTime = System.currentTimeMillis()
        // Manual checks skip the throttle and always reach the dialog step when an update exists.
        if (!isUserCheckUpdate) {
            if (lastUpdateVersion == update.version) { //是上次更新的版本，根据检查更新偏好来判断要不要弹更新弹框
                val notForceUpdate = update.updateMode != UpdateItem.UpdateMode.FORCE //非强制更新
                // Example: version 2.1 was offered one day ago in NORMAL mode, so 86,400,000 <
                // 259,200,000 and no popup; FORCE updates are never throttled.
                val checkedIntervals = notForceUpdate && currentTime - lastCheckTime < CHECK_UPDATE_TIME_INTERVAL
                if (checkedIntervals) return false //检查的间隔未达到指定天数，不再检查弹框
            }
        }
        var hasValidUpdate = false //是否有效更新
        when (update.updateMode) {
            UpdateItem.UpdateMode.NO_UPDATE -> { //当前版本已是最新不需要更新
                // Clearing both values means a later offer of any version is not throttled.
                lastUpdateVersion = ""
                lastCheckTime = 0L
            }
            else -> { //有更新，弹弹框
                withContext(Dispatchers.Main) {
                    showUpdateDialog(update)
                }
                // Stored after the dialog call returns, including when no top activity was found
                // and nothing was shown.
                lastUpdateVersion = update.version
                lastCheckTime = currentTime
                hasValidUpdate = true
            }
        }
        return hasValidUpdate
    }

    private fun showUpdateDialog(item: UpdateItem) {
        // Without a foreground activity the dialog is silently skipped.
        val activity = ActivityUtils.getTopActivity() ?: return
        val isForce = item.updateMode == UpdateItem.UpdateMode.FORCE

        // 强制更新时弹框不可取消
        XPopup.Builder(activity)
            .dismissOnTouchOutside(!isForce)
            .dismissOnBackPressed(!isForce)
            .asCustom(UpdateDialog(activity, item))
            .show()
    }

    /**
     * The update flag "1" means the server has an update.
     */
    private fun getHasUpdate(info: UpdateResponse.Data): Boolean = "1" == info.updateFlag

    private fun getLocalVersion(): String = AppUtils.getAppVersionName()

    private fun isForceUpdate(info: UpdateResponse.Data): Boolean = "1" == info.updateMode

    private fun isNoPopUpdate(info: UpdateResponse.Data): Boolean = "2" == info.updateMode

    private fun toUpdateItem(info: UpdateResponse.Data, isUserCheckUpdate: Boolean): UpdateItem {
        return UpdateItem().apply {
            if (getHasUpdate(info)) {
                updateMode = when {
                    isForceUpdate(info) -> UpdateItem.UpdateMode.FORCE
                    // Mode "2" stays silent on automatic checks and is treated as NO_UPDATE, which
                    // also resets the stored state; a manual check shows it as NORMAL.
                    isNoPopUpdate(info) && !isUserCheckUpdate -> UpdateItem.UpdateMode.NO_UPDATE
                    else -> UpdateItem.UpdateMode.NORMAL
                }
                downloadUrl = info.downloadUrl
                version = info.version
                tips = asUpdateTips(info.message)
            } else {
                updateMode = UpdateItem.UpdateMode.NO_UPDATE
            }
        }
    }

    /**
     * An array is joined one element per line with a trailing newline, so ["a","b"] gives
     * "a\nb\n"; anything else is read as a single string.
     */
    private fun asUpdateTips(element: JsonElement): String = if (element.isJsonArray) StringBuilder()
        .apply {
            element.asJsonArray.forEach {
                appendln(it.asString)
            }
        }
        .toString()
    else element.asString
}
