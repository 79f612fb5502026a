/*
 * Loads discover content for one tab. The tab title is mapped to a resource type, the data is
 * fetched through a new DiscoverResourceTypeManager, and each resulting item list is tagged with
 * JSON extra info holding the tab and the current user id. A tab title missing from the map falls
 * back to type 0.
 */
package com.valvoza.student.ui.discover.presenter

import android.util.Log
import com.valvoza.app.sdk.core.service.consumer.ConsumerServiceHolder
import app.shop.net.JsonBuilder
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.student.ui.discover.controller.DiscoverResourceTypeManager
import com.valvoza.student.ui.discover.model.DiscoverItem
import com.valvoza.student.ui.discover.utils.DiscoverItemUtils

class DiscoverBaseViewModel(private val mTab: String) : BasePresenter() {
    private val logTag = "DiscoverBaseViewModel"

    companion object {
        const val TAB_KEY = "tab"
        const val RESOURCE_TYPE_KEY = "resourceType"
    }

    /**
     * The item and the error are returned as they came from the manager. Extra info is bound only
     * when an item is present.
     */
    suspend fun discoverData(index: Int): Pair<DiscoverItem?, Throwable?> {
        Log.i(logTag, "discoverData: tabTypeInt--->$resourceType")
        val (discoverItem, throwable) = DiscoverResourceTypeManager().getDiscoverItem(index, resourceType ?: 0)
        discoverItem?.let {
            DiscoverItemUtils.bindExtraInfo(it.list, JsonBuilder.build(TAB_KEY to mTab, "user_id" to cUserId))
        }
        return (discoverItem to throwable)
    }

    suspend fun discoverItemData(): List<DiscoverItem.DiscoverShopItem> {
        val discoverShopItemList = DiscoverResourceTypeManager().getDiscoverListItem(resourceType ?: 0)
        DiscoverItemUtils.bindExtraInfo(discoverShopItemList, JsonBuilder.build(TAB_KEY to mTab, "user_id" to cUserId))
        return discoverShopItemList
    }

    /**
     * The provider is called once, on first access, and its value is reused for the lifetime of
     * this view model.
     */
    private val cUserId: String by lazy { ConsumerServiceHolder.userIdProvider()() }

    /**
     * The map is looked up again on every access rather than cached, so it yields null for titles
     * it does not contain.
     */
    private val resourceType: Int?
        get() = DiscoverResourceTypeManager.typeByTitle[mTab]

}
