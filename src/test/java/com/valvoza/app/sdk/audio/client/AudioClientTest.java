/*
 * Checks that AudioClient connects to AudioService and disconnects from it, with the connection
 * state it reports read after each step. The test builds the real service under Robolectric and
 * routes the client's bind to that service's binder, so the connection never leaves the process.
 */
package com.valvoza.app.sdk.audio.client;

import static org.junit.Assert.assertEquals;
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

/** The app's audio client connects to the playback service, whose session then reports its state. */
@RunWith(RobolectricTestRunner.class)
public class AudioClientTest {
    @Test
    public void theClientConnectsToTheAudioService() {
        Application app = RuntimeEnvironment.getApplication();
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        // Any bind to the AudioService component gets the binder that the created service returns
        // for the media-browser interface action. Without this, client.connect() would have no
        // service to reach.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        AudioClient client = new AudioClient(app);
        client.connect();
        // Runs the callbacks queued on the main looper, such as the connection result, before the
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The state is compared with Boolean.TRUE, so a null value (no answer yet) fails the check
        // just as false would.
        assertEquals(Boolean.TRUE, client.getConnectionState().getValue());
        client.disconnect();
        // Runs the callbacks queued by the disconnect on the main looper, so the state reads
        // FALSE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, client.getConnectionState().getValue());
    }
}
