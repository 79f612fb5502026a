/*
 * Loads the shop dashboard data and publishes it through a LiveData. getDataBoard sets isLoading
 * and can show a loading overlay on an Activity. It then runs a lifecycle coroutine that picks the
 * available-shop or default-shop fetch based on ShopInfoManager. Both fetch paths build a
 * BoardData with getShopDataBoard, copy the response code and msg onto it, call onFinished,
 * dismiss loading and post to channel; a thrown error instead reports false and toasts a message.
 * checkSuccess later reads channel's current value and reacts to the stored code.
 */
package com.valvoza.merchant.ui.shop.board

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.ext.runOnMainThread
import app.ext2.toast
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.account.InvalidUserDialog
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.core.ui.loading.dismissLoading as dismissXELoading
import com.valvoza.merchant.core.ui.loading.showLoading as showXELoading
import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import com.valvoza.merchant.sdk.core.service.shop.ShopService
import com.valvoza.merchant.ui.shop.CountFormatter
import com.valvoza.merchant.ui.shop.ShopResourceIds
import com.valvoza.merchant.ui.shop.dialog.ShopDialogManage
import com.valvoza.merchant.ui.shop.model.ShopFuntionItem
import kotlinx.coroutines.launch

/**
 * lifecycleOwner serves as the coroutine scope and, only when it is an Activity, as the host of
 * the loading overlay; other owners get no overlay.
 */
class DataBoardSource(private val lifecycleOwner: LifecycleOwner) {

    /** 是否正在加载数据 */
    var isLoading = false

    /** 看板数据 */
    val channel = MutableLiveData<BoardData?>()

    /**
     * 获取看板数据
     *
     * @param onFinished 加载结束回调 Boolean：true 加载数据成功 false 加载数据失败
     * @param isShowLoading 是否显示加载动画
     */
    fun getDataBoard(onFinished: ((Boolean) -> Unit)? = null, isShowLoading: Boolean = true) {
        // Set before the coroutine starts, so callers see true at once; dismissLoading clears it
        // on both success and failure.
        isLoading = true
        if(isShowLoading){
            (lifecycleOwner as? Activity)?.showXELoading()
        }
        lifecycleOwner.lifecycleScope.launch {
            if (ShopInfoManager.isAvailable()) {
                getAvailableShopInfo(onFinished, isShowLoading)
            } else {
                getDefaultShopInfo(onFinished, isShowLoading)
            }
        }
    }

    /**
     * 获取有可用店铺的 店铺数据
     *
     * @param onFinished 加载结束回调 Boolean：true 成功 false 失败
     * @param isShowLoading 是否显示加载动画
     */
    private suspend fun getAvailableShopInfo(onFinished: ((Boolean) -> Unit)?, isShowLoading: Boolean = true) {

        // Any exception from the fetch or from building the board becomes a failure result; a
        // -1015 code instead gives a successful null.
        kotlin.runCatching {
            // 获取 运营可用的 店铺数据
            ShopApi.fetchAvailableShopInfo().run {
                // With -1015 the cached shop info is cleared and null is posted, so checkSuccess
                // then takes its else branch and, with showTip, toasts "未知错误：null".
                when (code) {
                    -1015 -> {
                        // 重置店铺信息缓存 并且不做任何操作
                        ShopInfoManager.clear()
                        null
                    }
                    else -> {
                        // Every other code, error codes included, still builds board data; copying
                        // code and msg lets checkSuccess branch on them.
                        getShopDataBoard(data, code)
                            .apply {
                                this.code = this@run.code
                                msg = this@run.msg
                            }
                    }
                }
            }
        }.let { result ->
            result.exceptionOrNull()?.let {
                // The toast text is chosen in order: the errorMessage of a ValvozaException
                // (whether wrapped in a Failure or thrown directly), then the Failure's content,
                // then the exception message, then an empty string.
                Logger.logError(it)
                onFinished?.invoke(false)
                dismissLoading(isShowLoading)
                ((it as? BaseViewModel.Failure)?.error as? ValvozaException ?: it as? ValvozaException)?.errorMessage()
                    ?: (it as? BaseViewModel.Failure)?.content
                    ?: it.message
                    ?: ""
            }?.toast()
            ?: let {
                // postValue hands the data to the main thread later, so it reaches channel after
                // onFinished has run.
                onFinished?.invoke(true)
                dismissLoading(isShowLoading)
                channel.postValue(result.getOrNull())
            }
        }
    }

    /**
     * 没有可用店铺 获取店铺数据
     *
     * @param onFinished 加载结束回调 Boolean：true 成功 false 失败
     * @param isShowLoading 是否显示动画
     */
    private suspend fun getDefaultShopInfo(onFinished: ((Boolean) -> Unit)?, isShowLoading: Boolean = true) {
        // Mirrors the available-shop path, except that -1015 yields null without clearing
        // ShopInfoManager.
        kotlin.runCatching {
            // 获取初始店铺数据
            ShopApi.fetchDefaultShopInfo()
                .run {
                    when (code) {
                        -1015 -> {
                            null
                        }
                        else -> {
                            getShopDataBoard(data, code)
                                .apply {
                                    this.code = this@run.code
                                    msg = this@run.msg
                                }
                        }
                    }
                }
        }.let { result ->
            result.exceptionOrNull()?.let {
                Logger.logError(it)
                onFinished?.invoke(false)
                dismissLoading(isShowLoading)
                ((it as? BaseViewModel.Failure)?.error as? ValvozaException ?: it as? ValvozaException)?.errorMessage()
                    ?: (it as? BaseViewModel.Failure)?.content
                    ?: it.message
                    ?: ""
            }?.toast()
            ?: let {
                onFinished?.invoke(true)
                dismissLoading(isShowLoading)
                channel.postValue(result.getOrNull())
            }
        }
    }


