package com.valvoza.shop.ui.imagetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.downloadcoursedata.OnlinePreviewActivity;
import org.junit.Test;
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
}
