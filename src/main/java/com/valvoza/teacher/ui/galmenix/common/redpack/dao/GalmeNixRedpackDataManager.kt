/*
 * Tracks red packet state for one room user in two layers: the GalmeNixRedpackMemoryCacheManager
 * object in memory and a database data source keyed by redpack ID, roomInfo.aliveId and
 * roomInfo.userId. When both layers miss, it falls back to network calls through an
 * activity-scoped presenter. getRedpackState reads memory, then the database, then the detail API,
 * and stores any result that is not openable. getRevResult calls getRedpackState first and only
 * sends the receive request when no final state is known. It then maps the response or error code
 * to an operate state and reports it through the controller's callbacks.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.dao

import app.galmenix.scene.requireRoomInfo

import app.galmenix.scene.requireActivity

import androidx.lifecycle.ViewModelProvider
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixRedpackRevableListResponse
import com.valvoza.base.log.Logger
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import com.valvoza.teacher.ui.galmenix.common.redpack.presenter.GalmeNixRedpackApiPresenter
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController.RedpackOperateState
import com.valvoza.teacher.ui.galmenix.common.redpack.utils.TimeFormatUtils
import app.redpack.data.RedpackSimpleData

internal class GalmeNixRedpackDataManager(val mController: RedpackController) {

    /* --------------------------------------------------------------------------------------------
     * 属性
     * --------------------------------------------------------------------------------------------*/

    val roomInfo by lazy {
        // Resolved once, on first use, and kept afterwards, so every database key in this class
        // uses the aliveId and userId seen at that moment.
        return@lazy mController.liveContext.requireRoomInfo()
    }

    private val dataSource by lazy {
        return@lazy GalmeNixRedpackDataSource()
    }

    private val apiPresenter by lazy {
        val activity = mController.liveContext.requireActivity()
        // Scoped to the activity, so every user of GalmeNixRedpackApiPresenter in that activity
        // shares this instance and the IDs set in syncPresenterInfo.
        return@lazy ViewModelProvider(activity).get(GalmeNixRedpackApiPresenter::class.java)
    }

    /* --------------------------------------------------------------------------------------------
     * 实现红包数据操作方案
     * --------------------------------------------------------------------------------------------*/

    /**
     * 保存抢红包结果
     */
    suspend fun saveOpenResult(
        redpackSimpleData: RedpackSimpleData,
        revData: RedpackRevData,
        orderId: String
    ) {
        // 内存缓存
        GalmeNixRedpackMemoryCacheManager.cacheRevData(redpackSimpleData, revData)
        // 数据库缓存
        dataSource.save(
            redpackSimpleData.redpackId,
            roomInfo.aliveId,
            roomInfo.userId,
            System.currentTimeMillis().toString(),
            revData.state
        )
    }

    /**
     * 保存红包订单ID
     */
    fun saveOrderId(redpackSimpleData: RedpackSimpleData, orderId: String) {
        // Order IDs and sender data are held only in the memory cache, not in the database.
        GalmeNixRedpackMemoryCacheManager.cacheOrderId(redpackSimpleData, orderId)
    }

    /**
     * 保存发送者数据到内存缓存
     */
    fun saveSenderData(redpackSimpleData: RedpackSimpleData, GalmeNixRedpackSenderData: RedpackSenderData) {
        GalmeNixRedpackMemoryCacheManager.cacheSenderData(redpackSimpleData, GalmeNixRedpackSenderData)
    }

    /**
     * 清除缓存
     */
    suspend fun clearCache() {
        // Clears memory first and the database second, so a later getRedpackState misses in both
        // layers and goes to the network.
        GalmeNixRedpackMemoryCacheManager.clear()
        dataSource.clear()
    }

    suspend fun removeRedpack(redpackSimpleData: RedpackSimpleData) {
    }

    /**
     * 根据红包ID从红包订单缓存中获取红包订单
     */
    fun getCachedOrderId(redpackSimpleData: RedpackSimpleData): String? {
        return GalmeNixRedpackMemoryCacheManager.getOrderId(redpackSimpleData)
    }

    /**
     * 根据红包ID从领取记录缓存中获取领取的红包信息
     */
    suspend fun getRedpackState(
        redpackSimpleData: RedpackSimpleData
    ): RedpackRevData? {
        // 先从内存缓存获取
        val memoryData = GalmeNixRedpackMemoryCacheManager.getRevData(redpackSimpleData)
        // A memory hit returns at once without touching the database, so memory entries override
        // whatever is stored there.
        if (memoryData != null) {
            return memoryData
        }
        // 再从数据库获取
        val cacheData = dataSource.fetch(
            redpackSimpleData.redpackId,
            roomInfo.aliveId,
            roomInfo.userId
        )
        if (cacheData != null) {
            // A database row carries only the state, so the rebuilt object has no money. It is
            // also not put back into memory, so every lookup that misses memory repeats this read.
            return RedpackRevData(redpackSimpleData.redpackId, cacheData.state)
        }

        // 内存缓存和数据库都没有，网络兜底
        val redpackDetailData = try {
            apiPresenter.getRedpackInfo(redpackSimpleData.redpackId)
        } catch (cause: Throwable) {
            // Any network failure becomes an IllegalStateException holding only the cause's text.
            // ValvozaException codes are lost, and getRevResult, which calls this outside its own
            // try, sees the new exception.
            throw IllegalStateException(cause.toString())
        } ?: return null
        // A null response or null data gives null, which getRevResult treats as "state unknown"
        // and goes on to the receive request.
        val detailData = redpackDetailData.data ?: return null

        // All three sender fields must be present; a missing one throws before anything is cached.
        // senderTitle is passed as the third sender field.
        val sendName = detailData.senderName
            ?: throw IllegalStateException("红包详情数据异常")
        val sendAvatar = detailData.senderAvatar
            ?: throw IllegalStateException("红包详情数据异常")
        val senderId = detailData.senderTitle
            ?: throw IllegalStateException("红包详情数据异常")

        // 缓存红包发送者数据
        mController.cacheSenderData(
            redpackSimpleData,
            RedpackSenderData(sendName, sendAvatar, senderId)
        )

        // 是否已经抢过该红包
        val isReceived = detailData.received
        // A null received flag counts as not received.
        var redpackOperateState = if (isReceived == true) {
            RedpackOperateState.ALREADY_RECEIVE
        } else {
            RedpackOperateState.OPENABLE
        }
        // 抢红包状态
        val status = detailData.status

        // 未领取过，根据状态判断是否可拆
        if (redpackOperateState != RedpackOperateState.ALREADY_RECEIVE) {
            // Status 1 keeps OPENABLE and caches the order ID, 2 and 3 switch to the BEFORE_
            // states, and any other status stays OPENABLE with no order ID cached. Example:
            // received false with status 3 gives BEFORE_REV_OVER_TIME, which is then cached and
            // saved below.
            when (status) {
                // 可拆：缓存红包订单ID
                1 -> detailData.orderId?.let {
                    mController.cacheRedpack(redpackSimpleData, it)
                }
                // 红包领取完毕
                2 -> redpackOperateState = RedpackOperateState.BEFORE_REV_EMPTY
                // 红包过期
                3 -> redpackOperateState = RedpackOperateState.BEFORE_REV_OVER_TIME
            }
        }

        val redpackRevData = RedpackRevData(redpackSimpleData.redpackId, redpackOperateState)

        // 如果不是可领取状态，那么更新缓存数据
        if (redpackOperateState != RedpackOperateState.OPENABLE) {
            // 更新内存缓存
            GalmeNixRedpackMemoryCacheManager.cacheRevData(redpackSimpleData, redpackRevData)
            // 保存到数据库，没有发送时间时使用当前时间
            val fetchTime = detailData.sendTime?.let {
                // The stored time is the send time parsed to milliseconds when the detail has one,
                // otherwise the current time.
                TimeFormatUtils.parseToMillis(it).toString()
            } ?: System.currentTimeMillis().toString()
            dataSource.save(
                redpackSimpleData.redpackId,
                roomInfo.aliveId,
                roomInfo.userId,
                fetchTime,
                redpackOperateState
            )
        }
        // OPENABLE results are neither cached nor saved, so each lookup for an openable packet
        // goes back to the network.
        return redpackRevData
    }

    /**
     * 拉取红包领取记录
     */
    suspend fun getRevListDetail(
        redpackSimpleData: RedpackSimpleData,
        callback: RedpackController.CheckRedpackInfoDetailCallback
    ) {
        // A null record produces no callback, and exceptions from the request propagate to the
        // caller.
        val redpackDetailData = apiPresenter.getRedpackRecord(
            redpackSimpleData.redpackId
        )
        if (redpackDetailData != null) {
            callback.onDetailLoaded(redpackDetailData)
        }
    }

    /**
     * 获取红包开红包结果
     */
    suspend fun getRevResult(
        redpackSimpleData: RedpackSimpleData,
        orderId: String,
        callFragBack: RedpackController.RevRedpackDialogCallback,
        pCallback: RedpackController.RedpackResultCallback
    ) {
        // 先从缓存中判断是否已经抢过红包
        val cachedRevData = getRedpackState(redpackSimpleData)
        if (cachedRevData != null) {
            // Only OPENABLE continues to the receive request; every other known state is shown
            // without one. The BEFORE_ to AFTER_ switch is written to memory only, so the database
            // keeps the BEFORE_ value and repeats this switch once memory is cleared.
            when (cachedRevData.state) {
                // 可拆红包，继续请求领取
                RedpackOperateState.OPENABLE -> {}
                // 红包已领完
                RedpackOperateState.BEFORE_REV_EMPTY -> {
                    // 设置为领取完毕状态
                    cachedRevData.state = RedpackOperateState.AFTER_REV_EMPTY
                    // 更新内存缓存
                    GalmeNixRedpackMemoryCacheManager.updateRevData(
                        redpackSimpleData,
                        cachedRevData
                    )
                    callFragBack.onRedpackLoaded(cachedRevData)
                    pCallback.onSuccess()
                    return
                }
                // 红包已过期
                RedpackOperateState.BEFORE_REV_OVER_TIME -> {
                    // 设置为过期状态
                    cachedRevData.state = RedpackOperateState.AFTER_REV_OVER_TIME
                    // 更新内存缓存
                    GalmeNixRedpackMemoryCacheManager.updateRevData(
                        redpackSimpleData,
                        cachedRevData
                    )
                    callFragBack.onRedpackLoaded(cachedRevData)
                    pCallback.onSuccess()
                    return
                }
                // 其他状态直接展示
                else -> {
                    // Covers ALREADY_RECEIVE, SUCCESS, the AFTER_ states and the error states read
                    // from either cache.
                    callFragBack.onRedpackLoaded(cachedRevData)
                    pCallback.onSuccess()
                    return
                }
            }
        }

        // 请求领取红包
        val response = try {
            // A ValvozaException may arrive on its own or wrapped in BaseViewModel.Failure, and
            // both forms are unwrapped in the catch below.
            apiPresenter.revRedpack(orderId, redpackSimpleData.redpackId)
        } catch (cause: Throwable) {
            // 错误处理：根据错误码确定红包状态
            val valvozaException = (cause as? BaseViewModel.Failure)?.error as? ValvozaException
                ?: cause as? ValvozaException
            // With no ValvozaException there is no code, so -1 falls through to OTHER_ORROR.
            val errorCode = valvozaException?.code ?: -1
            // Uses the same code table as the successful response below, but without code 0.
            val failState = when (errorCode) {
                1011 -> RedpackOperateState.NO_JURISDICTION
                1012 -> RedpackOperateState.NO_WXUSER
                1001 -> RedpackOperateState.ALREADY_RECEIVE
                1002 -> RedpackOperateState.AFTER_REV_EMPTY
                1003 -> RedpackOperateState.AFTER_REV_OVER_TIME
                1004 -> RedpackOperateState.ERROR_STATUS
                else -> RedpackOperateState.OTHER_ORROR
            }
            val failData = RedpackRevData(
                redpackSimpleData.redpackId,
                failState
            )
            // Only a ValvozaException with a code below 1004 marks success and is persisted.
            // Example: 1002 stores AFTER_REV_EMPTY, while 1011 shows NO_JURISDICTION without
            // saving, so a later attempt sends the request again.
            if (valvozaException != null && errorCode < 1004) {
                pCallback.onSuccess()
                // 更新内存缓存
                GalmeNixRedpackMemoryCacheManager.updateRevData(redpackSimpleData, failData)
                // 保存到数据库
                dataSource.save(
                    redpackSimpleData.redpackId,
                    roomInfo.aliveId,
                    roomInfo.userId,
                    System.currentTimeMillis().toString(),
                    failState
                )
            }
            // The failure state is shown in every case, whether or not it was persisted.
            callFragBack.onRedpackLoaded(failData)
            return
        } ?: return

        // Reached only with a non-null response; a null one has already returned without calling
        // either callback.
        val state = when (response.code) {
            0 -> RedpackOperateState.SUCCESS
            1011 -> RedpackOperateState.NO_JURISDICTION
            1012 -> RedpackOperateState.NO_WXUSER
            1001 -> RedpackOperateState.ALREADY_RECEIVE
            1002 -> RedpackOperateState.AFTER_REV_EMPTY
            1003 -> RedpackOperateState.AFTER_REV_OVER_TIME
            1004 -> RedpackOperateState.ERROR_STATUS
            else -> RedpackOperateState.OTHER_ORROR
        }

        val data = RedpackRevData(
            redpackSimpleData.redpackId,
            state
        )

        // A missing data block or money value counts as 0.
        val revMoney: Int = response.data?.money ?: 0
        // Code 0 is below 1004, so SUCCESS is cached and saved here, as are 1001 to 1003. Example:
        // 1003 stores AFTER_REV_OVER_TIME.
        if (response.code < 1004) {
            pCallback.onSuccess()
            // 更新内存缓存
            GalmeNixRedpackMemoryCacheManager.updateRevData(redpackSimpleData, data)
            // 保存到数据库
            dataSource.save(
                redpackSimpleData.redpackId,
                roomInfo.aliveId,
                roomInfo.userId,
                System.currentTimeMillis().toString(),
                state
            )
        }

        // 领取成功
        if (response.code == 0) {
            // The SUCCESS state was already cached and saved above, before this money check
            // throws.
            if (revMoney <= 0) {
                throw IllegalStateException("数据异常")
            }
            data.money = revMoney
            callFragBack.onRedpackLoaded(data)
        } else {
            callFragBack.onRedpackLoaded(data)
        }
    }

    /**
     * 获取可以领取的红包列表
     */
    suspend fun getRevableRedpackList(): GalmeNixRedpackRevableListResponse? {
        return try {
            apiPresenter.getRedpackRevableList() ?: throw IllegalStateException("获取红包列表失败")
        } catch (cause: Throwable) {
            // Unwraps the ValvozaException the same two ways as getRevResult.
            val error = (cause as? BaseViewModel.Failure)?.error as? ValvozaException ?: cause as? ValvozaException
            // Error code 1 means there is no list and gives null. A null response becomes an
            // IllegalStateException, which is not a ValvozaException, so it is rethrown like every
            // other error.
            if (error?.code == 1) null else throw cause
        }
    }

    /**
     * 获取红包发送人数据
     */
    fun getCachedSenderData(redpackSimpleData: RedpackSimpleData): RedpackSenderData? {
        return GalmeNixRedpackMemoryCacheManager.getSenderData(redpackSimpleData)
    }

    /**
     * 同步Presenter信息
     */
    fun syncPresenterInfo() {
        // Reads room info afresh instead of using the lazy roomInfo. A failure is only logged, so
        // the shared presenter keeps whatever IDs it held before. It maps aliveId to productId,
        // userId to activityId and appId to liveId.
        try {
            val roomInfo = mController.liveContext.requireRoomInfo()
            apiPresenter.productId = roomInfo.aliveId
            apiPresenter.activityId = roomInfo.userId
            apiPresenter.liveId = roomInfo.appId
        } catch (cause: Throwable) {
            Logger.error(cause)
        }
    }

    /**
     * 更新红包状态
     */
    suspend fun update(redpackSimpleData: RedpackSimpleData, operateState: RedpackOperateState) {
        // A stored OPENABLE row is overwritten with the new state and keeps its original
        // send_time. A stored final state wins over operateState and is only copied back into
        // memory. Example: a stored ALREADY_RECEIVE with update called for OPENABLE leaves memory
        // at ALREADY_RECEIVE.
        val cacheData = dataSource.fetch(redpackSimpleData.redpackId, roomInfo.aliveId, roomInfo.userId)
        if (cacheData != null) {
            if (cacheData.state == RedpackOperateState.OPENABLE) {
                GalmeNixRedpackMemoryCacheManager.updateState(redpackSimpleData, operateState)
                dataSource.save(
                    redpackSimpleData.redpackId,
                    roomInfo.aliveId,
                    roomInfo.userId,
                    cacheData.send_time,
                    operateState
                )
            } else {
                GalmeNixRedpackMemoryCacheManager.updateState(redpackSimpleData, cacheData.state)
            }
        } else {
            // With no stored row, the given state is written to both layers using the current
            // time.
            GalmeNixRedpackMemoryCacheManager.updateState(redpackSimpleData, operateState)
            dataSource.save(
                redpackSimpleData.redpackId,
                roomInfo.aliveId,
                roomInfo.userId,
                System.currentTimeMillis().toString(),
                operateState
            )
        }
    }
}
