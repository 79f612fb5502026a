/*
 * Builds the live-broadcasting meeting scene. It supplies the layout and enter animation, then in
 * initData registers UI components, each keyed by its own class and bound to a view looked up in
 * the scene's layout, and finally passes three views to clearScreenViews. Components every
 * participant gets are registered first. The rest depend on whether liveContext reports the host,
 * so host and guest end up with different join-live controls.
 */
package com.valvoza.teacher.ui.galmenix.meeting.scene

import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.ClearScreenComponent
import com.valvoza.teacher.ui.galmenix.common.components.LiveInfoPanel
import com.valvoza.teacher.ui.galmenix.common.components.StartLiveController
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingCard
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingSprite
import com.valvoza.teacher.ui.galmenix.common.message.MessagePanel
import com.valvoza.teacher.ui.galmenix.meeting.components.TeacherJoinLiveHint as JoinLiveHint
import com.valvoza.teacher.ui.galmenix.common.components.toolkit.ConfigToolkit
import com.valvoza.teacher.ui.galmenix.common.components.toolkit.ExitToolkit
import com.valvoza.teacher.ui.galmenix.meeting.components.toolkit.TeacherJoinLiveToolkit as JoinLiveToolkit
import com.valvoza.teacher.ui.galmenix.meeting.components.toolkit.ShareToolkit
import com.valvoza.teacher.ui.galmenix.meeting.components.toolkit.TeacherListToolkit
import com.valvoza.teacher.ui.galmenix.meeting.guidance.GuestJoinLiveGuidance
import app.live.meeting.components.HintLayerComponent
import app.live.meeting.components.HintLayerInitializer
import app.live.meeting.components.isHost
import live.meeting.mic.ui.OnlineListSync
import app.live.component.prize.PrizeComponent
import app.galmenix.scene.clearScreenViews

class LiveBroadcastingScene: GalmeNixMeetingScene() {
    override fun getLayoutId(): Int = R.layout.galmenix_meeting_scene_live_broadcasting

    override val enterAnim: Int get() = R.anim.live_broadcast_anim_enter

    /**
     * The order is fixed: base initialisation first, then component registration, then the view
     * grouping in initView.
     */
    override fun initData() {
        super.initData()
        initComponents()
        initView()
    }

    /**
     * Every lookup goes through requireView, so this needs the scene's view to exist already. Each
     * component is registered under its own class key.
     */
    private fun initComponents() {
        registerComponent(HintLayerComponent::class, HintLayerComponent(requireView().findViewById(R.id.hint_layer)))
        registerComponent(ClearScreenComponent::class, ClearScreenComponent(requireView().findViewById(R.id.restore_screen)))
        registerComponent(OnlineListSync::class, OnlineListSync())
        registerComponent(ExitToolkit::class, ExitToolkit(requireView().findViewById(R.id.toolkit_exit)))
        registerComponent(ShareToolkit::class, ShareToolkit(requireView().findViewById(R.id.toolkit_share)))
        registerComponent(ConfigToolkit::class, ConfigToolkit(requireView().findViewById(R.id.toolkit_config)))

        registerComponent(MarketingSprite::class, MarketingSprite(requireView().findViewById(R.id.sprite_marketing)))
        registerComponent(MarketingCard::class, MarketingCard(requireView().findViewById(R.id.marketing_card)))
        registerComponent(PrizeComponent::class, PrizeComponent(requireView().findViewById(R.id.sprite_prize)))
        registerComponent(StartLiveController::class, StartLiveController(requireView().findViewById(R.id.btn_start_publishing)))
        registerComponent(LiveInfoPanel::class, LiveInfoPanel(requireView().findViewById(R.id.live_info_panel)))
        registerComponent(MessagePanel::class, MessagePanel(requireView().findViewById(R.id.message_panel)))
        // Only one of the two branches runs. A host gets the teacher list and join-live hint, and
        // a guest gets the join-live toolkit, hint-layer initializer and guidance.
        if (liveContext.isHost()) {
            // The next line binds the teacher list toolkit and the join-live hint to the same
            // toolkit_teacher_list view.
            registerComponent(TeacherListToolkit::class, TeacherListToolkit(requireView().findViewById(R.id.toolkit_teacher_list)))
            registerComponent(JoinLiveHint::class, JoinLiveHint(requireView().findViewById(R.id.toolkit_teacher_list)))
        } else {
            // JoinLiveToolkit and GuestJoinLiveGuidance share the toolkit_join_live view, while
            // HintLayerInitializer is built without a view.
            registerComponent(JoinLiveToolkit::class, JoinLiveToolkit(requireView().findViewById(R.id.toolkit_join_live)))
            registerComponent(HintLayerInitializer::class, HintLayerInitializer())
            registerComponent(GuestJoinLiveGuidance::class, GuestJoinLiveGuidance(requireView().findViewById(R.id.toolkit_join_live)))
        }
    }

    /**
     * The hint layer, message panel and toolkit panel are handed over together. The restore_screen
     * view held by ClearScreenComponent is not among them.
     */
    private fun initView() {
        clearScreenViews(
            requireView().findViewById(R.id.hint_layer),
            requireView().findViewById(R.id.message_panel),
            requireView().findViewById(R.id.toolkit_panel)
        )
    }
}
