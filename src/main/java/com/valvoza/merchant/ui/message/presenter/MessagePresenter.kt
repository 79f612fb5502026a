/*
 * Loads the shop's message groups, and the messages of one group, through MessageApi, using
 * ShopInfoManager.shopId for each call. Groups go to a private LiveData read through groupsResult,
 * which pairs the unread total with the list. Detail pages go to detailList as DataPage values,
 * with pages after the first marked as load-more.
 */
package com.valvoza.merchant.ui.message.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.message.MessageApi
import com.valvoza.merchant.ui.message.model.MsgDetailItem
import com.valvoza.merchant.ui.message.model.MsgGroupItem

class MessagePresenter : BasePresenter() {

    companion object {
        const val PAGE_SIZE = 10
    }

    /**
     * groupsResult maps this to the unread total and the groups; for example, counts 2, 0 and 5
     * give 7.
     */
    private val groups = MutableLiveData<BaseViewModel.Success<List<MsgGroupItem>>>()

    private val failure = MutableLiveData<BaseViewModel.Failure>()

    val detailList = MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<MsgDetailItem.MsgItem>>>()

    val detailFailure = MutableLiveData<BaseViewModel.Failure>()

    /**
     * The total of unread messages, and the groups.
     */
    fun groupsResult(): LiveData<Pair<Int, List<MsgGroupItem>>> =
        groups.map { it.data.sumOf { item -> item.count } to it.data }

    fun failureResult(): LiveData<BaseViewModel.Failure> = failure

    fun refresh() = request(groups, failure) {
        MessageApi.getMsgGroupList(ShopInfoManager.shopId).orEmpty().map {
            MsgGroupItem().apply {
                tabIndex = it.msgGroupId
                type = it.msgGroupType
                name = it.msgGroupName
                title = it.lastTitle
                updateTime = it.lastTime
                count = it.unreadCount
            }
        }
    }

    /**
     * The server marks the messages of a page it answers as read.
     */
    fun loadList(msgGroupId: Int, page: Int = 1) = request(detailList, detailFailure, page > 1) {
        // A null answer makes !! throw inside the request block.
        MessageApi.getMsgDetailList(ShopInfoManager.shopId, msgGroupId, page, PAGE_SIZE)!!.let {
            // hasMore compares the rows asked for so far with the total: page 2 with total 25
            // gives 20 < 25, which is true; page 3 gives 30 < 25, which is false.
            BaseViewModel.DataPage(page, page * PAGE_SIZE < it.total, it.list.map { msg ->
                MsgDetailItem.MsgItem(msg.sendTime, msg.title, msg.content, msg.imgUrl, msg.linkUrl, msg.linkName)
            })
        }
    }

    fun markAllRead(): LiveData<Result<Any?>> = launchForResult { setAllRead() }
}
