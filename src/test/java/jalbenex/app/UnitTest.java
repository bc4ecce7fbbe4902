/*
 * Tests the Unit lesson picker in three roles. A word's picker is reached through ShowUnitTest by
 * opening a lesson's word list and choosing a menu item on "dog". A lesson's own move goes through
 * UnitsAction, whose result is handed back to MainActivity, and MainActivity then starts the
 * picker. Rows are read and tapped with the helpers of UnitsActionTest, which lay out the
 * RecyclerView first so that all its rows exist. Each choice is then confirmed by counts from
 * MainActivity.vocabularyDb.
 */
package jalbenex.app;

import static jalbenex.app.UnitsActionTest.answer;
import static jalbenex.app.UnitsActionTest.back;
import static jalbenex.app.UnitsActionTest.getString;
import static jalbenex.app.UnitsActionTest.lesson;
import static jalbenex.app.UnitsActionTest.rows;
import static jalbenex.app.UnitsActionTest.start;
import static jalbenex.app.UnitsActionTest.startApp;
import static jalbenex.app.UnitsActionTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

// The lesson picker, opened from a word's menu (copy, move) or from a lesson's actions (move the lesson).
@RunWith(RobolectricTestRunner.class)
public class UnitTest {

    // The picker opened from the menu item `item` of the word "dog" in the lesson Zvirata
    private static Unit pickFor(ShowUnit words, int item) {
        // The item sets the mode: the tests show that item 1 gives a picker titled copy_to and
        // item 32 one titled move_to.
        ShowUnitTest.menu(words, "dog", item);
        // start fails unless the menu item really launched Unit, then builds the picker from that
        // intent.
        return start(words, Unit.class);
    }

    private static RecyclerView list(Unit picker) {
        return picker.findViewById(R.id.recycler_view_units);
    }

    private static List<String> listed(Unit picker) {
        // Titles come back in row order, so whole lists can be compared.
        return rows(list(picker), R.id.textLessonTitle);
    }

    @Test
    public void copyPutsTheWordIntoTheTappedLessonOnce() {
        MainActivity main = startApp("Zvirata;dog;pes", "Savci;cat;kočka");
        Unit picker = pickFor(ShowUnitTest.openWords(main, "Zvirata"), 1);
        assertEquals(getString(R.string.copy_to), picker.getSupportActionBar().getTitle());
        // The first tap links dog into Savci, which raises that lesson from 1 word to 2.
        tap(list(picker), R.id.textLessonTitle, "Savci");
        assertEquals(getString(R.string.word_created_in_lesson), ShadowToast.getTextOfLatestToast());
        // A second tap on the same lesson finds the existing link and adds nothing, so Savci stays
        // at 2.
        tap(list(picker), R.id.textLessonTitle, "Savci");
        assertEquals(getString(R.string.word_exist_in_lesson), ShadowToast.getTextOfLatestToast());
        assertEquals(2, MainActivity.vocabularyDb.countLessonWords(lesson("", "Savci")));
        assertEquals(1, MainActivity.vocabularyDb.countLessonWords(lesson("", "Zvirata")));
        // A copy leaves the picker open, so the word can be copied into more lessons.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void copyStillWorksAfterTheDeviceIsTurned() {
        MainActivity main = startApp("Zvirata;dog;pes", "Savci;cat;kočka");
        ShowUnit words = ShowUnitTest.openWords(main, "Zvirata");
        ShowUnitTest.menu(words, "dog", 1);
        // The picker is built from the intent that was actually started, so recreate rebuilds it
        // from the same extras.
        ActivityController<Unit> picker = Robolectric.buildActivity(Unit.class, shadowOf(words).getNextStartedActivity()).setup();
        // After recreate, the tap must still know which word to copy; the count of 2 in Savci
        // shows that it does.
        picker.recreate();
        tap(list(picker.get()), R.id.textLessonTitle, "Savci");
        assertEquals(2, MainActivity.vocabularyDb.countLessonWords(lesson("", "Savci")));
    }

