/*
 * Keeps a vocabulary in SQLite, in two tables: slovicka has one row per word with its word and
 * meaning text, level, note, sort order, review marks and times and an aktiv status, and lessons
 * links word ids to named lessons in folders with a numeric type. Each data method opens the
 * database from the helper, runs its statements, turns rows into WordRecord or DbRecord objects by
 * column index where needed, and closes the database before it returns, so no connection is kept
 * between calls. Several methods catch any exception, log it and return what was built so far or a
 * default value. onCreate builds the schema and onUpgrade brings an older file to version 2.
 */
package jalbenex.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.model.WordRecord;
import app.model.WordSummary;

class VocabularyDatabase2 extends SQLiteOpenHelper {
    public VocabularyDatabase2(Context context) {
        // The file is named vocabulary2; DATABASE_VERSION decides whether SQLiteOpenHelper calls
        // onCreate or onUpgrade on first open.
        super(context, "vocabulary2", null, DATABASE_VERSION);
    }


    public void deleteInactiveWords() {

        SQLiteDatabase db = getWritableDatabase();
        try {


            // Type 3 lesson links go first, so words linked only by them count as unlinked in the
            // next two deletes.
            db.execSQL("DELETE FROM lessons WHERE typ = 3");

            // Unlinked words with aktiv 0 or 1 are removed; words with aktiv 2 are kept even when
            // no lesson refers to them.
            db.execSQL("DELETE FROM slovicka WHERE aktiv == 0 AND NOT EXISTS(SELECT NULL FROM lessons WHERE slovicka.id = lessons.idslovicka)");
            db.execSQL("DELETE FROM slovicka WHERE aktiv == 1 AND NOT EXISTS(SELECT NULL FROM lessons WHERE slovicka.id = lessons.idslovicka)");


        } catch  (Exception e) {
            AppUtils.logError( "Exception ERROR Voc2 keepOnlyActive: " + e.getMessage());
            AppUtils.logError( "Exception ERROR Voc2 keepOnlyActive: " + e.getMessage());

        } finally {
            if(db != null && db.isOpen()) {
                db.close();
            }

        }


    }

    /**
     * Runs without a try block, so a failing statement throws to the caller before close is
     * reached.
     */
    public void resetProgress() {

        SQLiteDatabase db = getWritableDatabase();

            // Status 2 goes back to 1 and every mark and review time in both directions is zeroed,
            // for all words.
            db.execSQL("UPDATE slovicka SET aktiv = 1 WHERE aktiv = 2");
            db.execSQL("UPDATE slovicka SET enmark = 0");
            db.execSQL("UPDATE slovicka SET enlastzk = 0");
            db.execSQL("UPDATE slovicka SET ennextzk = 0");
            db.execSQL("UPDATE slovicka SET czmark = 0");
            db.execSQL("UPDATE slovicka SET czlastzk = 0");
            db.execSQL("UPDATE slovicka SET cznextzk = 0");


        db.close();
    }

