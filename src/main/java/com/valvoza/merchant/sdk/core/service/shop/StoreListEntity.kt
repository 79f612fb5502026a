package com.valvoza.merchant.sdk.core.service.shop

/** One page of the account's shops and how many there are in all. */
class StoreListEntity(private val stores: List<Store>, private val total: Int) {
    class Store(private val appId: String?) {
        fun shopId() = appId
    }

    fun storeList() = stores

    fun totalCount() = total
}
