/*
 * Suspending save step for the video form that sends goodsData to the presenter as an edit or a
 * create. In both branches the pair's first element marks success and its second marks failure. On
 * success it hides loading, navigates with a VideoMode flagged for refresh, shows a toast and
 * finishes the activity. On failure it only hides loading, so the user stays on the form.
 */
package com.valvoza.merchant.ui.knowledge.video

import com.hjq.toast.ToastUtils
import com.valvoza.base.mediator.cc.navigate
import app.player.formatPrice
import com.valvoza.merchant.core.ui.loading.hideLoading
import unnamed.VideoMode

class SaveVideoAction(private val activity: CreateVideoActivity) {
    suspend fun run() {
        // A create type other than 0 edits an existing video, 0 creates a new one
        if (activity.mCreateType != 0) {
            val pair = activity.mPresenter.editVideo(activity.goodsData)
            pair.first?.let {
                hideLoading(activity)
                val videoMode = VideoMode().apply {
                    needRefresh = true
                    title = activity.goodsData.title.toString()
                    resourceId = activity.goodsData.id
                    // Only edit results carry a price label. Payment type 2 shows the formatted
                    // piece price after a currency sign, type 1 shows an encrypted or free label
                    // depending on havePassword, and any other type gives an empty string.
                    priceText = when (activity.goodsData.paymentType) {
                        2 -> {
                            "￥" + activity.goodsData.piecePrice.formatPrice()
                        }
                        1 -> {
                            if (activity.goodsData.havePassword == 1) "加密" else "免费"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                navigate(
                    activity, mapOf("videoMode" to videoMode)
                )
                ToastUtils.show("保存成功")
                activity.finish()
            }
            pair.second?.let {
                hideLoading(activity)
            }
        } else {
            val pair = activity.mPresenter.createVideo(activity.goodsData)
            pair.first?.let {
                hideLoading(activity)
                ToastUtils.show("新建成功")
                val videoMode = VideoMode()
                videoMode.needRefresh = true
                navigate(
                    activity, mapOf("videoMode" to videoMode)
                )
                activity.finish()
            }
            pair.second?.let {
                hideLoading(activity)
            }
        }
    }
}
