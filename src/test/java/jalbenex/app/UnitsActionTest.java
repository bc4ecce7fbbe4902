/*
 * Tests UnitsAction, the screen of a lesson's actions, and holds the static helpers that the other
 * screen tests import. startApp builds the state every test starts from. open taps a lesson in
 * MainActivity's list and builds the screen it started, and start, back and answer carry an intent
 * forward, a result back, or a reply to a dialog. Most actions are checked through the
 * units_action extra of the result intent, through static fields of MainActivity that the screen
 * writes, or through the database, because the screen usually finishes and leaves the work to
 * MainActivity.
 */
package jalbenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model.WordDetail;
import app.model.WordSummary;

// A lesson's actions, opened by a tap on the lesson in the app's main list.
@RunWith(RobolectricTestRunner.class)
public class UnitsActionTest {

    // The app started on a fresh install (statics as a new process has them); each
    // "lesson;word;meaning" is a word (status 1, level A1) put into a lesson of the root folder.
    // AsyncTasks work at once; their results wait on the main looper.
    static MainActivity startApp(String... words) {
        // The executor is set before MainActivity is built, so tasks started during its setup
        // already run inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity.ttsEngine = null;
        // wordFirst is static; setting it here keeps a value left by another test from changing
        // the new app.
        MainActivity.wordFirst = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < words.length; i++) {
            String[] w = words[i].split(";");
            // Each word gets i + 1 in this argument, so three words get 1, 2 and 3. The returned
            // id is what links the word to its lesson.
            int id = MainActivity.vocabularyDb.insertWord(new WordDetail(0, w[1], "", "", w[2], "", "A1", "", i + 1, 0, 0L, 0L, 0, 0L, 0L, 1, 2));
            // An empty folder puts the lesson at the root.
            MainActivity.vocabularyDb.addLesson(new DbRecord(0, "", w[0], id, 1));
        }
        // The lessons view is chosen only after the inserts, so the list it shows holds the new
        // lessons.
        shadowOf(main).clickMenuItem(R.id.action_main_lessons);
        return main;
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static WordSummary lesson(String folder, String name) {
        // Only the folder and the name vary; lookups such as countLessonWords use nothing else
        // that the tests change.
        return new WordSummary(folder, name, "", 1, false);
    }

