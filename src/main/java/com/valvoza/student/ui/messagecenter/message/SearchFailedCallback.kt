package com.valvoza.student.ui.messagecenter.message

import androidx.lifecycle.lifecycleScope
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.search.bean.ShopSearchInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 搜索失败时调用的回调类。
 * 
 * 此类使用提供的上下文变量（activity、keyword 和 info）来处理搜索失败，
 * 方法是启动一个协程在主线程上执行 SearchFailedShopTask。
 *
 * @param activity 引用的 MessageSearchActivity 实例。
 * @param keyword 失败时正在使用的搜索关键词。
 * @param info 相关的 ShopSearchInfo 对象。
 */
class SearchFailedCallback(
    private val activity: MessageSearchActivity,
    private val keyword: String,
    private val info: ShopSearchInfo
) : (BaseViewModel.Failure) -> Unit {
    override fun invoke(p1: BaseViewModel.Failure) {
        onSearchFailed(p1)
    }

    /**
     * 处理搜索失败的情况。
     *
     * @param failure BaseViewModel.Failure 实例
     */
    private fun onSearchFailed(failure: BaseViewModel.Failure) {
        // The failure is never inspected. A failed search still shows the result page built from
        // the info given at construction.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            SearchFailedShopTask(activity, keyword, info).execute()
        }
    }
}
