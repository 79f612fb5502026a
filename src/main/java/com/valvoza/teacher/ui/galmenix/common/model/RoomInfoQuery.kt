package com.valvoza.teacher.ui.galmenix.common.model

import app.galmenix.plugin.context.LiveComponent2

/** Which room a pusher activity opens: the extras the live list starts it with. */
data class RoomInfoQuery(
    val appId: String,
    val aliveId: String,
    val title: String,
    val isQLive: Boolean,
) : LiveComponent2
