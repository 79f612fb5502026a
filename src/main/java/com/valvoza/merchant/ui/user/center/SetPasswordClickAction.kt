/*
 * Handles a view click by launching a SetPasswordCoroutine, built from this action with its
 * activity and flag, in the activity's lifecycle scope.
 */
package com.valvoza.merchant.ui.user.center

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class SetPasswordClickAction(internal val activity: UserInfoActivity,
                             internal val flag: Boolean) : (View) -> Unit{

    override fun invoke(view: View) {
        onSetPasswordClick(view)
    }

    fun onSetPasswordClick(clickView: View) {
        // The activity's lifecycleScope cancels this coroutine when the activity is destroyed.
        activity.lifecycleScope.launch (block = SetPasswordCoroutine(this))
    }
}
