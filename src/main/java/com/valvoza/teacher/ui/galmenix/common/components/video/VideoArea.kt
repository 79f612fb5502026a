/*
 * Arranges video slots inside a container holding two LinearLayout rows, keeping one VideoSlot per
 * unique user key in videoSlotKeyMap. layoutUsers is the main entry point: it splits users into
 * on-stage and off-stage lists, picks a row arrangement and a first-row limit from the on-stage
 * count, sizes the container to full size or 16:9, and attaches each slot to its row. Once added,
 * the component re-runs the sizing on activity layout changes and observes the media state's
 * volume map, highlighting the slot with the largest positive count when more than one slot
 * exists. A user swap takes two calls in order: setSrcUserId, then completeUserTransfer.
 */
package com.valvoza.teacher.ui.galmenix.common.components.video

import app.galmenix.plugin.context.BaseLiveComponent
import app.live.meeting.components.meetingController

import app.galmenix.scene.requireActivity

import com.valvoza.teacher.ui.galmenix.R

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ui.dp2px
import com.valvoza.base.tools.ext.doOnLayoutChange
import app.ext2.observeWith
import app.ext2.setHeight
import app.ext2.setSize
import app.ext2.setVisible
import app.ext2.setWidth
import com.valvoza.base.tools.view.removeFromParent
import com.valvoza.base.tools.view.setLinearWeight
import app.galmenix.plugin.context.LiveComponent2
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.model.LiveUser
import com.valvoza.teacher.ui.galmenix.meeting.model.LiveUserUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

class VideoArea(private val container: ViewGroup) : BaseLiveComponent() {
    private val layoutRow1: LinearLayout = container.findViewById(R.id.rowOne)
    private val layoutRow2: LinearLayout = container.findViewById(R.id.rowTwo)
    /**
     * Keyed by LiveUserUtils.uniqueUserId, so one slot view is reused across layoutUsers calls.
     * layoutUsers never removes entries; only removeSlots and clearSlots do.
     */
    private val videoSlotKeyMap = mutableMapOf<String, VideoSlot>()
    /**
     * The key of the highlighted slot, or null. It can point at a key with no slot, and
     * setVideoSlotKey then finds nothing to unhighlight.
     */
    private var videoSlotKey: String? = null
    /**
     * Toggle guard shared by setFullSizeOrNull (acts only on false→true) and setAspectRatio16x9
     * (acts only on true→false). Repeated calls in the same mode are ignored, so the 16:9 size is
     * measured only when switching away from full size. Starting at true means the first full-size
     * request does nothing.
     */
    private val isInitialState = AtomicBoolean(true)
    /**
     * Set by setSrcUserId and consumed once by completeUserTransfer.
     */
    private var srcUserId: String? = null
    /**
     * Written by layoutUsers and setSingleUserLayout; read by the layout-change callback in
     * onAdded.
     */
    private var isSingleUserVideoMode = true

    /**
     * 重置为默认布局，只显示第一行
     */
    private fun resetLayout() {
        showContainer(true, null, false, null)
    }

    /**
     * 设置为紧凑布局，第一行固定高度，第二行占满剩余空间
     */
    private fun setCompactLayout() {
        showContainer(true, dp2px(75), true, null)
    }

    /**
     * 移除指定key的视频
     */
    private fun removeVideoSlot(key: String) {
        val slotKey = videoSlotKeyMap.remove(key) ?: return
        slotKey.detach(this)
        // Highlighting needs at least two slots, so the highlight is cleared once one or none
        // remain. If the removed key was the active one and two or more remain, videoSlotKey still
        // names the removed key until the next update.
        if (videoSlotKeyMap.size <= 1) {
            setVideoSlotKey(null)
        }
    }

    /**
     * 设置当前活跃的视频slot的key
     */
    private fun setVideoSlotKey(newSlotKey: String?) {
        // Same-key calls return early, which avoids toggling the highlight off and on again.
        if (newSlotKey == videoSlotKey) {
            return
        }

        videoSlotKey?.let { currentKey ->
            videoSlotKeyMap[currentKey]?.setHighlighted(false)
        }

        videoSlotKey = newSlotKey
        newSlotKey?.let { key ->
            videoSlotKeyMap[key]?.setHighlighted(true)
        }
    }

