/*
 * Keeps the red packets that can still be received in a live room on a stack, shows their count on
 * the sprite's corner, and opens the receive dialog for the top packet when the sprite is tapped.
 * When the component is added, it reads the room info, binds the sprite and loads the open packets
 * through the data manager. While that load runs, the processing flag sends newly arrived packets
 * to a waiting queue, and flushQueue later pushes them on top and clears the flag. Opening,
 * receiving and detail checks run as coroutines on the activity's lifecycle scope and are refused
 * with a toast while processing is set. A packet leaves the stack once it is received, found
 * empty, or reported in any state other than OPENABLE.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.sprite

import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.scene.roomInfo

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.RedpackResponse.RedpackDetailResponse
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixRedpackRevResponse
import app.ext2.toast
import app.galmenix.plugin.context.LiveComponent2
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import app.live.message3.LiveRoomInfo
import com.valvoza.teacher.ui.galmenix.common.redpack.dao.GalmeNixRedpackDataManager
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import com.valvoza.teacher.ui.galmenix.common.redpack.view.RedpackViewController
import app.galmenix.scene.requireActivity
import app.redpack.data.RedpackSimpleData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.Queue
import java.util.Stack

/**
 * Takes the sprite it drives; init wires the sprite's tap to showRedpackRevDialog.
 */
