package com.valvoza.app.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The V2 IM bridge: a failed login reaches its caller; a logout lets go of the session whatever came before. */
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

    /** A logout whose group quit fails (the join had failed) still drops the listeners: a later session's group messages don't reach it. */
    @Test
    public void aLogoutAfterAFailedJoinStillDropsItsListeners() {
        V2ApiImpl api = new V2ApiImpl();
        List<String> received = new ArrayList<>();
        api.addGroupTextMessageListener(text -> {
            received.add(text);
            return Unit.INSTANCE;
        });
        api.login("u_demo", "sig", "g_demo", null);  // the SDK isn't up: no group is joined
        shadowOf(Looper.getMainLooper()).idle();
        api.logout();
        shadowOf(Looper.getMainLooper()).idle();

        V2TIMManager im = V2TIMManager.getInstance();
        im.initSDK(RuntimeEnvironment.getApplication(), 1, new V2TIMSDKConfig(), new V2TIMSDKListener() { });
        im.login("u_other", "sig", new V2ApiImpl.OnCallback(null, null));
        im.joinGroup("g_demo", "", new V2ApiImpl.OnCallback(null, null));
        im.sendGroupTextMessage("hello", "g_demo", 1, new V2ApiImpl.OnMessageCallback(null, null));
        shadowOf(Looper.getMainLooper()).idle();
        im.unInitSDK();

        assertEquals(new ArrayList<String>(), received);
    }
}
