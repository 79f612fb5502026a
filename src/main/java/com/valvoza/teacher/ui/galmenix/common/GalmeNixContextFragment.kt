/*
 * Gives fragments on a live screen one shared LiveContext. The context lives in a
 * LiveContextViewModel scoped to the activity, so it outlasts each fragment's view. getLiveType
 * hands that context to LiveComponentHelper.
 */
package com.valvoza.teacher.ui.galmenix.common

import app.galmenix.plugin.context.LiveContextViewModel

import app.galmenix.plugin.context.LiveContext

import androidx.lifecycle.ViewModelProviders
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper

abstract class GalmeNixContextFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment in it shares one LiveContext. Lazy, because
     * requireActivity fails before attach.
     */
    private val liveContextViewModelLazy: Lazy<LiveContextViewModel> =
        lazy { ViewModelProviders.of(requireActivity()).get(LiveContextViewModel::class.java) }
    private val liveContextViewModel: LiveContextViewModel get() = liveContextViewModelLazy.value
    val liveContext: LiveContext get() = liveContextViewModel.liveContext

    /**
     * Each call reads liveContext again through the lazy view model, so calling it before the
     * fragment is attached fails.
     */
    fun getLiveType(): Int = LiveComponentHelper.getLiveType(liveContext)


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
