/*
 * Keeps a vocabulary in one SQLite table named dictionary and provides lookups, bulk saves and
 * passes that rewrite rows in place. Methods that touch the table reopen the shared database field
 * through getWritableDatabase when it is null or closed, so callers may call closeDatabase at any
 * time and keep using the object. Reads turn SELECT * rows into RecordEntry, WordRecord or
 * WordDetail objects by column position, so the column order set by the CREATE statement is relied
 * on everywhere. The passes syncIrregularVerbs, syncPrefixedVerbs and getMirroredEntries first
 * collect the changed rows and then give them to saveEntries, which updates or inserts by word and
 * meaning. The finda and findc columns are filled through AppUtils.toSearchKey, are indexed by
 * createSearchIndexes and are read by searchByEnglish and searchByCzech.
 */
package jalbenex.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model.RecordEntry;
import app.model.WordDetail;
import app.model.WordRecord;

/**
 * As a SQLiteOpenHelper subclass, the framework calls onCreate when the file has no schema yet and
 * calls onUpgrade when the stored schema version is below DBVersion. Either call happens on the
 * first getWritableDatabase.
 */
class VocabularyDatabase extends SQLiteOpenHelper {

    /**
     * Passed to the helper as the schema version. Raising it makes the framework call onUpgrade on
     * existing installs, but onUpgrade acts only when the new version equals 2.
     */
    private final static int DBVersion = 2;
    /**
     * Shared connection used by most methods. It is package-private and is reopened lazily by each
     * method, so it can be closed between calls. saveEntries opens its own local connection
     * instead of using this field.
     */
    SQLiteDatabase database;

    public VocabularyDatabase(Context context) {
        // The database file is also named dictionary. Null selects the default cursor factory, and
        // DBVersion decides whether onCreate or onUpgrade runs.
        super(context, "dictionary", null, DBVersion);
    }

