package jalbenex.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jalbenex.app.LessonFilter;
import model.WordRecord;

/**
 * Reads and resets word progress in slovicka. Lesson-scoped queries join lessons on idslovicka =
 * id and select by the en* columns.
 */
class VocabularyDbHelper extends SQLiteOpenHelper {

    private static final String TABLE_SLOVICKA = "slovicka";

    private static final String KEY_ID = "id";
    private static final String KEY_CZMARK = "czmark";
    private static final String KEY_CZLASTZK = "czlastzk";
    private static final String KEY_CZNEXTZK = "cznextzk";
    private static final String KEY_ENMARK = "enmark";
    private static final String KEY_ENLASTZK = "enlastzk";
    private static final String KEY_ENNEXTZK = "ennextzk";

    private static final String KEY_POR = "poradi";
    private static final String KEY_AKTIV = "aktiv";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_CESKY = "cesky";

    /**
     * lessons
     **/

    private static final String TABLE_LESSONS = "lessons";
    /**
     * Each lessons row links one word through idslovicka. A word with several lessons rows
     * matching the filter therefore comes back once per row, both in the word lists and in the
     * count.
     */
    private static final String LESSONS_ID = "idslovicka";
    private static final String LESSONS_TYP = "typ";
    private static final String LESSONS_NAZEV = "nazev";
    private static final String LESSONS_FOLDER = "folder";

    SQLiteDatabase database;

