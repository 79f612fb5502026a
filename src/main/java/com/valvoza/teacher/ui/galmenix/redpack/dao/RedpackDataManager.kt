/*
 * Tracks which red packets in a room the current user can still open, reading and writing receive
 * states across three layers: the in-memory RedpackMemoryCacheManager, the local
 * RedpackDataSource, and server calls through RedpackApiPresenter. init copies the pushed room's
 * app, room and user ids into the API presenter, while local records are keyed by the red packet
 * id plus the room context's appId and userId. getRedpackState asks the memory cache, then the
 * local record, then the server, and it stores final (non-OPENABLE) states so later lookups stop
 * early. getRevResult starts from that state and sends the receive request only for an OPENABLE
 * red packet. It then maps the reply code to a RedpackOperateState and reports it through the
 * dialog and presenter callbacks.
 */
package com.valvoza.teacher.ui.galmenix.redpack.dao

import androidx.lifecycle.ViewModelProviders
import com.valvoza.app.bean.PushInfoEntity
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixRedpackRevableListResponse
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import app.redpack.data.RedpackSimpleData
import com.valvoza.teacher.ui.galmenix.redpack.presenter.RedpackApiPresenter
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter.CheckRedpackInfoDetailCallback
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter.RedpackOperateState
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter.RevRedpackDialogCallback
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter.RevRedpackPresenterCallback
import com.valvoza.teacher.ui.galmenix.redpack.util.TimeUtils

class RedpackDataManager(val mPresenter: RedpackPresenter) {
    /**
     * Fetched from the activity's ViewModel store on first use, so every caller using the same
     * activity shares one presenter instance, along with the ids set on it in init.
     */
    private val apiPresenter by lazy {
        mPresenter.roomContext.activity.let {
            ViewModelProviders.of(it)[RedpackApiPresenter::class.java]
        }
    }

    /**
     * Created on first access; one data source per manager.
     */
    private val dataSource by lazy { RedpackDataSource() }

    fun init(roomInfo: PushInfoEntity) {
        apiPresenter.setAppId(roomInfo.room.appId)
        apiPresenter.setRoomId(roomInfo.room.roomId)
        apiPresenter.setUserId(roomInfo.room.userId)
    }

    //保存红包领取数据
    suspend fun add(redpackSimpleData: RedpackSimpleData, redpackRevData: RedpackRevData, sendTime: String) {
        // Memory is updated before the suspending local save, so a lookup made while the save is
        // pending is already answered from the memory cache.
        RedpackMemoryCacheManager.addRevData(redpackSimpleData, redpackRevData)
        dataSource.save(
            redpackSimpleData.redpackId,
            mPresenter.roomContext.appId,
            mPresenter.roomContext.userId,
            sendTime,
            redpackRevData.state
        )
    }

    /**
     * Order ids and sender data are held only in the memory cache; no local record is written for
     * them.
     */
    fun addOrderId(redpackSimpleData: RedpackSimpleData, orderId: String) {
        RedpackMemoryCacheManager.addOrderId(redpackSimpleData, orderId)
    }

    fun addSender(redpackSimpleData: RedpackSimpleData, redpackSenderData: RedpackSenderData) {
        RedpackMemoryCacheManager.addSender(redpackSimpleData, redpackSenderData)
    }

    fun getOrderId(redpackSimpleData: RedpackSimpleData): String? {
        return RedpackMemoryCacheManager.getOrderId(redpackSimpleData)
    }

    fun getSender(redpackSimpleData: RedpackSimpleData): RedpackSenderData? {
        return RedpackMemoryCacheManager.getSender(redpackSimpleData)
    }

    /**
     * Empties the whole memory cache, not only expired entries; which local rows count as expired
     * is decided inside RedpackDataSource.
     */
    suspend fun clearExpiredData() {
        RedpackMemoryCacheManager.clear()
        dataSource.deleteExpired()
    }

    suspend fun delete(redpackSimpleData: RedpackSimpleData) {
    }

