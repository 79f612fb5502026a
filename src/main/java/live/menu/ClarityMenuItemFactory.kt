/*
 * Builds the clarity entry as a plain menu item with a title and one icon, without switch states.
 */
package live.menu


import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.menu.GalmeNixMenuItem

class ClarityMenuItemFactory(context: LiveContext) : MenuItemFactory(context) {

    override fun createMenuItem(): GalmeNixMenuItem? {
        return GalmeNixMenuItem().apply {
            title = "清晰度"
            iconRes = R.mipmap.plive_hd_icon
        }
    }
}
