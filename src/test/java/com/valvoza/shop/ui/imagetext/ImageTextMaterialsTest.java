package com.valvoza.shop.ui.imagetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.valvoza.base.ui.base.BaseViewModel;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.course.material.CourseMaterialViewModel;
import com.valvoza.student.ui.downloadcoursedata.OnlinePreviewActivity;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The image-text course page's material section: the course's materials listed, one opened in the preview page. */
public class ImageTextMaterialsTest extends ServerTest {

    @Test
    public void aMaterialOfTheCourseOpensInThePreviewPage() throws Exception {
        Screen screen = ImageTextCourseTest.openTheImageTextCourse();
        for (int i = 0; i < 50 && screen.find("入门讲义.pdf") == null; i++) screen.waitFor(200);
        assertTrue(screen.text(), screen.top() instanceof ImageTextActivity);
        assertNotNull(screen.text(), screen.find("资料"));

        // a tap on the material offers 预览; the preview page shows the file the server serves
        screen.click("入门讲义.pdf").waitFor(500);
        screen.click("previewTv");
        for (int i = 0; i < 50 && !(screen.top() instanceof OnlinePreviewActivity); i++) screen.waitFor(200);
        assertTrue(screen.text(), screen.top() instanceof OnlinePreviewActivity);
        WebView page = screen.top().findViewById(com.valvoza.student.ui.downloadcoursedata.R.id.web_view);
        assertEquals(System.getProperty(StubServer.PROPERTY) + "files/m_demo01/intro.pdf", shadowOf(page).getLastLoadedUrl());
    }

    /** 查看全部 opened and closed three times, then the material load fails: the page's list toasts it once, no closed dialog toasts it again. */
    @Test
    public void closedMaterialDialogsToastNoFailure() throws Exception {
        Screen screen = ImageTextCourseTest.openTheImageTextCourse();
        for (int i = 0; i < 50 && screen.find("course_material_more") == null; i++) screen.waitFor(200);
        for (int i = 0; i < 3; i++) screen.click("course_material_more").waitFor(500).click("close").waitFor(300);
        int before = ShadowToast.shownToastCount();
        new ViewModelProvider((FragmentActivity) screen.top()).get(CourseMaterialViewModel.class).getFailure()
                .setValue(new BaseViewModel.Failure(-1, new IOException("refused"), "网络异常", false));
        screen.waitFor(300);
        assertEquals(1, ShadowToast.shownToastCount() - before);
    }
}
