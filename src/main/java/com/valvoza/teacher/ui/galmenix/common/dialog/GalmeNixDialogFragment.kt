package com.valvoza.teacher.ui.galmenix.common.dialog

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.galmenix.plugin.context.LiveContext
import app.galmenix.plugin.context.LiveContextViewModel
import com.valvoza.base.ui.base.BaseFragment
import galmenix.dialog.GalmeNixDialogManager

/**
 * A page of a room dialog: the dialog's manager pushes it onto its stack (onPushIn) and marks the
 * first one as root; back pops a page, or closes the dialog on the root page.
 */
abstract class GalmeNixDialogFragment : BaseFragment() {
    var _isRoot: Boolean = false

    /** The manager of the dialog this page was pushed into; null once popped. */
    var dialogHost: GalmeNixDialogManager? = null
        private set

    val isRootPage: Boolean get() = _isRoot

    open val isHideBackButton: Boolean get() = isRootPage

    fun onPushIn(manager: GalmeNixDialogManager?) {
        dialogHost = manager
    }

    /** True: not pushed when the top page is already of this class; pages are pushed by default. */
    open fun insertTopIfSameRootClass(): Boolean = false

    open fun fragmentTag(): String = javaClass.name

    open fun getTitle(): CharSequence? = null

    /** The room's LiveContext, held by its activity's view model. */
    val liveContext: LiveContext
        get() = ViewModelProviders.of(requireActivity()).get(LiveContextViewModel::class.java).liveContext

    /** Closes the dialog, then runs the chosen setting's action [f]. */
    fun runConfigAction(f: () -> Unit) {
        dismiss()
        f()
    }

    val isLandscape: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    open fun onViewCreated() {}

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated()
    }

    fun popBack() {
        if (isRootPage) dismiss() else dialogHost?.popFragment()
    }

    fun dismiss() {
        dialogHost?.dismiss()
    }

    open fun onBackClick() = popBack()

    open fun onCloseClick() = dismiss()
}
