package com.valvoza.teacher.ui.torvotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.torvotra.ui.filebox.FileBoxListActivity;
import com.valvoza.teacher.ui.torvotra.ui.filebox.FileBoxSearchActivity;
import com.valvoza.teacher.ui.torvotra.ui.filebox.TransferForFileActivity;
import org.junit.Test;

/** The class tab's file-box button opens the lecturer's uploaded courseware from the server. */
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

    @Test
    public void fileSearchFindsTheFilesNamedByTheKeyword() {
        Screen screen = TeacherClassTabTest.classTab();
        screen.click("fileSize").waitFor(1500).click("tv_file_box_search").waitFor(1000);
        assertTrue(screen.text(), screen.top() instanceof FileBoxSearchActivity);

        // submitted by the keyboard's search key
        screen.type("fileSearch", "语法").enter("fileSearch");
        for (int i = 0; i < 50 && screen.find("itemFName") == null; i++) screen.waitFor(100);

        RecyclerView results = (RecyclerView) screen.find("rv_file_search");
        assertEquals("only the file named by the keyword: " + screen.text(), 1, results.getAdapter().getItemCount());
        assertEquals("语法基础课件.pptx", ((TextView) screen.find("itemFName")).getText().toString());
    }

    @Test
    public void transferListShowsTheFileInTranscodingAndALongPressDeletesIt() {
        Screen screen = TeacherClassTabTest.classTab();
        screen.click("fileSize").waitFor(1500).click("tv_file_box_transfer").waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof TransferForFileActivity);
        RecyclerView list = (RecyclerView) screen.find("fileTransferRV");
        assertEquals("only the lecturer's file still in transcoding: " + screen.text(), 1, list.getAdapter().getItemCount());
        assertEquals("开班导学讲义.pdf", ((TextView) screen.find("itemFTName")).getText().toString());
        assertNotNull(screen.find("转码中......"));

        screen.press("itemFTFile").waitFor(300).click("删除");
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() > 0; i++) screen.waitFor(100);
        assertEquals("deleted on the server, the list loads again: " + screen.text(), 0, list.getAdapter().getItemCount());
    }
}