    @Test
    public void moveTakesTheWordIntoTheTappedLesson() {
        MainActivity main = startApp("Zvirata;dog;pes", "Zvirata;ant;mravenec", "Savci;cat;kočka");
        ShowUnit words = ShowUnitTest.openWords(main, "Zvirata");
        Unit picker = pickFor(words, 32);
        assertEquals(getString(R.string.move_to), picker.getSupportActionBar().getTitle());
        tap(list(picker), R.id.textLessonTitle, "Savci");
        // Unlike a copy, a move finishes the picker at once.
        assertTrue(picker.isFinishing());
        assertEquals(2, MainActivity.vocabularyDb.countLessonWords(lesson("", "Savci")));
        // Handing the picker's result back makes the word list reload, which leaves only ant in
        // Zvirata.
        back(words, picker);
        assertEquals(Arrays.asList("ant"), ShowUnitTest.words(words));
    }

    @Test
    public void moveOfALessonPutsItIntoTheTappedFolder() {
        MainActivity main = startApp("Zvirata;dog;pes", "Zvirata;cat;kočka");
        // Adds a record under the folder Priroda with an empty lesson name, so the picker has a
        // folder to offer.
        MainActivity.vocabularyDb.addLesson(new DbRecord(0, "Priroda", "", -1, 1));
        UnitsAction actions = UnitsActionTest.open(main, "Zvirata");
        shadowOf(actions).clickMenuItem(R.id.action_move_this_unit);
        // The actions screen finishes first; the picker is started only once MainActivity has
        // received that result.
        assertTrue(actions.isFinishing());
        back(main, actions);
        Unit picker = start(main, Unit.class);
        tap(list(picker), R.id.textLessonTitle, "Priroda");
        assertTrue(picker.isFinishing());
        // Both words of Zvirata now count under the folder Priroda.
        assertEquals(2, MainActivity.vocabularyDb.countLessonWords(lesson("Priroda", "Zvirata")));
    }

    @Test
    public void newFolderIsListed() {
        Unit picker = pickFor(ShowUnitTest.openWords(startApp("Zvirata;dog;pes"), "Zvirata"), 1);
        shadowOf(picker).clickMenuItem(R.id.action_create_folder);
        // The spaces around the name are trimmed, as the stored name Priroda shows.
        answer(DialogInterface.BUTTON_POSITIVE, " Priroda ");
        assertTrue(listed(picker).contains("Priroda"));
        // The folder is stored in the database, not just shown in the list.
        assertEquals("Priroda", MainActivity.vocabularyDb.getAllFolders().get(0).getFolder());
    }

    // An empty name creates nothing
    @Test
    public void newLessonNeedsAName() {
        Unit picker = pickFor(ShowUnitTest.openWords(startApp("Zvirata;dog;pes"), "Zvirata"), 1);
        shadowOf(picker).clickMenuItem(R.id.action_create_unit);
        // A name of spaces alone counts as empty, so the list still holds only Zvirata.
        answer(DialogInterface.BUTTON_POSITIVE, "   ");
        assertEquals(Arrays.asList("Zvirata"), listed(picker));
        shadowOf(picker).clickMenuItem(R.id.action_create_unit);
        answer(DialogInterface.BUTTON_POSITIVE, "Ptaci");
        // The new lesson shows in the open picker without it being reopened.
        assertEquals(Arrays.asList("Ptaci", "Zvirata"), listed(picker));
    }

    // The picker as the system brings it back after ending the app's process: no lesson is current
    @Test
    public void newLessonWithNoCurrentFolderGoesToTheRoot() {
        startApp("Zvirata;dog;pes");
        // A new process starts with selectedLesson null, so it is cleared here by hand.
        MainActivity.selectedLesson = null;
        // Built with no intent, as a restored screen is; creating a lesson must still work and put
        // it at the root beside Zvirata.
        Unit picker = Robolectric.buildActivity(Unit.class).setup().get();
        shadowOf(picker).clickMenuItem(R.id.action_create_unit);
        answer(DialogInterface.BUTTON_POSITIVE, "Ptaci");
        assertEquals(Arrays.asList("Ptaci", "Zvirata"), listed(picker));
    }
}
