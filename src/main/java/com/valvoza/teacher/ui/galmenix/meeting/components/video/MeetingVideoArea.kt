/*
 * Arranges meeting video tiles in two horizontal rows inside a container that is shrunk to 16:9
 * once it has been measured. Slots are kept in a map keyed by unique user id. updateVideoSlots is
 * the main entry: it picks a row mode from the number of real persons and whether any presentation
 * exists, fills row one up to a cap, puts the overflow in row two, and puts presentations in row
 * two. A volume stream observed from onAdded marks the loudest user as speaking, but only while
 * more than one slot exists.
 */
package com.valvoza.teacher.ui.galmenix.meeting.components.video

import app.live.meeting.components.meetingRoomComponent

import app.galmenix.scene.requireActivity

import app.galmenix.scene.activity

import app.galmenix.plugin.context.LiveContext

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ext2.observe
import app.ext2.post2
import app.ext2.setHeight
import app.ext2.setVisible
import app.ext2.setWidth
import app.util.ScreenUtils
import com.valvoza.base.tools.view.removeFromParent
import com.valvoza.base.tools.view.setWeight
import com.valvoza.base.tools.view.toRect
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.plugin.context.BaseLiveComponent
import app.live.meeting.components.meetingController
import app.live.meeting.components.meetingTeacherList
import app.live.meeting.info.MeetingTeacherInfo
import app.live.meeting.info.uniqueUserId
import app.live.meeting.info.isAppSharingScreen
import app.live.meeting.info.isPresentation
import app.live.meeting.info.isRealPerson
import kotlin.math.min
import kotlin.math.roundToInt

class MeetingVideoArea(private val container: ViewGroup) : BaseLiveComponent() {
  /**
   * mutableMapOf keeps insertion order, which is the order clear, findTargetUserId and
   * onStageUniqueUserIdList walk the slots.
   */
  private val videoSlots = mutableMapOf<String, MeetingVideoSlot>()

  private val rowOne = container.findViewById<LinearLayout>(R.id.row_one)

  private val rowTwo = container.findViewById<LinearLayout>(R.id.row_two)

  /**
   * Holds the unique id of the slot marked speaking, or null; it is compared against keys of the
   * volume map.
   */
  private var currentSpeakingUserId: String? = null

  override fun onAdded(liveContext: LiveContext) {
    super.onAdded(liveContext)
    // Posted so the container has been laid out; before that its width and height are zero and the
    // resize would collapse it.
    liveContext.activity?.post2 {
      adjustContainerSize(container)
      oneRowMode()
    }
    liveContext.meetingRoomComponent().getVolumeMap().observe(liveContext.requireActivity()) {
      updateUserVolumes(it)
    }
  }

  private fun updateUserVolumes(userVolumes: Map<String, Int>) {
    // Starts at 0, so an all-silent map gives null and clears the highlight. Because the
    // comparison is strict, a tie keeps the first user met; {a:3, b:7, c:7} gives b.
    var maxVolumeUserId: String? = null
    var maxVolumeValue = 0
    userVolumes.forEach { (userId, volume) ->
      if (volume > 0 && volume > maxVolumeValue) {
        maxVolumeValue = volume
        maxVolumeUserId = userId
      }
    }
    // A slot missing from the map gets volume 0, so it goes silent instead of keeping its last
    // level.
    videoSlots.forEach { (userId, videoSlot) ->
      val volume = userVolumes[userId] ?: 0
      videoSlot.updateVolume(volume)
    }

    // With one slot or none, nobody is highlighted.
    if (hasMultipleVideoSlots()) {
      switchSpeakingUser(maxVolumeUserId)
    } else {
      switchSpeakingUser(null)
    }
  }

  private fun switchSpeakingUser(userId: String?) {
    // Repeated emissions with the same loudest user change nothing.
    if (userId == currentSpeakingUserId) {
      return
    }

    // The old mark is cleared first, so at most one slot shows speaking; the old slot may already
    // be gone, hence the nullable lookup.
    currentSpeakingUserId?.let {
      videoSlots[it]?.setSpeaking(false)
    }

    currentSpeakingUserId = userId
    userId?.let {
      videoSlots[it]?.setSpeaking(true)
    }
  }

  /**
   * Shrinks one side to reach 16:9 within the measured size. For 1920×800 the ratio is 2.4, so
   * width becomes 1422; for 1280×800 the ratio is 1.6, so height becomes 720.
   */
  private fun adjustContainerSize(container: View) {
    val width = container.width.toFloat()
    val height = container.height.toFloat()
    val ratio = width / height
    val targetRatio = 16f / 9f

    if (ratio > targetRatio) {
      container.setWidth((height * targetRatio).roundToInt())
    } else {
      container.setHeight((width / targetRatio).roundToInt())
    }
  }

