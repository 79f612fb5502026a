/*
 * Displays the reward ranking as a list inside a panel widget. items is the list handed to the
 * MultiTypeAdapter when onPrepare builds the RecyclerView. updateList replaces the contents of
 * items in place, so the adapter keeps seeing the same list. refresh pulls rows from the presenter
 * and may run before the view exists; the rows then wait in items until the adapter is created.
 */
package app.bigclass.reward.ranking

import androidx.lifecycle.LifecycleOwner
import com.valvoza.base.tools.ext.addDividerDecoration
import com.valvoza.base.tools.ext.setLinearLayoutManager
import app.live.message2.BigClassBaseWidget
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.widgets.BCWidgetOrder
import com.valvoza.student.ui.bigclass.widgets.reward.ranking.RewardRankingPresenter
import kotlinx.android.synthetic.main.bigclass_widget_reward_ranking.view.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 打赏排行榜
 */
class RewardRankingWidget(
    lifecycleOwner: LifecycleOwner,
    internal var presenter: RewardRankingPresenter? = null
) : BigClassBaseWidget() {

    override fun getLayoutId() = R.layout.bigclass_widget_reward_ranking

    override val order = BCWidgetOrder.REWARD_RANKING

    override val interactive = true

    override fun onPrepare() {
        super.onPrepare()
        // setupRecyclerView dereferences rootView with !!, so it relies on the root view existing
        // by this point.
        setupRecyclerView()
    }

    /**
     * Shared by reference with the adapter, so it must be cleared and refilled, never reassigned.
     */
    private val items = mutableListOf<RewardRankingItem>()

    private var adapter: MultiTypeAdapter? = null

    init {
        visible = true
    }

    private fun setupRecyclerView() {
        adapter = MultiTypeAdapter(items).apply {
            register(RewardRankingItem::class.java, RewardRankingItemBinder())
        }
        rootView!!.rankingListView.apply {
            setLinearLayoutManager()
            addDividerDecoration(1, 8f, true)
        }.adapter = this.adapter
    }

    fun refresh() {
        // A null presenter or a null result from loadRanking leaves the current rows unchanged.
        presenter?.loadRanking()?.let { updateList(it) }
    }

    fun updateList(items: List<RewardRankingItem>): RewardRankingWidget {
        this.items.clear()
        this.items.addAll(items)
        // Before the view is prepared there is no adapter to notify; the rows stay in items and
        // appear once setupRecyclerView wraps that list.
        if (hasRootView) {
            adapter?.notifyDataSetChanged()
        }
        return this
    }

}
