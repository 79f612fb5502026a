/*
 * Chooses and shows an XPopup dialog for a GalmeNixDialogManager. showDialog builds a default
 * GalmeNixDialogConfig, lets the caller's lambda change it, then picks the popup kind from the
 * three-state isLandscape flag. In every branch the popup is stored in delegate.dialog before
 * show(), so the manager's dialog-dependent methods have a popup to act on, and the popup also
 * acts as its own callback. showFragment resolves an activity and wraps the first fragment in an
 * InitialFragmentDialogManager.
 */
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

        // isLandscape is nullable: true gives a right-side landscape popup, false a portrait popup
        // at XPopup's default position, and null a fullscreen popup.
        when (config.isLandscape) {
            true -> {
                val landscapeDialog = GalmeNixDialogLandscape(context, delegate, config)
                delegate.dialog = landscapeDialog
                com.lxj.xpopup.XPopup.Builder(context)
                    .popupPosition(PopupPosition.Right)
                    .hasShadowBg(config.showShadowBg)
                    .setPopupCallback(landscapeDialog)
                    .asCustom(landscapeDialog)
                    .show()
            }

            false -> {
                val portraitDialog = GalmeNixDialogPortrait(context, delegate, config)
                delegate.dialog = portraitDialog
                com.lxj.xpopup.XPopup.Builder(context)
                    .hasShadowBg(config.showShadowBg)
                    .setPopupCallback(portraitDialog)
                    .asCustom(portraitDialog)
                    .show()
            }

            else -> {
                val fullDialog = GalmeNixDialogFullscreen(context, delegate, config)
                delegate.dialog = fullDialog
                com.lxj.xpopup.XPopup.Builder(context)
                    .hasShadowBg(config.showShadowBg)
                    .setPopupCallback(fullDialog)
                    .asCustom(fullDialog)
                    .show()
            }
        }
    }

    fun showFragment(
        activity: FragmentActivity?,
        initialFragment: GalmeNixDialogFragment,
        configure: (GalmeNixDialogConfig.() -> Unit)? = null,
    ) {
        // A null activity falls back to the top activity only if that is a FragmentActivity;
        // otherwise nothing is shown and no error is raised.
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
