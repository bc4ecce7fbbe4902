/*
 * Robolectric tests of CSV import. One test drives the main menu's dialog chain and checks the
 * resulting lesson and the upload; the other runs BackgroundLoader directly. AsyncTasks run inline
 * and every dialog click idles the main looper, so the next dialog is already showing when a
 * helper reads it. Lessons are read back from the static vocabularyDb.
 */
package jalbenex.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.model.WordDetail;
import app.model.WordSummary;
import ftp.BackupFtpServer;

// CSV import from the main menu: MainActivity → file picker → level → comma → BackgroundLoader,
// with the picked file's copy sent to the backup server (the FTP stand-in).
@RunWith(RobolectricTestRunner.class)
public class CsvImportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void setUp() {
        // Runs AsyncTasks inline, so an import finishes within the click that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        MainActivity.vocabularyDb.close();
    }

    /**
     * Files are written into storageDir, where the import dialog lists them by name.
     */
    private File csv(String name, String text) throws Exception {
        File file = new File(MainActivity.storageDir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Always the most recent dialog; click and item rely on each step having opened the next one.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void item(int index) {
        // clickOnItem picks a list entry by index, and the idle lets the following dialog appear.
        shadowOf(dialog()).clickOnItem(index);
        shadowOf(getMainLooper()).idle();
    }

    // "word;meaning|level" of the lesson's words, sorted
    private static List<String> lesson(String name) {
        List<String> words = new ArrayList<>();
        for (WordDetail w : MainActivity.vocabularyDb.loadLessonWords(new WordSummary("", name, "", 1, false), 0))
            words.add(w.getWord() + ";" + w.getMeaning() + "|" + w.getLevel());
        // Sorting keeps the asserts independent of database order.
        Collections.sort(words);
        return words;
    }

    @Test
    public void csvFileImportedThroughTheDialogsAndUploaded() throws Exception {
        File home = tmp.newFolder();
        // Started inside the test and stopped in finally, so a failing step does not leave it
        // running.
        BackupFtpServer server = new BackupFtpServer(home).start();
        try {
            // Czech in the first column, UTF-8: both found as the file is read
            csv("animals.csv", "kočka, kocour;cat\n\n\"pes\";dog's\n");
            shadowOf(activity).clickMenuItem(R.id.action_main_csv_import);
            click(DialogInterface.BUTTON_POSITIVE);
            // The file is found by name, not by position, since storageDir may hold other files.
            item(Arrays.asList(shadowOf(dialog()).getItems()).indexOf("animals.csv"));
            item(2);                                // level B1
            click(DialogInterface.BUTTON_POSITIVE);
            item(0);                                // a comma separates synonyms
            click(DialogInterface.BUTTON_POSITIVE);
        } finally {
            server.stop();
        }
        // English from the second column becomes the word. The comma yields two cards, the quotes
        // are stripped, ' becomes ˈ and the blank line is skipped.
        assertEquals(Arrays.asList("cat;kocour|B1", "cat;kočka|B1", "dogˈs;pes|B1"), lesson("animals"));
        String[] uploaded = home.list();
        assertEquals(1, uploaded.length);
        // Only the start (userId and a dash) and the end are fixed. The end is the whole file name
        // with .csv appended again, giving -animals.csv.csv.
        assertTrue(uploaded[0], uploaded[0].startsWith(MainActivity.userId + "-") && uploaded[0].endsWith("-animals.csv.csv"));
        assertArrayEquals(Files.readAllBytes(new File(MainActivity.storageDir, "animals.csv").toPath()),
                Files.readAllBytes(new File(home, uploaded[0]).toPath()));
    }

    @Test
    public void commaKeptAsTextAndBadLineRejectsTheFile() throws Exception {
        // No dialogs here: "C1" is the level, and the false flag leaves the comma as text, so the
        // meaning stays "kočka, kocour".
        activity.new BackgroundLoader(activity, csv("mix.csv", "cat;kočka, kocour\n").getPath(), "C1", false).execute();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("cat;kočka, kocour|C1"), lesson("mix"));

        // as its twin UnitAddWords.ImportCsvTask: a bad line is reported by number, nothing is imported
        activity.new BackgroundLoader(activity, csv("mix.csv", "dog;pes\n\nbad line\nhen;;slepice\n").getPath(), "C1", false).execute();
        shadowOf(getMainLooper()).idle();
        String message = shadowOf(dialog()).getMessage().toString();
        // Only the tail of the message is checked. Each bad line adds one line of its own, giving
        // its 1-based number.
        assertTrue(message, message.endsWith("Chybná data na řádku: 3\nChybná data na řádku: 4\n"));
        // The lesson still holds only the first import's word, so the good dog line was not
        // imported either.
        assertEquals(Arrays.asList("cat;kočka, kocour|C1"), lesson("mix"));
    }
}
