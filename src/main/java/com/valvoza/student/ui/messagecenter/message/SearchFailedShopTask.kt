package com.valvoza.student.ui.messagecenter.message

import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.student.ui.messagecenter.message.fragment.MessageSearchResultFragment
import com.valvoza.student.ui.search.bean.ShopSearchInfo

/**
 * 搜索失败后展示搜索结果页面的任务。
 *
 * @property activity 承载子片段的 MessageSearchActivity 实例。
 * @property keyword 搜索关键词文本。
 * @property info 店铺搜索信息对象。
 */
class SearchFailedShopTask(
    private val activity: MessageSearchActivity,
    private val keyword: String,
    private val info: ShopSearchInfo
) {
    /**
     * 执行任务：展示搜索结果页面。
     *
     * 1、展示类型为 activity.searchDefaultType 返回值的 MessageSearchResultFragment 片段；
     * 2、获取 activity.valvozaSearchLiveData 中的 getResultLiveData，准备展示数据；
     * 3、准备 mutableList，如果 ShopSearchInfo 中有 shopInfoList 内容则加入该对象；
     * 4、向 getResultLiveData 提交 mutableList 数据；
     * 5、调用 dismissLoading，关闭 loading 框。
     */
    fun execute() {
        // Every step matches SearchShopResultTask, so a failure appears as a normal result page
        // built from the constructor info.
        activity.showFragment(
            MessageSearchResultFragment::class,
            activity.searchDefaultType
        )
        val data = activity.valvozaSearchLiveData.getResultLiveData()
        val list = mutableListOf<ShopSearchInfo>()
        // If shopInfoList is empty, nothing is added and the page receives keyword with an empty
        // list.
        if (info.shopInfoList.isNotEmpty()) {
            list.add(info)
        }
        data.postValue(
            MessageSearchResult(
                keyword,
                list
            )
        )
        // Loading is dismissed on failure too, so the loading view does not stay up after an
        // error.
        activity.dismissLoading()
    }
}
