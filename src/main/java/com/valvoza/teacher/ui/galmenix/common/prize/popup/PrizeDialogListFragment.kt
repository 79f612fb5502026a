/*
 * Shows a paged, pull-to-refresh list of prizes inside the prize dialog and reports which prize
 * the user taps. initData builds a MultiTypeAdapter and a RefreshManager, then asks the shared
 * view model for the first page. The view model's prizeList and prizeListError streams feed each
 * outcome back into the RefreshManager. Taps go from PrizeItemBinder through onItemClick, which
 * records the choice on the view model before calling onPrizeItemClick.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.popup

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.prize.model.PrizeItem
import ui.getColor
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.base.tools.ext.divider
import com.valvoza.base.tools.ext.linear
import app.ext2.observeWith
import app.ext2.onClick
import app.ext2.setFakeBold
import app.ext2.string
import app.ext2.visibleOrGone
import com.valvoza.teacher.ui.galmenix.R
import prize.list.PrizeItemWrapper
import prize.list.getStatusLabel
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.textColor

class PrizeDialogListFragment : PrizeDialogFragment() {


    override fun getTitle(): String = ui.getString(R.string.galmenix_prize_list_title)

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // After the base class handles the state view, the retry asks the view model for the list
        // again.
        viewModel.getPrizeList()
    }

    override fun stateViewEmpty() {
        stateViewEmpty(R.mipmap.appui_empty_view_goods, string(R.string.galmenix_prize_list_empty))
    }

    override fun getLayoutId(): Int = R.layout.galmenix_fragment_prize_dialog_list

    override fun initData() {
        super.initData()

        // initView needs the inflated view through requireView. It also sets refreshManager and
        // registers the observers that receive the outcome of the request made next.
        initView()
        viewModel.getPrizeList()
    }

    private fun initView() {
        val adapter = MultiTypeAdapter().also {
            it.register(PrizeItemWrapper::class.java, PrizeItemBinder(::onItemClick))
        }

        this.listAdapter = adapter

        requireView().findViewById<RecyclerView>(R.id.prizeListView).apply {
            linear()
            divider(0, ui.dp2px(16))
            this.adapter = adapter
        }

        RefreshManager().apply {
            bindRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.prizeRefreshLayout))
            bindAdapter(adapter)
            bindHost(this@PrizeDialogListFragment)
            // Load-more also calls getPrizeList, so the view model decides which page comes next.
            withLoadListener { viewModel.getPrizeList() }
        }.also {
            this@PrizeDialogListFragment.refreshManager = it
        }

        viewModel.prizeList.observeWith(this) { result ->
            refreshManager?.apply {
                val prizes = result.data.list

                // For example, a refresh result with hasMore true passes false and false. A
                // load-more result with hasMore false passes true and true.
                setData(prizes, !result.isRefresh, !result.data.hasMore)
            }
        }

        viewModel.prizeListError.observeWith(this) { failure ->
            refreshManager?.showError(failure.isLoadMore, failure.error)
        }
    }

    var onPrizeItemClick: ((PrizeItem) -> Unit)? = null

    private var listAdapter: MultiTypeAdapter? = null

    private fun onItemClick(prize: PrizeItem) {
        // selectPrize is set before the callback, so a listener can already read the chosen prize
        // from the view model.
        viewModel.selectPrize = prize
        onPrizeItemClick?.invoke(prize)
    }

    private var refreshManager: RefreshManager? = null

    /**
     * With the default null callback, taps on the action button do nothing.
     */
    class PrizeItemBinder(private val onItemClick: ((item: PrizeItem) -> Unit)? = null) :
        BaseBindingAdapter<PrizeItemWrapper>(R.layout.galmenix_item_prize) {
        override fun LayoutContainerViewHolder.onBindData(data: PrizeItemWrapper, position: Int) {
            val prize = data.prizeItem

            containerView.findViewById<TextView>(R.id.prizeTitle).apply {
                setFakeBold(this)
                text = prize.prizeName
            }

            containerView.findViewById<ShapeTextView>(R.id.prizeTag).apply {
                // The tag shows only for status 1, which the comment below calls running.
                visibleOrGone(prize.prizeStatus == 1)
            }

            containerView.findViewById<TextView>(R.id.prizeCondition).apply {
                text = String.format(
                    containerView.string(R.string.galmenix_prize_condition),
                    getStatusLabel(prize.prizeCondition)
                )
            }

            containerView.findViewById<ShapeTextView>(R.id.prizeAction).apply {
                setFakeBold(this)

                // 1: running, 2: ready to launch, 3: finished
                when (prize.prizeStatus) {
                    1 -> {
                        setText(string(R.string.galmenix_prize_action_running))
                        textColor = getColor(R.color.appui_white)
                        setSolidColor(getColor(R.color.appui_blue))
                        setStrokeColor(0)
                    }

                    2 -> {
                        setText(string(R.string.galmenix_prize_action_launch))
                        textColor = getColor(R.color.appui_white)
                        setSolidColor(getColor(R.color.appui_blue))
                        setStrokeColor(0)
                    }

                    3 -> {
                        setText(string(R.string.galmenix_prize_action_finished))
                        textColor = getColor(R.color.appui_black)
                        setSolidColor(getColor(R.color.appui_white))
                        setStrokeColor(getColor(R.color.galmenix_disable_color))
                    }
                }

                // A row that is not highlighted is drawn at 30 percent opacity and disabled.
                // Enabling also requires isClickable.
                setAlpha(if (data.isHighlight) 1.0f else 0.3f)
                isEnabled = data.isHighlight && data.isClickable
                onClick {
                    onItemClick?.invoke(prize)
                }
            }
        }
    }
}
