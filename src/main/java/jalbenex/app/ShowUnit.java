/*
 * Shows the words of MainActivity.selectedLesson in a list and runs per-word actions on them. Each
 * load runs in an AsyncTask whose worker thread calls loadLesson to refill lessonWords from the
 * database helpers. Its onPostExecute then copies lessonWords, or a search subset of it, into
 * visibleWords and refreshes whichever of the two RecyclerViews MainActivity.wordFirst picks. A
 * row tap stores selectedWord and opens a context menu whose handlers change status, lesson links,
 * level, order or the record itself, and most of them then start a reload. State is shared through
 * static MainActivity fields and the "sortUnit" preference, which most reloads read for their
 * sort.
 */
package jalbenex.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.RecordEntry;
import app.model.WordActionListener;
import app.model.WordDetail;
import app.model.WordListAdapter;
import app.model.WordRecord;
import app.model.WordSummary;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Receives row events from both WordListAdapter instances through onWordAction. The positions in
 * those events index visibleWords.
 */
public class ShowUnit extends AppCompatActivity implements WordActionListener {

    /**
     * Result intent handed to setResult by context item 2. It reaches the caller only when this
     * activity finishes, and nothing else here fills it.
     */
    private final Intent Intent2Main = new Intent();
    /**
     * Static, so they outlive this instance, and each onCreate replaces them with new helpers on
     * the application context. wordDb handles entries whose flag is 2. unitDb handles flag 1
     * entries in the level and order changes, and any flag other than 2 on delete.
     */
    private static VocabularyDbHelper wordDb;
    private static VocabularyDatabase unitDb;
    private Context context;
    private Button contextMenuButton;
    /**
     * Set by a row tap in onWordAction and read by the context menu handlers, the level and order
     * changes and onActivityResult. Cases 0, 7, 8 and 9 may replace it with
     * MainActivity.resolveWord's result, which is null-checked there, and later handlers see
     * whatever was stored.
     */
    private WordDetail selectedWord;
    /**
     * Search text, read when the search bar is closed through the search button; opening the bar
     * clears it.
     */
    private EditText searchField;
    /**
     * The full result of the last loadLesson, written on a worker thread by LoadLessonTask and
     * FindWordTask and read by SearchTask and by reopening the search bar. visibleWords is only
     * ever refilled from this list or from a subset of it, never straight from the database.
     */
    private ArrayList<WordDetail> lessonWords = new ArrayList<>();
    /**
     * Both adapters are built over this exact list instance in onCreate. It is therefore only ever
     * cleared and refilled on the UI thread, never reassigned; a new list object would leave the
     * adapters holding the old one.
     */
    private ArrayList<WordDetail> visibleWords = new ArrayList<>();
    /**
     * Two adapters over the same visibleWords list that differ only in row layout. The load and
     * search paths notify only the adapter whose recycler they make visible.
     */
    private WordListAdapter primaryAdapter;
    private WordListAdapter secondaryAdapter;
    private RecyclerView primaryRecycler;
    private RecyclerView secondaryRecycler;
    /**
     * The search bar. Its visibility is the only open or closed state of the search, and the
     * search button click and both scroll listeners read it.
     */
    private LinearLayout bottomMenu;
    private Context getContext() {
        return this;
    }