    //获取红包状态：内存缓存 -> 本地数据 -> 接口
    suspend fun getRedpackState(redpackSimpleData: RedpackSimpleData): RedpackRevData? {
        // A memory hit returns at once, without touching the local store or the network.
        RedpackMemoryCacheManager.getRevData(redpackSimpleData)?.let { return it }

        val model = dataSource.query(
            redpackSimpleData.redpackId,
            mPresenter.roomContext.appId,
            mPresenter.roomContext.userId
        )
        // A local record rebuilds the data from its stored state only; it carries no revMoney and
        // is not copied back into the memory cache.
        if (model != null) {
            return RedpackRevData(redpackSimpleData.redpackId, model.state)
        }

        var response: RedpackRevData? = null
        // Only the API call sits inside runCatching. An error thrown in the onSuccess block, such
        // as a missing sender field, escapes directly as IllegalStateException and does not pass
        // through onFailure.
        runCatching {
            apiPresenter.getRedpackInfo(redpackSimpleData.redpackId)
        }.onSuccess { getInfoResult ->
            getInfoResult?.let { redpackInfo ->
                redpackInfo.data?.let { redpackInfoData ->
                    mPresenter.addSender(
                        redpackSimpleData,
                        RedpackSenderData(
                            redpackInfoData.senderName ?: error("红包详情数据异常"),
                            redpackInfoData.senderAvatar ?: error("红包详情数据异常"),
                            redpackInfoData.senderTitle ?: error("红包详情数据异常")
                        )
                    )
                    // received == true outranks status. Otherwise status 1 keeps OPENABLE and
                    // caches the order id, 2 and 3 map to the BEFORE_ states, and any other status
                    // stays OPENABLE. Example: received=false, status=3 gives
                    // BEFORE_REV_OVER_TIME.
                    var resultState = RedpackOperateState.OPENABLE
                    if (redpackInfoData.received == true) {
                        resultState = RedpackOperateState.ALREADY_RECEIVE
                    }
                    if (resultState != RedpackOperateState.ALREADY_RECEIVE) {
                        when (redpackInfoData.status) {
                            1 -> {
                                resultState = RedpackOperateState.OPENABLE
                                redpackInfoData.orderId?.let { mPresenter.addOrderId(redpackSimpleData, it) }
                            }
                            2 -> resultState = RedpackOperateState.BEFORE_REV_EMPTY
                            3 -> resultState = RedpackOperateState.BEFORE_REV_OVER_TIME
                        }
                    }
                    val resultData = RedpackRevData(redpackSimpleData.redpackId, resultState)
                    // OPENABLE is neither cached nor saved, so each lookup of an openable red
                    // packet asks the server again and refreshes its order id.
                    if (resultState != RedpackOperateState.OPENABLE) {
                        RedpackMemoryCacheManager.addRevData(redpackSimpleData, resultData)
                        var sendTime = ""
                        // The server send time is turned into a millisecond string, and the
                        // current time is used when it is absent. update later reuses this value
                        // as the record's send_time.
                        sendTime = redpackInfoData.sendTime?.let { TimeUtils.toMillis(it).toString() }
                            ?: System.currentTimeMillis().toString()
                        dataSource.save(
                            redpackSimpleData.redpackId,
                            mPresenter.roomContext.appId,
                            mPresenter.roomContext.userId,
                            sendTime,
                            resultState
                        )
                    }
                    response = resultData
                }
            }
        }.onFailure {
            // API failures are rethrown as IllegalStateException holding only the message text, so
            // the ValvozaException code is lost to callers.
            error(it.toString())
        }
        // Stays null when the API returns null or has no data; a null result lets getRevResult go
        // on to the receive request.
        return response
    }

