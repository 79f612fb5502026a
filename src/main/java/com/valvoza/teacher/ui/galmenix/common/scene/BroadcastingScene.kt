/*
 * Builds the broadcasting screen by creating one component around each view of its layout and
 * registering it under its own class as a key, then binding the hint layer, message panel and
 * toolkit panel through ViewBinder. onPrepare runs the parent's setup, then registration, then
 * binding, in that order. Every view lookup goes through a per-id cache that is emptied when the
 * view is destroyed, so a rebuilt view hierarchy is looked up fresh.
 */
package com.valvoza.teacher.ui.galmenix.common.scene

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.valvoza.app.view.MaxWidthFL
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.ClearScreenComponent
import app.live.meeting.components.HintLayerComponent
import com.valvoza.teacher.ui.galmenix.common.components.LiveBarrageComponent
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.components.LiveInfoPanel
import com.valvoza.teacher.ui.galmenix.common.components.LiveNetInfoPanel
import com.valvoza.teacher.ui.galmenix.common.components.LiveStudentInfoPanel
import com.valvoza.teacher.ui.galmenix.common.components.StartLiveController
import com.valvoza.teacher.ui.galmenix.common.components.ViewBinder
import com.valvoza.teacher.ui.galmenix.common.components.toolkit.ConfigToolkit
import com.valvoza.teacher.ui.galmenix.common.components.toolkit.ExitToolkit
import com.valvoza.teacher.ui.galmenix.common.components.video.VideoComponent
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingCard
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingSprite
import com.valvoza.teacher.ui.galmenix.common.message.MessagePanel
import com.valvoza.teacher.ui.galmenix.common.prize.sprite.PrizeSprite
import app.live.component.prize.PrizeComponent
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.GalmeNixRedpackSprite
import com.valvoza.teacher.ui.galmenix.common.widget.StudentLinkMicHintView
import com.valvoza.teacher.ui.galmenix.common.widget.GalmeNixRewardView
import com.valvoza.teacher.ui.galmenix.meeting.components.StudentJoinLiveToolkit
import com.valvoza.teacher.ui.galmenix.meeting.controllers.LinkMicHintController

open class BroadcastingScene : GalmeNixScene() {

    /**
     * The parent's setup runs first, then components are registered, and only after that are the
     * three container views handed to ViewBinder.
     */
    override fun onPrepare() {
        super.onPrepare()
        initComponents()
        initView()
    }

    /**
     * Each non-null cast and `!!` here throws if the layout lacks that id, so any layout a
     * subclass returns must contain all of them. Subclasses can override this to register a
     * different set.
     */
    open fun initComponents() {
        HintLayerComponent(findView(R.id.hint_layer) as FrameLayout)
            .let { registerComponent(HintLayerComponent::class, it) }

        ClearScreenComponent(findView(R.id.restore_screen) as ImageView).let {
            registerComponent(ClearScreenComponent::class, it)
        }

        ExitToolkit(findView(R.id.toolkit_exit) as ImageView).let {
            registerComponent(ExitToolkit::class, it)
        }

        ConfigToolkit(findView(R.id.toolkit_config) as ImageView).let {
            registerComponent(ConfigToolkit::class, it)
        }

        MarketingSprite(findView(R.id.sprite_marketing)!!).let {
            registerComponent(MarketingSprite::class, it)
        }

        MarketingCard(findView(R.id.marketing_card) as FrameLayout).let {
            registerComponent(MarketingCard::class, it)
        }

        PrizeComponent(findView(R.id.sprite_prize) as PrizeSprite).let {
            registerComponent(PrizeComponent::class, it)
        }

        RedpackController(findView(R.id.sprite_redpack) as GalmeNixRedpackSprite).let {
            registerComponent(RedpackController::class, it)
        }

        // This component is built from two reward views plus the course container rather than a
        // single view.
        LiveBarrageComponent(findView(R.id.rewardView) as GalmeNixRewardView, findView(R.id.rewardView1) as GalmeNixRewardView,
            findView(R.id.courseFL) as MaxWidthFL).let {
            registerComponent(LiveBarrageComponent::class, it)
        }

        LiveInfoPanel(findView(R.id.live_info_panel)!!).let {
            registerComponent(LiveInfoPanel::class, it)
        }

        LiveStudentInfoPanel(findView(R.id.live_student_info_panel)!!).let {
            registerComponent(LiveStudentInfoPanel::class, it)
        }

        LiveNetInfoPanel(findView(R.id.live_net_info_panel)!!).let {
            registerComponent(LiveNetInfoPanel::class, it)
        }

        MessagePanel(findView(R.id.message_panel)!!).let {
            registerComponent(MessagePanel::class, it)
        }

        // This is the only component created without a view from the layout.
        VideoComponent().let {
            registerComponent(VideoComponent::class, it)
        }

        StudentJoinLiveToolkit(findView(R.id.toolkit_student_join_live)!!).let {
            registerComponent(StudentJoinLiveToolkit::class, it)
        }

        // Uses apply rather than let, but it registers the new controller under its class in the
        // same way.
        LinkMicHintController(findView(R.id.slmv_hint) as StudentLinkMicHintView).apply {
            registerComponent(LinkMicHintController::class, this)
        }

        // The start-publishing controller is registered only for a single-live type. Other types
        // never get a StartLiveController from this scene.
        if (LiveComponentHelper.isSingleLive(getLiveType())) {
            StartLiveController(findView(R.id.btn_start_publishing) as ShapeTextView).let {
                registerComponent(StartLiveController::class, it)
            }
        }
    }

    /**
     * Passes the scene itself along with the hint layer, message panel and toolkit panel. A
     * missing id throws here as well.
     */
    private fun initView() {
        ViewBinder.bind(
            this,
            findView(R.id.hint_layer) as FrameLayout,
            findView(R.id.message_panel)!!,
            findView(R.id.toolkit_panel) as LinearLayout
        )
    }

    override val enterAnim: Int
        get() = R.anim.live_broadcast_anim_enter

    override fun getLayoutId(): Int {
        return R.layout.fragment_galmenix_broadcasting_1
    }

    // Views looked up by id, kept until the view is destroyed
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * getOrPut is inline, so the `return null` leaves findView itself and nothing is stored for
     * that id. For example, a call made before the view exists returns null, and a later call
     * searches again and caches the view it finds.
     */
    override fun findView(id: Int): View? {
        return viewCache.getOrPut(id) { view?.findViewById<View>(id) ?: return null }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, the cache would keep handing out views from the destroyed hierarchy once a
        // new view is created.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
