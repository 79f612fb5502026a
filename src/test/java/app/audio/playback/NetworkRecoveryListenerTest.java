/*
 * Checks that a media session can be garbage-collected once the NetworkRecoveryListener built on
 * it is detached and the session released. The session lives only inside releaseOne, so no local
 * variable in the test keeps it reachable, and only a weak reference comes back.
 */
package app.audio.playback;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import java.lang.ref.WeakReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network listener of a playback session goes with the session's other components when they are released. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRecoveryListenerTest {
    @Test
    public void aReleasedSessionIsNoLongerHeldForAReconnect() {
        WeakReference<MediaSessionCompat> released = releaseOne();
        // GC is asked for up to 50 times because System.gc is only a hint. The loop stops as soon
        // as the reference clears.
        for (int i = 0; i < 50 && released.get() != null; i++) {
            System.gc();
            System.runFinalization();
        }
        assertNull(released.get());
    }

    private static WeakReference<MediaSessionCompat> releaseOne() {
        MediaSessionCompat session = new MediaSessionCompat(RuntimeEnvironment.getApplication(), "test");
        NetworkRecoveryListener listener = new NetworkRecoveryListener(session);
        // Runs anything posted to the main looper during construction before the listener is
        // detached.
        shadowOf(Looper.getMainLooper()).idle();
        listener.detachPlayer();
        session.release();
        // Idles again so that messages queued by detach and release are handled and no longer
        // reach the session.
        shadowOf(Looper.getMainLooper()).idle();
        return new WeakReference<>(session);
    }
}
