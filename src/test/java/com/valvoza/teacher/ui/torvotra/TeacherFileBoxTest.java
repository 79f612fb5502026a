package com.valvoza.teacher.ui.torvotra;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.torvotra.ui.filebox.FileBoxListActivity;
import org.junit.Test;

/** J2: the class tab's file-box button opens the lecturer's uploaded courseware from the server. */
public class TeacherFileBoxTest extends ServerTest {
    @Test
    public void fileBoxListsTheLecturersOwnFiles() {
        Screen screen = TeacherClassTabTest.classTab();
        screen.click("fileSize").waitFor(1500);

        assertTrue(screen.text(), screen.top() instanceof FileBoxListActivity);
        assertNotNull(screen.text(), screen.find("开班导学讲义.pdf"));
        assertNotNull(screen.text(), screen.find("语法基础课件.pptx"));
        assertNull("another user's file: " + screen.text(), screen.find("商家资料.pdf"));
    }
}
