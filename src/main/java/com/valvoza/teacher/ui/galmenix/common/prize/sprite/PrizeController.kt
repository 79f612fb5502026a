package com.valvoza.teacher.ui.galmenix.common.prize.sprite

import androidx.lifecycle.lifecycleScope
import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.activity
import app.galmenix.scene.roomInfo
import app.live.component.prize.PrizeComponent
import app.live.meeting.components.myUserId
import com.valvoza.teacher.ui.galmenix.common.prize.card.PrizeCardDialogController
import com.valvoza.teacher.ui.galmenix.common.prize.card.PrizeDrawingDialogController
import com.valvoza.teacher.ui.galmenix.common.prize.presenter.PrizePresenter
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The room's current prize: loads it from the server, shows it on the room's prize sprite with its
 * countdown, and opens the drawing dialog when the countdown ends.
 */
class PrizeController : BaseLiveComponent() {

    open inner class PrizeState

    inner class HavePrize(val prizeId: String, val prizeName: String, val countDown: Long) : PrizeState()

    val noPrize = PrizeState()

    val presenter = PrizePresenter()

    /** Set while a load runs, so loads do not overlap. */
    val loading = AtomicBoolean(false)

    private var currentPrizeId: String? = null

    private var currentPrizeName = ""

    private val cardDialog by lazy {
        CardDialogFactory().invoke().also { liveContext.addComponent(PrizeCardDialogController::class, it) }
    }

    private val drawingDialog by lazy {
        DrawingDialogFactory().invoke().also { liveContext.addComponent(PrizeDrawingDialogController::class, it) }
    }

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        liveContext.roomInfo?.let {
            presenter.appId = it.appId
            presenter.aliveId = it.aliveId
        }
        presenter.userId = liveContext.myUserId().orEmpty()
        loadPrizeInfo()
    }

    fun setCurrentPrizeId(prizeId: String) {
        currentPrizeId = prizeId
    }

    fun showPrize(state: PrizeState) {
        val sprite = liveContext.getComponent(PrizeComponent::class)?.sprite ?: return
        val owner = liveContext.activity
        if (state is HavePrize && owner != null) {
            currentPrizeName = state.prizeName
            sprite.show()
            sprite.startCountDown(owner, state.countDown) { showDrawingDialog() }
        } else {
            currentPrizeId = null
            sprite.hide()
        }
    }

    /** Loads the current prize once (no retry when there is none). */
    fun loadPrizeInfo() {
        val scope = liveContext.activity?.lifecycleScope ?: return
        scope.launch { with(PrizeLoadTask(this@PrizeController, false)) { load() } }
    }

    /** A prize that was just started from the list: show it with its countdown. */
    fun openPrize(prizeId: String, prizeName: String?) {
        setCurrentPrizeId(prizeId)
        loadPrizeInfo()
    }

    fun showDrawingDialog() {
        if (currentPrizeId == null) return
        drawingDialog.show()
    }

    /** The current prize's card; nothing when no prize runs. */
    fun showCardDialog() {
        cardDialog.show(currentPrizeId ?: return, currentPrizeName)
    }

    fun dismissDialogs() {
        cardDialog.dismiss()
        drawingDialog.dismiss()
    }
}
