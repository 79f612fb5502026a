/*
 * Shows a live room's header: the teacher avatar and title, a visitor count, either a running
 * start-time display or a broadcast state, and the network quality, and hides parts of it in
 * clear-screen mode. On being added, the panel first registers observers and click handlers, then
 * subscribes to group joins, then fills in room info. The visitor count is a single atomic total
 * that both the room's initial count and each join add to. Each change to that total is published
 * through LiveData that the scene observes. The two nested controllers turn a quality value or a
 * speed value into what their views show.
 */
package com.valvoza.teacher.ui.tlive.common.components

import app.galmenix.plugin.context.LiveContext

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import ui.getColor
import ui.getString
import ui.getStringArray
import app.core.base.util.time.formatDuration
import app.ext2.loadImage
import app.ext2.setOnClick
import app.core.base.util.view.setVisibility
import app.ext2.setVisible
import app.core.live.sdk.ui.meeting.components.isHost
import app.live.message3.LiveRoomInfo
import app.live.scene.SceneComponent
import app.core.live.sdk.ui.tlive.support.findClearScreenComponent
import app.core.live.sdk.ui.tlive.support.findIMComponent
import app.core.live.sdk.ui.tlive.support.findLiveComponent
import app.core.live.sdk.ui.tlive.support.findRoomInfo
import app.core.live.sdk.ui.tlive.support.requireLiveStateController
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.teacher.ui.tlive.R
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicInteger

/**
 * 直播信息面板
 * <p>
 * 1.封面&标题
 * 2.网络质量
 * 3.网速
 * 4.直播在线人数
 * 5.直播时长
 */
class LiveInfoPanel(private val rootView: View) : SceneComponent() {

    /**
     * Lazy, so the two quality views are looked up only when the first network-quality value
     * arrives.
     */
    private val networkQualityController by lazy {
        NetworkQualityController(
            levelView = rootView.findViewById(R.id.live_network_quality_level),
            labelView = rootView.findViewById(R.id.live_network_quality_desc)
        )
    }

    /**
     * Latest visitor total for display; the observer clamps negative values to zero.
     */
    private val visitCount: MutableLiveData<Int> = MutableLiveData()

    /**
     * Atomic because join callbacks and room-info setup both add to this total.
     */
    private val visitTotal = AtomicInteger()

