/*
 * Checks that after 500 appends of one record, RecordingDirectory hands out a new recording file.
 * The filled file must then be listed as ready for reporting. A temporary folder keeps each run's
 * files apart.
 */
package app.sdk.learn.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import app.session.learn.BaseLearnRecord;
import app.session.learn.LearnRecord;
import app.session.learn.MediaLearnRecord;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The learn-record folder's recording file: appended records, and its hand-over for reporting once full. */
public class RecordingDirectoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFullRecordingFileIsHandedOnForReportingAndANewOneStarted() throws Exception {
        File dir = folder.newFolder("xe-learn-record");
        RecordingDirectory directory = new RecordingDirectory(dir);
        // The same record is appended every time, so only the number of appends drives the change
        // of file.
        LearnRecord record = new LearnRecord(new BaseLearnRecord("app_demo01", "v_demo01", 3, "", 14, 0, "", "10", 0,
                null, 1700000000000L, 0, 0, "10", 1, 100), new MediaLearnRecord(0, 0));

        RecordingFile first = directory.getOrCreateRecording();
        for (int i = 0; i < 500; i++) first.append(record);
        RecordingFile next = directory.getOrCreateRecording();

        // Asked again after 500 appends, the directory must return a different file object. The
        // first one must be the only reportable file.
        assertNotSame(first, next);
        assertEquals(1, directory.listReportableFiles().size());
    }
}