    /**
     * Runs only on a database with no schema. It creates the full twelve-column table, including
     * the finda and findc search-key columns that version 2 added.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the positions that getString reads throughout the class: 0 id, 1
        // anglicky, 2 vyslovnostUK, 3 vyslovnostUS, 4 cesky, 5 druh, 6 level, 7 popis, 8 poradi, 9
        // aktiv, 10 finda, 11 findc. Reordering the columns would shift every positional read.
        String CREATE_dictionary_TABLE = "CREATE TABLE IF NOT EXISTS dictionary (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "anglicky TEXT," +
                "vyslovnostUK TEXT," +
                "vyslovnostUS TEXT," +
                "cesky TEXT," +
                "druh TEXT," +
                "level TEXT," +
                "popis TEXT," +
                "poradi INTEGER," +
                "aktiv INTEGER," +
                "finda TEXT," +
                "findc TEXT)";
        db.execSQL(CREATE_dictionary_TABLE);
    }

    /**
     * Runs when the stored schema version is lower than DBVersion. The db argument is the
     * connection the framework is upgrading.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Only the step to version 2 has a branch. Any other target version passes through
            // with no schema change.
            if (newVersion == 2) {
                try {
                    if (db == null  ||  !db.isOpen()) {
                        db = getWritableDatabase();
                    }
                    // ALTER TABLE ADD appends columns at the end, so an upgraded table keeps finda
                    // and findc at positions 10 and 11, the same as a freshly created one.
                    // Existing rows hold NULL in both columns until populateSearchKeys fills them.
                    db.execSQL("ALTER TABLE dictionary ADD finda TEXT");
                    db.execSQL("ALTER TABLE dictionary ADD findc TEXT");
                }
                catch (Exception e) {
                    AppUtils.logError("DatabaseDictionary onUpgrade exception: " + e.getMessage());
                    AppUtils.logDebug("DatabaseDictionary onUpgrade exception: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns a status string: the fixed OK text on success, or the exception message on failure.
     * Callers must therefore inspect the text, because nothing is thrown. CREATE TABLE IF NOT
     * EXISTS does nothing when the table is present and does not add missing columns.
     */
    public String openDatabase() {
        String returnString;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            String CREATE_dictionary_TABLE = "CREATE TABLE IF NOT EXISTS dictionary (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "anglicky TEXT," +
                    "vyslovnostUK TEXT," +
                    "vyslovnostUS TEXT," +
                    "cesky TEXT," +
                    "druh TEXT," +
                    "level TEXT," +
                    "popis TEXT," +
                    "poradi INTEGER," +
                    "aktiv INTEGER," +
                    "finda TEXT," +
                    "findc TEXT)";
            database.execSQL(CREATE_dictionary_TABLE);
            returnString = "open database dictionary OK";
        }
        catch (Exception e) {
            returnString = e.getMessage();
            AppUtils.logError("DatabaseDictionary exception: " + e.getMessage());
            AppUtils.logDebug("DatabaseDictionary exception: " + e.getMessage());
            e.printStackTrace();
        }
        return returnString;
    }

    /**
     * Closes only the shared field. Any later method that reopens it works again, and the local
     * connection inside saveEntries is not affected.
     */
    public void closeDatabase() {
        if (database != null) {
            if (database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Returns true when the table holds no rows. It also returns true when any step throws,
     * because state starts as true and the catch block does not change it.
     */
    public boolean isEmpty() {
        boolean state = true;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Creates the table only when it is absent. This column list ends at aktiv, unlike the
            // one in onCreate and openDatabase.
            String CREATE_dictionary_TABLE = "CREATE TABLE IF NOT EXISTS dictionary (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "anglicky TEXT," +
                    "vyslovnostUK TEXT," +
                    "vyslovnostUS TEXT," +
                    "cesky TEXT," +
                    "druh TEXT," +
                    "level TEXT," +
                    "popis TEXT," +
                    "poradi INTEGER," +
                    "aktiv INTEGER)";
            database.execSQL(CREATE_dictionary_TABLE);
            int pocet = 0;
            // COUNT(*) always yields exactly one row, so LIMIT 1 leaves the result unchanged. The
            // count covers active and inactive rows alike.
            String countQuery = "SELECT COUNT(*) FROM dictionary LIMIT 1";
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    pocet = cursor.getInt(0);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // Any count of 1 or more marks the table as non-empty. The initial true value already
            // covers a count of 0, so the else branch only restates it.
            if (pocet > 0) {
                state = false;
            } else {
                state = true;
            }
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - IsEmpty: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - IsEmpty: " + e.getMessage());
        }
        AppUtils.logDebug("Dic IsEmpty finish with " + String.valueOf(state));
        return state;
    }

    // Renumbers the order of all entries, each level in its own number block
    public void updateOrder() {
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Rows are visited in their current poradi order. Relative order inside each level is
            // therefore kept, while the levels are moved into separate number blocks.
            Cursor cursor = database.rawQuery("SELECT * FROM dictionary ORDER BY poradi", null);
            RecordEntry isDetail;
            if (cursor.moveToFirst()) {
                // Each level gets its own block with a base spaced one hundred thousand apart.
                // Counters are incremented before use, so the first A1 row gets 1100001 and the
                // second 1100002, while the first row of an unrecognised level gets 1700001. A
                // block holds 99999 numbers before it reaches the next base.
                int poradiA1 = 1100000;
                int poradiA2 = 1200000;
                int poradiB1 = 1300000;
                int poradiB2 = 1400000;
                int poradiC1 = 1500000;
                int poradiC2 = 1600000;
                int poradiU = 1700000;
                do {
                    // id, poradi and aktiv are read as strings and parsed. A NULL or non-numeric
                    // value throws here, the catch ends the whole pass, and the rows visited
                    // before it keep their new numbers.
                    isDetail = new RecordEntry(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)));
                    int order;
                    // Level matching ignores case through toUpperCase, so "b1" lands in the B1
                    // block. Any other text, including an empty level, goes to the default block.
                    // A NULL level throws and stops the pass at that row.
                    switch (isDetail.getLevel().toUpperCase()) {
                        case "A1": {
                            poradiA1 += 1;
                            order = poradiA1;
                            break;
                        }
                        case "A2": {
                            poradiA2 += 1;
                            order = poradiA2;
                            break;
                        }
                        case "B1": {
                            poradiB1 += 1;
                            order = poradiB1;
                            break;
                        }
                        case "B2": {
                            poradiB2 += 1;
                            order = poradiB2;
                            break;
                        }
                        case "C1": {
                            poradiC1 += 1;
                            order = poradiC1;
                            break;
                        }
                        case "C2": {
                            poradiC2 += 1;
                            order = poradiC2;
                            break;
                        }
                        default: {
                            poradiU += 1;
                            order = poradiU;
                        }
                    }
                    // Only poradi is written. Each update is applied on its own while the cursor
                    // is still open and no transaction wraps them, so an exception leaves a partly
                    // renumbered table.
                    ContentValues values = new ContentValues();
                    values.put("poradi", order);
                    // updating row
                    database.update("dictionary", values, "id=?", new String[]{cursor.getString(0)});
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dic updatePoradi: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dic VupdatePoradi: " + e.getMessage());
        }
    }

    // Keeps an inactive copy of each active entry with a parenthesized part and strips that part from the entry
    public void splitParenthesizedEntries() {
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Selects active rows whose anglicky contains "(-". LOWER has no effect on "(" or "-",
            // and the aktiv = 1 filter skips both inactive rows and rows with aktiv above 1.
            Cursor cursor = database.rawQuery("SELECT * FROM dictionary WHERE LOWER(anglicky) LIKE '%(-%' AND aktiv = 1", null);
            WordRecord isRecord;
            if (cursor.moveToFirst()) {
                do {
                    isRecord = new WordRecord(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            Integer.parseInt(cursor.getString(9)));
                    ContentValues values = new ContentValues();
                    // The non-greedy pattern removes every parenthesised group, and trim removes
                    // only the outer spaces. For example, "go (-es) out" becomes "go  out", with
                    // the inner double space kept.
                    String podle = isRecord.getWord().replaceAll("\\(.*?\\)", "").trim();
                    // The first write inserts an untouched copy with aktiv 0 and poradi one above
                    // the source row, so the copy sorts right after the row it came from.
                    values.put("anglicky", isRecord.getWord());
                    values.put("vyslovnostUK", isRecord.getPhonetic());
                    values.put("vyslovnostUS", isRecord.getPhoneticAlt());
                    values.put("cesky", isRecord.getMeaning());
                    values.put("druh", isRecord.getWordType());
                    values.put("level", isRecord.getLevel());
                    values.put("popis", isRecord.getNote());
                    // With the block numbering from updateOrder, a source at 1100005 gives a copy
                    // at 1100006. If another row already holds that number, the two rows share it.
                    values.put("poradi", isRecord.getOrder() + 1);
                    values.put("aktiv", 0);
                    values.put("finda", AppUtils.toSearchKey(isRecord.getWord()));
                    values.put("findc", AppUtils.toSearchKey(isRecord.getMeaning()));
                    database.insert("dictionary", null, values);

                    // The same ContentValues object is reused, and every key set for the insert is
                    // overwritten before the update. finda and findc are still built from the
                    // original word with its parentheses, not from the stripped word.
                    values.put("anglicky", podle);
                    // trim is called on every text field of the source row. A NULL column throws
                    // here, after the copy has already been inserted, and the pass stops.
                    values.put("vyslovnostUK", isRecord.getPhonetic().trim());
                    values.put("vyslovnostUS", isRecord.getPhoneticAlt().trim());
                    values.put("cesky", isRecord.getMeaning().trim());
                    values.put("druh", isRecord.getWordType().trim());
                    values.put("level", isRecord.getLevel().trim());
                    values.put("popis", isRecord.getNote().trim());
                    values.put("poradi", isRecord.getOrder());
                    // getStatus returns the row's aktiv value, which the WHERE clause limits to 1,
                    // so the row stays active after the update.
                    values.put("aktiv", isRecord.getStatus());
                    values.put("finda", AppUtils.toSearchKey(isRecord.getWord()));
                    values.put("findc", AppUtils.toSearchKey(isRecord.getMeaning()));
                    // After this update the row no longer contains "(-", and its inactive copy
                    // fails aktiv = 1. Running the method a second time therefore finds neither
                    // row again.
                    database.update("dictionary", values, "id=?", new String[]{String.valueOf(isRecord.getId())});
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dic updateSlovickaZavorka: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dic updateSlovickaZavorka: " + e.getMessage());
        }
    }

    /**
     * Returns the number of rows updated, which is 1 for an existing id. It returns -1 when the id
     * is negative, when no row has that id, or when anything throws. Every text field is trimmed,
     * so a null field in entry throws and also yields -1.
     */
    public int updateEntry(RecordEntry entry) {
        int returnInt = -1;
        if (entry.getId() >= 0) {
            try {
                if (database == null  ||  !database.isOpen()) {
                    database = getWritableDatabase();
                }
                // This lookup only checks that the id exists before the update. The cursor reads
                // only the id column.
                Cursor cursor = database.rawQuery("SELECT id FROM dictionary WHERE id = " + entry.getId(), null);
                if (cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put("anglicky", entry.getWord().trim());
                    values.put("vyslovnostUK", entry.getPhonetic().trim());
                    values.put("vyslovnostUS", entry.getPhoneticAlt().trim());
                    values.put("cesky", entry.getMeaning().trim());
                    values.put("druh", entry.getWordType().trim());
                    values.put("level", entry.getLevel().trim());
                    values.put("popis", entry.getNote().trim());
                    values.put("poradi", entry.getOrder());
                    values.put("aktiv", entry.getStatus());
                    // The search keys are built from the untrimmed word and meaning, while the
                    // stored anglicky and cesky are trimmed. Outer spaces therefore reach the keys
                    // but not the text columns.
                    values.put("finda", AppUtils.toSearchKey(entry.getWord()));
                    values.put("findc", AppUtils.toSearchKey(entry.getMeaning()));
                    // updating row
                    returnInt = database.update("dictionary", values, "id=?", new String[]{String.valueOf(entry.getId())});
                }
                cursor.close();
            }
            catch (Exception e) {
                AppUtils.logDebug("Exception ERROR Voc updateSlovicko: " + e.getMessage());
                AppUtils.logError("Exception ERROR Voc updateSlovicko: " + e.getMessage());
            }
        }
        return returnInt;
    }

    /**
     * Inserts with no check for an existing row with the same word and meaning. Repeated calls
     * therefore create rows that findDuplicates reports. Values are stored as given, without the
     * trimming updateEntry applies.
     */
    public void addEntry(RecordEntry entry) {
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            ContentValues values = new ContentValues();
            values.put("anglicky", entry.getWord());
            values.put("vyslovnostUK", entry.getPhonetic());
            values.put("vyslovnostUS", entry.getPhoneticAlt());
            values.put("cesky", entry.getMeaning());
            values.put("druh", entry.getWordType());
            values.put("level", entry.getLevel());
            values.put("popis", entry.getNote());
            values.put("poradi", entry.getOrder());
            values.put("aktiv", entry.getStatus());
            values.put("finda", AppUtils.toSearchKey(entry.getWord()));
            values.put("findc", AppUtils.toSearchKey(entry.getMeaning()));
            // Inserting Row
            database.insert("dictionary", null, values);
        }
        catch (Exception e) {
            AppUtils.logDebug(e.getMessage());
            AppUtils.logError(e.getMessage());
        }
    }

    /**
     * Deletes by id only. A missing id deletes nothing and is not reported, and the other fields
     * of entry are ignored.
     */
    public void deleteEntry(RecordEntry entry) {
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // deleting row
            database.delete("dictionary", "id=?",
                    new String[]{String.valueOf(entry.getId())});
        }
        catch (Exception e) {
            AppUtils.logDebug(e.getMessage());
            AppUtils.logError(e.getMessage());
        }
    }

    /**
     * Returns the total row count, active and inactive. It returns 0 both for an empty table and
     * for any error, so the two cases cannot be told apart.
     */
    public int getEntryCount() {
        int returnInt = 0;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            String CREATE_dictionary_TABLE = "CREATE TABLE IF NOT EXISTS dictionary (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "anglicky TEXT," +
                    "vyslovnostUK TEXT," +
                    "vyslovnostUS TEXT," +
                    "cesky TEXT," +
                    "druh TEXT," +
                    "level TEXT," +
                    "popis TEXT," +
                    "poradi INTEGER," +
                    "aktiv INTEGER)";
            database.execSQL(CREATE_dictionary_TABLE);
            String countQuery = "SELECT COUNT(*) FROM dictionary";
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor.moveToFirst()) {
                returnInt = cursor.getInt(0);
            }
            cursor.close();
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getPocetSlovicek: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getPocetSlovicek: " + e.getMessage());
        }
        return returnInt;
    }

    /**
     * Starts from verb rows whose druh begins "v: [I" or "v: [R" but not "v: [R/I", and whose
     * cesky has no bracket-tagged slash list. For each of these, it collects every row with the
     * same anglicky whose cesky is a "[pr.] " slash list. The "[nepr.] " query only acts as a
     * gate: each matching "[nepr.] " row makes the innermost results be added again. With two such
     * rows, every "[pr.] " row is listed twice.
     */
    public List<WordDetail> getIrregularVerbs() {
        List<WordDetail> wordList = new ArrayList<>();
        WordDetail isDetail;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // SQLite LIKE has no bracket classes, so "[" and "]" are literal here. '[nepr.] %/%/%'
            // matches text that starts "[nepr.] " and contains at least two slashes after it.
            // Matching ignores ASCII case, which also makes druh 'V: [i]' match.
            String selectQuery = "SELECT * FROM dictionary WHERE" +
                    " LOWER(cesky) NOT LIKE '[nepr.] %/%/%'" +
                    " AND LOWER(cesky) NOT LIKE '[pr.] %/%/%'" +
                    " AND druh NOT LIKE 'v: [R/I]%'" +
                    " AND (druh LIKE 'v: [I%'" +
                    " OR druh LIKE 'v: [R%')" +
                    " ORDER BY poradi";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String selectQueryNe = "SELECT * FROM dictionary WHERE" +
                            " LOWER(cesky) LIKE '[nepr.] %/%/%'" +
                            " AND anglicky =?";
                    // Binds anglicky from the outer row, column 1. String.valueOf turns a NULL
                    // into the text "null", which matches only a row whose word is literally that
                    // text.
                    Cursor cursor2 = database.rawQuery(selectQueryNe, new String[]{String.valueOf(cursor.getString(1))});
                    if (cursor2.moveToFirst()) {
                        do {
                            String selectQueryNe2 = "SELECT * FROM dictionary WHERE" +
                                    " LOWER(cesky) LIKE '[pr.] %/%/%'" +
                                    " AND anglicky =?";
                            // The innermost query also binds the outer row's anglicky, not a value
                            // from cursor2. Its result is therefore the same on each pass of the
                            // middle loop.
                            Cursor cursor3 = database.rawQuery(selectQueryNe2, new String[]{String.valueOf(cursor.getString(1))});
                            if (cursor3.moveToFirst()) {
                                do {
                                    // Columns 0 to 9 of the "[pr.] " row go into the WordDetail. A
                                    // NULL poradi or aktiv throws, and the catch returns the rows
                                    // gathered so far.
                                    isDetail = new WordDetail(Integer.parseInt(cursor3.getString(0)),
                                            cursor3.getString(1),
                                            cursor3.getString(2),
                                            cursor3.getString(3),
                                            cursor3.getString(4),
                                            cursor3.getString(5),
                                            cursor3.getString(6),
                                            cursor3.getString(7),
                                            Integer.parseInt(cursor3.getString(8)),
                                            0,
                                            0,
                                            0,
                                            0,
                                            0,
                                            0,
                                            Integer.parseInt(cursor3.getString(9)),
                                            1);
                                    // Adding to list
                                    wordList.add(isDetail);
                                } while (cursor3.moveToNext());
                            }
                            cursor3.close();
                        } while (cursor2.moveToNext());
                    }
                    cursor2.close();
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getIrregular: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getIrregular: " + e.getMessage());
        }
        return wordList;
    }

    // Updates the changed fields of existing entries (matched by word and meaning) and inserts the rest
    public void saveEntries(ArrayList<RecordEntry> entryList) {
        try {
            // A local connection shadows the field, so this method neither sets nor relies on
            // database, and closeDatabase does not close this handle.
            SQLiteDatabase database = getWritableDatabase();
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            RecordEntry entry;
            Cursor cursor;
            // Entries are processed in list order without a transaction, and each update or insert
            // takes effect at once. An exception stops the loop, and entries after the failing one
            // are not written.
            for (int i = 0; i < entryList.size(); i++) {
                entry = entryList.get(i);
                if (database == null) {
                } else {
                    // Matching needs exact equality of both anglicky and cesky. A found row
                    // therefore already has the same word and meaning, so only the other fields
                    // can differ below. A null word or meaning is bound as the text "null".
                    cursor = database.rawQuery("SELECT * FROM dictionary WHERE anglicky = ? AND cesky = ?",
                            new String[]{String.valueOf(entry.getWord()), String.valueOf(entry.getMeaning())});
                    RecordEntry isDetail;
                    long rowsAffected;
                    ContentValues values;
                    // When several rows share the word and meaning, only the first one the cursor
                    // returns is updated.
                    if (cursor.moveToFirst()) {
                        isDetail = new RecordEntry(Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)));
                        values = new ContentValues();
                        // equals is called on the stored value. A NULL column in the found row
                        // throws, which ends the whole loop through the outer catch.
                        if (!isDetail.getWord().equals(entry.getWord())) {
                            values.put("anglicky", entry.getWord());
                        }
                        if (!isDetail.getPhonetic().equals(entry.getPhonetic())) {
                            values.put("vyslovnostUK", entry.getPhonetic());
                        }
                        if (!isDetail.getPhoneticAlt().equals(entry.getPhoneticAlt())) {
                            values.put("vyslovnostUS", entry.getPhoneticAlt());
                        }
                        if (!isDetail.getMeaning().equals(entry.getMeaning())) {
                            values.put("cesky", entry.getMeaning());
                        }
                        if (!isDetail.getWordType().equals(entry.getWordType())) {
                            values.put("druh", entry.getWordType());
                        }
                        if (!isDetail.getLevel().equals(entry.getLevel())) {
                            values.put("level", entry.getLevel());
                        }
                        if (!isDetail.getNote().equals(entry.getNote())) {
                            values.put("popis", entry.getNote());
                        }
                        // poradi and aktiv are compared as ints. A change from 1 to 2 in aktiv is
                        // written just like a change from 0 to 1.
                        if (isDetail.getOrder() != entry.getOrder()) {
                            values.put("poradi", entry.getOrder());
                        }
                        if (isDetail.getStatus() != entry.getStatus()) {
                            values.put("aktiv", entry.getStatus());
                        }
                        // The search keys are always included, so the update runs even when no
                        // field differs and rewrites finda and findc from the entry.
                        values.put("finda", AppUtils.toSearchKey(entry.getWord()));
                        values.put("findc", AppUtils.toSearchKey(entry.getMeaning()));
                        // updating row
                        rowsAffected = database.update("dictionary", values, "id=?",
                                new String[]{String.valueOf(isDetail.getId())});
                        if (rowsAffected == -1) {
                            AppUtils.logError("Exception ERROR createEditAllSlovicko: rowsAffected" );
                            AppUtils.logDebug("Exception ERROR createEditAllSlovicko: rowsAffected" );
                        }
                    } else {
                        // If no row matches, a new row is inserted with every field taken from the
                        // entry, including its poradi and aktiv, so the id carried by the entry is
                        // not used.
                        values = new ContentValues();
                        values.put("anglicky", entry.getWord());
                        values.put("vyslovnostUK", entry.getPhonetic());
                        values.put("vyslovnostUS", entry.getPhoneticAlt());
                        values.put("cesky", entry.getMeaning());
                        values.put("druh", entry.getWordType());
                        values.put("level", entry.getLevel());
                        values.put("popis", entry.getNote());
                        values.put("poradi", entry.getOrder());
                        values.put("aktiv", entry.getStatus());
                        values.put("finda", AppUtils.toSearchKey(entry.getWord()));
                        values.put("findc", AppUtils.toSearchKey(entry.getMeaning()));
                        // Inserting Row
                        database.insert("dictionary", null, values);
                    }
                    values.clear();
                    cursor.close();
                }
            }
        } catch(Exception e){
            AppUtils.logError("Exception ERROR createEditAllSlovicko: " + e.getMessage());
            AppUtils.logDebug("Exception ERROR createEditAllSlovicko: " + e.getMessage());
        }
    }

    /**
     * Returns active rows (aktiv 1 or above) whose popis starts with the literal text
     * "[NON-FREE]", in poradi order. Because SQLite LIKE ignores ASCII case, "[non-free]" matches
     * too.
     */
    public List<WordDetail> getNonFreeEntries() {
        List<WordDetail> wordList = new ArrayList<>();
        WordDetail isDetail;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            String selectQuery = "SELECT * FROM dictionary WHERE" +
                    " aktiv >= 1" +
                    " AND popis LIKE '[NON-FREE]%'" +
                    " ORDER BY poradi";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    isDetail = new WordDetail(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            Integer.parseInt(cursor.getString(9)),
                            1);
                    // Adding to list
                    wordList.add(isDetail);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getIrregular: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getIrregular: " + e.getMessage());
        }
        return wordList;
    }

    /**
     * Returns rows whose aktiv is exactly 0, in poradi order. Rows with a negative aktiv are not
     * included.
     */
    public List<WordRecord> getInactiveEntries() {
        List<WordRecord> wordList = new ArrayList<>();
        WordRecord isRecord;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            String selectQuery = "SELECT * FROM dictionary WHERE aktiv = 0 ORDER BY poradi";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    isRecord = new WordRecord(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            Integer.parseInt(cursor.getString(9)));
                    // Adding to list
                    wordList.add(isRecord);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getIrregular: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getIrregular: " + e.getMessage());
        }
        return wordList;
    }

    /**
     * Both arguments must equal the stored text exactly. The = operator uses binary collation, so
     * case and outer spaces count. Results are sorted by poradi.
     */
    public List<RecordEntry> findEntries(String findA, String findB) {
        List<RecordEntry> wordList = new ArrayList<RecordEntry>();
        RecordEntry isDetail;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            String selectQuery = "SELECT * FROM dictionary WHERE anglicky = ?" +
                    " AND cesky = ? ORDER BY poradi";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(findA), String.valueOf(findB)});
            if (cursor.moveToFirst()) {
                do {
                    isDetail = new RecordEntry(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)));
                    // Adding to list
                    wordList.add(isDetail);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getEnCz: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getEnCz: " + e.getMessage());
        }
        return wordList;
    }

    /**
     * Runs the same query as findEntries and returns the match with the lowest poradi. It returns
     * null when nothing was read, including when the first row fails to parse.
     */
    public RecordEntry findFirstEntry(String findA, String findB) {
        List<RecordEntry> wordList = new ArrayList<RecordEntry>();
        RecordEntry isDetail;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            String selectQuery = "SELECT * FROM dictionary WHERE anglicky = ? AND cesky = ? ORDER BY poradi";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(findA), String.valueOf(findB)});
            if (cursor.moveToFirst()) {
                do {
                    isDetail = new RecordEntry(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)));
                    // Adding to list
                    wordList.add(isDetail);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getEnCzSlovicko: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getEnCzSlovicko: " + e.getMessage());
        }
        if (wordList.size() >= 1) {
            return wordList.get(0);
        } else {
            return null;
        }
    }

    /**
     * language "EN" searches anglicky and "CZ" searches cesky. An empty string runs both searches
     * and puts the anglicky matches first, and any other code returns an empty list. A null
     * language throws inside the try and also yields an empty list.
     */
    public ArrayList<WordDetail> findEntriesByWord(String findWord, String language) {
        ArrayList<WordDetail> wordlist = new ArrayList<WordDetail>();
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            WordDetail isDetail;
            Cursor cursor;
            String selectQuery;
            if (language.equals("EN") || language.equals("")) {
                // level is text, so rows sort by level string first and then by poradi. LIMIT 999
                // applies to each query, so an empty language code can return up to 1998 rows.
                selectQuery = "SELECT * FROM dictionary WHERE anglicky = ?" +
                        " ORDER BY level, poradi LIMIT " + String.valueOf(999);
                cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(findWord)});
                if (cursor.moveToFirst()) {
                    do {
                        isDetail = new WordDetail(Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                Integer.parseInt(cursor.getString(9)),
                                1);
                        // Adding to list
                        wordlist.add(isDetail);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            if (language.equals("CZ") || language.equals("")) {
                selectQuery = "SELECT * FROM dictionary WHERE cesky = ?" +
                        " ORDER BY level, poradi LIMIT " + String.valueOf(999);
                cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(findWord)});
                if (cursor.moveToFirst()) {
                    do {
                        isDetail = new WordDetail(Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                Integer.parseInt(cursor.getString(9)),
                                1);
                        // Adding to list
                        wordlist.add(isDetail);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch(Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getFindSlovicka: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getFindSlovicka: " + e.getMessage());
        }
        AppUtils.logDebug("dbDictionary - getFindSlovicka finish: " + String.valueOf(wordlist.size()));
        return wordlist;
    }

    /**
     * Same exact matching and language rules as findEntriesByWord, but count caps each query. A
     * count of 0 returns nothing, while SQLite treats a negative LIMIT as no limit. With an empty
     * language code the two searches together can return up to twice count.
     */
    public List<WordDetail> findExactEntries(int count, String findWord, String language) {
        List<WordDetail> wordList = new ArrayList<WordDetail>();
        WordDetail isDetail;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            String selectQuery;
            Cursor cursor;
            if (language.equals("EN") || language.equals("")) {
                selectQuery = "SELECT * FROM dictionary WHERE (anglicky = ?)" +
                        " ORDER BY level, poradi LIMIT " + String.valueOf(count);
                cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(findWord)});
                if (cursor.moveToFirst()) {
                    do {
                        isDetail = new WordDetail(Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                Integer.parseInt(cursor.getString(9)),
                                1);
                        // Adding to list
                        wordList.add(isDetail);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            if (language.equals("CZ") || language.equals("")) {
                selectQuery = "SELECT * FROM dictionary WHERE (cesky = ?" +
                        ")" + " ORDER BY level, poradi LIMIT " + String.valueOf(count);
                cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(findWord)});
                if (cursor.moveToFirst()) {
                    do {
                        isDetail = new WordDetail(Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                Integer.parseInt(cursor.getString(9)),
                                1);
                        // Adding to list
                        wordList.add(isDetail);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getFindSlovickaLower: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getFindSlovickaLower: " + e.getMessage());
        }
        return wordList;
    }

    // Finds the word as a whole word (separated by spaces or slashes, or before ?, ! or .)
    public List<WordDetail> findEntriesIgnoreCase(int count, String findWord, String language) {
        List<WordDetail> wordList = new ArrayList<WordDetail>();
        WordDetail isDetail;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            String selectQuery;
            Cursor cursor;
            if (language.equals("EN") || language.equals("")) {
                // English input is lowercased with the English locale, and Czech input with the
                // device locale. SQLite LOWER folds only ASCII letters, so a stored capital
                // outside ASCII does not match a lowercased pattern.
                String findLower = findWord.toLowerCase(Locale.ENGLISH);
                selectQuery = "SELECT * FROM dictionary WHERE " +
                        "(LOWER(anglicky) = ?" +
                        " OR LOWER(anglicky) LIKE ?" +
                        " OR LOWER(anglicky) LIKE ?" +
                        " OR LOWER(anglicky) LIKE ?" +
                        " OR LOWER(anglicky) LIKE ?" +
                        " OR LOWER(anglicky) LIKE ?" +
                        " OR LOWER(anglicky) LIKE ?" +
                        " OR LOWER(anglicky) LIKE ?" +
                        " OR LOWER(anglicky) LIKE ?" +
                        " OR LOWER(anglicky) LIKE ?)" +
                        " ORDER BY level, poradi LIMIT " + String.valueOf(count);
                // For "run" the ten patterns match "run", "to run", "run away", "to run away",
                // "walk/run", "run/ran", "a/run/b", and sentences ending " run?", " run!" or "
                // run.". They do not match "run," or "running". A "%" or "_" inside findWord acts
                // as a wildcard.
                cursor = database.rawQuery(selectQuery, new String[]{
                        findLower,
                        "% " + findLower,
                        findLower + " %",
                        "% " + findLower + " %",
                        "%/" + findLower,
                        findLower + "/%",
                        "%/" + findLower + "/%",
                        "% " + findLower + "?",
                        "% " + findLower + "!",
                        "% " + findLower + "."});
                if (cursor.moveToFirst()) {
                    do {
                        isDetail = new WordDetail(Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                Integer.parseInt(cursor.getString(9)),
                                1);
                        // Adding to list
                        wordList.add(isDetail);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            if (language.equals("CZ") || language.equals("")) {
                // The Czech side uses the same ten word-boundary patterns. Only the lowercasing
                // differs, as it follows the device locale.
                String findLower = findWord.toLowerCase(Locale.getDefault());
                selectQuery = "SELECT * FROM dictionary WHERE " +
                        "(LOWER(cesky) = ?" +
                        " OR LOWER(cesky) LIKE ?" +
                        " OR LOWER(cesky) LIKE ?" +
                        " OR LOWER(cesky) LIKE ?" +
                        " OR LOWER(cesky) LIKE ?" +
                        " OR LOWER(cesky) LIKE ?" +
                        " OR LOWER(cesky) LIKE ?" +
                        " OR LOWER(cesky) LIKE ?" +
                        " OR LOWER(cesky) LIKE ?" +
                        " OR LOWER(cesky) LIKE ?)" +
                        " ORDER BY level, poradi LIMIT " + String.valueOf(count);
                cursor = database.rawQuery(selectQuery, new String[]{
                        findLower,
                        "% " + findLower,
                        findLower + " %",
                        "% " + findLower + " %",
                        "%/" + findLower,
                        findLower + "/%",
                        "%/" + findLower + "/%",
                        "% " + findLower + "?",
                        "% " + findLower + "!",
                        "% " + findLower + "."});
                if (cursor.moveToFirst()) {
                    do {
                        isDetail = new WordDetail(Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                Integer.parseInt(cursor.getString(9)),
                                1);
                        // Adding to list
                        wordList.add(isDetail);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getFindSlovickaLower: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getFindSlovickaLower: " + e.getMessage());
        }
        return wordList;
    }

    /**
     * findWord is used as the LIKE pattern itself, so callers supply any "%" or "_" wildcards. For
     * example, "hou%" finds words that start with "hou". Unlike the other finders, results sort
     * only by poradi, not by level.
     */
    public List<WordDetail> findEntriesLike(int count, String findWord, String language) {
        List<WordDetail> wordList = new ArrayList<WordDetail>();
        WordDetail isDetail;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            String selectQuery;
            Cursor cursor;
            if (language.equals("EN") || language.equals("")) {
                selectQuery = "SELECT * FROM dictionary WHERE LOWER(anglicky) LIKE ?" +
                        " ORDER BY poradi LIMIT " + String.valueOf(count);
                cursor = database.rawQuery(selectQuery, new String[]{findWord.toLowerCase(Locale.ENGLISH)});
                if (cursor.moveToFirst()) {
                    do {
                        isDetail = new WordDetail(Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                Integer.parseInt(cursor.getString(9)),
                                1);
                        // Adding to list
                        wordList.add(isDetail);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            if (language.equals("CZ") || language.equals("")) {
                selectQuery = "SELECT * FROM dictionary WHERE" +
                        " LOWER(cesky) LIKE ?" +
                    " ORDER BY poradi LIMIT " + String.valueOf(count);
                cursor = database.rawQuery(selectQuery, new String[]{findWord.toLowerCase(Locale.getDefault())});
                if (cursor.moveToFirst()) {
                    do {
                        isDetail = new WordDetail(Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                Integer.parseInt(cursor.getString(9)),
                                1);
                        // Adding to list
                        wordList.add(isDetail);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getFindSlovickoLikeLower: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getFindSlovickoLikeLower: " + e.getMessage());
        }
        return wordList;
    }

    public RecordEntry getEntryById(int id) {
        RecordEntry isDetail = null;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Lists the ten columns explicitly, so the positions read below match SELECT * even
            // though finda and findc are left out.
            Cursor cursor = database.query("dictionary",
                    new String[]{"id", "anglicky", "vyslovnostUK", "vyslovnostUS", "cesky", "druh", "level", "popis",
                            "poradi", "aktiv"}, "id=?", new String[]{String.valueOf(id)}, null, null, null, null);
            // Returns null when no row has the id and also when the read throws, since isDetail
            // starts as null.
            if (cursor != null && cursor.moveToFirst()) {
                isDetail = new RecordEntry(Integer.parseInt(cursor.getString(0)),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        Integer.parseInt(cursor.getString(8)),
                        Integer.parseInt(cursor.getString(9)));
            } else {
                isDetail = null;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getFullSlovicko: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getFullSlovicko: " + e.getMessage());
        }
        return isDetail;
    }

    // Returns all entries that share word and meaning with another entry
    public List<WordDetail> findDuplicates() {
        List<WordDetail> wordList = new ArrayList<WordDetail>();
        List<WordDetail> duplicateList = new ArrayList<WordDetail>();
        WordDetail isDetail;
        try{
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // GROUP BY with HAVING yields one row for each anglicky and cesky pair stored more
            // than once. SQLite allows SELECT * here and fills the other columns from one row of
            // the group. Only that row's word and meaning are used afterwards.
            String selectQuery = "SELECT * FROM dictionary GROUP BY anglicky, cesky HAVING COUNT (*) > 1";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    isDetail = new WordDetail(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            Integer.parseInt(cursor.getString(9)),
                            1);
                    // Adding to list
                    wordList.add(isDetail);
                } while (cursor.moveToNext());
            }
            cursor.close();

            if(wordList.size() > 0) {
                for (int j = 0; j < wordList.size(); j++) {
                    // Fetches every row of each duplicated pair again. A pair stored three times
                    // therefore adds three entries, so each duplicate row appears in the result.
                    String selectQueryFind = "SELECT * FROM dictionary WHERE anglicky = ?" +
                            " AND cesky = ?";
                    Cursor cursor2 = database.rawQuery(selectQueryFind, new String[]{
                            String.valueOf(wordList.get(j).getWord()),
                            String.valueOf(wordList.get(j).getMeaning())});
                    if (cursor2.moveToFirst()) {
                        do {
                            isDetail = new WordDetail(Integer.parseInt(cursor2.getString(0)),
                                    cursor2.getString(1),
                                    cursor2.getString(2),
                                    cursor2.getString(3),
                                    cursor2.getString(4),
                                    cursor2.getString(5),
                                    cursor2.getString(6),
                                    cursor2.getString(7),
                                    Integer.parseInt(cursor2.getString(8)),
                                    0,
                                    0,
                                    0,
                                    0,
                                    0,
                                    0,
                                    Integer.parseInt(cursor2.getString(9)),
                                    1);
                            // Adding to list
                            duplicateList.add(isDetail);
                        } while (cursor2.moveToNext());
                    }
                    cursor2.close();
                }
            }
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dic getFindSlovickaDuplicity: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dic getFindSlovickaDuplicity: " + e.getMessage());
        }
        return duplicateList;
    }

    public List<WordDetail> syncIrregularVerbs() {
        List<WordDetail> wordList = new ArrayList<WordDetail>();
        ArrayList<RecordEntry> entriesProcess = new ArrayList<>();
        try{
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Outer rows have a cesky that is a "[nepr.] " slash list and a druh exactly equal to
            // "v: [I]". The literal is built by concatenation but has no placeholders.
            String selectQuery = "SELECT * FROM dictionary" +
                    " WHERE LOWER(cesky) LIKE '[nepr.] %/%/%'" +
                    " AND druh ='" + "v: " + "[I]" + "'" +
                    " ORDER BY poradi";
            Cursor cursor = database.rawQuery(selectQuery, null);
            RecordEntry isDetail;
            WordDetail isDetailAdd;
            if (cursor.moveToFirst()) {
                do {
                    String selectQueryFind = "SELECT * FROM dictionary" +
                            " WHERE LOWER(cesky) LIKE '[pr.] %/%/%'" +
                            " AND anglicky =?";
                    Cursor cursor2 = database.rawQuery(selectQueryFind, new String[]{String.valueOf(cursor.getString(1))});
                    // The body runs only when no "[pr.] " row shares this anglicky. When
                    // moveToFirst is false, the do block still runs once, and moveToNext on the
                    // empty cursor then returns false. Each outer row therefore passes through the
                    // body at most once.
                    if (!cursor2.moveToFirst()) {
                        do {
                            // Candidates share the anglicky and have a druh starting with "v:".
                            // The query leaves out druh beginning "v: [I]", "v: [PP]" or "v:
                            // [PT]", and cesky starting with the "[trp. příč.]" or "[min. čas]"
                            // tags.
                            String selectQueryFind2 = "SELECT * FROM dictionary" +
                                    " WHERE anglicky =?" +
                                    " AND cesky NOT LIKE '[trp. příč.]%'" +
                                    " AND cesky NOT LIKE '[min. čas]%'" +
                                    " AND druh NOT LIKE 'v: [I]%'" +
                                    " AND druh NOT LIKE 'v: [PP]%'" +
                                    " AND druh NOT LIKE 'v: [PT]%'" +
                                    " AND druh LIKE 'v:%'";
                            Cursor cursor3 = database.rawQuery(selectQueryFind2, new String[]{String.valueOf(cursor.getString(1))});
                            if (cursor3.moveToFirst()) {
                                do {
                                    // Keeps a candidate only when the outer cesky contains
                                    // "[nepr.] " followed by the candidate's own anglicky and a
                                    // slash. For example, an outer cesky of "[nepr.] go/went/gone"
                                    // accepts a candidate whose anglicky is "go".
                                    if (cursor.getString(4).contains("[nepr.] " + cursor3.getString(1) + "/")) {
                                        // The returned copy has druh forced to "v: [I]". Every
                                        // other field is copied from the candidate row.
                                        isDetailAdd = new WordDetail(
                                                Integer.parseInt(cursor3.getString(0)),
                                                cursor3.getString(1),
                                                cursor3.getString(2),
                                                cursor3.getString(3),
                                                cursor3.getString(4),
                                                "v: [I]",
                                                cursor3.getString(6),
                                                cursor3.getString(7),
                                                Integer.parseInt(cursor3.getString(8)),
                                                0,
                                                0,
                                                0,
                                                0,
                                                0,
                                                0,
                                                Integer.parseInt(cursor3.getString(9)),
                                                1);
                                        // Adding to list
                                        wordList.add(isDetailAdd);

                                        // The queued entry keeps the candidate's anglicky and
                                        // cesky, so saveEntries finds that same row. It then
                                        // writes the new druh plus the search keys.
                                        isDetail = new RecordEntry(Integer.parseInt(cursor3.getString(0)),
                                                cursor3.getString(1),
                                                cursor3.getString(2),
                                                cursor3.getString(3),
                                                cursor3.getString(4),
                                                "v: [I]",
                                                cursor3.getString(6),
                                                cursor3.getString(7),
                                                Integer.parseInt(cursor3.getString(8)),
                                                Integer.parseInt(cursor3.getString(9)));
                                        // Adding to list
                                        entriesProcess.add(isDetail);
                                    }
                                } while (cursor3.moveToNext());
                            }
                            cursor3.close();
                        } while (cursor2.moveToNext());
                    }
                    cursor2.close();
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch(Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getIrregular: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getIrregular: " + e.getMessage());
        }
        // Saving happens after the cursors are handled, and also after an exception partway
        // through. Rows collected before the error are still written.
        if(entriesProcess.size() > 0) {
            saveEntries(entriesProcess);
        }
        return wordList;
    }

    public List<WordDetail> syncPrefixedVerbs() {
        List<WordDetail> wordList = new ArrayList<WordDetail>();
        ArrayList<RecordEntry> entriesProcess = new ArrayList<>();
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Outer rows have a druh starting "v: [I" and aktiv 0 or above, and a cesky without
            // two slashes. Rows with a negative aktiv are skipped.
            String selectQuery = "SELECT * FROM dictionary" +
                    " WHERE druh LIKE 'v: [I%'" +
                    " AND aktiv >= 0"+
                    " AND cesky NOT LIKE '%/%/%'" +
                    " ORDER BY poradi";
            Cursor cursor = database.rawQuery(selectQuery, null);
            RecordEntry isDetail;
            WordDetail isDetailAdd;
            if (cursor.moveToFirst()) {
                do {
                    // The partner row shares the anglicky, has druh exactly "v: [I]", and has a
                    // "[nepr.] " slash list in cesky.
                    String selectQueryFind = "SELECT * FROM dictionary" +
                            " WHERE druh ='v: [I]'" +
                            " AND anglicky =?" +
                            " AND cesky LIKE '[nepr.] %/%/%'";
                    Cursor cursor2 = database.rawQuery(selectQueryFind, new String[]{String.valueOf(cursor.getString(1))});
                    if (cursor2.moveToFirst()) {
                        do {
                            // Queues an entry whose word is the partner's slash list without the
                            // "[nepr.] " tag, with the outer row's cesky and aktiv 0. For example,
                            // outer "go" with cesky X and partner "[nepr.] go/went/gone" gives the
                            // word "go/went/gone" with meaning X. saveEntries then updates or
                            // inserts that row and ignores the id passed here.
                            isDetail = new RecordEntry(Integer.parseInt(cursor.getString(0)),
                                    cursor2.getString(4).replace("[nepr.] ", ""),
                                    "",
                                    "",
                                    cursor.getString(4),
                                    cursor.getString(5),
                                    cursor.getString(6),
                                    cursor.getString(7),
                                    Integer.parseInt(cursor.getString(8)),
                                    0);
                            // Adding to list
                            entriesProcess.add(isDetail);
                            // Only for an active outer row, a second entry is queued with " (nepr.
                            // slo.)" added to cesky and poradi raised by 200. It keeps the outer
                            // aktiv, so it stays visible. A source at 1300010 gives 1300210.
                            if (Integer.parseInt(cursor.getString(9)) >= 1) {
                                boolean ok = false;
                                // Checks only entries already returned in this run, so each slash
                                // word yields at most one returned WordDetail and one second
                                // queued entry per call.
                                for (int j = 0; j < wordList.size(); j++) {
                                    if (wordList.get(j).getWord().equals(cursor2.getString(4).replace("[nepr.] ", ""))
                                    ) {
                                        ok = true;
                                        break;
                                    }
                                }
                                if (!ok) {
                                    isDetailAdd = new WordDetail(Integer.parseInt(cursor.getString(0)),
                                            cursor2.getString(4).replace("[nepr.] ", ""),
                                            "",
                                            "",
                                                cursor.getString(4) + " (nepr. slo.)",
                                            cursor.getString(5),
                                            cursor.getString(6),
                                            cursor.getString(7),
                                            Integer.parseInt(cursor.getString(8)) + 200,
                                            0,
                                            0,
                                            0,
                                            0,
                                            0,
                                            0,
                                            Integer.parseInt(cursor.getString(9)),
                                            1);
                                    // Adding to list
                                    wordList.add(isDetailAdd);

                                    isDetail = new RecordEntry(Integer.parseInt(cursor.getString(0)),
                                            cursor2.getString(4).replace("[nepr.] ", ""),
                                            "",
                                            "",
                                            cursor.getString(4) + " (nepr. slo.)",
                                            cursor.getString(5),
                                            cursor.getString(6),
                                            cursor.getString(7),
                                            Integer.parseInt(cursor.getString(8)) + 200,
                                            Integer.parseInt(cursor.getString(9)));
                                    // Adding to list
                                    entriesProcess.add(isDetail);
                                }
                            }
                        } while (cursor2.moveToNext());
                    }
                    cursor2.close();
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch(Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getIrregular: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getIrregular: " + e.getMessage());
        }
        if(entriesProcess.size() > 0) {
            saveEntries(entriesProcess);
        }
        return wordList;
    }

    public List<WordDetail> getMinTenseEntries() {
        List<WordDetail> wordList = new ArrayList<WordDetail>();

        String selectQuery;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Outer rows are active, and their cesky starts with the "[min. čas] " tag followed by
            // a space. The text after the tag is taken as a word to look up.
            selectQuery = "SELECT * FROM dictionary WHERE" +
                    " cesky LIKE '[min. čas] %'" +
                    " AND aktiv >= 1" +
                    " ORDER BY poradi";
            Cursor cursor2 = database.rawQuery(selectQuery, null);
            WordDetail isDetail;
            if (cursor2.moveToFirst()) {
                do {
                    String selectQuery2 = "SELECT * FROM dictionary" +
                            " WHERE anglicky =?" +
                            " AND aktiv >= 1" +
                            " ORDER BY poradi";
                    // replace removes every occurrence of the tag. The rest must equal an active
                    // row's anglicky exactly, and the rows come back in poradi order.
                    Cursor cursor = database.rawQuery(selectQuery2, new String[]{cursor2.getString(4).replace("[min. čas] ", "")});
                    if (cursor.moveToFirst()) {
                        // Compares only with the lowest-poradi match and keeps the tagged row when
                        // its poradi is not larger. For example, 1100005 against 1100010 is kept,
                        // while 1100020 against 1100010 is dropped.
                        if (Integer.parseInt(cursor2.getString(8)) <= Integer.parseInt(cursor.getString(8))) {
                            // Adding to list
                            isDetail = new WordDetail(Integer.parseInt(cursor2.getString(0)),
                                    cursor2.getString(1),
                                    cursor2.getString(2),
                                    cursor2.getString(3),
                                    cursor2.getString(4),
                                    cursor2.getString(5),
                                    cursor2.getString(6),
                                    cursor2.getString(7),
                                    Integer.parseInt(cursor2.getString(8)),
                                    0,
                                    0,
                                    0,
                                    0,
                                    0,
                                    0,
                                    Integer.parseInt(cursor2.getString(9)),
                                    1);
                            wordList.add(isDetail);
                        }
                    }
                    // The inner cursor is closed on every pass, whether or not it matched, before
                    // the outer cursor moves on.
                    cursor.close();
                } while(cursor2.moveToNext());
            }
            cursor2.close();
        }
        catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getIrregular: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getIrregular: " + e.getMessage());
        }
        return wordList;
    }

    public List<WordDetail> getMirroredEntries() {
        List<WordDetail> wordList = new ArrayList<WordDetail>();
        ArrayList<RecordEntry> entriesProcess = new ArrayList<>();
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Visits every active row in poradi order as a possible source for a mirrored inactive
            // row.
            String selectQuery = "SELECT * FROM dictionary WHERE aktiv >= 1 ORDER BY poradi";
            Cursor cursor = database.rawQuery(selectQuery, null);
            RecordEntry isDetail;
            WordDetail isDetailAdd;
            if (cursor.moveToFirst()) {
                do {
                    // Looks for rows with the same anglicky and level whose cesky carries neither
                    // the "[nepr.] " nor the "[pr.] " tag. Only the lowest-poradi row is
                    // inspected, and that row can be the active source row itself, in which case
                    // nothing happens.
                    String selectQueryFind = "SELECT * FROM dictionary WHERE" +
                            " anglicky =?" +
                            " AND level =?" +
                            " AND cesky NOT LIKE '[nepr.] %'" +
                            " AND cesky NOT LIKE '[pr.] %'" +
                            " ORDER BY poradi";
                    Cursor cursor2 = database.rawQuery(selectQueryFind, new String[]{
                            String.valueOf(cursor.getString(1)), String.valueOf(cursor.getString(6))});
                    if (cursor2.moveToFirst()) {
                        // Acts only when that first row has aktiv exactly 0. The active source row
                        // is then returned, and the inactive row is queued with a new poradi.
                        if (Integer.parseInt(cursor2.getString(9)) == 0) {
                            isDetailAdd = new WordDetail(Integer.parseInt(cursor.getString(0)),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(4),
                                    cursor.getString(5),
                                    cursor.getString(6),
                                    cursor.getString(7),
                                    Integer.parseInt(cursor.getString(8)),
                                    0,
                                    0,
                                    0,
                                    0,
                                    0,
                                    0,
                                    Integer.parseInt(cursor.getString(9)),
                                    1);
                            wordList.add(isDetailAdd);
                            // the inactive entry is placed right after the active one
                            isDetail = new RecordEntry(Integer.parseInt(cursor2.getString(0)),
                                    cursor2.getString(1),
                                    cursor2.getString(2),
                                    cursor2.getString(3),
                                    cursor2.getString(4),
                                    cursor2.getString(5),
                                    cursor2.getString(6),
                                    cursor2.getString(7),
                                    Integer.parseInt(cursor.getString(8)) + 1,
                                    Integer.parseInt(cursor2.getString(9)));

                            entriesProcess.add(isDetail);
                        }
                    }
                    cursor2.close();
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch(Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getIrregular: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getIrregular: " + e.getMessage());
        }
        if(entriesProcess.size() > 0) {
            saveEntries(entriesProcess);
        }
        return wordList;
    }

    /**
     * Returns every row with aktiv 1 or above in poradi order, with no filter on level or text.
     */
    public List<WordDetail> getActiveEntries() {
        List<WordDetail> wordList = new ArrayList<WordDetail>();
        WordDetail isDetail;
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            String selectQuery = "SELECT * FROM dictionary WHERE aktiv >= 1 ORDER BY poradi";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    isDetail = new WordDetail(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            Integer.parseInt(cursor.getString(9)),
                            1);
                    wordList.add(isDetail);
                } while(cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            AppUtils.logDebug("Exception ERROR Dict - getIrregular: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dict - getIrregular: " + e.getMessage());
        }
        return wordList;
    }

    // Fills the search keys of all entries
    public void populateSearchKeys() {
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Reads only id, anglicky and cesky, so positions 0 to 2 here differ from the SELECT *
            // layout used elsewhere.
            String selectQuery = "SELECT id, anglicky, cesky FROM dictionary";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    // Fills the search keys for every row, active or not. This is needed after the
                    // version 2 upgrade, which leaves both columns NULL. Each update commits on
                    // its own with no transaction.
                    values.put("finda", AppUtils.toSearchKey(cursor.getString(1)));
                    values.put("findc", AppUtils.toSearchKey(cursor.getString(2)));
                    // updating row
                    database.update("dictionary", values, "id=?",
                            new String[]{cursor.getString(0)});
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            AppUtils.logError("DatabaseVocabulary exception: " + e.getMessage());
            System.out.println("Exception ERROR createFindItems: " + e.getMessage());
        }
    }

    // Inserts the entry, or reactivates an inactive existing one, and returns the stored record
    public WordDetail insertEntryReturningRecord(RecordEntry entry) {
        // -1 means nothing was found or stored. Any value above -1 triggers the final read-back of
        // the row.
        long lastId = -1;
        ContentValues values = new ContentValues();
        WordDetail isNextDetail = null;
        try{
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // A null entry skips all queries, and the method returns null.
            if(entry != null) {
                String selectQueryFind = "SELECT * FROM dictionary WHERE anglicky = ? AND cesky = ? LIMIT 1";
                Cursor cursor = database.rawQuery(selectQueryFind, new String[]{
                        String.valueOf(entry.getWord()), String.valueOf(entry.getMeaning())});
                // With an existing word and meaning, its id becomes the result. The row is
                // rewritten only when it is inactive (aktiv 0 or below) and the entry asks for
                // aktiv 1 or above. Otherwise the stored row is returned unchanged, even if other
                // fields of entry differ.
                if (cursor.moveToFirst()) {
                    WordDetail isDetail;
                    isDetail = new WordDetail(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            Integer.parseInt(cursor.getString(9)),
                            1);
                    lastId = isDetail.getId();
                    if (isDetail.getStatus() <= 0 && entry.getStatus() >= 1) {
                        // Reactivation writes back the stored values and changes only aktiv. The
                        // search keys come from the entry, whose word and meaning equal the stored
                        // ones.
                        values.put("anglicky", isDetail.getWord());
                        values.put("vyslovnostUK", isDetail.getPhonetic());
                        values.put("vyslovnostUS", isDetail.getPhoneticAlt());
                        values.put("cesky", isDetail.getMeaning());
                        values.put("druh", isDetail.getWordType());
                        values.put("level", isDetail.getLevel());
                        values.put("popis", isDetail.getNote());
                        values.put("poradi", isDetail.getOrder());
                        values.put("aktiv", entry.getStatus());
                        values.put("finda", AppUtils.toSearchKey(entry.getWord()));
                        values.put("findc", AppUtils.toSearchKey(entry.getMeaning()));

                        // updating row
                        database.update("dictionary", values, "id=?", new String[]{String.valueOf(isDetail.getId())});
                    }

                } else {

                    // A new row copies vyslovnostUK and vyslovnostUS from the lowest-poradi row
                    // with the same anglicky. Any phonetics in the entry are ignored, and both
                    // stay "" when no such row exists.
                    String selectQueryFindID = "SELECT vyslovnostUK FROM dictionary WHERE " +
                            "anglicky = ?" +
                            " ORDER BY poradi LIMIT 1";
                    Cursor cursorUK = database.rawQuery(selectQueryFindID, new String[]{String.valueOf(entry.getWord())});
                    String phoneticUK = "";
                    if (cursorUK.moveToFirst()) {
                        phoneticUK = cursorUK.getString(0);
                    }
                    cursorUK.close();
                    selectQueryFindID = "SELECT vyslovnostUS FROM dictionary WHERE " +
                            "anglicky = ?" +
                            " ORDER BY poradi LIMIT 1";
                    Cursor cursorUS = database.rawQuery(selectQueryFindID, new String[]{String.valueOf(entry.getWord())});
                    String phoneticUS = "";
                    if (cursorUS.moveToFirst()) {
                        phoneticUS = cursorUS.getString(0);
                    }
                    cursorUS.close();
                    // The new poradi is one above the highest poradi in the same level. For
                    // example, a B1 maximum of 1300042 gives 1300043. With no row of that level,
                    // order stays 0 and becomes 1.
                    selectQueryFindID = "SELECT poradi FROM dictionary WHERE " +
                            "level = ?" +
                            " ORDER BY poradi DESC LIMIT 1";
                    // The first lookup cursor is closed before the variable is reused for the
                    // poradi query. This keeps the single cursor.close after the branch valid for
                    // both paths.
                    cursor.close();
                    cursor = database.rawQuery(selectQueryFindID, new String[]{String.valueOf(entry.getLevel())});
                    int order = 0;
                    if (cursor.moveToFirst()) {
                        order = Integer.parseInt(cursor.getString(0));
                    }
                    order = order + 1;

                    values.put("anglicky", entry.getWord());
                    values.put("vyslovnostUK", phoneticUK);
                    values.put("vyslovnostUS", phoneticUS);
                    values.put("cesky", entry.getMeaning());
                    values.put("druh", entry.getWordType());
                    values.put("level", entry.getLevel());
                    values.put("popis", entry.getNote());
                    values.put("poradi", order);
                    values.put("aktiv", entry.getStatus());
                    values.put("finda", AppUtils.toSearchKey(entry.getWord()));
                    values.put("findc", AppUtils.toSearchKey(entry.getMeaning()));

                    // Inserting row and getting last inserted ID
                    lastId = database.insert("dictionary", null, values);
                }
                if (lastId > -1) {
                    cursor.close();
                    // Reads the row back by id, so the returned WordDetail shows the stored
                    // values, including the copied phonetics and the computed poradi.
                    cursor = database.rawQuery("SELECT * FROM dictionary WHERE id = " + lastId, null);
                    if (cursor.moveToFirst()) {
                        isNextDetail = new WordDetail(Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                Integer.parseInt(cursor.getString(9)),
                                1);
                    } else {
                        AppUtils.logDebug("Exception ERROR Dic createNextSlovickoReturnFS: no record");
                        AppUtils.logError("Exception ERROR Dic createNextSlovickoReturnFS: no record");
                    }
                }
                cursor.close();
            }
        } catch(Exception e) {
            AppUtils.logDebug("Exception ERROR Dic createNextSlovickoReturnFS: " + e.getMessage());
            AppUtils.logError("Exception ERROR Dic createNextSlovickoReturnFS: " + e.getMessage());
        }
        AppUtils.logDebug("createNextSlovickoReturnFS finish ID:" + lastId);
        return isNextDetail;
    }

    // Indexes on the search keys for fast lookup
    public void createSearchIndexes() {
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            // IF NOT EXISTS makes repeated calls do nothing. The indexes cover the finda and findc
            // columns that searchByEnglish and searchByCzech filter and sort on.
            String createIndex = "CREATE INDEX IF NOT EXISTS " + "indexEN" + " ON " + "dictionary" +
                    " (" + "finda" + ")";

            database.execSQL(createIndex);

            createIndex = "CREATE INDEX IF NOT EXISTS " + "indexCZ" + " ON " + "dictionary" +
                    " (" + "findc" + ")";

            database.execSQL(createIndex);
        }
        catch (Exception e) {
            AppUtils.logError("createIndex exception: " + e.getMessage());
            System.out.println("createIndex ERROR: " + e.getMessage());
        }
    }

    /**
     * Removes both search-key indexes. IF EXISTS keeps the call silent when they are absent, and
     * the searches still work afterwards by scanning the table.
     */
    public void dropSearchIndexes() {
        try {
            if (database == null  ||  !database.isOpen()) {
                database = getWritableDatabase();
            }
            String dropIndex = "DROP INDEX IF EXISTS " + "indexCZ";
            database.execSQL(dropIndex);

            dropIndex = "DROP INDEX IF EXISTS " + "indexEN";
            database.execSQL(dropIndex);
        }
        catch (Exception e) {
            AppUtils.logError("dropIndex exception: " + e.getMessage());
            System.out.println("dropIndex ERROR: " + e.getMessage());
        }
    }

    // Prefix search from three characters on, exact search for shorter input or input ending with a space
    public ArrayList<FastEntry> searchByEnglish(String vyhledej) {
        ArrayList<FastEntry> wordlist = new ArrayList<FastEntry>();
        try{
            if (database == null  ||  !database.isOpen()){
                database = getWritableDatabase();
            }
            // Empty input returns an empty list without querying. A null input throws in equals,
            // and the catch also returns an empty list.
            if (vyhledej.equals("")) {
                return wordlist;
            }
            Cursor cursor;
            // Input of three or more characters that does not end in a space gets a prefix search,
            // so "hou" becomes "hou%". Shorter input, or input ending in a space such as "house ",
            // is trimmed and compared exactly. vyhledej is not passed through toSearchKey, so it
            // matches only when it is already in the form stored in finda.
            if(vyhledej.length() >= 3 && !vyhledej.endsWith(" ")) {
                String selectQuery = "SELECT anglicky, cesky, vyslovnostUK, vyslovnostUS FROM dictionary WHERE " +
                        "finda LIKE ?" +
                        " ORDER BY finda, poradi";
                cursor = database.rawQuery(selectQuery, new String[]{vyhledej + "%"});
                if (cursor.moveToFirst()) {
                    do{
                        // The fourth field joins the two phonetics as "[UK][US]" and removes empty
                        // bracket pairs. A UK value with an empty US gives "[UK]", two empty
                        // values give "", and a NULL column becomes the literal text "[null]".
                        wordlist.add (new FastEntry(
                                cursor.getString(0),
                                cursor.getString(1),
                                AppUtils.toSearchKey(cursor.getString(0)),
                                ("[" + cursor.getString(2) + "][" + cursor.getString(3) + "]").replace("[]", "")));
                    } while(cursor.moveToNext());
                }
            } else {
                String selectQuery = "SELECT anglicky, cesky, vyslovnostUK, vyslovnostUS FROM dictionary WHERE " +
                        "finda = ?" +
                        " ORDER BY finda, poradi";
                cursor = database.rawQuery(selectQuery, new String[]{vyhledej.trim()});
                if (cursor.moveToFirst()) {
                    do{
                        wordlist.add (new FastEntry(
                                cursor.getString(0),
                                cursor.getString(1),
                                AppUtils.toSearchKey(cursor.getString(0)),
                                ("[" + cursor.getString(2) + "][" + cursor.getString(3) + "]").replace("[]", "")));
                    } while(cursor.moveToNext());
                }
            }
            cursor.close();
            return wordlist;
        }
        catch (Exception e) {
            System.out.println("DatabaseVocabulary class: ");
            e.printStackTrace();
            return wordlist;
        }
    }

    public ArrayList<FastEntry> searchByCzech(String vyhledej) {
        ArrayList<FastEntry> wordlist = new ArrayList<FastEntry>();
        try{
            if (database == null  ||  !database.isOpen()){
                database = getWritableDatabase();
            }
            if (vyhledej.equals("")) {
                return wordlist;
            }
            Cursor cursor;
            // Uses the same length and trailing-space rule as searchByEnglish, but on findc.
            if(vyhledej.length() >= 3 && !vyhledej.endsWith(" ")) {
                String selectQuery = "SELECT anglicky, cesky FROM dictionary WHERE" +
                        " findc LIKE ?" +
                        " ORDER BY findc, poradi";
                cursor = database.rawQuery(selectQuery, new String[]{vyhledej + "%"});
                if (cursor.moveToFirst()) {
                    do{
                        // The order is swapped compared with searchByEnglish: cesky comes first,
                        // anglicky second, and the key is built from cesky. The phonetics field is
                        // always empty.
                        wordlist.add (new FastEntry(
                                cursor.getString(1),
                                cursor.getString(0),
                                AppUtils.toSearchKey(cursor.getString(1)),
                                ""));
                    } while(cursor.moveToNext());
                }
            } else {
                String selectQuery = "SELECT anglicky, cesky FROM dictionary WHERE " +
                        "findc = ?" +
                        " ORDER BY findc, poradi";
                cursor = database.rawQuery(selectQuery, new String[]{vyhledej.trim()});
                if (cursor.moveToFirst()) {
                    do{
                        wordlist.add (new FastEntry(
                                cursor.getString(1),
                                cursor.getString(0),
                                AppUtils.toSearchKey(cursor.getString(1)),
                                ""));
                    } while(cursor.moveToNext());
                }
            }
            cursor.close();
            return wordlist;
        }
        catch (Exception e) {
            System.out.println("DatabaseVocabulary class: ");
            e.printStackTrace();
            return wordlist;
        }
    }
}
