/*
 * Builds the camera entry as a switch menu item, with one icon for its selected state and another
 * for its unselected state.
 */
package live.menu


import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.menu.GalmeNixMenuItem
import com.valvoza.teacher.ui.galmenix.menu.GalmeNixSwitchMenuItem

class CameraMenuItemFactory(context: LiveContext) : MenuItemFactory(context) {

    override fun createMenuItem(): GalmeNixMenuItem? {
        return GalmeNixSwitchMenuItem().apply {
            title = "摄像头"
            iconRes = R.mipmap.plive_camera_open_icon
            unselectedIconRes = R.mipmap.plive_camera_close_icon
        }
    }
}
