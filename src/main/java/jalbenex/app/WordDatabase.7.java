package jalbenex.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import jalbenex.app.LessonFilter;

/**
 * Helper for the slovicka and lessons tables. Each method opens the shared database field on first
 * use and reuses it while it stays open.
 */
class WordDatabase extends SQLiteOpenHelper {

    SQLiteDatabase database;    //database access point

    // Returns the word counts of one lesson, separated by ';': first per English mark
    // (> 9, 9 .. -4, < -4) plus the words with aktiv = 1, then the same for the Czech mark.
    public String getActiveWordStats(LessonFilter aFilter) {
        String lResult = "";
        Cursor lCursor;
        int lScore;

        try {
            // The connection is opened when it was never created or has been closed.
            // getWritableDatabase can create or upgrade the file through this helper, and it
            // throws if the database cannot be opened.
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            lScore = 0;

            // The first ? binds lessons.folder to getWord() and the second binds the LIKE pattern
            // to getPronunciation(). Because of LIKE, '%' and '_' in that value act as wildcards.
            // The typ value from getRank() is written into the SQL text rather than bound.
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark > 9 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            // COUNT(*) without GROUP BY always returns exactly one row, so moveToFirst succeeds
            // and lScore is overwritten. lScore is not reset between queries, so a query that
            // returned no row would repeat the previous count.
            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            // Every field, the last one included, ends with ';'. Java's String.split(";") drops
            // the trailing empty piece and yields 34 values.
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            // The buckets > 9, the exact values 9 down to -4, and < -4 give each integer mark
            // exactly one field. A NULL enmark matches none of them, so the 16 counts can add up
            // to less than the number of aktiv = 2 rows.
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = 9 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = 8 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = 7 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = 6 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = 5 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = 4 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = 3 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = 2 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = 1 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = 0 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";  //---------------------- nulovka

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = -1 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = -2 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = -3 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark = -4 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark < -4 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            // This counts aktiv = 1 rows whatever their marks are. The same query runs again at
            // the end of the Czech block, so the two aktiv = 1 fields come from identical SQL.
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();

            // The Czech block mirrors the English one field for field, with czmark in place of
            // enmark, starting at index 17.
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark > 9 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = 9 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = 8 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = 7 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = 6 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = 5 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = 4 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = 3 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = 2 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = 1 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = 0 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = -1 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";

            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = -2 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = -3 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark = -4 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.czmark < -4 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getRank(),
                    new String[]{String.valueOf(aFilter.getWord()), String.valueOf(aFilter.getPronunciation())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();

        } catch (Exception e) {
            // Any failure, including one while opening the database, ends the method here. The
            // fields appended so far are returned, so a caller can get fewer than 34 fields or an
            // empty string.
            System.out.println("Exception ERROR getPocetAktivSetVLekci: " + e.getMessage());
            System.out.println("Exception ERROR getPocetAktivSetVLekci: " + e.getMessage());
        }
        return lResult;
    }

    /**
     * Creates the lookup indexes on slovicka and opens the database first if needed.
     */
    public void createIndexes() {
        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            // IF NOT EXISTS lets repeated calls succeed once the indexes exist. The indexes cover
            // the finda and findc columns of slovicka.
            database.execSQL("CREATE INDEX IF NOT EXISTS indexEN ON slovicka (finda)");
            database.execSQL("CREATE INDEX IF NOT EXISTS indexCZ ON slovicka (findc)");

        } catch (Exception e) {
            // Errors are logged and not rethrown. If the statement creating indexEN fails, indexCZ
            // is not attempted.
            AppUtils.log("createIndex exception: " + e.getMessage());
            System.out.println("createIndex ERROR: " + e.getMessage());
        }
    }
}
