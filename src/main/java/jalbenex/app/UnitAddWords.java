/*
 * Turns text typed as "word;translation" lines into vocabulary words for the selected lesson. On
 * the button press, well-formed lines are written to a cache CSV named after the lesson, and
 * malformed lines stay in the text box. When the device is online, BackupUploadTask sends that
 * file to an FTP server first. ImportCsvTask then validates the file, picks its text encoding and
 * which column is Czech, and inserts or reuses each word before linking it to the lesson. Both
 * tasks and the title depend on MainActivity.selectedLesson and MainActivity.cacheDir being set
 * before this activity starts.
 */
package jalbenex.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.model.RecordEntry;
import app.model.WordDetail;
import app.model.WordRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;

public class UnitAddWords extends AppCompatActivity
{
    private Button importButton;
    private EditText inputText;

    /**
     * Static and replaced on every onCreate; ImportCsvTask uses db from its background thread to
     * find, insert and link words.
     */
    private static VocabularyDbHelper db;
    /**
     * Only queried by word pair; a matching entry's phonetic, type, level, note and order seed a
     * newly inserted word.
     */
    private static VocabularyDatabase dbLesson;

    /**
     * Called from onPrepareOptionsMenu, so the title is set once the options menu is prepared, not
     * in onCreate.
     */
    private void setupActionBar() {

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar)
        {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.unit) + " " + MainActivity.selectedLesson.getName());
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }
    /**
     * Splits the text box into lines and keeps only lines of exactly two non-blank ';' segments,
     * trimmed, for the CSV. Every other line is written back into the box for correction. For
     * example, "pes ; dog", "kočka" and "a;b;c" give the CSV line "pes;dog", while the other two
     * stay in the box.
     */
    private void importWordsFromInput()
    {
        StringBuilder csvContent = new StringBuilder();
        StringBuilder unreadContent = new StringBuilder();

        if (null == inputText)
            return;

        String inputContent = String.valueOf(inputText.getText());
        if (inputContent.equals("")) return;
        // An empty line splits into one empty element, so it goes to unreadContent like any other
        // unmatched line.
        String[] items = inputContent.split("\n");
        if (items.length > 0)
        {
            for (String item : items)
            {
                String[] tr = item.split(";");
                if (tr.length == 2)
                {
                    if ((tr[0].trim().equals("")) || (tr[1].trim().equals("")))
                    {
                        unreadContent.append(item).append("\n");
                    }
                    else
                    {
                        csvContent.append(tr[0].trim()).append(";").append(tr[1].trim()).append("\n");
                    }
                }
                else if (tr.length > 0)
                {
                    unreadContent.append(item).append("\n");

                }
            }
        }
        // Replacing the box with the rejected lines only means accepted lines cannot be imported
        // twice by pressing the button again.
        inputText.setText(unreadContent.toString());
        if (!unreadContent.toString().equals(""))
        {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.add_words_error), Toast.LENGTH_LONG).show();
        }
        if (!csvContent.toString().equals(""))
        {
            try
            {
                // The directory is created if absent, and it must be writable; otherwise nothing
                // is written or imported and only a log entry records it.
                if ((null != MainActivity.cacheDir) && (MainActivity.cacheDir.exists() || MainActivity.cacheDir.mkdir()) && (MainActivity.cacheDir.canWrite()))
                {
                    // ImportCsvTask later takes the lesson name from this file name, so the lesson
                    // name passes through the path.
                    String fileCachePath = MainActivity.cacheDir + "/" + MainActivity.selectedLesson.getName() + ".csv";

                    CsvWriter csvWriter = new CsvWriter(fileCachePath, false);
                    csvWriter.write(csvContent.toString());
                    if (NetworkUtils.isOnline(this))
                    {
                        // AsyncTask.execute runs tasks one at a time on a shared serial executor,
                        // so this upload finishes before the import below starts.
                        new BackupUploadTask(this, fileCachePath).execute();
                    }
                    new ImportCsvTask(this, fileCachePath).execute();
                }
                else
                {
                    AppUtils.logDebug("ERROR: can NOT write into cache directory:" + MainActivity.cacheDir);
                    AppUtils.logError("ERROR: can NOT write into cache directory:" + MainActivity.cacheDir);
                }
            }
            catch (java.io.IOException e)
            {
                AppUtils.logDebug("creating csv file: " + e.getMessage());
                AppUtils.logError("creating csv file: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.unit_add_words);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        db = new VocabularyDbHelper(getApplicationContext());
        dbLesson = new VocabularyDatabase(getApplicationContext());
        inputText = findViewById(R.id.txtInputText);
        importButton = findViewById(R.id.btnPutIntoUnit);

        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importWordsFromInput();
            }
        });
    }

    /**
     * Inflates nothing but returns true so the menu is still prepared, which is what triggers
     * setupActionBar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in setupActionBar just closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setupActionBar();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Reads the CSV three times: first to validate the format and count Czech-character lines as
     * Cp1250, then to count them as UTF-8, then to store lines with the winning charset. It then
     * imports every stored line. hasError, errorLog, lessonName and wordCount are filled in the
     * background and read by onPostExecute.
     */
    private class ImportCsvTask extends AsyncTask<Void, Void, Void>
    {
        private final ProgressDialog progressDialog;
        final String csvPath;
        File csvFile;
        String lessonName;
        int wordCount = 0;
        boolean hasError = false;
        String errorLog = "";

        ImportCsvTask(UnitAddWords dstActivity, String filepath)
        {
            csvPath = filepath;
            progressDialog = new ProgressDialog(dstActivity);
        }

        @Override
        protected void onPreExecute()
        {
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            progressDialog.setMessage(getResources().getString(R.string.wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            int czechColumn = 0;
            int englishColumn = 0;
            List<String> array_list = new ArrayList<String>();
            try
            {
                csvFile = new File(csvPath);
                AppUtils.logDebug("Importing file: " + csvFile.toString());
                if (csvFile.getParentFile() != null)
                {
                    // Stores the CSV's folder under the "importPath" preference.
                    AppUtils.putString(getApplicationContext(), "importPath", csvFile.getParentFile().toString());
                }

                AppUtils.logDebug("Import path: " + csvFile.getParentFile().toString());
                // Derives the lesson name from the file name. For example, "<cache>/Unit 1.csv"
                // loses its parent path to give "/Unit 1.csv", loses the slash to give "Unit
                // 1.csv", and drops the extension to give "Unit 1" before normalizeFileName.
                lessonName = csvFile.toString().replace(csvFile.getParentFile().toString(), "");
                lessonName = lessonName.replaceAll("/", "");
                lessonName = lessonName.replaceAll(".csv", "");
                lessonName = AppUtils.normalizeFileName(lessonName.replaceAll(".csv", ""));
                AppUtils.logDebug("Import lesson name: " + lessonName);

                // First pass: count lines with Czech characters when read as Cp1250 and validate the line format
                AppUtils.logDebug("test kódování Cp1250 - start");
                InputStreamReader is1250 = new InputStreamReader(new FileInputStream(csvPath), Charset.forName("Cp1250"));
                String line;
                BufferedReader reader = new BufferedReader(is1250);
                int lineNumber = 0, foreign_chars = 0, utf_foreign_chars = 0;
                while ((line = reader.readLine()) != null)
                {
                    // Empty lines still increment the counter, so reported line numbers match the
                    // file.
                    lineNumber++;
                    if (line.contains("š")||line.contains("č")||line.contains("ř")||line.contains("ž")||line.contains("ó")||line.contains("ň")||line.contains("ě")||line.contains("ů")||line.contains("ď")||line.contains("ť")||line.contains("á")||line.contains("é")||line.contains("í")||line.contains("ý")||line.contains("ú"))
                    {
                        foreign_chars++;
                    }

                    // Double quotes are removed before splitting, so quoted fields such as
                    // "pes";"dog" validate like bare ones.
                    if (!line.equals("")) line = line.replace("\"", "");
                    if (line.equals(""))
                    {
                        continue;
                    }
                    String[] tr = line.split(";");
                    // For example, "a;b;c" gives three segments, and "a;" gives one because split
                    // drops trailing empty strings; both are flagged.
                    if (tr.length != 2)
                    {
                        errorLog = errorLog + "Chybná data na řádku: " + String.valueOf(lineNumber) + "\n";
                        AppUtils.logDebug("CHECK CSV FILE ERROR - jiný počet segmentů na řádku: " + String.valueOf(lineNumber) + ": " + line);
                        hasError = true;
                    }
                    else if (tr[0] == null || tr[1] == null || tr[0].equals("") || tr[1].equals(""))
                    {
                        errorLog = errorLog + "Chybná data na řádku: " + String.valueOf(lineNumber) + "\n";
                        AppUtils.logDebug("CHECK CSV FILE ERROR - Chybná data na řádku: : " + String.valueOf(lineNumber) + ": " + line);
                        hasError = true;
                    }
                }
                MainActivity.memoryStatus(true);
                reader.close();
                is1250.close();
                AppUtils.logDebug("test kódování Cp1250 - finish");

                // A single malformed line stops all further reading, so nothing from the file is
                // inserted and only the error dialog appears.
                if (!hasError)
                {
                    AppUtils.logDebug("test kódování UTF-8 - start");
                    array_list.clear();
                    // The same bytes decoded as UTF-8; only this count is taken from this pass.
                    InputStreamReader is = new InputStreamReader(new FileInputStream(csvPath), Charset.forName("UTF-8"));
                    reader = new BufferedReader(is);
                    while ((line = reader.readLine()) != null)
                    {
                        if (line.contains("š") || line.contains("č") || line.contains("ř") || line.contains("ž") || line.contains("ó") || line.contains("ň") || line.contains("ě") || line.contains("ů") || line.contains("ď") || line.contains("ť") || line.contains("á") || line.contains("é") || line.contains("í") || line.contains("ý") || line.contains("ú"))
                        {
                            utf_foreign_chars++;
                        }
                    }
                    reader.close();
                    is.close();

                    AppUtils.logDebug("test kódování UTF-8 - start");

                    // The encoding that yields more Czech characters wins; a tie keeps Cp1250
                    String charSet = "UTF-8";
                    // For example, 2 matching lines under Cp1250 against 7 under UTF-8 selects
                    // UTF-8.
                    if (foreign_chars < utf_foreign_chars)
                    {
                        AppUtils.logDebug("Nalezeno kódování UTF-8");
                    }
                    else
                    {
                        AppUtils.logDebug("Nalezeno kódování Cp1250");
                        charSet = "Cp1250";
                    }

                    array_list.clear();
                    is = new InputStreamReader(new FileInputStream(csvPath), Charset.forName(charSet));
                    reader = new BufferedReader(is);

                    czechColumn = 0;
                    englishColumn = 0;
                    while ((line = reader.readLine()) != null)
                    {
                        // Every raw line, empty ones included, is kept for the import loop; quotes
                        // are removed only in the local copy used for counting.
                        array_list.add(line);

                        if (!line.equals("")) line = line.replace("\"", "");
                        if (line.equals(""))
                        {
                            continue;
                        }
                        // The first pass guarantees two segments per non-empty line, so tr[1]
                        // exists here.
                        String[] tr = line.split(";");
                        if (tr[0].contains("š") || tr[0].contains("č") || tr[0].contains("ř") || tr[0].contains("ž") || tr[0].contains("ó") || tr[0].contains("ň") || tr[0].contains("ě") || tr[0].contains("ů") || tr[0].contains("ď") || tr[0].contains("ť") || tr[0].contains("á") || tr[0].contains("é") || tr[0].contains("í") || tr[0].contains("ý") || tr[0].contains("ú"))
                        {
                            czechColumn++;
                        }
                        if (tr[1].contains("š") || tr[1].contains("č") || tr[1].contains("ř") || tr[1].contains("ž") || tr[1].contains("ó") || tr[1].contains("ň") || tr[1].contains("ě") || tr[1].contains("ů") || tr[1].contains("ď") || tr[1].contains("ť") || tr[1].contains("á") || tr[1].contains("é") || tr[1].contains("í") || tr[1].contains("ý") || tr[1].contains("ú"))
                        {
                            englishColumn++;
                        }
                    }
                    MainActivity.memoryStatus(true);
                    reader.close();
                    is.close();
                    // wordCount includes empty lines, which the import loop skips.
                    wordCount = array_list.size();
                    AppUtils.logDebug("kontrola češtiny - finish");
                }
            }
            catch (IOException e)
            {
                // On a read failure wordCount is still 0 unless all passes finished, so the import
                // loop below does nothing.
                czechColumn = 0;
                englishColumn = 0;
                AppUtils.logDebug("IMPORT CSV IOException: " + e.getMessage());
            }
            AppUtils.logDebug("Čeština první a druhý sloupec: " + String.valueOf(czechColumn) + "/" + String.valueOf(englishColumn));
            if (!hasError)
            {
                AppUtils.logDebug("vlastní import zahájen");
                if (wordCount > 0)
                {
                    String eng, ces, record;
                    List<WordRecord> wordItem = new ArrayList<>();
                    List<RecordEntry> history_lessons = new ArrayList<>();
                    int j;
                    try
                    {
                        // Walks the stored lines in file order; j + 1 is the file line number used
                        // in error messages.
                        for (j = 0; j <= wordCount - 1; j++)
                        {
                            record = array_list.get(j);
                            if (!record.equals("")) record = record.replace("\"", "");
                            if (!record.equals(""))
                            {
                                String[] tr = record.split(";");
                                if (tr.length >= 2)
                                {
                                    // For example, czechColumn 3 and englishColumn 5 take tr[0] as
                                    // ces and tr[1] as eng; a 0/0 tie does the same, and only
                                    // czechColumn greater than englishColumn swaps them.
                                    if (englishColumn >= czechColumn)
                                    {
                                        AppUtils.logDebug("IMPORT CSV: Czech is in second segment");
                                        // Apostrophes in both words become the ˈ mark, so the
                                        // stored text and the lookups below never contain a plain
                                        // apostrophe.
                                        ces = tr[0].replace("'", "ˈ");
                                        eng = tr[1];
                                    } else
                                    {
                                        AppUtils.logDebug("IMPORT CSV: Czech is in first segment");
                                        ces = tr[1].replace("'", "ˈ");
                                        eng = tr[0];
                                    }
                                    eng = eng.replace("'", "ˈ");
                                    ces = ces.trim();
                                    eng = eng.trim();
                                    wordItem.clear();
                                    // An existing word with the same pair is reused by id, so
                                    // repeated imports never duplicate words.
                                    wordItem.addAll(db.findWords(ces, eng));
                                    int id;
                                    if (wordItem.size() == 0)
                                    {
                                        history_lessons.clear();
                                        history_lessons.addAll(dbLesson.findEntries(ces, eng));
                                        if (history_lessons.size() == 0)
                                        {
                                            // Unknown pair with no earlier entry: inserted with
                                            // empty extra fields and fixed default values.
                                            WordDetail word = new WordDetail(0, ces, "", "", eng, "", "NONE", "", 900000, 0, 0L, 0L, 0, 0L, 0L, 1, 2);
                                            id = db.insertWord(word);
                                            // Stamped after each insert so MainActivity can tell
                                            // that the database changed.
                                            MainActivity.lastDatabaseChange = AppUtils.now();
                                        }
                                        else
                                        {
                                            WordDetail word = new WordDetail(0, ces, history_lessons.get(0).getPhonetic(), history_lessons.get(0).getPhoneticAlt(), eng, history_lessons.get(0).getWordType(), history_lessons.get(0).getLevel(), history_lessons.get(0).getNote(), history_lessons.get(0).getOrder(), 0, 0L, 0L, 0, 0L, 0L, 1, 1);
                                            id = db.insertWord(word);
                                            MainActivity.lastDatabaseChange = AppUtils.now();
                                        }
                                    }
                                    else
                                    {
                                        id = wordItem.get(0).getId();
                                    }
                                    // A non-positive id is treated as a failed insert; the error
                                    // is recorded and the loop continues with the next line.
                                    if (id > 0)
                                    {
                                        // Links the word to the selected lesson's folder under the
                                        // name taken from the file.
                                        DbRecord dbRecord = new DbRecord(0, MainActivity.selectedLesson.getFolder(), lessonName, id, 1);
                                        boolean item_created = db.addLesson(dbRecord);
                                        // A false result only logs the "exists in lesson" message
                                        // and is not counted as an error.
                                        if (item_created)
                                        {
                                            AppUtils.logDebug(getResources().getString(R.string.word_created_in_lesson));
                                        } else
                                        {
                                            AppUtils.logDebug(getResources().getString(R.string.word_exist_in_lesson));
                                        }
                                    } else
                                    {
                                        errorLog = errorLog + "slovíčko nebylo vytvořeno: " +  record + "\n";
                                        AppUtils.logDebug("IMPORT CSV FILE ERROR - slovíčko nebylo vytvořeno: " + record);
                                        hasError = true;
                                    }
                                }
                                else
                                {
                                    errorLog = errorLog + "Jiný počet segmentů na řádku: " + String.valueOf(j + 1) + "\n";
                                    AppUtils.logDebug("IMPORT CSV FILE ERROR - jiný počet segmentů na řádku: " + String.valueOf(j + 1) + ": " + record);
                                    hasError = true;
                                }
                            }
                        }
                        MainActivity.memoryStatus(true);
                    }
                    catch (final Exception e)
                    {
                        // doInBackground is off the main thread, so the toast is posted to the UI
                        // thread; the exception ends the loop, leaving later lines unimported.
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        AppUtils.logDebug("IMPORT CSV Exception:" + e.getMessage());
                    }
                }
            }
            AppUtils.logDebug("vlastní import ukončen");
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Dismissed before any message, whether the import succeeded or failed.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            if (!hasError)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(UnitAddWords.this, getResources().getString(R.string.menu_csv_imp) + " " + lessonName + " " + getResources().getString(R.string.menu_csv_imp_ok), Toast.LENGTH_LONG).show();
                    }
                });
            } else
            {
                // Shows the collected errorLog lines under the failure text; the button only
                // closes the dialog.
                new AlertDialog.Builder(UnitAddWords.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getResources().getString(R.string.error_title))
                        .setMessage(getResources().getString(R.string.menu_csv_imp) + " " + lessonName + " " + getResources().getString(R.string.menu_csv_imp_ko) + "\n" + errorLog)
                        .setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }

    /**
     * Uploads one file to an FTP server whose host, port, user and password come from the
     * backup.properties asset. It does this only when NetworkUtils.isBackupAllowed agrees.
     */
    class BackupUploadTask extends AsyncTask<Void, Void, Void>
    {
        final String filePath;

        BackupUploadTask(UnitAddWords dstActivity, String filepath)
        {
            filePath = filepath;
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            if (NetworkUtils.isBackupAllowed(UnitAddWords.this))
            {
                try
                {
                    FTPClientConfig config = new FTPClientConfig("UNIX");
                    FTPClient ftpClient = new FTPClient();
                    ftpClient.configure(config);
                    java.util.Properties backup = new java.util.Properties();
                    backup.load(getAssets().open("backup.properties"));
                    // Port is parsed from the properties; a missing or non-numeric value throws
                    // and is absorbed by the empty catch below.
                    ftpClient.connect(backup.getProperty("host"), Integer.parseInt(backup.getProperty("port")));
                    ftpClient.enterLocalPassiveMode();
                    // A refused login ends the task quietly without uploading.
                    if (!ftpClient.login(backup.getProperty("user"), backup.getProperty("password"))) return null;
                    // Binary mode keeps the file's bytes unchanged during transfer.
                    ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                    FileInputStream in = new FileInputStream(new File(filePath));
                    String remoteName = new File(filePath).getName();
                    // The remote name is the user id, a dash and the normalized local name, so
                    // uploads from different users don't share names.
                    remoteName = MainActivity.userId + "-" + AppUtils.normalizeFileName(remoteName);
                    boolean result;
                    // The stream is closed even when storeFile throws.
                    try { result = ftpClient.storeFile(remoteName, in); } finally { in.close(); }
                    ftpClient.logout();
                    ftpClient.disconnect();
                    // Deletes error.log only after a successful upload of a path containing
                    // "vocabulary.zip"; the CSV paths passed from this activity never match.
                    if (result && filePath.contains("vocabulary.zip"))
                    {
                        File logFile = new File(MainActivity.storageDir.toString() + "/error.log");
                        if (logFile.exists()) logFile.delete();
                    }
                }
                catch (Exception ex)
                {
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
        }
    }
}
