/*
 * Hosts the live room's co-hosting screen. A LiveContext held in a view model gathers the video
 * area, its mask frame and the scene controller, then joins the meeting with the message from
 * resolve(). Back presses and teardown are routed through the same context, so the exit flow and
 * cleanup reach the registered components.
 */
package com.valvoza.teacher.ui.galmenix.meeting

import app.galmenix.plugin.context.LiveContextViewModel

import app.galmenix.plugin.context.LiveContext

import androidx.activity.viewModels
import com.valvoza.base.tools.app.initCatchingWithFeedback
import app.lifecycle.ext.OneArgViewModelFactory
import app.ext2.StatusBarUtils
import app.window.setFullscreen
import com.valvoza.base.ui.base.BaseActivity
import app.popup.filter.FilterProvider
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.args.resolve
import com.valvoza.teacher.ui.galmenix.common.components.ExitRoomComponent
import com.valvoza.teacher.ui.galmenix.common.scene.GalmeNixSceneController
import app.live.meeting.components.createMeetingContext
import live.meeting.mic.ui.FrameHolder
import com.valvoza.teacher.ui.galmenix.meeting.components.meeting
import com.valvoza.teacher.ui.galmenix.meeting.components.video.MeetingVideoArea
import kotlinx.android.synthetic.main.tlive_activity_live_room_meeting.*

/**
 * 直播间连麦页面
 */
class GalmeNixRoomMeetingActivity : BaseActivity(), FilterProvider {

  // Built lazily, so the meeting context is first created when liveContext is first read.
  private val liveContextViewModel by viewModels<LiveContextViewModel> {
    OneArgViewModelFactory(createMeetingContext())
  }

  override fun initView() {
    StatusBarUtils.setDarkStatusBar(this)
    setFullscreen(true)
  }

  private val liveContext: LiveContext get() = liveContextViewModel.liveContext

  private fun initComponents() {

    liveContext += MeetingVideoArea(meeting_video_area)
    liveContext += FrameHolder(meeting_video_area_mask)
    liveContext += GalmeNixSceneController(
      this,
      scene_host
    )
  }

  override fun getLayoutId(): Int {
    return R.layout.galmenix_activity_live_room_meeting
  }

  // Order matters here. The components are added to liveContext before join, so they exist when
  // the meeting starts. resolve() runs first, so if it throws, no component is made.
  override fun initData() = initCatchingWithFeedback<GalmeNixRoomMeetingActivity> {
    super.initData()
    val message = resolve()
    initView()
    initComponents()
    liveContext.meeting.join(this, message)
  }

  override fun onBackPressed() {
    // super is not called, so if no ExitRoomComponent is registered, the back press is ignored.
    liveContext[ExitRoomComponent::class]?.proceed()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Frees the context's components after the base class teardown has run.
    liveContext.releaseAll()
  }
}
