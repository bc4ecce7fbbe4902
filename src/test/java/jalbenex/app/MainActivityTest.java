/*
 * Drives MainActivity under Robolectric against its real words database, which the static
 * MainActivity.vocabularyDb exposes. Words go in through word() and lessons through addLesson, and
 * lastRow reads the lesson list once its final row is laid out. The rename test passes the intent
 * MainActivity started into a real UnitsAction and hands that screen's result back with
 * receiveResult, so both sides of the round trip run. The last two tests call MainActivity's
 * static helpers directly and then check the database they change.
 */
package jalbenex.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.WordDetail;
import app.model.WordRecord;

// The main screen: the lesson list from the words DB, a lesson tap into UnitsAction and its
// result, and the static helpers the screens call.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // A word as the CSV import stores it; returns its id
    private static int word(String en, String cz, String level, int aktiv) {
        // The record is built with id 0, and the id that insertWord returns is handed back so
        // callers can link lessons to the word and look it up.
        return MainActivity.vocabularyDb.insertWord(new WordDetail(0, en, "", "", cz, "", level, "", 1, 3, 0L, 0L, 0, 0L, 0L, aktiv, 2));
    }

    // The last row of the lesson list (the user's lessons come last), scrolled into view
    private View lastRow() {
        RecyclerView list = activity.findViewById(R.id.recycler_view_main);
        int last = list.getAdapter().getItemCount() - 1;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list first scrolls to it and the main looper is idled to let the layout pass run.
        list.scrollToPosition(last);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(last).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsLessonsOfTheDbAndCarriesOutARenameFromUnitsAction() {
        // The lesson links the new word's id, which is why its row's note counts one item once the
        // lessons menu item has reloaded the list.
        MainActivity.vocabularyDb.addLesson(new DbRecord(0, "", "Zvířata", word("dog", "pes", "A1", 1), 1));
        shadowOf(activity).clickMenuItem(R.id.action_main_lessons);
        View row = lastRow();
        assertEquals("Zvířata", text(row, R.id.textLessonTitle));
        assertTrue(text(row, R.id.textLessonNote).contains("Položek: 1"));

        row.findViewById(R.id.textLessonTitle).performClick();
        // The title tap must start UnitsAction for a result, because receiveResult below needs the
        // recorded request intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UnitsAction.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Zvířata", MainActivity.selectedLesson.getName());

        // UnitsAction renames the lesson in the DB and reports it; the list here shows the new name
        UnitsAction units = Robolectric.buildActivity(UnitsAction.class, started.intent).setup().get();
        shadowOf(units).clickMenuItem(R.id.action_rename_this_unit);
        // The rename dialog's own view holds the EditText as its first child, and the positive
        // button applies the name typed there.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("Psi");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Delivering UnitsAction's result code and intent together with the original request is
        // what makes MainActivity show the renamed row.
        shadowOf(activity).receiveResult(started.intent, shadowOf(units).getResultCode(), shadowOf(units).getResultIntent());
        assertEquals("Psi", text(lastRow(), R.id.textLessonTitle));
    }

    @Test
    public void favouriteFromTheSearchCountsInTheListOnceTheSearchIsCleared() {
        word("dog", "pes", "A1", 1);
        EditText search = activity.findViewById(R.id.editMainSearch);
        search.setText("dog");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        activity.onWordAction("WORD_FAVOURITE_CLICK", 0);
        // Emptying the search brings back the lesson list, whose last row is expected to be the
        // one titled R.string.oblibena_slovicka.
        search.setText("");
        View row = lastRow();
        assertEquals(activity.getString(R.string.oblibena_slovicka), text(row, R.id.textLessonTitle));
        assertTrue(text(row, R.id.textLessonNote).contains("Položek: 1"));
    }

    @Test
    public void levelFilterWorksAsShowUnitAndStatUseIt() {
        word("dog", "pes", "A1", 1);
        word("cat", "kočka", "B2", 1);
        word("owl", "sova", "C1", 1);
        // With no level flag set, the filter is an empty string, so queries use it unchanged.
        assertEquals("", MainActivity.buildLevelFilter());
        MainActivity.filterA1 = true;
        MainActivity.filterB2 = true;
        // With A1 and B2 set, the filter admits dog and cat and leaves out owl at C1, as all three
        // assertions below show.
        String filter = MainActivity.buildLevelFilter();
        // ShowUnit appends it to its query; Stat also strips it to a bare condition for countWords
        List<String> shown = new ArrayList<>();
        for (WordDetail w : MainActivity.vocabularyDb.getWordsByFilterSort(MainActivity.allWordsLimit, filter, 0)) shown.add(w.getWord());
        assertEquals(Arrays.asList("dog", "cat"), shown);
        assertEquals(2, MainActivity.vocabularyDb.getPocetAktivSet(1, filter));
        // The two replace calls drop the " AND (" prefix and the closing parenthesis, which leaves
        // only the condition that countWords takes.
        assertEquals(2, MainActivity.vocabularyDb.countWords(filter.replace(" AND (", "").replace(")", "")));
    }

    @Test
    public void changeLessonStateStoresTheStatusAndKeepsTheWord() {
        int id = word("dog", "pes", "A1", 0);
        // The word is read through the listing query with an empty filter before being converted
        // by AppUtils.toWordRecord.
        WordDetail shown = MainActivity.vocabularyDb.getWordsByFilterSort(MainActivity.allWordsLimit, "", 0).get(0);
        // ShowUnit hands over the listed word and links the returned record's id to a lesson
        WordRecord changed = MainActivity.changeWordStatus(AppUtils.toWordRecord(shown), -1);
        assertEquals(id, changed.getId());
        // Reading the row back by id shows that only the status changed, while the meaning and the
        // mark stay as word() inserted them.
        WordRecord stored = MainActivity.vocabularyDb.getWordById(id);
        assertEquals(-1, stored.getStatus());
        assertEquals("pes", stored.getMeaning());
        assertEquals(3, stored.getEnMark());
    }
}
