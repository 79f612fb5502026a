/*
 * Stores a non-null description on the activity's goodsData and ignores null, so it can serve as a
 * (String?) -> Unit callback.
 */
package com.valvoza.merchant.ui.knowledge.video

class ApplyDescriptionCallback(private val activity: CreateVideoActivity) : (String?) -> Unit {
    override fun invoke(description: String?) {
        applyDescription(description)
    }

    fun applyDescription(description: String?) {
        description?.let {
            activity.goodsData.description = it
        }
    }
}