  private fun oneRowMode() {
    setRowLayout(true, null, false, null)
  }

  private fun twoRowMode() {
    setRowLayout(true, null, true, null)
  }

  /**
   * Row one is pinned to 75dp and row two takes all the remaining height.
   */
  private fun presentationMode() {
    setRowLayout(true, ScreenUtils.dpToPx(75), true, null)
  }

  /**
   * The returned cap limits how many persons go in row one and also divides the width. For 2
   * persons: one row at half width each. For 4: two rows of 2. For 5: 3 then 2, both at a third of
   * the width. With a presentation the cap is Int.MAX_VALUE, which means all persons share row one
   * at a fixed width.
   */
  private fun changeDisplayMode(count: Int, hasPresentation: Boolean): Int {
    val maxVideoCount: Int
    if (hasPresentation) {
      maxVideoCount = Int.MAX_VALUE
      presentationMode()
    } else if (count <= 3) {
      maxVideoCount = min(count, 3)
      oneRowMode()
    } else if (count == 4) {
      maxVideoCount = min(count, 2)
      twoRowMode()
    } else {
      maxVideoCount = min(count, 3)
      twoRowMode()
    }
    return maxVideoCount
  }

  /**
   * A fixed height sets weight 0 so the row keeps that height; null sets height 0 and weight 1, so
   * the weighted rows share the leftover space.
   */
  private fun setRowLayout(
      displayRowOne: Boolean,
      rowOneFixedHeight: Int?,
      displayRowTwo: Boolean,
      rowTwoFixedHeight: Int?
  ) {
    rowOne.setVisible(displayRowOne)
    if (rowOneFixedHeight != null) {
      rowOne.setHeight(rowOneFixedHeight)
      rowOne.setWeight(0f)
    } else {
      rowOne.setHeight(0)
      rowOne.setWeight(1f)
    }

    rowTwo.setVisible(displayRowTwo)
    if (rowTwoFixedHeight != null) {
      rowTwo.setHeight(rowTwoFixedHeight)
      rowTwo.setWeight(0f)
    } else {
      rowTwo.setHeight(0)
      rowTwo.setWeight(1f)
    }
  }

  // 添加或更新视频位置
  fun addOrUpdateVideoSlot(
      uniqueUserId: String,
      teacherInfo: MeetingTeacherInfo? = null,
      collapsed: Boolean = false,
      live: Boolean = true,
      startVideo: Boolean = true,
      fill: Boolean = true,
      row: ViewGroup = rowOne,
      spanCount: Int = 1
  ): MeetingVideoSlot {
    // An existing slot is reused for the same unique id; its logical user id is fixed when the
    // slot is first created.
    val videoSlot =
        videoSlots.getOrPut(uniqueUserId) {
          MeetingVideoSlot(
              container = row,
              liveContext = liveContext,
              logicalUserId = teacherInfo?.userId ?: uniqueUserId
          )
        }

    // Runs on every call, including on reuse, so a slot follows the requested row and span.
    videoSlot.attach(this, row, spanCount)
    videoSlot.bind(teacherInfo, collapsed, live, startVideo, fill)

    return videoSlot
  }

  fun addVideoSlotView(view: View, row: ViewGroup, spanCount: Int) {
    // Int.MAX_VALUE marks presentation mode, where tiles get a fixed 111dp width; otherwise the
    // width is split, for example 1422 px over 3 gives 474 px each.
    val videoWidth =
        if (spanCount == Int.MAX_VALUE) ScreenUtils.dpToPx(111) else container.width / spanCount
    // bringToFront moves the view to the end of its row, so successive calls reproduce the order
    // of the calls.
    if (view.parent == row) {
      view.setWidth(videoWidth)
      view.bringToFront()
    } else {
      // 如果视图已有父视图，从原父视图中移除
      view.removeFromParent()
      val layoutParams = LinearLayout.LayoutParams(videoWidth, LinearLayout.LayoutParams.MATCH_PARENT)
      row.addView(view, layoutParams)
    }
  }

  fun removeVideoSlotView(view: View) {
    val parent = view.parent as? ViewGroup
    // Only views inside the two rows are removed.
    if (parent == rowOne || parent == rowTwo) {
      parent?.removeView(view)
    }
  }

