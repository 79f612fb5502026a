package app.audio.session

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import app.audio.mediaitem.CustomMediaItemFactory
import app.audio.playback.AudioQueueNavigator
import app.audio.playback.NetworkRecoveryListener
import app.audio.playback.PlayerErrorReporter
import app.audio.playback.PlaylistProgressController
import app.core.bits.clearFlagsLong
import app.crypto.file.LocalDataSourceFactory
import com.valvoza.app.sdk.audio.service.controllers.AudioCountDownController
import com.valvoza.app.sdk.audio.service.notification.AudioNotificationHandler
import com.valvoza.app.sdk.audio.service.playlist.AudioPlaylistController
import com.valvoza.app.sdk.audio.service.playlist.AudioPlaylistLoader
import com.valvoza.app.sdk.media.player.exo.PlayerComponents
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The pieces of a media session.
 *
 * @param service The hosting service, used to create all components of a MediaSession.
 */
class PlaybackSession(service: MediaBrowserServiceCompat) {
    // Create a scope that is cancelled in release().
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Property initializers and init run in declaration order. player must come before
     * playerComponents and init, which both read it.
     */
    private val player = createPlayer(service)

    // Components added here are released together in release().
    private val playerComponents = PlayerComponents(player)

    private val mediaSession = createMediaSession(service)

    val mediaSessionConnector: MediaSessionConnector

    init {
        mediaSession.isActive = true
        val playlistController = AudioPlaylistController(
            mediaSession = mediaSession,
            playlistLoader = AudioPlaylistLoader(scope),
            mediaItemConverter = CustomMediaItemFactory()
        )
        // One playlistController is shared by the callback, the navigator, the countdown
        // controller and the progress controller, so they all act on the same playlist.
        mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
            // This allows MediaSessionsConnector to handle
            // playback actions automatically.
            setPlayer(player)
            setPlaybackPreparer(
                PlaybackCallback(player, playlistController)
            )
            setQueueNavigator(
                AudioQueueNavigator(
                    mediaSession = mediaSession,
                    playlistController = playlistController
                )
            )
            // The 15 s fast-forward and rewind steps are set on the player (ExoPlayer 2.19 has no
            // ControlDispatcher).
            val countDownController = AudioCountDownController(mediaSession, playlistController)
            registerCustomCommandReceiver(countDownController)
            // Added here so release() releases it with the other components.
            playerComponents.add(countDownController)
            setEnabledPlaybackActions(
                MediaSessionConnector.DEFAULT_PLAYBACK_ACTIONS.clearFlagsLong(PlaybackStateCompat.ACTION_SEEK_TO)
            )
        }
        playerComponents.add(playlistController)
        playerComponents.add(PlayerErrorReporter(service))
        playerComponents.add(PlaylistProgressController(playlistController))
        playerComponents.add(AudioNotificationHandler(service, scope, mediaSession))
        playerComponents.add(NetworkRecoveryListener(mediaSession))

        // MediaBrowserServiceCompat takes a session token only once, so a second PlaybackSession
        // on the same service would throw here.
        service.setSessionToken(mediaSession.sessionToken)
    }

    private fun createMediaSession(context: Context): MediaSessionCompat {
        val sessionIntent = Intent().apply {
            setPackage(context.applicationContext.packageName)
            // The action is the package name plus a fixed suffix, e.g. "com.example" gives
            // "com.example.valvoza.sdk.media.ui.AUDIO_UI". setPackage keeps the intent within this
            // app.
            action = context.applicationContext.packageName + ".valvoza.sdk.media.ui.AUDIO_UI"
        }
        val sessionActivityPendingIntent = PendingIntent.getActivity(context, 0, sessionIntent, PendingIntent.FLAG_IMMUTABLE)
        return MediaSessionCompat(context, "SampleAudio").apply {
            setSessionActivity(sessionActivityPendingIntent)
        }
    }

    /**
     * Creates the player instance.
     */
    private fun createPlayer(context: Context): ExoPlayer {
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(context, "SampleMediaApp"))
            .setConnectTimeoutMs(8000)
            .setReadTimeoutMs(8000)
            .setAllowCrossProtocolRedirects(true)
        // a download kept encrypted on the device (….encrypted) plays decrypted
        val renderersFactory = LocalDataSourceFactory(context, null, dataSourceFactory)
        val mediaSourceFactory = DefaultMediaSourceFactory(renderersFactory)
        return ExoPlayer.Builder(context)
            .setMediaSourceFactory(mediaSourceFactory)
            .setHandleAudioBecomingNoisy(true)
            .setSeekBackIncrementMs(15_000L)
            .setSeekForwardIncrementMs(15_000L)
            .build()
            .apply {
                setAudioAttributes(audioAttributes, true)
                setWakeMode(C.WAKE_MODE_NETWORK)
            }
    }

    /**
     * Releases the scope, the media session, the components and the player.
     */
    fun release() {
        // The scope is cancelled first so work launched in it stops before the session is
        // released. The player goes last, after the components built on it.
        scope.cancel()
        mediaSession.isActive = false
        mediaSession.release()
        playerComponents.release()
        player.release()
    }

    /**
     * Lets the player play as soon as it is ready.
     */
    fun setPlayWhenReady() {
        player.playWhenReady = true
    }
}
