package com.valvoza.teacher.ui.galmenix.common.marketing

import android.view.View
import app.ext2.setOnSingleClickListener
import app.galmenix.plugin.context.LiveContext
import app.live.scene.SceneComponent
import com.valvoza.teacher.ui.galmenix.common.marketing.controllers.NormalMarketingController
import com.valvoza.teacher.ui.galmenix.common.marketing.presenter.NormalMarketingPresenter

/** The room's marketing entry icon: lists the live's goods, coupons and cards to send to the room. */
class MarketingSprite(val view: View) : SceneComponent() {
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        val controller = NormalMarketingController(liveContext, NormalMarketingPresenter(liveContext))
        controller.init()
        view.setOnSingleClickListener { controller.clickSprite() }
    }
}
