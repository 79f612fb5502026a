package com.valvoza.teacher.ui.galmenix.common.prize.popup

import android.view.View
import android.widget.TextView
import app.prize.model.PrizeItem
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.GalmeNixContextFragment
import com.valvoza.teacher.ui.galmenix.common.prize.presenter.PrizePresenter
import com.valvoza.teacher.ui.galmenix.common.prize.sprite.PrizeController

/**
 * One screen of the room's prize dialog: a title bar (back, title, close) over the screen's own views.
 * The dialog sets the bar's actions before the screen is shown; the screens share the room's prize
 * presenter (its PrizeController's).
 */
abstract class PrizeDialogFragment : GalmeNixContextFragment() {

    abstract fun getTitle(): String

    val presenter: PrizePresenter get() = liveContext.requireComponent(PrizeController::class).presenter

    val viewModel: PrizePresenter get() = presenter

    private var onCloseClick: (() -> Unit)? = null
    private var onNavBackClick: (() -> Unit)? = null
    private var hideNavBack = false
    private var portrait = true

    fun setOnCloseClick(block: () -> Unit) { onCloseClick = block }

    fun setOnNavBackClick(block: () -> Unit) { onNavBackClick = block }

    fun setHideNavBack(hide: Boolean) { hideNavBack = hide }

    /** In landscape the screen takes the whole height; in portrait the dialog sets it. */
    fun setScreenHeight(isPortrait: Boolean) { portrait = isPortrait }

    /** The prize chosen in the list. */
    fun getPrizeItem(): PrizeItem? = presenter.selectPrize

    /** Closes the whole dialog. */
    fun dismiss() { onCloseClick?.invoke() }

    override fun initView(root: View) {
        if (!portrait) root.minimumHeight = root.resources.displayMetrics.heightPixels
        root.findViewById<TextView>(R.id.prizeDialogTitle)?.text = getTitle()
        root.findViewById<View>(R.id.prizeDialogBack)?.apply {
            visibility = if (hideNavBack) View.GONE else View.VISIBLE
            setOnClickListener { onNavBackClick?.invoke() }
        }
        root.findViewById<View>(R.id.prizeDialogClose)?.setOnClickListener { onCloseClick?.invoke() }
    }
}
