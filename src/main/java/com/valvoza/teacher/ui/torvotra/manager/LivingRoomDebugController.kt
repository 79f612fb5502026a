/*
 * Runs two debug overlays for a live room: a video statistics panel and a room info and log panel,
 * each inflated once from a ViewStub. Showing either panel hides the other. TRTC statistics passed
 * to appendVideoLog become an overview text plus push and pull lists, and strings passed to
 * appendLogViewLog are appended to a log list, but only while the matching panel is inflated and
 * visible. The controller observes the owner's lifecycle, and onDestroy stops frame monitoring and
 * clears the inflate flags. The initViewIfAbsent methods must run before the toggles, which
 * dereference the containers with !!.
 */
package com.valvoza.teacher.ui.torvotra.manager

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.tencent.teduboard.TEduBoardController
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.blankj.utilcode.util.DeviceUtils
import app.log.logInfoTagged
import com.valvoza.base.tools.ext.addDivider
import com.valvoza.base.tools.ext.bind
import app.ext2.hide
import com.valvoza.base.tools.ext.linearLayout
import app.ext2.onClick
import com.valvoza.base.tools.ext.adapter
import app.ext2.show
import com.blankj.utilcode.util.ClipboardUtils
import app.torvotra.model.auth.FrameRateMonitor
import app.bigclass.room2.RoomInfo
import ui.dpFloatToPx
import ui.getColor
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean
import org.jetbrains.anko.append

