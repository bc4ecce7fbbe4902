/*
 * Exercises ShowUnit, a lesson's word list, reached the way a user reaches it: startApp seeds
 * lessons from "lesson;word;meaning" strings, the lesson opens UnitsAction, and its show button
 * starts ShowUnit. The static helpers here are shared by other tests: openWords yields a loaded
 * screen, list and words read whichever of the two RecyclerViews is visible, and menu with choose
 * tap a row and walk its context menu by item id. Tests then check the list, the database through
 * MainActivity.vocabularyDb, toasts, the clipboard, the result intent and the exported CSV.
 */
package jalbenex.app;

import static jalbenex.app.UnitsActionTest.answer;
import static jalbenex.app.UnitsActionTest.getString;
import static jalbenex.app.UnitsActionTest.lesson;
import static jalbenex.app.UnitsActionTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.model.WordDetail;
import app.model.WordSummary;

// A lesson's words, opened from the lesson's actions.
@RunWith(RobolectricTestRunner.class)
public class ShowUnitTest {

    // The words of the lesson tapped in the main list, shown by its actions' button
    static ShowUnit openWords(MainActivity main, String lesson) {
        UnitsAction actions = UnitsActionTest.open(main, lesson);
        // The button only records an intent, and UnitsActionTest.start builds ShowUnit from it.
        actions.findViewById(R.id.btnShowLessonFromUnit).performClick();
        ShowUnit screen = UnitsActionTest.start(actions, ShowUnit.class);
        // Idling the main looper lets the list load finish, so callers can read rows at once.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    // The list shown (the sort picks which of the two)
    static RecyclerView list(ShowUnit screen) {
        RecyclerView en = screen.findViewById(R.id.recycler_view_word_en);
        // Only the visible list is read, since the sort decides whether the en or the cz view
        // shows the rows.
        return en.getVisibility() == View.VISIBLE ? en : screen.findViewById(R.id.recycler_view_word_cz);
    }

    static List<String> words(ShowUnit screen) {
        return UnitsActionTest.rows(list(screen), R.id.textFastViewPrimary);
    }

    // A tap on the word's row, then on the items `ids` of the word menu (6 opens the learning submenu)
    static void menu(ShowUnit screen, String word, int... ids) {
        UnitsActionTest.tap(list(screen), R.id.textFastViewPrimary, word);
        // Each id is chosen from the newest dialog in turn, so an id that opens a submenu must
        // come before the ids of that submenu's items.
        for (int id : ids) choose(id);
    }

    // A tap on the item `id` of the context menu shown
    static void choose(int id) {
        // The context menu is read as the latest AlertDialog's ListView, whose adapter items are
        // MenuItems.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int i = 0;
        while (((MenuItem) items.getAdapter().getItem(i)).getItemId() != id) i++;
        // No row view is passed, and the position and the row id are both i.
        items.performItemClick(null, i, i);
        // Idling runs what the chosen action posts, such as a list reload, before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private static int status(String word, String meaning) {
        return MainActivity.vocabularyDb.findWord(word, meaning).getStatus();
    }

    private static int count(WordSummary lesson) {
        return MainActivity.vocabularyDb.countLessonWords(lesson);
    }

    @Test
    public void storedLessonListsItsWords() {
        ShowUnit screen = openWords(startApp("Zvirata;dog;pes", "Auta;car;auto", "Zvirata;cat;kočka"), "Zvirata");
        // Only Zvirata's rows appear, in the order they were given, and car, which belongs to
        // Auta, is left out.
        assertEquals(Arrays.asList("dog", "cat"), words(screen));
    }

    @Test
    public void knowledgeGroupListsWordsOfItsStatus() {
        MainActivity main = startApp("Zvirata;dog;pes", "Zvirata;cat;kočka");
        // Status 2 takes cat out of the nova group, leaving dog alone.
        MainActivity.changeWordStatus(MainActivity.vocabularyDb.findWord("cat", "kočka"), 2);
        assertEquals(Arrays.asList("dog"), words(openWords(main, getString(R.string.nova))));
    }

    @Test
    public void allWordsOfAFolderListsItsLessonsWords() {
        MainActivity main = startApp("Zvirata;dog;pes", "Auta;car;auto");
        // Both new lessons carry "Zoo" in the field before the name, unlike the lessons startApp
        // made, and owl belongs to no other lesson.
        MainActivity.vocabularyDb.addLesson(new DbRecord(0, "Zoo", "Savci", MainActivity.vocabularyDb.findWord("dog", "pes").getId(), 1));
        MainActivity.vocabularyDb.addLesson(new DbRecord(0, "Zoo", "Ptaci", MainActivity.vocabularyDb.insertWord(
                new WordDetail(0, "owl", "", "", "sova", "", "A1", "", 3, 0, 0L, 0L, 0, 0L, 0L, 1, 2)), 1));
        // The main list is reloaded after the new lessons are added, before openWords looks for
        // its row.
        shadowOf(main).clickMenuItem(R.id.action_main_lessons);
        // Only the Zoo lessons' words are expected, so car from Auta stays out.
        assertEquals(Arrays.asList("dog", "owl"), words(openWords(main, getString(R.string.vsechna_slovicka))));
    }

    @Test
    public void levelLessonListsWordsOfItsLevel() {
        MainActivity main = startApp("Zvirata;dog;pes");
        MainActivity.vocabularyDb.insertWord(new WordDetail(0, "whale", "", "", "velryba", "", "B2", "", 5, 0, 0L, 0L, 0, 0L, 0L, 1, 2));
        // whale belongs to no lesson but is still listed because it is B2, while dog at A1 is not.
        assertEquals(Arrays.asList("whale"), words(openWords(main, getString(R.string.B2))));
    }

    @Test
    public void lessonWithNoWordsSaysItIsEmpty() {
        ShowUnit screen = openWords(startApp(), getString(R.string.nova));
        assertEquals(0, words(screen).size());
        // An empty lesson still opens, with no rows, and says so in a toast.
        assertEquals(getString(R.string.empty_lesson), ShadowToast.getTextOfLatestToast());
    }

    // Sort 3 orders by the meaning and lists the meaning first; the next opening keeps it
    @Test
    public void sortIsKeptForTheNextOpening() {
        MainActivity main = startApp("Zvirata;dog;pes", "Zvirata;cat;kočka", "Zvirata;ant;mravenec");
        ShowUnit screen = openWords(main, "Zvirata");
        shadowOf(screen).clickMenuItem(R.id.action_resort_units3);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("kočka", "mravenec", "pes"), words(screen));
        // The sort number is stored under sortUnit, and the second openWords below shows that the
        // new screen picks it up.
        assertEquals(3, AppUtils.getIntPreference(screen, "sortUnit", 0));
        assertEquals(Arrays.asList("kočka", "mravenec", "pes"), words(openWords(main, "Zvirata")));
    }

