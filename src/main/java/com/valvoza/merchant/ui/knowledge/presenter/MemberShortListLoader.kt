/*
 * Fills a fresh state with the member tab's column and then single-item sections on the IO
 * dispatcher, and returns that same state from the main dispatcher.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import app.download.model.KnowListState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 会员 tab：在后台依次加载专栏区段与单品区段，再在主线程返回 state。 */
internal suspend fun loadMemberShortList(
    presenter: KnowListPresenter, spaceId: String, resourceType: Int, pageNum: Int, pageSize: Int,
): KnowListState {
    val state = KnowListState()
    withContext(Dispatchers.IO) {
        // The fill adds to state in place, so no value comes back from this block.
        presenter.fillMemberShortList(state, spaceId, resourceType, pageNum, pageSize)
    }
    return withContext(Dispatchers.Main) { memberShortListResult(state) }
}