    /**
     * 从容器中移除视频视图
     */
    fun removeFromParent(view: View) {
        val parent = view.parent
        // Views whose parent is any other ViewGroup are left attached.
        if (parent is ViewGroup && (parent == layoutRow1 || parent == layoutRow2)) {
            parent.removeView(view)
        }
    }

    fun removeFromRow(view: View) = removeFromParent(view)

    /**
     * 设置为两行布局显示
     */
    private fun setTwoRowLayout() {
        showContainer(true, null, true, null)
    }

    /**
     * 显示容器并配置行布局
     * @param firstRowVisible 第一行是否可见
     * @param firstRowHeight 第一行高度，null表示权重布局
     * @param secondRowVisible 第二行是否可见
     * @param secondRowHeight 第二行高度，null表示权重布局
     */
    private fun showContainer(
        firstRowVisible: Boolean,
        firstRowHeight: Int?,
        secondRowVisible: Boolean,
        secondRowHeight: Int? = null
    ) {
        layoutRow1.setVisible(firstRowVisible)

        // A fixed height is paired with weight 0. Otherwise height 0 with weight 1 is the usual
        // LinearLayout pairing that shares the free space by weight. With both rows visible and
        // weighted, the two rows split the space equally.
        if (firstRowHeight != null) {
            layoutRow1.setHeight(firstRowHeight)
            layoutRow1.setLinearWeight(0f)
        } else {
            layoutRow1.setHeight(0)
            layoutRow1.setLinearWeight(1f)
        }

        layoutRow2.setVisible(secondRowVisible)

        if (secondRowHeight != null) {
            layoutRow2.setHeight(secondRowHeight)
            layoutRow2.setLinearWeight(0f)
        } else {
            layoutRow2.setHeight(0)
            layoutRow2.setLinearWeight(1f)
        }
    }

    /**
     * 更新用户顺序
     */
    private fun updateSpeakingOrder(srcId: String, dstId: String) {
        // A null result from swapUsers aborts without touching the controller. Otherwise only
        // on-stage users are sent, ordered by ascending sort, so off-stage users never enter the
        // order list.
        val onLineUsers = MeetingComponentHelper.userStore(liveContext).swapUsers(srcId, dstId)
            ?: return
        val sortedUsers = onLineUsers
            .filter { LiveUserUtils.isOnStage(it) }
            .sortedWith(compareBy { it.sort })
        liveContext.meetingController().updateUserOrder(sortedUsers.map { it.userId })
    }

    fun setSrcUserId(srcUserId: String) {
        this.srcUserId = srcUserId
    }

    fun completeUserTransfer(dstUserId: String) {
        // The source id is cleared before the update, so a second call without a new setSrcUserId
        // does nothing.
        val srcUserId = this.srcUserId ?: return
        this.srcUserId = null

        updateSpeakingOrder(srcUserId, dstUserId)
    }

    /**
     * 获取指定key的VideoSlot，如果没有则创建新的
     */
    private fun getOrCreateVideoSlot(key: String, user: LiveUser? = null): VideoSlot {
        return videoSlotKeyMap.getOrPut(key) {
            // The slot is always created against layoutRow1 with id user.userId, falling back to
            // the key. On reuse, the user argument is ignored.
            VideoSlot(layoutRow1, liveContext, user?.userId ?: key).apply {
                setVideoArea(this@VideoArea)
            }
        }
    }

