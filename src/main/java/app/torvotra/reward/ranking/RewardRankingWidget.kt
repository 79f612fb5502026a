package app.torvotra.reward.ranking

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.ext2.addSpaceDecoration
import app.ext2.setLinearLayoutManager
import board.widget.BaseBoardWidget
import com.drakeet.multitype.MultiTypeAdapter
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.widgets.BCWidgetOrder
import com.valvoza.teacher.ui.torvotra.widgets.reward.ranking.RewardRankingPresenter
import kotlinx.android.synthetic.main.tbigclass_widget_reward_ranking.*

class RewardRankingWidget(
  lifecycleOwner: LifecycleOwner,
  private var presenter: RewardRankingPresenter? = null
) : BaseBoardWidget() {

  override val order: BCWidgetOrder get() = BCWidgetOrder.REWARD_RANKING
  override fun getLayoutId(): Int = R.layout.torvotra_widget_reward_ranking
  override val shadowEnabled: Boolean get() = true

  var adapter: MultiTypeAdapter? = null

  // setupRecycler hands this list to the adapter, so updateItems clears and refills it instead of
  // reassigning.
  private val items = mutableListOf<RewardRankingItem>()

  init { setEnabled(true) }

  override fun onViewCreated() {
    super.onViewCreated()
    setupRecycler()
  }

  fun refreshRanking() {
    // Does nothing when there is no presenter or loadRanking returns null.
    presenter?.loadRanking()?.let(::updateItems)
  }

  // Returns the widget so calls can be chained.
  fun updateItems(list: List<RewardRankingItem>) = apply {
    items.clear()
    items.addAll(list)
    // Before the view exists there is no adapter yet. The list is still filled and shown once
    // setupRecycler runs.
    if (hasRootView()) adapter?.notifyDataSetChanged()
  }

  private fun setupRecycler() {
    val adapterInstance = MultiTypeAdapter(items).apply {
      register(RewardRankingItem::class.java, RankingItemHolder())
    }
    adapter = adapterInstance

    val recyclerView = rankingListView
    recyclerView.setLinearLayoutManager()
    recyclerView.addSpaceDecoration(RecyclerView.VERTICAL, spaceDp = 8f, includeEdge = true)
    recyclerView.adapter = adapterInstance
  }

  fun getPresenter() = presenter

  fun setPresenter(presenter: RewardRankingPresenter?) {
    this.presenter = presenter
  }
}
