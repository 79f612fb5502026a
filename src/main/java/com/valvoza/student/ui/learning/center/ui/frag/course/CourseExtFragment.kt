/*
 * Drives the course list through two text labels that act as filters, by and state, and keeps the
 * view model in step with them. Each label opens a FilterDialog of options; picking one writes the
 * label, pushes both label texts into the view model and reloads the list. refreshFilterState is
 * the single point that feeds the labels to viewModel.loadCourses and recomputes which filter
 * boxes are shown, so label text must be set before it runs.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.setOnClick
import app.ext2.setVisible
import com.valvoza.base.tools.ext.throttle
import com.valvoza.base.tools.view.resetLayout
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.student.ui.learning.center.AppRes
import com.valvoza.student.ui.learning.center.ViewHelper
import com.valvoza.student.ui.learning.center.dialog.FilterDialog
import com.valvoza.student.ui.learning.center.dialog.FilterDialogHelper
import app.route.smain.SmainRouter

open class CourseExtFragment : CourseBaseFragment() {

    override fun initView() {
        super.initView()

        requireView().findViewById<LinearLayoutCompat>(AppRes.ViewIds.thirdFl).setVisible(false)
        requireView().findViewById<LinearLayout>(AppRes.ViewIds.filter_all).setVisible(true)

        // Runs before refreshFilterState below, so in all mode the first loadCourses call already
        // reads this state label.
        if (viewModel.isAllMode) {
            requireView().findViewById<TextView>(AppRes.ViewIds.tv_state).text = "全部"
        }

        initRecentStudyText()
        refreshFilterState()
        initFilter()
    }

    private fun initRecentStudyText() {
        requireView().findViewById<TextView>(AppRes.ViewIds.tv_recently_learn).apply {
            // Recent study takes priority over Q&A for both the label text and the click action,
            // so the two branches always agree.
            setVisible(viewModel.isRecentStudyVisible || viewModel.isQaVisible)
            text = when {
                viewModel.isRecentStudyVisible -> "学习记录"
                viewModel.isQaVisible -> "全部问答"
                else -> ""
            }
            setOnClick {
                when {
                    viewModel.isRecentStudyVisible -> {
                        AnalyticsTracker.track("c_shop#shop_page", "学习记录")
                        SmainRouter.jumpRecently(UserShopManager.currentAppIdOrEmpty)
                    }
                    viewModel.isQaVisible -> {
                        // Switches the fragment's own tabs instead of navigating, unlike the
                        // recent study branch.
                        courseTabs.select("问答")
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun initFilter() {
        val srlBy = requireView().findViewById<ShapeRelativeLayout>(AppRes.ViewIds.srl_by).apply { this.resetLayout() }
        val srlState = requireView().findViewById<ShapeRelativeLayout>(AppRes.ViewIds.srl_state).apply { this.resetLayout() }

        srlBy.setOnClick {
            showFilterSet(
                requireView().findViewById(AppRes.ViewIds.iv_by_arrows_open),
                srlBy,
                requireView().findViewById(AppRes.ViewIds.tv_by)
            ) {
                // Passed as a lambda, so the options list is read from the view model each time
                // the dialog opens, not once at setup.
                viewModel.byOptions
            }
        }
        srlState.setOnClick {
            showFilterSet(
                requireView().findViewById(AppRes.ViewIds.iv_state_arrows_open),
                srlState,
                requireView().findViewById(AppRes.ViewIds.tv_state)
            ) {
                viewModel.stateOptions
            }
        }
    }

    private fun showFilterSet(
        view: View,
        view1: View,
        textView: TextView,
        options: () -> ArrayList<String>
    ) {
        // The dialog is built inside throttle(300L), so it is not created directly on every tap.
        throttle(300L) {
            FilterDialogHelper.show(
                view1,
                {
                    ViewHelper.toggleArrow(view)
                },
                {
                    ViewHelper.toggleArrow(view)
                },
                FilterDialog(context, textView.text.toString(), options()) {
                    AnalyticsTracker.track("c_shop#shop_page", it)
                    textView.text = it
                    // Calls refreshFilterState here and again through the overridden reloadData,
                    // so picking an option refreshes the filter state twice.
                    refreshFilterState()

                    reloadData()
                })
        }
    }

    private fun refreshFilterState(): Result<Unit> {
        // Any exception, such as requireView() failing with no view attached, is logged and
        // returned in the Result instead of being thrown.
        return runCatching {
            // Reads the texts straight from the labels, so whatever text the labels hold at call
            // time is what the view model receives.
            viewModel.loadCourses(getByText(), getStateText(), getStateText())

            requireView().findViewById<ShapeRelativeLayout>(AppRes.ViewIds.srl_state).run {
                // The state box shows in all mode even when the state filter flag is off, while
                // the by box below hides in all mode.
                setVisible(viewModel.isStateFilterEnabled || viewModel.isAllMode)
            }

            requireView().findViewById<ShapeRelativeLayout>(AppRes.ViewIds.srl_by).run {
                setVisible(!viewModel.isAllMode)
            }
        }.onFailure {
            Log.e("CourseExtFragment", "refreshFilterState failed", it)
        }
    }

    /**
     * Refreshing first makes the view model hold the current label values before the base reload
     * runs; this also applies to reloads started by CourseBaseFragment.
     */
    override fun reloadData() {
        refreshFilterState()
        super.reloadData()
    }

    private fun getStateText(): String {
        return requireView().findViewById<TextView>(AppRes.ViewIds.tv_state).text.toString()
    }

    private fun getByText(): String {
        return requireView().findViewById<TextView>(AppRes.ViewIds.tv_by).text.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
