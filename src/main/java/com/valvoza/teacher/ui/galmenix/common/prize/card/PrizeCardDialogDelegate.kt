package com.valvoza.teacher.ui.galmenix.common.prize.card

import android.view.View
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.requireRoomInfo
import app.log.logStack
import app.prize.model.PrizeCardInfo
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.galmenix.common.findActivity
import com.valvoza.teacher.ui.galmenix.common.prize.sprite.PrizeController
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The prize card popups' shared part: on create loads the prize's card from the server and hands it,
 * with the popup's view, to [onCardInfoBound]; on dismiss stops a load still running.
 */
class PrizeCardDialogDelegate(
    private val liveContext: LiveContext,
    private val prizeId: String,
    private val prizeName: String,
    private val viewProvider: BasePopupView,
    private val onCardInfoBound: (View, PrizeCardInfo) -> Unit,
) {
    private var job: Job? = null

    fun onCreate() {
        val presenter = liveContext.getComponent(PrizeController::class)?.presenter ?: return
        job = liveContext.findActivity()?.lifecycleScope?.launch {
            runCatching { presenter.getCardInfo(liveContext.requireRoomInfo().aliveId, prizeId) }
                .onSuccess { info -> info?.let { onCardInfoBound(viewProvider.popupImplView, it) } }
                .onFailure { logStack(it) }
        }
    }

    fun onDismiss() {
        job?.cancel()
        job = null
    }
}
