/*
 * Shows the result fragment for the default search type, posts the keyword with the shop info to
 * the result stream when the info has shops, and then closes loading. The callback class runs this
 * task on the main dispatcher.
 */
package com.valvoza.student.ui.messagecenter.message

import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.student.ui.messagecenter.message.fragment.MessageSearchResultFragment
import com.valvoza.student.ui.search.bean.ShopSearchInfo

/**
 * 展示店铺搜索结果片段的任务执行类。
 *
 * 该类负责在主线程上执行两个关键操作：
 * 1. 启动搜索结果片段
 * 2. 发布店铺搜索结果到结果LiveData
 *
 * @property activity 承载片段的MessageSearchActivity实例
 * @property keyword 搜索关键词文本
 * @property info 店铺搜索信息对象
 */
class SearchShopResultTask(
    private val activity: MessageSearchActivity,
    private val keyword: String,
    private val info: ShopSearchInfo
) {
    /**
     * 执行展示搜索结果片段的切换。
     *
     * 方法执行以下步骤：
     * 1. 使用activity.searchDefaultType确定的类型显示MessageSearchResultFragment
     * 2. 获取结果LiveData引用以发布搜索结果
     * 3. 创建可变列表，若ShopSearchInfo的shopInfoList非空则加入该对象
     * 4. 将MessageSearchResult发布到LiveData
     * 5. 调用activity.dismissLoading()隐藏加载UI
     */
    fun execute() {
        activity.showFragment(
            MessageSearchResultFragment::class,
            activity.searchDefaultType
        )
        val data = activity.valvozaSearchLiveData.getResultLiveData()
        val list = mutableListOf<ShopSearchInfo>()
        // An info whose shopInfoList is empty yields an empty list, so the fragment gets the same
        // no-result shape that the empty tasks post instead of an info that carries no shops.
        if (info.shopInfoList.isNotEmpty()) {
            list.add(info)
        }
        data.postValue(
            MessageSearchResult(
                keyword,
                list
            )
        )
        activity.dismissLoading()
    }
}
