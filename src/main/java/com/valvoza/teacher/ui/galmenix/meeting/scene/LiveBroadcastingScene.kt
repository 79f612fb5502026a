package com.valvoza.teacher.ui.galmenix.meeting.scene

import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.ClearScreenComponent
import com.valvoza.teacher.ui.galmenix.common.components.LiveInfoPanel
import com.valvoza.teacher.ui.galmenix.common.components.StartLiveController
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingCard
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingSprite
import com.valvoza.teacher.ui.galmenix.common.message.MessagePanel
import com.valvoza.teacher.ui.galmenix.meeting.components.JoinLiveHint
import com.valvoza.teacher.ui.galmenix.meeting.components.toolkit.ConfigToolkit
import com.valvoza.teacher.ui.galmenix.meeting.components.toolkit.ExitToolkit
import com.valvoza.teacher.ui.galmenix.meeting.components.toolkit.JoinLiveToolkit
import com.valvoza.teacher.ui.galmenix.meeting.components.toolkit.ShareToolkit
import com.valvoza.teacher.ui.galmenix.meeting.components.toolkit.TeacherListToolkit
import com.valvoza.teacher.ui.galmenix.meeting.guidance.GuestJoinLiveGuidance
import app.live.meeting.components.HintLayerComponent
import app.live.meeting.components.HintLayerInitializer
import app.live.ui.galmenix.core.meeting.components.isHost
import live.meeting.mic.ui.OnlineListSync
import app.live.component.prize.PrizeComponent
import app.live.ui.galmenix.core.common.scene.clearScreenViews

class LiveBroadcastingScene: GalmeNixMeetingScene() {
    override fun getLayoutId(): Int = R.layout.galmenix_meeting_scene_live_broadcasting

    override val enterAnim: Int get() = R.anim.galmenix_anim_live_broadcasting_scene_enter

    /**
     * Runs super.initData() first, then components, then views. Both steps call requireView(), so
     * the scene's view must already exist.
     */
    override fun initData() {
        super.initData()
        initComponents()
        initView()
    }

    /**
     * Each component is registered with its own class as the key. Every lookup except
     * OnlineListSync and HintLayerInitializer needs its id in the layout.
     */
    private fun initComponents() {
        addComponent(HintLayerComponent::class, HintLayerComponent(requireView().findViewById(R.id.hint_layer)))
        addComponent(ClearScreenComponent::class, ClearScreenComponent(requireView().findViewById(R.id.restore_screen)))
        addComponent(OnlineListSync::class, OnlineListSync())
        addComponent(ExitToolkit::class, ExitToolkit(requireView().findViewById(R.id.toolkit_exit)))
        addComponent(ShareToolkit::class, ShareToolkit(requireView().findViewById(R.id.toolkit_share)))
        addComponent(ConfigToolkit::class, ConfigToolkit(requireView().findViewById(R.id.toolkit_config)))

        addComponent(MarketingSprite::class, MarketingSprite(requireView().findViewById(R.id.sprite_marketing)))
        addComponent(MarketingCard::class, MarketingCard(requireView().findViewById(R.id.marketing_card)))
        addComponent(PrizeComponent::class, PrizeComponent(requireView().findViewById(R.id.sprite_prize)))
        addComponent(StartLiveController::class, StartLiveController(requireView().findViewById(R.id.btn_start_publishing)))
        addComponent(LiveInfoPanel::class, LiveInfoPanel(requireView().findViewById(R.id.live_info_panel)))
        addComponent(MessagePanel::class, MessagePanel(requireView().findViewById(R.id.message_panel)))
        // Host and guest get different toolkits. Within each branch, two components are built on
        // the same view: toolkit_teacher_list for the host and toolkit_join_live for a guest.
        if (liveContext.isHost()) {
            addComponent(TeacherListToolkit::class, TeacherListToolkit(requireView().findViewById(R.id.toolkit_teacher_list)))
            addComponent(JoinLiveHint::class, JoinLiveHint(requireView().findViewById(R.id.toolkit_teacher_list)))
        } else {
            addComponent(JoinLiveToolkit::class, JoinLiveToolkit(requireView().findViewById(R.id.toolkit_join_live)))
            addComponent(HintLayerInitializer::class, HintLayerInitializer())
            addComponent(GuestJoinLiveGuidance::class, GuestJoinLiveGuidance(requireView().findViewById(R.id.toolkit_join_live)))
        }
    }

    /**
     * Only these three views go to clearScreenViews. The restore_screen view is given to
     * ClearScreenComponent instead.
     */
    private fun initView() {
        clearScreenViews(
            requireView().findViewById(R.id.hint_layer),
            requireView().findViewById(R.id.message_panel),
            requireView().findViewById(R.id.toolkit_panel)
        )
    }
}
