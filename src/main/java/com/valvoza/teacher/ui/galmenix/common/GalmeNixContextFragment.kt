package com.valvoza.teacher.ui.galmenix.common

import androidx.lifecycle.ViewModelProviders
import com.valvoza.base.ui.base.BaseFragment

abstract class GalmeNixContextFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment in it shares one GalmeNixContext. Lazy, because
     * requireActivity fails before attach.
     */
    private val liveContextViewModelLazy: Lazy<GalmeNixContextViewModel> =
        lazy { ViewModelProviders.of(requireActivity()).get(GalmeNixContextViewModel::class.java) }
    private val liveContextViewModel: GalmeNixContextViewModel get() = liveContextViewModelLazy.value
    val liveContext: GalmeNixContext get() = liveContextViewModel.liveContext


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
