/*
 * Shows the course detail held by an activity-scoped LessonsPresenter, either as web content in a
 * WebView or as a no-data panel. Pull-to-refresh asks the presenter to run its refresh action. The
 * presenter then calls back through the finish callback registered in initData, which redraws the
 * content and stops the refresh animation.
 */
package com.valvoza.teacher.ui.torvotra.ui

import android.webkit.WebView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.ui.base.BaseLazyFragment
import app.ext2.hide
import app.ext2.show
import app.study.overlay.VideoFloatHost
import com.valvoza.student.ui.web.api.CourseDetailWebApi
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.presenter.LessonsPresenter

class CourseDetailFragment : BaseLazyFragment() {

    /**
     * Obtained from the activity, so every fragment of that activity shares this presenter and its
     * course detail.
     */
    private val presenter by lazy {
        ViewModelProviders.of(requireActivity()).get(LessonsPresenter::class.java)
    }

    /**
     * The hosting activity must implement VideoFloatHost, or this cast throws ClassCastException.
     */
    private fun getDetailLayout() = requireActivity() as VideoFloatHost

    private fun setContent() {
        // Only a detail string longer than one character counts as content, so an empty or
        // one-character detail shows the no-data panel.
        if (presenter.getCourseDetail().length > 1) {

            requireView().findViewById<LinearLayout>(R.id.rl_nodata).hide()
            requireView().findViewById<WebView>(R.id.webView).show()
            CourseDetailWebApi.loadDetail(
                    getDetailLayout().getVideoFloatLayout(),
                    requireView().findViewById(R.id.webView),
                    presenter.getCourseDetail()
            )
        } else {
            //无数据
            requireView().findViewById<LinearLayout>(R.id.rl_nodata).show()
            requireView().findViewById<WebView>(R.id.webView).hide()
        }
    }

    fun refreshFinish() {
        setContent()

        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
    }

    override fun getLayoutId() = R.layout.torvotra_fragment_course_detail

    override fun initData() {

        setContent()
        // Registered here so the presenter can redraw this fragment when a refresh completes.
        presenter.setOnRefreshFinish {
            refreshFinish()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // If the presenter has no refresh action set, the pull starts nothing further.
            presenter.getRefreshAction()?.invoke()
        }
    }


    override fun onDestroyView() {
        // Swaps in a no-op because the presenter lives with the activity and would otherwise keep
        // calling into this fragment after its view is gone.
        presenter.setOnRefreshFinish {}
        super.onDestroyView()
    }
}
