/*
 * Keeps shared visibility flags for a floating mini window and turns the stored current-resource
 * info into a course jump through the common router. jumpToCourse reads FendeVikStore on each
 * call, then builds the course metadata and the per-type audio, video, class and live options.
 * When the router calls back, it runs the caller's finish hook and then hides the window if the
 * resource type is unsupported. show() is the only code here that sets both flags back to true.
 * The flags use postValue, so they can be changed from any thread and observers see the change
 * later, on the main thread.
 */
package com.valvoza.student.ui.fendevik.client

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.AudioOptions
import com.valvoza.app.ui.common.api.service.CourseMetadata
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.VideoOptions
import com.valvoza.app.ui.common.api.service.createCourseMetadata
import com.valvoza.app.ui.common.api.service.createParentCourseMetadata
import com.valvoza.app.ui.common.api.service.createVideoOptions
import com.valvoza.base.tools.collections.takeAround
import com.valvoza.student.ui.audio.api.audioResourceId
import com.valvoza.student.ui.fendevik.api.data.AudioParentInfo
import com.valvoza.student.ui.fendevik.api.data.CurrentInfo
import com.valvoza.student.ui.fendevik.api.data.FendeVikInfo
import com.valvoza.student.ui.fendevik.api.data.VideoParentInfo
import com.valvoza.student.ui.fendevik.api.data.isFendeVik
import com.valvoza.student.ui.fendevik.FendeVikStore

object MiniFloatingWin {

    /**
     * Whether the whole mini window should show; it starts true, and checkVisibility can only
     * clear it.
     */
    val windowVisible = MutableLiveData(true)

    /**
     * Whether the floating part should show; it starts true and always changes together with
     * windowVisible in this object.
     */
    val floatVisible = MutableLiveData(true)

    val fendeVikInfoLiveData = MutableLiveData<FendeVikInfo?>()

    /**
     * Only hides and never re-shows. For example, type 5 is not in the list, so both flags go to
     * false, while type 35 leaves them as they are.
     */
    private fun checkVisibility(info: CurrentInfo) {
        // audio, video, class course, image-text, live
        val supports = arrayOf(2, 3, 35, 1, 4)
        if (info.resourceType !in supports) {
            windowVisible.postValue(false)
            floatVisible.postValue(false)
        }
    }

    /**
     * Types 2, 3 and 4 build parent-aware metadata from their own parent info. Any other type,
     * including 1 and 35, gets plain metadata without parent ids.
     */
    private fun FendeVikInfo.toCourseMetadata(): CourseMetadata = when (currentInfo.resourceType) {
        // For audio, the top-parent title and url go as null, because only the live branch
        // supplies them.
        2 -> {
            val parent = audioParentInfo
            with(currentInfo) {
                createParentCourseMetadata(
                    appId,
                    contentAppId,
                    cUserId,
                    resourceId,
                    resourceType,
                    resourceTitle,
                    resourceImg,
                    jumpUrl,
                    parent?.commonParentInfo?.parentId,
                    parent?.commonParentInfo?.parentType,
                    parent?.commonParentInfo?.topParentId,
                    parent?.commonParentInfo?.topParentType,
                    null,
                    null
                )
            }
        }

        3 -> {
            val parent = videoParentInfo
            with(currentInfo) {
                createParentCourseMetadata(
                    appId,
                    contentAppId,
                    cUserId,
                    resourceId,
                    resourceType,
                    resourceTitle,
                    resourceImg,
                    jumpUrl,
                    parent?.commonParentInfo?.parentId,
                    parent?.commonParentInfo?.parentType,
                    parent?.commonParentInfo?.topParentId,
                    parent?.commonParentInfo?.topParentType,
                    null,
                    null
                )
            }
        }

        // Live is the only branch that passes the top parent's title and url. All four parent
        // fields become null when liveParentInfo is absent.
        4 -> {
            val parent = liveParentInfo
            with(currentInfo) {
                createParentCourseMetadata(
                    appId,
                    contentAppId,
                    cUserId,
                    resourceId,
                    resourceType,
                    resourceTitle,
                    resourceImg,
                    jumpUrl,
                    parent?.commonParentInfo?.parentId,
                    parent?.commonParentInfo?.parentType,
                    parent?.commonParentInfo?.topParentId,
                    parent?.commonParentInfo?.topParentType,
                    parent?.topParentTitle,
                    parent?.topParentUrl
                )
            }
        }

        else -> {
            with(currentInfo) {
                createCourseMetadata(
                    appId,
                    contentAppId,
                    cUserId,
                    resourceId,
                    resourceType,
                    resourceTitle,
                    resourceImg,
                    jumpUrl
                )
            }
        }
    }

