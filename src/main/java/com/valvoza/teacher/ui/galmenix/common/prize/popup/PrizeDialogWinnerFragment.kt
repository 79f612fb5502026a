/*
 * A dialog page listing the winners of the prize chosen in the list. It builds a
 * PrizeWinnerFragmentDelegate lazily with a loader lambda, starts it in initData, and hands the
 * retry and empty-state callbacks to it.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.popup

import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.prize.PrizeWinnerFragmentDelegate

/** 中奖名单: the winners of the prize chosen in the list, a page at a time. */
class PrizeDialogWinnerFragment : PrizeDialogFragment() {

    private val delegate by lazy {
        // The loader reads the room ids from the presenter and the chosen prize. It does nothing
        // when no prize item is set, so no request is made.
        PrizeWinnerFragmentDelegate(this) { winners, page, isLoadMore ->
            val prize = getPrizeItem() ?: return@PrizeWinnerFragmentDelegate
            winners.getWinnerList(presenter.appId, presenter.userId, presenter.aliveId, prize.prizeId, page, isLoadMore)
        }
    }

    override fun getTitle(): String = ui.getString(R.string.galmenix_prize_winner_title)

    override fun getLayoutId(): Int = R.layout.galmenix_fragment_prize_dialog_winner

    override fun initData() {
        super.initData()
        delegate.init()
    }

    override fun onStateViewRetryListener() = delegate.onStateViewRetryListener()

    override fun stateViewEmpty() = delegate.stateViewEmpty()
}
