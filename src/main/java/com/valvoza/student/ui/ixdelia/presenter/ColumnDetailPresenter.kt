package com.valvoza.student.ui.ixdelia.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.sdk.core.service.consumer.goods.model.GoodsDetailResponse
import com.valvoza.base.ui.base.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 专栏详情：loads the column's goods detail and hands it to the page. */
class ColumnDetailPresenter : BasePresenter() {

    class Failure(val errorCode: Int, val errorMsg: String)

    private val goods = MutableLiveData<GoodsDetailResponse>()
    private val failure = MutableLiveData<Failure>()
    private var onGoodsLoaded: ((String?, String?, String?, Boolean, String, String, String, String, Int, String) -> Unit)? = null
    private var onFailed: ((Int) -> Unit)? = null
    private var scrollTopListener: (() -> Unit)? = null
    private var retryAction: (() -> Unit)? = null

    fun goodsData(): LiveData<GoodsDetailResponse> = goods

    fun failureData(): LiveData<Failure> = failure

    fun setOnGoodsLoaded(listener: (String?, String?, String?, Boolean, String, String, String, String, Int, String) -> Unit) {
        onGoodsLoaded = listener
    }

    fun setOnFailed(listener: (Int) -> Unit) {
        onFailed = listener
    }

    fun setScrollTopListener(listener: () -> Unit) {
        scrollTopListener = listener
    }

    fun getRetryAction(): (() -> Unit)? = retryAction

    /** The page's callbacks hold the page: they go when it is destroyed. */
    fun bindView(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                onGoodsLoaded = null
                onFailed = null
                scrollTopListener = null
            }
        })
    }

    /**
     * A network error (5), a deleted column (3004) or another refusal shows its state and keeps a retry. The page stays
     * shown meanwhile (no loading state): its pager makes the presentation page only while shown.
     */
    fun loadColumn(shopId: String, resourceId: String, resourceType: Int, contentAppId: String) {
        retryAction = null
        launchTask {
            val response = runCatching { GoodsApi().getGoodsDetail(shopId, contentAppId, resourceId, resourceType) }.getOrNull()
            when {
                response == null -> withContext(Dispatchers.Main) { onFailed?.invoke(5) }
                response.code == 0 -> goods.postValue(response)
                response.code == 3004 -> withContext(Dispatchers.Main) { onFailed?.invoke(3004) }
                else -> failure.postValue(Failure(response.code, response.msg))
            }
            if (response?.code != 0) retryAction = { loadColumn(shopId, resourceId, resourceType, contentAppId) }
        }
    }

    /** Shows the loaded column, or the request-failed state when the answer holds no column. */
    fun showGoods(data: GoodsDetailResponse.Data?) {
        if (data == null) {
            onFailed?.invoke(1)
            return
        }
        val shop = data.shopInfo
        onFailed?.invoke(0)
        onGoodsLoaded?.invoke(
            data.orgContent, data.imgUrl, data.title, !data.summary.isNullOrEmpty(), data.summary ?: "",
            shop?.shopName ?: "", shop?.shopLogo ?: "", shop?.shopDesc ?: "", shop?.shopFreeCourseNum ?: 0, shop?.appId ?: ""
        )
        scrollTopListener?.invoke()
    }
}
