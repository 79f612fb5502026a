package com.valvoza.student.ui.shopmain.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.student.ui.shopmain.model.ShopItem
import androidx.lifecycle.viewModelScope
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import com.valvoza.student.ui.shopmain.api.PurchasedShopItem
import app.free.shop.detail.SkimmedShopItem
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.valvoza.app.sdk.core.service.toFailure

/**
 * Loads the purchased and browsed shop lists page by page; each list reports results and failures
 * through its own pair of LiveData.
 */
class ShopPresenter : BasePresenter() {

    companion object {
        /**
         * Page numbering starts at 1.
         */
        const val DEFAULT_PAGE = 1
        const val DEFAULT_PAGE_SIZE = 10
    }

    /**
     * A success does not clear an earlier failure, and a failure does not clear an earlier
     * success.
     */
    val shopList = MutableLiveData<BaseViewModel.Success<List<PurchasedShopItem>>>()
    val shopListError = MutableLiveData<BaseViewModel.Failure>()

    val shopSkimmedShopList = MutableLiveData<BaseViewModel.Success<List<SkimmedShopItem>>>()
    val shopSkimmedListError = MutableLiveData<BaseViewModel.Failure>()

    fun getPurchasedShopList(
        page: Int = DEFAULT_PAGE,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        isLoadMore: Boolean = false,
    ) {
        // Every call starts a new coroutine without cancelling earlier ones, so overlapping
        // requests may post their pages in either order.
        viewModelScope.launch {
            // catch handles only failures raised by the fetch flow; an exception thrown while
            // mapping inside collect does not reach shopListError.
            ShopApi.getPurchasedShopList(page = page, pageSize = pageSize)
                .catch { shopListError.postValue(it.toFailure()) }
                .collect { result ->
                    // A missing response, payload or shop list yields an empty page
                    val shopItems = result.data?.payload?.lists?.map { item ->
                        PurchasedShopItem(
                            appId = item.appId,
                            shopName = item.shopName ?: "",
                            shopLogoUrl = item.shopLogo ?: "",
                            isShowApp = item.isShowApp == 1,
                            isSuperVip = item.isSuperVip == 1,
                            courseCount = item.courseCount,
                            messageCount = item.messageCount,
                            aliveInfo = item.aliveInfo?.let {
                                PurchasedShopItem.LiveInfo(
                                    aliveId = it.aliveId,
                                    contentAppId = it.contentAppId,
                                    jumpUrl = it.jumpUrl,
                                    resourceType = it.resourceType,
                                    title = it.title,
                                    resourceId = it.aliveId,
                                )
                            },
                            hasShopMessage = item.messageCount > 0,
                            hasLivingCourse = item.aliveInfo != null,
                            cUserId = null, unionId = null, phone = null,
                            isShowMore = false, shopIsSealed = false, shopIsCancel = false,
                        )
                    } ?: emptyList()

                    // A missing payload is still posted as a success with an empty list. postValue
                    // may merge quick successive posts, and then only the last is delivered.
                    shopList.postValue(BaseViewModel.Success(shopItems, isLoadMore))
                }
        }
    }

    fun getSkimmedShopList(
        page: Int = DEFAULT_PAGE,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        isLoadMore: Boolean = false,
    ) {
        viewModelScope.launch {
            ShopApi.getSkimmedShopList(page, pageSize)
                .catch { shopSkimmedListError.postValue(it.toFailure()) }
                .collect { result ->
                    val shopItems = result.data?.payload?.map { detail ->
                        SkimmedShopItem(
                            shopBase = detail.base.let {
                                SkimmedShopItem.ShopBase(
                                    appId = it.appId,
                                    shopName = it.shopName ?: "",
                                    shopLogo = it.shopLogo ?: "",
                                )
                            },
                            h5Custom = detail.h5Custom.let {
                                SkimmedShopItem.H5Config(
                                    isShowApp = it.isShowApp == 1,
                                    shopIntro = it.shopInfo ?: "",
                                    shopDetail = it.shopCover ?: "",
                                )
                            },
                            h5Url = detail.h5Url,
                            displayResourcesCount = detail.displayResourcesCount,
                            messageCount = detail.messageCount,
                            courseCount = detail.courseCount,
                            hasLiveInfo = false,
                            hasMessage = detail.messageCount > 0,
                        )
                    } ?: emptyList()
                    // As with purchased shops, a missing payload yields an empty successful page
                    // rather than an error.
                    shopSkimmedShopList.postValue(BaseViewModel.Success(shopItems, isLoadMore))
                }
        }
    }


    private val recentShops = MutableLiveData<BaseViewModel.Success<Pair<List<ShopItem>, Int>>>()

    /** The lately visited shops (at most 8) with how many the server holds; more than 8 shows a "view all" row. */
    fun shopListData(): LiveData<BaseViewModel.Success<Pair<List<ShopItem>, Int>>> = recentShops

    fun failureData(): LiveData<BaseViewModel.Failure> = shopSkimmedListError

    fun loadShopList() {
        viewModelScope.launch {
            ShopApi.getSkimmedShopList(DEFAULT_PAGE, 9)
                .catch { shopSkimmedListError.postValue(it.toFailure()) }
                .collect { result ->
                    val shops = result.data?.payload.orEmpty()
                    val items = shops.take(8).mapTo(ArrayList()) {
                        ShopItem(it.base.appId, "", it.base.shopName ?: "", it.base.shopLogo ?: "",
                            authRequired = it.h5Custom.isShowApp != 1, joined = false,
                            hasLivingMsg = it.messageCount > 0, isLiving = false)
                    }
                    recentShops.postValue(BaseViewModel.Success(items to shops.size))
                }
        }
    }
}
