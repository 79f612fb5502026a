/*
 * Shows the prize list inside the dialog, using the view model inherited from PrizeDialogFragment.
 * initData builds the adapter, RecyclerView, PagingController and observers before the first
 * reload. Loaded lists flow from viewModel.prizeList() into PagingController.bindPage, and
 * failures go to showError. A row click passes through PrizeItemBinder to onItemClick, which
 * records the selection in the view model and then calls the optional external callback.
 */
package com.valvoza.teacher.ui.galmenix.prize.popup

import android.widget.TextView
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.dornetra.R
import app.prize.model.PrizeItem
import app.ui.holder.BaseViewHolder2
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.RecyclerUtils
import app.ext2.setOnClick
import app.ext2.setVisible
import app.ext2.fragmentString
import app.ext2.holderString
import app.ext2.observe
import app.ext2.setFakeBold
import app.ext2.viewString
import prize.wrapper.PrizeItemWrapper
import prize.wrapper.PrizeTextUtils
import ui.getColor
import ui.refresh.PagingController
import com.blankj.utilcode.util.ConvertUtils
import kotlinx.android.synthetic.main.plive_fragment_prize_dialog_list.*
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.textColor

/**
 * 抽奖列表弹窗
 */
class PrizeDialogListFragment : PrizeDialogFragment() {

    private var listAdapter: MultiTypeAdapter? = null

    private var refreshManager: PagingController? = null

    /**
     * Optional listener, called after viewModel.selectPrize. When it is null, only the view model
     * learns of the selection.
     */
    var onPrizeItemClick: ((PrizeItem) -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.plive_fragment_prize_dialog_list

    // Qualified so that the app-wide resource helper is used instead of Fragment.getString
    override fun getTitle(): String = ui.getString(R.string.plive_prize_list_title)

    override fun initData() {
        super.initData()
        // The view must be set up before reload so that the adapter and observers are in place
        // when results arrive.
        initView()
        viewModel.reload()
    }

    private fun initView() {
        listAdapter = MultiTypeAdapter().apply {
            register(
                PrizeItemWrapper::class.java,
                PrizeItemBinder(onItemClick = {
                    onItemClick(it)
                })
            )
        }

        prizeListView.apply {
            RecyclerUtils.setLinearLayout(this)
            RecyclerUtils.addSpaceDecoration(this, 0, ConvertUtils.dp2px(16))
            adapter = listAdapter
        }

        refreshManager = PagingController().apply {
            withRefreshLayout(prizeRefreshLayout)
            withAdapter(listAdapter)
            withStateView(this@PrizeDialogListFragment)
            // A page change reloads the whole list rather than asking for a specific page.
            setOnPageChanged { viewModel.reload() }
        }

        viewModel.prizeList().observe(this) {
            refreshManager?.apply {
                // The whole list is delivered as a single page
                val list = it.data.list
                setCurrentPage(1)
                // For example, 7 prizes give page 1 with a page size of 7. The hasMore flag is
                // passed on exactly as delivered.
                setPageSize(list.size)
                bindPage(
                    list,
                    it.isRefresh,
                    it.data.hasMore
                )
            }
        }

        viewModel.failures().observe(this) {
            // The error keeps the isRefresh flag of the load that failed.
            refreshManager?.showError(it.isRefresh, it.error)
        }

    }

    private fun onItemClick(prizeItem: PrizeItem) {
        // The selection is stored in the view model before the external callback runs.
        viewModel.selectPrize(prizeItem)
        onPrizeItemClick?.invoke(prizeItem)
    }

    override fun stateViewEmpty() {
        stateViewEmpty(
            R.mipmap.appui_empty_view_goods,
            fragmentString(R.string.plive_prize_list_empty)
        )
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // A retry reloads the full list once the base class has handled the retry.
        viewModel.reload()
    }

    /**
     * Renders each PrizeItemWrapper row and forwards clicks on its action button to onItemClick.
     */
    private class PrizeItemBinder(
        private val onItemClick: ((item: PrizeItem) -> Unit)? = null
    ) : BaseBindingAdapter<PrizeItemWrapper>(R.layout.plive_item_prize) {

        override fun BaseViewHolder2.onBindData(data: PrizeItemWrapper, position: Int) {
            val item = data.prizeItem
            containerView.findViewById<TextView>(R.id.prizeTitle)
                .apply {
                    setFakeBold()
                    text = item.prizeName
                }
            containerView.findViewById<TextView>(R.id.prizeCondition).text =
                String.format(
                    holderString(R.string.plive_prize_condition),
                    PrizeTextUtils.statusLabel(item.prizeCondition)
                )
            containerView.findViewById<ShapeTextView>(R.id.prizeTag).apply {
                // The tag is shown only when prizeStatus is 1.
                this.setVisible(item.prizeStatus == 1)
            }

            containerView.findViewById<ShapeTextView>(R.id.prizeAction).apply {
                setFakeBold()
                // Statuses 1 and 2 share white text on blue with no disabled fill. Status 3 uses
                // black text on white with the disable colour. Any other value leaves the text and
                // colours from the row's previous binding.
                when (item.prizeStatus) {
                    1 -> {
                        text = viewString(R.string.plive_prize_action_running)
                        this.textColor = getColor(R.color.appui_white)
                        setSolidNormalColor(getColor(R.color.appui_blue))
                        setSolidDisableColor(0)
                    }

                    2 -> {
                        text = viewString(R.string.plive_prize_action_launch)
                        this.textColor = getColor(R.color.appui_white)
                        setSolidNormalColor(getColor(R.color.appui_blue))
                        setSolidDisableColor(0)
                    }

                    3 -> {
                        text = viewString(R.string.plive_prize_action_finished)
                        this.textColor = getColor(R.color.appui_black)
                        setSolidNormalColor(getColor(R.color.appui_white))
                        setSolidDisableColor(getColor(R.color.plive_disable_color))
                    }
                }
                // An item that is not highlighted is dimmed to 0.3 and disabled. One that is
                // highlighted but not clickable stays fully opaque yet disabled.
                alpha = if (data.isHighlight) 1f else 0.3f
                isEnabled = data.isHighlight && data.isClickable

                // The listener is set again on every bind, so a recycled row always reports its
                // current item.
                this.setOnClick() {
                    onItemClick?.invoke(item)
                }
            }
        }
    }

}
