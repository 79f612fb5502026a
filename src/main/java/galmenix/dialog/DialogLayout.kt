/*
 * Sets a QMUIFrameLayout background to the dark or light dialog color resource, chosen by the
 * config's isDark flag.
 */
package galmenix.dialog

import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.valvoza.teacher.ui.galmenix.R
import org.jetbrains.anko.backgroundColor
import ui.getColor

fun QMUIFrameLayout.applyConfig(config: GalmeNixDialogConfig) {
    this.backgroundColor = if (config.isDark) {
            getColor(R.color.galmenix_dialog_background_dark)
        } else {
            getColor(R.color.galmenix_dialog_background_light)
        }
}
