/*
 * Loads the cached download records for one goods id and publishes a summary of them through
 * goodsInfoLiveData. It also reloads that summary whenever a download for the same goods finishes.
 * mGoodsId and downloadApi are lateinit, so both must be set before getCachedGoodsInfo runs or a
 * state callback arrives, or reading them throws. currentCachedGoodsInfo is kept between loads: a
 * non-empty result replaces it, and an empty result changes it in place.
 */
package com.valvoza.student.ui.download.detail.presenter

import androidx.lifecycle.MutableLiveData
import app.download.summary.DownloadSummaryUtils
import app.download2.DownloadInfoCallback
import app.text.strings.nullIfBlank
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.sdk.download.api.DownloadManagerApi
import com.valvoza.sdk.download.model.DownloadInfo
import app.cache.model.CachedGoodsInfo

class DownloadDetailPresenter : BasePresenter(), DownloadInfoCallback {

    lateinit var mGoodsId: String
    lateinit var downloadApi: DownloadManagerApi
    /**
     * Starts as an empty object, so an empty first load still posts a value with zero counts.
     */
    private var currentCachedGoodsInfo: CachedGoodsInfo = CachedGoodsInfo()

    val goodsInfoLiveData = MutableLiveData<CachedGoodsInfo>()

    fun getCachedGoodsInfo() {
        launch {
            val downloadInfoList: List<DownloadInfo> = downloadApi.getDownloadInfoList(null, mGoodsId)
            // When nothing is cached, the previous object is kept and only its counts are zeroed,
            // so image and names from the last load stay on screen.
            if (downloadInfoList.isEmpty()) {
                // Nothing is cached for this goods any more
                currentCachedGoodsInfo.cachedSum = 0
                currentCachedGoodsInfo.cachedSize = 0L
            } else {
                // Goods-level fields come from the first record only, while the counts cover the
                // whole list. For example, three records give cachedSum 3, and cachedSize is the
                // sum over all three.
                val downloadInfo = downloadInfoList.first()
                currentCachedGoodsInfo = CachedGoodsInfo(
                    shopIcon = downloadInfo.shopIcon,
                    goodsId = downloadInfo.topParentId,
                    goodsType = downloadInfo.topParentType,
                    goodsTitle = downloadInfo.topParentTitle,
                    goodsImgUrl = downloadInfo.topParentImgUrl,
                    goodsDesc = downloadInfo.topParentDesc,
                    goodsRightStatus = downloadInfo.topParentRightStatus,
                    goodsPrice = downloadInfo.productPrice,
                    goodsLinePrice = downloadInfo.productLinePrice,
                    goodsResLink = downloadInfo.productResLink,
                    goodsCourseSum = downloadInfo.productCourseCount,
                    goodsCourseLastDate = downloadInfo.productUpdateTime,
                    cachedSum = downloadInfoList.size,
                    cachedSize = DownloadSummaryUtils.sumCachedSize(downloadInfoList)
                )
            }
            // postValue works from any thread and delivers on the main thread, but several quick
            // posts may reach observers as only the last one.
            goodsInfoLiveData.postValue(currentCachedGoodsInfo)
        }
    }

    override fun onDownloadStateChanged(downloadInfo: DownloadInfo) {
        // Events with a null or blank goodsId are dropped here, and the check inside still
        // compares the original string.
        downloadInfo.goodsId.nullIfBlank()?.let {
            // Only COMPLETE events for this goods trigger a reload, so progress updates cause no
            // extra queries.
            if (downloadInfo.goodsId == this.mGoodsId && downloadInfo.state == DownloadInfo.State.COMPLETE) {
                getCachedGoodsInfo()
            }
        }
    }
}