class LivingRoomDebugController(
    lifecycleOwner: LifecycleOwner,
) : DefaultLifecycleObserver {
    private val mScope: CoroutineScope
    private var mVideoContainer: View? = null
    /**
     * Throws NullPointerException while the container is still null, so every private method that
     * uses it assumes the panel was inflated.
     */
    private val mVideoView get() = mVideoContainer!!
    private val mFpsCall: FrameRateMonitor = FrameRateMonitor()
    /**
     * Guards the single inflate, because a ViewStub can be inflated only once and a second
     * inflate() call throws.
     */
    private val initVideoFired = AtomicBoolean(false)

    private var mLogContainer: View? = null
    private val mLogView get() = mLogContainer!!
    private val initLogFired = AtomicBoolean(false)

    /**
     * Registering here is paired with removeObserver in onDestroy.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        mScope = lifecycleOwner.lifecycleScope
    }

    /**
     * Flips the video panel and always hides the log panel. The frame monitor runs only while the
     * video panel is shown, so hiding it stops frame counting.
     */
    fun toggleVideoView() {
        if (mVideoView.visibility == View.VISIBLE) mVideoView.hide() else mVideoView.show()
        mLogContainer?.hide()
        // Reads visibility after the flip, so start() follows a show and stop() follows a hide.
        if (mVideoView.visibility == View.VISIBLE) {
            mFpsCall.start()
        } else {
            mFpsCall.stop()
        }
    }

    /**
     * Refreshes the room info text on every call, including the call that hides the panel.
     */
    fun toggleLogView() {
        if (mLogView.visibility == View.VISIBLE) mLogView.hide() else mLogView.show()
        mVideoContainer?.hide()
        setRoomInfo()

    }

    fun initVideoViewIfAbsent(layout_debug_video: ViewStub?) {
        // The flag is set before inflating, so later calls do nothing until onDestroy resets it,
        // even if the stub was null.
        if (initVideoFired.compareAndSet(false, true)) {
            mVideoContainer = layout_debug_video?.inflate()
            initVideoView()
        }
    }

    fun initLogViewIfAbsent(layout_debug_room: ViewStub?) {
        if (initLogFired.compareAndSet(false, true)) {
            mLogContainer = layout_debug_room?.inflate()
            initLogView()
        }
    }

    /**
     * The panel starts hidden. The copy button puts the current room info text on the clipboard.
     * The log list starts empty and grows only through setRoomLogList.
     */
    private fun initLogView() {
        mLogView.hide()
        mLogView.findViewById<TextView>(R.id.copy).onClick {
            val infoLayout = mLogView.findViewById<TextView>(R.id.infoLayout).text.toString()
            ClipboardUtils.copyText(infoLayout)
        }
        mLogView.findViewById<RecyclerView>(R.id.logLayout).let {
            it.linearLayout()
                .addDivider(0, dpFloatToPx(2f))
        }.bind(mutableListOf<String>(), R.layout.torvotra_item_layout_debug) { h, item, _ ->
            h.setText(R.id.tv, item)
        }
    }

    /**
     * Both lists start empty and hidden. setPush and setPull replace their contents on each
     * statistics update.
     */
    private fun initVideoView() {
        mVideoView.hide()
        mVideoView.findViewById<RecyclerView>(R.id.pushLayout).let { rc ->
            rc.linearLayout().addDivider(0, dpFloatToPx(2f))
        }.bind(
            mutableListOf<CharSequence>(),
            R.layout.torvotra_item_layout_debug
        ) { ViewHolder, CharSequence, i ->
            ViewHolder.getView<TextView>(R.id.tv).text = CharSequence
        }

        mVideoView.findViewById<RecyclerView>(R.id.pullLayout).let { rc ->
            rc.linearLayout().addDivider(0, dpFloatToPx(2f))
        }.bind(
            mutableListOf<CharSequence>(),
            R.layout.torvotra_item_layout_debug
        ) { ViewHolder, TxDebugListItem, i ->
            ViewHolder.getView<TextView>(R.id.tv).text = TxDebugListItem
        }
    }

    /**
     * Calls LivePresenter.getRoomInfo on every access, so setRoomInfo fetches it once per field it
     * prints.
     */
    private val mRoomInfo: RoomInfo
        get() = LivePresenter.getRoomInfo()

    private fun setRoomInfo() {
        // Builds one key:value pair per line after a leading "android" line, for example
        // "room_id:" followed by the room id, and ends with the whiteboard and TRTC SDK versions.
        val sb = StringBuilder()
            .append("android")
            .append(LINE_SPLIT)
            .append("sdk_id:")
            .append(mRoomInfo.sdkId)
            .append(LINE_SPLIT)
            .append("app_id:")
            .append(mRoomInfo.lessonBelongAppId)
            .append(LINE_SPLIT)
            .append("room_id:")
            .append(mRoomInfo.roomId)
            .append(LINE_SPLIT)
            .append("user_id:")
            .append(mRoomInfo.userId)
            .append(LINE_SPLIT)
            .append("teacher_id:")
            .append(mRoomInfo.teacherId)
            .append(LINE_SPLIT)
            .append("TEduBoard_sdk_version:")
            .append(TEduBoardController.getVersion())
            .append(LINE_SPLIT)
            .append("TRTC_sdk_version:")
            .append(TRTCCloud.getSDKVersion())
            .toString().apply {
                // apply returns the string unchanged, so the text is logged under "---roomInfo"
                // and then shown.
                this.logInfoTagged("---roomInfo")
            }
        mLogView.findViewById<TextView>(R.id.infoLayout).text = sb
    }

    private fun setRoomLogList(log: String) {
        mLogView.findViewById<RecyclerView>(R.id.logLayout).adapter().addData(
            log
        )
    }

    /**
     * Shows four lines: the Android version, up and down loss with rtt, app CPU with the monitor's
     * frame and memory figures, and system CPU.
     */
    private fun setOverview(s: TRTCStatistics) {
        ("Android ${DeviceUtils.getSDKVersionName()}\n" +
                "上行丢包率:${s.upLoss}%,下行丢包率:${s.downLoss}%,延迟:${s.rtt}ms\n" +
                "AppCpu占用:${s.appCpu}%,App帧率:${mFpsCall.getHalfFrameCount()},App内存占用:${mFpsCall.getMemoryUsageMb()}M\n" +
                "SystemCpu:${s.systemCpu}%").apply {
                    val text = mVideoView.findViewById<TextView>(R.id.totalLayout)
                    text.text = this
                }
        // Resets after reading, so each overview reports frames counted since the previous
        // statistics update.
        mFpsCall.resetFrameCount()
    }

    @SuppressLint("SetTextI18n")
    private fun setPush(s: TRTCStatistics) {
        val mPushList = ArrayList<CharSequence>()
        // Each local stream is labelled with the signed-in user, looked up by mRoomInfo.userId
        // rather than from the stat itself. If that user is not found, the stream is skipped.
        for (localStat in s.localArray) {
            val find: UserInfo = MemberDataController
                .findUserByUserId(mRoomInfo.userId) ?: continue
            // Each bitrate is yellow when it is 0 and green otherwise. For example, a camera with
            // no audio shows "音频:…0Kbps" in yellow.
            SpannableStringBuilder().apply {
                //name
                append("[${find.terminal.label()}] ${find.nickname}(${find.userId}) ")
                //type
                append(getPicture(localStat.streamType) + ' ')
                //大小
                append("大小:${localStat.width}*${localStat.height} ")
                //帧率
                append("帧率:${localStat.frameRate} ")
                //视频码率
                this.append("视频:${localStat.videoBitrate}Kbps ",
                    ForegroundColorSpan(
                        getColor(if (localStat.videoBitrate == 0) R.color.appc_yellow else R.color.appc_green)
                    ))
                //音频码率
                this.append("音频:${localStat.audioSampleRate}Hz ${localStat.audioBitrate}Kbps",
                    ForegroundColorSpan(
                        getColor(if (localStat.audioBitrate == 0) R.color.appc_yellow else R.color.appc_green)
                    ))
                // Copies the builder's text and spans into an immutable SpannedString for the
                // list.
                mPushList.add(SpannedString(this))
            }

        }
        // The count covers only rendered rows. For example, two local streams with the user
        // missing give "推流(0)".
        mVideoView.findViewById<TextView>(R.id.pushLabel)
            .text = "推流(${mPushList.size})"
        // Replaces the whole push list, so rows from the last update are dropped.
        mVideoView.findViewById<RecyclerView>(R.id.pushLayout).adapter()
            .setNewData(
                mPushList
            )
    }

    @SuppressLint("SetTextI18n")
    private fun setPull(s: TRTCStatistics) {
        //-----拉流列表-----
        val mPullList = ArrayList<CharSequence>()
        // Remote rows look up the stream's own userId and add finalLoss. Streams from users
        // unknown to MemberDataController are left out of both the list and the count.
        for (remoteStat in s.remoteArray) {
            val find: UserInfo = MemberDataController
                .findUserByUserId(remoteStat.userId) ?: continue
            SpannableStringBuilder().apply {
                //name
                append("[${find.terminal.label()}] ${find.nickname}(${find.userId}) ")
                //type
                append(getPicture(remoteStat.streamType) + ' ')
                //大小
                append("大小:${remoteStat.width}*${remoteStat.height} ")
                //丢包率
                append("丢包率:${remoteStat.finalLoss}% ")
                //帧率
                append("帧率:${remoteStat.frameRate} ")
                //视频码率
                this.append("视频:${remoteStat.videoBitrate}Kbps ",
                    ForegroundColorSpan(
                        getColor(if (remoteStat.videoBitrate == 0) R.color.appc_yellow else R.color.appc_green)
                    ))
                //音频码率
                this.append("音频:${remoteStat.audioSampleRate}Hz ${remoteStat.audioBitrate}Kbps",
                    ForegroundColorSpan(
                        getColor(if (remoteStat.audioBitrate == 0) R.color.appc_yellow else R.color.appc_green)
                    ))
                mPullList.add(SpannedString(this))
            }
        }
        // Shows the number of remote rows rendered in this update.
        mVideoView.findViewById<TextView>(R.id.pullLabel)
            .text = "拉流(${mPullList.size})"
        mVideoView.findViewById<RecyclerView>(R.id.pullLayout).adapter()
            .setNewData(
                mPullList
            )
    }

    /**
     * Maps the three TRTC video stream types to labels. Any other value, for example a new SDK
     * constant, gets the unknown label.
     */
    private fun getPicture(streamType: Int): String {
        return when (streamType) {
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB -> "辅路画面"
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL -> "小画面"
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG -> "大画面"
            else -> "未知画面"
        }
    }

    companion object {
        private const val LINE_SPLIT = "\n"
    }

    /**
     * Adds nothing beyond the default behaviour.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * Stops the frame monitor and resets both flags, so new stubs can be inflated if the
     * controller is reused. The container references are kept.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
        mFpsCall.stop()
        initVideoFired.set(false)
        initLogFired.set(false)
    }

    /**
     * 视频数据
     */
    fun appendVideoLog(s: TRTCStatistics) {
        // Statistics that arrive while the panel is absent or hidden are dropped, not buffered.
        mVideoContainer?.let {
            if (it.visibility == View.VISIBLE) {
                setOverview(s)
                setPush(s)
                setPull(s)
            }
        }

    }

    /**
     * 日志
     */
    fun appendLogViewLog(context: String) {
        // Log lines that arrive while the log panel is absent or hidden are discarded, so the list
        // shows only lines received while it was visible.
        mLogContainer?.let {
            if (it.visibility == View.VISIBLE) {
                setRoomLogList(context)
            }
        }
    }
}
