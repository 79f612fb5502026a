package com.valvoza.student.ui.slive.liveroom.controller

/** The live room's playback rates offered in the speed dialog. */
enum class VideoSpeedRate(val speedRate: Float) {
    SPEED_RATE_0_75(0.75F), SPEED_RATE_1_0(1F), SPEED_RATE_1_25(1.25F), SPEED_RATE_1_5(1.5F), SPEED_RATE_2_0(2F)
}
