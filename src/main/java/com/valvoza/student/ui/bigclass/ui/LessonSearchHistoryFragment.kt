/*
 * Shows saved search keywords from the activity-scoped LessonSearchPresenter as tappable labels in
 * a flow layout, rebuilding every label each time the observed history list changes. Tapping a
 * label, or a FlowLayout item click, searches that keyword through the presenter and records it in
 * history again, while closing a FlowLayout label removes it. The header and clean button are
 * hidden when history is empty or after clearing.
 */
package com.valvoza.student.ui.bigclass.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.presenter.LessonSearchPresenter
import app.bigclass.switchmap.board.FloatStateListener
import app.ext2.click
import app.ext2.invisible
import app.ext2.setFakeBold
import app.ext2.visible
import com.blankj.utilcode.util.ClickUtils
import kotlinx.android.synthetic.main.bigclass_fragment_lesson_search_history.*
import kotlinx.android.synthetic.main.bigclass_search_item_tv.view.*

/**
 * @description: 节目搜索历史
 */
class LessonSearchHistoryFragment : BaseFragment(), FlowLayout.OnLabelClickListener, FloatStateListener {

    private lateinit var presenter: LessonSearchPresenter

    override fun getLayoutId() = R.layout.bigclass_fragment_lesson_search_history

    override fun initData() {
        // Obtained from the activity, so this fragment shares one presenter instance with anything
        // else fetching it from the same activity.
        presenter = ViewModelProviders.of(requireActivity()).get(LessonSearchPresenter::class.java)
        // Each emission clears and re-inflates all labels; for example, three keywords produce
        // three fresh views.
        presenter.getHistories().observe(this, Observer {
            showOrHideHistory(it.isNotEmpty())
            val histories = it.map { history ->
                history.keyword
            }
            resetHistoryView(histories, this)
        })
        // Hides the header at once instead of waiting for the observer to deliver an empty list.
        iv_clean.click {
            presenter.clearHistory()
            showOrHideHistory(false)
        }
        // Enlarges the touch target of the small clean icon by 10 on each side.
        ClickUtils.expandClickArea(iv_clean, 10)
        tv_search.setFakeBold()
    }

    private fun resetHistoryView(histories: List<String>, onClickListener: FloatStateListener?) {
        // Removing first stops labels from piling up across repeated observer emissions.
        searchHistories.removeAllViews()
        addHistoryView(histories, onClickListener)
    }

    private fun addHistoryView(histories: List<String>, onClickListener: FloatStateListener?) {
        val size = histories.size
        for (i in 0 until size) {
            // 每次需要重新生成view对象，继续使用add传递的bean已经在flexbox使用过，无法加入新的flexbox中
            val inflateView =
                LayoutInflater.from(context).inflate(R.layout.bigclass_search_item_tv, null, false)
            val tvName = inflateView.tv_name
            tvName.text = histories[i]
            // Layout params are passed here because the view was inflated without a parent.
            searchHistories.addView(
                inflateView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            // With a null listener, labels are shown but do nothing when tapped.
            onClickListener?.let {
                tvName.setOnClickListener(KeywordClickListener(it, tvName))
            }
        }
    }

    fun showOrHideHistory(show: Boolean) {
        if (show) {
            tv_search.visible()
            iv_clean.visible()
        } else {
            // Invisible rather than gone, so the header row keeps its space and the layout does
            // not shift.
            tv_search.invisible()
            iv_clean.invisible()
        }
    }

    // Null items are ignored; otherwise the search runs before the keyword is added to history.
    override fun onItemClick(item: String?) {
        item ?: return

        presenter.search(keyword = item)
        presenter.addHistory(item)
    }

    override fun onLabelClose(item: String?) {
        item ?: return
        presenter.removeHistory(item)
    }

    // Reached through KeywordClickListener when a label is tapped, and behaves the same as
    // onItemClick.
    override fun onFloatStateChanged(keyword: String) {
        presenter.search(keyword = keyword)
        presenter.addHistory(keyword)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Reads the label text at click time, so it forwards whatever the TextView shows then.
    class KeywordClickListener(
        private val listener: FloatStateListener,
        private val textView: ShapeTextView
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener.onFloatStateChanged(textView.text.toString())
        }
    }
}
