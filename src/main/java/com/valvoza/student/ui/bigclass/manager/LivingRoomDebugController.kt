/*
 * Drives two debug panels for a live class room: a video panel showing real-time call statistics
 * and a log panel showing room ids plus appended log lines. The host first inflates each panel
 * from its ViewStub through the init methods, which configure the RecyclerViews with empty
 * adapters and start hidden. The toggle methods then switch visibility, and only one panel is
 * shown at a time. Incoming statistics and log lines are rendered only while their panel is
 * visible. The lifecycle observer stops the frame monitor and clears the init flags when the owner
 * is destroyed.
 */
package com.valvoza.student.ui.bigclass.manager

import android.annotation.SuppressLint
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.tencent.trtc.TRTCStatistics
import app.log.logInfoTagged
import com.valvoza.base.tools.ext.adapter
import com.valvoza.base.tools.ext.bind
import app.ext2.hide
import com.valvoza.base.tools.ext.linear
import app.ext2.onClick
import app.ext2.show
import com.valvoza.base.tools.ext.spacing
import ui.dpFloatToPx
import ui.getColor
import com.valvoza.student.ui.bigclass.R
import app.bigclass.room.RoomInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.blankj.utilcode.util.DeviceUtils
import app.ext2.copyText
import app.torvotra.model.auth.FrameRateMonitor
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.append

/**
 * des:debug面板管理
 *
 */


class LivingRoomDebugController(lifecycleOwner: LifecycleOwner) : DefaultLifecycleObserver {