    /** 关闭加载动画 */
    private fun dismissLoading(hideLoading: Boolean = true) {
        // Cleared whether or not the overlay was shown.
        isLoading = false
        if (hideLoading) {
            // Dismissal goes through runOnMainThread because it touches the Activity's UI.
            runOnMainThread {
                (lifecycleOwner as? Activity)?.dismissXELoading()
            }
        }
    }

    /**
     * 封装店铺数据
     *
     * @param original 店铺数据
     */
    private suspend fun getShopDataBoard(original: ShopService.ShopInfo?, integer: Int? = -1) = BoardData().apply {
        // A null shop info returns a BoardData left at its defaults.
        original ?: return@apply

        // Blank fields in the response object are filled in place from the cached ShopInfoManager
        // values, before any save.
        if (original.shopId.isBlank()) {
            original.shopId = ShopInfoManager.shopId
        }
        if (original.shopName.isBlank()) {
            original.shopName = ShopInfoManager.shopInfo.shopName
        }
        if (original.shopTypeName.isBlank()) {
            original.shopTypeName = ShopInfoManager.shopInfo.shopTypeName
        }

        // Only code 0 saves the shop info. A null code or -1, the default, never does.
        integer?.let {
            if(it == 0){
                ShopInfoManager.saveShopInfo(original)
            }
        }

        shopName = original.shopName
        shopType = original.shopTypeName
        // Each figure is formatted only when amountAuth is 1; any other value shows the
        // no-permission text.
        todayAmount = if (original.permission.amountAuth == 1) CountFormatter.format(original.todayAmount) else "暂无权限"
        orderCount = if (original.permission.amountAuth == 1) CountFormatter.format(original.orderCount) else "暂无权限"
        visitCount = if (original.permission.amountAuth == 1) CountFormatter.format(original.visitCount) else "暂无权限"

        // Three entries in a fixed order (live, course, order), each shown or hidden by its own
        // permission flag.
        val denses = mutableListOf<ShopFuntionItem>()
        val item2 = ShopFuntionItem()
        item2.visible = original.permission.liveAuth == 1
        item2.style = ShopResourceIds.DrawableRes2.ic_shop_live
        item2.name = "直播"
        denses.add(item2)

        val item3 = ShopFuntionItem()
        // The course entry needs courseAuth 1 and also a nav permission from KnowApi; a failing
        // KnowApi call hides the entry instead of failing the whole board.
        item3.visible = if (original.permission.courseAuth == 1) {
            try {
                KnowApi.getNavs()?.isHavePermission ?: false
            } catch (e: Exception) {
                false
            }
        } else false
        item3.style = ShopResourceIds.DrawableRes2.ic_shop_course
        item3.name = "课程管理"
        denses.add(item3)

        val item1 = ShopFuntionItem()
        item1.visible = original.permission.orderAuth == 1
        item1.style = ShopResourceIds.DrawableRes2.ic_shop_order
        item1.name = "订单管理"
        denses.add(item1)
        functionItems = denses
    }

    /**
     * 检查看板数据是否加载成功
     *
     * @param showTip 是否需要 Toast 提示
     * @return Boolean 是否加载成功
     */
    fun checkSuccess(showTip: Boolean = true): Boolean {
        // Reads the last value already applied on the main thread; a postValue still pending is
        // not seen.
        val data = channel.value
        when (data?.code) {
            // Code 0 means success and needs no UI.
            0 -> {

            }
            -1003, -1019 -> {
                if (showTip) {
                    (data.msg.takeIf { msg -> msg.isNotBlank() }
                        ?: "当前店铺不存在，请切换其他店铺").toast()
                }
            }
            -1001, -2001 -> {
                // InvalidUserDialog is shown whatever showTip is; only this log depends on it.
                if (showTip) Log.d("board000999", "CODE_OTHER_DEVICE_LOGIN")
                InvalidUserDialog.show(data.code, data.msg)
            }
            -1006 -> {
                if (showTip) {
                    ShopDialogManage.showBannedDialog()
                }
            }
            -1008 -> {
                if (showTip) {
                    data.msg.toast()
                }
            }
            else -> {
                if (showTip) {
                    // When data is null the text becomes "未知错误：null"; when data exists its msg is
                    // used as is.
                    var msg = data?.msg ?: "未知错误：${data?.code}"
                    Logger.logMessage(msg)
                    msg.toast()
                }
            }
        }
        // True only for code 0; null data or any other code returns false.
        return data?.code == 0
    }

    /**
     * 绑定设备ID
     */
    fun bindDeviceToken() {
        // Failures of bindToken are only logged, and the caller gets no result.
        lifecycleOwner.lifecycleScope.launch {
            kotlin.runCatching {
                ShopApi.bindToken()
            }.onFailure {
                Logger.logError(it)
            }
        }
    }

}