    /**
     * An existing OPENABLE record is overwritten with operateState but keeps its original
     * send_time. An existing final state is kept, with operateState ignored and memory aligned to
     * the stored state. With no record, a new one is written with the current time.
     */
    suspend fun update(redpackSimpleData: RedpackSimpleData, operateState: RedpackOperateState) {
        val model = dataSource.query(
            redpackSimpleData.redpackId,
            mPresenter.roomContext.appId,
            mPresenter.roomContext.userId
        )
        if (model != null) {
            if (model.state == RedpackOperateState.OPENABLE) {
                RedpackMemoryCacheManager.updateState(redpackSimpleData, operateState)
                dataSource.save(
                    redpackSimpleData.redpackId,
                    mPresenter.roomContext.appId,
                    mPresenter.roomContext.userId,
                    model.send_time,
                    operateState
                )
            } else {
                RedpackMemoryCacheManager.updateState(redpackSimpleData, model.state)
            }
        } else {
            RedpackMemoryCacheManager.updateState(redpackSimpleData, operateState)
            dataSource.save(
                redpackSimpleData.redpackId,
                mPresenter.roomContext.appId,
                mPresenter.roomContext.userId,
                System.currentTimeMillis().toString(),
                operateState
            )
        }
    }

    //检查红包领取结果
    suspend fun getRevResult(
        redpackSimpleData: RedpackSimpleData,
        orderId: String,
        callFragBack: RevRedpackDialogCallback,
        pCallback: RevRedpackPresenterCallback
    ) {

        // An exception from this lookup leaves getRevResult before either callback fires.
        var revRedpackColumnCallFragData = getRedpackState(redpackSimpleData)

        // A BEFORE_ state is turned into its AFTER_ state in memory only, while the local record
        // keeps the BEFORE_ value. After the memory cache is cleared, the next call reads BEFORE_
        // again and converts it again. A null state skips this when and goes on to the request.
        if (revRedpackColumnCallFragData != null) when (revRedpackColumnCallFragData.state) {
            RedpackOperateState.BEFORE_REV_EMPTY -> {
                revRedpackColumnCallFragData.state = RedpackOperateState.AFTER_REV_EMPTY
                RedpackMemoryCacheManager.updateRevData(
                    redpackSimpleData,
                    revRedpackColumnCallFragData
                )
                callFragBack.onResult(revRedpackColumnCallFragData)
                pCallback.onSuccess()
                return
            }
            RedpackOperateState.BEFORE_REV_OVER_TIME -> {
                revRedpackColumnCallFragData.state = RedpackOperateState.AFTER_REV_OVER_TIME
                RedpackMemoryCacheManager.updateRevData(
                    redpackSimpleData,
                    revRedpackColumnCallFragData
                )
                callFragBack.onResult(revRedpackColumnCallFragData)
                pCallback.onSuccess()
                return
            }
            RedpackOperateState.OPENABLE -> {
                //继续
            }
            else -> {
                // Other non-OPENABLE states, such as ALREADY_RECEIVE or SUCCESS, are reported as
                // they are without a network call.
                callFragBack.onResult(revRedpackColumnCallFragData)
                pCallback.onSuccess()
                return
            }
        }

        //无缓存，查询

        runCatching {
            apiPresenter.revRedpack(orderId, redpackSimpleData.redpackId)
        }.onSuccess { revResult ->
            var operateState = RedpackOperateState.OTHER_ORROR
            // When revRedpack returns null, neither callback is invoked.
            revResult?.let { revResponseData ->
                var revMoney = 0
                when (revResponseData.code) {
                    0 -> {
                        operateState = RedpackOperateState.SUCCESS
                        revResponseData.data?.money?.let { revMoney = it }
                    }
                    1011 -> operateState = RedpackOperateState.NO_JURISDICTION
                    1012 -> operateState = RedpackOperateState.NO_WXUSER
                    1001 -> operateState = RedpackOperateState.ALREADY_RECEIVE
                    1002 -> operateState = RedpackOperateState.AFTER_REV_EMPTY
                    1003 -> operateState = RedpackOperateState.AFTER_REV_OVER_TIME
                    1004 -> operateState = RedpackOperateState.ERROR_STATUS
                    else -> operateState = RedpackOperateState.OTHER_ORROR
                }
                val revData = RedpackRevData(redpackSimpleData.redpackId, operateState)
                // Every code below 1004 is stored, namely 0 and 1001–1003, plus any unmapped code
                // below 1004, which is stored as OTHER_ORROR. Codes 1004, 1011, 1012 and above are
                // only shown, so a later attempt reaches the server again.
                if (revResponseData.code < 1004) {
                    pCallback.onSuccess()
                    //缓存红包数据
                    RedpackMemoryCacheManager.updateRevData(redpackSimpleData, revData)
                    dataSource.save(
                        redpackSimpleData.redpackId,
                        mPresenter.roomContext.appId,
                        mPresenter.roomContext.userId,
                        System.currentTimeMillis().toString(),
                        operateState
                    )
                }
                // A zero or missing amount on code 0 throws after the SUCCESS state has already
                // been cached and saved and pCallback has fired. The exception leaves the method
                // and callFragBack is skipped.
                if (revResponseData.code == 0) {
                    if (revMoney <= 0) error("数据异常")
                    revData.revMoney = revMoney
                }
                callFragBack.onResult(revData)
            }
        }.onFailure {
            var operateState = RedpackOperateState.OTHER_ORROR
            // Takes the code from a ValvozaException, either wrapped in BaseViewModel.Failure or
            // thrown directly. Any other throwable gives -1, which maps to OTHER_ORROR.
            operateState = when (((it as? BaseViewModel.Failure)?.exception as? ValvozaException
                ?: it as? ValvozaException)?.code ?: -1) {
                1011 -> RedpackOperateState.NO_JURISDICTION
                1012 -> RedpackOperateState.NO_WXUSER
                1001 -> RedpackOperateState.ALREADY_RECEIVE
                1002 -> RedpackOperateState.AFTER_REV_EMPTY
                1003 -> RedpackOperateState.AFTER_REV_OVER_TIME
                1004 -> RedpackOperateState.ERROR_STATUS
                else -> RedpackOperateState.OTHER_ORROR
            }

            val revData = RedpackRevData(redpackSimpleData.redpackId, operateState)
            val exception = (it as? BaseViewModel.Failure)?.exception as? ValvozaException
                ?: it as? ValvozaException
            // A failure with no code (network error, cancellation) is shown but not saved, so a
            // later attempt asks the server again. The dialog callback always fires on this path.
            if (exception != null && exception.code < 1004) {
                pCallback.onSuccess()
                RedpackMemoryCacheManager.updateRevData(redpackSimpleData, revData)
                dataSource.save(
                    redpackSimpleData.redpackId,
                    mPresenter.roomContext.appId,
                    mPresenter.roomContext.userId,
                    System.currentTimeMillis().toString(),
                    operateState
                )
            }
            callFragBack.onResult(revData)
        }

    }

    // 获取可领取红包列表
    suspend fun getRevableRedpackList(): GalmeNixRedpackRevableListResponse? {
        // A null list is turned into an exception here, so it is caught below with code -1 and
        // rethrown rather than returned as null.
        return try {
            apiPresenter.getRevableList() ?: error("获取红包列表失败")
        } catch (error: Throwable) {
            val exception = (error as? BaseViewModel.Failure)?.exception as? ValvozaException
                ?: error as? ValvozaException
            // Only error code 1 (no red packets available) becomes a null result; every other
            // failure, including non-ValvozaException throwables, propagates to the caller.
            when (exception?.code ?: -1) {
                1 -> {
                    //没有可领取红包
                    null
                }
                else -> {
                    throw error
                }
            }
        }
    }

    //获取红包抽奖记录
    suspend fun getRevListDetail(
        redpackSimpleData: RedpackSimpleData,
        callback: CheckRedpackInfoDetailCallback
    ) {
        // A null list means the callback is never invoked; exceptions from the request propagate
        // unchanged.
        apiPresenter.getRevList(redpackSimpleData.redpackId)?.let { callback.onDetail(it) }
    }

}
