package com.valvoza.app.sdk.audio.service.notification

import android.app.PendingIntent
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import app.audio.notification.NotificationConstants
import app.player.media.PlayerListenerBase
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import kotlinx.coroutines.CoroutineScope

/**
 * The now-playing notification of the audio service: title and album of the session's metadata,
 * with the session's play, pause and skip controls. It follows the player it is attached to.
 */
class AudioNotificationHandler(
    service: MediaBrowserServiceCompat,
    private val scope: CoroutineScope,
    private val mediaSession: MediaSessionCompat
) : PlayerListenerBase() {

    private val notificationManager = PlayerNotificationManager.Builder(
        service,
        NotificationConstants.NOTIFICATION_ID,
        NotificationConstants.NOW_PLAYING_ACTION
    )
        .setChannelNameResourceId(com.valvoza.shop.sdk.media.R.string.media_audio_channel_name)
        .setMediaDescriptionAdapter(object : PlayerNotificationManager.MediaDescriptionAdapter {
            override fun getCurrentContentTitle(player: Player): CharSequence =
                mediaSession.controller.metadata?.description?.title ?: ""

            override fun getCurrentContentText(player: Player): CharSequence? =
                mediaSession.controller.metadata?.description?.subtitle

            override fun createCurrentContentIntent(player: Player): PendingIntent? =
                mediaSession.controller.sessionActivity

            override fun getCurrentLargeIcon(
                player: Player,
                callback: PlayerNotificationManager.BitmapCallback
            ): Bitmap? = null
        })
        .build()
        .apply { setMediaSessionToken(mediaSession.sessionToken) }

    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        // The notification shows while the player has an item and goes with the last one.
        notificationManager.setPlayer(if (player.mediaItemCount > 0) player else null)
    }

    override fun detachPlayer() {
        notificationManager.setPlayer(null)
        super.detachPlayer()
    }
}
