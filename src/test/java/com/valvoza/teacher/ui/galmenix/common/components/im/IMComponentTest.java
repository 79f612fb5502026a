package com.valvoza.teacher.ui.galmenix.common.components.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.valvoza.teacher.ui.galmenix.common.im.TimSdkV2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live room's IM: after init, login and the group join, a text and a custom message sent to the group
 *  come back to the room's group listeners (IM v2 on its stand-in); a second join of the same group does nothing. */
@RunWith(RobolectricTestRunner.class)
public class IMComponentTest {
    private static void run(Function2<CoroutineScope, Continuation<? super Unit>, Object> block) {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, block);
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    @Test @SuppressWarnings({"unchecked", "rawtypes"})
    public void messagesSentToTheJoinedGroupComeBackToItsListeners() {
        IMComponent im = new IMComponent(new TimSdkV2());
        List<String> got = new ArrayList<>();
        im.addGroupTextMessageListener((message, c) -> got.add("text " + message.getText()));
        im.addGroupCustomMessageListener((message, c) -> got.add(message.getType() + " " + message.getData()));

        run((scope, c) -> im.init(RuntimeEnvironment.getApplication(), 1400000001, "9001", "sig", (Continuation) c));
        run((scope, c) -> im.joinGroup("live_1", "", c));
        run((scope, c) -> im.joinGroup("live_1", "", c));
        run((scope, c) -> im.sendGroupTextMessage("live_1", "{\"system_action\":\"1\"}", c));
        run((scope, c) -> im.sendGroupCustomMessage("live_1", "{\"n\":1}".getBytes(), "prize", null, c));

        assertEquals(Arrays.asList("text {\"system_action\":\"1\"}", "prize {\"n\":1}"), got);
    }
}
