/*
 * Acts as the class console by sending custom IM messages to group 20001, then checks how the
 * lecturer's and a student's widget panels react. consoleSends puts the message type's code in the
 * desc and the JSON in the data. room enters the lecturer's live room from the class tab, and
 * studentRoom opens the student-side activity for the same lesson and room in the same JVM. The
 * tests cover a quiz's release and end, a responder's start, end and close, and a responder
 * restarted with a new key.
 */
package com.valvoza.teacher.ui.torvotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.bigclass.api.BigClassUIApi;
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser;
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter;
import com.valvoza.teacher.ui.torvotra.ui.LiveClassActivity;
import com.valvoza.teacher.ui.torvotra.widgets.BCWidgetPanel;
import com.valvoza.teacher.ui.torvotra.widgets.responder.ResponderWidget;
import com.valvoza.teacher.ui.torvotra.widgets.statistics.QuestionStatisticWidget;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The class console's quiz and responder in the lecturer's room (the teacher widgets) and in a student's room. */
public class TeacherQuizTest extends ServerTest {
    private static void consoleSends(LiveMessageParser.MessageType type, String json) {
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The type's code goes into the desc as text and the JSON body into the data bytes, the
        // same desc-and-data layout chatMessagesWhile reads.
        elem.setDesc(String.valueOf(type.getCode()));
        elem.setData(json.getBytes());
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "20001").sendMessage(message,
                new TIMValueCallBack<TIMMessage>() {
                    @Override public void onSuccess(TIMMessage sent) { }
                    // A failed send raises an AssertionError in the callback instead of passing
                    // silently.
                    @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
                });
    }

    private static Screen room() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Screen screen = TeacherClassTabTest.classTab();
        screen.click("讲师课：开班导学").waitFor(2000);
        assertTrue(screen.text(), screen.top() instanceof LiveClassActivity);
        return screen;
    }

    /**
     * studentRoom reads the app id from the lecturer's room info, so it must run after room().
     */
    private static Screen studentRoom() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.valvoza.student.ui.bigclass.ui.LiveClassActivity.class)
                .putExtra(BigClassUIApi.LESSON_ID_KEY, "bl_teach01")
                .putExtra(BigClassUIApi.BIG_CLASS_APP_ID_KEY, LivePresenter.Companion.getRoomInfo().getAppId())
                .putExtra(BigClassUIApi.BIG_CLASS_ROOM_ID_KEY, 20001)
                .putExtra(BigClassUIApi.BIG_CLASS_ROOM_ROLE_KEY, 1);
        return Screen.open(intent).waitFor(1500);
    }

    /** A release shows the lecturer the question's statistics (right answer, answered of those online) and a student the answer board; end closes both. */
    @Test
    public void theConsolesQuizShowsItsStatisticsToTheLecturerAndTheBoardToAStudent() {
        Screen screen = room();
        BCWidgetPanel panel = screen.top().findViewById(R.id.torvotra_widget_panel);
        // getWidget looks widgets up by Kotlin class, hence JvmClassMappingKt. Null here means no
        // statistics widget exists yet.
        assertNull("no question under way on entering", panel.getWidget(JvmClassMappingKt.getKotlinClass(QuestionStatisticWidget.class)));
        Screen student = studentRoom();
        com.valvoza.student.ui.bigclass.widgets.BCWidgetPanel studentPanel = student.top().findViewById(R.id.widget_panel);

        // The release lists two online user ids and B as the right answer. The lecturer should see
        // 正确答案：B and 0/2: none of the two online users has answered.
        consoleSends(LiveMessageParser.MessageType.Question, "{\"action\":\"release\",\"answerInfo\":{\"id\":\"q1\",\"onLineUserIds\":[\"u1\",\"u2\"],"
                + "\"answerItems\":[\"A\",\"B\",\"C\",\"D\"],\"answerRightItems\":[\"B\"],\"questionType\":0,\"time\":60}}");
        screen.waitFor(500);
        assertNotNull(panel.getWidget(JvmClassMappingKt.getKotlinClass(QuestionStatisticWidget.class)));
        assertNotNull(screen.text(), screen.find("正确答案：B"));
        assertNotNull(screen.text(), screen.find("0/2"));
        assertNotNull("the student's room shows the answer board", studentPanel.getWidget(JvmClassMappingKt.getKotlinClass(
                com.valvoza.student.ui.bigclass.widgets.choice.ChoiceQuestionWidget.class)));

        // A single end action removes both the lecturer's statistics widget and the student's
        // answer board.
        consoleSends(LiveMessageParser.MessageType.Question, "{\"action\":\"end\"}");
        screen.waitFor(500);
        assertNull(panel.getWidget(JvmClassMappingKt.getKotlinClass(QuestionStatisticWidget.class)));
        assertNull(studentPanel.getWidget(JvmClassMappingKt.getKotlinClass(
                com.valvoza.student.ui.bigclass.widgets.choice.ChoiceQuestionWidget.class)));
    }

    /** The console's responder shows on the lecturer's board and in a student's room; its end names who was first; close takes it away. */
    @Test
    public void theConsolesResponderShowsOnTheLecturersBoardAndNamesTheFirst() {
        Screen screen = room();
        BCWidgetPanel panel = screen.top().findViewById(R.id.torvotra_widget_panel);
        com.valvoza.student.ui.bigclass.widgets.BCWidgetPanel studentPanel = studentRoom().top().findViewById(R.id.widget_panel);

        consoleSends(LiveMessageParser.MessageType.Responder, "{\"action\":\"start\",\"key\":\"k1\"}");
        screen.waitFor(500);
        assertNotNull(panel.getWidget(JvmClassMappingKt.getKotlinClass(ResponderWidget.class)));
        assertNotNull("the student's room offers the answer button", studentPanel.getWidget(JvmClassMappingKt.getKotlinClass(
                com.valvoza.student.ui.bigclass.widgets.responder.ResponderWidget.class)));

        consoleSends(LiveMessageParser.MessageType.Responder, "{\"action\":\"end\",\"userName\":\"小明\"}");
        // The end message's userName shows in the result text. It is polled for because the widget
        // updates asynchronously.
        for (int i = 0; i < 50 && screen.find("小明 抢答成功") == null; i++) screen.waitFor(100);
        assertNotNull(screen.text(), screen.find("小明 抢答成功"));

        consoleSends(LiveMessageParser.MessageType.Responder, "{\"action\":\"close\"}");
        screen.waitFor(500);
        assertNull(panel.getWidget(JvmClassMappingKt.getKotlinClass(ResponderWidget.class)));
    }

    /** A second responder round on the board counts only its own answers, not the last round's. */
    @Test
    public void aNewResponderRoundCountsOnlyItsOwnAnswers() {
        Screen screen = room();
        BCWidgetPanel panel = screen.top().findViewById(R.id.torvotra_widget_panel);
        // Round one takes two answers, and the loops below wait until the count text begins with
        // 2/.
        consoleSends(LiveMessageParser.MessageType.Responder, "{\"action\":\"start\",\"key\":\"k1\"}");
        consoleSends(LiveMessageParser.MessageType.Responder, "{\"action\":\"answer\",\"userId\":\"u1\"}");
        consoleSends(LiveMessageParser.MessageType.Responder, "{\"action\":\"answer\",\"userId\":\"u2\"}");
        // The count view exists only once the responder widget has shown, so it is polled for
        // before being read.
        for (int i = 0; i < 50 && panel.findViewById(R.id.tv_responder_count) == null; i++) screen.waitFor(100);
        TextView count = panel.findViewById(R.id.tv_responder_count);
        for (int i = 0; i < 50 && !count.getText().toString().startsWith("2/"); i++) screen.waitFor(100);

        // A new start with key k2 must reset the count. After one answer, the text leaves 2/ and
        // reads 1/.
        consoleSends(LiveMessageParser.MessageType.Responder, "{\"action\":\"start\",\"key\":\"k2\"}");
        consoleSends(LiveMessageParser.MessageType.Responder, "{\"action\":\"answer\",\"userId\":\"u3\"}");
        for (int i = 0; i < 50 && count.getText().toString().startsWith("2/"); i++) screen.waitFor(100);
        // substring(0, 2) keeps the answered part of text such as 1/N and ignores the total.
        assertEquals("1/", count.getText().toString().substring(0, 2));
    }
}
