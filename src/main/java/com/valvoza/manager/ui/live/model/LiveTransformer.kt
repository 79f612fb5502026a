package com.valvoza.manager.ui.live.model

import com.valvoza.merchant.sdk.core.service.livemanage.LiveListResponse

/** The list's served live to the screen's LiveItem; a live that is pushing offers stop, otherwise enter. */
class LiveTransformer {
    fun transform(data: LiveListResponse.LiveData) = LiveItem(
        aliveId = data.aliveId, title = data.title, coverUrl = data.imgUrl, mode = data.aliveType,
        orientation = data.screenType, liveMode = data.aliveMode, liveStatus = data.aliveState,
        actionState = if (data.pushState == 1) 1 else 2, shelfStatus = data.state,
        subscribeCount = data.purchaseCount, rewardAmount = data.rewardAmount, price = data.piecePrice,
        startTime = data.zbStartAt, createTime = data.createdAt, liveDuration = data.aliveDuration,
        shareUrl = data.pageUrl
    )
}
