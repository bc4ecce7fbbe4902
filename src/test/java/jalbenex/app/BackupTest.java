/*
 * Robolectric tests of backup, restore and paste upload, run against a BackupFtpServer rooted in a
 * temporary folder. AsyncTasks run inline and the main looper is idled after each click, so files,
 * toasts and database rows can be asserted straight away. MainActivity's static vocabularyDb is
 * shared by every helper and closed after each test. Each upload is stored in the server's home
 * under a name prefixed with userId, and is compared byte for byte with the local copy.
 */
package jalbenex.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.model.WordDetail;
import app.model.WordSummary;
import ftp.BackupFtpServer;

// The backup of the main menu (zip, upload to the FTP stand-in, restore) and the upload of
// UnitAddWords' pasted words.
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File home;
    private BackupFtpServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs each AsyncTask on the calling thread, so its background work ends before the next
        // statement.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home = tmp.newFolder();
        // The server files every upload into home, where the asserts read it back.
        server = new BackupFtpServer(home).start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // vocabularyDb is static and outlives the activity. Closing it releases the handle before
        // the next test builds a new activity.
        MainActivity.vocabularyDb.close();
    }

    private static int addWord(String word, String meaning) {
        // The id returned by insertWord is what addLesson links into lesson pets, so the word then
        // appears in pets().
        int id = MainActivity.vocabularyDb.insertWord(new WordDetail(0, word, "", "", meaning, "", "A1", "", 1, 0, 0L, 0L, 0, 0L, 0L, 1, 2));
        MainActivity.vocabularyDb.addLesson(new DbRecord(0, "", "pets", id, 1));
        return id;
    }

    private static List<String> pets() {
        List<String> words = new ArrayList<>();
        // Reads lesson pets back through loadLessonWords, in the order that call returns.
        for (WordDetail w : MainActivity.vocabularyDb.loadLessonWords(new WordSummary("", "pets", "", 1, false), 0))
            words.add(w.getWord());
        return words;
    }

    @Test
    public void backupUploadedThenRestored() throws Exception {
        addWord("cat", "kočka");
        // nothing to restore yet: said, and the words stay
        shadowOf(activity).clickMenuItem(R.id.action_main_restore);
        // Restore asks for confirmation first; the positive button starts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // With no vocabulary.zip in storageDir, the toast is read_dir_error followed by the
        // missing path.
        assertEquals(activity.getString(R.string.read_dir_error) + ": " + new File(MainActivity.storageDir, "vocabulary.zip"),
                ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("cat"), pets());
        // Creates error.log, which the backup must pack into the zip and then remove from
        // storageDir.
        AppUtils.logError("before the backup");
        shadowOf(activity).clickMenuItem(R.id.action_main_backup);
        shadowOf(getMainLooper()).idle();

        File zip = new File(MainActivity.storageDir, "vocabulary.zip");
        File uploaded = new File(home, MainActivity.userId + "-vocabulary.zip");
        // The upload is stored as userId-vocabulary.zip in the server home and must equal the
        // local zip byte for byte.
        assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(uploaded.toPath()));
        List<String> entries = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip)) {
            z.stream().forEach(e -> entries.add(e.getName()));
        }
        // The entry list is the assert message, so a failure shows what the zip actually held.
        assertTrue(entries.toString(), entries.containsAll(Arrays.asList("vocabulary", "dictionary", "error.log")));
        // the error log travels with the upload
        assertFalse(new File(MainActivity.storageDir, "error.log").exists());

        // A word added after the backup must be gone after the restore: the database is replaced,
        // not merged.
        addWord("dog", "pes");
        assertEquals(Arrays.asList("cat", "dog"), pets());
        shadowOf(activity).clickMenuItem(R.id.action_main_restore);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList("cat"), pets());
    }

    // A backup cut short is not said to be restored, nor one that cannot be written saved
    @Test
    public void failedRestoreAndBackupSaySo() throws Exception {
        File zip = new File(MainActivity.storageDir, "vocabulary.zip");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("error.log"));
            out.write("log".getBytes());
        }
        // The archive is cut to its first 40 bytes, which drops its end, so the restore cannot
        // read it.
        Files.write(zip.toPath(), Arrays.copyOf(bytes.toByteArray(), 40));
        shadowOf(activity).clickMenuItem(R.id.action_main_restore);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The cut archive is reported as error_title plus the zip path, and never as restored.
        assertEquals(activity.getString(R.string.error_title) + ": " + zip, ShadowToast.getTextOfLatestToast());

        // the storage folder is gone
        MainActivity.storageDir = new File(tmp.getRoot(), "gone");
        // storageDir now names a folder that was never created, so the zip cannot be written. The
        // toast is asserted without idling the looper.
        shadowOf(activity).clickMenuItem(R.id.action_main_backup);
        assertEquals(activity.getString(R.string.error_title) + ": " + MainActivity.storageDir + "/vocabulary.zip",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastedWordsUploaded() throws Exception {
        // The lesson is set on MainActivity before the screen starts; the upload below is named
        // after it.
        MainActivity.selectedLesson = new WordSummary("", "pasted", "", 1, false);
        UnitAddWords screen = Robolectric.buildActivity(UnitAddWords.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtInputText)).setText("cat;kočka");
        // The pasted "word;meaning" text goes into the lesson, and the pasted.csv written to
        // cacheDir is what gets uploaded.
        screen.findViewById(R.id.btnPutIntoUnit).performClick();
        shadowOf(getMainLooper()).idle();
        // The local CSV and userId-pasted.csv on the server must match byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(MainActivity.cacheDir, "pasted.csv").toPath()),
                Files.readAllBytes(new File(home, MainActivity.userId + "-pasted.csv").toPath()));
    }
}