    // The texts (view textId) of a list's rows, laid out in full
    static List<String> rows(RecyclerView list, int textId) {
        // An exact height of 40000 pixels lets the RecyclerView lay out every row at once, so
        // getChildCount covers the whole list and not only what fits on a phone screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    // The row whose view textId reads text
    static View row(RecyclerView list, int textId, String text) {
        // With every row laid out, child index i is list position i. indexOf takes the first
        // match, so of two equal titles the upper row is used.
        int i = rows(list, textId).indexOf(text);
        // The message lists every title that was found, which shows why a tap missed.
        if (i < 0) throw new AssertionError(text + " not in " + rows(list, textId));
        return list.getChildAt(i);
    }

    static void tap(RecyclerView list, int textId, String text) {
        // The click goes to the text view inside the row, not to the row itself.
        row(list, textId, text).findViewById(textId).performClick();
    }

    // The screen `from` has just started
    static <T extends Activity> T start(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // can be fetched only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once if some other screen was started.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so it is ready to use.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    // The lesson tapped in the main list
    static UnitsAction open(MainActivity main, String lesson) {
        tap(main.findViewById(R.id.recycler_view_main), R.id.textLessonTitle, lesson);
        return start(main, UnitsAction.class);
    }

    // The result of a screen handed back to the one that started it
    static void back(Activity to, Activity from) {
        // Passes the screen's own intent, result code and result intent to the starter's
        // onActivityResult, then idles so that what the starter posts has run.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    // The button of the dialog shown, after typing text into its field (if any)
    static void answer(int button, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The field is taken as the first child of the dialog's LinearLayout view; null is passed
        // for dialogs that have no field.
        if (text != null) ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setText(text);
        dialog.getButton(button).performClick();
        // Idling finishes the click's effects, such as list refreshes, before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String action(Activity screen) {
        // Every action the screen reports is read from the units_action extra of its result
        // intent.
        return shadowOf(screen).getResultIntent().getStringExtra("units_action");
    }

    @Test
    public void learnHandsTheLessonToTheAppWhichLearnsIt() {
        MainActivity main = startApp("Zvirata;dog;pes", "Zvirata;cat;kočka", "Auta;car;auto");
        UnitsAction screen = open(main, "Zvirata");
        assertEquals(getString(R.string.unit_name) + ": /Zvirata", ((TextView) screen.findViewById(R.id.txtViewTextUnit)).getText().toString());
        screen.findViewById(R.id.btnLearnFromUnit).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("btnLearnFromUnit", action(screen));
        // The screen stores the lesson name under UcenaLekce.Title before it finishes.
        assertEquals("Zvirata", AppUtils.getString(screen, "UcenaLekce.Title", ""));
        back(main, screen);
        // Once the result arrives, MainActivity has selected the two Zvirata words but not the
        // Auta one.
        assertEquals(2, MainActivity.selectedItems.size());
        assertEquals("Zvirata", MainActivity.currentLesson.getName());
    }

    @Test
    public void listenHandsTheLessonToTheApp() {
        MainActivity main = startApp("Zvirata;dog;pes");
        UnitsAction screen = open(main, "Zvirata");
        screen.findViewById(R.id.btnListenFromUnit).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("btnListenFromUnit", action(screen));
        assertEquals("Zvirata", MainActivity.listenUnit.getName());
        // Listening stores the lesson name under its own key, PoslechLekce.Title.
        assertEquals("Zvirata", AppUtils.getString(screen, "PoslechLekce.Title", ""));
    }

    @Test
    public void statisticsOpenForTheLesson() {
        UnitsAction screen = open(startApp("Zvirata;dog;pes"), "Zvirata");
        screen.findViewById(R.id.btnStatFromUnit).performClick();
        assertEquals(Stat.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Zvirata", MainActivity.currentFolder.getName());
        // Clearing currentFolder shows that the menu item sets it again rather than relying on the
        // value the button left.
        MainActivity.currentFolder = null;
        shadowOf(screen).clickMenuItem(R.id.action_lesson_stat);
        assertEquals(Stat.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Zvirata", MainActivity.currentFolder.getName());
    }

    @Test
    public void menuOpensTheWordsAndTheWordImport() {
        UnitsAction screen = open(startApp("Zvirata;dog;pes"), "Zvirata");
        shadowOf(screen).clickMenuItem(R.id.action_show_this_unit);
        assertEquals(ShowUnit.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.action_add_to_unit);
        assertEquals(UnitAddWords.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsReturnRefreshTheOptions() {
        UnitsAction screen = open(startApp("Zvirata;dog;pes"), "Zvirata");
        CheckBox fromEnglish = screen.findViewById(R.id.learning_from_english);
        fromEnglish.performClick();
        // The checkbox writes straight into the static zkLanguage.
        assertEquals(fromEnglish.isChecked(), MainActivity.zkLanguage);
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        Intent setting = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Setting.class.getName(), setting.getComponent().getClassName());
        // The static is changed while Setting is open, so the checkbox can only match it if the
        // returned result makes the screen read it again.
        MainActivity.zkLanguage = !MainActivity.zkLanguage;
        shadowOf(screen).receiveResult(setting, Activity.RESULT_OK, new Intent());
        assertEquals(MainActivity.zkLanguage, fromEnglish.isChecked());
    }

    @Test
    public void renameKeepsTheNoteAndRenamesEveryWordLink() {
        UnitsAction screen = open(startApp("Zvirata;dog;pes", "Zvirata;cat;kočka"), "Zvirata");
        // The note is saved first so it can be compared after the rename.
        String note = MainActivity.selectedLesson.getNote();
        shadowOf(screen).clickMenuItem(R.id.action_rename_this_unit);
        // The spaces around the name are trimmed, so the lesson is stored as Savci.
        answer(DialogInterface.BUTTON_POSITIVE, " Savci ");
        assertEquals("Savci", MainActivity.selectedLesson.getName());
        assertEquals(note, MainActivity.selectedLesson.getNote());
        // Both word links move to the new name, so Savci counts 2 words.
        assertEquals(2, MainActivity.vocabularyDb.countLessonWords(lesson("", "Savci")));
        assertEquals("action_rename_this_unit", action(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deleteRemovesTheLessonAndItsWords() {
        MainActivity main = startApp("Zvirata;dog;pes", "Auta;car;auto");
        UnitsAction screen = open(main, "Zvirata");
        shadowOf(screen).clickMenuItem(R.id.action_delete_this_unit);
        // The delete confirmation has no field, so only its button is pressed.
        answer(DialogInterface.BUTTON_POSITIVE, null);
        assertEquals("action_delete_this_unit", action(screen));
        assertEquals(0, MainActivity.vocabularyDb.countLessonWords(lesson("", "Zvirata")));
        // dog belonged only to Zvirata, so deleting the lesson removes the word itself as well.
        assertNull(MainActivity.vocabularyDb.findWord("dog", "pes"));
        back(main, screen);
        // The main list drops Zvirata only after it receives the screen's result.
        assertFalse(rows(main.findViewById(R.id.recycler_view_main), R.id.textLessonTitle).contains("Zvirata"));
    }

    // Export, export to HTML and upload are done by the app once the screen is left; the last one chosen wins
    @Test
    public void exportAndUploadAreReportedWithoutLeaving() {
        UnitsAction screen = open(startApp("Zvirata;dog;pes"), "Zvirata");
        shadowOf(screen).clickMenuItem(R.id.action_export_unit);
        // Each choice overwrites the result intent, so the extra always holds the latest one.
        assertEquals("action_export_unit", action(screen));
        shadowOf(screen).clickMenuItem(R.id.action_upload_unit);
        assertEquals("action_upload_unit", action(screen));
        shadowOf(screen).clickMenuItem(R.id.action_export_unit_html);
        assertEquals("action_export_unit_html", action(screen));
        // The result is set to RESULT_OK while the screen stays open for more actions.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(screen.isFinishing());
    }

    // The built-in lesson of chosen levels shows the level boxes and no editing actions
    @Test
    public void levelFilterOfTheSetLesson() {
        // With no words stored, the main list still offers the built-in SET lesson.
        UnitsAction screen = open(startApp(), getString(R.string.SET));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.set_vyber).getVisibility());
        ((CheckBox) screen.findViewById(R.id.checkBoxB1)).performClick();
        assertTrue(MainActivity.filterB1);
        // With only B1 checked, the filter is one level clause that is added to a query with AND.
        assertEquals(" AND (level = 'B1')", MainActivity.buildLevelFilter());
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        // Editing actions such as rename are hidden for this lesson, while showing its words stays
        // available.
        assertFalse(menu.findItem(R.id.action_rename_this_unit).isVisible());
        assertTrue(menu.findItem(R.id.action_show_this_unit).isVisible());
    }

    // The tip comes after 1 s (again at 31 and 61 s) until its OK is pressed
    @Test
    public void tipShowsAfterASecondUntilAcknowledged() {
        UnitsAction screen = open(startApp("Zvirata;dog;pes"), "Zvirata");
        String tip = getString(R.string.ShowSnackUnitsaction1);
        // Moving the looper on by one second runs the tip's delayed post.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView text = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(tip, text.getText().toString());
        screen.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Pressing OK stores a time under the tip's own text as the key.
        assertTrue(AppUtils.getLong(screen, tip, 0) > 0);
        // Thirty more seconds reach the 31 s repeat, which finds the stored time and shows no
        // snackbar.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertNull(screen.findViewById(com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void screenLeftBeforeTheTipShowsNoTip() {
        MainActivity main = startApp("Zvirata;dog;pes");
        tap(main.findViewById(R.id.recycler_view_main), R.id.textLessonTitle, "Zvirata");
        ActivityController<UnitsAction> screen = Robolectric.buildActivity(UnitsAction.class, shadowOf(main).getNextStartedActivity()).setup();
        // The screen is destroyed before the clock reaches one second, so the delayed tip must not
        // put a snackbar on a screen that is gone.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(screen.get().findViewById(com.google.android.material.R.id.snackbar_text));
    }
}
