/*
 * An Android activity that lets the user pick a destination lesson or folder, with the mode set in
 * MainActivity.unitAction: 1 copies MainActivity.pendingWord into a lesson, 2 moves it there, and
 * 3 moves MainActivity.selectedLesson into a folder. onCreate reads lessons and folders from
 * VocabularyDbHelper into static lists (loadLessons), builds the rows for the current folder level
 * (loadDisplayedItems) and hands that list to a LessonAdapter. Row clicks come back through
 * onWordAction, which either changes folder level and refreshes, or runs the database action and
 * finishes. State is shared through static fields here and in MainActivity, and every refresh must
 * run loadLessons, then loadDisplayedItems, then notifyDataSetChanged.
 */
package jalbenex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.model.WordActionListener;
import app.model.WordSummary;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class Unit extends AppCompatActivity implements WordActionListener {

    /**
     * Folder level being shown. Null, or a summary whose folder is empty, means the root. onCreate
     * seeds it from MainActivity.selectedLesson, so the picker opens at the level where that
     * lesson lives.
     */
    private static WordSummary currentFolder;
    /**
     * The same list object is given to the adapter in onCreate, so it is cleared and refilled in
     * place and never replaced, and each refill must be followed by notifyDataSetChanged.
     */
    private static final ArrayList<WordSummary> displayedItems = new ArrayList<>();
    /**
     * Lesson rows built by loadLessons, each with type 1 and a description that holds its word
     * count.
     */
    private static final ArrayList<WordSummary> userLessons = new ArrayList<>();
    /**
     * Folder rows built by loadLessons: name "%", note equal to the user_folder string, type 1.
     * onWordAction recognises a folder by that note together with type 1.
     */
    private static final ArrayList<WordSummary> userFolders = new ArrayList<>();
    private Context context;
    private RecyclerView recyclerView;
    private LessonAdapter adapter;
    /**
     * Static, so it is shared by all instances. onCreate creates a new helper each time, and
     * loadLessons creates one only if it is still null.
     */
    private static VocabularyDbHelper database;

    private Context getContext() {
        return context;
    }

    /**
     * Picks the title from the mode: copy_to for 1 and move_to for 2 or 3. Any other mode leaves
     * an empty title. It is called from onPrepareOptionsMenu, so it needs the toolbar set as
     * support action bar first.
     */
    private void updateActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            String title = "";
            if (MainActivity.unitAction == 1) {
                title = getResources().getString(R.string.copy_to);
            } else if (MainActivity.unitAction == 2 || MainActivity.unitAction == 3) {
                title = getResources().getString(R.string.move_to);
            }
            actionBar.setTitle(title);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Rebuilds displayedItems from userLessons and userFolders, so loadLessons must have run
     * before it. Example: if currentFolder has folder "Verbs", the rows are a ".." row and then
     * the lessons whose folder is "Verbs". If currentFolder has folder "", the rows are all
     * folders and then the lessons whose folder is "".
     */
    private void loadDisplayedItems() {
        AppUtils.logDebug("loadShowUsersLessonsList...start");
        displayedItems.clear();
        // Inside a folder the only way out is the synthetic ".." row with type 3, which
        // onWordAction treats as "go to root". Folders are listed only at the root, so nesting is
        // one level deep.
        if (currentFolder != null && !currentFolder.getFolder().equals("")) {
            // -------- add row with value: "<folder>.."
            displayedItems.add(new WordSummary("", "..", getResources().getString(R.string.roor_folder), 3, true));
        } else {
            // -------- add user folders, if any
            if (userFolders != null && userFolders.size() >= 1) {
                for (int i = 0; i < userFolders.size(); i++) {
                    if (userFolders.get(i).getType() == 1) {
                        displayedItems.add(userFolders.get(i));
                    }
                }
            }
        }

        // ------- add user lessons, if any
        if (MainActivity.unitAction != 3) {
            // not for Lesson copy/move is allowed to copy/move to parent lesson
            if (userLessons != null && userLessons.size() >= 1) {
                for (int i = 0; i < userLessons.size(); i++) {
                    // ------- Note: to copy/move operation show only main - parent folder
                    if (userLessons.get(i).getType() == 1) {
                        // With no current folder at all, type-1 lessons from every folder are
                        // listed, not just root ones.
                        if (currentFolder == null)
                            displayedItems.add(userLessons.get(i));
                        else if (userLessons.get(i).getFolder().equals(currentFolder.getFolder()))
                            displayedItems.add(userLessons.get(i));
                    }
                }
            }
        }
        AppUtils.logDebug("loadShowUsersLessonsList...finish");
    }

    /**
     * Clears and refills both static lists from the database. For each lesson record it first
     * builds a bare summary so countLessonWords can count its words. It then rebuilds the summary
     * with the description "<user_unit> <items> N.", for example "... 12.". Records with an empty
     * name are not added as lessons.
     */
    private void loadLessons() {
        AppUtils.logDebug("loadLessonsList...start");
        userLessons.clear();
        userFolders.clear();
        ArrayList<DbRecord> listLessons;
        if (database == null) {
            database = new VocabularyDbHelper(getApplicationContext());
            AppUtils.logDebug("users lessons dbVocabulary == null");
            AppUtils.logError("users lessons dbVocabulary == null");
        }
        listLessons = new ArrayList<>(database.getAllLessons());
        // ---------------- add user unit if some
        if (listLessons.size() > 0) {
            for (int i = 0; i < listLessons.size(); i++) {
                // This first summary is only an argument for countLessonWords and is replaced two
                // lines below.
                WordSummary userLesson = new WordSummary(listLessons.get(i).getFolder(), listLessons.get(i).getName(), "", 1, false);
                String userLessonDescription = getResources().getString(R.string.user_unit) + " " + getResources().getString(R.string.items) + " " +
                        String.valueOf(database.countLessonWords(userLesson)) + ".";
                userLesson = new WordSummary(listLessons.get(i).getFolder(), listLessons.get(i).getName(), userLessonDescription, 1, false);
                if (!listLessons.get(i).getName().equals("")) {
                    userLessons.add(userLesson);
                }
            }
        } else {
            // no lessons: add default user lesson
            if (userLessons.size() == 0) {
                // When the database returns no lesson records, a default lesson in the root folder
                // is shown. It is only added to the list here, not written to the database.
                userLessons.add(new WordSummary("", getResources().getString(R.string.oblibena_slovicka),
                        getResources().getString(R.string.user_unit), 1, false));
            }
        }
        // ---------------- add user unit folders if some
        listLessons.clear();
        // The same list object is reused for the folder query after being cleared.
        listLessons.addAll(database.getAllFolders());
        if (listLessons.size() > 0) {
            for (int i = 0; i < listLessons.size(); i++) {
                // Each folder becomes a row with name "%" and note user_folder. These two values
                // are what onWordAction and the type check rely on.
                WordSummary userFolder = new WordSummary(listLessons.get(i).getFolder(), "%", getResources().getString(R.string.user_folder), 1, true);
                userFolders.add(userFolder);
            }
        }
        // Called for its side effects; the returned status text is ignored here.
        MainActivity.memoryStatus(true);
        AppUtils.logDebug("loadLessonsList...finish");
    }

    /**
     * Called by the adapter for a row click. Every case label falls into default, so the event
     * type does not change behaviour. Rows are handled in order: the ".." row, then folder rows,
     * then rows whose type is not 1 (an error toast), then lesson rows, which run the action for
     * the current mode. Folder navigation and copy reach the shared refresh at the end, while move
     * actions finish the activity.
     */
    @Override
    public void onWordAction(String eventType, int position) {
        switch (eventType) {
            case "LESSON_IMAGE_CLICK":
            case "LESSON_ROW_CLICK":
            default:
                // ---------------- click on row with value: "<folder>.." shows root folder
                if (displayedItems.get(position).getName().equals("..") && displayedItems.get(position).getType() == 3) {
                    if (MainActivity.unitAction == 3) {
                        // In mode 3, choosing ".." moves the selected lesson to the root, using an
                        // empty folder name, and closes the picker without refreshing.
                        database.moveLessonToFolder(MainActivity.selectedLesson, "");
                        // After the move, selectedLesson points to the ".." row summary instead of
                        // the moved lesson.
                        MainActivity.selectedLesson = displayedItems.get(position);
                        finish();
                        return;
                    }
                    // The folder value is empty, so the next loadDisplayedItems takes the root
                    // branch and lists folders again.
                    currentFolder = new WordSummary("", "..", getResources().getString(R.string.roor_folder), 3, true);
                    // Without a bound list there is nothing to refresh, so it returns before the
                    // update at the end.
                    if (recyclerView == null || adapter == null) {
                        return;
                    }
                } else if (displayedItems.get(position).getNote().equals(getResources().getString(R.string.user_folder)) && displayedItems.get(position).getType() == 1) {
                    if (MainActivity.unitAction == 3) {
                        // In mode 3, choosing a folder row moves the selected lesson into that
                        // folder's name and closes the picker.
                        database.moveLessonToFolder(MainActivity.selectedLesson, displayedItems.get(position).getFolder());
                        finish();
                        return;
                    }
                    // Entering a folder: the folder row becomes the current level, and lessons are
                    // then filtered by its folder name.
                    currentFolder = displayedItems.get(position);
                    if (recyclerView == null || adapter == null) {
                        return;
                    }
                } else if (displayedItems.get(position).getType() != 1) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Posted with runOnUiThread so the toast is shown on the UI thread
                            // whatever thread calls this listener.
                            Toast.makeText(getBaseContext(), getResources().getString(R.string.toLessonError1), Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                } else {
                    // For a lesson row, the lesson itself becomes the current level, so after a
                    // copy the list shows the lesson's own folder.
                    currentFolder = displayedItems.get(position);
                    switch (MainActivity.unitAction) {
                        case 1:
                            // ------- copy word to selected lesson
                            if (MainActivity.pendingWord.getFlag() == 1) {
                                // A flag of 1 sends the word through resolveWord first; only a
                                // word that ends up with flag 2 is copied.
                                MainActivity.pendingWord = MainActivity.resolveWord(MainActivity.pendingWord);
                            }
                            if (MainActivity.pendingWord != null && MainActivity.pendingWord.getFlag() == 2) {
                                // A word with status 0 is first passed to changeWordStatus
                                // with 1.
                                if (MainActivity.pendingWord.getStatus() == 0) {
                                    // The word's status changes before it is linked to the lesson,
                                    // and this happens even if addLesson then reports a duplicate.
                                    MainActivity.changeWordStatus(AppUtils.toWordRecord(MainActivity.pendingWord), 1);
                                }
                                // Link record: id -1, the destination lesson's folder and name,
                                // the word id, and the row type. A false result from addLesson is
                                // reported as "word already exists in lesson".
                                DbRecord word = new DbRecord(-1, displayedItems.get(position).getFolder(),
                                        displayedItems.get(position).getName(), MainActivity.pendingWord.getId(), displayedItems.get(position).getType());
                                if (database.addLesson(word)) {
                                    // ---------------- add to second lesson success
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(getBaseContext(),
                                                    getResources().getString(R.string.word_created_in_lesson), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else {
                                    // ---------------- word already exist in second lesson
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(getBaseContext(),
                                                    getResources().getString(R.string.word_exist_in_lesson), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }
                            // The destination is remembered whatever the copy result was. The
                            // picker stays open and lessons are reloaded so the word counts in the
                            // descriptions are current.
                            MainActivity.favoritesLesson = displayedItems.get(position);
                            if (recyclerView == null || adapter == null) {
                                return;
                            }
                            loadLessons();
                            break;
                        case 2:
                            if (MainActivity.pendingWord != null && MainActivity.pendingWord.getFlag() == 2) {
                                // The word is moved from MainActivity.selectedLesson to the chosen
                                // lesson.
                                if (database.moveWordToLesson(MainActivity.pendingWord.getId(), MainActivity.selectedLesson,
                                        displayedItems.get(position))) {
                                    // ---------------- move word success
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(getBaseContext(),
                                                    getResources().getString(R.string.word_moved_in_lesson), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else {
                                    AppUtils.logError("unitAction == 2 error");
                                }
                            }
                            // Whatever the outcome, MainActivity is reset to its first tab and the
                            // pending word is cleared before closing.
                            MainActivity.currentTab = 0;
                            MainActivity.pendingWord = null;

                            MainActivity.favoritesLesson = displayedItems.get(position);
                            finish();
                            return;
                        default:
                            // Any other mode, including 0 after a reset in onDestroy, only logs
                            // and leaves the list unchanged.
                            AppUtils.logError("unitAction == 0 error");
                            return;
                    }
                }
                // Shared refresh for folder navigation and after a copy. It uses the currentFolder
                // set above.
                loadDisplayedItems();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish() is called before the default back handling, which also closes the activity.
        finish();
        super.onBackPressed();
    }

    /**
     * Order matters: the toolbar becomes the support action bar before any title update,
     * currentFolder is seeded before the first listing, and the adapter is bound to the static
     * list before it is filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.logDebug("Unit.java onCreate");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.unit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        currentFolder = MainActivity.selectedLesson;
        // A new helper replaces any instance left in the static field by an earlier picker.
        database = new VocabularyDbHelper(getApplicationContext());
        recyclerView = findViewById(R.id.recycler_view_units);
        // getContext() returns the context field, which is what the adapter receives here.
        adapter = new LessonAdapter(displayedItems, R.layout.listview_lesson, getContext(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        if (recyclerView != null && adapter != null) {
            loadLessons();
            loadDisplayedItems();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.unit_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Once the picker is closed, the mode and request are reset, so a later row click without a
        // new mode falls into the "unitAction == 0" branch, and the title stays empty. A rotation
        // keeps both for the recreated picker.
        if (isFinishing()) {
            MainActivity.unitAction = 0;
            MainActivity.pendingWord = null;
        }
        super.onDestroy();
    }

    /**
     * Handles the toolbar: up navigation closes the picker, two dialogs create a folder or a
     * lesson, and there are reload and memory-info actions. The result of the superclass is always
     * returned, including for the handled items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ---- Handle item selection
        AlertDialog.Builder alert;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_create_folder:
                final LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);
                final EditText input = new EditText(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the input is inset by 90 pixels on each side
                // whatever the screen density.
                lp.setMargins(90, 0, 90, 0);
                alert = new AlertDialog.Builder(this);
                alert.setTitle(getResources().getString(R.string.create_folder));
                layout.addView(input, lp);
                alert.setView(layout);
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // ------------- in this event String parentId contains new Folder name
                        if (!AppUtils.trimSpaces(AppUtils.cleanInput(input.getText().toString())).equals("")) {
                            DbRecord newFolder;
                            // ---------------create user folder
                            newFolder = new DbRecord(0, AppUtils.trimSpaces(AppUtils.cleanInput(input.getText().toString())),
                                    "", -1, 1);
                            database.addLesson(newFolder);
                            if (recyclerView != null && adapter != null) {
                                // After a folder is created the view jumps to the root, since
                                // folders are listed only there.
                                currentFolder = new WordSummary("", "..", getResources().getString(R.string.roor_folder), 3, true);
                                loadLessons();
                                loadDisplayedItems();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                alert.show();
                break;
            case R.id.action_create_unit:
                final LinearLayout unitLayout = new LinearLayout(this);
                unitLayout.setOrientation(LinearLayout.VERTICAL);
                final EditText unitNameInput = new EditText(this);
                LinearLayout.LayoutParams unitLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                unitLayoutParams.setMargins(90, 0, 90, 0);
                alert = new AlertDialog.Builder(this);
                alert.setTitle(getResources().getString(R.string.create_unit));
                unitLayout.addView(unitNameInput, unitLayoutParams);
                alert.setView(unitLayout);
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DbRecord userLesson;
                        // ---------------create user unit
                        if (!AppUtils.trimSpaces(AppUtils.cleanInput(unitNameInput.getText().toString())).equals("")) {
                            // The new lesson goes into the folder currently shown, or the root
                            // when no folder is set.
                            userLesson = new DbRecord(0, currentFolder == null ? "" : currentFolder.getFolder(),
                                    AppUtils.trimSpaces(AppUtils.cleanInput(unitNameInput.getText().toString())), -1, 1);
                            // Duplicate handling is left to addLesson; its result is not checked
                            // here, and the list is reloaded either way.
                            database.addLesson(userLesson);
                            if (recyclerView != null && adapter != null) {
                                loadLessons();
                                loadDisplayedItems();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                alert.show();
                break;
            case R.id.action_reload_units:
                // Rereads everything from the database and redraws the current folder level.
                if (recyclerView != null && adapter != null) {
                    loadLessons();
                    loadDisplayedItems();
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.memory_info:
                // ---------------- show memory status
                final Snackbar snackbar = Snackbar.make(
                        getWindow().getDecorView().getRootView()
                                .findViewById(R.id.drawer_layout), MainActivity.memoryStatus(true), 5000);
                snackbar.setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The menu is prepared again whenever it is invalidated or opened, so the title follows the
     * current unitAction.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateActionBarTitle();
        return super.onPrepareOptionsMenu(menu);
    }
}
