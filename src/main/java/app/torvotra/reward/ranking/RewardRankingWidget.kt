/*
 * Lists ranking rows in a RecyclerView inside a board widget. refreshRanking pulls rows from the
 * presenter, and updateItems copies them into the same list object the adapter wraps. Items may be
 * set before the view exists; they are kept and shown once onViewCreated builds the adapter.
 */
package app.torvotra.reward.ranking

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.ext.addDividerDecoration
import com.valvoza.base.tools.ext.setLinearLayoutManager
import board.widget.BaseBoardWidget
import me.drakeet.multitype.MultiTypeAdapter
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.widgets.BCWidgetOrder
import com.valvoza.teacher.ui.torvotra.widgets.reward.ranking.RewardRankingPresenter
import kotlinx.android.synthetic.main.torvotra_widget_reward_ranking.view.*

class RewardRankingWidget(
  lifecycleOwner: LifecycleOwner,
  private var presenter: RewardRankingPresenter? = null
) : BaseBoardWidget() {

  override val order: BCWidgetOrder get() = BCWidgetOrder.REWARD_RANKING
  override val layoutId: Int get() = R.layout.torvotra_widget_reward_ranking
  override val shadowEnabled: Boolean get() = true

  var adapter: MultiTypeAdapter? = null

  private val items = mutableListOf<RewardRankingItem>()

  init { enabled = true }

  override fun onViewCreated() {
    super.onViewCreated()
    setupRecycler()
  }

  fun refreshRanking() {
    // Does nothing when there is no presenter or it returns null.
    presenter?.loadRanking()?.let(::updateItems)
  }

  fun updateItems(list: List<RewardRankingItem>) = apply {
    items.clear()
    items.addAll(list)
    // Before the view is created there is no adapter; the stored items are picked up by
    // setupRecycler.
    if (hasRootView) adapter?.notifyDataSetChanged()
  }

  private fun setupRecycler() {
    val adapterInstance = MultiTypeAdapter(items).apply {
      register(RewardRankingItem::class.java, RankingItemHolder())
    }
    adapter = adapterInstance

    // Called only from onViewCreated, after the root view has been created.
    val recyclerView = rootView!!.rankingListView
    recyclerView.setLinearLayoutManager()
    recyclerView.addDividerDecoration(1, 8f, true)
    recyclerView.adapter = adapterInstance
  }

  fun getPresenter() = presenter

  fun setPresenter(presenter: RewardRankingPresenter?) {
    this.presenter = presenter
  }
}
