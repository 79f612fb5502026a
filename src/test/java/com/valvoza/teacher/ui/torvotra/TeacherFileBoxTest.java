/*
 * Opens the file box from the lecturer's class tab and checks its list, keyword search and
 * transfer list against the stub server's courseware records. The list must hold only the
 * lecturer's own files and the search only the file whose name holds the keyword. The transfer
 * list must hold only the lecturer's file still in transcoding, which a long press deletes. The
 * last test adds an uploading record and sets its progress as the upload's listener would. It
 * checks the row's text and bar, then removes the record in finally so the shared records return
 * to their seeded state.
 */
package com.valvoza.teacher.ui.torvotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvoza.app.sdk.core.service.consumer.fsize.model.FileBoxListResp;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.torvotra.ui.filebox.FileBoxListActivity;
import com.valvoza.teacher.ui.torvotra.ui.filebox.FileBoxSearchActivity;
import com.valvoza.teacher.ui.torvotra.ui.filebox.TransferForFileActivity;
import me.drakeet.multitype.MultiTypeAdapter;
import org.junit.Test;
import stubserver.StubServer;

/** The class tab's file-box button opens the lecturer's uploaded courseware from the server. */
public class TeacherFileBoxTest extends ServerTest {
    @Test
    public void fileBoxListsTheLecturersOwnFiles() {
        Screen screen = TeacherClassTabTest.classTab();
        screen.click("fileSize").waitFor(1500);

        assertTrue(screen.text(), screen.top() instanceof FileBoxListActivity);
        assertNotNull(screen.text(), screen.find("开班导学讲义.pdf"));
        assertNotNull(screen.text(), screen.find("语法基础课件.pptx"));
        // The seeded file owned by another user must not appear.
        assertNull("another user's file: " + screen.text(), screen.find("商家资料.pdf"));
    }

    @Test
    public void fileSearchFindsTheFilesNamedByTheKeyword() {
        Screen screen = TeacherClassTabTest.classTab();
        screen.click("fileSize").waitFor(1500).click("tv_file_box_search").waitFor(1000);
        assertTrue(screen.text(), screen.top() instanceof FileBoxSearchActivity);

        // submitted by the keyboard's search key
        screen.type("fileSearch", "语法").enter("fileSearch");
        // Search results arrive asynchronously. The first itemFName view shows that the list has
        // filled, polled for up to 5 s.
        for (int i = 0; i < 50 && screen.find("itemFName") == null; i++) screen.waitFor(100);

        RecyclerView results = (RecyclerView) screen.find("rv_file_search");
        // Counting the adapter's items, rather than only finding the wanted name, proves that
        // nothing else matched.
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

        // The long press opens a menu whose delete item removes the file on the server. The list
        // then reloads, so the loop waits up to 5 s for the adapter to empty.
        screen.press("itemFTFile").waitFor(300).click("删除");
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() > 0; i++) screen.waitFor(100);
        assertEquals("deleted on the server, the list loads again: " + screen.text(), 0, list.getAdapter().getItemCount());
    }

    /** A row whose upload has sent 3 of its 10 MB shows a bar three tenths full. */
    @Test
    public void anUploadingRowsBarShowsTheBytesSent() {
        // file_size 10485760 is 10 × 1024 × 1024 bytes, the same size as the target set below.
        JsonObject file = JsonParser.parseString("{\"id\": \"mt_up01\", \"b_user_id\": \"u_teacher01\", \"type\": 2,"
                + " \"file_name\": \"第二讲讲义.pdf\", \"file_url\": \"https://cos.example/courseware/mt_up01.pdf\","
                + " \"file_size\": 10485760, \"deal_state\": 1, \"created_at\": \"2026-01-06 10:00:00\"}").getAsJsonObject();
        StubServer.records("courseware").add(file);
        try {
            Screen screen = TeacherClassTabTest.classTab();
            screen.click("fileSize").waitFor(1500).click("tv_file_box_transfer");
            for (int i = 0; i < 50 && screen.find("第二讲讲义.pdf") == null; i++) screen.waitFor(100);
            RecyclerView list = (RecyclerView) screen.find("fileTransferRV");
            FileBoxListResp.Data.FileBoxItem item = null;
            // Each adapter item is cast to FileBoxItem, since the transfer list holds that type.
            // The new record's row is matched by its file name.
            for (Object row : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
                if ("第二讲讲义.pdf".equals(((FileBoxListResp.Data.FileBoxItem) row).getFileName())) item = (FileBoxListResp.Data.FileBoxItem) row;
            }
            assertNotNull(screen.text(), item);
            int position = ((MultiTypeAdapter) list.getAdapter()).getItems().indexOf(item);

            // as the upload's progress listener marks the row
            item.setDealState(-2);
            // complete is 3 × 1024 × 1024 bytes of a 10 × 1024 × 1024 target. Dividing each by
            // 1024 × 1024 gives the 3/10MB text polled for below.
            item.setComplete(3L * 1024 * 1024);
            item.setTarget(10L * 1024 * 1024);
            // Passing the item as payload rebinds only this row, the way a live progress update
            // would.
            list.getAdapter().notifyItemChanged(position, item);
            for (int i = 0; i < 50 && screen.find("3/10MB") == null; i++) screen.waitFor(100);
            assertNotNull(screen.text(), screen.find("3/10MB"));

            // The bar counts in bytes: max 10485760 and progress 3145728, three tenths full.
            ProgressBar bar = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemFTProgress);
            assertEquals(10 * 1024 * 1024, bar.getMax());
            assertEquals(3 * 1024 * 1024, bar.getProgress());
        } finally {
            // Removing the record in finally keeps the added upload out of later tests in this
            // JVM, even when an assertion fails.
            StubServer.records("courseware").remove(file);
        }
    }
}
