/*
 * Re-exports the R ids the audio package uses, in nested objects named after R's own resource
 * classes, so its code reads AudioResources.id.x where it would read R.id.x. Each value is read
 * from R when its nested object is first used and, being a val, never changes after.
 */
package com.valvoza.student.ui.audio

/** The audio module's resources, over R, under the names its code uses. */
object AudioResources {
    object drawable {
        val ic_mini_player_paused = R.drawable.ic_mini_player_paused
        val ic_mini_player_playing = R.drawable.ic_mini_player_playing
    }
    object id {
        val dialog_action_countdown = R.id.dialog_action_countdown
        val dialog_action_countdown_label = R.id.dialog_action_countdown_label
        val dialog_action_download = R.id.dialog_action_download
        val dialog_action_download_icon = R.id.dialog_action_download_icon
        val dialog_cancel = R.id.dialog_cancel
        val stowedCoverImageView = R.id.stowedCoverImageView
        val stowedPplayPauseButton = R.id.stowedPplayPauseButton
        val stowedProgressView = R.id.stowedProgressView
    }
    object layout {
        val audio_more_options_dialog = R.layout.audio_more_options_dialog
        val stowed_mini_player_view = R.layout.stowed_mini_player_view
    }
    /**
     * The cover placeholder is a mipmap resource, so it sits under mipmap here, as it does in R.
     */
    object mipmap {
        val ic_audio_cover_placeholder = R.mipmap.ic_audio_cover_placeholder
    }
    object string {
        val app_name = R.string.app_name
    }
}
