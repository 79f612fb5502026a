/*
 * Drives PlaybackCallback against a real ExoPlayer under Robolectric. One test sends the custom
 * speed command. The other prepares a media id from a playlist passed in the extras. Before each
 * test a fresh player is built and an AudioPlaylistController is bound to it. The callback gets
 * both, and the player is released afterwards.
 */
package app.audio.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import org.robolectric.RuntimeEnvironment;
import app.audio.mediaitem.MediaItemFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.valvoza.app.sdk.audio.service.playlist.AudioPlaylistController;
import com.valvoza.app.sdk.audio.service.playlist.AudioPlaylistLoader;
import java.util.ArrayList;
import kotlinx.coroutines.CoroutineScopeKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The audio session's commands and its prepare-from-playlist, on ExoPlayer 2.19's player. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackCallbackTest {
    private ExoPlayer player;
    private PlaybackCallback callback;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        player = new ExoPlayer.Builder(context).build();
        // The controller gets its own session, a loader on the main scope, a MediaItemFactory and
        // a lambda that answers false for every item.
        AudioPlaylistController playlist = new AudioPlaylistController(new MediaSessionCompat(context, "test"),
                new AudioPlaylistLoader(CoroutineScopeKt.MainScope()), new MediaItemFactory(), item -> false);
        // The controller is given the same player the callback drives, so both act on one queue.
        playlist.setPlayer(player);
        callback = new PlaybackCallback(player, playlist);
    }

    @After
    public void tearDown() {
        player.release();
    }

    @Test
    public void aSpeedOfZeroIsRefusedAndAPositiveOneIsSet() {
        // The command name and the extra key are written out in full, as the callback receives
        // them.
        String command = "com.valvoza.app.sdk.audio.command.CMD_SET_PLAYBACK_SPEED";
        Bundle extras = new Bundle();
        extras.putFloat("com.valvoza.app.sdk.audio.extra.EXTRA_PLAYBACK_SPEED", 0f);
        // A speed of 0 must come back false, meaning not handled. The same Bundle is then
        // overwritten with 1.5, which must be handled and applied, so the player's speed reads
        // exactly 1.5 (delta 0).
        assertFalse(callback.onCommand(player, command, extras, null));
        extras.putFloat("com.valvoza.app.sdk.audio.extra.EXTRA_PLAYBACK_SPEED", 1.5f);
        assertTrue(callback.onCommand(player, command, extras, null));
        assertEquals(1.5f, player.getPlaybackParameters().speed, 0f);
    }

    @Test
    public void preparingAnItemOfThePlaylistQueuesTheWholeListAtThatItem() {
        ArrayList<MediaMetadataCompat> list = new ArrayList<>();
        // Builds three items with ids a_1 to a_3, each with a file URI made from its id.
        for (String id : new String[] {"a_1", "a_2", "a_3"}) {
            list.add(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, "file:///audio/" + id + ".mp3")
                    .build());
        }
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("com.valvoza.app.sdk.audio.extra.EXTRA_PLAYLIST", list);
        // a_9 is not in the list, so nothing is queued and the count stays 0.
        callback.onPrepareFromMediaId("a_9", true, extras);
        assertEquals(0, player.getMediaItemCount());
        // a_2 is the second entry. All 3 items must be queued, with index 1 current and
        // playWhenReady true, following the second argument.
        callback.onPrepareFromMediaId("a_2", true, extras);
        assertEquals(3, player.getMediaItemCount());
        assertEquals(1, player.getCurrentMediaItemIndex());
        assertTrue(player.getPlayWhenReady());
    }
}