    public List<WordRecord> getAllFromUnit(WordSummary lockedLekce) {


        List<WordRecord> list = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        try {


            // Folder and name are bound as parameters, but the type is appended as a number. LIKE
            // without % or _ in the name acts as an equality match that ignores ASCII case.
            String selectALL = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE lessons.folder = ?"
                    + " AND lessons.nazev LIKE ?"
                    + " AND lessons.typ = " + lockedLekce.getType()

                    + " ORDER BY slovicka.poradi";
            Cursor cursor = db.rawQuery(selectALL, new String[]{
                    String.valueOf(lockedLekce.getFolder()), String.valueOf(lockedLekce.getName())});

            if (cursor.moveToFirst()) {
                do {
                    // SELECT * puts the slovicka columns before the lessons columns, so indexes 0
                    // to 15 are the word's columns from id to aktiv in table order; the finda and
                    // findc columns and the joined lesson columns are not read. A null in any
                    // parsed column throws NumberFormatException, which ends the loop and returns
                    // the words read before it.
                    WordRecord word = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)));
                    list.add(word);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            AppUtils.logError( "Exception ERROR Voc2 - getAllFromUnit: " + e.getMessage());
            AppUtils.logError( "Exception ERROR Voc2 - getAllFromUnit: " + e.getMessage());
        } finally {
            if(db != null && db.isOpen()) {
                db.close();
            }
            if(db.isOpen()) {
                db.close();
            }
        }
        return list;
    }

    public List<WordRecord> getAllWordsOrdered() {

        List<WordRecord> list = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        try {


            // Every word, whatever its aktiv value, in poradi order.
            String selectALL = "SELECT * FROM slovicka " +
                    " ORDER BY poradi" ;
            Cursor cursor = db.rawQuery(selectALL, null);

            if (cursor.moveToFirst()) {
                do {
                    WordRecord word = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)));
                    list.add(word);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            AppUtils.logError( "Exception ERROR Voc2: " + e.getMessage());
            AppUtils.logError( "Exception ERROR Voc2: " + e.getMessage());
        } finally {
            if(db != null && db.isOpen()) {
                db.close();
            }
            if(db.isOpen()) {
                db.close();
            }
        }
        return list;
    }


    public List<DbRecord> getAllLessons() {


        List<DbRecord> list = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase();
        try {

            // smaz duplikaty v lekcich
            String selectALL = "SELECT * FROM lessons" +
                    " WHERE typ = 1 GROUP BY folder, nazev, idslovicka HAVING COUNT (*) > 1";
            Cursor cursor = db.rawQuery(selectALL, null);
            if (cursor.moveToFirst()) {
                do {
                    // Columns 0 to 4 are id, folder, nazev, idslovicka and typ, in table order.
                    DbRecord lesson = new DbRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), Integer.parseInt(cursor.getString(3)),
                            Integer.parseInt(cursor.getString(4)));
                    list.add(lesson);
                } while (cursor.moveToNext());
            }

            cursor.close();

            for (int i = 0; i < list.size(); i++) {
                String delQ = "DELETE FROM lessons WHERE id = " + list.get(i).getId();
                db.execSQL(delQ);
            }


            cursor.close();

            // vytahni vsechny lekce
            list.clear();

            // Grouping by folder and name gives one row per type 1 lesson; HAVING COUNT > 0 holds
            // for every group. Each DbRecord is therefore one row picked from its lesson, not a
            // word list.
            selectALL = "SELECT * FROM lessons" +
                    " WHERE typ = 1 GROUP BY folder, nazev HAVING COUNT (*) > 0 ORDER BY folder, nazev";
            cursor = db.rawQuery(selectALL, null);

            if (cursor.moveToFirst()) {
                do {
                    DbRecord lesson = new DbRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), Integer.parseInt(cursor.getString(3)),
                            Integer.parseInt(cursor.getString(4)));
                    list.add(lesson);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            AppUtils.logError( "Exception ERROR Voc2 getVsechnyLekce: " + e.getMessage());
            AppUtils.logError( "Exception ERROR Voc2 getVsechnyLekce: " + e.getMessage());
        } finally {
            if(db != null && db.isOpen()) {
                db.close();
            }
            if(db.isOpen()) {
                db.close();
            }
        }

        return list;
    }

    public void dropAllTables() {

        SQLiteDatabase db = getWritableDatabase();

        // Both tables are dropped and onCreate rebuilds them empty with the current schema,
        // including finda and findc.
        db.execSQL("DROP TABLE IF EXISTS slovicka");
        db.execSQL("DROP TABLE IF EXISTS lessons");
        onCreate(db);

        db.close();

    }
    public void insertMissingWords(List<WordRecord> addBack) {

        SQLiteDatabase db = getReadableDatabase();

        try {

            for (int u = 0; u < addBack.size(); u++) {

                // Status above 1 is lowered to 1, so a restored word never comes back as 2; 0 and
                // negative values are kept.
                int tmpAktiv = addBack.get(u).getStatus();
                if(tmpAktiv > 1) {
                    tmpAktiv = 1;
                }

                // A word already present with the same word and meaning text is skipped. Two equal
                // records in addBack produce only one row, because the first insert is found by
                // the second lookup.
                Cursor vporadi = db.rawQuery("SELECT * FROM slovicka" +
                        " WHERE anglicky = ?"
                        + " AND"
                        + " cesky = ?", new String[]{
                        String.valueOf(addBack.get(u).getWord()), String.valueOf(addBack.get(u).getMeaning())});

                vporadi.moveToFirst();

                if (vporadi.getCount() == 0) {


                    ContentValues values = new ContentValues();
                    values.put("anglicky", addBack.get(u).getWord());
                    values.put("vyslovnostUK", addBack.get(u).getPhonetic());
                    values.put("vyslovnostUS", addBack.get(u).getPhoneticAlt());
                    values.put("cesky", addBack.get(u).getMeaning());
                    values.put("druh", addBack.get(u).getWordType());
                    values.put("level", addBack.get(u).getLevel());
                    values.put("popis", addBack.get(u).getNote());
                    values.put("poradi", addBack.get(u).getOrder());
                    // Review marks and times always start at zero; progress in the records is not
                    // carried over.
                    values.put("enmark", 0);
                    values.put("ennextzk", 0);
                    values.put("enlastzk", 0);
                    values.put("czmark", 0);
                    values.put("cznextzk", 0);
                    values.put("czlastzk", 0);
                    values.put("aktiv", tmpAktiv);

                    db.insert("slovicka", null, values);

                }

                vporadi.close();

            }

        } catch (Exception e) {
            AppUtils.logError( "Exception ERROR Voc: " + e.getMessage());
            AppUtils.logError( "Exception ERROR Voc: " + e.getMessage());
        } finally {
            if(db != null && db.isOpen()) {
                db.close();
            }
        }

    }
    public void cleanNonFreeEntries() {

        SQLiteDatabase db = getWritableDatabase();
        // Words whose note begins with [NON-FREE] are deleted first, and every remaining note is
        // blanked.
        db.execSQL("DELETE FROM slovicka WHERE popis LIKE '[NON-FREE]%'");
        db.execSQL("UPDATE slovicka SET popis = '' WHERE popis != ''");
        // All type 1 lesson links are removed, then links to words deleted above. The last
        // statement must run after the word delete to catch those links.
        db.execSQL("DELETE FROM lessons WHERE lessons.typ = 1");
        db.execSQL("DELETE FROM lessons WHERE NOT EXISTS(SELECT NULL FROM slovicka WHERE slovicka.id = lessons.idslovicka)");
        db.close();


    }

    public void dropIndexes() {

        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP INDEX IF EXISTS indexCZ");
        db.execSQL("DROP INDEX IF EXISTS indexEN");
        db.close();


    }

    // average level of all words
    public String computeOverallLevel() {

        List<WordRecord> list = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM slovicka ORDER BY poradi", null);
            if (cursor.moveToFirst()) {
                do {
                    WordRecord word = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)));
                    list.add(word);
                } while (cursor.moveToNext());
            }
            cursor.close();

            int levelSum = 0;
            int nbLevels = 0;

            for (int i = 0; i < list.size(); i++) {

                // Levels map to 1 (A1) through 6 (C2); any other value, including an empty one, is
                // left out of both the sum and the count.
                switch (list.get(i).getLevel()) {
                    case "A1":
                        levelSum += 1;
                        nbLevels += 1;
                        break;
                    case "A2":
                        levelSum += 2;
                        nbLevels += 1;
                        break;
                    case "B1":
                        levelSum += 3;
                        nbLevels += 1;
                        break;
                    case "B2":
                        levelSum += 4;
                        nbLevels += 1;
                        break;
                    case "C1":
                        levelSum += 5;
                        nbLevels += 1;
                        break;
                    case "C2":
                        levelSum += 6;
                        nbLevels += 1;
                        break;
                }

            }
            int realAverage = 0;
            if (nbLevels > 0) {
                // Integer division truncates. Example: A1, B2 and B2 give 9 / 3 = 3, so B1; A1 and
                // A2 give 3 / 2 = 1, so A1. With no recognised level the average stays 0 and NONE
                // is returned.
                realAverage = levelSum / nbLevels;
            }

            switch (realAverage) {
                case 1:
                    return "A1";

                case 2:
                    return "A2";

                case 3:
                    return "B1";

                case 4:
                    return "B2";

                case 5:
                    return "C1";

                case 6:
                    return "C2";

                default:
                    return "NONE";

            }

        } catch (Exception e) {
            AppUtils.logError( "Exception ERROR Voc2: " + e.getMessage());
            AppUtils.logError( "Exception ERROR Voc2: " + e.getMessage());
        } finally {
            if(db != null && db.isOpen()) {
                db.close();
            }
            if(db.isOpen()) {
                db.close();
            }
        }

        // Reached only after an exception, for example a null level in the switch, so callers get
        // an empty string rather than NONE.
        return "";
    }

    public int countWords() {

            int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {

            // If slovicka is missing it is created here without the finda and findc columns,
            // unlike onCreate, before the count runs.
            db.execSQL("CREATE TABLE IF NOT EXISTS slovicka (id INTEGER PRIMARY KEY AUTOINCREMENT,anglicky TEXT,vyslovnostUK TEXT,vyslovnostUS TEXT,cesky TEXT,druh TEXT,level TEXT,popis TEXT,poradi INTEGER,enmark INTEGER,ennextzk LONG,enlastzk LONG,czmark INTEGER,cznextzk LONG,czlastzk LONG,aktiv INTEGER)");


            String countQuery = "SELECT COUNT(*) FROM slovicka";
            Cursor cursor = db.rawQuery(countQuery, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();


        } catch (Exception e) {
            AppUtils.logError( "Exception ERROR Voc2: " + e.getMessage());
            AppUtils.logError( "Exception ERROR Voc2: " + e.getMessage());
        } finally {
            if(db != null && db.isOpen()) {
                db.close();
            }
            if(db.isOpen()) {
                db.close();
            }
        }

        // Stays 0 if the count query fails.
        return count;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        // Table and column names here are the ones every query above uses; finda and findc are
        // only created, never read or written in this class.
        database.execSQL("CREATE TABLE IF NOT EXISTS slovicka (id INTEGER PRIMARY KEY AUTOINCREMENT,anglicky TEXT,vyslovnostUK TEXT,vyslovnostUS TEXT,cesky TEXT,druh TEXT,level TEXT,popis TEXT,poradi INTEGER,enmark INTEGER,ennextzk LONG,enlastzk LONG,czmark INTEGER,cznextzk LONG,czlastzk LONG,aktiv INTEGER,finda TEXT,findc TEXT)");
        // typ defaults to 1, the type that getAllLessons and cleanNonFreeEntries act on.
        database.execSQL("CREATE TABLE IF NOT EXISTS lessons (id INTEGER PRIMARY KEY AUTOINCREMENT,folder TEXT,nazev TEXT,idslovicka INTEGER, typ INTEGER DEFAULT 1)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only an upgrade that ends at version 2 is handled; for any other pair of versions
        // nothing changes.
        if (newVersion > oldVersion && newVersion == 2) {
            try {
                if (database == null || !database.isOpen()) {
                    database = this.getWritableDatabase();
                }

                switch (newVersion) {
                    case 2:
                        // Adds the two columns that onCreate already includes, so an upgraded file
                        // matches a new one. An exception is logged and not thrown, so the helper
                        // still records the new version.
                        database.execSQL("ALTER TABLE slovicka ADD finda TEXT");
                        database.execSQL("ALTER TABLE slovicka ADD findc TEXT");
                        break;
                }
            } catch (Exception exception) {
                AppUtils.logError("DatabaseVocabulary onUpgrade exception: " + exception.getMessage());
                exception.printStackTrace();
            }
        }
    }

    /**
     * Raising this to 3 would call onUpgrade with newVersion 3, which the guard above ignores.
     */
    private static final int DATABASE_VERSION = 2;

}
