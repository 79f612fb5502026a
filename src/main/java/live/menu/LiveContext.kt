/*
 * Holds the fixed inputs of a live session plus room state that is filled in later. roomId and
 * courseId only have values after updateLiveInfo has copied them from a MarketingState. Before
 * that, reading either goes to throwIllegalState.
 */
package live.menu

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.marketing.item.MarketingState
import app.galmenix.plugin.LiveComponentState
import app.util.exception.throwIllegalState
import com.valvoza.app.observer.LiveIM
import com.valvoza.app.observer.LivePlayer
import com.valvoza.app.observer.LiveRemoteConfigMgr
import com.valvoza.teacher.ui.galmenix.pusher.GalmeNixPushConfigs

/**
 * 直播的上下文，包含直播相关的数据
 */
class LiveContext(
    val portrait: Boolean,
    val appId: String,
    val aliveId: String,
    val activity: FragmentActivity,
    val livePlayer: LivePlayer,
    val liveIM: LiveIM,
    val liveRemoteConfig: LiveRemoteConfigMgr
) {

    /**
     * 当前直播间信息，必须正确才能使用
     */
    private var roomIdOrNull: String? = null

    private var courseIdOrNull: String? = null

    var started = false

    /**
     * This receives this while construction is still running. Properties declared below it, such
     * as state, are not yet set when GalmeNixPushConfigs is built.
     */
    val pushConfigs = GalmeNixPushConfigs(this)

    val state = LiveComponentState()

    /**
     * Both context and lifecycleOwner return the same activity, seen through two interfaces that
     * FragmentActivity implements.
     */
    val context: Context
        get() = activity

    val lifecycleOwner: LifecycleOwner
        get() = activity

    val roomId: String
        get() = roomIdOrNull ?: throwIllegalState("获取直播间信息失败")

    val courseId: String
        get() = courseIdOrNull ?: throwIllegalState("获取直播间信息失败")

    /**
     * 更新直播间信息
     */
    fun updateLiveInfo(info: MarketingState) {
        // Each call overwrites both ids, so a later MarketingState replaces the room and course
        // taken from an earlier one.
        roomIdOrNull = info.config.roomId
        courseIdOrNull = info.config.courseId
    }
}