class RedpackController(
    private val redpackSprite: GalmeNixRedpackSprite,
) : BaseLiveComponent() {
    /**
     * Stays null if reading it from the live context throws in init; getRoomId and the list load
     * then throw instead of using a room.
     */
    private var roomInfo: LiveRoomInfo? = null
    /**
     * Resolved on first use, so liveContext must be attached in onAdded before any coroutine is
     * launched here.
     */
    private val scope by lazy {
        liveContext.requireActivity().lifecycleScope
    }
    private val viewController: RedpackViewController by lazy { RedpackViewController(this) }
    var redpackUrl: String = ""
        private set
    private var dialogShowing: Boolean = false
    private val dataManager: GalmeNixRedpackDataManager by lazy { GalmeNixRedpackDataManager(this) }

    /**
     * The top of the stack is the packet opened next; every push or removal is followed by
     * updateSpriteCornerValue so the badge count matches.
     */
    private val redpackStack: Stack<RedpackSimpleData> by lazy { Stack() }
    /**
     * Holds packets that arrive during the list load so they are pushed after, and therefore
     * above, the loaded ones.
     */
    private val waitingQueue: Queue<RedpackSimpleData> by lazy { LinkedList() }

    /**
     * Set from the start of getCurrentRevableRedpackList until flushQueue; while set, addRedpack
     * queues instead of pushing, and opening, receiving and detail checks are refused.
     */
    @Volatile private var processing: Boolean = false
    /**
     * Main-thread handler used for badge updates and for retrying the list load.
     */
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * A state other than OPENABLE, once returned for a packet by the data manager, makes
     * showTargetRedpackRevDialog take that packet off the stack.
     */
    enum class RedpackOperateState {
        OPENABLE, // 可拆
        SUCCESS,
        BEFORE_REV_EMPTY, // 在拆前抢完了，手慢了
        BEFORE_REV_OVER_TIME, // 超时在拆前间未拆开
        AFTER_REV_EMPTY, // 在拆发现抢完了，手慢了
        AFTER_REV_OVER_TIME, // 在拆发现超时
        NO_JURISDICTION, // 在拆发现无资格
        NO_WXUSER, // 没有登录微信
        ERROR_STATUS,
        OTHER_ORROR, // 其它错误
        ALREADY_RECEIVE // 已领取
    }

    /**
     * Handed through revRedpack to dataManager.getRevResult together with the
     * RedpackResultCallback built there.
     */
    interface RevRedpackDialogCallback {
        fun onRedpackLoaded(redpackRevData: RedpackRevData)

        fun onFailure(throwable: Throwable)
    }

    /**
     * Built inside revRedpack; only onSuccess does anything, removing the received packet and
     * refreshing the badge.
     */
    interface RedpackResultCallback {
        fun onSuccess()

        fun onStart()
    }

    interface RedpackOpenCallback {
        fun onRedpackOpened(
            redpackSimpleData: RedpackSimpleData,
            data: GalmeNixRedpackRevResponse.Data,
        )

        fun onFailure(throwable: Throwable)
    }

    /**
     * Handed by checkRedpackDetail to dataManager.getRevListDetail.
     */
    interface CheckRedpackInfoDetailCallback {
        fun onDetailLoaded(revListInfoData: RedpackDetailResponse)

        fun onStart()
    }

    /**
     * Room info is read first because later packets are built from it; a failure there is printed
     * and leaves roomInfo null, while the sync and sprite binding still run.
     */
    fun init() {
        try {
            roomInfo = liveContext.roomInfo
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        dataManager.syncPresenterInfo()
        viewController.bindSprite(redpackSprite, ::showRedpackRevDialog)
    }

    // The room's scene adds this component (the sprite's controller) once its sprite is in place and the room is
    // loaded: the packets still open in the live are loaded then.
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        // init must run before the list load, since the load builds each packet from roomInfo.
        init()
        getCurrentRevableRedpackList()
    }

    fun hideLoading() {
        viewController.hideLoading()
    }

    fun dismissDialog() {
        viewController.dismissDialog()
    }

    /**
     * Moves queued arrivals onto the stack in arrival order, so the last arrival ends on top. For
     * example, queue [X, Y] on stack [A] gives [A, X, Y], with Y opened next.
     */
    private fun flushQueue() {
        while (waitingQueue.size > 0) {
            redpackStack.push(waitingQueue.poll())
        }
        processing = false
        updateSpriteCornerValue()
    }

    fun destroy() {
        scope.launch(Dispatchers.Main) {
            // Clears the data manager's cache on the main dispatcher; the stack and the queue are
            // left as they are.
            dataManager.clearCache()
        }
    }

    fun queryRedpackData(redpackSimpleData: RedpackSimpleData): RedpackSenderData? {
        return dataManager.getCachedSenderData(redpackSimpleData)
    }

    /**
     * The stack size is read when the posted runnable runs on the main thread, not at call time.
     * The default 5000 is passed on every call except after a successful receipt, which passes 0.
     */
    private fun updateSpriteCornerValue(value: Long = 5000) {
        mHandler.post {
            viewController.updateCorner(redpackStack.size, value)
        }
    }

    fun isRevDialogShowing(): Boolean {
        return viewController.isShowing()
    }

    // 显示红包领取页面
    fun showRedpackRevDialog() {
        // 窗口显示中
        if (dialogShowing) {
            return
        }
        // Set before the request and cleared in both outcomes, so taps during a load are ignored.
        dialogShowing = true
        // peek leaves the packet on the stack; it is removed only when its loaded state is not
        // OPENABLE.
        val redpackSimpleData = redpackStack.peek()
        showTargetRedpackRevDialog(redpackSimpleData)
    }

    fun showTargetRedpackRevDialog(redpackSimpleData: RedpackSimpleData) {
        if (processing) {
            // Clearing it here too keeps a refused tap from blocking later taps.
            dialogShowing = false
            toast("正在处理其他红包，请稍候")
            return
        }
        viewController.showLoading()
        //发送请求，根据请求处理弹窗和拆开红包
        scope.launch {
            runCatching {
                dataManager.getRedpackState(redpackSimpleData)
            }.onSuccess { data ->
                data?.let {
                    viewController.showRevDialog(
                        redpackSimpleData,
                        dataManager.getCachedSenderData(redpackSimpleData),
                        dataManager.getCachedOrderId(redpackSimpleData),
                        data,
                        ::revRedpack,
                        ::checkRedpackDetail
                    )
                    // The dialog is still shown for such a packet, for example one reported
                    // AFTER_REV_OVER_TIME, and the packet is then dropped from the stack.
                    if (data.operateState != RedpackOperateState.OPENABLE &&
                        redpackStack.contains(redpackSimpleData)
                    ) {
                        redpackStack.remove(redpackSimpleData)
                        updateSpriteCornerValue()
                    }
                }
                // Runs even when the loaded state is null, in which case no dialog appears.
                viewController.dismissLoading()
                dialogShowing = false
            }.onFailure {
                viewController.dismissLoading()
                toast("加载红包数据异常，请重试")
                dialogShowing = false
            }
        }
    }

    fun cacheRedpack(
        redpackSimpleData: RedpackSimpleData,
        redpackOrderId: String,
    ) {
        dataManager.saveOrderId(redpackSimpleData, redpackOrderId)
    }

    fun addRedpack(redpackSimpleData: RedpackSimpleData) {
        // Returns early only when no room is registered and the room is not live. Either one alone
        // lets the packet through.
        if (roomInfo == null && LiveComponentHelper.stateOf(liveContext).isStarted.value != true) {
            return
        }
        // Only the stack is checked; a duplicate found there makes error throw
        // IllegalStateException.
        if (redpackStack.contains(redpackSimpleData)) {
            error("红包重复，请检查")
        }
        // 处理中到达的红包先入队，处理完成后再压栈
        if (processing) {
            waitingQueue.offer(redpackSimpleData)
        } else {
            redpackStack.push(redpackSimpleData)
            updateSpriteCornerValue()
        }
    }

    fun getCurrentRevableRedpackList() {
        if (processing) {
            // Re-posts itself every 2000 ms on the main thread until the running load has cleared
            // processing.
            mHandler.postDelayed(::getCurrentRevableRedpackList, 2000)
            return
        }
        processing = true
        scope.launch {
            runCatching {
                dataManager.getRevableRedpackList()
            }.onSuccess { response ->
                response?.let {
                    // A nonzero code shows a toast and adds nothing; the queue is still flushed
                    // below.
                    if (it.code != 0) {
                        toast("请求失败")
                    } else {
                        it.data?.let { list ->
                            if (list.isNotEmpty()) {
                                // Walks the list from its end so the first item is pushed last and
                                // sits on top: [A, B, C] gives top A.
                                for (i in list.size - 1 downTo 0) {
                                    val item = list[i]
                                    item.redpackId?.let { redpackId ->
                                        val redpackSimpleData = RedpackSimpleData(
                                            redpackId,
                                            roomInfo?.appId ?: error("直播间信息不能为空"),
                                            roomInfo?.aliveId ?: error("直播间信息不能为空"),
                                        )
                                        redpackStack.push(redpackSimpleData)
                                        dataManager.saveSenderData(
                                            redpackSimpleData, RedpackSenderData(
                                                item.nickname ?: "",
                                                item.avatar ?: "",
                                                item.wish?.let { wish ->
                                                    if (wish.length <= 25) {
                                                        wish
                                                    } else {
                                                        wish.substring(0, 25)
                                                    }
                                                } ?: "",
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // Both outcomes end in flushQueue, which is what clears processing.
                flushQueue()
            }.onFailure {
                toast("请求红包异常，请重试")
                flushQueue()
            }
        }
    }

    fun showErrorToast(error: String?) {
        // Loading is hidden even when error is null, in which case no toast appears.
        hideLoading()
        if (error != null) {
            toast(error)
        }
    }

    fun showSenderInfo(redpackSimpleData: RedpackSimpleData) {
        val cachedSenderData = dataManager.getCachedSenderData(redpackSimpleData)
        // Does nothing when no sender data was cached for the packet.
        cachedSenderData?.let { data -> viewController.showSenderData(redpackSimpleData, data) }
    }

    fun revRedpack(
        redpackSimpleData: RedpackSimpleData,
        callFragBack: RevRedpackDialogCallback,
        orderId: String,
    ) {
        // Refused with a toast while the list load runs, as in checkRedpackDetail.
        if (processing) {
            toast("正在处理其他红包，请稍候")
            return
        }
        scope.launch {
            dataManager.getRevResult(
                redpackSimpleData,
                orderId,
                callFragBack,
                object : RedpackResultCallback {
                    override fun onStart() {
                    }

                    override fun onSuccess() {
                        // Removes the packet only if it is still present, then refreshes the badge
                        // with 0 instead of the default 5000.
                        if (redpackStack.contains(redpackSimpleData)) {
                            redpackStack.remove(redpackSimpleData)
                            updateSpriteCornerValue(0)
                        }
                    }
                },
            )
        }
    }

    fun checkRedpackDetail(
        redpackSimpleData: RedpackSimpleData,
        callback: CheckRedpackInfoDetailCallback,
    ) {
        if (processing) {
            toast("正在处理其他红包，请稍候")
            return
        }
        scope.launch {
            dataManager.getRevListDetail(redpackSimpleData, callback)
        }
    }

    fun appearEmptyRedpack(redpackSimpleData: RedpackSimpleData) {
        // Called for a packet found empty before it was opened: it leaves the stack, and
        // BEFORE_REV_EMPTY is recorded for it in the data manager.
        if (redpackStack.contains(redpackSimpleData)) {
            redpackStack.remove(redpackSimpleData)
            updateSpriteCornerValue()
        }
        scope.launch(Dispatchers.Main) {
            dataManager.update(redpackSimpleData, RedpackOperateState.BEFORE_REV_EMPTY)
        }
    }

    fun cacheSenderData(redpackSimpleData: RedpackSimpleData, GalmeNixRedpackSenderData: RedpackSenderData) {
        // Stores the sender data under the packet so that queryRedpackData, showSenderInfo and the
        // receive dialog can read it later.
        dataManager.saveSenderData(redpackSimpleData, GalmeNixRedpackSenderData)
    }

    /** The packet the sprite opens next, or "" when none waits. */
    fun redpackId(): String = redpackStack.lastOrNull()?.redpackId.orEmpty()

    fun getRoomId(): String {
        // Throws IllegalStateException when roomInfo is null, for example after init failed to
        // read it.
        return roomInfo?.roomId ?: error("直播间信息不能为空")
    }
}