    // Sort 8 lists only new words; a scroll before the reload's end brings in rows of the list shown
    @Test
    public void listScrolledWhileASortReloadsIt() {
        String[] words = new String[40];
        // Forty words give the scroll rows well past the first ones.
        for (int i = 0; i < words.length; i++) words[i] = "Zvirata;w" + i + ";m" + i;
        MainActivity main = startApp(words);
        // Status 2 on w0 leaves 39 new words for sort 8.
        MainActivity.changeWordStatus(MainActivity.vocabularyDb.findWord("w0", "m0"), 2);
        ShowUnit screen = openWords(main, "Zvirata");
        shadowOf(screen).clickMenuItem(R.id.action_resort_units8);
        // The scroll comes before the looper is idled, while the reload started by the menu item
        // is still pending.
        list(screen).scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
        assertEquals(39, words(screen).size());
    }

    @Test
    public void searchFiltersTheLesson() {
        ShowUnit screen = openWords(startApp("Zvirata;dog;pes", "Zvirata;cat;kočka"), "Zvirata");
        // The text is typed between two taps on fab_search, and the search runs on the second tap.
        screen.findViewById(R.id.fab_search).performClick();
        ((EditText) screen.findViewById(R.id.txtVyhledat)).setText("KOC");
        screen.findViewById(R.id.fab_search).performClick();
        ShadowLooper.idleMainLooper();
        // "KOC" finds cat through its meaning kočka, so the search ignores letter case and the
        // mark on č and looks in meanings too.
        assertEquals(Arrays.asList("cat"), words(screen));
    }

    @Test
    public void favouritesGetTheWordOnce() {
        ShowUnit screen = openWords(startApp("Zvirata;dog;pes"), "Zvirata");
        // Item 0 adds the word to the favourites lesson; the second try is refused with
        // word_exist_in_lesson and adds nothing, so the count stays 1.
        menu(screen, "dog", 0);
        assertEquals(getString(R.string.word_created_in_lesson), ShadowToast.getTextOfLatestToast());
        menu(screen, "dog", 0);
        assertEquals(getString(R.string.word_exist_in_lesson), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(MainActivity.favoritesLesson));
    }

    @Test
    public void moveIntoFavouritesTakesTheWordOutOfTheLesson() {
        ShowUnit screen = openWords(startApp("Zvirata;dog;pes", "Zvirata;cat;kočka"), "Zvirata");
        // Item 31 moves the word: it leaves Zvirata's list and is counted in
        // MainActivity.favoritesLesson.
        menu(screen, "dog", 31);
        assertEquals(Arrays.asList("cat"), words(screen));
        assertEquals(1, count(MainActivity.favoritesLesson));
    }

