package com.valvoza.app.ui.study;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.valvoza.app.ui.study.ui.MyStudyFragment;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.learning.center.ui.widget.BottomContainerView;
import com.valvoza.student.ui.messagecenter.message.CourseMessageActivity;
import org.junit.Test;

/** My study (CC XEUI:study-ui getMyStudy) for the signed-in student shows the shop's lives from the server; its message entry opens the course messages. */
public class MyStudyFragmentTest extends ServerTest {
    @Test
    public void myStudyListsTheLiveOfTheStudentsShop() {
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        CCResult result = CC.obtainBuilder("XEUI:study-ui").setActionName("getMyStudy")
                .addParam("nsv", new BottomContainerView(screen.top())).build().call();
        assertTrue(result.getErrorMessage(), result.isSuccess());
        Fragment page = result.getDataItemWithNoKey();
        assertTrue(page instanceof MyStudyFragment);
        ((FragmentActivity) screen.top()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        for (int i = 0; i < 50 && screen.find("直播答疑：课程规划") == null; i++) screen.waitFor(200);
        assertNotNull(screen.text(), screen.find("直播答疑：课程规划"));

        screen.click("courseMessage");
        assertTrue(screen.text(), screen.settle().top() instanceof CourseMessageActivity);
    }
}
