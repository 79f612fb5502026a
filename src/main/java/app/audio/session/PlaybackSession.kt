package app.audio.session

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import app.audio.mediaitem.CustomMediaItemFactory
import app.audio.playback.AudioQueueNavigator
import app.audio.playback.NetworkRecoveryListener
import app.audio.playback.PlayerErrorReporter
import app.audio.playback.PlaylistProgressController
import app.core.bits.clearFlagsLong
import app.crypto.file.AppDataSourceFactory
import com.valvoza.app.sdk.audio.service.controllers.AudioCountDownController
import com.valvoza.app.sdk.audio.service.notification.AudioNotificationHandler
import com.valvoza.app.sdk.audio.service.playlist.AudioPlaylistController
import com.valvoza.app.sdk.audio.service.playlist.AudioPlaylistLoader
import com.valvoza.app.sdk.media.player.exo.PlayerComponents
import i.t.a.a.g2.a.b
import i.t.a.a.i1
import i.t.a.a.l0
import i.t.a.a.n2.v_2
import i.t.a.a.r2.w_2
import i.t.a.a.s2.q0
import i.t.a.a.t1
import i.t.a.a.z1.m_2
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

    val mediaSessionConnector: b

    init {
        mediaSession.o(true)
        val playlistController = AudioPlaylistController(
            mediaSession = mediaSession,
            playlistLoader = AudioPlaylistLoader(scope),
            customMediaItemFactory = CustomMediaItemFactory()
        )
        // One playlistController is shared by the callback, the navigator, the countdown
        // controller and the progress controller, so they all act on the same playlist.
        mediaSessionConnector = b(mediaSession).apply {
            // This allows MediaSessionsConnector to handle
            // playback actions automatically.
            W(player)
            V(
                PlaybackCallback(player, playlistController)
            )
            Y(
                AudioQueueNavigator(
                    mediaSession = mediaSession,
                    playlistController = playlistController
                )
            )
            L(
                l0(
                    15_000L,
                    15_000L
                )
            )
            val countDownController = AudioCountDownController(mediaSession, playlistController)
            I(countDownController)
            // Added here so release() releases it with the other components.
            playerComponents.add(countDownController)
            Q(clearFlagsLong(2360143L, 256L))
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
        val sessionActivityPendingIntent = PendingIntent.getActivity(context, 0, sessionIntent, 0)
        return MediaSessionCompat(context, "SampleAudio").apply {
            D(sessionActivityPendingIntent)
        }
    }

    /**
     * Creates the player instance.
     */
    private fun createPlayer(context: Context): i1 {
        val audioAttributes = m_2.b()
            .c(2)
            .e(1)
            .a()
        val dataSourceFactory = w_2(
            q0.u0(context, "SampleMediaApp"),
            null,
            8000,
            8000,
            true
        )
        val renderersFactory = AppDataSourceFactory(context, null, dataSourceFactory)
        val mediaSourceFactory = v_2(renderersFactory)
        return t1
            .b(context)
            .D(mediaSourceFactory)
            .E(true)
            .u()
            .apply {
                t0(audioAttributes, true)
                L2(true)
            }
    }

    /**
     * Releases the scope, the media session, the components and the player.
     */
    fun release() {
        // The scope is cancelled first so work launched in it stops before the session is
        // released. The player goes last, after the components built on it.
        scope.cancel()
        mediaSession.o(false)
        mediaSession.release()
        playerComponents.release()
        player.release()
    }

    /**
     * Lets the player play as soon as it is ready.
     */
    fun setPlayWhenReady() {
        player.H0(true)
    }
}
