package com.valvoza.student.ui.slive.api

import slive.api.LiveDetailsJumper

/** The small live's entry: opens the live's details page. */
object SLiveApi {
    fun jumpToLive(
        mAppId: String, mResourceId: String, mCUserId: String?, mContentAppId: String?,
        isFromSuperMember: Boolean, liveInfoIdentifier: LiveInfoIdentifier?
    ) {
        LiveDetailsJumper.jumpLiveDetails(mAppId, mResourceId, mContentAppId)
    }
}
