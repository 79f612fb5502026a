/*
 * Wraps a LiveContext in a ViewModel so the same context survives configuration changes.
 */
package app.galmenix.plugin.context

import androidx.lifecycle.ViewModel

class LiveContextViewModel(val liveContext: LiveContext) : ViewModel() {

}