    /**
     * Both containers stay null until the matching init method inflates them, and the non-null
     * getters below require that to have happened first.
     */
    private var mVideoContainer: View? = null
    private var mLogContainer: View? = null
    private val mFpsCall: FrameRateMonitor = FrameRateMonitor()
    /**
     * These flags ensure that each ViewStub is inflated at most once. onDestroy clears them.
     */
    private val initVideoFired: AtomicBoolean = AtomicBoolean(false)
    private val initLogFired: AtomicBoolean = AtomicBoolean(false)
    init {
        // Registration is what makes onDestroy run, which stops the frame monitor.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private var mScope: CoroutineScope = lifecycleOwner.lifecycleScope

    private val mLogView: View get() = mLogContainer!!

    /**
     * This is re-read from LivePresenter on every access, so it always reflects the current
     * session's room.
     */
    private val mRoomInfo: RoomInfo get() = LivePresenter.LiveSessionHolder.currentRoomInfo()

    private val mVideoView: View get() = mVideoContainer!!

    private fun initLogView() {
        mLogView.hide()
        // The copy button copies whatever room-info text setRoomInfo last wrote.
        mLogView.findViewById<TextView>(R.id.copy).onClick {
            val text = mLogView.findViewById<TextView>(R.id.infoLayout).text.toString()
            text.copyText()
        }
        val logRecycler = mLogView.findViewById<RecyclerView>(R.id.logLayout)
        // The list starts empty, and later lines are appended one at a time by setRoomLogList.
        logRecycler.linear().spacing(0, 2f.dpFloatToPx()).bind(mutableListOf<String>(), R.layout.bigclass_item_layout_debug) { holder, item, position ->
            holder.setText(R.id.tv, item)
        }
    }

    private fun initVideoView() {
        mVideoView.hide()
        val pushRecycler = mVideoView.findViewById<RecyclerView>(R.id.pushLayout)
        // The items are CharSequence rather than String so the colour spans built in setPush and
        // setPull survive binding.
        pushRecycler.linear().spacing(0, 2f.dpFloatToPx()).bind(mutableListOf<CharSequence>(), R.layout.bigclass_item_layout_debug) { holder, item, position ->
            holder.getView<TextView>(R.id.tv).text = item
        }
        val pullRecycler = mVideoView.findViewById<RecyclerView>(R.id.pullLayout)
        pullRecycler.linear().spacing(0, 2f.dpFloatToPx()).bind(mutableListOf<CharSequence>(), R.layout.bigclass_item_layout_debug) { holder, item, position ->
            holder.getView<TextView>(R.id.tv).text = item
        }
    }

    /**
     * The device model, network loss, RTT and CPU come from TRTC, while frame rate and memory come
     * from the local monitor.
     */
    private fun setOverview(data: TRTCStatistics) {
        mVideoView.findViewById<TextView>(R.id.totalLayout).text =
            "${DeviceUtils.getManufacturer()} ${DeviceUtils.getModel()}\n" +
            "上行丢包率:${data.upLoss}%,下行丢包率:${data.downLoss}%,延迟:${data.rtt}ms\n" +
            "AppCpu占用:${data.appCpu}%,App帧率:${mFpsCall.getHalfFrameCount()},App内存占用:${mFpsCall.getMemoryUsageMb()}M\n" +
            "SystemCpu:${data.systemCpu}%"
        // Resetting after the read makes each stats tick show the frames counted since the
        // previous tick.
        mFpsCall.resetFrameCount()
    }

    @SuppressLint("SetTextI18n")
    private fun setPull(data: TRTCStatistics) {
        val pullList = mutableListOf<CharSequence>()
        // A remote stream whose userId has no member entry is skipped entirely. For example, 3
        // remote streams with 1 unknown user give 2 rows.
        data.remoteArray.forEach {
            val userInfo = MemberDataController.getMemberInfo(it.userId)
            if (userInfo != null) {
                pullList += buildSpannedString {
                    append("[${userInfo.terminal.label()}] ${userInfo.nickname}(${userInfo.userId}) ")
                    append("${getPicture(it.streamType)} ")
                    append("大小:${it.width}*${it.height} ")
                    append("丢包率:${it.finalLoss}% ")
                    append("帧率:${it.frameRate} ")
                    // A zero bitrate is painted yellow and anything else green, so a stalled track
                    // stands out.
                    append(
                        "视频:${it.videoBitrate}Kbps ",
                        ForegroundColorSpan(
                            getColor(if (it.videoBitrate == 0) R.color.appc_yellow else R.color.appc_green)
                        )
                    )
                    append(
                        "音频:${it.audioSampleRate}Hz ${it.audioBitrate}Kbps",
                        ForegroundColorSpan(
                            getColor(if (it.audioBitrate == 0) R.color.appc_yellow else R.color.appc_green)
                        )
                    )
                }
            }
        }
        // The count shown is that of the rendered rows, not the size of remoteArray.
        mVideoView.findViewById<TextView>(R.id.pullLabel).text = "拉流(${pullList.size})"
        val pushRecycler = mVideoView.findViewById<RecyclerView>(R.id.pullLayout)
        pushRecycler.adapter().setNewData(pullList)
    }

    @SuppressLint("SetTextI18n")
    private fun setPush(data: TRTCStatistics) {
        val pushList = mutableListOf<CharSequence>()
        data.localArray.forEach {
            // Every local stream is labelled with the member info of the room's own userId, so a
            // camera stream and a sub stream share one name.
            val userInfo = MemberDataController.getMemberInfo(mRoomInfo.userId)
            if (userInfo != null) {
                pushList += buildSpannedString {
                    append("[${userInfo.terminal.label()}] ${userInfo.nickname}(${userInfo.userId}) ")
                    append("${getPicture(it.streamType)} ")
                    append("大小:${it.width}*${it.height} ")
                    append("帧率:${it.frameRate} ")
                    append(
                        "视频:${it.videoBitrate}Kbps ",
                        ForegroundColorSpan(
                            getColor(if (it.videoBitrate == 0) R.color.appc_yellow else R.color.appc_green)
                        )
                    )
                    append(
                        "音频:${it.audioSampleRate}Hz ${it.audioBitrate}Kbps",
                        ForegroundColorSpan(
                            getColor(if (it.audioBitrate == 0) R.color.appc_yellow else R.color.appc_green)
                        )
                    )
                }
            }
        }
        mVideoView.findViewById<TextView>(R.id.pushLabel).text = "推流(${pushList.size})"
        val pushRecycler = mVideoView.findViewById<RecyclerView>(R.id.pushLayout)
        // setNewData replaces the whole list on each tick instead of appending.
        pushRecycler.adapter().setNewData(pushList)
    }

    fun toggleVideoView() {
        // Showing one panel always hides the log panel, and the null-safe call tolerates a log
        // panel that was never inflated.
        if (mVideoView.isVisible) mVideoView.hide() else mVideoView.show()
        mLogContainer?.hide()
        // The frame monitor runs only while the video panel is visible.
        if (mVideoView.isVisible) {
            mFpsCall.start()
        } else {
            mFpsCall.stop()
        }
    }

    /**
     * The values 0, 1 and 2 map to the TRTC big, small and sub stream types, and any other value
     * gets the unknown label.
     */
    private fun getPicture(type: Int): String {
        return when (type) {
            0 -> "大画面"
            1 -> "小画面"
            2 -> "辅路画面"
            else -> "未知画面"
        }
    }

    private fun setRoomInfo() {
        val roomInfo = "sdk_id:${mRoomInfo.SdkId}\n" +
                "app_id:${mRoomInfo.lessonBelongAppId}\n" +
                "room_id:${mRoomInfo.roomId}\n" +
                "user_id:${mRoomInfo.userId}\n" +
                "teacher_id:${mRoomInfo.teacherId}"
        // The same text also goes to the app log, tagged "---roomInfo", each time the panel is
        // toggled.
        logInfoTagged(roomInfo, "---roomInfo")
        mLogView.findViewById<TextView>(R.id.infoLayout).text = roomInfo
    }

    fun toggleLogView() {
        if (mLogView.isVisible) mLogView.hide() else mLogView.show()
        mVideoContainer?.hide()
        // This runs on every toggle, including when the panel is being hidden.
        setRoomInfo()
    }

    private fun setRoomLogList(log: String) {
        val logRecycler = mLogView.findViewById<RecyclerView>(R.id.logLayout)
        logRecycler.adapter().addData(log)
    }

    fun appendLogViewLog(context: String){
        // Lines arriving while the panel is hidden or not yet inflated are dropped, not buffered.
        if (mLogContainer != null && mLogContainer!!.isVisible){
            setRoomLogList(context)
        }
    }

    fun appendVideoLog(s: TRTCStatistics){
        // Statistics are rendered only while the panel is visible, so a hidden panel costs nothing
        // per tick.
        if (mVideoContainer != null && mVideoContainer!!.isVisible){
            setOverview(s)
            setPush(s)
            setPull(s)
        }
    }

    fun initLogViewIfAbsent(layout_debug_room: ViewStub?) {
        // compareAndSet lets only the first caller inflate. The stub must be non-null, because
        // initLogView dereferences the container.
        if (initLogFired.compareAndSet(false, true)) {
            mLogContainer = layout_debug_room?.inflate()
            initLogView()
        }
    }

    fun initVideoViewIfAbsent(layout_debug_video: ViewStub?) {
        // This follows the same single-inflate rule as the log panel, and the stub must likewise
        // be non-null.
        if (initVideoFired.compareAndSet(false, true)) {
            mVideoContainer = layout_debug_video?.inflate()
            initVideoView()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The observer is removed first so that no further lifecycle callbacks arrive. The monitor
        // is then stopped, and the flags are reset so that a later init call inflates again.
        owner.lifecycle.removeObserver(this)
        mFpsCall.stop()
        initVideoFired.set(false)
        initLogFired.set(false)
    }
}
