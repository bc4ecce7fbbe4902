/*
 * Checks the Stat screen against fresh databases. setUp deletes both databases, clears the static
 * TTS engine, makes AsyncTasks run inline and starts MainActivity so that
 * MainActivity.vocabularyDb exists; it then stores two words linked to one lesson. The lesson test
 * sets the static MainActivity.currentFolder before starting Stat with a plain intent. The
 * whole-database test instead takes the intent the main menu starts, and open then idles the
 * looper so the posted results are shown before any text is read.
 */
package jalbenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.model.RecordEntry;
import app.model.WordDetail;
import app.model.WordSummary;

// Stat as UnitsAction opens it for a lesson and as the main menu opens it for the whole DB; its
// AsyncTask runs on the calling thread.
@RunWith(RobolectricTestRunner.class)
public class StatTest {

    private Context context;
    private MainActivity main;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Deleting both databases before MainActivity is built means every count on the screen
        // comes only from the rows inserted in these tests.
        context.deleteDatabase("vocabulary");
        context.deleteDatabase("dictionary");
        // ttsEngine is static, so it is cleared before each start instead of carrying over from an
        // earlier test.
        MainActivity.ttsEngine = null;
        // With an executor that runs each task at once, Stat's counting finishes during setup;
        // only what it posts back to the main looper still waits for the idle in open.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // lesson "Zvirata": a known word reviewed an hour ago and a new word
        long now = AppUtils.now();
        // now - 3600000L lies one hour back, well inside a day, which is why txtViewText2 expects
        // 1 for Zopakovana_za_den.
        int cat = MainActivity.vocabularyDb.insertWord(new WordDetail(0, "cat", "", "", "kočka", "", "A1", "", 1, 8, now, now - 3600000L, 0, 0L, 0L, 2, 2));
        // Together with cat, dog makes Unit_size and Activated2 read 2, while Znama and Nova read
        // 1 each.
        int dog = MainActivity.vocabularyDb.insertWord(new WordDetail(0, "dog", "", "", "pes", "", "A1", "", 2, 0, 0L, 0L, 0, 0L, 0L, 1, 2));
        // Both links use the empty folder and the lesson Zvirata, which is why the summary shows
        // the path /Zvirata.
        MainActivity.vocabularyDb.addLesson(new DbRecord(0, "", "Zvirata", cat, 1));
        MainActivity.vocabularyDb.addLesson(new DbRecord(0, "", "Zvirata", dog, 1));
    }

    private Stat open(Intent intent) {
        Stat stat = Robolectric.buildActivity(Stat.class, intent).setup().get();
        // The task ran inline, but its results were posted; idling delivers them so the text views
        // are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return stat;
    }

    private String text(Stat stat, int id) {
        return ((TextView) stat.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCountsAndBarsOfTheCurrentLesson() {
        // UnitsAction's btnStatFromUnit
        MainActivity.currentFolder = new WordSummary("", "Zvirata", context.getString(R.string.user_unit), 1, false);
        Stat stat = open(new Intent(main, Stat.class));

        String summary = text(stat, R.id.txtViewText);
        // startsWith, contains and endsWith match the separators literally, including the space
        // before the newline after the Znama count, so any change in the summary's formatting
        // breaks these checks.
        assertTrue(summary, summary.startsWith(context.getString(R.string.lekce) + ": /Zvirata\n" + context.getString(R.string.Unit_size) + ": 2"));
        assertTrue(summary, summary.contains(context.getString(R.string.Activated2) + ": 2\n"));
        assertTrue(summary, summary.contains(context.getString(R.string.Znama) + ": 1 \n"));
        assertTrue(summary, summary.endsWith(context.getString(R.string.Nova) + ": 1"));
        assertTrue(text(stat, R.id.txtViewText2).contains(context.getString(R.string.Zopakovana_za_den) + ": 1 \n"));
        assertEquals(View.VISIBLE, stat.findViewById(R.id.statForeign).getVisibility());
        assertEquals(View.VISIBLE, stat.findViewById(R.id.statNative).getVisibility());
    }

    // The device is turned while the counts still load
    @Test
    public void turnWhileLoadingClosesTheLoadingDialog() {
        // An executor that drops every task leaves the counting unfinished, so the loading dialog
        // is still showing when the device is turned.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        MainActivity.currentFolder = new WordSummary("", "Zvirata", context.getString(R.string.user_unit), 1, false);
        ActivityController<Stat> stat = Robolectric.buildActivity(Stat.class, new Intent(main, Stat.class)).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        // recreate destroys the first instance, and the dialog it showed must not stay open after
        // that.
        stat.recreate();
        assertFalse(loading.isShowing());
    }

    @Test
    public void showsTheWholeDatabaseWithDictionaryCountAndVersions() {
        // A separate VocabularyDatabase on the same context adds one entry, which the summary
        // reports under dbDictionary.
        new VocabularyDatabase(context).addEntry(new RecordEntry(1, "cat", "", "", "kočka", "", "A1", "", 1, 1));
        shadowOf(main).clickMenuItem(R.id.action_main_stat);
        Stat stat = open(shadowOf(main).getNextStartedActivity());

        // Only the text before the first blank line is compared: 2 vocabulary words and 1
        // dictionary entry, each followed by its version.
        assertEquals(context.getString(R.string.dbVocabulary) + ": 2 (ver. 2)\n" + context.getString(R.string.dbDictionary) + ": 1 (ver. 2)",
                text(stat, R.id.txtViewText).split("\n\n")[0]);
        assertEquals(View.VISIBLE, stat.findViewById(R.id.statForeign).getVisibility());
    }
}
