/*
 * Opens the config screen by passing a new GalmeNixConfigFragment to
 * GalmeNixDialogLauncher.showFragment as the dialog's first fragment.
 */
package galmenix.config.launch

import androidx.fragment.app.FragmentActivity
import com.valvoza.teacher.ui.galmenix.common.config.GalmeNixConfigFragment
import galmenix.dialog.GalmeNixDialogLauncher

object GalmeNixConfigLauncher {
    fun showConfig(activity: FragmentActivity) {
        val fragment = GalmeNixConfigFragment()
        GalmeNixDialogLauncher.showFragment(activity, fragment)
    }
}
