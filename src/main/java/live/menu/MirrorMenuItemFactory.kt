/*
 * Builds the mirror entry as a switch menu item, showing the open mirror icon when selected and
 * the closed one when unselected.
 */
package live.menu


import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.menu.GalmeNixMenuItem
import com.valvoza.teacher.ui.galmenix.menu.GalmeNixSwitchMenuItem

class MirrorMenuItemFactory(context: LiveContext) : MenuItemFactory(context) {

    override fun createMenuItem(): GalmeNixMenuItem? {
        return GalmeNixSwitchMenuItem().apply {
            title = "镜像"
            iconRes = R.mipmap.plive_mirror_icon_open
            unselectedIconRes = R.mipmap.plive_mirror_icon_close
        }
    }
}
