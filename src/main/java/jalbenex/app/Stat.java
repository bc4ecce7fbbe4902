/*
 * Counts learning statistics for the folder held in MainActivity.currentFolder and shows them as
 * three text blocks and two rows of weighted bars. onCreate binds every view and both database
 * helpers, then starts StatisticsTask. Its doInBackground picks SQL filter fragments, or
 * lesson-based queries, from the folder's type and name and fills its counters. Its onPostExecute
 * then turns those counters into text and sets bar weights from a semicolon-separated string. The
 * folder is shared static state, read on the background thread, in onPostExecute and in the action
 * bar title that onPrepareOptionsMenu refreshes. onDestroy cancels the task and closes its
 * progress dialog.
 */
package jalbenex.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import app.model.WordSummary;

public class Stat extends AppCompatActivity {

    /**
     * One bar per mark in the foreign-word row, from 10 down to -5, plus statNullBar.
     * onPostExecute sizes them from weights 0 to 16, in this field order.
     */
    private LinearLayout stat10Bar;
    private LinearLayout stat9Bar;
    private LinearLayout stat8Bar;
    private LinearLayout stat7Bar;
    private LinearLayout stat6Bar;
    private LinearLayout stat5Bar;
    private LinearLayout stat4Bar;
    private LinearLayout stat3Bar;
    private LinearLayout stat2Bar;
    private LinearLayout stat1Bar;
    private LinearLayout stat0Bar;
    private LinearLayout statMinus1Bar;
    private LinearLayout statMinus2Bar;
    private LinearLayout statMinus3Bar;
    private LinearLayout statMinus4Bar;
    private LinearLayout statMinus5Bar;
    private LinearLayout statNullBar;
    /**
     * The native-word row, in the same order as the foreign row, sized from weights 17 to 33.
     */
    private LinearLayout statNew10Bar;
    private LinearLayout statNew9Bar;
    private LinearLayout statNew8Bar;
    private LinearLayout statNew7Bar;
    private LinearLayout statNew6Bar;
    private LinearLayout statNew5Bar;
    private LinearLayout statNew4Bar;
    private LinearLayout statNew3Bar;
    private LinearLayout statNew2Bar;
    private LinearLayout statNew1Bar;
    private LinearLayout statNew0Bar;
    private LinearLayout statNewMinus1Bar;
    private LinearLayout statNewMinus2Bar;
    private LinearLayout statNewMinus3Bar;
    private LinearLayout statNewMinus4Bar;
    private LinearLayout statNewMinus5Bar;
    private LinearLayout statNewNullBar;
    /**
     * Containers of the two bar rows. Both are hidden when the weight list does not have exactly
     * 34 fields.
     */
    private LinearLayout foreignRow;
    private LinearLayout nativeRow;
    /**
     * The three text blocks built in onPostExecute. summaryText shows a loading message until
     * then.
     */
    private TextView summaryText;
    private TextView repeatText;
    private TextView detailText;
    /**
     * Created in onCreate before the task starts. doInBackground skips every query while
     * databaseHelper is null, and it reads the entry count from dictionaryDatabase only when that
     * field is set.
     */
    private VocabularyDbHelper databaseHelper;
    private VocabularyDatabase dictionaryDatabase;
    /**
     * Kept so onDestroy can cancel the task and dismiss its dialog.
     */
    private StatisticsTask statisticsTask;

    /**
     * Builds the title from the action_statistics string and appends ': ' and the folder name when
     * the name is not empty. It also turns on the up arrow that onOptionsItemSelected handles with
     * finish().
     */
    private void updateActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            String folderTitle;
            if (MainActivity.currentFolder.getName().equals("")) {
                folderTitle = getResources().getString(R.string.action_statistics);
            } else {
                folderTitle = getResources().getString(R.string.action_statistics) + ": " + MainActivity.currentFolder.getName();
            }
            actionBar.setTitle(folderTitle);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Runs all counting queries off the main thread, then fills the views. Counters are written
     * only in doInBackground and read only in onPostExecute, which AsyncTask runs on the main
     * thread after the background work. They start at 0, so any count that a path skips is shown
     * as 0.
     */
    private class StatisticsTask extends AsyncTask<Void, Void, Void> {
        private final ProgressDialog progressDialog;
        int dictionaryCount = 0;
        int totalCount = 0;
        int activated0 = 0;
        int activated1 = 0;
        int activated2 = 0;
        int activatedMinus1 = 0;
        int readyForRepetition = 0;
        int readyForRepetitionDictionary = 0;
        int knownCount = 0;
        int unknownCount = 0;
        int familiarCount = 0;
        int knownWords = 0;
        int unknownWords = 0;
        int familiarWords = 0;
        int repeatedLastDay = 0;
        int repeatedLastWeek = 0;
        int repeatedLastMonth = 0;
        int repeatedLastYear = 0;
        int repeatedLastDayAll = 0;
        int repeatedLastWeekAll = 0;
        int repeatedLastMonthAll = 0;
        int repeatedLastYearAll = 0;
        /**
         * Semicolon-separated bar weights. It stays empty when no query runs, and onPostExecute
         * then reports a load error.
         */
        String statisticsData = "";

