package com.valvoza.base.tools.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.galmenix.plugin.context.LiveContext
import app.galmenix.plugin.context.LiveContextViewModel

/** Creates the room's LiveContextViewModel around the context its activity built. */
class LiveContextFactory(private val liveContext: LiveContext) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LiveContextViewModel(liveContext) as T
}