    /**
     * 根据用户列表布局视频位
     * @param userList 用户列表
     */
    fun layoutUsers(userList: List<LiveUser>) {
        val componentHelper = LiveComponentHelper.liveSettings(liveContext)

        val onStageList = userList.filter { LiveUserUtils.isOnStage(it) }
        val offStageList = userList.filter { LiveUserUtils.isOffStage(it) }
        val isShowOfflineLayout = offStageList.isNotEmpty()
        val isShowVideoTools = offStageList.filter { LiveUserUtils.showsVideoTools(it) }.map { it.userId }

        // Zero or one on-stage user counts as single mode. That selects full size (when settings
        // allow it) and hides tools unless settings make them visible.
        this.isSingleUserVideoMode = onStageList.size <= 1
        val shouldShowTools = !isSingleUserVideoMode || componentHelper.isToolsVisible()

        updateLayoutSize(isSingleUserVideoMode)

        // The returned limit splits onStageList between rows. For example, 4 users give limit 2
        // (users 0–1 in row 1, 2–3 in row 2), and 5 users give limit 3 (0–2 and 3–4). With
        // off-stage users present, the limit is Int.MAX_VALUE, so every on-stage user goes to row
        // 1 and the second loop's range is empty.
        val itemsPerRowLimit = applyLayoutForUserCount(onStageList.size, isShowOfflineLayout)
        layoutRow2.gravity = if (isShowOfflineLayout) Gravity.CENTER else Gravity.START

        // The mode is 1 when anyone is off stage, 3 for one or two on-stage users, and 2
        // otherwise. For example, 3 on-stage users and no off-stage users give mode 2.
        val videoSlotKeyMode = when {
            isShowOfflineLayout -> 1
            onStageList.size <= 2 -> 3
            else -> 2
        }

        // 处理第一行直播中用户
        for (index in 0..onStageList.lastIndex) {
            if (index >= itemsPerRowLimit) break
            val user = onStageList[index]
            val slotKey = getOrCreateVideoSlot(LiveUserUtils.uniqueUserId(user), user)
            // showVideoTools is false only for users whose userId appears in the list built from
            // off-stage users that show video tools.
            slotKey.attachTo(
                this,
                layoutRow1,
                itemsPerRowLimit,
                slotMode = videoSlotKeyMode,
                showTools = shouldShowTools,
                user = user,
                showVideoTools = !isShowVideoTools.contains(user.userId)
            )
        }

        // 处理第二行或更多行直播中用户
        for (index in itemsPerRowLimit..onStageList.lastIndex) {
            val user = onStageList[index]
            val slotKey = getOrCreateVideoSlot(LiveUserUtils.uniqueUserId(user), user)
            slotKey.attachTo(
                this,
                layoutRow2,
                itemsPerRowLimit,
                slotMode = 2,
                showTools = shouldShowTools,
                user = user
            )
        }

        // 处理离线用户
        offStageList.forEach { user ->
            val slotKey = getOrCreateVideoSlot(LiveUserUtils.uniqueUserId(user), user)
            // Off-stage slots pass itemCount 1 with all tools off. They share row 2, which was
            // centred just above.
            slotKey.attachTo(
                this,
                layoutRow2,
                1,
                showLayoutTools = false,
                showTools = false,
                user = user
            )
        }
    }

    /**
     * 更新布局大小（铺满或按16:9比例）
     */
    private fun updateLayoutSize(toFullScreen: Boolean) {
        // Full size requires both single-user mode and the settings flag. Either one failing
        // selects 16:9.
        if (toFullScreen && LiveComponentHelper.liveSettings(liveContext).isFullScreenAllowed()) {
            setFullSizeOrNull()
        } else {
            setAspectRatio16x9()
        }
    }

    /**
     * 根据直播中用户数量应用相应的布局配置
     * @return 第一行最大显示用户数
     */
    private fun applyLayoutForUserCount(count: Int, isShowOfflineLayout: Boolean): Int {
        return if (isShowOfflineLayout) {
            setCompactLayout()
            Integer.MAX_VALUE
        } else {
            when {
                // For count ≤ 3, minOf(count, 3) equals count, so 0 users give limit 0 and both
                // on-stage loops run zero times.
                count <= 3 -> {
                    resetLayout()
                    minOf(count, 3)
                }
                count == 4 -> {
                    setTwoRowLayout()
                    minOf(count, 2)
                }
                else -> {
                    setTwoRowLayout()
                    minOf(count, 3)
                }
            }
        }
    }

    /**
     * 在第一行显示指定key的VideoSlot
     * @param key 显示的key，为null时不显示并返回null
     * @return 创建或找到的VideoSlot
     */
    fun showSlotInRowOne(key: String? = LiveComponentHelper.selfUniqueId(liveContext)): VideoSlot? {
        val validKey = key ?: return null
        val slotKey = getOrCreateVideoSlot(validKey)
        slotKey.attachTo(this, layoutRow1, 1, 2)
        return slotKey
    }

    /**
     * 设置是否为单人视频模式
     */
    fun setSingleUserLayout(isSingle: Boolean) {
        isSingleUserVideoMode = isSingle
    }

    /**
     * -1 is the ViewGroup.LayoutParams.MATCH_PARENT value, so both dimensions fill the parent.
     */
    private fun setFullSizeOrNull() {
        if (!isInitialState.compareAndSet(false, true)) {
            return
        }
        container.setSize(-1, -1)
    }

    private fun setAspectRatio16x9() {
        if (!isInitialState.compareAndSet(true, false)) {
            return
        }
        adjustLayoutSizeToAspectRatio(container, 16f / 9f)
    }

