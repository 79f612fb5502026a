/*
 * Pushes the given fragment as the first, root fragment right after the container is bound.
 */
package galmenix.dialog

import androidx.fragment.app.FragmentActivity
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogFragment

open class InitialFragmentDialogManager(
    activity: FragmentActivity,
    private val initialFragment: GalmeNixDialogFragment,
) : GalmeNixDialogManager(activity) {
    override fun bindContainer() {
        super.bindContainer()
        pushFragment(initialFragment)
    }
}
