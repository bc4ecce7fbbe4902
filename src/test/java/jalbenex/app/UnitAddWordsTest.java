/*
 * Tests the screen that adds pasted word pairs to a lesson, reached through the shared helpers of
 * UnitsActionTest. openImport removes the active network, opens the lesson's actions and builds
 * the import screen from the intent that those actions started. paste fills the field, presses the
 * button and idles the main looper, so toasts and database writes are finished before the
 * assertions read them.
 */
package jalbenex.app;

import static jalbenex.app.UnitsActionTest.getString;
import static jalbenex.app.UnitsActionTest.lesson;
import static jalbenex.app.UnitsActionTest.start;
import static jalbenex.app.UnitsActionTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.model.RecordEntry;
import app.model.WordRecord;

// Pasted "word;translation" lines put into a lesson, opened from the lesson's actions (offline, so
// nothing is uploaded).
@RunWith(RobolectricTestRunner.class)
public class UnitAddWordsTest {

    private static UnitAddWords openImport(MainActivity main, String lesson) {
        // The network must be removed before the screens are built so that they already see no
        // connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UnitsAction actions = UnitsActionTest.open(main, lesson);
        shadowOf(actions).clickMenuItem(R.id.action_add_to_unit);
        return start(actions, UnitAddWords.class);
    }

    private static void paste(UnitAddWords screen, String lines) {
        ((EditText) screen.findViewById(R.id.txtInputText)).setText(lines);
        screen.findViewById(R.id.btnPutIntoUnit).performClick();
        // Idling runs everything the click posted to the main looper, including the toasts checked
        // afterwards.
        ShadowLooper.idleMainLooper();
    }

    // A bad line stays in the field; a word already in the lesson is not linked twice
    @Test
    public void goodLinesGoIntoTheLesson() {
        UnitAddWords screen = openImport(startApp("Zvirata;dog;pes"), "Zvirata");
        paste(screen, "cat;kočka\nbad line\ndog;pes");
        // Both good lines are taken out of the field; only the line without a pair is left,
        // together with its newline.
        assertEquals("bad line\n", ((EditText) screen.findViewById(R.id.txtInputText)).getText().toString());
        assertTrue(ShadowToast.showedToast(getString(R.string.add_words_error)));
        assertEquals(getString(R.string.menu_csv_imp) + " Zvirata " + getString(R.string.menu_csv_imp_ok), ShadowToast.getTextOfLatestToast());
        // dog was already linked to Zvirata, so only cat is added and the count goes from 1 to 2,
        // not 3.
        assertEquals(2, MainActivity.vocabularyDb.countLessonWords(lesson("", "Zvirata")));
        // A word added this way is stored with status 1.
        assertEquals(1, MainActivity.vocabularyDb.findWord("cat", "kočka").getStatus());
    }

    // A pair the dictionary knows brings its pronunciations, kind, level and note
    @Test
    public void dictionaryPairBringsItsDetails() {
        MainActivity main = startApp("Zvirata;dog;pes");
        // This entry holds the details that findWord must later return for the pasted pair
        // house;dům.
        new VocabularyDatabase(main).addEntry(new RecordEntry(0, "house", "haʊs", "haus", "dům", "n", "B1", "budova", 1234, 1));
        paste(openImport(main, "Zvirata"), "house;dům");
        WordRecord house = MainActivity.vocabularyDb.findWord("house", "dům");
        // The order value 1234 is carried over along with the texts.
        assertEquals(Arrays.asList("haʊs", "haus", "n", "B1", "budova", 1234),
                Arrays.asList(house.getPhonetic(), house.getPhoneticAlt(), house.getWordType(), house.getLevel(), house.getNote(), house.getOrder()));
    }
}
