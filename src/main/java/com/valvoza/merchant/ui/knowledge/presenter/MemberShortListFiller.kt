package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import app.download.model.KnowListState

/**
 * 会员 tab 的填充器：先填"专栏"区段(items=packageListMember.data 前 5 条)，
 * 再填"单品"区段(items=paginator.data 前 5 条)。
 *
 * 通过 [KnowApi.getIxdeLiaListKldData] / [KnowApi.getMemberSingleListKldData] 分别取两段数据。
 */
internal suspend fun KnowListPresenter.fillMemberShortList(
    state: KnowListState, spaceId: String, resourceType: Int, pageNum: Int, pageSize: Int,
) {
    // 专栏区段
    val columnResp = KnowApi.getIxdeLiaListKldData(spaceId, pageNum, pageSize)
    // A null response, list holder or list skips this section and the fill goes on to the
    // single-item request; an empty list adds no header.
    val columns = columnResp?.packageListMember?.data
    if (columnResp != null && !columns.isNullOrEmpty()) {
        state.items.add("专栏")
        // The String header goes in before at most five items, so items mixes headers and
        // ListItemState.
        columns.take(5).forEach { c ->
            val item = KnowListState.ListItemState()
            item.title = c.id
            item.rank = getColumnResourceType(c.isMember, c.memberType)
            item.cover = c.name
            item.desc = spaceId
            item.link = ""
            item.price = c.price
            item.duration = c.sellType
            item.tag = c.shortPackageUrl
            item.author = c.imgUrl
            // The response-level flag is repeated on every item.
            item.selected = columnResp.isHasLittleProgram
            item.stock = c.resourceCount
            item.score = c.purchaseCount
            item.width = c.recycleBinState
            item.checked = c.onShelf == 1
            item.visible = c.isBan == 1
            state.items.add(item)
        }
    }
    // 单品区段
    val singleResp = KnowApi.getMemberSingleListKldData(spaceId, pageNum, pageSize)
    // Same null and empty rules as the column section; skipping here leaves the column section
    // already in state.
    val singles = singleResp?.paginator?.data
    if (singleResp != null && !singles.isNullOrEmpty()) {
        state.items.add("单品")
        singles.take(5).forEach { s ->
            val item = KnowListState.ListItemState()
            item.title = s.resourceId
            item.rank = s.resourceType
            item.cover = s.title
            item.height = s.paymentType
            item.width = s.recycleBinState
            item.count = resourceType
            item.desc = s.productId
            item.tag = s.shortPageUrl
            item.author = s.imgUrl
            item.selected = singleResp.isHasLittleProgram
            item.link = s.productName
            item.price = s.piecePrice
            item.sales = s.viewCount
            item.checked = s.onShelf == 1
            item.visible = s.isBan == 1
            state.items.add(item)
        }
    }
}
