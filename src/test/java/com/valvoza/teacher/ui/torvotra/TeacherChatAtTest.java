/*
 * Checks an @ message sent from the teacher's room. It must go out once over IM with the student's
 * id in atUserList, be saved with that id in at_users, and show in the chat as typed.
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

/** An @ message names the student to the group and the server. */
public class TeacherChatAtTest extends TeacherChatTest {
    @Test
    public void anAtMessageNamesTheStudent() {
        studentInTheRoom();
        Screen screen = room().waitFor(1500);
        // The name typed after @ must be turned into the student's id ls_u_stu09 in the IM
        // message.
        List<String> sent = chatMessagesWhile(() -> screen.type("et_chat", "@小红 请发言").click("发送").waitFor(1000));
        assertEquals(sent.toString(), 1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"atUserList\":[\"ls_u_stu09\"]"));
        JsonObject saved = lastSaved();
        // at_users is read as a string, so the id is checked with contains rather than as an array
        // element.
        assertTrue(saved.toString(), saved.get("at_users").getAsString().contains("ls_u_stu09"));
        assertNotNull(screen.text(), screen.find("@小红 请发言"));
    }
}