    /**
     * Called from onPrepareOptionsMenu, so setTitle receives unit_content again on every menu
     * preparation, even after the browse items passed it their own text.
     */
    private void configureActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.unit_content));
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }
    /**
     * Refills lessonWords for selectLesson, sorted by resort, and shows a toast naming the sort.
     * It runs on an AsyncTask worker thread, so the toast has to be posted through runOnUiThread,
     * and the list it fills must not be handed to the adapters until the calling task's
     * onPostExecute.
     */
    private void loadLesson(int resort, WordSummary selectLesson) {
        AppUtils.logDebug("nactiLekciJakoFindSlovicka start, unit: " + selectLesson.getName());
        final String message;
        String sqlFilter = "";
        // Sorts 1 to 9 each build action_resort_word_was plus the lower-cased name of that sort.
        // Sort 0, which is what getIntPreference returns when "sortUnit" was never stored, or any
        // other value, leaves the message empty, and the toast is still shown.
        switch (resort) {
            case 1:
                message = getResources().getString(R.string.action_resort_word_was) + " " + getResources().getString(R.string.action_resort_word1).toLowerCase();
                break;
            case 2:
                message = getResources().getString(R.string.action_resort_word_was) + " " + getResources().getString(R.string.action_resort_word2).toLowerCase();
                break;
            case 3:
                message = getResources().getString(R.string.action_resort_word_was) + " " + getResources().getString(R.string.action_resort_word3).toLowerCase();
                break;
            case 4:
                message = getResources().getString(R.string.action_resort_word_was) + " " + getResources().getString(R.string.action_resort_word4).toLowerCase();
                break;
            case 5:
                message = getResources().getString(R.string.action_resort_word_was) + " " + getResources().getString(R.string.action_resort_word5).toLowerCase();
                break;
            case 6:
                message = getResources().getString(R.string.action_resort_word_was) + " " + getResources().getString(R.string.action_resort_word6).toLowerCase();
                break;
            case 7:
                message = getResources().getString(R.string.action_resort_word_was) + " " + getResources().getString(R.string.action_resort_word7).toLowerCase();
                break;
            case 8:
                message = getResources().getString(R.string.action_resort_word_was) + " " + getResources().getString(R.string.action_resort_word8).toLowerCase();
                break;
            case 9:
                message = getResources().getString(R.string.action_resort_word_was) + " " + getResources().getString(R.string.action_resort_word9).toLowerCase();
                break;
            default:
                message = "";
                break;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
                toast.show();
            }
        });
        // Cleared here as well as by both callers, so a lesson that matches no branch below, or
        // returns early, ends with an empty list.
        lessonWords.clear();
        // Lessons of type 3 are built on the fly. The dle_znalosti one is built by knowledge group
        // through getByKnowledge, and every other type 3 lesson by a level filter. Lessons of
        // other types are read as stored lessons.
        if (selectLesson.getType() == 3) {
            // Names are compared against string resources, so these branches depend on the
            // lesson's folder and name equalling the resource text for the current configuration
            // exactly.
            if (selectLesson.getFolder().equals(getResources().getString(R.string.dle_znalosti)) && selectLesson.getType() == 3) {
                // The six known names differ only in the second, fourth and fifth arguments passed
                // to getByKnowledge. The limit, the language and the sort come from
                // MainActivity.allWordsLimit, MainActivity.zkLanguage and resort for all of them.
                if (selectLesson.getName().equals(getResources().getString(R.string.nova))) {
                    lessonWords.addAll(wordDb.getByKnowledge(MainActivity.allWordsLimit, 1, "", -5, 10, MainActivity.zkLanguage, resort));
                } else if (selectLesson.getName().equals(getResources().getString(R.string.neznama))) {
                    lessonWords.addAll(wordDb.getByKnowledge(MainActivity.allWordsLimit, 2, "", -5, -1, MainActivity.zkLanguage, resort));
                } else if (selectLesson.getName().equals(getResources().getString(R.string.rozucena))) {
                    lessonWords.addAll(wordDb.getByKnowledge(MainActivity.allWordsLimit, 2, "", 0, 5, MainActivity.zkLanguage, resort));
                } else if (selectLesson.getName().equals(getResources().getString(R.string.naucena))) {
                    lessonWords.addAll(wordDb.getByKnowledge(MainActivity.allWordsLimit, 2, "", 6, 10, MainActivity.zkLanguage, resort));
                } else if (selectLesson.getName().equals(getResources().getString(R.string.deaktivovana))) {
                    lessonWords.addAll(wordDb.getByKnowledge(MainActivity.allWordsLimit, -1, "", -5, 10, MainActivity.zkLanguage, resort));
                } else if (selectLesson.getName().equals(getResources().getString(R.string.neucena))) {
                    lessonWords.addAll(wordDb.getByKnowledge(MainActivity.allWordsLimit, 0, "", -5, 10, MainActivity.zkLanguage, resort));
                } else {
                    // An unknown name in this folder returns with lessonWords empty, so
                    // LoadLessonTask then shows the empty_lesson toast.
                    MainActivity.memoryStatus(true);
                    AppUtils.logDebug("nactiLekciJakoFindSlovicka finish");
                    return;
                }
            } else {
                // Exact-name checks come before the contains checks that pair a lower-case level
                // resource with irregular_verbs, so a name equal to the A1 resource never reaches
                // the irregular-verb branch. Each branch only builds an SQL fragment for
                // getWordsByFilterSort. A name that matches none leaves sqlFilter empty, which
                // passes the same empty fragment as the ALL branch.
                if (selectLesson.getName().equals(getResources().getString(R.string.A1))) {       // 1. A1
                    sqlFilter = " AND (level = 'A1')";
                } else if (selectLesson.getName().contains(getResources().getString(R.string.a1)) && (selectLesson.getName().contains(getResources().getString(R.string.irregular_verbs)))) { // 2. A1
                    sqlFilter = " AND level = 'A1' AND cesky LIKE '% (nepr. slo.)'";
                } else if (selectLesson.getName().equals(getResources().getString(R.string.A2))) {  // 3. A2
                    sqlFilter = " AND (level = 'A2')";
                } else if (selectLesson.getName().contains(getResources().getString(R.string.a2)) && (selectLesson.getName().contains(getResources().getString(R.string.irregular_verbs)))) {   // 4. A2
                    sqlFilter = " AND level = 'A2' AND cesky LIKE '% (nepr. slo.)'";
                } else if (selectLesson.getName().equals(getResources().getString(R.string.B1))) {  // 5. B1
                    sqlFilter = " AND (level = 'B1')";
                } else if (selectLesson.getName().contains(getResources().getString(R.string.b1)) && (selectLesson.getName().contains(getResources().getString(R.string.irregular_verbs)))) {   // 6. B1
                    sqlFilter = " AND level = 'B1' AND cesky LIKE '% (nepr. slo.)'";
                } else if (selectLesson.getName().equals(getResources().getString(R.string.B2))) {  // 7. B2
                    sqlFilter = " AND (level = 'B2')";
                } else if (selectLesson.getName().contains(getResources().getString(R.string.b2c2)) && (selectLesson.getName().contains(getResources().getString(R.string.irregular_verbs)))) {   // 8. B2, C1, C2
                    sqlFilter = " AND (level = 'B2' OR level = 'C1' OR level = 'C2') AND cesky LIKE '% (nepr. slo.)'";
                } else if (selectLesson.getName().equals(getResources().getString(R.string.C1))) {  // 9. C1
                    sqlFilter = " AND (level = 'C1')";
                } else if (selectLesson.getName().equals(getResources().getString(R.string.C2))) {  // 10. C2
                    sqlFilter = " AND (level = 'C2')";
                } else if (selectLesson.getName().equals(getResources().getString(R.string.NONE))) {  // 11. NONE
                    sqlFilter = " AND (level = 'NONE')";
                } else if (selectLesson.getName().equals(getResources().getString(R.string.ALL))) {  // 12. *
                    sqlFilter = "";
                } else if (selectLesson.getName().contains(getResources().getString(R.string.all)) && (selectLesson.getName().contains(getResources().getString(R.string.irregular_verbs)))) { // 13. *
                    sqlFilter = " AND cesky LIKE '% (nepr. slo.)'";
                } else if (selectLesson.getName().equals(getResources().getString(R.string.SET))) {
                    sqlFilter = MainActivity.buildLevelFilter();
                }
                AppUtils.logDebug("dbVocabulary.getAllByFilter " + sqlFilter);
                lessonWords.addAll(wordDb.getWordsByFilterSort(MainActivity.allWordsLimit, sqlFilter, resort));
            }
        } else if (selectLesson.getName().contains(getResources().getString(R.string.vsechna_slovicka))) { // 14. Vsechna slovicka
            lessonWords.addAll(wordDb.getLessonWords(selectLesson, resort));
        } else {
            lessonWords.addAll(wordDb.loadLessonWords(selectLesson, resort));
        }
        // visibleWords, which both adapters show, is refilled from lessonWords by the tasks'
        // onPostExecute on the UI thread.
        MainActivity.memoryStatus(true);
        AppUtils.logDebug("nactiLekciJakoFindSlovicka finish");
    }
    /**
     * Filters lessonWords into visibleWords for the search bar text without reading the database.
     * Matches collect in the task's own results list on the worker thread, and visibleWords is
     * changed only in onPostExecute on the UI thread, where the adapters read it.
     */
    private class SearchTask extends AsyncTask<Void, Void, Void> {
        final String query;
        private final ProgressDialog progressDialog;
        private ArrayList<WordDetail> results = new ArrayList<WordDetail>();

        SearchTask(ShowUnit activity, String query) {
            // Trimmed here as well, so leading or trailing spaces never take part in the match.
            this.query = query.trim();
            progressDialog = new ProgressDialog(activity);

        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getResources().getString(R.string.wait));
            // Not cancelable, so the user cannot dismiss the dialog while the task is still
            // running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {


            // A query that is empty or starts with "/" skips filtering and copies all of
            // lessonWords; for example "/abc" shows the whole lesson. Otherwise both the entry and
            // the query go through AppUtils.toSearchKey, and an entry matches when the key of its
            // word or its meaning contains the key of the query.
            if (query != null && query.length() >= 1 && !String.valueOf(query.subSequence(0, 1)).equals("/")) {
                for (int i = 0; i < lessonWords.size(); i++) {
                    // A cancelled task stops early. AsyncTask then calls onCancelled instead of
                    // onPostExecute, so visibleWords keeps its previous contents.
                    if (isCancelled()) {
                        break;
                    } else {
                        if (AppUtils.toSearchKey(lessonWords.get(i).getWord()).contains(AppUtils.toSearchKey(query)) || AppUtils.toSearchKey(lessonWords.get(i).getMeaning()).contains(AppUtils.toSearchKey(query))) {
                            results.add(lessonWords.get(i));
                        }
                    }
                }
            } else {
                results.addAll(lessonWords);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached. The exception is logged and the list update below still runs. isFinishing
            // skips the dismiss once the activity is closing.
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        if (!isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            } catch (final IllegalArgumentException e) {
                AppUtils.logDebug("BackgroundTaskSearch dialog.dismiss() IllegalArgumentException: " + e.getMessage());
                AppUtils.logError("BackgroundTaskSearch dialog.dismiss() IllegalArgumentException: " + e.getMessage());
            }
            // Fill View
            visibleWords.clear();
            visibleWords.addAll(results);
            // wordFirst decides which of the two recyclers is visible; both read
            // visibleWords. The sort menu sets it false for sorts 3, 5 and 7 and true for the
            // others.
            if (MainActivity.wordFirst) {
                primaryRecycler.setVisibility(View.VISIBLE);
                secondaryRecycler.setVisibility(View.GONE);
                // The adapter of the hidden recycler is not notified here; each path notifies the
                // adapter of the recycler it shows.
                if (primaryAdapter != null && !isFinishing()) {
                    primaryAdapter.notifyDataSetChanged();
                }
            } else {
                primaryRecycler.setVisibility(View.GONE);
                secondaryRecycler.setVisibility(View.VISIBLE);
                if (secondaryAdapter != null && !isFinishing()) {
                    secondaryAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Reloads MainActivity.selectedLesson with the given sort and resets visibleWords to the full
     * lesson, dropping any search filter.
     */
    private class LoadLessonTask extends AsyncTask<Void, Void, Void> {

        /**
         * doInBackground loads MainActivity.selectedLesson as it is when the task runs, not the
         * lesson passed to the constructor; resort is handed to loadLesson unchanged.
         */
        int resort;
        private final ProgressDialog progressDialog;

        LoadLessonTask(ShowUnit activity, int resort, WordSummary selectLesson) {
            this.resort = resort;
            progressDialog = new ProgressDialog(activity);

        }
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getResources().getString(R.string.wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
        @Override
        protected Void doInBackground(Void... unused) {
            lessonWords.clear();
            loadLesson(resort, MainActivity.selectedLesson);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        if (!isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            } catch (final IllegalArgumentException e) {
                AppUtils.logDebug("BackgroundTaskLoadLesson dialog.dismiss() IllegalArgumentException: " + e.getMessage());
                AppUtils.logError("BackgroundTaskLoadLesson dialog.dismiss() IllegalArgumentException: " + e.getMessage());
            }
            // The search bar is not touched here. Its text filters the list again only when the
            // bar is closed through the search button.
            visibleWords.clear();
            visibleWords.addAll(lessonWords);
            if (MainActivity.wordFirst) {
                primaryRecycler.setVisibility(View.VISIBLE);
                secondaryRecycler.setVisibility(View.GONE);
                if (primaryAdapter != null && !isFinishing()) {
                    primaryAdapter.notifyDataSetChanged();
                }
            } else {
                primaryRecycler.setVisibility(View.GONE);
                secondaryRecycler.setVisibility(View.VISIBLE);
                if (secondaryAdapter != null && !isFinishing()) {
                    secondaryAdapter.notifyDataSetChanged();
                }
            }
            // Checks lessonWords, so the empty_lesson toast reflects the loaded lesson rather than
            // any search.
            if (lessonWords.size() == 0) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_lesson), Toast.LENGTH_LONG);
                        toast.show();
                    }
                });
            }
        }
    }

    /**
     * Reloads MainActivity.selectedLesson like LoadLessonTask and shows the whole lesson;
     * searchText does not filter the list. It only decides, when the reload comes back empty,
     * whether to show empty_lesson and, with createIfMissing, whether to open EditSlo with a new
     * word holding that text.
     */
    private class FindWordTask extends AsyncTask<Void, Void, Void> {

        String searchText;
        final boolean createIfMissing;
        int resort;
        private final ProgressDialog progressDialog;

        /**
         * Callers pass primaryText or secondaryText, chosen by MainActivity.browsingByWord, with '
         * replaced by ˈ.
         */
        FindWordTask(ShowUnit activity, int resort, String searchText, boolean createIfMissing) {
            this.searchText = searchText;
            this.createIfMissing = createIfMissing;
            this.resort = resort;
            progressDialog = new ProgressDialog(activity);

        }
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getResources().getString(R.string.wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... unused) {
            lessonWords.clear();
            loadLesson(resort, MainActivity.selectedLesson);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        if (!isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            } catch (final IllegalArgumentException e) {
                AppUtils.logDebug("BackgroundTaskFindWord dialog.dismiss() IllegalArgumentException: " + e.getMessage());
                AppUtils.logError("BackgroundTaskFindWord dialog.dismiss() IllegalArgumentException: " + e.getMessage());
            }
            visibleWords.clear();
            visibleWords.addAll(lessonWords);
            if (MainActivity.wordFirst) {
                primaryRecycler.setVisibility(View.VISIBLE);
                secondaryRecycler.setVisibility(View.GONE);
                if (primaryAdapter != null && !isFinishing()) {
                    primaryAdapter.notifyDataSetChanged();
                }
            } else {
                primaryRecycler.setVisibility(View.GONE);
                secondaryRecycler.setVisibility(View.VISIBLE);
                if (secondaryAdapter != null && !isFinishing()) {
                    secondaryAdapter.notifyDataSetChanged();
                }
            }
            // Both the toast and the new-word path need an empty list and a non-empty searchText
            // that does not start with "/". For example, an empty lesson with searchText "/x" or
            // "" shows nothing.
            if (visibleWords.size() == 0) {
                if (!searchText.startsWith("/") && searchText.length() > 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.empty_lesson), Toast.LENGTH_LONG);
                            toast.show();
                        }
                    });
                    if (createIfMissing) {
                        WordDetail newWord = null;
                        // The text goes into the word slot when browsing by word and into the
                        // meaning slot otherwise. The new WordDetail has id -1 and reaches EditSlo
                        // through MainActivity.editedCard, and EditSlo's result comes back under
                        // 12381.
                        if (MainActivity.browsingByWord) {
                            newWord = new WordDetail( -1, searchText, "", "", "", "", "", "", 0, 0, 0L, 0L, 0, 0L, 0L, 0, 2);
                        } else {
                            newWord = new WordDetail( -1, "", "", "", searchText, "", "", "", 0, 0, 0L, 0L, 0, 0L, 0L, 0, 2);
                        }
                        MainActivity.editedCard = newWord;
                        Intent Intent2Edit = new Intent(ShowUnit.this, EditSlo.class);
                        startActivityForResult(Intent2Edit, 12381);
                    }
                }
            }
        }
    }
    /**
     * Reloads the lesson with the stored sort after Unit returns from a move (5688) or EditSlo
     * returns (12381). resultCode is not checked, so a cancelled edit reloads too. Codes without a
     * case, such as 5687 from context item 1, do nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent CedejData) {
        super.onActivityResult(requestCode, resultCode, CedejData);
        switch (requestCode) {
            case 5688:
                new LoadLessonTask(this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.selectedLesson).execute();
                break;
            case 12381: // EditSlo
                // selectedWord is the entry captured before EditSlo opened. If its status is below
                // 2, its copy is removed from MainActivity.selectedItems; otherwise the copy is
                // swapped for a fresh WordRecord of selectedWord. Both need wordIndex to lie
                // inside selectedItems, or the list is left unchanged.
                if (selectedWord != null && selectedWord.getStatus() < 2) {
                    if (MainActivity.selectedItems != null && MainActivity.wordIndex >= 0 && MainActivity.selectedItems.size() > 0 && MainActivity.wordIndex < MainActivity.selectedItems.size()) {
                        // The entry at wordIndex goes first, then one more entry with the same id.
                        // For example, ids [4, 7, 4] with wordIndex 2 and selected id 4: index 2
                        // is removed, then index 0, leaving [7]. wordIndex becomes -1 whenever
                        // anything is removed.
                        if (MainActivity.selectedItems.get(MainActivity.wordIndex).getId() == selectedWord.getId()) {
                            MainActivity.selectedItems.remove(MainActivity.wordIndex);
                            MainActivity.wordIndex = -1;
                        }
                        for (int i = 0; i < MainActivity.selectedItems.size(); i++) {
                            if (MainActivity.selectedItems.get(i).getId() == selectedWord.getId()) {
                                MainActivity.selectedItems.remove(i);
                                MainActivity.wordIndex = -1;
                                break;
                            }
                        }
                    }
                } else if (selectedWord != null) {
                    if (MainActivity.selectedItems != null && MainActivity.wordIndex >= 0 && MainActivity.selectedItems.size() > 0 && MainActivity.wordIndex < MainActivity.selectedItems.size()) {
                        // The replacement is appended at the end rather than put back at the old
                        // index, and only the first entry with a matching id is replaced.
                        for (int i = 0; i < MainActivity.selectedItems.size(); i++) {
                            if (MainActivity.selectedItems.get(i).getId() == selectedWord.getId()) {
                                MainActivity.selectedItems.remove(i);
                                MainActivity.selectedItems.add(AppUtils.toWordRecord(selectedWord));
                                MainActivity.wordIndex = -1;
                                break;
                            }
                        }
                    }
                }
                new LoadLessonTask(this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.selectedLesson).execute();
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Handles the context menu built in onCreateContextMenu for selectedWord. Item ids are plain
     * numbers shared by the top-level entries and the Uceni submenu, so either route reaches the
     * same case. Most cases end by starting LoadLessonTask or FindWordTask, which reloads the
     * lesson in the background.
     */
    public boolean onContextItemSelected(MenuItem item) {
        ActionBar actionBar = getSupportActionBar();
        Intent Intent2Call;
        switch (item.getItemId()) {
            case 0: //vloz cely zaznam do oblibanych
                // Flag 1 entries are first turned into a flag 2 word through
                // MainActivity.resolveWord. An entry that is still not flag 2 afterwards is
                // skipped without a message. The link copies the folder, name and type of
                // MainActivity.favoritesLesson.
                if (selectedWord.getFlag() == 1) {
                    selectedWord = MainActivity.resolveWord(selectedWord);
                }
                if (selectedWord != null && selectedWord.getFlag() == 2) {
                    WordRecord changedWord = null;
                    Runnable notice = null;
                    // A status 0 word is first moved to state 1, and the id returned by
                    // changeWordStatus is the one linked to the lesson. A false result from
                    // addLesson shows the word_exist_in_lesson text.
                    if (selectedWord.getStatus() == 0) {
                        changedWord = MainActivity.changeWordStatus(AppUtils.toWordRecord(selectedWord), 1);
                        AppUtils.logDebug("Activation 1");
                        DbRecord newLessonWord = new DbRecord(0, MainActivity.favoritesLesson.getFolder(), MainActivity.favoritesLesson.getName(), changedWord.getId(), MainActivity.favoritesLesson.getType());
                        boolean done = wordDb.addLesson(newLessonWord);
                        notice = done ? new Runnable() {
                            public void run() {
                                Toast.makeText(getBaseContext(), getResources().getString(R.string.word_created_in_lesson), Toast.LENGTH_LONG).show();
                            }
                        } : new Runnable() {
                            public void run() {
                                Toast.makeText(getBaseContext(), getResources().getString(R.string.word_exist_in_lesson), Toast.LENGTH_LONG).show();
                            }
                        };

                    } else {
                        DbRecord newLessonWord = new DbRecord(0, MainActivity.favoritesLesson.getFolder(), MainActivity.favoritesLesson.getName(), selectedWord.getId(), MainActivity.favoritesLesson.getType());
                        boolean done = wordDb.addLesson(newLessonWord);
                        notice = done ? new Runnable() {
                            public void run() {
                                Toast.makeText(getBaseContext(), getResources().getString(R.string.word_created_in_lesson), Toast.LENGTH_LONG).show();
                            }
                        } : new Runnable() {
                            public void run() {
                                Toast.makeText(getBaseContext(), getResources().getString(R.string.word_exist_in_lesson), Toast.LENGTH_LONG).show();
                            }
                        };
                    }
                    // notice is assigned on both branches above, so a toast is always posted once
                    // the word is flag 2.
                    runOnUiThread(notice);
                }

                break;
            case 1: // put into lesson
                // The word travels to Unit through MainActivity.pendingWord, and unitAction
                // 1 selects adding; case 32 uses 2 for moving.
                MainActivity.pendingWord = selectedWord;
                // The toast quotes the entry as "word - meaning". 5687 has no case in
                // onActivityResult, so returning from Unit leaves the list as it was.
                Toast.makeText(this, getResources().getString(R.string.toLesson) + " \"" + MainActivity.pendingWord.getWord() + " - " + MainActivity.pendingWord.getMeaning() + "\".", Toast.LENGTH_LONG).show();
                MainActivity.unitAction = 1;
                Intent2Call = new Intent(this, Unit.class);
                startActivityForResult(Intent2Call, 5687);
                break;
            case 2: // send wrong translation
                // Clears MainActivity.activeFolder and sets RESULT_OK with "word-meaning" under
                // WORD_SEND_WRONG_TRANS. The activity stays open, so the caller sees the result
                // only once it finishes, for example through back.
                MainActivity.activeFolder = "";
                Intent2Main.putExtra("WORD_SEND_WRONG_TRANS", selectedWord.getWord() + "-" + selectedWord.getMeaning());
                setResult(RESULT_OK, Intent2Main);
                break;
            case 3: // edit record
                MainActivity.editedCard = selectedWord;
                Intent2Call = new Intent(this, EditSlo.class);
                startActivityForResult(Intent2Call, 12381);
                break;
            case 4: // delete record
                AlertDialog.Builder deleteDialog = null;
                // The confirmation text depends on whether the word has any lesson link. With
                // links, a flag 2 word loses its links before the word row is deleted, and
                // LoadLessonTask reloads. Without links, only the word is deleted and FindWordTask
                // reloads. Flags other than 2 go to unitDb.deleteEntry in both dialogs.
                if (wordDb.existsInAnyLesson(selectedWord.getId())) {
                    deleteDialog = new AlertDialog.Builder(ShowUnit.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(getResources().getString(R.string.delete_record))
                            .setMessage(getResources().getString(R.string.delete_word_confirm2))
                            .setNegativeButton(getResources().getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Runs only when yes is tapped; no is a plain dismiss
                                            // with no change. lastDatabaseChange is stamped only
                                            // for flag 2 deletes, the only ones that touch wordDb.
                                            if (selectedWord.getFlag() == 2) {
                                                wordDb.deleteLessonsForWord(selectedWord.getId());
                                                wordDb.deleteWord(AppUtils.toWordRecord(selectedWord));
                                                MainActivity.lastDatabaseChange = AppUtils.now();
                                                // Same pruning of MainActivity.selectedItems as
                                                // onActivityResult does for 12381, so the deleted
                                                // word does not stay in that list.
                                                if (MainActivity.selectedItems != null && MainActivity.wordIndex >= 0 && MainActivity.selectedItems.size() > 0 && MainActivity.wordIndex < MainActivity.selectedItems.size()) {
                                                    if (MainActivity.selectedItems.get(MainActivity.wordIndex).getId() == selectedWord.getId()) {
                                                        MainActivity.selectedItems.remove(MainActivity.wordIndex);
                                                        MainActivity.wordIndex = -1;
                                                    }
                                                    for (int i = 0; i < MainActivity.selectedItems.size(); i++) {
                                                        if (MainActivity.selectedItems.get(i).getId() == selectedWord.getId()) {
                                                            MainActivity.selectedItems.remove(i);
                                                            MainActivity.wordIndex = -1;
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else {
                                                unitDb.deleteEntry(AppUtils.toRecordEntry(selectedWord));
                                            }
                                            new LoadLessonTask(ShowUnit.this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.selectedLesson).execute();
                                            dialog.dismiss();
                                        }
                                    });
                } else {
                    deleteDialog = new AlertDialog.Builder(ShowUnit.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(getResources().getString(R.string.delete_record))
                            .setMessage(getResources().getString(R.string.delete_word_confirm))
                            .setNegativeButton(getResources().getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (selectedWord.getFlag() == 2) {
                                                wordDb.deleteWord(AppUtils.toWordRecord(selectedWord));
                                                MainActivity.lastDatabaseChange = AppUtils.now();
                                                if (MainActivity.selectedItems != null && MainActivity.wordIndex >= 0 && MainActivity.selectedItems.size() > 0 && MainActivity.wordIndex < MainActivity.selectedItems.size()) {
                                                    if (MainActivity.selectedItems.get(MainActivity.wordIndex).getId() == selectedWord.getId()) {
                                                        MainActivity.selectedItems.remove(MainActivity.wordIndex);
                                                        MainActivity.wordIndex = -1;
                                                    }
                                                    for (int i = 0; i < MainActivity.selectedItems.size(); i++) {
                                                        if (MainActivity.selectedItems.get(i).getId() == selectedWord.getId()) {
                                                            MainActivity.selectedItems.remove(i);
                                                            MainActivity.wordIndex = -1;
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else {
                                                unitDb.deleteEntry(AppUtils.toRecordEntry(selectedWord));
                                            }
                                            // This dialog refreshes with FindWordTask and the
                                            // stored browse text, while the other uses
                                            // LoadLessonTask; both end by showing the whole lesson
                                            // again.
                                            if (MainActivity.browsingByWord) {
                                                new FindWordTask(ShowUnit.this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.primaryText.replace("'", "ˈ"), false).execute();
                                            } else {
                                                new FindWordTask(ShowUnit.this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.secondaryText.replace("'", "ˈ"), false).execute();
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                }
                // One of the branches above always assigns deleteDialog. show builds and displays
                // it, and the delete itself happens later in its yes handler.
                if (deleteDialog != null) {
                    deleteDialog.show();
                }
                break;
            case 5: // copy word to clipboard
                // getSystemService may return null, hence the check. The clip holds "word -
                // meaning", taken from a WordRecord copy of selectedWord.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("WordClip", AppUtils.toWordRecord(selectedWord).getWord() + " - " + AppUtils.toWordRecord(selectedWord).getMeaning());
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                break;

            // Cases 7, 8 and 9 move the word to state -1, 1 and 2 through changeWordStatus. Their
            // refreshes use sort 0 instead of the stored sortUnit.
            case 7: // Deaktivovat zaznam
                if (selectedWord.getFlag() == 1) {
                    selectedWord = MainActivity.resolveWord(selectedWord);
                    AppUtils.logDebug("Word copied to vocabulary");
                }
                if (selectedWord != null && selectedWord.getFlag() == 2) { // Existuje uz v dbVocabulary
                    AppUtils.logDebug("Word exists in dbVocabulary");
                    // The change is skipped when the word already has status -1.
                    if (selectedWord.getStatus() != -1) {
                        MainActivity.changeWordStatus(AppUtils.toWordRecord(selectedWord), -1);
                        AppUtils.logDebug("Activation -1");
                    }
                }
                // The refresh takes its text from MainActivity, not from selectedWord, so it runs
                // even when the checks above skipped the change.
                if (MainActivity.browsingByWord) {
                    new FindWordTask(ShowUnit.this, 0, MainActivity.primaryText.replace("'", "ˈ"), false).execute();
                } else {
                    new FindWordTask(ShowUnit.this, 0, MainActivity.secondaryText.replace("'", "ˈ"), false).execute();
                }
                break;
            case 8: // Nastavit nove
                if (selectedWord.getFlag() == 1) {
                    selectedWord = MainActivity.resolveWord(selectedWord);
                    AppUtils.logDebug("Word copied to vocabulary");
                }
                if (selectedWord != null && selectedWord.getFlag() == 2) { // Existuje uz v dbVocabulary
                    AppUtils.logDebug("Word exists in dbVocabulary");
                    if (selectedWord.getStatus() != 1) {
                        MainActivity.changeWordStatus(AppUtils.toWordRecord(selectedWord), 1);
                        AppUtils.logDebug("Activation 1");
                    }
                }
                if (MainActivity.browsingByWord) {
                    new FindWordTask(ShowUnit.this, 0, MainActivity.primaryText.replace("'", "ˈ"), false).execute();
                } else {
                    new FindWordTask(ShowUnit.this, 0, MainActivity.secondaryText.replace("'", "ˈ"), false).execute();
                }
                break;
            case 9: // Aktivovat
                if (selectedWord.getFlag() == 1) {
                    selectedWord = MainActivity.resolveWord(selectedWord);
                    AppUtils.logDebug("Word copied to vocabulary");
                }
                if (selectedWord != null && selectedWord.getFlag() == 2) { // Existuje uz v dbVocabulary
                    AppUtils.logDebug("Word exists in dbVocabulary");
                    // Only an actual status change adds the oblibena_slovicka link, so a word
                    // already at status 2 gets neither the link nor a toast.
                    if (selectedWord.getStatus() != 2) {
                        MainActivity.changeWordStatus(AppUtils.toWordRecord(selectedWord), 2);
                        AppUtils.logDebug("Activation 2");
                        // Activation also links the word into the oblibena_slovicka lesson with
                        // type 1. A false result from addLesson shows only word_activated.
                        String newLessonName = getResources().getString(R.string.oblibena_slovicka);
                        DbRecord newLessonWord = new DbRecord(0, "", newLessonName, selectedWord.getId(), 1);
                        runOnUiThread(wordDb.addLesson(newLessonWord) ? new Runnable() {
                            public void run() {
                                Toast.makeText(getBaseContext(), getResources().getString(R.string.word_activated_created_in_lesson2) + " " + getResources().getString(R.string.oblibena_slovicka), Toast.LENGTH_LONG).show();
                            }
                        } : new Runnable() {
                            public void run() {
                                Toast.makeText(getBaseContext(), getResources().getString(R.string.word_activated), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                if (MainActivity.browsingByWord) {
                    new FindWordTask(ShowUnit.this, 0, MainActivity.primaryText.replace("'", "ˈ"), false).execute();
                } else {
                    new FindWordTask(ShowUnit.this, 0, MainActivity.secondaryText.replace("'", "ˈ"), false).execute();
                }
                break;
            case 11: // Level A1
                // Each of cases 11 to 17 passes one level string to changeWordLevel, which also
                // moves the word's order into that level's range.
                changeWordLevel("A1");
                break;
            case 12: // Level A2
                changeWordLevel("A2");
                break;
            case 13: // Level B1
                changeWordLevel("B1");
                break;
            case 14: // Level B2
                changeWordLevel("B2");
                break;
            case 15: // Level C1
                changeWordLevel("C1");
                break;
            case 16: // Level C2
                changeWordLevel("C2");
                break;
            case 17: // Level NONE
                changeWordLevel("NONE");
                break;
            case 19: // Move word -1000
                // Cases 19 to 26 shift the word's order by the given step through
                // moveWordPosition; case 23 is +1.
                moveWordPosition(-1000);
                break;
            case 20: // Move word -100
                moveWordPosition(-100);
                break;
            case 21: // Move word -10
                moveWordPosition(-10);
                break;
            case 22: // Move word -1
                moveWordPosition(-1);
                break;
            case 23:
                moveWordPosition(1);
                break;
            case 24: // Move word +10
                moveWordPosition(10);
                break;
            case 25: // Move word +100
                moveWordPosition(100);
                break;
            case 26: // Move word +1000
                moveWordPosition(1000);
                break;
            case 27: // Browse name
                // browsingByWord chooses whether later refreshes use primaryText or
                // secondaryText.
                MainActivity.browsingByWord = true;
                // Cases 27 and 28 refresh with sort 0 and show the whole lesson. What changes is
                // the title and the stored browse text that later refreshes pass to FindWordTask.
                MainActivity.primaryText = selectedWord.getWord().replace("'", "ˈ");
                if (actionBar != null) {
                    actionBar.setTitle(MainActivity.primaryText);
                }
                new FindWordTask(ShowUnit.this, 0, MainActivity.primaryText.replace("'", "ˈ"), false).execute();
                break;
            case 28: // Browse translation
                MainActivity.browsingByWord = false;
                MainActivity.secondaryText = selectedWord.getMeaning().replace("'", "ˈ");
                if (actionBar != null) {
                    actionBar.setTitle(MainActivity.secondaryText);
                }
                new FindWordTask(ShowUnit.this, 0, selectedWord.getMeaning().replace("'", "ˈ"), false).execute();
                break;
            case 29: // Play word
                // The last argument is passed on to the speech engine as its mode.
                speakWord(selectedWord.getWord(), MainActivity.foreignLocale, MainActivity.appLanguageForeign);
                break;
            case 30: // Play translation
                // String.valueOf turns a null meaning into the text "null" instead of passing null
                // on.
                speakWord(String.valueOf(selectedWord.getMeaning()), MainActivity.nativeLocale, MainActivity.appLanguageNative);
                break;
            case 31: // přesune slovičko do oblíbených lektionu
                // Unlike cases 0, 7, 8 and 9, a flag 1 entry is not resolved first, so only flag 2
                // entries can be moved and the others are ignored without a message.
                if (selectedWord != null && selectedWord.getFlag() == 2) { // Existuje uz v dbVocabulary
                    // Moves the link from selectedLesson to favoritesLesson. A false result only
                    // logs an error and leaves the list as it is.
                    if (wordDb.moveWordToLesson(selectedWord.getId(), MainActivity.selectedLesson, MainActivity.favoritesLesson)) {
                        runOnUiThread( new Runnable() {
                            public void run() {
                                Toast.makeText(getBaseContext(), getResources().getString(R.string.word_moved_in_lesson), Toast.LENGTH_LONG).show();
                            }
                        });
                        if (MainActivity.browsingByWord) {
                            new FindWordTask(ShowUnit.this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.primaryText.replace("'", "ˈ"), false).execute();
                        } else {
                            new FindWordTask(ShowUnit.this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.secondaryText.replace("'", "ˈ"), false).execute();
                        }
                    } else {
                        AppUtils.logError("WORD_MOVE_INTO_FAVOURITE_LESSON error");
                    }
                }
                break;
            case 32: // Přesune slovičko do vybrané lekce
                MainActivity.pendingWord  = selectedWord;
                Toast.makeText(this, getResources().getString(R.string.toMoveLesson) + " \"" + MainActivity.pendingWord .getWord() + " - " + MainActivity.pendingWord .getMeaning() + "\".", Toast.LENGTH_LONG).show();
                // unitAction 2 tells Unit to move; the reload happens when 5688 comes back.
                MainActivity.unitAction = 2;
                Intent2Call = new Intent(this, Unit.class);
                startActivityForResult(Intent2Call, 5688);
                break;
            case 33: // Odstraní slovicko z lekce
                // Entries with other flags are left alone, and the list is not reloaded for them.
                if (selectedWord.getFlag() == 2) { // Existuje uz v dbVocabulary
                    // Only the link to selectedLesson is removed; the word stays in wordDb.
                    wordDb.deleteWordFromLesson(selectedWord.getId(), MainActivity.selectedLesson);
                    new LoadLessonTask(this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.selectedLesson).execute();
                }
                break;
            default:
                break;
        }
        // The handled item is not reported as consumed; whatever the case did, the superclass
        // result is returned.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.logDebug("ShowUnit.java onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_unit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Recreated on each onCreate with the application context, replacing the static instances
        // left by any earlier ShowUnit.
        wordDb = new VocabularyDbHelper(this.getApplicationContext());
        unitDb = new VocabularyDatabase(this.getApplicationContext());
        primaryRecycler = findViewById(R.id.recycler_view_word_en);
        primaryAdapter = new WordListAdapter(visibleWords, R.layout.listview_worditem_showlesson_primary, getContext(), this);
        LinearLayoutManager llManager = new LinearLayoutManager(this.getApplicationContext());
        primaryRecycler.setLayoutManager(llManager);
        primaryRecycler.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        primaryRecycler.setItemAnimator(new DefaultItemAnimator());
        primaryRecycler.setAdapter(primaryAdapter);
        // Both recyclers start hidden. The first LoadLessonTask's onPostExecute shows the one
        // MainActivity.wordFirst selects.
        primaryRecycler.setVisibility(View.GONE);
        secondaryRecycler = findViewById(R.id.recycler_view_word_cz);
        secondaryAdapter = new WordListAdapter(visibleWords, R.layout.listview_worditem_showlesson_secondary, getContext(), this);
        LinearLayoutManager llManager2 = new LinearLayoutManager(this.getApplicationContext());
        secondaryRecycler.setLayoutManager(llManager2);
        secondaryRecycler.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        secondaryRecycler.setItemAnimator(new DefaultItemAnimator());
        secondaryRecycler.setAdapter(secondaryAdapter);
        secondaryRecycler.setVisibility(View.GONE);
        bottomMenu = findViewById(R.id.LayoutBottomMenu);
        searchField = findViewById(R.id.txtVyhledat);
        FloatingActionButton searchFab = findViewById(R.id.fab_search);
        // Toggles the search bar. Closing it hides the keyboard and filters lessonWords with the
        // typed text in a SearchTask. Opening it clears the field, shows the keyboard and at once
        // resets visibleWords to the whole lesson on the UI thread.
        searchFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && searchField != null) {
                        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);

                    }

                    if (searchField != null) {
                        // A new task is built for each search, because an AsyncTask can be
                        // executed only once.
                        SearchTask searchTask = new SearchTask(ShowUnit.this, searchField.getText().toString().trim());
                        if (searchTask.getStatus() != AsyncTask.Status.RUNNING) {
                            searchTask.execute();
                        }
                    }
                } else {
                    bottomMenu.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && searchField != null) {
                        searchField.setText("");
                        searchField.requestFocus();
                        imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
                    }
                    visibleWords.clear();
                    visibleWords.addAll(lessonWords);
                    if (MainActivity.wordFirst) {
                        primaryRecycler.setVisibility(View.VISIBLE);
                        secondaryRecycler.setVisibility(View.GONE);
                        if (primaryAdapter != null && !isFinishing()) {
                            primaryAdapter.notifyDataSetChanged();
                        }
                    } else {
                        primaryRecycler.setVisibility(View.GONE);
                        secondaryRecycler.setVisibility(View.VISIBLE);
                        if (secondaryAdapter != null && !isFinishing()) {
                            secondaryAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // The search button hides once the list is scrolled to its end, unless the search bar is open.
        primaryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
                final LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int fabVisibility = View.VISIBLE;
                int visibleItemCount = llManager != null ? llManager.getItemCount() : 0;
                int lastVisibleItem = llManager != null ? llManager.findLastVisibleItemPosition() : 0;
                int firstVisibleItem = llManager != null ? llManager.findFirstVisibleItemPosition() : 0;
                // With 30 items, first visible 20 and last visible 29, 29 + 1 >= 30 and the first
                // is not 0, so the button hides. If every item fits on screen, the first visible
                // is 0 and the button stays visible. At the end with the search bar open, the
                // method returns and leaves the button as it was.
                if (visibleItemCount > 0 && (lastVisibleItem + 1 >= visibleItemCount) && firstVisibleItem != 0) {
                    fabVisibility = View.GONE;
                    if (bottomMenu.getVisibility() != View.GONE) {
                        return;
                    }
                }
                searchFab.setVisibility(fabVisibility);
            }
        });
        // Same rule for the second recycler, since either one may be the visible list.
        secondaryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
                final LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int fabVisibility = View.VISIBLE;
                int visibleItemCount = llManager != null ? llManager.getItemCount() : 0;
                int lastVisibleItem = llManager != null ? llManager.findLastVisibleItemPosition() : 0;
                int firstVisibleItem = llManager != null ? llManager.findFirstVisibleItemPosition() : 0;
                if (visibleItemCount > 0 && (lastVisibleItem + 1 >= visibleItemCount) && firstVisibleItem != 0) {
                    fabVisibility = View.GONE;
                    if (bottomMenu.getVisibility() != View.GONE) {
                        return;
                    }
                }
                searchFab.setVisibility(fabVisibility);
            }
        });
        if (MainActivity.selectedLesson != null) {
            if (MainActivity.selectedLesson.getFolder().equals(getResources().getString(R.string.dle_znalosti)) && MainActivity.selectedLesson.getType() == 3) {
                // The type 3 dle_znalosti lesson always opens with sort 1, ignoring the stored
                // sortUnit.
                new LoadLessonTask(this, 1, MainActivity.selectedLesson).execute();
            } else {
                new LoadLessonTask(this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.selectedLesson).execute();
            }
            // The button anchors the context menu: it is registered here, and a click on it or
            // onWordAction's performLongClick opens the menu through it. The long-click listener
            // returns false, so the long click is not consumed and the view goes on to show its
            // registered context menu.
            contextMenuButton = this.findViewById(R.id.btnWordForContextMenu);
            registerForContextMenu(contextMenuButton);
            contextMenuButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    contextMenuButton.performLongClick();
                }
            });
            contextMenuButton.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        } else {
            AppUtils.logError("ShowUnit, onCreate, MainActivity.ZobrazenaLekce == null");
            finish();
        }
    }
    /**
     * Builds items only after a row tap has set selectedWord, with ids matching the cases in
     * onContextItemSelected. The top level shows 7 for a status 2 word and 9 otherwise, while the
     * Uceni submenu always offers 9, 8 and 7.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (selectedWord != null) {
            // favoritesLesson's name is appended to the labels of items 0 and 31, so the target
            // lesson shows in the menu.
            menu.add(0, 0, 0, getResources().getString(R.string.put_into_favourite_lesson) + " " + MainActivity.favoritesLesson.getName());
            menu.add(0, 1, 0, getResources().getString(R.string.put_into_lesson));
            menu.add(0, 31, 0, getResources().getString(R.string.move_into_favourite_lesson) + " " + MainActivity.favoritesLesson.getName());
            menu.add(0, 32, 0, getResources().getString(R.string.move_into_lesson));
            menu.add(0, 33, 0, getResources().getString(R.string.remove_from_lesson));
            if (selectedWord.getStatus() == 2) {
                menu.add(0, 7, 0, getResources().getString(R.string.deactivate_revision));
            } else {
                menu.add(0, 9, 0, getResources().getString(R.string.activate_revision));
            }
            menu.add(0, 3, 0, getResources().getString(R.string.edit_record));
            menu.add(0, 2, 0, getResources().getString(R.string.send_wrong_transl));
            menu.add(0, 4, 0, getResources().getString(R.string.delete_record));
            menu.add(0, 5, 0, getResources().getString(R.string.to_clipboard));
            SubMenu subMenu1 = menu.addSubMenu(0, 6, 0, getResources().getString(R.string.Uceni));
            subMenu1.add(0, 9, 0, getResources().getString(R.string.Aktivovat));
            subMenu1.add(0, 8, 0, getResources().getString(R.string.Nastavit_nove));
            subMenu1.add(0, 7, 0, getResources().getString(R.string.Deaktivovat));
        }
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.show_unit_menu, menu);
        return true;
    }

    /**
     * Clears the static browse texts so a later ShowUnit does not start from this one's
     * primaryText or secondaryText.
     */
    public void onDestroy() {
        AppUtils.logDebug("showunit onDestroy start");
        MainActivity.primaryText = "";
        MainActivity.secondaryText = "";
        super.onDestroy();
    }

    /**
     * Reload and sort choices start LoadLessonTask, which shows the whole lesson again. Other
     * items toggle clipboard monitoring, show the volume panel, export to CSV or show memory
     * status. An id without a case shows a NO ACTION SET toast, and the superclass result is
     * returned every time.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up in the action bar behaves like back.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_reload_units:
                new LoadLessonTask(this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.selectedLesson).execute();
                // invalidateOptionsMenu makes onPrepareOptionsMenu run again, which refreshes the
                // clipboard check mark and resets the title through configureActionBar.
                invalidateOptionsMenu();
                break;
            case R.id.action_resort_units:
                // The parent entry of the sort choices does nothing by itself.
                break;
            case R.id.action_resort_units1:
                // Each sort choice is stored under "sortUnit" so later reloads reuse it. It also
                // sets wordFirst, which picks the recycler.
                AppUtils.putIntPreference(getApplicationContext(), "sortUnit", 1);
                MainActivity.wordFirst = true;
                new LoadLessonTask(this, 1, MainActivity.selectedLesson).execute();
                break;
            case R.id.action_resort_units2:
                AppUtils.putIntPreference(getApplicationContext(), "sortUnit", 2);
                MainActivity.wordFirst = true;
                new LoadLessonTask(this, 2, MainActivity.selectedLesson).execute();
                break;
            case R.id.action_resort_units3:
                AppUtils.putIntPreference(getApplicationContext(), "sortUnit", 3);
                MainActivity.wordFirst = false;
                new LoadLessonTask(this, 3, MainActivity.selectedLesson).execute();
                break;
            case R.id.action_resort_units4:
                AppUtils.putIntPreference(getApplicationContext(), "sortUnit", 4);
                MainActivity.wordFirst = true;
                new LoadLessonTask(this, 4, MainActivity.selectedLesson).execute();
                break;
            case R.id.action_resort_units5:
                AppUtils.putIntPreference(getApplicationContext(), "sortUnit", 5);
                MainActivity.wordFirst = false;
                new LoadLessonTask(this, 5, MainActivity.selectedLesson).execute();
                break;
            case R.id.action_resort_units6:
                AppUtils.putIntPreference(getApplicationContext(), "sortUnit", 6);
                MainActivity.wordFirst = true;
                new LoadLessonTask(this, 6, MainActivity.selectedLesson).execute();
                break;
            case R.id.action_resort_units7:
                AppUtils.putIntPreference(getApplicationContext(), "sortUnit", 7);
                MainActivity.wordFirst = false;
                new LoadLessonTask(this, 7, MainActivity.selectedLesson).execute();
                break;
            case R.id.action_resort_units8:
                AppUtils.putIntPreference(getApplicationContext(), "sortUnit", 8);
                MainActivity.wordFirst = true;
                new LoadLessonTask(this, 8, MainActivity.selectedLesson).execute();
                break;
            case R.id.action_resort_units9:
                AppUtils.putIntPreference(getApplicationContext(), "sortUnit", 9);
                MainActivity.wordFirst = true;
                new LoadLessonTask(this, 9, MainActivity.selectedLesson).execute();
                break;
            case R.id.nav_translation:
                // Only flips the flag; the check mark follows on the next onPrepareOptionsMenu.
                MainActivity.monitorClipboard = !MainActivity.monitorClipboard;
                break;
            case R.id.action_audio_volume:
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    // Sets the music stream to its current volume, so the level stays the same
                    // while the flags make the system volume panel appear.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
                break;
            case R.id.save_as_csv:
                // Exports visibleWords, so an active search limits the export. Each line is
                // "word;meaning". The first argument is the lesson name in lower case with "lekce:"
                // and "unit:" removed.
                for (int i = 0; i < visibleWords.size(); i++) {
                    // For example, a lesson named "Lekce: Food" gives " food", keeping the space
                    // after the colon.
                    AppUtils.appendCsvLine(MainActivity.selectedLesson.getName().toLowerCase().replace("lekce:", "").replace("unit:", ""), visibleWords.get(i).getWord().replace("ˈ", "'") + ";" + visibleWords.get(i).getMeaning().replace("ˈ", "'"));
                }
                break;
            case R.id.memory_info:
                Snackbar snackbar = Snackbar
                        .make(getWindow().getDecorView().getRootView().findViewById(R.id.drawer_layout), MainActivity.memoryStatus(true), 5000);
                snackbar.setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
                break;
            default:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ShowUnit.this.getApplicationContext(), "NO ACTION SET", Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * These lifecycle overrides only log around the superclass call.
     */
    protected void onPause() {
        AppUtils.logDebug("showunit onPause start");
        super.onPause();
        AppUtils.logDebug("showunit onPause finish");
    }
    /**
     * Runs before the menu is shown and after each invalidateOptionsMenu, syncing the clipboard
     * check mark with MainActivity.monitorClipboard.
     */
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        menu.findItem(R.id.nav_translation).setChecked(MainActivity.monitorClipboard);
        configureActionBar();
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onRestart() {

        AppUtils.logDebug("showunit onRestart start");
        super.onRestart();
        AppUtils.logDebug("showunit onRestart finish");
    }

    protected void onResume() {
        AppUtils.logDebug("showunit onResume start");
        super.onResume();
        AppUtils.logDebug("showunit onResume finish");
    }

    protected void onStart() {
        AppUtils.logDebug("showunit onStart...start");
        super.onStart();
        AppUtils.logDebug("showunit onStart...finish");
    }

    protected void onStop() {
        AppUtils.logDebug("showunit onStop start");
        super.onStop();
        AppUtils.logDebug("showunit onStop finish");
    }
    /**
     * Sets the level of selectedWord and moves its order into the band kept for that level. Each
     * band is 100000 wide, from A1 at 100000 up to NONE at 700000, and any other string gets
     * 800000 to 900000. The new order is written only when the stored level differs, but the list
     * refresh runs regardless.
     */
    private void changeWordLevel(String level) {
        if (selectedWord != null) {
            int levelScoreMin = 0;
            int levelScoreMax = 0;
            int targetLevelScore = 0;
            switch (level) {
                case "A1":
                    levelScoreMin = 100000;
                    levelScoreMax = 200000;
                    break;
                case "A2":
                    levelScoreMin = 200000;
                    levelScoreMax = 300000;
                    break;
                case "B1":
                    levelScoreMin = 300000;
                    levelScoreMax = 400000;
                    break;
                case "B2":
                    levelScoreMin = 400000;
                    levelScoreMax = 500000;
                    break;
                case "C1":
                    levelScoreMin = 500000;
                    levelScoreMax = 600000;
                    break;
                case "C2":
                    levelScoreMin = 600000;
                    levelScoreMax = 700000;
                    break;
                case "NONE":
                    levelScoreMin = 700000;
                    levelScoreMax = 800000;
                    break;
                default:
                    levelScoreMin = 800000;
                    levelScoreMax = 900000;
            }
            // Shift the word's score into the range of the chosen level.
            targetLevelScore = selectedWord.getOrder();
            // Steps of 25000 down from at or above the max land at most 25000 below it, still
            // above the min because each band is 100000 wide. Steps of 20000 up land within 20000
            // above the min. For example, 650000 moved to A1 drops nineteen times to 175000, and
            // 150000 moved to B1 rises eight times to 310000.
            while (targetLevelScore >= levelScoreMax) {
                targetLevelScore = targetLevelScore - 25000;
            }
            while (targetLevelScore < levelScoreMin) {
                targetLevelScore = targetLevelScore + 20000;
            }
            // Flag 2 rewrites the wordDb row and stamps lastDatabaseChange, while flag 1 rewrites
            // the unitDb entry. Both reread the stored record by id and keep every field except
            // level and order.
            if (selectedWord.getFlag() == 2) {
                WordRecord changedWord = wordDb.getWordById(selectedWord.getId());
                if (changedWord != null) {
                    if (!changedWord.getLevel().equals(level)) {
                        changedWord = new WordRecord(changedWord.getId(), changedWord.getWord(), changedWord.getPhonetic(), changedWord.getPhoneticAlt(), changedWord.getMeaning(), changedWord.getWordType(), level, changedWord.getNote(), targetLevelScore, changedWord.getEnMark(), changedWord.getEnNextTest(), changedWord.getEnLastTest(), changedWord.getCzMark(), changedWord.getCzNextTest(), changedWord.getCzLastTest(), changedWord.getStatus());
                        wordDb.updateWord(changedWord);
                        MainActivity.lastDatabaseChange = AppUtils.now();
                    }
                }
            } else if (selectedWord.getFlag() == 1) {
                RecordEntry changedWord = unitDb.getEntryById(selectedWord.getId());
                if (changedWord != null) {
                    if (!changedWord.getLevel().equals(level)) {
                        changedWord = new RecordEntry(changedWord.getId(), changedWord.getWord(), changedWord.getPhonetic(), changedWord.getPhoneticAlt(), changedWord.getMeaning(), changedWord.getWordType(), level, changedWord.getNote(), targetLevelScore, changedWord.getStatus());
                        unitDb.updateEntry(changedWord);
                    }
                }
            }
            if (MainActivity.browsingByWord) {
                new FindWordTask(ShowUnit.this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.primaryText.replace("'", "ˈ"), false).execute();
            } else {
                new FindWordTask(ShowUnit.this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.secondaryText.replace("'", "ˈ"), false).execute();
            }
        }
    }
    /**
     * Adds step to selectedWord's order, writes it to wordDb or unitDb by flag, then refreshes. A
     * result below 0 is clamped to 0, and 0 is never written: order 5 with step -10 gives 0, and
     * nothing changes or reloads. No upper bound is applied.
     */
    private void moveWordPosition(int step) {
    int newScore = selectedWord.getOrder() + step;
        if (newScore < 0) {
            newScore = 0;
        }
        if (selectedWord != null) {
            if (newScore > 0) {
                if (selectedWord.getFlag() == 2) {
                    // The stored record is reread and rebuilt with only the order replaced;
                    // newScore comes from selectedWord's copy of the order, not the stored one.
                    WordRecord changedWord = wordDb.getWordById(selectedWord.getId());
                    if (changedWord != null) {
                        changedWord = new WordRecord(changedWord.getId(), changedWord.getWord(), changedWord.getPhonetic(), changedWord.getPhoneticAlt(), changedWord.getMeaning(), changedWord.getWordType(), changedWord.getLevel(), changedWord.getNote(), newScore, changedWord.getEnMark(), changedWord.getEnNextTest(),changedWord.getEnLastTest(), changedWord.getCzMark(), changedWord.getCzNextTest(), changedWord.getCzLastTest(), changedWord.getStatus());
                        wordDb.updateWord(changedWord);
                        MainActivity.lastDatabaseChange = AppUtils.now();
                    }
                } else if (selectedWord.getFlag() == 1) {
                    RecordEntry changedWord = unitDb.getEntryById(selectedWord.getId());
                    if (changedWord != null) {
                        changedWord = new RecordEntry(changedWord.getId(), changedWord.getWord(), changedWord.getPhonetic(), changedWord.getPhoneticAlt(), changedWord.getMeaning(), changedWord.getWordType(), changedWord.getLevel(), changedWord.getNote(), newScore, changedWord.getStatus());
                        unitDb.updateEntry(changedWord);
                    }
                }
                FindWordTask findWordTask;
                if (MainActivity.browsingByWord) {
                    findWordTask =  new FindWordTask(ShowUnit.this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.primaryText.replace("'", "ˈ"), false);
                } else {
                    findWordTask =  new FindWordTask(ShowUnit.this, AppUtils.getIntPreference(getApplicationContext(), "sortUnit", 0), MainActivity.secondaryText.replace("'", "ˈ"), false);
                }
                findWordTask.execute();
            }
        }
    }
    /**
     * Creates the shared SpeechEngine on first use and keeps it in MainActivity.ttsEngine, so
     * later calls reuse it.
     */
    private void speakWord(String word, Locale locale, int mode) {
        AppUtils.logDebug("speakTTS from showunit start");
        if (MainActivity.ttsEngine == null) {
            MainActivity.ttsEngine = new SpeechEngine();
        }
        MainActivity.ttsEngine.speak(this, word, locale, mode);
        AppUtils.logDebug("speakTTS from showunit finish");
    }
    @Override
    public void onWordAction(String action, int adapterPosition) {
        if (adapterPosition >= 0 && visibleWords != null && visibleWords.size() > adapterPosition) {
            switch (action) {
                case "WORD_ROW_CLICK":
                    // Stores the row's entry and opens its context menu through the anchor button.
                    // Without the button the tap only stores the entry.
                    selectedWord = visibleWords.get(adapterPosition);
                    if (contextMenuButton != null) {
                        contextMenuButton.performLongClick();
                    }
                    break;
                case "WORD_AUDIO_CLICK":
                    // Speaks the row's word with the foreign locale, like context item 29, but
                    // without changing selectedWord.
                    speakWord(visibleWords.get(adapterPosition).getWord(), MainActivity.foreignLocale, MainActivity.appLanguageForeign);
                    break;
                case "WORD_SEARCH_CLICK":
                    // browsingByWord and browsePrimary are flipped together, and both texts are
                    // set before WebViewActivity starts.
                    if (MainActivity.browsingByWord) {
                        MainActivity.browsingByWord = false;
                        MainActivity.browsePrimary = false;
                    } else {
                        MainActivity.browsingByWord = true;
                        MainActivity.browsePrimary = true;
                    }
                    // cleanText is applied to both texts, whereas the context browse items replace
                    // ' with ˈ instead.
                    MainActivity.secondaryText = AppUtils.cleanText(visibleWords.get(adapterPosition).getMeaning());
                    MainActivity.primaryText = AppUtils.cleanText(visibleWords.get(adapterPosition).getWord());
                    Intent Intent2Call = new Intent(this, WebViewActivity.class);
                    startActivity(Intent2Call);
                    break;
                case "WORD_FAVOURITE_CLICK":
                    // Unlike case 0 of the context menu, flag 1 entries are not resolved here. The
                    // link goes to the oblibena_slovicka lesson with type 1 rather than to
                    // favoritesLesson.
                    if (visibleWords != null && adapterPosition >= 0 && adapterPosition < visibleWords.size() && visibleWords.get(adapterPosition) != null && visibleWords.get(adapterPosition).getFlag() == 2) { // Existuje uz v dbVocabulary
                        WordRecord changedWord = null;
                        Runnable notice = null;
                        // A status 0 word goes through changeWordStatus to status 1 first, and the
                        // returned record's id is linked. Any other status links the row's own id.
                        if (visibleWords.get(adapterPosition).getStatus() == 0) {
                            changedWord = MainActivity.changeWordStatus(AppUtils.toWordRecord(visibleWords.get(adapterPosition)),1);
                            AppUtils.logDebug("Activation 1");
                            DbRecord newLessonWord = new DbRecord(0, "", getResources().getString(R.string.oblibena_slovicka), changedWord.getId(), 1);
                            boolean done = wordDb.addLesson(newLessonWord);
                            notice = done ? new Runnable() {
                                public void run() {
                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.word_created_in_lesson2) + " " + getResources().getString(R.string.oblibena_slovicka), Toast.LENGTH_LONG).show();
                                }
                            } : new Runnable() {
                                public void run() {
                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.word_exist_in_lesson2) + " " + getResources().getString(R.string.oblibena_slovicka), Toast.LENGTH_LONG).show();
                                }
                            };
                        } else {
                            DbRecord newLessonWord = new DbRecord(0, "", getResources().getString(R.string.oblibena_slovicka), visibleWords.get(adapterPosition).getId(), 1);
                            boolean done = wordDb.addLesson(newLessonWord);
                            notice = done ? new Runnable() {
                                public void run() {
                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.word_created_in_lesson2) + " " + getResources().getString(R.string.oblibena_slovicka), Toast.LENGTH_LONG).show();
                                }
                            } : new Runnable() {
                                public void run() {
                                    Toast.makeText(getBaseContext(), getResources().getString(R.string.word_exist_in_lesson2) + " " + getResources().getString(R.string.oblibena_slovicka), Toast.LENGTH_LONG).show();
                                }
                            };
                        }
                        runOnUiThread(notice);
                    }
                    break;
                default:
                    // Unknown actions are logged with the action and position and change nothing.
                    AppUtils.logError("Word.java onRecyclerItemClicked " + action + " " + adapterPosition);
            }
        }
    }
}
