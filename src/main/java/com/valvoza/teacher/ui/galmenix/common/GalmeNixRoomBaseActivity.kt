/*
 * Base activity for a live room that builds one LiveContext, held by a ViewModel, and registers
 * the room's components into it. On initData it releases any leftover shared TRTC instance, reads
 * the room info, sets up the status bar, registers the scene views and then registers the room
 * spec. Subclasses supply the context through onCreateLiveContext and may override the init steps,
 * which keep this order so registrations exist before the spec is bound. Back presses go to the
 * exit component when one is registered, and a final destroy tears down the context and TRTC.
 */
package com.valvoza.teacher.ui.galmenix.common

import app.galmenix.plugin.context.LiveContextViewModel

import app.galmenix.plugin.context.LiveContext

import android.widget.FrameLayout
import androidx.activity.viewModels
import com.tencent.trtc.TRTCCloud
import com.valvoza.base.tools.app.initCatching
import app.ext2.setupStatusBar
import com.valvoza.base.tools.lifecycle.LiveContextFactory
import com.valvoza.base.tools.systemui.SystemUiHelper
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.swipeback.SwipeBackable
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.ExitRoomComponent
import com.valvoza.teacher.ui.galmenix.common.components.LocalCameraClosedMask
import com.valvoza.teacher.ui.galmenix.common.components.PusherControllerInterface
import com.valvoza.teacher.ui.galmenix.common.components.video.VideoArea
import live.meeting.mic.ui.FrameHolder
import com.valvoza.teacher.ui.galmenix.common.model.RoomInfoHelper
import com.valvoza.teacher.ui.galmenix.common.model.RoomInfoQuery
import com.valvoza.teacher.ui.galmenix.common.scene.GalmeNixSceneController
import com.valvoza.teacher.ui.galmenix.service.GalmeNixScreenSharingService

/**
 * 直播间基类
 *
 */
abstract class GalmeNixRoomBaseActivity : BaseActivity(), SwipeBackable {

    /**
     * The factory lambda, and so onCreateLiveContext, runs when this lazy property is first read,
     * which here is the liveContext() call inside initData.
     */
    private val liveContextViewModel: LiveContextViewModel by viewModels {
        LiveContextFactory(
            onCreateLiveContext()
        )
    }


    override fun getLayoutId(): Int {
        return R.layout.live_room_root_activity
    }

    override fun initData() {
        initCatching {
            super.initData()
            // Runs before any component is created, so the room never reuses a shared TRTC
            // instance left over from an earlier room.
            TRTCCloud.destroySharedInstance()
            // Fetched before the scene is built but only registered in bindRoomSpec, after all
            // scene components exist.
            val roomInfo = RoomInfoHelper.fetchRoomInfo(this@GalmeNixRoomBaseActivity)
            this.initStatusBar()
            //scene init
            this.initSceneComponents(liveContext())
            //register the room spec and hand it to the components
            this.bindRoomSpec(liveContext(), roomInfo)
        }
    }

    private fun getViewModel(): LiveContextViewModel {
        return liveContextViewModel
    }

    private fun liveContext(): LiveContext {
        return getViewModel().liveContext
    }

    /**
     * Subclasses can override this with false to keep only the setupStatusBar styling.
     */
    open val transparentStatusBar = true

    /**
     * 初始化场景
     */
    open fun initSceneComponents(liveContext: LiveContext) {
        // The video area and the frame holder use separate layers: the plain video container and
        // the mask container above it.
        liveContext.register(VideoArea::class, VideoArea(findViewById<FrameLayout>(R.id.meeting_video_area)))
        liveContext.register(
            FrameHolder::class,
            FrameHolder(findViewById<FrameLayout>(R.id.meeting_video_area_mask))
        )
        // The lecturer's own picture: a mask over it while the camera is off
        LocalCameraClosedMask(this, liveContext, findViewById<FrameLayout>(R.id.meeting_video_area_mask))
        liveContext.register(
            GalmeNixSceneController::class,
            GalmeNixSceneController(this, findViewById<FrameLayout>(R.id.scene_host))
        )
    }

    open fun bindRoomSpec(liveContext: LiveContext, spec: RoomInfoQuery) {
        //register room spec component
        liveContext.register(RoomInfoQuery::class, spec)
        // The lookup is null unless something registered a pusher controller earlier, for example
        // an overriding initSceneComponents; binding is then skipped.
        liveContext.find(PusherControllerInterface::class)?.bindRoom(this, spec)
    }

    open fun initStatusBar() {
        setupStatusBar()
        if (transparentStatusBar) {
            SystemUiHelper.setTransparent(this, true)
        }
    }

    abstract fun onCreateLiveContext(): LiveContext

    override fun onBackPressed() {
        // The default back handling runs only when no ExitRoomComponent is registered or exitRoom
        // itself returns null.
        liveContext().find(ExitRoomComponent::class)?.exitRoom() ?: super.onBackPressed()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unless the activity is being recreated for a configuration change, the context is
        // destroyed after super, then the shared TRTC instance is released so it does not outlive
        // the room.
        if (!isChangingConfigurations) {
            liveContext().destroy()
            TRTCCloud.destroySharedInstance()
        }
    }

    override fun onResume() {
        super.onResume()
        GalmeNixScreenSharingService.onActivityResume(this)
    }
}