    /**
     * Returns at most iPocetSlovicek words from lessons matching filter, never null. With
     * iPocetSlovicek = 0 every LIMIT is 0 and the list is empty.
     */
    public List<WordRecord> getEnNewWords(int iPocetSlovicek, LessonFilter filter) {
        // Read once so every query uses the same cutoff. A word is due when ennextzk <= lClicks,
        // so ennextzk must hold values in the same units as AppUtils.getClicks().
        long lClicks = AppUtils.getClicks();

        List<WordRecord> slovicka = new ArrayList<>();
        int counter = 0;
        try {
            // The connection is opened on first use and kept in database, and it is reopened if a
            // caller closed it.
            if (database == null || !database.isOpen()) database = this.getWritableDatabase();
            // folder and lesson name are bound as arguments
            String[] lessonArgs = new String[]{String.valueOf(filter.getFolder()), String.valueOf(filter.getName())};

            //priority1 new words
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_SLOVICKA + " INNER JOIN " + TABLE_LESSONS + " ON " + TABLE_SLOVICKA + "." + KEY_ID + " = " + TABLE_LESSONS + "." + LESSONS_ID + " WHERE " + TABLE_SLOVICKA + "." + KEY_ENNEXTZK + " <= " + lClicks + " AND " + TABLE_SLOVICKA + "." + KEY_ENMARK + " <= " + 0 + " AND " + TABLE_SLOVICKA + "." + KEY_AKTIV + " = " + 2 + " AND " + TABLE_LESSONS + "." + LESSONS_FOLDER + " = ? AND " + TABLE_LESSONS + "." + LESSONS_NAZEV + " LIKE ? AND " + TABLE_LESSONS + "." + LESSONS_TYP + " = " + filter.getType() + " ORDER BY " + TABLE_SLOVICKA + "." + KEY_LEVEL + ", " + TABLE_SLOVICKA + "." + KEY_POR + " LIMIT " + String.valueOf(iPocetSlovicek), lessonArgs);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) do {
                // Indexes 0 to 15 are read by position. This relies on SELECT * listing slovicka's
                // columns first and the lessons columns after them, so adding or reordering a
                // slovicka column shifts every index. A null or non-numeric value in a parsed
                // column throws, which skips all remaining queries; rows already added are still
                // trimmed and returned.
                WordRecord wordRecord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))
                );
                slovicka.add(wordRecord);
                counter++;
            }
            while (cursor.moveToNext() && counter < iPocetSlovicek);
            cursor.close();

            //new words - aktiv = 1
            cursor = database.rawQuery("SELECT * FROM " + TABLE_SLOVICKA + " INNER JOIN " + TABLE_LESSONS + " ON " + TABLE_SLOVICKA + "." + KEY_ID + " = " + TABLE_LESSONS + "." + LESSONS_ID + " WHERE " + TABLE_SLOVICKA + "." + KEY_AKTIV + " = 1 AND " + TABLE_LESSONS + "." + LESSONS_FOLDER + " = ? AND " + TABLE_LESSONS + "." + LESSONS_NAZEV + " LIKE ? AND " + TABLE_LESSONS + "." + LESSONS_TYP + " = " + filter.getType() + " ORDER BY " + TABLE_SLOVICKA + "." + KEY_LEVEL + ", " + TABLE_SLOVICKA + "." + KEY_POR + " LIMIT " + String.valueOf(iPocetSlovicek * 2), lessonArgs);
            // Words with aktiv = 1 are always added, up to twice the requested count, and ignore
            // the due and mark tests. They compete with the other bands only in the final random
            // trim.
            if (cursor.moveToFirst()) {
                counter = 0;
                do {
                    WordRecord wordRecord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))
                    );
                    slovicka.add(wordRecord);
                    counter++;
                }
                while (cursor.moveToNext() && counter < iPocetSlovicek * 2);
            }
            cursor.close();

            //priority2 checked words
            cursor = database.rawQuery("SELECT * FROM " + TABLE_SLOVICKA + " INNER JOIN " + TABLE_LESSONS + " ON " + TABLE_SLOVICKA + "." + KEY_ID + " = " + TABLE_LESSONS + "." + LESSONS_ID + " WHERE " + TABLE_SLOVICKA + "." + KEY_AKTIV + " = 2 AND " + TABLE_SLOVICKA + "." + KEY_ENNEXTZK + " <= " + lClicks + " AND " + TABLE_SLOVICKA + "." + KEY_ENMARK + " <= 5 AND " + TABLE_SLOVICKA + "." + KEY_ENMARK + " >= 1 AND " + TABLE_LESSONS + "." + LESSONS_FOLDER + " = ? AND " + TABLE_LESSONS + "." + LESSONS_NAZEV + " LIKE ? AND " + TABLE_LESSONS + "." + LESSONS_TYP + " = " + filter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(iPocetSlovicek), lessonArgs);
            // Due words with marks 1 to 5 and 6 to 9 are fetched as separate bands. Each is random
            // and each can reach the full requested count, so both bands are represented in the
            // pool.
            if (cursor.moveToFirst()) {
                counter = 0;
                do {
                    WordRecord wordRecord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))
                    );
                    slovicka.add(wordRecord);
                    counter++;
                }
                while (cursor.moveToNext() && counter < iPocetSlovicek);
            }
            cursor.close();
            cursor = database.rawQuery("SELECT * FROM " + TABLE_SLOVICKA + " INNER JOIN " + TABLE_LESSONS + " ON " + TABLE_SLOVICKA + "." + KEY_ID + " = " + TABLE_LESSONS + "." + LESSONS_ID + " WHERE " + TABLE_SLOVICKA + "." + KEY_AKTIV + " = 2 AND " + TABLE_SLOVICKA + "." + KEY_ENNEXTZK + " <= " + lClicks + " AND " + TABLE_SLOVICKA + "." + KEY_ENMARK + " <= 9 AND " + TABLE_SLOVICKA + "." + KEY_ENMARK + "  >= 6 AND " + TABLE_LESSONS + "." + LESSONS_FOLDER + " = ? AND " + TABLE_LESSONS + "." + LESSONS_NAZEV + " LIKE ? AND " + TABLE_LESSONS + "." + LESSONS_TYP + " = " + filter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(iPocetSlovicek), lessonArgs);
            if (cursor.moveToFirst()) {
                counter = 0;
                do {
                    WordRecord wordRecord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))
                    );
                    slovicka.add(wordRecord);
                    counter++;
                }
                while (cursor.moveToNext() && counter < iPocetSlovicek);
            }
            cursor.close();
            // if there is not enough new words, we take rare words
            if (slovicka.size() < iPocetSlovicek) {
                // For example, 10 requested and 7 collected leave 3 to fill.
                int lastQuantity = iPocetSlovicek - slovicka.size();

                // Mark 10 words enter only when the earlier bands left a shortfall, and only as
                // many as that shortfall.
                cursor = database.rawQuery("SELECT * FROM " + TABLE_SLOVICKA + " INNER JOIN " + TABLE_LESSONS + " ON " + TABLE_SLOVICKA + "." + KEY_ID + " = " + TABLE_LESSONS + "." + LESSONS_ID + " WHERE " + TABLE_SLOVICKA + "." + KEY_AKTIV + " = 2 AND " + TABLE_SLOVICKA + "." + KEY_ENNEXTZK + " <= " + lClicks + " AND " + TABLE_SLOVICKA + "." + KEY_ENMARK + " = 10 AND " + TABLE_LESSONS + "." + LESSONS_FOLDER + " = ? AND " + TABLE_LESSONS + "." + LESSONS_NAZEV + " LIKE ? AND " + TABLE_LESSONS + "." + LESSONS_TYP + " = " + filter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(lastQuantity), lessonArgs);

                if (cursor.moveToFirst()) {
                    counter = 0;
                    do {
                        WordRecord wordRecord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))
                        );
                        slovicka.add(wordRecord);
                        counter++;
                    }
                    while (cursor.moveToNext() && counter < lastQuantity);
                }
                cursor.close();

                // still not enough: words not yet due, least recently reviewed first
                if (slovicka.size() < iPocetSlovicek) {
                    lastQuantity = iPocetSlovicek - slovicka.size();

                    // This last fill takes words whose ennextzk is still past lClicks, least
                    // recent enlastzk first, and again only up to the shortfall.
                    cursor = database.rawQuery("SELECT * FROM " + TABLE_SLOVICKA + " INNER JOIN " + TABLE_LESSONS + " ON " + TABLE_SLOVICKA + "." + KEY_ID + " = " + TABLE_LESSONS + "." + LESSONS_ID + " WHERE " + TABLE_SLOVICKA + "." + KEY_AKTIV + " = 2 AND " + TABLE_SLOVICKA + "." + KEY_ENNEXTZK + " > " + lClicks + " AND " + TABLE_LESSONS + "." + LESSONS_FOLDER + " = ? AND " + TABLE_LESSONS + "." + LESSONS_NAZEV + " LIKE ? AND " + TABLE_LESSONS + "." + LESSONS_TYP + " = " + filter.getType() + " ORDER BY " + TABLE_SLOVICKA + "." + KEY_ENLASTZK + " LIMIT " + String.valueOf(lastQuantity), lessonArgs);

                    if (cursor.moveToFirst()) {
                        counter = 0;
                        do {
                            WordRecord record = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                            slovicka.add(record);
                            counter++;
                        }
                        while (cursor.moveToNext() && counter < lastQuantity);
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // The error is reported and swallowed. Rows gathered before the failure still go
            // through the trim and are returned.
            System.out.println("Exception ERROR Voc - getEnZkNewFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkNewFromUnit: " + e.getMessage());
        }

        // Each band above is capped separately, so the pool can hold up to five times
        // iPocetSlovicek before this point. With 10 requested that is 10 + 20 + 10 + 10 = 50 rows,
        // and 40 random ones are dropped. Removal ignores the band, so the ORDER BY and LIMIT of
        // each query decide which rows enter the pool, not which ones survive. Survivors keep
        // their collection order.
        while (slovicka.size() > iPocetSlovicek) {
            slovicka.remove(new Random().nextInt(slovicka.size()));
        }

        return slovicka;
    }


    /**
     * Counts the word rows in the filtered lessons reviewed after lTime. Returns 0 when nothing
     * matches or the query fails.
     */
    public int countEnReviewedSince(LessonFilter filter, long lTime) {
        int iPocetSlovicek = 0;
        try {
            if (database == null || !database.isOpen()) database = this.getWritableDatabase();
            String[] lessonArgs = new String[]{String.valueOf(filter.getFolder()), String.valueOf(filter.getName())};
            // The comparison is strict: a word whose enlastzk equals lTime is not counted.
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + TABLE_SLOVICKA + " INNER JOIN " + TABLE_LESSONS + " ON " + TABLE_SLOVICKA + "." + KEY_ID + " = " + TABLE_LESSONS + "." + LESSONS_ID + " WHERE " + TABLE_SLOVICKA + "." + KEY_ENLASTZK + " > " + String.valueOf(lTime) + " AND " + TABLE_LESSONS + "." + LESSONS_FOLDER + " = ? AND " + TABLE_LESSONS + "." + LESSONS_NAZEV + " LIKE ? AND " + TABLE_LESSONS + "." + LESSONS_TYP + " = " + filter.getType(), lessonArgs);
            if (cursor.moveToFirst()) iPocetSlovicek = cursor.getInt(0);
            cursor.close();

        } catch (Exception e) {
            System.out.println("Exception ERROR getPocetSlovicekEnZopakovanoVLekci: " + e.getMessage());
            System.out.println("Exception ERROR getPocetSlovicekEnZopakovanoVLekci: " + e.getMessage());
        }
        return iPocetSlovicek;
    }

    /**
     * Only rows whose cesky starts with "[min." or "[trp." are reset. Setting aktiv = 0 drops them
     * from every selection here, since those require aktiv 1 or 2. Exceptions are not caught and
     * reach the caller. Each UPDATE runs on its own, so a failure leaves the earlier columns
     * already zeroed.
     */
    public void resetProgress() {
        if (database == null || !database.isOpen()) database = this.getWritableDatabase();
        // In SQLite LIKE, '[' and '.' are literal characters; only % and _ are wildcards.
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_AKTIV + " = 0 WHERE " + KEY_CESKY + " LIKE '[min.%'");
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_AKTIV + " = 0 WHERE " + KEY_CESKY + " LIKE '[trp.%'");
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_ENMARK + " = 0 WHERE " + KEY_CESKY + " LIKE '[min.%'");
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_ENMARK + " = 0 WHERE " + KEY_CESKY + " LIKE '[trp.%'");
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_ENLASTZK + " = 0 WHERE " + KEY_CESKY + " LIKE '[min.%'");
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_ENLASTZK + " = 0 WHERE " + KEY_CESKY + " LIKE '[trp.%'");
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_ENNEXTZK + " = 0 WHERE " + KEY_CESKY + " LIKE '[min.%'");
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_ENNEXTZK + " = 0 WHERE " + KEY_CESKY + " LIKE '[trp.%'");
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_CZMARK + " = 0 WHERE " + KEY_CESKY + " LIKE '[min.%'");
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_CZMARK + " = 0 WHERE " + KEY_CESKY + " LIKE '[trp.%'");
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_CZLASTZK + " = 0 WHERE " + KEY_CESKY + " LIKE '[min.%'");
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_CZLASTZK + " = 0 WHERE " + KEY_CESKY + " LIKE '[trp.%'");
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_CZNEXTZK + " = 0 WHERE " + KEY_CESKY + " LIKE '[min.%'");
        database.execSQL("UPDATE " + TABLE_SLOVICKA + " SET " + KEY_CZNEXTZK + " = 0 WHERE " + KEY_CESKY + " LIKE '[trp.%'");
    }

    /**
     * Same banding as getEnNewWords but over slovicka alone, filtered by sAnd. The three main
     * bands give at most three times iPocetSlovicek, and the fallbacks only fill up to
     * iPocetSlovicek.
     */
    public List<WordRecord> getEnWordsNoNew(int iPocetSlovicek, String sAnd) {
        long lClicks = AppUtils.getClicks();
        List<WordRecord> slovicka = new ArrayList<WordRecord>();
        int counter = 0;
        try {
            if (database == null || !database.isOpen()) database = this.getWritableDatabase();
            // sAnd is appended verbatim right after the aktiv test in every query. It must be
            // empty or start with a space and AND, and it may name only slovicka columns because
            // no table is joined.
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_SLOVICKA + " WHERE " + KEY_ENNEXTZK + " <= " + lClicks + " AND " + KEY_ENMARK + " <= " + 0 + " AND " + KEY_AKTIV + " = " + 2 + sAnd + " ORDER BY " + KEY_LEVEL + ", " + KEY_POR + " LIMIT " + String.valueOf(iPocetSlovicek), null);
            if (cursor.moveToFirst()) {
                counter = 0;
                do {
                    // Without the join, indexes 0 to 15 follow slovicka's own column order.
                    slovicka.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    counter++;
                }
                while (cursor.moveToNext() && counter < iPocetSlovicek);
            }
            cursor.close();
            cursor = database.rawQuery("SELECT * FROM " + TABLE_SLOVICKA + " WHERE " + KEY_ENNEXTZK + " <= " + lClicks + " AND " + KEY_ENMARK + " <= 5 AND " + KEY_ENMARK + " >= 1 AND " + KEY_AKTIV + " = 2" + sAnd + " ORDER BY RANDOM() LIMIT " + String.valueOf(iPocetSlovicek), null);
            if (cursor.moveToFirst()) {
                counter = 0;
                do {
                    slovicka.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    counter++;
                }
                while (cursor.moveToNext() && counter < iPocetSlovicek);
            }
            cursor.close();
            cursor = database.rawQuery("SELECT * FROM " + TABLE_SLOVICKA + " WHERE " + KEY_ENNEXTZK + " <= " + lClicks + " AND " + KEY_ENMARK + " <= 9 AND " + KEY_ENMARK + " >= 6 AND " + KEY_AKTIV + " = 2" + sAnd + " ORDER BY RANDOM() LIMIT " + String.valueOf(iPocetSlovicek), null);
            if (cursor.moveToFirst()) {
                counter = 0;
                do {
                    slovicka.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    counter++;
                }
                while (cursor.moveToNext() && counter < iPocetSlovicek);
            }

            cursor.close();
            if (slovicka.size() < iPocetSlovicek) {
                int zbyvajici = iPocetSlovicek - slovicka.size();
                cursor = database.rawQuery("SELECT * FROM " + TABLE_SLOVICKA + " WHERE " + KEY_ENNEXTZK + " <= " + lClicks + " AND " + KEY_ENMARK + " = 10 AND " + KEY_AKTIV + " = 2" + sAnd + " ORDER BY RANDOM() LIMIT " + String.valueOf(zbyvajici), null);
                if (cursor.moveToFirst()) {
                    counter = 0;
                    do {
                        slovicka.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        counter++;
                    }
                    while (cursor.moveToNext() && counter < zbyvajici);
                }
                cursor.close();
                if (slovicka.size() < iPocetSlovicek) {
                    zbyvajici = iPocetSlovicek - slovicka.size();

                    // Unlike getEnNewWords, aktiv = 1 words are only a fallback here. They are
                    // taken after the mark 10 band and before words not yet due.
                    cursor = database.rawQuery("SELECT * FROM " + TABLE_SLOVICKA + " WHERE " + KEY_AKTIV + " = 1" + sAnd + " ORDER BY " + KEY_LEVEL + ", " + KEY_POR + " LIMIT " + String.valueOf(zbyvajici), null);
                    if (cursor.moveToFirst()) {
                        counter = 0;
                        do {
                            slovicka.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                            counter++;
                        }
                        while (cursor.moveToNext() && counter < zbyvajici);
                    }
                    cursor.close();
                    if (slovicka.size() < iPocetSlovicek) {
                        zbyvajici = iPocetSlovicek - slovicka.size();
                        // Words not yet due fill what is left, least recent enlastzk first.
                        cursor = database.rawQuery("SELECT * FROM " + TABLE_SLOVICKA + " WHERE " + KEY_ENNEXTZK + " > " + lClicks + " AND " + KEY_AKTIV + " = 2" + sAnd + " ORDER BY " + KEY_ENLASTZK + " LIMIT " + String.valueOf(zbyvajici), null);
                        if (cursor.moveToFirst()) {
                            counter = 0;
                            do {
                                slovicka.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                                counter++;
                            }
                            while (cursor.moveToNext() && counter < zbyvajici);
                        }
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getEnZkNoNew: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkNoNew: " + e.getMessage());
        }
        // The trim removes random entries rather than the tail. The bands are collected in a fixed
        // order: mark <= 0, 1 to 5, 6 to 9, then the fallbacks.
        while (slovicka.size() > iPocetSlovicek) {
            slovicka.remove(new Random().nextInt(slovicka.size()));
        }
        return slovicka;
    }

}
