/*
 * Offers three picture qualities and applies a chosen one by sending its rate values to the pusher
 * and waiting for the result.
 */
package com.valvoza.teacher.ui.galmenix.pusher.components

import androidx.lifecycle.asFlow
import com.valvoza.base.theme.ThemeColors
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.VideoQualityController
import kotlinx.coroutines.flow.first

/** The pusher's picture qualities; a choice is sent to the room's server as its bitrate and frame rate. */
class VideoQualityHelper : VideoQualityController() {

    /**
     * Built lazily, so the labels are read from resources on first access; UHD is 3200 at 30
     * frames, HD 2400 and SD 1600 at 15, all at 1920×1080.
     */
    override val options: List<Option> by lazy {
        listOf(
            Option(QUALITY_UHD, ThemeColors.getString(R.string.galmenix_video_quality_label_ultra), ThemeColors.getString(R.string.galmenix_video_quality_option_ultra), 3200, 30, 1920, 1080),
            Option(QUALITY_HD, ThemeColors.getString(R.string.galmenix_video_quality_label_high), ThemeColors.getString(R.string.galmenix_video_quality_option_high), 2400, 15, 1920, 1080),
            Option(QUALITY_SD, ThemeColors.getString(R.string.galmenix_video_quality_label_standard), ThemeColors.getString(R.string.galmenix_video_quality_option_standard), 1600, 15, 1920, 1080),
        )
    }

    override suspend fun switchQuality(option: Option) {
        // Waits for the first result emitted, and getOrThrow rethrows a failure to the caller of
        // switchQuality.
        liveContext.livePusherController().setVideoQuality(option.videoByteRate, option.videoFrameRate).asFlow().first().getOrThrow()
    }
}