    /** The floating window's tap: the same jump as the card's, without loading callbacks. */
    fun openFendeVik() = jumpToCourse()

    /**
     * Undoes a hide done by checkVisibility; both values are posted, so they are not visible to
     * observers at once.
     */
    fun show() {
        windowVisible.postValue(true)
        floatVisible.postValue(true)
    }

    /**
     * Read fresh from the store on each access and never cached here, so a jump always uses the
     * latest stored info.
     */
    val fendeVikInfo: FendeVikInfo? get() = FendeVikStore.getInfo()

    /**
     * Maps numeric resource type codes to display labels. Codes without an entry, such as 12, have
     * no label.
     */
    val resourceTypeNames: Map<Int, String> = mapOf(
        0 to "全部",
        1 to "图文",
        2 to "音频",
        3 to "视频",
        4 to "直播",
        5 to "会员",
        6 to "专栏",
        7 to "圈子",
        8 to "大专栏",
        9 to "活动",
        10 to "问答",
        11 to "作业",
        13 to "表单",
        16 to "打卡",
        20 to "电子书",
        25 to "训练营",
        27 to "考试",
        29 to "线下课",
        34 to "练习",
        45 to "AI互动课",
        35 to "班课",
        50 to "训练营pro",
        82 to "课堂互动"
    )

    /**
     * Builds audio playback options around the current track. Missing flags default to not
     * composite, no pause allowed and jump to details.
     */
    private fun AudioParentInfo.toAudioOptions(resourceId: String?): AudioOptions? {
        // A null or empty playlist yields no audio options at all, rather than an empty list.
        if (audioList.isNullOrEmpty()) return null
        // Passes the playlist, 5 and a predicate that matches the entry whose audioResourceId
        // equals the current resourceId.
        return AudioOptions(
            takeAround(audioList!!, 5) { audioResourceId(it) == resourceId },
            order,
            isCompositeColumn ?: false,
            pauseAllowed ?: false,
            jumpToDetails ?: true
        )
    }

    /**
     * Passes the video parent's second-level flag and its list unchanged.
     */
    private fun VideoParentInfo.toVideoOptions(): VideoOptions {
        return createVideoOptions(isSecondLevel, videoList)
    }

    /**
     * The start and finish hooks are optional, so openFendeVik can reuse this method without any
     * loading UI.
     */
    fun jumpToCourse(start: (() -> Unit)? = null, finish: (() -> Unit)? = null) {
        // With no stored info the method returns at once, and neither start nor finish is invoked.
        val fendeVikInfo = fendeVikInfo ?: return
        val currentInfo = fendeVikInfo.currentInfo
        // start runs before the router call, so a loading state can show while the jump is in
        // progress.
        start?.invoke()
        // fromCache is true when either the audio or the video parent marks it. Both outcomes run
        // finish before the visibility check.
        // The card is tapped from a view: the router opens the course over the top activity.
        CommonUIApi.router?.jumpToCourse(
            activity = ActivityUtils.getTopActivity(),
            course = fendeVikInfo.toCourseMetadata(),
            options = JumpToCourseOptions(
                autoPlay = false,
                audioOptions = fendeVikInfo.audioParentInfo?.toAudioOptions(currentInfo.resourceId),
                videoOptions = fendeVikInfo.videoParentInfo?.toVideoOptions(),
                bigClassOptions = fendeVikInfo.bigClassInfo,
                downloadedLiveOptions = fendeVikInfo.downloadedLiveInfo,
                fromCache = fendeVikInfo.audioParentInfo?.isFromCache == true ||
                    fendeVikInfo.videoParentInfo?.fromCache == true,
                fendeVik = isFendeVik(fendeVikInfo)
            ),
            onError = {
                finish?.invoke()
                checkVisibility(currentInfo)
            },
            onDone = {
                finish?.invoke()
                checkVisibility(currentInfo)
            }
        )
    }
}
