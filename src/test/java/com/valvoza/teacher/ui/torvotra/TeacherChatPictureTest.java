/*
 * Sends a picture through the classroom chat and checks that it reaches the IM group, the server's
 * kept messages and the chat list. The test enters the room and writes a three-byte temp file.
 * Inside chatMessagesWhile it taps the picture button and answers the picker's pending request
 * with that file's path as Matisse's selection result. It then checks the messages captured
 * meanwhile, the last saved record and the last chat row.
 */
package com.valvoza.teacher.ui.torvotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.zhihu.matisse.Matisse;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import stubserver.StubServer;

/** A picture sent in the chat goes to the room's group and the server. */
public class TeacherChatPictureTest extends TeacherChatTest {
    @Test
    public void aPictureSentGoesToTheRoom() throws Exception {
        Screen screen = room().waitFor(1000);
        File picture = File.createTempFile("chat", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        List<String> sent = chatMessagesWhile(() -> {
            screen.click("iv_chat_pic").waitFor(200);
            // The picture button starts the picker for a result, and Robolectric runs no real
            // picker, so this takes the pending request in order to answer it with its own intent.
            ShadowActivity.IntentForResult pick = shadowOf(screen.top()).getNextStartedActivityForResult();
            ArrayList<String> paths = new ArrayList<>();
            paths.add(picture.getPath());
            shadowOf(screen.top()).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
            // The long wait leaves time for the upload and the group send, because the listener is
            // removed as soon as this block returns.
            screen.waitFor(2500);
        });
        assertEquals(sent.toString(), 1, sent.size());
        // The captured body is JSON text whose slashes and quotes may arrive escaped. Unescaping
        // them lets the plain file path and "type":101 be matched as substrings.
        String message = sent.get(0).replace("\\/", "/").replace("\\\"", "\"");
        assertTrue(message, message.contains("/big_class/app_demo01/file/" + picture.getName()) && message.contains("\"type\":101"));
        JsonObject saved = lastSaved();
        assertEquals("a mixed content", "0", saved.get("content_type").getAsString());
        assertTrue(saved.toString(), saved.get("msg_content").getAsString().contains(picture.getName()));
        RecyclerView chat = screen.top().findViewById(R.id.rv_chat);
        // The sent picture is the newest item, at position getItemCount() - 1.
        View row = chat.getLayoutManager().findViewByPosition(chat.getAdapter().getItemCount() - 1);
        View image = ((ViewGroup) row.findViewById(R.id.contentContain)).getChildAt(0);
        assertTrue("the picture shows in the chat", image instanceof ImageView);
        // A hidden sending spinner marks the send as finished rather than still pending.
        assertEquals("sent", View.GONE, row.findViewById(R.id.sendingTipPb).getVisibility());
    }
}