        /**
         * The dialog is built on the activity it is shown over.
         */
        StatisticsTask(Stat activity) {
            progressDialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            if (progressDialog != null) {
                progressDialog.setMessage(getResources().getString(R.string.wait));
                // Not cancelable, so the user waits for all the queries to finish. The dialog is
                // dismissed in onPostExecute, or in onDestroy when the activity goes first.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            AppUtils.logDebug("task start");
            String folderCondition;
            String folderFilter;
            // A null folder skips every query, leaving all counters at 0 and statisticsData empty.
            if (MainActivity.currentFolder != null) {
                // When the folder matches the dle_znalosti string and has type 3, the shared
                // static folder is replaced by a new type-3 summary built with the roor_folder
                // string. The branches below, onPostExecute, and anything reading
                // MainActivity.currentFolder afterwards all see that replacement.
                if (MainActivity.currentFolder.getFolder().equals(getResources().getString(R.string.dle_znalosti))
                        && MainActivity.currentFolder.getType() == 3) {
                    MainActivity.currentFolder = new WordSummary("", "", getResources().getString(R.string.roor_folder), 3, true);
                }
                // Type 3 folders are counted over the whole table through SQL fragments. Any other
                // type is counted per lesson, by passing the folder object to the lesson queries
                // in the else branch.
                if (MainActivity.currentFolder.getType() == 3) {
                    folderCondition = "";
                    // Each branch sets two forms of one condition, and they must stay in step.
                    // folderFilter starts with " AND " so it can be appended to a WHERE
                    // clause. folderCondition is the bare condition that countWords takes.
                    // Exact-name checks come before the contains() checks for irregular verbs, so
                    // a name equal to a level label never reaches them.
                    if (MainActivity.currentFolder.getName().equals(getResources().getString(R.string.A1))) {
                        folderFilter = " AND level = 'A1'";
                        folderCondition = "level = 'A1'";
                    } else if (MainActivity.currentFolder.getName().contains(getResources().getString(R.string.a1)) && MainActivity.currentFolder.getName().contains(getResources().getString(R.string.irregular_verbs))) {
                        // Irregular verbs are matched by the cesky column ending with the quoted
                        // suffix, including its leading space. The % in front allows any text
                        // before it.
                        folderFilter = " AND level = 'A1' AND cesky LIKE '% (nepr. slo.)'";
                        folderCondition = "level = 'A1' AND cesky LIKE '% (nepr. slo.)'";
                    } else if (MainActivity.currentFolder.getName().equals(getResources().getString(R.string.A2))) {
                        folderFilter = " AND level = 'A2'";
                        folderCondition = "level = 'A2'";
                    } else if (MainActivity.currentFolder.getName().contains(getResources().getString(R.string.a2)) && MainActivity.currentFolder.getName().contains(getResources().getString(R.string.irregular_verbs))) {
                        folderFilter = " AND level = 'A2' AND cesky LIKE '% (nepr. slo.)'";
                        folderCondition = "level = 'A2' AND cesky LIKE '% (nepr. slo.)'";
                    } else if (MainActivity.currentFolder.getName().equals(getResources().getString(R.string.B1))) {
                        folderFilter = " AND level = 'B1'";
                        folderCondition = "level = 'B1'";
                    } else if (MainActivity.currentFolder.getName().contains(getResources().getString(R.string.b1)) && MainActivity.currentFolder.getName().contains(getResources().getString(R.string.irregular_verbs))) {
                        folderFilter = " AND level = 'B1' AND cesky LIKE '% (nepr. slo.)'";
                        folderCondition = "level = 'B1' AND cesky LIKE '% (nepr. slo.)'";
                    } else if (MainActivity.currentFolder.getName().equals(getResources().getString(R.string.B2))) {
                        folderFilter = " AND level = 'B2'";
                        folderCondition = "level = 'B2'";
                    } else if (MainActivity.currentFolder.getName().contains(getResources().getString(R.string.b2c2)) && MainActivity.currentFolder.getName().contains(getResources().getString(R.string.irregular_verbs))) {
                        // This case widens to three levels joined by OR, so the group is wrapped
                        // in parentheses. Without them, the AND that follows would bind only to
                        // the last level.
                        folderFilter = " AND (level = 'B2' OR level = 'C1' OR level = 'C2') AND cesky LIKE '% (nepr. slo.)'";
                        folderCondition = "(level = 'B2' OR level = 'C1' OR level = 'C2') AND cesky LIKE '% (nepr. slo.)'";
                    } else if (MainActivity.currentFolder.getName().equals(getResources().getString(R.string.C1))) {
                        folderFilter = " AND level = 'C1'";
                        folderCondition = "level = 'C1'";
                    } else if (MainActivity.currentFolder.getName().equals(getResources().getString(R.string.C2))) {
                        folderFilter = " AND level = 'C2'";
                        folderCondition = "level = 'C2'";
                    } else if (MainActivity.currentFolder.getName().equals(getResources().getString(R.string.NONE))) {
                        // An empty level and 'NONE' are counted together as one group.
                        folderFilter = " AND (level = 'NONE' OR level = '')";
                        folderCondition = "(level = 'NONE' OR level = '')";
                    } else if (MainActivity.currentFolder.getName().equals(getResources().getString(R.string.ALL)) || (MainActivity.currentFolder.getName().equals("%") && MainActivity.currentFolder.getFolder().equals(getResources().getString(R.string.dle_levelu)))) {
                        // An empty fragment means no filter at all. folderCondition stays "", so
                        // countWords gets an empty condition.
                        folderFilter = "";
                    } else {
                        // By De Morgan, this test is true unless the name contains both the all
                        // string and the irregular_verbs string. That case drops to the outer
                        // else, which uses the irregular-verbs-only condition.
                        if (!MainActivity.currentFolder.getName().contains(getResources().getString(R.string.all))
                                || !MainActivity.currentFolder.getName().contains(getResources().getString(R.string.irregular_verbs))) {
                            // Likewise true unless the name is exactly '%' inside the
                            // irregular_verbs folder, a case that also gets the
                            // irregular-verbs-only condition.
                            if (!MainActivity.currentFolder.getName().equals("%")
                                    || !MainActivity.currentFolder.getFolder().equals(getResources().getString(R.string.irregular_verbs))) {
                                if (MainActivity.currentFolder.getName().equals(getResources().getString(R.string.SET))) {
                                    // For the SET name, the fragment comes from
                                    // MainActivity.buildLevelFilter(). The bare condition is made
                                    // by deleting every ' AND (' and every ')' from a second
                                    // call's result, so ' AND (level = 'A1' OR level = 'B2')'
                                    // would become level = 'A1' OR level = 'B2'. Any parenthesis
                                    // inside the fragment is stripped as well.
                                    folderFilter = MainActivity.buildLevelFilter();
                                    folderCondition = MainActivity.buildLevelFilter().replace(" AND (", "").replace(")", "");
                                } else {
                                    // Only an empty folder name loads the dictionary entry count,
                                    // which onPostExecute shows beside the vocabulary count. Every
                                    // other path leaves dictionaryCount at 0.
                                    if (MainActivity.currentFolder.getName().equals("") && dictionaryDatabase != null) {
                                        dictionaryCount = dictionaryDatabase.getEntryCount();
                                    }
                                    // folderCondition is still empty at this point, so both forms
                                    // mean no filter.
                                    folderFilter = folderCondition;
                                }
                            } else {
                                // Both forms are built from one string here, so they stay in step.
                                folderCondition = "cesky LIKE '% (nepr. slo.)'";
                                folderFilter = " AND " + folderCondition;
                            }
                        } else {
                            folderCondition = "cesky LIKE '% (nepr. slo.)'";
                            folderFilter = " AND " + folderCondition;
                        }
                    }
                    // Every count below receives the same filter, so each number covers the same
                    // set of words. Marks are bucketed as 6 to 10, 0 to 5 and -5 to -1, with the
                    // same three ranges for the En and Cz counts, and onPostExecute prints them
                    // under Znama, Povedoma and Neznama.
                    if (databaseHelper != null) {
                        // countWords is the only call given the bare condition. Every other call
                        // gets the form that starts with ' AND '.
                        totalCount = databaseHelper.countWords(folderCondition);
                        // Activation counts for states -1, 0, 1 and 2. onPostExecute adds states 1
                        // and 2 together for one line and also prints state 1 as the Nova count.
                        activatedMinus1 = databaseHelper.getPocetAktivSet(-1, folderFilter);
                        activated0 = databaseHelper.getPocetAktivSet(0, folderFilter);
                        activated1 = databaseHelper.getPocetAktivSet(1, folderFilter);
                        activated2 = databaseHelper.getPocetAktivSet(2, folderFilter);
                        readyForRepetition = databaseHelper.getPocetEnSlovicekProZkouseni(folderFilter);
                        readyForRepetitionDictionary = databaseHelper.countCzDueForTest(folderFilter);
                        knownCount = databaseHelper.countEnMarkRange(folderFilter, 6, 10);
                        familiarCount = databaseHelper.countEnMarkRange(folderFilter, 0, 5);
                        unknownCount = databaseHelper.countEnMarkRange(folderFilter, -5, -1);
                        knownWords = databaseHelper.getPocetCzSlovicekByKnow(folderFilter, 6, 10);
                        familiarWords = databaseHelper.getPocetCzSlovicekByKnow(folderFilter, 0, 5);
                        unknownWords = databaseHelper.getPocetCzSlovicekByKnow(folderFilter, -5, -1);
                        // Each threshold is taken from a fresh now() call, so the four windows
                        // can differ by a few milliseconds.
                        repeatedLastDay = databaseHelper.countEnReviewed(folderFilter, AppUtils.now() - DateUtils.DAY_IN_MILLIS);
                        repeatedLastWeek = databaseHelper.countEnReviewed(folderFilter, AppUtils.now() - DateUtils.WEEK_IN_MILLIS);
                        // The month and year windows use fixed millisecond offsets instead of
                        // DateUtils constants. The same four offsets recur for the Cz counts and
                        // in the lesson branch, so all repetition columns cover matching spans.
                        repeatedLastMonth = databaseHelper.countEnReviewed(folderFilter, AppUtils.now() - 2635200000L);
                        repeatedLastYear = databaseHelper.countEnReviewed(folderFilter, AppUtils.now() - 31556736000L);
                        // The Cz counterparts of the four windows above. They are shown later in
                        // detailText.
                        repeatedLastDayAll = databaseHelper.countRepeatedCz(folderFilter, AppUtils.now() - DateUtils.DAY_IN_MILLIS);
                        repeatedLastWeekAll = databaseHelper.countRepeatedCz(folderFilter, AppUtils.now() - DateUtils.WEEK_IN_MILLIS);
                        repeatedLastMonthAll = databaseHelper.countRepeatedCz(folderFilter, AppUtils.now() - 2635200000L);
                        repeatedLastYearAll = databaseHelper.countRepeatedCz(folderFilter, AppUtils.now() - 31556736000L);
                        // The weight string for both bar rows. onPostExecute expects 34 fields.
                        statisticsData = databaseHelper.getActiveWordCounts(folderFilter);
                    }
                } else if (databaseHelper != null) {
                    // The lesson branch mirrors the type-3 queries one for one, so every counter
                    // gets a value here too, except dictionaryCount, which stays 0.
                    totalCount = databaseHelper.countLessonWords(MainActivity.currentFolder);
                    activatedMinus1 = databaseHelper.getPocetAktivSetVLekci(-1, MainActivity.currentFolder);
                    activated0 = databaseHelper.getPocetAktivSetVLekci(0, MainActivity.currentFolder);
                    activated1 = databaseHelper.getPocetAktivSetVLekci(1, MainActivity.currentFolder);
                    activated2 = databaseHelper.getPocetAktivSetVLekci(2, MainActivity.currentFolder);
                    readyForRepetition = databaseHelper.getPocetEnSlovicekProZkouseniVLekci(MainActivity.currentFolder);
                    readyForRepetitionDictionary = databaseHelper.countCzDueInLesson(MainActivity.currentFolder);
                    knownCount = databaseHelper.getPocetEnSlovicekByKnowVLekci(MainActivity.currentFolder, 6, 10);
                    familiarCount = databaseHelper.getPocetEnSlovicekByKnowVLekci(MainActivity.currentFolder, 0, 5);
                    unknownCount = databaseHelper.getPocetEnSlovicekByKnowVLekci(MainActivity.currentFolder, -5, -1);
                    knownWords = databaseHelper.countCzMarkRangeInLesson(MainActivity.currentFolder, 6, 10);
                    familiarWords = databaseHelper.countCzMarkRangeInLesson(MainActivity.currentFolder, 0, 5);
                    unknownWords = databaseHelper.countCzMarkRangeInLesson(MainActivity.currentFolder, -5, -1);
                    repeatedLastDay = databaseHelper.countEnReviewedSince(MainActivity.currentFolder, AppUtils.now() - DateUtils.DAY_IN_MILLIS);
                    repeatedLastWeek = databaseHelper.countEnReviewedSince(MainActivity.currentFolder, AppUtils.now() - DateUtils.WEEK_IN_MILLIS);
                    repeatedLastMonth = databaseHelper.countEnReviewedSince(MainActivity.currentFolder, AppUtils.now() - 2635200000L);
                    repeatedLastYear = databaseHelper.countEnReviewedSince(MainActivity.currentFolder, AppUtils.now() - 31556736000L);
                    repeatedLastDayAll = databaseHelper.countCzReviewedInLesson(MainActivity.currentFolder, AppUtils.now() - DateUtils.DAY_IN_MILLIS);
                    repeatedLastWeekAll = databaseHelper.countCzReviewedInLesson(MainActivity.currentFolder, AppUtils.now() - DateUtils.WEEK_IN_MILLIS);
                    repeatedLastMonthAll = databaseHelper.countCzReviewedInLesson(MainActivity.currentFolder, AppUtils.now() - 2635200000L);
                    repeatedLastYearAll = databaseHelper.countCzReviewedInLesson(MainActivity.currentFolder, AppUtils.now() - 31556736000L);
                    statisticsData = databaseHelper.getActiveWordStats(MainActivity.currentFolder);
                }
            }
            AppUtils.logDebug("task finish");
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // An empty folder name gives a whole-database header: the vocabulary and dictionary
            // counts, plus the stored upgrDTB and verDTB preference values read with 0 as the
            // default. Any other name gives a header with the folder path and the lesson size.
            String summary;
            if (MainActivity.currentFolder.getName().equals("")) {
                summary = getResources().getString(R.string.dbVocabulary) + ": " + totalCount + " (ver. " + (AppUtils.getIntPreference(getApplicationContext(), "upgrDTB", 0) + ")\n" + getResources().getString(R.string.dbDictionary) + ": " + dictionaryCount + " (ver. " + AppUtils.getIntPreference(getApplicationContext(), "verDTB", 0) + ")");
            } else {
                summary = getResources().getString(R.string.lekce) + ": " + MainActivity.currentFolder.getFolder() + "/" + MainActivity.currentFolder.getName() + "\n" + getResources().getString(R.string.Unit_size) + ": " + totalCount;
            }
            // String.split drops trailing empty fields, so a string ending in ';' yields one field
            // fewer. An empty statisticsData yields a single empty field. Both fail the length
            // check below.
            String[] barWeights = statisticsData.split(";");
            // The summary block ends with the foreign-word counts. The language name gets a
            // capital first letter and has 'ý' replaced by 'á' in the rest, which requires a
            // non-empty name. The Activated2 line shows activated2 + activated1, so 4 and 7 print
            // as 11, and activated1 is printed again as the Nova count.
            String fullSummary = (summary + "\n\n" + getResources().getString(R.string.Activated2) + ": " + (activated2 + activated1) + "\n" + getResources().getString(R.string.Activated0) + ": " + activated0 + "\n" + getResources().getString(R.string.ActivatedM1) + ": " + activatedMinus1) + "\n\n\n" + MainActivity.foreignLanguage.substring(0, 1).toUpperCase() + MainActivity.foreignLanguage.substring(1).replace("ý", "á") + " " + getResources().getString(R.string.slovicka) + "\n" + getResources().getString(R.string.Znama) + ": " + knownCount + " \n" + getResources().getString(R.string.Povedoma) + ": " + familiarCount + " \n" + getResources().getString(R.string.Neznama) + ": " + unknownCount + " \n" + getResources().getString(R.string.Nova) + ": " + activated1;
            // 17 weights for the foreign-word bars followed by 17 for the native-word bars
            if (barWeights.length == 34) {
                // The weight sets each bar's share of its row's free width. Weights 3 and 1 give
                // 75% and 25%. Every field must parse as a float, because Float.parseFloat throws
                // on anything else.
                stat10Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[0])));
                stat9Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[1])));
                stat8Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[2])));
                stat7Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[3])));
                stat6Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[4])));
                stat5Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[5])));
                stat4Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[6])));
                stat3Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[7])));
                stat2Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[8])));
                stat1Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[9])));
                stat0Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[10])));
                // Weights 11 to 15 size the bars for marks -1 to -5, and weight 16 sizes the null
                // bar.
                statMinus1Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[11])));
                statMinus2Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[12])));
                statMinus3Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[13])));
                statMinus4Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[14])));
                statMinus5Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[15])));
                statNullBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[16])));
                // Weights 17 to 33 repeat the same order for the native-word row.
                statNew10Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[17])));
                statNew9Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[18])));
                statNew8Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[19])));
                statNew7Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[20])));
                statNew6Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[21])));
                statNew5Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[22])));
                statNew4Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[23])));
                statNew3Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[24])));
                statNew2Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[25])));
                statNew1Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[26])));
                statNew0Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[27])));
                statNewMinus1Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[28])));
                statNewMinus2Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[29])));
                statNewMinus3Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[30])));
                statNewMinus4Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[31])));
                statNewMinus5Bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[32])));
                statNewNullBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(barWeights[33])));
                // The rows become visible only after all 34 weights have parsed, because a failed
                // parse throws before this point.
                foreignRow.setVisibility(View.VISIBLE);
                nativeRow.setVisibility(View.VISIBLE);
            } else {
                foreignRow.setVisibility(View.GONE);
                nativeRow.setVisibility(View.GONE);
                // The appended number is the field count found, for example 1 for an empty weight
                // string.
                fullSummary = fullSummary + "\nError loading data: " + barWeights.length;
            }
            // repeatText starts with the foreign-word repetition windows and readiness count. It
            // then opens the native-word section with that language's capitalised name and its
            // known, familiar, unknown and new counts, so one section spans two views.
            String repeatNative = "\n" + getResources().getString(R.string.Zopakovana_za_den) + ": " + repeatedLastDay + " \n" + getResources().getString(R.string.Zopakovana_za_tyden) + ": " + repeatedLastWeek + " \n" + getResources().getString(R.string.Zopakovana_za_mesic) + ": " + repeatedLastMonth + " \n" + getResources().getString(R.string.Zopakovana_za_rok) + ": " + repeatedLastYear + " \n" + getResources().getString(R.string.K_opakovani_pripravena) + ": " + readyForRepetition + "\n\n\n" + MainActivity.nativeLanguage.substring(0, 1).toUpperCase() + MainActivity.nativeLanguage.substring(1).replace("ý", "á") + " " + getResources().getString(R.string.slovicka) + "\n" + getResources().getString(R.string.Znama) + ": " + knownWords + " \n" + getResources().getString(R.string.Povedoma) + ": " + familiarWords + " \n" + getResources().getString(R.string.Neznama) + ": " + unknownWords + " \n" + getResources().getString(R.string.Nova) + ": " + activated1;
            // detailText closes the native-word section with its four repetition windows and the
            // dictionary-side readiness count.
            String allVocabReviewed = "\n" + getResources().getString(R.string.Zopakovana_za_den) + ": " + repeatedLastDayAll + " \n" + getResources().getString(R.string.Zopakovana_za_tyden) + ": " + repeatedLastWeekAll + " \n" + getResources().getString(R.string.Zopakovana_za_mesic) + ": " + repeatedLastMonthAll + " \n" + getResources().getString(R.string.Zopakovana_za_rok) + ": " + repeatedLastYearAll + " \n" + getResources().getString(R.string.K_opakovani_pripravena) + ": " + readyForRepetitionDictionary;
            AppUtils.logDebug(fullSummary + repeatNative + allVocabReviewed);
            summaryText.setText(fullSummary);
            repeatText.setText(repeatNative);
            detailText.setText(allVocabReviewed);
            AppUtils.logDebug("Stat 10");
            // Closing the dialog last keeps it up until all three texts are set. The isShowing
            // check skips a dialog that is already closed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.logDebug("task stat finished");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logDebug("Stat.java.onCreate started");
        // The layout must be set before any findViewById call. All views are bound before the task
        // starts, because onPostExecute writes to them.
        setContentView(R.layout.statistic);
        setSupportActionBar(findViewById(R.id.toolbar));

        summaryText = findViewById(R.id.txtViewText);
        repeatText = findViewById(R.id.txtViewText2);
        detailText = findViewById(R.id.txtViewText3);
        // Shown until onPostExecute replaces it.
        summaryText.setText(getResources().getString(R.string.stat_loading));

        foreignRow = findViewById(R.id.statForeign);
        nativeRow = findViewById(R.id.statNative);

        stat10Bar = findViewById(R.id.stat10);
        stat9Bar = findViewById(R.id.stat9);
        stat8Bar = findViewById(R.id.stat8);
        stat7Bar = findViewById(R.id.stat7);
        stat6Bar = findViewById(R.id.stat6);
        stat5Bar = findViewById(R.id.stat5);
        stat4Bar = findViewById(R.id.stat4);
        stat3Bar = findViewById(R.id.stat3);
        stat2Bar = findViewById(R.id.stat2);
        stat1Bar = findViewById(R.id.stat1);
        stat0Bar = findViewById(R.id.stat0);

        // The stat_ ids with a number hold the negative marks, which the field names spell as
        // Minus.
        statMinus1Bar = findViewById(R.id.stat_1);
        statMinus2Bar = findViewById(R.id.stat_2);
        statMinus3Bar = findViewById(R.id.stat_3);
        statMinus4Bar = findViewById(R.id.stat_4);
        statMinus5Bar = findViewById(R.id.stat_5);
        statNullBar = findViewById(R.id.stat_null);

        statNew10Bar = findViewById(R.id.statN10);
        statNew9Bar = findViewById(R.id.statN9);
        statNew8Bar = findViewById(R.id.statN8);
        statNew7Bar = findViewById(R.id.statN7);
        statNew6Bar = findViewById(R.id.statN6);
        statNew5Bar = findViewById(R.id.statN5);
        statNew4Bar = findViewById(R.id.statN4);
        statNew3Bar = findViewById(R.id.statN3);
        statNew2Bar = findViewById(R.id.statN2);
        statNew1Bar = findViewById(R.id.statN1);
        statNew0Bar = findViewById(R.id.statN0);

        statNewMinus1Bar = findViewById(R.id.statN_1);
        statNewMinus2Bar = findViewById(R.id.statN_2);
        statNewMinus3Bar = findViewById(R.id.statN_3);
        statNewMinus4Bar = findViewById(R.id.statN_4);
        statNewMinus5Bar = findViewById(R.id.statN_5);
        statNewNullBar = findViewById(R.id.statN_null);

        // Both helpers get the application context. They must exist before execute(), because
        // doInBackground reads these fields.
        databaseHelper = new VocabularyDbHelper(getApplicationContext());
        dictionaryDatabase = new VocabularyDatabase(getApplicationContext());

        // The task starts once per onCreate, so a recreated activity, for example after a
        // rotation, runs all queries again.
        statisticsTask = new StatisticsTask(this);
        statisticsTask.execute();
        AppUtils.logDebug("Stat.java.onCreate finish");
    }

    /**
     * A task still loading is cancelled, so its onPostExecute never touches this activity's views,
     * and its dialog is closed with the activity.
     */
    @Override
    protected void onDestroy() {
        // cancel(false) lets a running query finish, but the task then ends in onCancelled instead
        // of onPostExecute.
        statisticsTask.cancel(false);
        // Dismissing here keeps the dialog from outliving the window it is shown over.
        statisticsTask.progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.statistics_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home id belongs to the up arrow enabled in updateActionBarTitle, and selecting it
        // closes this screen.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.memory_info) {
            // The Snackbar is anchored to the drawer_layout view found from the window root, uses
            // 5000 as its duration and shows MainActivity.memoryStatus(true). Its OK action
            // dismisses it early.
            Snackbar snackbar = Snackbar.make(this.getWindow().getDecorView().getRootView().findViewById(R.id.drawer_layout), MainActivity.memoryStatus(true), 5000);
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();

        }

        // Every item, handled here or not, still reaches the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The title is rebuilt each time the menu is prepared, so it follows changes to the shared
        // current folder.
        updateActionBarTitle();
        return super.onPrepareOptionsMenu(menu);
    }
}
