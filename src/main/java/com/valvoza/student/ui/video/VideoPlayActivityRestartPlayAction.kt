/*
 * Adapter that hands a ResRelationInfo to the activity's restartPlayFirstItem, letting the player
 * controller trigger a restart.
 */
package com.valvoza.student.ui.video

import com.valvoza.student.ui.video.presenter.ResRelationInfo

/**
 * VideoPlayActivity 的重新播放第一个项操作
 */
class VideoPlayActivityRestartPlayAction(
    private val activity: VideoPlayActivity
) : (ResRelationInfo) -> Unit {
    override fun invoke(info: ResRelationInfo) {
        activity.restartPlayFirstItem(info)
    }
}
