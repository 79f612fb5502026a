/*
 * Displays recent search keywords as tappable labels and runs a lesson search when one is tapped.
 * It shares an activity-scoped LessonSearchPresenter, assigned in initData, which must run before
 * any handler here uses it. Each emission of the history LiveData clears the Flexbox container,
 * inflates one label per keyword and toggles the header and clear button. A label tap goes through
 * LabelClickListener to onItemLabelClick, which searches and records the keyword in the history
 * again.
 */
package com.valvoza.teacher.ui.torvotra.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ClickUtils
import com.google.android.flexbox.FlexboxLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.invisible
import app.ext2.setFakeBold
import app.ext2.setOnClick
import app.ext2.show
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.presenter.LessonSearchPresenter

class LessonSearchHistoryFragment : BaseFragment(), FlowLayout.OnLabelClickListener, LabelInterface {

    private lateinit var presenter: LessonSearchPresenter

    private fun addHistoryView(list: List<String>, onItemClickListener: LabelInterface?) {
        // Labels are added in list order, and each gets a click listener only when a listener is
        // given.
        for (i in 0 until list.size) {
            val v = LayoutInflater.from(context).inflate(R.layout.torvotra_search_item_tv, null, false)
            val tv_name = v.findViewById<ShapeTextView>(R.id.tv_name)
            tv_name.text = list[i]
            requireView().findViewById<FlexboxLayout>(R.id.searchHistories).addView(v, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (onItemClickListener != null) {
                tv_name.setOnClickListener(LabelClickListener(onItemClickListener, tv_name))
            }
        }
    }

    private fun setFlowLayout(list: List<String>, onItemClickListener: LabelInterface?) {
        // Removing the old labels first keeps each history update from stacking duplicates onto
        // the earlier ones.
        requireView().findViewById<FlexboxLayout>(R.id.searchHistories).removeAllViews()
        addHistoryView(list, onItemClickListener)
    }

    fun showOrHideHistory(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<TextView>(R.id.tv_search).show()
            requireView().findViewById<ImageView>(R.id.iv_clean).show()
        } else {
            requireView().findViewById<TextView>(R.id.tv_search).invisible()
            requireView().findViewById<ImageView>(R.id.iv_clean).invisible()
        }
    }


    override fun onItemLabelClick(keyword: String) {
        presenter.searchLessons(keyword = keyword)
        presenter.addSearchHistory(keyword)
    }

    /**
     * A null keyword is ignored. Otherwise this follows the same search-and-record path as a label
     * tap.
     */
    override fun onItemClick(s: String?) {
        if (s != null) {
            presenter.searchLessons(keyword = s)
            presenter.addSearchHistory(s)
        }
    }

    /**
     * A null keyword is ignored. Only the given keyword is deleted.
     */
    override fun onLabelClose(s: String?) {
        if (s != null) {
            presenter.deleteSearchHistory(s)
        }
    }


    override fun getLayoutId() = R.layout.torvotra_fragment_lesson_search_history
    override fun initData() {
        presenter = ViewModelProviders.of(requireActivity()).get(LessonSearchPresenter::class.java)

        // Observed with the fragment as lifecycle owner. An empty list hides the header and clear
        // button and leaves the container with no labels.
        presenter.searchHistories().observe(this, Observer {
            showOrHideHistory(it.isNotEmpty())
            setFlowLayout(it.map { it.keyword }, this)
        })

        requireView().findViewById<ImageView>(R.id.iv_clean).setOnClick {
            presenter.clearSearchHistory()
            // Hides the header at once instead of waiting for the history observer to report an
            // empty list.
            showOrHideHistory(false)
        }
        // Enlarges the small clear icon's touch area by 10 on each side.
        ClickUtils.expandClickArea(requireView().findViewById<ImageView>(R.id.iv_clean), 10)

        requireView().findViewById<TextView>(R.id.tv_search).setFakeBold()

    }

    /**
     * Forwards a tap on one label to the listener with that label's text, then reports the click
     * to Sensors Data analytics.
     */
    class LabelClickListener(private val listener: LabelInterface, private val textView: ShapeTextView) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            listener.onItemLabelClick((textView.text as String).toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
