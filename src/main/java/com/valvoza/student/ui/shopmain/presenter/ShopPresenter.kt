/*
 * Fetches shop and course lists from the shop and learning-center services and publishes them
 * through LiveData for the UI to observe. Each load method launches a coroutine in viewModelScope,
 * maps the response payload into UI models, and posts either a Success or a Failure. A missing
 * payload becomes an empty list rather than an error. Purchased, skimmed and recent-shop lists
 * come from ShopApi flows, while the recycle-bin lists and the restore calls go straight to
 * LearnCenterApi. The skimmed list, the recent-shop list and the removed-shop list all post
 * failures to shopSkimmedListError, so an observer of it cannot tell which load failed.
 */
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
import kotlinx.coroutines.CancellationException
import com.valvoza.app.sdk.core.service.toFailure
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.merchant.sdk.core.service.net.asRequestBody
import com.valvoza.student.ui.shopmain.model.ShopGoods
import app.json.jsonObjectOf

class ShopPresenter : BasePresenter() {

    /**
     * These are the paging defaults for the two paged loads; loadShopList passes page 1 but uses
     * its own size of 9.
     */
    companion object {
        const val DEFAULT_PAGE = 1
        const val DEFAULT_PAGE_SIZE = 10
    }

    /**
     * Purchased shops and their failures travel on separate LiveData. A failed load posts only to
     * shopListError and leaves shopList at its last value.
     */
    val shopList = MutableLiveData<BaseViewModel.Success<List<PurchasedShopItem>>>()
    val shopListError = MutableLiveData<BaseViewModel.Failure>()

    val shopSkimmedShopList = MutableLiveData<BaseViewModel.Success<List<SkimmedShopItem>>>()
    val shopSkimmedListError = MutableLiveData<BaseViewModel.Failure>()

