/*
 * Wraps the hosting FragmentActivity as a live component so context lookups can return it.
 */
package app.galmenix.scene

import app.galmenix.plugin.context.LiveContext

import androidx.fragment.app.FragmentActivity
import app.galmenix.plugin.context.LiveComponent2

class ActivityHolder(
    val activity: FragmentActivity
): LiveComponent2
