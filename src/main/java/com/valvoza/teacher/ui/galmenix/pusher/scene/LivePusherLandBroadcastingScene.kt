package com.valvoza.teacher.ui.galmenix.pusher.scene

/**
 * 横屏直播场景
 */
internal class LivePusherLandBroadcastingScene : LivePusherBroadcastingScene()