    /**
     * Fetches one page of purchased shops and posts it with isLoadMore carried next to the items
     * in the Success. A flow error goes to shopListError, and nothing reaches shopList for that
     * call.
     */
    fun getPurchasedShopList(
        page: Int = DEFAULT_PAGE,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        isLoadMore: Boolean = false,
    ) {
        viewModelScope.launch {
            // Flags arrive as numbers, and only the value 1 becomes true, so 0 or any other value
            // maps to false. Null names and logos become empty strings.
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
                                // This object is built only when aliveInfo is non-null, and
                                // resourceId takes the same aliveId value.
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

                    // postValue hands the value to the main thread. If two pages post before it
                    // runs, the observer sees only the later one.
                    shopList.postValue(BaseViewModel.Success(shopItems, isLoadMore))
                }
        }
    }

    /**
     * Works like getPurchasedShopList, but for the skimmed list. shopInfo becomes shopIntro and
     * shopCover becomes shopDetail, and hasLiveInfo is always false here.
     */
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
                    // Example: if data or payload is null, this posts Success(emptyList(),
                    // isLoadMore).
                    shopSkimmedShopList.postValue(BaseViewModel.Success(shopItems, isLoadMore))
                }
        }
    }


    /**
     * Holds up to 8 shops, paired with the size of the list this request returned.
     */
    private val recentShops = MutableLiveData<BaseViewModel.Success<Pair<List<ShopItem>, Int>>>()

    /** The lately visited shops (at most 8) with how many the server holds; more than 8 shows a "view all" row. */
    fun shopListData(): LiveData<BaseViewModel.Success<Pair<List<ShopItem>, Int>>> = recentShops

    /**
     * Returns the same error LiveData that getSkimmedShopList, loadShopList and loadRemovedShops
     * write to.
     */
    fun failureData(): LiveData<BaseViewModel.Failure> = shopSkimmedListError

    /**
     * Asks for 9 shops but keeps at most 8, so the count in the pair shows whether a ninth came
     * back. If 9 are returned, you get 8 items and count 9; if 5 are returned, you get 5 items and
     * count 5. The count is the size of this one page, not a server total.
     */
    fun loadShopList() {
        viewModelScope.launch {
            ShopApi.getSkimmedShopList(DEFAULT_PAGE, 9)
                .catch { shopSkimmedListError.postValue(it.toFailure()) }
                .collect { result ->
                    val shops = result.data?.payload.orEmpty()
                    val items = shops.take(8).mapTo(ArrayList()) {
                        // authRequired is true unless isShowApp is exactly 1. The second argument
                        // is always empty, and joined and isLiving are always false here.
                        ShopItem(it.base.appId, "", it.base.shopName ?: "", it.base.shopLogo ?: "",
                            authRequired = it.h5Custom.isShowApp != 1, joined = false,
                            hasLivingMsg = it.messageCount > 0, isLiving = false)
                    }
                    // Only the data is passed to Success here, unlike the two paged loads, which
                    // also pass isLoadMore.
                    recentShops.postValue(BaseViewModel.Success(items to shops.size))
                }
        }
    }

    // The recycle bin (one presenter for the page and its two tabs): what the student removed, and
    // how many rows are left after one is put back.
    private val removedShops = MutableLiveData<BaseViewModel.Success<List<ShopGoods>>>()
    private val removedShopCount = MutableLiveData<Int>()
    private val removedCourses = MutableLiveData<CourseListResult.CountInfo>()
    private val removedCourseCount = MutableLiveData<Int>()
    private val removedCourseError = MutableLiveData<BaseViewModel.Failure>()

    /**
     * These getters and the functions below return the same underlying objects, so either form
     * sees the same updates.
     */
    val shopResult: LiveData<BaseViewModel.Success<List<ShopGoods>>> get() = removedShops
    val shopCount: LiveData<Int> get() = removedShopCount
    val courseResult: LiveData<CourseListResult.CountInfo> get() = removedCourses
    val courseCount: LiveData<Int> get() = removedCourseCount

    fun removedShopsData(): LiveData<BaseViewModel.Success<List<ShopGoods>>> = removedShops
    fun removedCountData() = removedShopCount
    fun dataLiveData(): LiveData<CourseListResult.CountInfo> = removedCourses
    fun countLiveData() = removedCourseCount
    fun failureLiveData(): LiveData<BaseViewModel.Failure> = removedCourseError

    /**
     * These are aliases: loadShops does the same work as loadRemovedShops, and loadCourses the
     * same as load.
     */
    fun loadShops() = loadRemovedShops()

    fun loadCourses() = load()

    /** A failure goes where [failureData] reads. */
    fun loadRemovedShops() {
        viewModelScope.launch {
            try {
                // An empty JSON object is the whole request body. A null data field yields an
                // empty list, and any thrown exception becomes a Failure on the shared error
                // LiveData.
                val shops = LearnCenterApi.api.getRemovedShops(jsonObjectOf().asRequestBody()).data.orEmpty()
                removedShops.postValue(BaseViewModel.Success(shops))
            } catch (e: Throwable) {
                shopSkimmedListError.postValue(e.toFailure())
            }
        }
    }

    fun load() {
        viewModelScope.launch {
            try {
                // A null data field gives an empty list and a null total rather than a failure.
                // Errors here go to removedCourseError, which failureLiveData exposes.
                val data = LearnCenterApi.api.getRemovedCourses(jsonObjectOf().asRequestBody()).data
                removedCourses.postValue(CourseListResult.CountInfo(data?.getList().orEmpty(), data?.total))
            } catch (e: Throwable) {
                removedCourseError.postValue(e.toFailure())
            }
        }
    }

    /** [type] "recover" puts the removed shop back; true when the server took it. */
    suspend fun operateShop(type: String, shopId: String): Boolean = runCatching {
        // Only response code 0 counts as success. CancellationException is rethrown so cancelling
        // the caller's coroutine still cancels it, and every other exception returns false.
        LearnCenterApi.api.operateShop(jsonObjectOf("type" to type, "app_id" to shopId).asRequestBody()).code == 0
    }.onFailure { if (it is CancellationException) throw it }.getOrDefault(false)

    /**
     * Restores one course by sending its appId and resourceId. As in operateShop, the result is
     * true only for code 0, and any failure other than cancellation returns false.
     */
    suspend fun restoreCourse(course: Course): Boolean = runCatching {
        LearnCenterApi.api.recoverCourse(
            jsonObjectOf("app_id" to course.appId, "resource_id" to course.resourceId).asRequestBody()
        ).code == 0
    }.onFailure { if (it is CancellationException) throw it }.getOrDefault(false)
}
