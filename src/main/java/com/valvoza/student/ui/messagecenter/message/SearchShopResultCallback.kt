/*
 * Turns a shop search result into UI work. Each call launches a coroutine on the main dispatcher
 * in the activity's lifecycle scope, and that coroutine runs a shop result task with the stored
 * keyword and the received info.
 */
package com.valvoza.student.ui.messagecenter.message

import androidx.lifecycle.lifecycleScope
import com.valvoza.student.ui.search.bean.ShopSearchInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 店铺搜索结果可用时调用的回调函数。
 *
 * 此类作为一个函数回调，接收来自搜索功能的结果载荷。
 * 它将处理过程委托给onShopSearchResult方法，该方法启动一个协程
 * 在主线程上执行SearchShopResultTask，从而在UI线程上
 * 安全地更新activity。
 *
 * @param activity 提供执行所需上下文的MessageSearchActivity实例
 * @param keyword 搜索关键词，在任务执行期间传递
 */
class SearchShopResultCallback(
    private val activity: MessageSearchActivity,
    private val keyword: String
) : (ShopSearchInfo, Boolean) -> Unit {
    override fun invoke(
        p1: ShopSearchInfo,
        p2: Boolean
    ) {
        onShopSearchResult(p1, p2)
    }

    /**
     * 使用关键词和店铺信息参数执行SearchShopResultTask。
     * 该方法在主线程上通过activity的生命周期范围启动一个协程，
     * 确保与UI组件的适当线程同步和生命周期感知。
     *
     * @param info 搜索得到的ShopSearchInfo对象
     * @param error 回调传入的布尔值，此处未使用
     */
    private fun onShopSearchResult(
        info: ShopSearchInfo,
        error: Boolean
    ) {
        // The coroutine belongs to lifecycleScope, so it is cancelled once the activity is
        // destroyed, and a result that arrives after that does not switch fragments or close
        // loading.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            SearchShopResultTask(activity, keyword, info).execute()
        }
    }
}
