/*
 * Renders the course detail text held by the activity-scoped LessonsPresenter in a web view, or
 * shows the no-data layout instead. Pulling to refresh runs whatever refresh action the presenter
 * currently holds; the presenter then calls refreshFinish, which re-renders the content and stops
 * the refresh indicator.
 */
package com.valvoza.student.ui.bigclass.ui

import androidx.lifecycle.ViewModelProviders
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.presenter.LessonsPresenter
import com.valvoza.student.ui.web.api.CourseDetailWebApi
import app.bigclass.switchmap.board.FloatLayoutProvider
import app.ext2.gone
import app.ext2.visible
import kotlinx.android.synthetic.main.bigclass_fragment_course_detail.*

/**
 * @description: 课程详情
 */
class CourseDetailFragment : BaseLazyFragment() {
    private val presenter by lazy { ViewModelProviders.of(requireActivity()).get(LessonsPresenter::class.java) }
    // Cast on every read, so the host activity must implement FloatLayoutProvider or this throws
    // ClassCastException.
    private val detailLayout: FloatLayoutProvider
        get() = requireActivity() as FloatLayoutProvider


    override fun getLayoutId() = R.layout.bigclass_fragment_course_detail

    override fun initData() {
        setContent()
        presenter.setOnRefreshFinishListener(::refreshFinish)

        refresh.setOnRefreshListener {
            presenter.getRefreshAction()?.invoke()
        }
    }

    private fun setContent() {
        // Content of length 0 or 1 counts as empty and shows the no-data layout.
        if (presenter.getDetailContent().length > 1) {
            rl_nodata.gone()
            webView.visible()
            CourseDetailWebApi.loadContent(
                detailLayout.getVideoFloatLayout(),
                webView,
                presenter.getDetailContent()
            )
        } else {
            rl_nodata.visible()
            webView.gone()
        }
    }

    fun refreshFinish() {
        setContent()
        refresh?.finishRefresh()
    }


    override fun onDestroyView() {
        // Swapped for a no-op so the activity-scoped presenter stops calling refreshFinish on
        // views that no longer exist.
        presenter.setOnRefreshFinishListener {}
        super.onDestroyView()
    }

}