    /**
     * 根据指定比例调整容器大小
     */
    private fun adjustLayoutSizeToAspectRatio(container: ViewGroup, ratio: Float) {
        // This reads the container's current measured size, so a container that has not been laid
        // out yet reports zero.
        val parentWidth = container.width.toFloat()
        val parentHeight = container.height.toFloat()

        // A wider-than-16:9 area is limited by height. For example, 2000×900 gives a width of
        // 900×16/9 = 1600, set as (1600, MATCH_PARENT). A 1080×1920 area gives a height of
        // 1080/(16/9) = 607.5, which rounds to 608.
        if (parentWidth / parentHeight > ratio) {
            val targetWidth = (parentHeight * ratio).roundToInt()
            container.setSize(targetWidth, -1)
        } else {
            val targetHeight = (parentWidth / ratio).roundToInt()
            container.setSize(-1, targetHeight)
        }
    }

    /**
     * 在指定行中添加视频视图
     * @param view 视频视图
     * @param row 目标行
     * @param itemCount 一行显示的用户数量，Int.MAX_VALUE 表示使用固定宽度
     */
    fun addViewToRow(view: View, row: ViewGroup, itemCount: Int) {
        // Int.MAX_VALUE (the off-stage layout) gives a fixed 111dp per item. Otherwise the
        // container width is divided equally, so 1080px across 3 items gives 360px each.
        val itemWidth = if (itemCount == Int.MAX_VALUE) {
            dp2px(111)
        } else {
            this.container.width / itemCount
        }

        // A view already in the row keeps its existing params and only gets its width refreshed.
        // bringToFront moves it to the end of the row's child order.
        if (view.parent == row) {
            // 如果视图已经在正确的容器中，只更新宽度
            view.setWidth(itemWidth)

            view.bringToFront()
        } else {
            // 从当前父容器中移除
            view.removeFromParent()

            val params = LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            row.addView(view, params)
        }
    }

    /**
     * 清空所有VideoSlot
     */
    fun clearSlots() {
        // The keys are copied first because removeVideoSlot mutates videoSlotKeyMap, and removing
        // while iterating its live key set would throw ConcurrentModificationException.
        val keysToRemove = videoSlotKeyMap.keys.toList()
        keysToRemove.forEach { removeVideoSlot(it) }
    }

    /**
     * 移除指定的VideoSlot列表
     * @param uniqueUserIdList 要移除的key列表
     */
    fun removeSlots(uniqueUserIdList: List<String>) {
        uniqueUserIdList.forEach { key ->
            removeVideoSlot(key)
        }
    }

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        // After every activity layout change the area's size is recomputed; the rows keep the
        // layout layoutUsers gave them.
        liveContext.requireActivity()?.doOnLayoutChange {
            updateLayoutSize(isSingleUserVideoMode)
        }

        // The observation is tied to the component's lifecycle owner, so updates arrive only while
        // that owner is active.
        MeetingComponentHelper.mediaState(liveContext).getVolumeMap().observeWith(
            LiveComponentHelper.lifecycleOwner(liveContext)
        ) { layoutMap ->
            updateSlotKeyCount(layoutMap)
        }
    }

    /**
     * 更新视频Slot区域的视图 count
     */
    private fun updateSlotKeyCount(layoutMap: Map<String, Int>) {
        var keyWhichHasMaxSlot: String? = null
        var itemCount = 0
        layoutMap.forEach { (key, count) ->
            if (count > 0 && count > itemCount) {
                keyWhichHasMaxSlot = key
                itemCount = count
            }
        }

        // 更新所有 VideoSlot 的 count 显示
        videoSlotKeyMap.forEach { (key, slot) ->
            val count = layoutMap[key] ?: 0
            // Slots missing from the map get 0, resetting their display.
            slot.updateVolume(count)
        }

        // The chosen key can belong to a user with no slot; then nothing is highlighted but the
        // key is still stored.
        if (videoSlotKeyMap.size > 1) {
            setVideoSlotKey(keyWhichHasMaxSlot)
        } else {
            setVideoSlotKey(null)
        }
    }

    fun isSingleUserLayout(): Boolean = isSingleUserVideoMode

    /**
     * Returns a snapshot copy, so callers can pass it to removeSlots without mutating the map
     * during iteration.
     */
    fun getSlotKeys(): List<String> = videoSlotKeyMap.keys.toList()
}
