/*
 * Shows saved search keywords as tappable labels and lets the user rerun, delete or clear them.
 * The presenter is scoped to the host activity, so other views of that activity share its history
 * and search state. Each emission of historyItems rebuilds every label and hides the header and
 * clean icon when the list is empty. A tap on a label runs the search and saves the keyword again.
 */
package com.valvoza.teacher.ui.torvotra.ui.filebox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valvoza.base.ui.base.BaseFragment
import app.ext2.gone
import app.ext2.setFakeBold
import app.ext2.setOnClick
import app.ext2.visible
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.blankj.utilcode.util.ClickUtils
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.presenter.FileSearchPresenter
import app.torvotra.board.switchmap.ValueCallback
import kotlinx.android.synthetic.main.torvotra_fragment_lesson_search_history.*

class FileSearchHistoryFragment : BaseFragment(),
    FlowLayout.OnLabelClickListener,
    ValueCallback {

    // Assigned in initData; any use before that throws because the property is lateinit.
    lateinit var presenter: FileSearchPresenter

    // Keeps the label's own text view, so a click reports whatever text the label shows at tap
    // time.
    class HistoryClickListener(
        private val callback: ValueCallback,
        private val textView: ShapeTextView
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            callback.onValueChanged(textView.text.toString())
        }

    }

    // Inflates one item per keyword in list order and appends it to searchHistories; a null
    // callback leaves the labels unclickable.
    private fun addHistoryItems(items: List<String>, callback: ValueCallback?) {
        for (i in items.indices) {
            val itemView = LayoutInflater.from(context).inflate(
                R.layout.torvotra_search_item_tv, null, false
            )
            val tv = itemView.findViewById<ShapeTextView>(R.id.tv_name)
            tv!!.text = items[i]
            searchHistories.addView(
                itemView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            callback?.run {
                tv.setOnClickListener(HistoryClickListener(callback, tv));
            }
        }
    }

    // Clearing first makes each observer emission replace the labels instead of appending
    // duplicates.
    private fun addHistoryView(items: List<String>, callback: ValueCallback?) {
        searchHistories.removeAllViews()
        addHistoryItems(items, callback)
    }

    fun showOrHideHistory(visible: Boolean) {
        if (visible) {
            tv_search.visible()
            iv_clean.visible()

        } else {
            tv_search.gone()
            iv_clean.gone()
        }
    }

    // Searches before saving, the same two steps as onItemClick.
    override fun onValueChanged(value: String) {
        presenter.search(keyword = value)
        presenter.saveHistory(value)
    }

    override fun onItemClick(key: String?) {
        key?.let {
            presenter.search(keyword = it)
            presenter.saveHistory(it)
        }
    }

    // Nothing is removed from the view here; labels change only when historyItems emits again.
    override fun onLabelClose(key: String?) {
        key?.let {
            presenter.deleteHistory(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvotra_fragment_lesson_search_history
    }

    override fun initData() {
        presenter = ViewModelProviders.of(requireActivity()).get(FileSearchPresenter::class.java)

        presenter.historyItems.observe(this, Observer { items ->
            showOrHideHistory(items.isNotEmpty())
            // For example, two entries with keywords "a" and "b" become ["a", "b"], shown in that
            // order.
            val list = items.map { it.keyword }
            addHistoryView(list, this)
        })

        // Hides the header at once rather than waiting for the observer to emit.
        iv_clean.setOnClick {
            presenter.clearHistory()
            showOrHideHistory(false)
        }
        // Enlarges the small icon's touch target by 10 without changing its drawn size.
        ClickUtils.expandClickArea(iv_clean, 10)

        tv_search.setFakeBold()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
