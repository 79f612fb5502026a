/*
 * Runs a stack of GalmeNixDialogFragments inside one popup dialog. The launcher sets dialog first,
 * and bindContainer must run before any pushFragment, because it fills the lateinit container and
 * gives it its id. pushFragment and popFragment keep fragmentStack in step with the activity's
 * fragment back stack, onBackPressed pops while more than one fragment remains, and onDestroy
 * removes the rest. Errors from fragment transactions are logged, not thrown.
 */
package galmenix.dialog

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.log.logStack
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogFragment
import java.util.Stack

open class GalmeNixDialogManager(
    private val activity: FragmentActivity,
) {
    private val fragmentStack = Stack<GalmeNixDialogFragment>()
    private lateinit var fragmentContainer: ViewGroup

    lateinit var dialog: BasePopupView

    private fun removeFragments() {
        if (fragmentStack.isEmpty()) return

        try {
            val transaction = activity.supportFragmentManager.beginTransaction()

            fragmentStack.forEach {
                transaction.remove(it)
            }

            transaction.commitAllowingStateLoss()

            // Cleared only after the commit succeeds; if the transaction throws, the stack keeps
            // its fragments.
            fragmentStack.clear()
        } catch (e: Throwable) {
            logStack(e)
        }
    }

    open fun bindContainer() {
        fragmentContainer = dialog.findViewById<FrameLayout>(R.id.dialog_fragment_container)
        // unique id so fragment transactions can target this dialog's container
        fragmentContainer.id = hashCode()
    }

    /**
     * Unlike show and setDismissAction, this does not check dialog and throws if it was never set.
     */
    open fun dismiss() {
        dialog.dismiss()
    }

    fun show() {
        if (::dialog.isInitialized) {
            dialog.show()
        }
    }

    /**
     * dismissWith dismisses the popup and runs the action afterwards.
     */
    fun setDismissAction(action: () -> Unit) {
        if (::dialog.isInitialized) {
            dialog.dismissWith(ActionRunnable(action))
        }
    }

    /**
     * @return if there are multi fragments, pop the top one and return true.
     *          Otherwise return false
     */
    open fun onBackPressed(): Boolean {
        if (fragmentStack.size > 1) {
            popFragment()
            return true
        }
        return false
    }

    open fun onDestroy() {
        removeFragments()
    }

    fun popFragment() {
        try {
            // popBackStack is asynchronous, so the popped fragment may still be attached when
            // onPushIn(null) runs; on an empty stack pop() throws, and that is logged.
            activity.supportFragmentManager.popBackStack()

            val fragment = fragmentStack.pop()
            // detach the popped fragment from this manager
            fragment?.onPushIn(null)
        } catch (e: Throwable) {
            logStack(e)
        }
    }

    /**
     * Example: with insertTopIfSameRootClass true and a top fragment of class A, pushing an A or
     * any subclass of A returns early, but pushing A's parent class does not.
     */
    fun pushFragment(fragment: GalmeNixDialogFragment) {
        try {
            // skip when the top fragment already is of the same class
            if (fragment.insertTopIfSameRootClass()
                && fragmentStack.isNotEmpty()
                && (fragmentStack.peek()::class.java.isAssignableFrom(fragment::class.java))
            ) {
                return
            }

            val isEmpty = fragmentStack.isEmpty()
            fragment.onPushIn(this)
            fragment._isRoot = isEmpty

            val transaction = activity.supportFragmentManager.beginTransaction()
            // Slide animations apply only to fragments pushed above the root.
            if (!isEmpty) {
                transaction.setCustomAnimations(
                    R.anim.appui_slide_in_right,
                    R.anim.appui_slide_out_right,
                    R.anim.appui_slide_in_right,
                    R.anim.appui_slide_out_right,
                )
            }

            transaction
                .replace(fragmentContainer.id, fragment)
                .addToBackStack(fragment.fragmentTag())
                .commitAllowingStateLoss()

            // Pushed only after the commit succeeds, so a failed transaction leaves the stack
            // unchanged.
            fragmentStack.push(fragment)
        } catch (e: Throwable) {
            logStack(e)
        }
    }

    companion object {
        /** Opens [fragment] in a room dialog; [onDismiss] runs when the dialog goes. */
        fun show(activity: FragmentActivity, fragment: GalmeNixDialogFragment, onDismiss: () -> Unit) =
            GalmeNixDialogLauncher.showDialog(activity, object : InitialFragmentDialogManager(activity, fragment) {
                // Fragments are removed first, then the caller's onDismiss runs; this dialog uses
                // the default config.
                override fun onDestroy() {
                    super.onDestroy()
                    onDismiss()
                }
            })
    }
}
