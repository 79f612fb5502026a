/*
 * Loads management details for one knowledge resource into a new KnowColumnInfoEntity. The
 * resource type picks the KnowApi call and the info block read (memberInfo, topicInfo or
 * packageInfo); all three branches fill the same fields the same way, apart from the label and the
 * in-progress text.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import com.valvoza.merchant.ui.knowledge.model.KnowColumnInfoEntity

/**
 * 获取知识管理信息
 */
suspend fun getKnowManageInfo(
    resourceType: Int,
    resourceId: String,
): KnowColumnInfoEntity = KnowColumnInfoEntity().apply {
    // Types other than 5, 8 and 6 make no call, and the entity comes back with its default values.
    when (resourceType) {
        // 课程会员
        5 -> {
            val data = KnowApi.getMemberManageKldData(
                id = resourceId
            )
            // The !! throws a NullPointerException if the response, its memberInfo or the name is
            // null, so an empty response fails here instead of giving a partly filled entity.
            shareCover = data?.memberInfo?.name!!
            shareTitle = data.memberInfo.imgUrl
            hint = data.memberInfo.shortUrl
            shareSummary = "内容管理-课程会员"
            // finishedState 0 gives "更新中", 1 gives "完结", and any other value gives an empty
            // string; the same number also sets isLoading below.
            shareLink = when (data.memberInfo.finishedState) {
                0 -> "更新中"
                1 -> "完结"
                else -> ""
            }
            isLiked = data.isHasLittleProgram
            // Each flag is true only when its source field is exactly 1, so 0 or any other value
            // gives false.
            isLoaded = data.memberInfo.visibleOn == 1
            isFavorite = data.memberInfo.state == 1
            isLoading = data.memberInfo.finishedState == 1
            isExpanded = data.memberInfo.isStopSell == 1
            rank = data.memberInfo.recycleBinState
        }
        // 大专栏
        8 -> {
            val data = KnowApi.getSolnoTecManageKldData(
                id = resourceId,
                state = 0,
                page = 1
            )
            shareCover = data?.topicInfo?.name!!
            shareTitle = data.topicInfo.imgUrl
            hint = data.topicInfo.shortUrl
            shareSummary = "内容管理-大专栏"
            shareLink = when (data.topicInfo.finishedState) {
                0 -> "更新中"
                1 -> "完结"
                else -> ""
            }
            isLiked = data.isHasLittleProgram
            isLoaded = data.topicInfo.visibleOn == 1
            isFavorite = data.topicInfo.state == 1
            isLoading = data.topicInfo.finishedState == 1
            rank = data.topicInfo.recycleBinState
            isExpanded = data.topicInfo.isStopSell == 1
        }
        // 专栏
        6 -> {
            val data = KnowApi.getColumnManageKldData(
                id = resourceId,
                state = 0,
                page = 1
            )
            shareCover = data?.packageInfo?.name!!
            shareTitle = data.packageInfo.imgUrl
            hint = data.packageInfo.shortPackageUrl
            shareSummary = "内容管理-专栏"
            shareLink = when (data.packageInfo.finishedState) {
                // While in progress, the text carries the count: for example, resourceCount 12
                // gives "更新至第12期".
                0 -> "更新至第${data.packageInfo.resourceCount}期"
                1 -> "完结"
                else -> ""
            }
            isLiked = data.isHasLittleProgram
            isLoaded = data.packageInfo.visibleOn == 1
            isFavorite = data.packageInfo.state == 1
            isLoading = data.packageInfo.finishedState == 1
            rank = data.packageInfo.recycleBinState
            isExpanded = data.packageInfo.isStopSell == 1
        }
    }
}