    @Test
    public void removeFromLessonKeepsTheWord() {
        ShowUnit screen = openWords(startApp("Zvirata;dog;pes", "Zvirata;cat;kočka"), "Zvirata");
        // Item 33 removes only the word's link to the lesson, so findWord still finds it.
        menu(screen, "dog", 33);
        assertEquals(Arrays.asList("cat"), words(screen));
        assertNotNull(MainActivity.vocabularyDb.findWord("dog", "pes"));
    }

    // An unlearned word (status 0) can be deactivated too
    @Test
    public void learningStateDeactivateSetNewActivate() {
        MainActivity main = startApp("Zvirata;dog;pes");
        MainActivity.changeWordStatus(MainActivity.vocabularyDb.findWord("dog", "pes"), 0);
        ShowUnit screen = openWords(main, "Zvirata");
        // Items 6 then 7 set status -1, items 6 then 8 set 1, and item 9 alone sets 2, as the
        // assertion after each step shows.
        menu(screen, "dog", 6, 7);
        assertEquals(-1, status("dog", "pes"));
        menu(screen, "dog", 6, 8);
        assertEquals(1, status("dog", "pes"));
        menu(screen, "dog", 9);
        assertEquals(2, status("dog", "pes"));
        // Afterwards the lesson looked up with an empty first argument and the oblibena_slovicka
        // title is expected to hold one word.
        assertEquals(1, count(lesson("", getString(R.string.oblibena_slovicka))));
    }

    @Test
    public void wrongTranslationIsReportedToTheCaller() {
        ShowUnit screen = openWords(startApp("Zvirata;dog;pes"), "Zvirata");
        // Item 2 sets RESULT_OK and puts word and meaning, joined by a hyphen, under
        // WORD_SEND_WRONG_TRANS.
        menu(screen, "dog", 2);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("dog-pes", shadowOf(screen).getResultIntent().getStringExtra("WORD_SEND_WRONG_TRANS"));
    }

    @Test
    public void deleteAsksThenDeletesTheWord() {
        ShowUnit screen = openWords(startApp("Zvirata;dog;pes", "Zvirata;cat;kočka"), "Zvirata");
        // Item 4 asks first, and nothing is deleted until the positive button is answered.
        menu(screen, "dog", 4);
        assertEquals(getString(R.string.delete_word_confirm2), shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE, null);
        assertNull(MainActivity.vocabularyDb.findWord("dog", "pes"));
        // The list is refreshed after the delete, leaving cat.
        assertEquals(Arrays.asList("cat"), words(screen));
    }

    @Test
    public void copyPutsWordAndMeaningOnTheClipboard() {
        ShowUnit screen = openWords(startApp("Zvirata;dog;pes"), "Zvirata");
        // Item 5 copies word and meaning joined by " - ".
        menu(screen, "dog", 5);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dog - pes", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void speakerSpeaksTheWord() {
        MainActivity main = startApp("Zvirata;dog;pes");
        // the system speech engine has come up
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShowUnit screen = openWords(main, "Zvirata");
        // The speaker button on the dog row hands its primary text to the started engine, and
        // idling lets the request reach it.
        UnitsActionTest.row(list(screen), R.id.textFastViewPrimary, "dog").findViewById(R.id.imgWordAudio).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("dog", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void lookUpOpensTheWebWithWordAndMeaning() {
        ShowUnit screen = openWords(startApp("Zvirata;dog;pes"), "Zvirata");
        UnitsActionTest.row(list(screen), R.id.textFastViewPrimary, "dog").findViewById(R.id.imgWordSearch).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Word and meaning are left in MainActivity's static fields primaryText and secondaryText
        // when the web screen starts.
        assertEquals("dog", MainActivity.primaryText);
        assertEquals("pes", MainActivity.secondaryText);
    }

    @Test
    public void csvExportIsNamedAfterTheLesson() throws Exception {
        ShowUnit screen = openWords(startApp("Zvirata;dog;pes", "Zvirata;cat;kočka"), "Zvirata");
        shadowOf(screen).clickMenuItem(R.id.save_as_csv);
        // The file name is the lesson name in lower case plus .csv, inside
        // MainActivity.storageDir.
        File csv = new File(MainActivity.storageDir, "zvirata.csv");
        // Each line is word;meaning in list order, read back as UTF-8 so that kočka keeps its č.
        assertEquals(Arrays.asList("dog;pes", "cat;kočka"), Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8));
    }

    @Test
    public void memoryInfoShowsTheMemoryInUse() {
        ShowUnit screen = openWords(startApp(), getString(R.string.nova));
        shadowOf(screen).clickMenuItem(R.id.memory_info);
        ShadowLooper.idleMainLooper();
        // The memory report appears in a Snackbar, found through the material library's
        // snackbar_text id.
        TextView text = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(text.getText().toString().startsWith("RAM: "));
    }
}
