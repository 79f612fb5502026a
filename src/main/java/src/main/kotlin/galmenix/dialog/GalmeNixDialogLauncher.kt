package galmenix.dialog

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogFragment
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogFullscreen
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogLandscape
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogPortrait
import com.blankj.utilcode.util.ActivityUtils

object GalmeNixDialogLauncher {
    fun showDialog(
        context: Context,
        delegate: GalmeNixDialogManager,
        configure: (GalmeNixDialogConfig.() -> Unit)? = null,
    ) {
        // Defaults come from GalmeNixDialogConfig; configure may override them before the dialog kind
        // is chosen.
        val config = GalmeNixDialogConfig()
        configure?.invoke(config)

        // isLandscape is nullable: true gives the right-side dialog, false portrait, null
        // fullscreen.
        when (config.isLandscape) {
            true -> {
                val landscapeDialog = GalmeNixDialogLandscape(context, delegate, config)
                // The manager must hold the dialog before bindContainer reads it.
                delegate.dialog = landscapeDialog
                i.a0.b.b.a(context)
                    .S(PopupPosition.Right)
                    .H(config.showShadowBg)
                    .U(landscapeDialog)
                    .o(landscapeDialog)
                    .H()
            }

            false -> {
                val portraitDialog = GalmeNixDialogPortrait(context, delegate, config)
                delegate.dialog = portraitDialog
                i.a0.b.b.a(context)
                    .H(config.showShadowBg)
                    .U(portraitDialog)
                    .o(portraitDialog)
                    .H()
            }

            else -> {
                val fullDialog = GalmeNixDialogFullscreen(context, delegate, config)
                delegate.dialog = fullDialog
                i.a0.b.b.a(context)
                    .H(config.showShadowBg)
                    .U(fullDialog)
                    .o(fullDialog)
                    .H()
            }
        }
    }

    fun showFragment(
        activity: FragmentActivity?,
        initialFragment: GalmeNixDialogFragment,
        configure: (GalmeNixDialogConfig.() -> Unit)? = null,
    ) {
        // Falls back to the top activity; if neither is a FragmentActivity, nothing is shown.
        val depActivity = activity ?: ActivityUtils.getTopActivity() as? FragmentActivity
        depActivity?.let {
            showDialog(
                it,
                InitialFragmentDialogManager(it, initialFragment),
                configure
            )
        }
    }
}
