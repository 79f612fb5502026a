/*
 * A fragment that shows a full-size scrollable area filled with one color passed as an argument.
 * newInstance stores the color in the arguments bundle. onCreateView builds a scroll view that
 * holds a match-parent frame, and onViewCreated paints the root's background from that argument.
 * Each lifecycle override calls the superclass first and then forwards the event to the analytics
 * tracking helper.
 */
package com.valvoza.base.debug

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.valvoza.base.tools.app.getArgument

import org.jetbrains.anko.support.v4.withArguments

class ColorFragment : Fragment() {

    companion object {

        /**
         * Bundle key for the color int.
         */
        private const val ARG_COLOR = ":color"

        /**
         * Only this factory puts the color into the arguments, and a plain constructor leaves it
         * absent.
         */
        fun newInstance(color: Int): ColorFragment {
            return ColorFragment().withArguments(ARG_COLOR to color)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val scroll = NestedScrollView(inflater.context)
        // -1 is MATCH_PARENT, so each view fills its parent in both directions.
        scroll.layoutParams = ViewGroup.LayoutParams(-1, -1)
        FrameLayout(inflater.context).also {
            it.layoutParams = ViewGroup.LayoutParams(-1, -1)
            scroll.addView(it)
        }

        return scroll
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.background =
            ColorDrawable(getArgument<Int>(ARG_COLOR) ?: 0)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
