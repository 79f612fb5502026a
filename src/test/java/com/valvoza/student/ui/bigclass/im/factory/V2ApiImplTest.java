package com.valvoza.student.ui.bigclass.im.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.bridge.callback.BridgeCallback;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The big-class V2 IM bridges (the student's and the lecturer's): a logout reaches its end and says so. */
@RunWith(RobolectricTestRunner.class)
public class V2ApiImplTest {
    private static final V2TIMCallback IGNORED = new V2TIMCallback() {
        @Override public void onSuccess() { }
        @Override public void onError(int code, String desc) { }
    };

    /** Joined, then out of the group (removed on the server's side), then logging out twice: each logout completes. */
    private static int logoutsCompleted(BridgeCallback api) {
        api.init(1, () -> Unit.INSTANCE, e -> Unit.INSTANCE);
        idle();
        api.login("u_demo", "sig", "g_demo", () -> Unit.INSTANCE, e -> Unit.INSTANCE);
        idle();
        V2TIMManager.getInstance().quitGroup("g_demo", IGNORED);
        idle();
        AtomicInteger done = new AtomicInteger();
        api.logout(() -> { done.incrementAndGet(); return Unit.INSTANCE; });
        idle();
        api.logout(() -> { done.incrementAndGet(); return Unit.INSTANCE; });
        idle();
        return done.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStudentsLogoutCompletesOutOfItsGroupAndAgain() {
        assertEquals(2, logoutsCompleted(new V2ApiImpl()));
    }

    @Test
    public void theLecturersLogoutCompletesOutOfItsGroupAndAgain() {
        assertEquals(2, logoutsCompleted(new com.valvoza.teacher.ui.torvotra.im.factory.V2ApiImpl()));
    }
}
