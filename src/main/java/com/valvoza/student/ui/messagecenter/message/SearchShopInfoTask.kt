/*
 * Shows the result fragment for the default search type, posts the keyword with the shop info to
 * the result stream, and then closes loading.
 */
package com.valvoza.student.ui.messagecenter.message

import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.student.ui.messagecenter.message.fragment.MessageSearchResultFragment
import com.valvoza.student.ui.search.bean.ShopSearchInfo

class SearchShopInfoTask(
    private val activity: MessageSearchActivity,
    private val keyword: String,
    private val info: ShopSearchInfo
) {
    fun execute() {
        activity.showFragment(
            MessageSearchResultFragment::class,
            activity.searchDefaultType
        )
        val data = activity.valvozaSearchLiveData.getResultLiveData()
        val list = ArrayList<ShopSearchInfo>()
        // Wraps info only when it holds shops: an info whose shopInfoList has three entries gives
        // a one-element list, and an info with no entries gives an empty list.
        if (info.shopInfoList.isNotEmpty()) {
            list.add(info)
        }
        data.postValue(
            MessageSearchResult(keyword, list)
        )
        activity.dismissLoading()
    }
}
