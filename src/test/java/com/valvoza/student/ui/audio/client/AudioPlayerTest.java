package com.valvoza.student.ui.audio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import androidx.media.MediaBrowserServiceCompat;
import com.valvoza.app.sdk.audio.service.AudioService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The audio player connects to the playback service on its first call (the call waits for the connection).
 * The session's answers (speed, metadata) don't come back through the test host's framework media session.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    @Test
    public void theFirstCallConnectsThePlayerToTheAudioService() {
        Application app = RuntimeEnvironment.getApplication();
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        AudioPlayer.INSTANCE.isPlaying().observeForever(playing -> { });

        AudioPlayer.INSTANCE.pause();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.FALSE, AudioPlayer.INSTANCE.isPlaying().getValue());
        assertNull("nothing is queued yet", AudioPlayer.INSTANCE.currentMetadata());
    }
}
