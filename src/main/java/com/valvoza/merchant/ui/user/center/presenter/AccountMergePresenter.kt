/*
 * Runs three suspend account operations: merging accounts from the queued merge events, syncing a
 * new nickname and picture across every store page by page, and checking whether the phone number
 * may be changed. Each one calls AccountMergeApi. Failures are shown as toasts on the main thread,
 * and verifyPhone also dismisses the activity's loading indicator.
 */
package com.valvoza.merchant.ui.user.center.presenter

import android.app.Activity
import com.hjq.toast.ToastUtils
import com.valvoza.app.sdk.core.service.consumer.account.AccountMergeApi
import com.valvoza.base.tools.json.addItem
import com.valvoza.base.tools.json.newJSONArray
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import com.valvoza.merchant.ui.user.center.MergeEventHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountMergePresenter : BasePresenter() {

    var mergeStatus = 0
        private set

    /**
     * verifyPhone matches these codes to show a fixed message instead of the server text.
     */
    val productConflictCode = -2010 // 手机号涉及多项产品和服务
    val recentChangeCode = -2011  // 用户30天内更换过
    val merchantAccountCode=-2012   // 该账号已注册为商家账号

    suspend fun mergeAccount(uid: String, changeUid: String) {
        val jsonArray = newJSONArray()
        // Every queued merge event item is copied, in order, into the request array.
        MergeEventHub.EventBus.items().forEach {
            jsonArray.addItem(it)
        }
        AccountMergeApi.updateAccountInfo(jsonArray, uid, changeUid)
    }

    suspend fun synNickNameOrPic(changeName: String, changePic: String) {
        var currentPage = 1
        val pageSize = 5
        var allStoreSize = 0
        // 分页获取店铺列表并逐页同步，直到全部同步完或同步失败
        kotlin.run {
            while (true) {
                val storeListEntity = ShopApi.getStoreList(currentPage, pageSize)
                val jsonArray = newJSONArray()
                storeListEntity?.storeList()?.forEach {
                    it.shopId()?.let { storeInfo ->
                        jsonArray.addItem(storeInfo)
                    }
                }

                // This counts every returned store, including those with a null shopId, so the
                // count can reach totalCount even when some ids were not sent.
                allStoreSize += (storeListEntity?.storeList()?.size ?: 0)
                // The request is sent even when the page gave no ids.
                val isSuccess = AccountMergeApi.updateAccountInfo(jsonArray, changeName, changePic)

                if (!isSuccess) {
                    withContext(Dispatchers.Main) {
                        ToastUtils.show("修改失败")
                    }
                    // Leaves only the run block, so the pages after this one are not synced.
                    return@run
                }
                // Stops when the number of stores seen equals the total or a page is empty. For
                // example, with a total of 12, the counts go 5, 10, 12 and the third page ends the
                // loop.
                if (storeListEntity?.totalCount() == allStoreSize || storeListEntity?.storeList().isNullOrEmpty()) {
                    return@run
                }
                currentPage++
            }
        }
    }

    suspend fun verifyPhone(activity: Activity, callBack: () -> Unit) {
        kotlin.runCatching {
            // Exceptions here, including any thrown by callBack, are caught by onFailure.
            AccountMergeApi.checkPhoneChangeAvailable()
            withContext(Dispatchers.Main) {
                activity.dismissLoading()
                callBack()
            }
        }.onFailure {
            val failure = it as? BaseViewModel.Failure
            // The code comes from a ValvozaException, either wrapped in a Failure or thrown
            // directly. Otherwise it is -1.
            val error = (failure?.exception as? ValvozaException) ?: (it as? ValvozaException)
            val code = error?.code ?: -1
            // The default message falls back from the error message to the failure content, then
            // the throwable message, then an empty string.
            val msg = when (code) {
                productConflictCode -> "该手机号涉及多项产品和服务\n暂不支持更换"
                recentChangeCode -> "近30天内已更换过手机号\n暂时无法更换"
                merchantAccountCode->"该账号已注册为商家账号\n暂不支持修改手机号"
                else -> error?.errorMessage() ?: failure?.content ?: it.message ?: ""
            }
            withContext(Dispatchers.Main) {
                ToastUtils.show(msg)
                activity.dismissLoading()
            }
        }
    }
}