    /**
     * initView runs first so the visitCount observer exists before any value is posted.
     */
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        initView(liveContext)
        initData()
        initRoomInfo(liveContext.findRoomInfo())
    }

    private fun initData() {
        // Without a message group or IM component no join listener is added, and the count shows
        // only the room's initial count.
        val groupId = liveContext.findRoomInfo()?.messageGroupId ?: return
        val imComponent = liveContext.findIMComponent() ?: return
        imComponent.addJoinGroupListener(groupId) {
            // postValue lets the listener call from any thread. Adds one to the running total,
            // which starts from the room's initial count.
            visitCount.postValue(visitTotal.incrementAndGet())
        }
    }

    private fun initRoomInfo(roomInfo: LiveRoomInfo?) {
        val infoLayout = rootView.findViewById<ConstraintLayout>(R.id.live_info_layout)
        // With no room info the whole layout is hidden and nothing else is filled in.
        infoLayout.setVisible(roomInfo != null)
        if (roomInfo == null) return
        val avatarView = rootView.findViewById<QMUIRadiusImageView2>(R.id.live_teacher_avatar)
        avatarView.loadImage(roomInfo.userAvatarUrl)
        val titleView = rootView.findViewById<TextView>(R.id.live_title)
        titleView.text = roomInfo.title

        // Adds to the total rather than setting it, so joins counted earlier are kept; for
        // example, 3 joins followed by an initial count of 120 posts 123.
        visitCount.postValue(visitTotal.addAndGet(roomInfo.initialViewCount))
    }

    private fun initView(liveContext: LiveContext) {
        // Asks the exit component to proceed, if one is registered; the button is hidden once the
        // live has started.
        rootView.findViewById<FrameLayout>(R.id.live_back).setOnClick {
            liveContext.getComponent(ExitRoomComponent::class)?.proceed()
        }

        liveContext.requireLiveStateController().isStarted.observe(scene) {
            rootView.findViewById<FrameLayout>(R.id.live_back).setVisible(!it)
        }

        visitCount.observe(scene) {
            rootView.findViewById<TextView>(R.id.live_visit_count).text = getString(R.string.galmenix_live_info_visit_count).format(it.coerceAtLeast(0))
        }

        // Hosts see a duration built from startTime, while other viewers see only whether the
        // broadcast has started.
        if (liveContext.isHost) {
            liveContext.requireLiveStateController().startTime.observe(scene) {
                // The value is divided by 1000 before formatting, so 65000 is passed on as 65.
                rootView.findViewById<TextView>(R.id.live_start_time).text = formatDuration(it / 1000, true)
            }
        } else {
            liveContext.requireLiveStateController().isStarted.observe(scene) {
                rootView.findViewById<TextView>(R.id.live_start_time).setText(
                    if (it) R.string.galmenix_live_state_broadcasting
                    else R.string.galmenix_live_state_not_started
                )
            }
        }

        // These observers are registered only when the matching component is present.
        liveContext.findLiveComponent()?.networkQuality?.observe(scene) {
            networkQualityController.updateNetworkQuality(it.quality)
        }

        liveContext.findClearScreenComponent()?.clearScreenState?.observe(scene) {
            onClearScreenChanged(it)
        }
    }

    /**
     * In clear-screen mode the title's maxEms shrinks from 6 to 1. The barrier's referenced ids
     * are emptied, so it no longer follows the title and visit-count views.
     */
    private fun onClearScreenChanged(clearScreen: Boolean) {
        rootView.findViewById<QMUIRadiusImageView2>(R.id.live_teacher_avatar).setVisible(!clearScreen)
        rootView.findViewById<TextView>(R.id.live_title).setVisibility(!clearScreen, false)
        rootView.findViewById<TextView>(R.id.live_title).maxEms = if (clearScreen) 1 else 6
        rootView.findViewById<ImageView>(R.id.live_network_quality_level).setVisibility(!clearScreen, false)
        rootView.findViewById<TextView>(R.id.live_network_quality_desc).setVisibility(!clearScreen, false)
        rootView.findViewById<Barrier>(R.id.title_barrage).referencedIds = if (clearScreen) {
            intArrayOf()
        } else {
            intArrayOf(R.id.live_title, R.id.live_visit_count)
        }
    }

    class NetworkQualityController(
        private val levelView: ImageView,
        private val labelView: TextView,
    ) {
        private val descArray = getStringArray(R.array.galmenix_network_quality_desc)

        fun updateNetworkQuality(quality: Int) {
            // The image level is held to 1..6; for example, 0 becomes 1 and 9 becomes 6.
            val qualityIndex = quality.coerceIn(1..6)
            levelView.setImageLevel(qualityIndex)
            // The description index is quality minus one, held within the array's indices. For
            // example, quality 1 shows the first entry, and quality 9 with six entries shows the
            // sixth.
            val descIndex = (quality - 1).coerceIn(0, descArray.lastIndex)
            labelView.text = descArray[descIndex]
        }
    }

    class SpeedController(private val speedView: TextView){
        /**
         * Thresholds are listed from high to low because the first one the speed reaches sets the
         * color.
         */
        private val speedLevels = listOf(
            100L to getColor(R.color.galmenix_speed_level_excellent),
            50L to getColor(R.color.galmenix_speed_level_normal),
            0L to getColor(R.color.galmenix_speed_level_bad),
        )

        /**
         * For example, 75 passes 100, fails it, then matches 50 and gets the normal color. A
         * negative speed matches no threshold and falls back to the last color.
         */
        private fun getSpeedColor(speed: Long): Int {
            for ((threshold, color) in speedLevels) {
                if (speed >= threshold) return color
            }
            return speedLevels.last().second
        }

        private fun formatSpeed(speed: Long): String {
            val fraction = speed.toFloat()
            val format = DecimalFormat("#0.0")
            // Speeds from 1024 up are shown in M, so 2048 gives "2.0M/s" and 512 gives "512.0K/s".
            return if (speed >= 1024) {
                format.format(fraction / 1024F) + "M/s"
            } else {
                format.format(fraction) + "K/s"
            }
        }

        /**
         * Sets the text and its color from the same speed value.
         */
        fun updateSpeed(speed: Long) {
            speedView.text = formatSpeed(speed)
            speedView.setTextColor(getSpeedColor(speed))
        }
    }
}