  // 删除视频位置
  private fun removeVideoSlot(uniqueUserId: String) {
    // Unknown ids are ignored. When one slot or none remains, the highlight is cleared.
    videoSlots.remove(uniqueUserId)?.run {
      detach(this@MeetingVideoArea)
      if (!hasMultipleVideoSlots()) {
        switchSpeakingUser(null)
      }
    }
  }

  private fun hasMultipleVideoSlots() = videoSlots.size > 1

  // 根据触摸位置获取目标视频位置
  private fun findTargetUserId(x: Float, y: Float): String? {
    // Returns the first slot, in insertion order, whose view rectangle contains the point; the
    // coordinates are truncated to Int.
    return videoSlots.entries
        .find { (_, slot) -> slot.videoView().toRect().contains(x.toInt(), y.toInt()) }
        ?.key
  }

  // 交换两个视频位置的内容
  fun swapVideoSlot(srcUserId: String, dstUserId: String) {
    // If swap returns null, nothing is reordered. Only real persons, ordered by sort after the
    // swap, are sent to the controller.
    liveContext.meetingTeacherList()
        .swapUsers(srcUserId, dstUserId)
        ?.filter { it.isRealPerson }
        ?.sortedBy { it.sort }
        ?.map { it.userId }
        ?.let { userIds ->
          liveContext.meetingController().reorderUsers(userIds)
        }
  }

  /**
   * Only adds or updates slots; slots for users not in userList stay until removeVideoSlots or
   * clear removes them.
   */
  fun updateVideoSlots(
    userList: List<MeetingTeacherInfo>
  ) {

    val realPersons =  userList.filter { it.isRealPerson }
    val presentations =  userList.filter { it.isPresentation }
    val hasPresentation = presentations.isNotEmpty()
    // A person whose own userId appears among the app screen-share owners gets startVideo false.
    val appSharingScreens = presentations.filter { it.isAppSharingScreen }
    val otherSharingScreens = appSharingScreens.map { it.userId }

    // Called before the loops so the rows have their final layout. For example, 5 persons gives a
    // cap of 3, so indexes 0–2 go to row one and 3–4 to row two.
    val maxVideoCount = changeDisplayMode(realPersons.size, hasPresentation)
    var videoStarted = 0
    // 第一行最多放 maxVideoCount 个，其余放到第二行
    while (videoStarted <= realPersons.lastIndex && videoStarted < maxVideoCount) {
      val userInfo = realPersons[videoStarted]
      val uniqueUserInfo = userInfo.uniqueUserId
      val userId = userInfo.userId
      val startVideo = !otherSharingScreens.contains(userId)
      addOrUpdateVideoSlot(
        uniqueUserId = uniqueUserInfo,
        teacherInfo = userInfo,
        collapsed = hasPresentation,
        startVideo = startVideo,
        row = rowOne,
        spanCount = maxVideoCount
      )
      videoStarted ++
    }
    while (videoStarted <= realPersons.lastIndex) {
      val userInfo = realPersons[videoStarted]
      val uniqueUserInfo = userInfo.uniqueUserId
      // Row-two persons get the defaults: not collapsed, with video started.
      addOrUpdateVideoSlot(
        uniqueUserId = uniqueUserInfo,
        teacherInfo = userInfo,
        row = rowTwo,
        spanCount = maxVideoCount
      )
      videoStarted ++
    }
    presentations.forEach {
      val uniqueUserId = it.uniqueUserId
      // Presentations use the default span 1, so each is as wide as the container, and fill is
      // false.
      addOrUpdateVideoSlot(
        uniqueUserId = uniqueUserId,
        teacherInfo = it,
        fill = false,
        row = rowTwo
      )
    }
    // Presentations are centred in row two; person tiles there align to the start.
    rowTwo.setGravity(if (hasPresentation) Gravity.CENTER else Gravity.START)
  }

  fun clear() {
    // 使用副本来避免并发修改异常
    ArrayList(videoSlots.keys).forEach { userId -> removeVideoSlot(userId) }
  }

  /** 获取舞台上的用户列表 */
  fun onStageUniqueUserIdList(): List<String> {
    // Returns a copy, so it can be passed to removeVideoSlots while the map changes.
    return videoSlots.keys.toList()
  }

  /** 批量移除视频位置 */
  fun removeVideoSlots(uniqueUserIdList: List<String>) {
    // Ids without a slot are skipped.
    uniqueUserIdList.forEach { removeVideoSlot(it) }
  }
}
