/*
 * Runs one paged discover search for a keyword and type, turns each returned record into a course,
 * circle or shop item, and hands the result to onResult on the main dispatcher. All the work
 * happens inside run(), which must be called from a coroutine; the constructor only captures the
 * query and the two callbacks. Any exception along the way ends in the onFailure branch, where the
 * error is parsed on the main dispatcher, passed to onFailure through notifyFailure, and then
 * logged. hasFlag plays no part in the search and is only passed back to onResult.
 */
package com.valvoza.student.ui.search.presenter

import com.valvoza.base.log.Logger
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.search.api.SearchApi
import com.valvoza.student.ui.search.bean.DiscoverCircleSearchInfoItem
import com.valvoza.student.ui.search.bean.DiscoverCourseSearchInfo
import com.valvoza.student.ui.search.bean.DiscoverCourseSearchInfoItem
import com.valvoza.student.ui.search.bean.DiscoverShopSearchInfoItem
import com.valvoza.student.ui.search.ext.notNull
import github.library.parser.ExceptionParseMgr
import github.library.utils.Error
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * keyword is sent to the server and is also copied into every built item and into the
 * DiscoverCourseSearchInfo, so each item carries the query that produced it.
 */
class SearchDiscoverCourseByContentTask(
    private val keyword: String,
    private val type: Int,
    private val pageNo: Int,
    private val pageSize: Int,
    private val onResult: (DiscoverCourseSearchInfo, hasFlag: Boolean) -> Unit,
    private val hasFlag: Boolean,
    private val onFailure: (BaseViewModel.Failure) -> Unit
) {

    /**
     * The outcome is reported only through onResult or onFailure, since run() returns nothing.
     */
    suspend fun run() {
        // runCatching catches every Throwable from this block, so the server call, the record
        // mapping and the onResult callback all share one failure path.
        runCatching {
            // A null response is treated as a failure and reported through onFailure.
            val response = SearchApi.instance.getDiscoverCourseSearchResult2(
                keyword = keyword,
                type = type,
                pageNo = pageNo,
                pageSize = pageSize
            ) ?: throw IllegalStateException("Empty discover search response")

            // A null records list gives an empty list rather than a failure, so onResult still
            // fires with zero items and the server's totalCount. The map keeps order and size,
            // with one item per record.
            val infoItems = response.records?.map { item ->
                // objType: 1 = course, 2 = circle, 3 = shop
                when (item.objType) {
                    // Only kinds 1, 2 and 3 are built, and the fields read below are shared by all
                    // three item classes, so they are read once here. Any other objType throws and
                    // aborts the whole page, not just that record.
                    1, 2, 3 -> {
                        val productName = item.productName.notNull()
                        val picUrl = item.picUrl.notNull()
                        val thumbnail = item.thumbnail.notNull()
                        val resourceType = item.resourceType.notNull().toInt()
                        val productId = item.productId.notNull()
                        // bizDataType falls back to 0 and isFinish below falls back to -1 when the
                        // server leaves them out.
                        val bizDataType = item.bizDataType ?: 0
                        val userId = item.userId.notNull()

                        val baseInfo = item.baseImg.notNull()
                        val baseView = item.basePayTag.notNull()
                        val basePayment = item.basePayment.notNull()
                        // vipAlbum here and flag below are true only for the exact value 1, so 0,
                        // 2 or a missing value all give false.
                        val vipAlbum = item.vipAlbum == 1
                        val price = item.price.notNull()
                        val appId = item.appId.notNull()
                        val isFinish = item.isFinish ?: -1
                        val resourceName = item.resourceName.notNull()
                        val flag = item.flag == 1
                        val targetId = item.targetId.notNull().toDouble()
                        val coverUrl = item.coverUrl.notNull()
                        // The server's resourceDesc is held in specOptionName and passed back
                        // unchanged as resourceDesc.
                        val specOptionName = item.resourceDesc.notNull()
                        val baseExtra = item.baseExtra.notNull()

                        // The outer branch has already filtered out other kinds, so this when only
                        // sees 1, 2 or 3, and else here means 3 and builds a shop item. For
                        // example, objType 2 gives a DiscoverCircleSearchInfoItem.
                        when (item.objType.notNull().toInt()) {
                            1 -> {
                                // All three constructors get the same arguments and only the class
                                // differs, so the three blocks need to be kept in step when a
                                // field is added. The fields read only inside them default to an
                                // empty string for couponInfoJson and tags and to 0 for saleStatus
                                // and activityId.
                                DiscoverCourseSearchInfoItem(
                                    productName = productName,
                                    picUrl = picUrl,
                                    appId = appId,
                                    isFinish = isFinish,
                                    thumbnail = thumbnail,
                                    resourceType = resourceType,
                                    objType = item.objType.notNull().toInt(),
                                    productId = productId,
                                    bizDataType = bizDataType,
                                    resourceName = resourceName,
                                    targetId = targetId,
                                    couponInfoJson = item.couponInfoJson ?: "",
                                    saleStatus = item.saleStatus ?: 0,
                                    activityId = item.activityId ?: 0,
                                    activityType = item.activityType.notNull().toInt(),
                                    tags = item.tags ?: "",
                                    userId = userId,
                                    baseExtra = baseExtra,
                                    baseImg = baseInfo,
                                    basePayTag = baseView,
                                    basePayment = basePayment,
                                    vipAlbum = vipAlbum,
                                    keyword = keyword,
                                    flag = flag,
                                    price = price,
                                    coverUrl = coverUrl,
                                    resourceDesc = specOptionName
                                )
                            }
                            2 -> {
                                DiscoverCircleSearchInfoItem(
                                    productName = productName,
                                    picUrl = picUrl,
                                    appId = appId,
                                    isFinish = isFinish,
                                    thumbnail = thumbnail,
                                    resourceType = resourceType,
                                    objType = item.objType.notNull().toInt(),
                                    productId = productId,
                                    bizDataType = bizDataType,
                                    resourceName = resourceName,
                                    targetId = targetId,
                                    couponInfoJson = item.couponInfoJson ?: "",
                                    saleStatus = item.saleStatus ?: 0,
                                    activityId = item.activityId ?: 0,
                                    activityType = item.activityType.notNull().toInt(),
                                    tags = item.tags ?: "",
                                    userId = userId,
                                    baseExtra = baseExtra,
                                    baseImg = baseInfo,
                                    basePayTag = baseView,
                                    basePayment = basePayment,
                                    vipAlbum = vipAlbum,
                                    keyword = keyword,
                                    flag = flag,
                                    price = price,
                                    coverUrl = coverUrl,
                                    resourceDesc = specOptionName
                                )
                            } else -> {
                                DiscoverShopSearchInfoItem(
                                    productName = productName,
                                    picUrl = picUrl,
                                    appId = appId,
                                    isFinish = isFinish,
                                    thumbnail = thumbnail,
                                    resourceType = resourceType,
                                    objType = item.objType.notNull().toInt(),
                                    productId = productId,
                                    bizDataType = bizDataType,
                                    resourceName = resourceName,
                                    targetId = targetId,
                                    couponInfoJson = item.couponInfoJson ?: "",
                                    saleStatus = item.saleStatus ?: 0,
                                    activityId = item.activityId ?: 0,
                                    activityType = item.activityType.notNull().toInt(),
                                    tags = item.tags ?: "",
                                    userId = userId,
                                    baseExtra = baseExtra,
                                    baseImg = baseInfo,
                                    basePayTag = baseView,
                                    basePayment = basePayment,
                                    vipAlbum = vipAlbum,
                                    keyword = keyword,
                                    flag = flag,
                                    price = price,
                                    coverUrl = coverUrl,
                                    resourceDesc = specOptionName
                                )
                            }
                        }
                    }
                    else -> throw IllegalArgumentException("Unknown objType: ${item.objType}")
                }
            } ?: listOf()

            // Switching to the main dispatcher puts onResult on the main thread. If onResult
            // throws, runCatching catches that exception too and it is reported through onFailure.
            withContext(Dispatchers.Main) {
                // totalCount is the server's count, or 0 when it is missing, and is independent of
                // how many records this page holds.
                onResult.invoke(
                    DiscoverCourseSearchInfo(
                        records = infoItems,
                        keyword = keyword,
                        totalCount = response.totalCount ?: 0
                    ),
                    hasFlag
                )
            }
        }.onFailure {
            // parseException is called on the main dispatcher, and its callback forwards the
            // parsed error and message together with the original throwable to notifyFailure.
            withContext(Dispatchers.Main) {
                ExceptionParseMgr.Instance.parseException(it) { error, message ->
                    notifyFailure(it, error, message)
                }
            }
            // Logging happens only after the main-thread block has returned, back on the
            // coroutine's original context.
            Logger.error(it)
        }
    }

    /**
     * Packs the original throwable with the parsed error and message into one
     * BaseViewModel.Failure, so onFailure sees both the raw cause and its parsed form.
     */
    private fun notifyFailure(
        throwable: Throwable,
        error: Error,
        message: String
    ) {
        onFailure(
            BaseViewModel.Failure(
                error = error,
                throwable = throwable,
                message = message
            )
        )
    }

}
