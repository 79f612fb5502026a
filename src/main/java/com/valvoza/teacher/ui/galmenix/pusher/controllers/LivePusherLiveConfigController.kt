package com.valvoza.teacher.ui.galmenix.pusher.controllers

import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.getOrCreate

/**
 * 推流配置
 */
fun LiveContext.livePusherLiveConfig(): LivePusherLiveConfig =
    getOrCreate(LivePusherLiveConfig::class) { LivePusherLiveConfig() }
