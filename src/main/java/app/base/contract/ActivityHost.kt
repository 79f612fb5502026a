/*
 * Contract for an object that receives and exposes a possibly null FragmentActivity.
 */
package app.base.contract

import androidx.fragment.app.FragmentActivity

interface ActivityHost {

    fun attachActivity(activity: FragmentActivity?)

    val activity: FragmentActivity?

}
