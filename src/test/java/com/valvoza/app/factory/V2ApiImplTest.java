package com.valvoza.app.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The V2 IM bridge: a failed login reaches its caller. */
@RunWith(RobolectricTestRunner.class)
public class V2ApiImplTest {
    @Test
    public void aLoginBeforeTheSdkIsUpReportsItsError() {
        AtomicReference<String> error = new AtomicReference<>();
        new V2ApiImpl().login("u_demo", "sig", "g_demo", (code, msg) -> {
            error.set(code + " " + msg);
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("6013 sdk not initialized", error.get());
    }
}
