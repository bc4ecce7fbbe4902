package jalbenex.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.model.RecordEntry;
import app.model.WordDetail;
import app.model.WordRecord;
import app.model.WordSummary;

/**
 * Holds one SQLiteDatabase in database and reopens it on demand; every method first checks that it
 * is non-null and open. All word rows are built from the first 16 columns of slovicka, read by
 * position.
 */
class VocabularyDbHelper extends SQLiteOpenHelper {
    /**
     * Reassigned by whichever method finds it null or closed, so all methods share the same handle
     * afterwards.
     */
    SQLiteDatabase database;

    public VocabularyDbHelper(Context context) {
        super(context, "vocabulary", null, 2);
    }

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

    private static final String VOC_TABLE_LESSONS = "lessons";
    private static final String VOC_TABLE_NAME = "slovicka";

    private static final String TABLE_NAME = "slovicka";
    private static final String KEY_ANGLICKY = "anglicky";
    private static final String KEY_VYSLOVNOSTUK = "vyslovnostUK";
    private static final String KEY_VYSLOVNOSTUS = "vyslovnostUS";
    private static final String KEY_CESKY = "cesky";
    private static final String KEY_DRUH = "druh";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_POPIS = "popis";
    private static final String KEY_PORADI = "poradi";
    private static final String KEY_EnZkMark = "enmark";
    private static final String KEY_EnZkNext = "ennextzk";
    private static final String KEY_EnZkLast = "enlastzk";
    private static final String KEY_CzZkMark = "czmark";
    private static final String KEY_CzZkNext = "cznextzk";
    private static final String KEY_CzZkLast = "czlastzk";
    private static final String KEY_FINDA = "finda";
    private static final String KEY_FINDC = "findc";
    private static final String KEY_ACTIVE = "aktiv";

    private static final String TABLE_LESSON = "lessons";
    private static final String KEY_FOLDER = "folder";
    private static final String KEY_LESSON = "nazev";
    private static final String KEY_IDSLOVICKA="idslovicka";
    private static final String KEY_TYP="typ";

    /**
     * Builds a review list of up to limit aktiv = 2 words in buckets: due with czmark <= 0, due
     * with czmark 1 to 5, aktiv = 1 fill, due with czmark 6 to 9, due with czmark 10, then not yet
     * due. languageFilterSql is pasted straight after aktiv = 2, so it must carry its own leading
     * space and connective, as in " AND ...". limit must not be negative: the trim loop at the end
     * only stops once the size is at most limit. With limit 0 every query returns nothing and the
     * result is empty.
     */
    public List<WordRecord> getDueWords(int limit, String languageFilterSql) {

        // Read once so every bucket uses the same cutoff. The due buckets use <= and the last fill
        // uses >, so each aktiv = 2 row falls on exactly one side of it.
        long currentMillis = AppUtils.now();
        List<WordRecord> items = new ArrayList<WordRecord>();
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }

            Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentMillis + " AND czmark <= 0 AND aktiv = 2" + languageFilterSql + " ORDER BY level, poradi LIMIT " + String.valueOf(limit),
                    null);

            int i = 0;
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by position. 0 is an int, 1 to 7 are strings, 8, 9, 12 and
                    // 15 are ints, and 10, 11, 13 and 14 are longs. A NULL or non-numeric value in
                    // a parsed column throws, skips every later bucket through the catch, and
                    // returns what was gathered so far.
                    items.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    // Repeats the SQL LIMIT as a row cap.
                    i++;
                }
                while (cursor.moveToNext() && i < limit);
            }
            cursor.close();

            // RANDOM() ordering means repeated calls pick different words from this czmark range.
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentMillis + " AND czmark <= 5 AND czmark >= 1 AND aktiv = 2" + languageFilterSql + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit),
                    null);
            i = 0;
            if (cursor.moveToFirst()) {
                do {
                    items.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    i++;
                }
                while (cursor.moveToNext() && i < limit);
            }
            cursor.close();

            //jeste doplnit ze systemu, pokud chybi
            if (items.size() < limit) {
                int missing = limit - items.size();
                // Only runs when the first two buckets are short. It takes aktiv = 1 rows with no
                // due-time or czmark condition, in level then poradi order.
                Cursor systemCursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1" + languageFilterSql +
                                " ORDER BY level, poradi LIMIT " + String.valueOf(missing),
                        null);

                i = 0;
                if (systemCursor.moveToFirst()) {
                    do {
                        items.add(new WordRecord(Integer.parseInt(systemCursor.getString(0)), systemCursor.getString(1),
                                systemCursor.getString(2), systemCursor.getString(3), systemCursor.getString(4),
                                systemCursor.getString(5), systemCursor.getString(6), systemCursor.getString(7),
                                Integer.parseInt(systemCursor.getString(8)), Integer.parseInt(systemCursor.getString(9)),
                                Long.parseLong(systemCursor.getString(10)), Long.parseLong(systemCursor.getString(11)),
                                Integer.parseInt(systemCursor.getString(12)), Long.parseLong(systemCursor.getString(13)),
                                Long.parseLong(systemCursor.getString(14)), Integer.parseInt(systemCursor.getString(15))));
                        i++;
                    }
                    while (systemCursor.moveToNext() && i < missing);
                }
                systemCursor.close();
            }

            // Runs whatever the current size is, so the list can grow past limit here. Example:
            // limit 10, then 4 + 3 rows, then 3 system rows make 10, and this bucket adds up to 10
            // more.
            Cursor lowerCursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentMillis + " AND czmark <= 9 AND czmark >= 6 AND aktiv = 2" + languageFilterSql +
                            " ORDER BY RANDOM() LIMIT " + String.valueOf(limit),
                    null);
            i = 0;
            if (lowerCursor.moveToFirst()) {
                do {
                    items.add(new WordRecord(Integer.parseInt(lowerCursor.getString(0)), lowerCursor.getString(1),
                            lowerCursor.getString(2), lowerCursor.getString(3), lowerCursor.getString(4),
                            lowerCursor.getString(5), lowerCursor.getString(6), lowerCursor.getString(7),
                            Integer.parseInt(lowerCursor.getString(8)), Integer.parseInt(lowerCursor.getString(9)),
                            Long.parseLong(lowerCursor.getString(10)), Long.parseLong(lowerCursor.getString(11)),
                            Integer.parseInt(lowerCursor.getString(12)), Long.parseLong(lowerCursor.getString(13)),
                            Long.parseLong(lowerCursor.getString(14)), Integer.parseInt(lowerCursor.getString(15))));
                    i++;
                }
                while (lowerCursor.moveToNext() && i < limit);
            }
            lowerCursor.close();

            //jeste doplnit ze zvladam, pokud chybi
            if (items.size() < limit) {
                int missing = limit - items.size();
                Cursor loveCursor = database.rawQuery("SELECT * FROM slovicka " +
                                "WHERE cznextzk <= " + currentMillis + " AND czmark = 10 " +
                                "AND aktiv = 2" + languageFilterSql + " ORDER BY RANDOM() LIMIT " + String.valueOf(missing),
                        null);

                i = 0;
                if (loveCursor.moveToFirst()) {
                    do {
                        items.add(new WordRecord(Integer.parseInt(loveCursor.getString(0)), loveCursor.getString(1),
                                loveCursor.getString(2), loveCursor.getString(3), loveCursor.getString(4),
                                loveCursor.getString(5), loveCursor.getString(6), loveCursor.getString(7),
                                Integer.parseInt(loveCursor.getString(8)), Integer.parseInt(loveCursor.getString(9)),
                                Long.parseLong(loveCursor.getString(10)), Long.parseLong(loveCursor.getString(11)),
                                Integer.parseInt(loveCursor.getString(12)), Long.parseLong(loveCursor.getString(13)),
                                Long.parseLong(loveCursor.getString(14)), Integer.parseInt(loveCursor.getString(15))));
                        i++;
                    }
                    while (loveCursor.moveToNext() && i < missing);
                }
                loveCursor.close();

                //jeste doplnit ze nejpozdejsich, pokud chybi
                if (items.size() < limit) {
                    int remaining = limit - items.size();
                    // Words not yet due, in ascending czlastzk order. Nested here, so it only runs
                    // when the czmark 10 fill ran too.
                    Cursor endCursor = database.rawQuery("SELECT * FROM slovicka " +
                                    "WHERE cznextzk > " + currentMillis + " AND aktiv = 2" + languageFilterSql +
                                    " ORDER BY czlastzk LIMIT " + String.valueOf(remaining),
                            null);

                    i = 0;
                    if (endCursor.moveToFirst()) {
                        do {
                            items.add(new WordRecord(Integer.parseInt(endCursor.getString(0)), endCursor.getString(1),
                                    endCursor.getString(2), endCursor.getString(3), endCursor.getString(4),
                                    endCursor.getString(5), endCursor.getString(6), endCursor.getString(7),
                                    Integer.parseInt(endCursor.getString(8)), Integer.parseInt(endCursor.getString(9)),
                                    Long.parseLong(endCursor.getString(10)), Long.parseLong(endCursor.getString(11)),
                                    Integer.parseInt(endCursor.getString(12)), Long.parseLong(endCursor.getString(13)),
                                    Long.parseLong(endCursor.getString(14)), Integer.parseInt(endCursor.getString(15))));
                            i++;
                        }
                        while (endCursor.moveToNext() && i < remaining);
                    }
                    endCursor.close();
                }
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getCzZk: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZk: " + e.getMessage());
        }

        // Drops uniformly random entries from the whole list, so earlier buckets have no priority
        // over later ones once limit is exceeded. Survivors keep their relative order. In the
        // example above, 5 of 15 entries go, whichever buckets they came from.
        while (items.size() > limit) {
            items.remove(new Random().nextInt(items.size())); // remove randomly
        }

        return items;
    }

    /**
     * Random aktiv = 2 words with czmark from 0 through 5, with no due-time condition. Negative
     * czmark is excluded here, unlike the first bucket of getDueWords. Only the SQL LIMIT caps the
     * rows, and in SQLite a negative LIMIT means no cap.
     */
    public List<WordDetail> getUnknownWords(int limit) {
        final List<WordDetail> unknownWords = new ArrayList<WordDetail>();
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE (czmark >= 0 OR czmark >= 0) AND (czmark < 6 OR czmark < 6) AND aktiv = 2 " +
                            " ORDER BY RANDOM() LIMIT " + String.valueOf(limit),
                    null);
            if (cursor.moveToFirst()) {
                do {
                    // Same positional column mapping as in getDueWords, with one fixed extra
                    // argument.
                    unknownWords.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickoTusim: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickoTusim: " + e.getMessage());
        }
        return unknownWords;
    }

    /**
     * Idempotent: the NOT LIKE check on the marker keeps repeated calls from appending it twice.
     */
    public void markRareCzechTranslations() {
        try {
            // appends ' (nepr. slo.)' to entries whose English form has several slash-separated forms
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // By the pattern, anglicky must contain "en/" followed later by another "/". SQLite
            // LIKE ignores ASCII case, so "EN/" also matches. Rows with NULL cesky are left
            // unchanged, because NULL fails the NOT LIKE test. aktiv >= 1 covers both 1 and 2.
            database.execSQL("UPDATE slovicka SET cesky = cesky || ' (nepr. slo.)' " +
                    "WHERE anglicky LIKE '%en/%/%' AND cesky NOT LIKE '%(nepr. slo.)' AND aktiv >= 1");

        } catch (Exception e) {
            System.out.println("Exception ERROR setNeprSloDE: " + e.getMessage());
            System.out.println("Exception ERROR setNeprSloDE: " + e.getMessage());
        }
    }

    /**
     * Same bucket order as getDueWords, restricted to words linked through lessons rows matching
     * folder, name pattern and type. limit has the same rule: zero gives an empty list, and a
     * negative value is not allowed.
     */
    public List<WordRecord> getDueWordsFromLesson(int limit, WordSummary lessonFilter) {

        long currentMillis = AppUtils.now();
        List<WordRecord> items = new ArrayList<WordRecord>();
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // folder and lesson name are bound as arguments, in this order
            String[] lessonArgs = new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())};

            // slovicka is first in FROM, so SELECT * still puts its 16 columns at positions 0 to
            // 15, followed by the lessons columns. The name is matched with LIKE, so % and _ in it
            // act as wildcards. A word linked by several matching lessons rows comes back once per
            // row, so duplicates can appear. The type is concatenated as text, not bound.
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                            "WHERE slovicka.cznextzk <= " + currentMillis + " AND slovicka.czmark <= 0 AND slovicka.aktiv = 2 " +
                            "AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = "
                            + lessonFilter.getType() +
                            " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(limit),
                    lessonArgs);

            int i = 0;
            if (cursor.moveToFirst()) {
                do {
                    items.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    i++;
                }
                while (cursor.moveToNext() && i < limit);
            }
            cursor.close();

            cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                            "WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + currentMillis + " AND slovicka.czmark <= 5 AND slovicka.czmark >= 1 AND lessons.folder = ?" +
                            " AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() +
                            " ORDER BY RANDOM() LIMIT " + String.valueOf(limit),
                    lessonArgs);
            i = 0;
            if (cursor.moveToFirst()) {
                do {
                    items.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    i++;
                }
                while (cursor.moveToNext() && i < limit);
            }
            cursor.close();

            //jeste doplnit ze systemu, pokud chybi
            if (items.size() < limit) {
                int missing = limit - items.size();

                // This query's SQL LIMIT is limit, not missing, so the row counter in the loop is
                // what keeps this fill to missing rows.
                Cursor systemCursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                "WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND lessons.nazev LIKE ?"
                                + " AND lessons.typ = " + lessonFilter.getType() +
                                " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(limit),
                        lessonArgs);

                i = 0;
                if (systemCursor.moveToFirst()) {
                    do {
                        items.add(new WordRecord(Integer.parseInt(systemCursor.getString(0)), systemCursor.getString(1),
                                systemCursor.getString(2), systemCursor.getString(3), systemCursor.getString(4),
                                systemCursor.getString(5), systemCursor.getString(6), systemCursor.getString(7),
                                Integer.parseInt(systemCursor.getString(8)), Integer.parseInt(systemCursor.getString(9)),
                                Long.parseLong(systemCursor.getString(10)), Long.parseLong(systemCursor.getString(11)),
                                Integer.parseInt(systemCursor.getString(12)), Long.parseLong(systemCursor.getString(13)),
                                Long.parseLong(systemCursor.getString(14)), Integer.parseInt(systemCursor.getString(15))));
                        i++;
                    }
                    while (systemCursor.moveToNext() && i < missing);
                }
                systemCursor.close();
            }
            Cursor lowerCursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                            "WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + currentMillis + " AND slovicka.czmark <= 9 AND slovicka.czmark " +
                            " >= 6 AND lessons.folder = ? AND lessons.nazev LIKE ? AND "
                            + "lessons.typ = " + lessonFilter.getType() + " " +
                            "ORDER BY RANDOM() LIMIT " + String.valueOf(limit),
                    lessonArgs);
            i = 0;
            if (lowerCursor.moveToFirst()) {
                do {
                    items.add(new WordRecord(Integer.parseInt(lowerCursor.getString(0)), lowerCursor.getString(1),
                            lowerCursor.getString(2), lowerCursor.getString(3), lowerCursor.getString(4),
                            lowerCursor.getString(5), lowerCursor.getString(6), lowerCursor.getString(7),
                            Integer.parseInt(lowerCursor.getString(8)), Integer.parseInt(lowerCursor.getString(9)),
                            Long.parseLong(lowerCursor.getString(10)), Long.parseLong(lowerCursor.getString(11)),
                            Integer.parseInt(lowerCursor.getString(12)), Long.parseLong(lowerCursor.getString(13)),
                            Long.parseLong(lowerCursor.getString(14)), Integer.parseInt(lowerCursor.getString(15))));
                    i++;
                }
                while (lowerCursor.moveToNext() && i < limit);
            }
            lowerCursor.close();

            //jeste doplnit ze zvladam, pokud chybi
            if (items.size() < limit) {
                int missing = limit - items.size();
                Cursor loveCursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                "WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + currentMillis + " AND "
                                + "slovicka" + "." + "czmark" + " = 10 AND " +
                                "lessons" + "." + "folder" + " = ?"
                                + " AND " + "lessons" + "." + "nazev" + " LIKE ?"
                                + " AND " + "lessons" + "." + "typ" + " = " + lessonFilter.getType()
                                + " ORDER BY RANDOM() LIMIT " + String.valueOf(missing),
                        lessonArgs);
                i = 0;
                if (loveCursor.moveToFirst()) {
                    do {
                        items.add(new WordRecord(Integer.parseInt(loveCursor.getString(0)), loveCursor.getString(1),
                                loveCursor.getString(2), loveCursor.getString(3), loveCursor.getString(4),
                                loveCursor.getString(5), loveCursor.getString(6), loveCursor.getString(7),
                                Integer.parseInt(loveCursor.getString(8)), Integer.parseInt(loveCursor.getString(9)),
                                Long.parseLong(loveCursor.getString(10)), Long.parseLong(loveCursor.getString(11)),
                                Integer.parseInt(loveCursor.getString(12)), Long.parseLong(loveCursor.getString(13)),
                                Long.parseLong(loveCursor.getString(14)), Integer.parseInt(loveCursor.getString(15))));
                        i++;
                    }
                    while (loveCursor.moveToNext() && i < missing);
                }
                loveCursor.close();

                //jeste doplnit ze nejpozdejsich, pokud chybi
                if (items.size() < limit) {
                    int remaining = limit - items.size();
                    // Not-yet-due words of the matching lessons, in ascending czlastzk order.
                    Cursor endCursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv = 2 AND slovicka.cznextzk > " + currentMillis + " AND lessons.folder = ?"
                                    + " AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType()
                                    + " ORDER BY slovicka.czlastzk LIMIT " + String.valueOf(remaining),
                            lessonArgs);

                    i = 0;
                    if (endCursor.moveToFirst()) {
                        do {
                            items.add(new WordRecord(Integer.parseInt(endCursor.getString(0)), endCursor.getString(1),
                                    endCursor.getString(2), endCursor.getString(3), endCursor.getString(4),
                                    endCursor.getString(5), endCursor.getString(6), endCursor.getString(7),
                                    Integer.parseInt(endCursor.getString(8)), Integer.parseInt(endCursor.getString(9)),
                                    Long.parseLong(endCursor.getString(10)), Long.parseLong(endCursor.getString(11)),
                                    Integer.parseInt(endCursor.getString(12)), Long.parseLong(endCursor.getString(13)),
                                    Long.parseLong(endCursor.getString(14)), Integer.parseInt(endCursor.getString(15))));
                            i++;
                        }
                        while (endCursor.moveToNext() && i < remaining);
                    }
                    endCursor.close();
                }
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getCzZkFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkFromUnit: " + e.getMessage());
        }

        // Same uniform random trim as in getDueWords. Duplicate rows from the join are trimmed
        // like any other entry.
        while (items.size() > limit) {
            items.remove(new Random().nextInt(items.size())); // remove randomly
        }
        return items;
    }

    /**
     * Random aktiv = 2 words with czmark 6 or higher, including 10, with no due-time condition.
     * Only the SQL LIMIT caps the count.
     */
    public List<WordDetail> getKnownWords(int limit) {
        final List<WordDetail> knownWords = new ArrayList<WordDetail>();
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE (czmark >= 6 OR czmark >= 6) AND aktiv = 2 " +
                            " ORDER BY RANDOM() LIMIT " + String.valueOf(limit),
                    null);
            if (cursor.moveToFirst()) {
                do {
                    knownWords.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickoUmim: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickoUmim: " + e.getMessage());
        }
        return knownWords;
    }

    /**
     * Moves lessons rows from the filter's current type to newType. The name is matched exactly
     * here, not with LIKE.
     */
    public boolean setLessonType(WordSummary lessonFilter, int newType){

        try {

            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // The placeholders here are name first, then folder, which is the reverse of
            // lessonArgs in getDueWordsFromLesson. Keep the array order in step with the SQL.
            database.execSQL("UPDATE lessons SET typ = "+
                    newType + " WHERE nazev = ? AND folder = ? AND typ = " + lessonFilter.getType(),
                    new Object[]{String.valueOf(lessonFilter.getName()), String.valueOf(lessonFilter.getFolder())});
            // true only means the statement ran without throwing. It is also returned when no row
            // matched.
            return true;

        } catch (Exception ex) {
            System.out.println("Exception ERROR setSystem: " + ex.getMessage());
            System.out.println("Exception ERROR setSystem: " + ex.getMessage());
        }
        return false;
    }

    /**
     * Builds a test set of exactly numberOfWords words, or fewer if the table does not hold
     * enough. The caller's where text goes verbatim after "aktiv = 2" and before ORDER BY, so it
     * must be empty or start with a space and a connective such as " AND ...". With numberOfWords
     * of 0 every LIMIT is 0 and an empty list is returned.
     */
    public List<WordRecord> getDueWords2(int numberOfWords, String where) {
        // Read once so that every stage uses the same cutoff. A word that becomes due during the
        // call cannot be picked by both the due stages and the not-yet-due stage.
        long now = AppUtils.now();
        List<WordRecord> words = new ArrayList<>();
        try {
            if ((database == null) || (!database.isOpen())) {
                // On first use getWritableDatabase may create or upgrade the database, so this
                // call can be slow.
                database = this.getWritableDatabase();
            }
            /* Due words (cznextzk <= now) with czmark <= 0 in active state 2,
             * ordered by the level predefined in the database and then by poradi.
             */
            Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka"
                    + " WHERE cznextzk <= "
                    + now
                    + " AND czmark <= 0 AND aktiv = 2"
                    + where
                    + " ORDER BY level, poradi"
                    + " LIMIT "
                    + String.valueOf(numberOfWords),
                    null);

            // cursor is ready -> now need interpret data to variable
            if (cursor.moveToFirst()) {
                int counter = 0;
                do {
                    // Columns are read by position. This relies on SELECT * returning the 16
                    // slovicka columns in the order the WordRecord constructor takes them. A null
                    // or non-numeric value in a numeric column throws and skips the remaining
                    // stages, but the words gathered so far are still trimmed and returned.
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    counter++;
                } while (cursor.moveToNext() && counter < numberOfWords);
            }
            cursor.close();

            // words in state 1 (aktiv = 1), up to twice the requested amount
            cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1"
                    + where + " ORDER BY level, poradi LIMIT " + String.valueOf(numberOfWords * 2), null);

            // This stage ignores cznextzk and czmark, so every aktiv = 1 word is a candidate
            // whether it is due or not.
            if (cursor.moveToFirst()) {
                int counter = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    counter++;
                } while (cursor.moveToNext() && counter < (numberOfWords * 2));
            }
            cursor.close();

            // Due words with czmark 1 - 5, in random order.
            cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + now + " AND czmark <= 5 AND czmark >= 1 AND aktiv = 2" + where + " ORDER BY RANDOM() LIMIT " + String.valueOf(numberOfWords), null);

            if (cursor.moveToFirst()) {
                int counter = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    counter++;
                } while (cursor.moveToNext() && counter < (numberOfWords));
            }
            cursor.close();

            // Due words with czmark 6 - 9, in random order.
            cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + now + " AND czmark <= 9 AND czmark >= 6 AND aktiv = 2" + where + " ORDER BY RANDOM() LIMIT " + String.valueOf(numberOfWords), null);

            if (cursor.moveToFirst()) {
                int counter = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    counter++;
                } while (cursor.moveToNext() && counter < (numberOfWords));
            }
            cursor.close();

            // fill up with due words of the highest mark (10).
            if (words.size() < numberOfWords) {
                // The fill-up stages only run while the first four stages gave fewer than
                // numberOfWords. They ask for just the gap, so they never push the list over the
                // target.
                int difference = numberOfWords - words.size();
                cursor = this.database.rawQuery(
                        "SELECT * FROM slovicka WHERE cznextzk"
                                + " <= " + now
                                + " AND czmark = 10 AND "
                                + "aktiv = 2" + where + " ORDER BY RANDOM() LIMIT " + String.valueOf(difference),
                                null);

                if (cursor.moveToFirst()) {
                    int counter = 0;
                    do {
                        words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        counter++;
                    } while (cursor.moveToNext() && counter < (difference));
                }
                cursor.close();

                // Still not enough: take words not yet due, least recently tested first.
                if (words.size() < numberOfWords) {
                    difference = numberOfWords - words.size();
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka"
                                    + " WHERE cznextzk"
                                    + " > " + now + " AND "
                                    + "aktiv"
                                    + " = 2" + where + " ORDER BY czlastzk LIMIT "
                                    + String.valueOf(difference),
                                    null);

                    // czlastzk is sorted ascending, so the words tested longest ago come first.
                    if (cursor.moveToFirst()) {
                        int counter = 0;
                        do {
                            words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                                    Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                                    Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                            counter++;
                        } while (cursor.moveToNext() && counter < (difference));
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Any failure ends the collection early and is not rethrown. The caller gets whatever
            // was gathered up to that point.
            System.out.println("Exception ERROR Voc - getCzZkNew: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkNew: " + e.getMessage());
        }

        //only exact amount of words
        while (words.size() > numberOfWords) {
            // The first four stages can gather up to five times the target (n + 2n + n + n). For
            // example, with 10 requested and 4, 20, 10 and 10 found, 44 words are collected and 34
            // are removed at random. Removal ignores which stage a word came from, so the stage
            // order only decides what enters the pool, not what survives.
            words.remove(new Random().nextInt(words.size()));
        }

        return words;
    }


    /**
     * Returns one record per folder, in folder order, built from one row of that folder's group.
     * Which row SQLite uses for the columns that are not grouped is not specified.
     */
    public List<DbRecord> getFolders() {
        List<DbRecord> folders = new ArrayList<>();
        try {
            if ((database == null) || (!database.isOpen())) {
                this.database = getWritableDatabase();
            }
            Cursor cursor = this.database.rawQuery("SELECT * FROM lessons GROUP BY folder HAVING COUNT (*) > 0 ORDER BY folder", null);
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(1);
                    // Rows with an empty name in column 1 are left out. A null there throws and
                    // ends the scan; folders added before that point are still returned.
                    if (!name.equals("")) {
                        folders.add(new DbRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), Integer.parseInt(cursor.getString(3)), Integer.parseInt(cursor.getString(4))));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getFolders: " + e.getMessage());
            System.out.println("Exception ERROR getFolders: " + e.getMessage());
        }

        return folders;
    }

    /**
     * Moves every lesson row in the filter's folder that has the filter's type to the new type.
     * Returns true whenever the statement runs, including when no row matched, since execSQL
     * reports no row count.
     */
    public boolean setFolderLessonType(WordSummary lessonFilter, int type) {
        boolean result = false;
        try {
            if ((database == null) || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            database.execSQL("UPDATE lessons SET typ = " + (type) + " " + "WHERE folder = ? AND typ = " + lessonFilter.getType(),
                    new Object[]{String.valueOf(lessonFilter.getFolder())});
            // Reached only if execSQL did not throw. Any exception leaves the result false.
            result = true;
        } catch (Exception e) {
            result = false;
            System.out.println("Exception ERROR setSystem: " + e.getMessage());
            System.out.println("Exception ERROR setSystem: " + e.getMessage());
        }

        return result;
    }


    /**
     * Uses the same staged selection as getDueWords2, limited to words joined to lessons with the
     * filter's folder, name and type. The name is matched with LIKE, so % and _ in it act as
     * wildcards and ASCII letters match regardless of case. A word that belongs to several
     * matching lessons comes back once per lesson and can appear more than once in the list.
     */
    public List<WordRecord> getDueWordsFromUnit(int numberOfWords, WordSummary lessonFilter) {
        // A single cutoff is shared by all stages, as in getDueWords2.
        long now = AppUtils.now();
        List<WordRecord> words = new ArrayList<>();
        try {
            if ((database == null) || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            // folder and lesson name are bound as query arguments
            String[] lessonArgs = new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())};

            /* Due words of the given lesson (folder, name, type)
             * with czmark <= 0 in active state 2,
             * ordered by the level predefined in the database and then by poradi.
             */
            Cursor cursor = this.database.rawQuery(
                    "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka"
                            + " WHERE slovicka.cznextzk <= " + now
                            + " AND slovicka.czmark <= 0 AND slovicka.aktiv = 2 AND lessons.folder = ?"
                            + " AND lessons.nazev LIKE ?"
                            + " AND lessons.typ = " + lessonFilter.getType()
                            + " ORDER BY slovicka.level"
                            + ", slovicka.poradi LIMIT " + String.valueOf(numberOfWords), lessonArgs);

            // cursor is ready -> now need interpret data to variable
            if (cursor.moveToFirst()) {
                int counter = 0;
                do {
                    // With the INNER JOIN, SELECT * returns the slovicka columns first because
                    // slovicka is named first in FROM. Positions 0 to 15 therefore still map to
                    // the word; the lessons columns follow and are not read.
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    counter++;
                } while (cursor.moveToNext() && counter < numberOfWords);
            }
            cursor.close();

            //words of the lesson in state 1 (aktiv = 1), up to twice the requested amount
            cursor = this.database.rawQuery(
                    "SELECT * FROM slovicka"
                            + " INNER JOIN lessons"
                            + " ON slovicka.id = lessons.idslovicka"
                            + " WHERE slovicka.aktiv = 1"
                            + " AND lessons.folder = ?"
                            + " AND lessons.nazev LIKE ?"
                            + " AND lessons.typ = " + lessonFilter.getType()
                            + " ORDER BY slovicka.level"
                            + ", slovicka.poradi"
                            + " LIMIT " + String.valueOf(numberOfWords * 2)
                    , lessonArgs);

            // As in getDueWords2, aktiv = 1 words are taken whether due or not, up to twice the
            // target.
            if (cursor.moveToFirst()) {
                int counter = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    counter++;
                } while (cursor.moveToNext() && counter < (numberOfWords * 2));
            }
            cursor.close();

            //Due words of the lesson with czmark 1 - 5, in random order.
            cursor = this.database.rawQuery(
                    "SELECT * FROM slovicka " +
                            "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                            "WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + now + " AND slovicka.czmark <= 5 AND slovicka.czmark >= 1 " +
                            "AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " " +
                            "ORDER BY RANDOM() LIMIT " + String.valueOf(numberOfWords)
                    , lessonArgs);

            if (cursor.moveToFirst()) {
                int counter = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    counter++;
                } while (cursor.moveToNext() && counter < numberOfWords);
            }
            cursor.close();

            //Due words of the lesson with czmark 6 - 9, in random order.
            cursor = this.database.rawQuery(
                    "SELECT * FROM slovicka " +
                            "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                            "WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + now + " AND slovicka.czmark <= 9 AND slovicka.czmark  >= 6 " +
                            "AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " " +
                            "ORDER BY RANDOM() LIMIT " + String.valueOf(numberOfWords)
                    , lessonArgs);

            if (cursor.moveToFirst()) {
                int counter = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    counter++;
                } while (cursor.moveToNext() && counter < (numberOfWords));
            }
            cursor.close();

            //fill up with due words of the lesson with the highest mark (10).
            if (words.size() < numberOfWords) {
                // Runs only when the four earlier stages fell short, and asks for just the gap.
                int difference = (numberOfWords - words.size());
                cursor = this.database.rawQuery(
                        "SELECT * FROM slovicka " +
                                "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                "WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + now + " AND slovicka.czmark = 10 " +
                                "AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " " +
                                "ORDER BY RANDOM() LIMIT " + String.valueOf(difference)
                        , lessonArgs);

                if (cursor.moveToFirst()) {
                    int counter = 0;
                    do {
                        words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        counter++;
                    } while (cursor.moveToNext() && counter < difference);
                }
                cursor.close();

                // Still not enough: take words of the lesson not yet due, least recently tested first.
                if (words.size() < numberOfWords) {
                    difference = (numberOfWords - words.size());
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka " +
                                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv = 2 AND slovicka.cznextzk > " + now + " " +
                                    "AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " " +
                                    "ORDER BY slovicka.czlastzk LIMIT " + String.valueOf(numberOfWords)
                            , lessonArgs);

                    if (cursor.moveToFirst()) {
                        int counter = 0;
                        do {
                            words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                                    Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                                    Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                            counter++;
                        } while (cursor.moveToNext() && counter < difference);
                    }
                    cursor.close();

                }
            }
        } catch (Exception e) {
            // Failures end the collection early without rethrowing; the caller gets the words
            // gathered so far.
            System.out.println("Exception ERROR Voc - getCzZkNewFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkNewFromUnit: " + e.getMessage());
        }

        //only exact amount of words
        while (words.size() > numberOfWords) {
            // As in getDueWords2, trims the pool to numberOfWords by random removal, regardless of
            // stage.
            words.remove(new Random().nextInt(words.size()));
        }

        return words;
    }

    /**
     * Returns null when no row has this id or when reading fails. If several rows share the id,
     * only the first is used.
     */
    public WordRecord getWordById(int id) {
        WordRecord word = null;
        try {
            if ((database == null) || (!database.isOpen())) {
                this.database = getWritableDatabase();
            }

            // Columns are listed explicitly, so the positions read below do not depend on the
            // table's column order.
            Cursor cursor = database.query("slovicka",
                    new String[]{"id",
                            "anglicky",
                            "vyslovnostUK",
                            "vyslovnostUS",
                            "cesky",
                            "druh",
                            "level",
                            "popis",
                            "poradi",
                            "enmark",
                            "ennextzk",
                            "enlastzk",
                            "czmark",
                            "cznextzk",
                            "czlastzk",
                            "aktiv"
                    },
                    "id=?",
                    new String[]{
                            String.valueOf(id)
                    },
                    null, null, null, null
            );
            if (cursor.moveToFirst()) {
                word = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
            } else {
                word = null;
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFullSlovicko: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFullSlovicko: " + e.getMessage());
        }
        System.out.println("getFullSlovicko finish with:" + word);
        return word;
    }

    /**
     * Returns true when at least one lessons row links the word to this folder and lesson name.
     * The name is compared with = here, so, unlike the LIKE in getDueWordsFromUnit, it must match
     * exactly, including case.
     */
    public boolean isWordInLesson(DbRecord couple) {
        boolean test = false;
        try {
            if ((database == null) || (!database.isOpen())) {
                this.database = getWritableDatabase();
            }
            Cursor cursor = this.database.rawQuery("SELECT * FROM lessons WHERE folder = ? AND nazev = ? AND idslovicka"
                    + " = " + couple.getWordId(),
                    new String[]{String.valueOf(couple.getFolder()), String.valueOf(couple.getName())});
            // moveToFirst returns false on an empty result, so it serves as the existence test
            // without reading any column.
            test = cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR slovickoExistsInLesson: " + e.getMessage());
            System.out.println("Exception ERROR slovickoExistsInLesson: " + e.getMessage());
        }

        // Also false when the query fails.
        return test;
    }

    /**
     * Builds a study batch of at most bigLimit words from due words in score tiers, then tops it
     * up from other groups. mainWhere is appended right after "aktiv = 2", so it must be empty or
     * start with " AND ...".
     */
    public List<WordRecord> getDueWords3(int bigLimit, String mainWhere) {
        long currentTime = AppUtils.now();
        List<WordRecord> toRet = new ArrayList<>();
        try {
            if(this.database==null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // Due words with no score yet come in level, poradi order so they follow the course
            // sequence. This tier and the next two are each limited to bigLimit on their own.
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark <= 0 AND aktiv = 2" + mainWhere + " ORDER BY level, poradi LIMIT "
                    + bigLimit, null);
            if (cursor.moveToFirst()) {
                int index = 0;
                do {
                    // Columns are read by position 0 to 15, so the table's column order must match
                    // this constructor. A NULL or non-numeric value in a parsed column throws,
                    // which ends the whole fill early.
                    WordRecord potWord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                            .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                            .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer
                            .parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
                            .getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
                            .parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    toRet.add(potWord);
                    index++;
                } while (cursor.moveToNext() && index < bigLimit);
            }
            cursor.close();
			// Due words scored 1 to 5, in random order.
			cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark <= 5 AND czmark >= 1 AND aktiv = 2" + mainWhere + " ORDER BY RANDOM() LIMIT "
						+ bigLimit, null);
			if (cursor.moveToFirst()) {
				int index = 0;
				do {
					WordRecord potWord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor
							.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
							.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer
							.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
							.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
							.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
					toRet.add(potWord);
							index++;
				} while (cursor.moveToNext() && index < bigLimit);
			}
			cursor.close();
			// Due words scored 6 to 9, in random order.
			cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark <= 9 AND czmark >= 6 AND aktiv = 2" + mainWhere + " ORDER BY RANDOM() LIMIT "
						+ bigLimit, null);
				if (cursor.moveToFirst()) {
					int index = 0;
					do {
						WordRecord potWord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor
								.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
								.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer
								.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
								.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
								.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
						toRet.add(potWord);
                        index++;
					} while (cursor.moveToNext() && index < bigLimit);
            }
            cursor.close();
            // Top up with fully learned words, then new words, then words not yet due
            if (toRet.size() < bigLimit) {
                // Only the shortfall is requested. For example, bigLimit 20 with 14 collected asks
                // for 6.
                int limit = bigLimit - toRet.size();
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark = 10 AND aktiv = 2" + mainWhere + " ORDER BY RANDOM() LIMIT " + limit,
                        null);
                if (cursor.moveToFirst()) {
                    int index = 0;
                    do {
                        WordRecord potWord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                                .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
                                .getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
                                .parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        toRet.add(potWord);
                        index++;
                    } while (cursor.moveToNext() && index < limit);
                }
                cursor.close();
                if (toRet.size() < bigLimit) {
                    limit = bigLimit - toRet.size();
                    // aktiv = 1 words are taken without any due-time check, in course order.
                    cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1" + mainWhere + " ORDER BY level, poradi LIMIT " + limit,
                            null);
                    if (cursor.moveToFirst()) {
                        int index = 0;
                        do {
                            WordRecord potWord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                                    .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                    .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8))
                                    , Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long
                                    .parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor
                                    .getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                            toRet.add(potWord);
                            index++;
                        } while (cursor.moveToNext() && index < limit);
                    }
                    cursor.close();
                    if (toRet.size() < bigLimit) {
                        limit = bigLimit - toRet.size();
                        // Words not yet due; the ones with the oldest czlastzk come first.
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk > " + currentTime + " AND aktiv = 2" + mainWhere + " ORDER BY czlastzk LIMIT "
                                + limit, null);
                        if (cursor.moveToFirst()) {
                            int index = 0;
                            do {
                                WordRecord potWord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                                        .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                        .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8))
                                        , Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong
                                        (cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor
                                        .getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                                toRet.add(potWord);
                                index++;
                            } while (cursor.moveToNext() && index < limit);
                        }
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure keeps whatever was collected before it, and the trim below still runs.
            System.out.println("Exception ERROR Voc - getCzZkNoNew: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkNoNew: " + e.getMessage());
        }
        // The three due tiers together can return up to three times bigLimit. For example, 20 + 15
        // + 10 = 45 words are cut back to 20 here.
        while (toRet.size() > bigLimit) {
            // Removal is uniform over the whole list, so words from any tier, including unscored
            // ones, can be dropped.
            int toRemove = new Random().nextInt(toRet.size());
            toRet.remove(toRemove);
        }
        return toRet;
    }



    /**
     * Returns the lesson entries named findLesson in findFolder with typ 1. The list is empty when
     * nothing matches or the query fails.
     */
    public List<DbRecord> findLessons(String findFolder, String findLesson) {
        List<DbRecord> lessons = new ArrayList<>();
        // Only the lesson name is lowercased, while the folder is compared as given. A null
        // findLesson throws here, outside the try, and reaches the caller.
        findLesson = findLesson.toLowerCase();
        try {
            if(this.database==null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // Grouping by the same name the filter fixes yields at most one row.
            Cursor cursor = database.rawQuery("SELECT * FROM lessons WHERE nazev = ? AND folder = ? AND typ = 1 GROUP BY nazev"
                    + " HAVING COUNT (*) > 0 ORDER BY nazev", new String[]{findLesson, findFolder});
            if (cursor.moveToFirst()) {
                do {
                    // Columns 0, 3 and 4 must hold integers, otherwise parsing throws and the list
                    // stays as collected so far.
                    DbRecord lesson = new DbRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            Integer.parseInt(cursor.getString(3)), Integer.parseInt(cursor.getString(4)));
                    lessons.add(lesson);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getHledamLekci: " + e.getMessage());
            System.out.println("Exception ERROR getHledamLekci: " + e.getMessage());
            System.out.println("findFolder:" + findFolder + ",findLesson:" + findLesson + ";");
        }
        return lessons;
    }

    /**
     * Merges rows that share the same anglicky and cesky into one kept row, repointing lessons to
     * it and deleting the other copies.
     */
    public void removeDuplicateWords() {
        List<WordDetail> duplicities = new ArrayList<>();
        List<WordDetail> sameWords = new ArrayList<>();
        try {
            if(this.database==null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // One representative row per duplicated pair; only its anglicky and cesky values are
            // used afterwards.
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka GROUP BY anglicky, cesky HAVING COUNT (*) > 1",
                    null);
            if (cursor.moveToFirst()) {
                do {
                    WordDetail word = new WordDetail(Integer.parseInt(cursor.getString(0)), cursor
                            .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                            .getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long
                            .parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer
                            .parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
                            .parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2);
                    duplicities.add(word);
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (duplicities.size() > 0) {
                // Reused for every pair; it is reset from the first copy at x == 0.
                WordDetail keptWord = null;
                for (int i = 0; i < duplicities.size(); i++) {
                    sameWords.clear();
                    // Loads every copy of the pair so a single survivor can be picked among them.
                    cursor = database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ?",
                            new String[]{duplicities.get(i).getWord(), duplicities.get(i).getMeaning()});
                    if (cursor.moveToFirst()) {
                        do {
                            WordDetail word = new WordDetail(Integer.parseInt(cursor.getString(0)),
                                    cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                    .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor
                                    .getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor
                                    .getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor
                                    .getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor
                                    .getString(14)), Integer.parseInt(cursor.getString(15)), 2);
                            sameWords.add(word);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    if (sameWords.size() > 1) {
                        // Keep the copy with the highest status; among active copies the higher English mark wins
                        for (int x = 0; x < sameWords.size(); x++) {
                            // When copies tie, the earliest one the query returned is kept. A
                            // status other than 1 or 2 gives way to any copy with a positive
                            // status.
                            if (x == 0) {
                                keptWord = sameWords.get(0);
                            } else if (keptWord.getStatus() == 2) {
                                if (sameWords.get(x).getStatus() == 2
                                        && sameWords.get(x).getEnMark() > keptWord.getEnMark()) {
                                    keptWord = sameWords.get(x);
                                }
                            } else if (keptWord.getStatus() == 1) {
                                if (sameWords.get(x).getStatus() > keptWord.getStatus()) {
                                    keptWord = sameWords.get(x);
                                }
                            } else {
                                if (sameWords.get(x).getStatus() > 0) {
                                    keptWord = sameWords.get(x);
                                }
                            }
                        }
                        for (int y = 0; y < sameWords.size(); y++) {
                            if (sameWords.get(y).getId() != keptWord.getId()) {
                                // Lessons are repointed before the delete so no lesson row is left
                                // referring to a removed word id.
                                this.database.execSQL("UPDATE lessons SET idslovicka = " + keptWord.getId()
                                        + " WHERE idslovicka = " + sameWords.get(y).getId());
                                // These statements run without a transaction, so a failure partway
                                // through leaves the pairs already merged in place.
                                this.database.execSQL("DELETE FROM slovicka WHERE id = " + sameWords.get(y).getId());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc solveDuplicity: " + e.getMessage());
            System.out.println("Exception ERROR Voc solveDuplicity: " + e.getMessage());
        }
    }

    /**
     * Same tiers and trimming as getDueWords3, except words not yet due are taken before new aktiv
     * = 1 words. mainWhere must be empty or start with " AND ...".
     */
    public List<WordRecord> getStudyWords(int bigLimit, String mainWhere) {
        long currentTime = AppUtils.now();
        List<WordRecord> toRet = new ArrayList<>();
        try {
            if(this.database==null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // Unscored due words in course order, limited to bigLimit like the two random tiers
            // below.
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark <= 0 AND aktiv = 2" + mainWhere + " ORDER BY level, poradi LIMIT "
                    + bigLimit, null);
            if (cursor.moveToFirst()) {
                int index = 0;
                do {
                    // Columns are read by position 0 to 15. A NULL or non-numeric value in a
                    // parsed column throws and stops the fill.
                    WordRecord potWord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                            .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                            .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer
                            .parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
                            .getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
                            .parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    toRet.add(potWord);
                    index++;
                } while (cursor.moveToNext() && index < bigLimit);
            }
            cursor.close();
			cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark <= 5 AND czmark >= 1 AND aktiv = 2" + mainWhere + " ORDER BY RANDOM() LIMIT "
						+ bigLimit, null);
			if (cursor.moveToFirst()) {
				int index = 0;
				do {
					WordRecord potWord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor
							.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
							.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer
							.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
							.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
							.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
					toRet.add(potWord);
							index++;
				} while (cursor.moveToNext() && index < bigLimit);
			}
			cursor.close();
			cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark <= 9 AND czmark >= 6 AND aktiv = 2" + mainWhere + " ORDER BY RANDOM() LIMIT "
						+ bigLimit, null);
				if (cursor.moveToFirst()) {
					int index = 0;
					do {
						WordRecord potWord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor
								.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
								.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer
								.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
								.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
								.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
						toRet.add(potWord);
                        index++;
					} while (cursor.moveToNext() && index < bigLimit);
            }
            cursor.close();
            // Top up with fully learned words, then words not yet due, then new words
            if (toRet.size() < bigLimit) {
                // Only the shortfall is requested. For example, bigLimit 10 with 7 collected asks
                // for 3.
                int limit = bigLimit - toRet.size();
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark = 10 AND aktiv = 2" + mainWhere + " ORDER BY RANDOM() LIMIT " + limit,
                        null);
                if (cursor.moveToFirst()) {
                    int index = 0;
                    do {
                        WordRecord potWord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                                .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
                                .getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
                                .parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        toRet.add(potWord);
                        index++;
                    } while (cursor.moveToNext() && index < limit);
                }
                cursor.close();
                if (toRet.size() < bigLimit) {
                    limit = bigLimit - toRet.size();
                    // Words not yet due, oldest czlastzk first.
                    cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk > " + currentTime + " AND aktiv = 2" + mainWhere + " ORDER BY czlastzk LIMIT "
                            + limit, null);
                    if (cursor.moveToFirst()) {
                        int index = 0;
                        do {
                            WordRecord potWord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                                    .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                    .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8))
                                    , Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong
                                    (cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor
                                    .getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                            toRet.add(potWord);
                            index++;
                        } while (cursor.moveToNext() && index < limit);
                    }
                    cursor.close();
                    if (toRet.size() < bigLimit) {
                        limit = bigLimit - toRet.size();
                        // New words are taken last and only when the earlier groups fall short.
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1" + mainWhere + " ORDER BY level, poradi LIMIT " + limit,
                                null);
                        if (cursor.moveToFirst()) {
                            int index = 0;
                            do {
                                WordRecord potWord = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                                        .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                        .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8))
                                        , Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long
                                        .parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor
                                        .getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                                toRet.add(potWord);
                                index++;
                            } while (cursor.moveToNext() && index < limit);
                        }
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure keeps the words collected so far, and they are still trimmed below.
            System.out.println("Exception ERROR Voc - getCzZkNoNew: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkNoNew: " + e.getMessage());
        }
        // The three due tiers can together exceed bigLimit, so random entries are removed until
        // the list fits.
        while (toRet.size() > bigLimit) {
            int toRemove = new Random().nextInt(toRet.size());
            toRet.remove(toRemove);
        }
        return toRet;
    }

    /**
     * Returns the anglicky and cesky pairs whose findc matches the query, ordered by findc then
     * poradi. An empty query returns an empty list.
     */
    public ArrayList<FastEntry> searchCzechWords(String query) {
        ArrayList<FastEntry> allEntries = new ArrayList<>();
        try {
            if(this.database==null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            if (database == null) {
                this.database = getWritableDatabase();
            }
            // A null query throws here, is caught, and an empty list is returned.
            if (!query.equals("")) {
                // Short queries or ones ending with a space need an exact match, others a prefix match
                if (query.length() < 2 || query.endsWith(" ")) {
                    // The trim happens after the exact-match choice, so "cat " looks for findc
                    // equal to "cat" and not for words starting with it.
                    query = query.trim();
                    // The query is compared to findc as given, so the caller must pass it in the
                    // same form the column stores.
                    Cursor cursor = this.database.rawQuery("SELECT anglicky, cesky FROM slovicka"
                            + " WHERE findc = ? ORDER BY findc, poradi", new String[]{query});
                    if (cursor.moveToFirst()) {
                        do {
                            // Column 1 is cesky and column 0 is anglicky; FastEntry receives cesky
                            // first and a key derived from it.
                            allEntries.add(new FastEntry(cursor.getString(1), cursor.getString(0),
                                    AppUtils.toSearchKey(cursor.getString(1)), ""));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                } else {
                    if (database == null) {
                        return allEntries;
                    }
                    // Prefix search, for example "ca" becomes "ca%". Any % or _ inside the query
                    // also act as wildcards.
                    Cursor cursor = database.rawQuery("SELECT anglicky, cesky FROM slovicka"
                            + " WHERE findc LIKE ? ORDER BY findc, poradi", new String[]{query + "%"});
                    if (cursor.moveToFirst()) {
                        do {
                            allEntries.add(new FastEntry(cursor.getString(1), cursor.getString(0),
                                    AppUtils.toSearchKey(cursor.getString(1)), ""));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            System.out.println("DatabaseVocabulary class: ");
            e.printStackTrace();
        }
        return allEntries;
    }

    /**
     * where is placed directly after WHERE, so it must be a bare condition without the keyword.
     */
    public boolean hasWordsMatching(String where) {
        boolean exists = false;
        try {
            if(this.database==null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            Cursor cursor;
            if (where != null && !where.equals("")) {
                cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE " + where + " LIMIT 1",
                        null);
            } else {
                cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka LIMIT 1", null);
            }
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                exists = true;
            }
            cursor.close();
        } catch (Exception e) {
            // Failures are swallowed and the method returns false.
            e.getMessage();
        }
        return exists;
    }

    // Choose words for a study session using spaced-repetition rules.
    // Due words come first (unmarked ones, then Czech marks 1-5 and 6-9); if fewer than the limit
    // were found, the rest is filled with due words of mark 10, then with words of active state 1,
    // and last with words not yet due, oldest test first.
    public List<WordRecord> loadStudyWords(int limit, WordSummary filter) {
        // Taken once so every step compares cznextzk with the same moment.
        long currentTimestamp = AppUtils.now();
        List<WordRecord> words = new ArrayList<>();

        Cursor c = null;
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            // The name is used as a LIKE pattern, so % and _ in it match as wildcards. A null from
            // either getter is bound as the text "null".
            String[] lessonArgs = new String[]{String.valueOf(filter.getFolder()), String.valueOf(filter.getName())};

            // First pick previously unseen words that are due for review.
            c = database.rawQuery("SELECT * FROM slovicka" +
                    " INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.cznextzk <= " + currentTimestamp + " AND slovicka.czmark <= 0 AND slovicka.aktiv = 2" +
                    " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() +
                    " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(limit), lessonArgs);
            if (c.moveToFirst()) {
                int count = 0;
                do {
                    // SELECT * over the join lists the slovicka columns before the lessons
                    // columns, so indexes 0 to 15 must follow the slovicka column order. A NULL or
                    // non-numeric value in a parsed column throws into the catch, which skips all
                    // later steps but keeps the words added so far.
                    words.add(new WordRecord(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2), c.getString(3),
                            c.getString(4), c.getString(5), c.getString(6), c.getString(7), Integer.parseInt(c.getString(8)),
                            Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)), Long.parseLong(c.getString(11)),
                            Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)), Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15))
                    ));
                    if (++count >= limit) {
                        break;
                    }
                } while (c.moveToNext());
            }
            c.close();

            // Then add due words with a Czech mark from 1 to 5.
            c = database.rawQuery("SELECT * FROM slovicka" +
                    " INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + currentTimestamp + " AND slovicka.czmark <= 5 AND slovicka.czmark >= 1" +
                    " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() +
                    " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), lessonArgs);
            if (c.moveToFirst()) {
                int count = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2), c.getString(3),
                            c.getString(4), c.getString(5), c.getString(6), c.getString(7), Integer.parseInt(c.getString(8)),
                            Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)), Long.parseLong(c.getString(11)),
                            Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)), Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15))
                    ));
                    if (++count >= limit) {
                        break;
                    }
                } while (c.moveToNext());
            }
            c.close();

            // Then add due words with a Czech mark from 6 to 9.
            c = database.rawQuery("SELECT * FROM slovicka" +
                    " INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + currentTimestamp + " AND slovicka.czmark <= 9 AND slovicka.czmark  >= 6" +
                    " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() +
                    " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), lessonArgs);
            if (c.moveToFirst()) {
                int count = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2), c.getString(3),
                            c.getString(4), c.getString(5), c.getString(6), c.getString(7), Integer.parseInt(c.getString(8)),
                            Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)), Long.parseLong(c.getString(11)),
                            Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)), Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15))
                    ));
                    if (++count >= limit) {
                        break;
                    }
                } while (c.moveToNext());
            }
            c.close();

            // The fill-in steps run only while the list is short, and each stops adding at the
            // remaining count. Example: limit 10 with 7 words so far leaves 3 for mark 10.
            if (words.size() < limit) {
                int remains = limit - words.size();
                c = database.rawQuery("SELECT * FROM slovicka" +
                        " INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                        " WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + currentTimestamp + " AND slovicka.czmark = 10" +
                        " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() +
                        " ORDER BY RANDOM() LIMIT " + String.valueOf(remains), lessonArgs);
                if (c.moveToFirst()) {
                    int count = 0;
                    do {
                        words.add(new WordRecord(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2), c.getString(3),
                                c.getString(4), c.getString(5), c.getString(6), c.getString(7), Integer.parseInt(c.getString(8)),
                                Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)), Long.parseLong(c.getString(11)),
                                Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)), Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15))
                        ));
                        if (++count >= remains) {
                            break;
                        }
                    } while (c.moveToNext());
                }
                c.close();

                if (words.size() < limit) {
                    remains = limit - words.size();
                    // State 1 words are taken regardless of due time and marks, in level and
                    // poradi order.
                    c = database.rawQuery("SELECT * FROM slovicka" +
                            " INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                            " WHERE slovicka.aktiv = 1" +
                            " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() +
                            " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(remains), lessonArgs);
                    if (c.moveToFirst()) {
                        int count = 0;
                        do {
                            words.add(new WordRecord(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2), c.getString(3),
                                    c.getString(4), c.getString(5), c.getString(6), c.getString(7), Integer.parseInt(c.getString(8)),
                                    Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)), Long.parseLong(c.getString(11)),
                                    Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)), Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15))
                            ));
                            if (++count >= remains) {
                                break;
                            }
                        } while (c.moveToNext());
                    }
                    c.close();

                    if (words.size() < limit) {
                        remains = limit - words.size();
                        // Words not yet due, least recently tested first. Adding stops at the
                        // remaining count even though the query asks for up to limit rows.
                        c = database.rawQuery("SELECT * FROM slovicka" +
                                " INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                                " WHERE slovicka.aktiv = 2 AND slovicka.cznextzk > " + currentTimestamp +
                                " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() +
                                " ORDER BY slovicka.czlastzk LIMIT " + String.valueOf(limit), lessonArgs);
                        if (c.moveToFirst()) {
                            int count = 0;
                            do {
                                words.add(new WordRecord(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2), c.getString(3),
                                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), Integer.parseInt(c.getString(8)),
                                        Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)), Long.parseLong(c.getString(11)),
                                        Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)), Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15))
                                ));
                                if (++count >= remains) {
                                    break;
                                }
                            } while (c.moveToNext());
                        }
                        c.close();
                    }
                }
            }
        } catch (Exception e) {
            if (c != null) c.close();
            System.out.println("Exception ERROR Voc - getCzZkNoNewFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkNoNewFromUnit: " + e.getMessage());
        }

        // The first three steps each take up to limit rows, so the list can hold up to three times
        // limit. Extras are then removed at random, whichever step added them. Example: limit 10
        // with 4 unmarked words, 6 with marks 1-5 and 5 with marks 6-9 gives 15 words, then 5
        // random removals. With limit 0 or below the list always ends empty.
        while (words.size() > limit) {
            Random rand = new Random();
            words.remove(rand.nextInt(words.size()));
        }

        return words;
    }

    /**
     * Returns English, Czech, the search key of the English word and a pronunciation label for
     * each word whose finda matches. Empty input skips the query; null input ends in the catch;
     * both give an empty list.
     */
    public ArrayList<FastEntry> searchEnglishWords(String searchFrom) {
        ArrayList<FastEntry> slovickaAll = new ArrayList<>();
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            if (!searchFrom.equals("")) {
                Cursor cursor;
                // Prefix search only from two characters on and without a trailing space; otherwise exact match.
                if (searchFrom.length() < 2 || searchFrom.endsWith(" ")) {
                    // Only this branch trims, so leading spaces stay in a prefix search. The input
                    // is compared with finda as given, so it matches only when already in the form
                    // saveWords stores there through AppUtils.toSearchKey.
                    searchFrom = searchFrom.trim();
                    cursor = database.rawQuery("SELECT anglicky, cesky, vyslovnostUK, vyslovnostUS FROM slovicka WHERE finda = ? ORDER BY finda, poradi", new String[]{searchFrom});
                    if (cursor.moveToFirst()) {
                        do {
                            // Label example: UK "a" and US "" give "[a][]" and then "[a]". When
                            // both are empty the label is "".
                            slovickaAll.add(new FastEntry(cursor.getString(0), cursor.getString(1), AppUtils.toSearchKey(cursor.getString(0))
                                    , ("[" + cursor.getString(2) + "][" + cursor.getString(3) + "]").replace("[]","")));
                        } while (cursor.moveToNext());
                    }
                } else {
                    // LIKE treats % and _ in the input as wildcards, and SQLite LIKE ignores ASCII
                    // case by default.
                    cursor = database.rawQuery("SELECT anglicky, cesky, vyslovnostUK, vyslovnostUS FROM slovicka WHERE finda LIKE ? ORDER BY finda, poradi", new String[]{searchFrom + "%"});
                    if (cursor.moveToFirst()) {
                        do {
                            slovickaAll.add(new FastEntry(cursor.getString(0), cursor.getString(1), AppUtils.toSearchKey(cursor.getString(0))
                                    , ("[" + cursor.getString(2) + "][" + cursor.getString(3) + "]").replace("[]","")));
                        } while (cursor.moveToNext());
                    }
                }

                cursor.close();
            }
        } catch (Exception ex) {
            System.out.println("DatabaseVocabulary class: ");
            ex.printStackTrace();
        }

        return slovickaAll;
    }

    /**
     * Matches each word by exact English and Czech text, then updates or inserts it. There is no
     * transaction, so an exception stops the loop with earlier words already written.
     */
    public void saveWords(ArrayList<WordDetail> words) {
        Cursor c = null;
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            for (int i = 0; i < words.size(); i++) {
                WordDetail word = words.get(i);

                // Only the first matching row is used. A null English or Czech is looked up as the
                // text "null", and a null getter in the comparisons below throws and ends the
                // loop.
                c = database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ?",
                        new String[]{String.valueOf(word.getWord()), String.valueOf(word.getMeaning())});
                if (c.moveToFirst()) {
                    WordRecord my_word = new WordRecord(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2), c.getString(3),
                            c.getString(4), c.getString(5), c.getString(6), c.getString(7), Integer.parseInt(c.getString(8)),
                            Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)), Long.parseLong(c.getString(11)),
                            Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)), Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15))
                    );

                    // Existing words are updated only when one side is active and something changed; the higher activity value is kept.
                    if (my_word.getStatus() < 1 && word.getStatus() < 1) {
                        // The word is already in vocab
                    } else
                        // If word is not same change data, rewrite active value
                        if (!my_word.getWord().equals(word.getWord()) || !my_word.getPhonetic().equals(word.getPhonetic()) || !my_word.getPhoneticAlt().equals(word.getPhoneticAlt()) || !my_word.getMeaning().equals(word.getMeaning())
                                || !my_word.getWordType().equals(word.getWordType()) || !my_word.getLevel().equals(word.getLevel()) || !my_word.getNote().equals(word.getNote())
                                || (my_word.getOrder() != word.getOrder()) || my_word.getStatus() < word.getStatus()
                        ) {
                            // Reached when either side has aktiv 1 or more and a field differs or
                            // the incoming aktiv is higher. A stored active word can therefore get
                            // its text replaced by an incoming word with aktiv below 1.
                            ContentValues values = new ContentValues();
                            values.put("anglicky", word.getWord());
                            values.put("vyslovnostUK", word.getPhonetic());
                            values.put("vyslovnostUS", word.getPhoneticAlt());
                            values.put("cesky", word.getMeaning());
                            values.put("druh", word.getWordType());
                            values.put("level", word.getLevel());
                            values.put("popis", word.getNote());
                            values.put("poradi", word.getOrder());

                            // Review state for both directions is copied from the stored row, so
                            // editing a word never resets its marks or test times. Example for
                            // aktiv: stored 2 and incoming 1 stays 2.
                            values.put("enmark", my_word.getEnMark());
                            values.put("ennextzk", my_word.getEnNextTest());
                            values.put("enlastzk", my_word.getEnLastTest());
                            values.put("czmark", my_word.getCzMark());
                            values.put("cznextzk", my_word.getCzNextTest());
                            values.put("czlastzk", my_word.getCzLastTest());

                            // Keep the higher activity value
                            values.put("aktiv", my_word.getStatus() < word.getStatus() ? word.getStatus() : my_word.getStatus());

                            // Search keys are rebuilt from the new text so searchEnglishWords finds the
                            // word under its current spelling.
                            values.put("finda", AppUtils.toSearchKey(word.getWord()));
                            values.put("findc", AppUtils.toSearchKey(word.getMeaning()));

                            long rowsAffected = database.update("slovicka", values, "id=?", new String[]{String.valueOf(my_word.getId())});
                            if (rowsAffected == -1) {
                                System.out.println("Exception ERROR updateActiveSlovicko: " + "rowsAffected");
                                System.out.println("Exception ERROR updateActiveSlovicko: " + "rowsAffected");
                            }
                            values.clear();
                        }
                } else {
                    // If word is new in database - insert, but don't insert inactive unit of words
                    if (word.getStatus() >= 1) {
                        ContentValues values = new ContentValues();
                        values.put("anglicky", word.getWord());
                        values.put("vyslovnostUK", word.getPhonetic());
                        values.put("vyslovnostUS", word.getPhoneticAlt());
                        values.put("cesky", word.getMeaning());
                        values.put("druh", word.getWordType());
                        values.put("level", word.getLevel());
                        values.put("popis", word.getNote());
                        values.put("poradi", word.getOrder());

                        // Zero marks and times make a new word due at once. With aktiv 2 it lands
                        // in the unmarked step of loadStudyWords; with aktiv 1 it is picked by the
                        // state-1 step.
                        values.put("enmark", 0);
                        values.put("ennextzk", 0);
                        values.put("enlastzk", 0);
                        values.put("czmark", 0);
                        values.put("cznextzk", 0);
                        values.put("czlastzk", 0);

                        values.put("aktiv", word.getStatus());

                        values.put("finda", AppUtils.toSearchKey(word.getWord()));
                        values.put("findc", AppUtils.toSearchKey(word.getMeaning()));

                        database.insert("slovicka", null, values);
                        values.clear();
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            if (c != null) c.close();
            System.out.println("Exception ERROR updateActiveSlovicko: " + e.getMessage());
        }
    }

    // Collects new, weak, medium, strong and not yet due words, then trims the result randomly to the limit
    public List<WordRecord> loadDueWords(int limit, String filters) {
        // One timestamp serves every query, so a word cannot land in both a due bucket and the
        // not-yet-due bucket.
        long current = AppUtils.now();
        List<WordRecord> words = new ArrayList<>();
        int count = 0;
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // filters is pasted into the SQL unchanged, so it must be empty or start with " AND";
            // the same string goes into every query below. cznextzk is compared with
            // AppUtils.now, so both must use the same unit.
            String queryStr = "SELECT * FROM slovicka WHERE cznextzk <= " + current + " AND czmark <= 0 AND aktiv = 2" + filters + " ORDER BY level, poradi LIMIT " + String.valueOf(limit);
            Cursor cursor = database.rawQuery(queryStr, null);
            if (cursor.moveToFirst()) {
                do {
                    // Fields are read by position 0 to 15, which ties WordRecord to the column
                    // order of slovicka in every block here and in saveWords. A null or
                    // non-numeric value in a numeric column throws, and the catch keeps only the
                    // rows read so far.
                    words.add(new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    ));
                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();

            // Words with aktiv 1 only fill the slots the first bucket left free, so the two
            // together never exceed limit. They carry no due-time condition.
            if (words.size() < limit) {
                count = 0;
                int remaining = limit - words.size();
                queryStr = "SELECT * FROM slovicka WHERE aktiv = 1" + filters + " ORDER BY level, poradi LIMIT " + String.valueOf(remaining);
                cursor = database.rawQuery(queryStr, null);
                if (cursor.moveToFirst()) {
                    do {
                        words.add(new WordRecord(
                                Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)),
                                Long.parseLong(cursor.getString(14)),
                                Integer.parseInt(cursor.getString(15))
                        ));
                        count++;
                    } while (cursor.moveToNext() && count < remaining);
                }
                cursor.close();
            }

            count = 0;
            // This bucket and the next two are not cut to the remaining room. Each may add up to
            // limit rows in random order, and the final trim decides which stay.
            queryStr = "SELECT * FROM slovicka WHERE cznextzk <= " + current + " AND czmark <= 5 AND czmark >= 1 AND aktiv = 2" + filters + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit);
            cursor = database.rawQuery(queryStr, null);
            if (cursor.moveToFirst()) {
                do {
                    words.add(new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    ));
                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();

            count = 0;
            queryStr = "SELECT * FROM slovicka WHERE cznextzk <= " + current + " AND czmark <= 9 AND czmark >= 6 AND aktiv = 2" + filters + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit);
            cursor = database.rawQuery(queryStr, null);
            if (cursor.moveToFirst()) {
                do {
                    words.add(new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    ));
                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();

            count = 0;
            queryStr = "SELECT * FROM slovicka WHERE cznextzk <= " + current + " AND czmark = 10 AND aktiv = 2" + filters + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit);
            cursor = database.rawQuery(queryStr, null);
            if (cursor.moveToFirst()) {
                do {
                    words.add(new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    ));
                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();

            count = 0;
            // Words not yet due are taken with the oldest czlastzk first. They then go into the
            // same random trim as the due words.
            queryStr = "SELECT * FROM slovicka WHERE cznextzk > " + current + " AND aktiv = 2" + filters + " ORDER BY czlastzk LIMIT " + String.valueOf(limit);
            cursor = database.rawQuery(queryStr, null);
            if (cursor.moveToFirst()) {
                do {
                    words.add(new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    ));
                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();
        } catch (Exception e) {
            // An error in any query ends the collection. Rows already gathered are still trimmed
            // and returned.
            System.out.println("Exception ERROR Voc - getCzZkOld: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkOld: " + e.getMessage());
        }

        // Each bucket after the first two can add up to limit rows, so the list can reach five
        // times limit before this loop. Rows are dropped uniformly at random, ignoring bucket
        // order. With limit 10, 4 new rows, 6 aktiv 1 rows and 10 in each later bucket give 50
        // rows, and each row, not-yet-due words included, survives with a chance of 1 in 5.
        while (words.size() > limit) {
            words.remove(new Random().nextInt(words.size()));
        }

        return words;
    }

    /**
     * status selects the aktiv value counted as new. The other two counts always use aktiv 2.
     */
    public String getLessonInfo(int status, WordSummary filter) {
        long time = AppUtils.now();

        int count = 0;
        int cntNew = 0;
        int cntToReview = 0;
        try {
            if (database == null || database.isOpen() == false) {
                database = this.getWritableDatabase();
            }
            // Folder and name are bound as parameters. The name goes through LIKE, so % and _ in
            // it act as wildcards. The type and the time are pasted into the SQL.
            String[] args = new String[]{String.valueOf(filter.getFolder()), String.valueOf(filter.getName())};
            String condition = "WHERE slovicka.aktiv = " + status +
                    " AND lessons.folder = ?" +
                    " AND lessons.nazev LIKE ?" +
                    " AND lessons.typ = " + filter.getType();

            // Counts joined rows, so a word linked to several matching lessons is counted once per
            // link.
            String queryStr = "SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " + condition;
            Cursor cursor = database.rawQuery(queryStr, args);

            if (cursor.moveToFirst()) {
                cntNew = cursor.getInt(0); // Neopakovane
            }
            cursor.close();

            // The same args bind both placeholders again. This count uses ennextzk and the next
            // one uses cznextzk.
            condition = "WHERE slovicka.aktiv = 2" +
                    " AND slovicka.ennextzk <= " + time +
                    " AND lessons.folder = ?" +
                    " AND lessons.nazev LIKE ?" +
                    " AND lessons.typ = " + filter.getType();

            queryStr = "SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " + condition;
            Cursor cursor2 = database.rawQuery(queryStr, args);

            if (cursor2.moveToFirst()) {
                count = cursor2.getInt(0); // Opakujici se - en
            }
            cursor2.close();

            condition = "WHERE slovicka.aktiv = 2" +
                    " AND slovicka.cznextzk <= " + time +
                    " AND lessons.folder = ?" +
                    " AND lessons.nazev LIKE ?" +
                    " AND lessons.typ = " + filter.getType();

            queryStr = "SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " + condition;
            Cursor cursor3 = database.rawQuery(queryStr, args);

            if (cursor3.moveToFirst()) {
                cntToReview = cursor3.getInt(0); // Opakujici se - cz
            }
            cursor3.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getLessonInfo: " + e.getMessage());
            System.out.println("Exception ERROR getLessonInfo: " + e.getMessage());
        }
        // Only a total above 3 yields the summary; 1 + 1 + 1 = 3 still gives the no-repeat text.
        // After an error, the counts read before it are used and the rest stay 0.
        if (cntNew + count + cntToReview > 3) {
            return "K opakování: " + count + " + " + cntToReview + ", nová: " + cntNew + ".";
        } else {
            return "Lekci není potřeba opakovat.";
        }
    }

    /**
     * Inserts unknown words and merges known ones field by field. An exception stops all remaining
     * entries.
     */
    public void saveWords(List<WordRecord> entries) {
        Cursor cursor = null;
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            for (int i = 0; i < entries.size(); ++i) {
                WordRecord record = entries.get(i);
                // Rows match on the exact word and meaning together. When several rows share the
                // pair, only the first one returned is touched. A new meaning for a known word
                // becomes a new row.
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ?",
                        new String[]{String.valueOf(record.getWord()), String.valueOf(record.getMeaning())});
                if (cursor.moveToFirst()) {
                    // The text getters are compared with equals below, so a null text on either
                    // side throws. The catch then ends the whole batch, and later entries are not
                    // saved.
                    WordRecord old = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    // Only rows that differ from the stored one are updated
                    if (!record.getPhonetic().equals(old.getPhonetic())
                            || !record.getPhoneticAlt().equals(old.getPhoneticAlt())
                            || !record.getWordType().equals(old.getWordType())
                            || !record.getLevel().equals(old.getLevel())
                            || !record.getNote().equals(old.getNote())
                            || record.getOrder() != old.getOrder()
                            || record.getStatus() != old.getStatus()
                            || record.getEnMark() != old.getEnMark()
                            || record.getCzMark() != old.getCzMark()
                            || record.getEnNextTest() != old.getEnNextTest()
                            || record.getCzNextTest() != old.getCzNextTest()
                            || record.getEnLastTest() != old.getEnLastTest()
                            || record.getCzLastTest() != old.getCzLastTest()) {
                        // The word, meaning, level and poradi always keep the stored values. Both
                        // phonetics and druh keep the stored text unless it is empty. Popis takes
                        // the incoming text unless that is empty. Marks and times always come from
                        // the incoming record. A difference only in getLevel or getOrder
                        // still triggers an update, but those columns stay as stored.
                        ContentValues values = new ContentValues();
                        values.put("anglicky", old.getWord());
                        values.put("vyslovnostUK", !old.getPhonetic().equals("") ? old.getPhonetic() : record.getPhonetic());
                        values.put("vyslovnostUS", !old.getPhoneticAlt().equals("") ? old.getPhoneticAlt() : record.getPhoneticAlt());
                        values.put("cesky", old.getMeaning());
                        values.put("druh", !old.getWordType().equals("") ? old.getWordType() : record.getWordType());
                        values.put("level", old.getLevel());
                        values.put("popis", record.getNote().equals("") ? old.getNote() : record.getNote());
                        values.put("poradi", old.getOrder());
                        values.put("enmark", record.getEnMark());
                        values.put("ennextzk", record.getEnNextTest());
                        values.put("enlastzk", record.getEnLastTest());
                        values.put("czmark", record.getCzMark());
                        values.put("cznextzk", record.getCzNextTest());
                        values.put("czlastzk", record.getCzLastTest());
                        // An incoming status of 0 never overrides a stored status of 1. Any other
                        // incoming status replaces the stored one.
                        values.put("aktiv", (record.getStatus() == 0) && (old.getStatus() == 1) ? old.getStatus() : record.getStatus());
                        values.put("finda", AppUtils.toSearchKey(record.getWord()));
                        values.put("findc", AppUtils.toSearchKey(record.getMeaning()));
                        int rowsAffected = database.update("slovicka", values, "id=?", new String[]{String.valueOf(old.getId())});
                        if (rowsAffected == -1) {
                            System.out.println("Exception ERROR updateOrCreateSlovicka: " + "rowsAffected");
                            System.out.println("Exception ERROR updateOrCreateSlovicka: " + "rowsAffected");
                        }
                        values.clear();
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("anglicky", record.getWord());
                    values.put("vyslovnostUK", record.getPhonetic());
                    values.put("vyslovnostUS", record.getPhoneticAlt());
                    values.put("cesky", record.getMeaning());
                    values.put("druh", record.getWordType());
                    values.put("level", record.getLevel());
                    values.put("popis", record.getNote());
                    values.put("poradi", record.getOrder());
                    // New rows start with zero marks and times. With status 2 they are due at once
                    // and fall into the first bucket of loadDueWords, since cznextzk 0 is never
                    // above the current time and czmark is 0.
                    values.put("enmark", 0);
                    values.put("ennextzk", 0);
                    values.put("enlastzk", 0);
                    values.put("czmark", 0);
                    values.put("cznextzk", 0);
                    values.put("czlastzk", 0);
                    values.put("aktiv", record.getStatus());
                    values.put("finda", AppUtils.toSearchKey(record.getWord()));
                    values.put("findc", AppUtils.toSearchKey(record.getMeaning()));
                    database.insert("slovicka", null, values);
                    values.clear();
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            System.out.println("Exception ERROR updateOrCreateSlovicka: " + e.getMessage());
            System.out.println("Exception ERROR updateOrCreateSlovicka: " + e.getMessage());
        }
    }

    // Collects words for a test from the given lesson set: due unmarked words, new words,
    // due words by mark band and words not yet due; the result is trimmed at random to the limit
    public List<WordRecord> getCzZkOldFromUnit(int limit, WordSummary set) {
        // If any query fails, the words gathered so far are still returned after the trim. With
        // limit 0 every query returns nothing and the list stays empty. A negative limit must not
        // be passed: the trim loop would empty the list and then throw from nextInt(0) outside the
        // try.
        List<WordRecord> slovicka = new ArrayList<>();
        int odecistPocetSlovicek;
        long milisekunds = AppUtils.now();
        try{
            // The shared handle is opened lazily and reused, and reopened only when it is missing
            // or closed.
            if (database==null || !database.isOpen()) database = this.getWritableDatabase();
            // Folder and lesson name are passed as query arguments
            String[] lessonArgs = new String[]{String.valueOf(set.getFolder()), String.valueOf(set.getName())};
            // Get all Words
            String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons" +
                    " ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.cznextzk <= " + milisekunds +
                    " AND slovicka.czmark <= 0" +
                    " AND slovicka.aktiv = 2" +
                    " AND lessons.folder = ?" +
                    " AND lessons.nazev LIKE ?" +
                    " AND lessons.typ = " + set.getType() +
                    " ORDER BY slovicka.level, slovicka.poradi" +
                    " LIMIT " + String.valueOf(limit);
            // A word linked to several matching lesson rows comes back once per row, so it can
            // appear more than once in the list. Apart from that, the aktiv, cznextzk and czmark
            // conditions of the queries do not overlap.
            Cursor cursor = database.rawQuery(selectQuery, lessonArgs);
            int i = 0;
            if (cursor.moveToFirst()) {
                do {
                    // Columns 0 to 15 are read by position, so SELECT * must return the slovicka
                    // columns first and in this order. A null or non-numeric value in a parsed
                    // column throws, and the catch then skips all later queries.
                    WordRecord slovicko = new WordRecord(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    // Adding word to list
                    slovicka.add(slovicko);
                    i++;
                } while (cursor.moveToNext() && i < limit);
            }
            cursor.close();
            // New words only fill up what is missing
            if(slovicka.size() < limit) {
                // Only the shortfall is taken from new words. For example, limit 20 with 12 due
                // unmarked words leaves room for 8. The SQL LIMIT stays at limit, so it is the
                // loop condition that stops at 8.
                odecistPocetSlovicek = limit - slovicka.size();
                selectQuery = "SELECT * FROM slovicka INNER JOIN lessons" +
                        " ON slovicka.id = lessons.idslovicka" +
                        " WHERE slovicka.aktiv = 1" +
                        " AND lessons.folder = ?" +
                        " AND lessons.nazev LIKE ?" +
                        " AND lessons.typ = " + set.getType() +
                        " ORDER BY slovicka.level, slovicka.poradi" +
                        " LIMIT " + String.valueOf(limit);
                cursor = database.rawQuery(selectQuery, lessonArgs);
                i= 0;
                if (cursor.moveToFirst()) {
                    do {
                        WordRecord slovicko = new WordRecord(Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                                cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        // Adding word to list
                        slovicka.add(slovicko);
                        i++;
                    } while (cursor.moveToNext() && i < odecistPocetSlovicek);
                }
                cursor.close();
            }
            // The three mark-band queries and the not-yet-due query each fetch up to limit rows,
            // however many words are already collected. The list can therefore hold several times
            // limit before the final random trim. That trim picks from all groups alike, so rows
            // from earlier queries get no priority.
            selectQuery = "SELECT * FROM slovicka INNER JOIN lessons" +
                    " ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.aktiv = 2" +
                    " AND slovicka.cznextzk <= " + milisekunds +
                    " AND slovicka.czmark <= 5" +
                    " AND slovicka.czmark >= 1" +
                    " AND lessons.folder = ?" +
                    " AND lessons.nazev LIKE ?" +
                    " AND lessons.typ = " + set.getType() +
                    " ORDER BY RANDOM() LIMIT " + String.valueOf(limit);
            cursor = database.rawQuery(selectQuery, lessonArgs);
            i = 0;
            if (cursor.moveToFirst()) {
                do {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    // Adding  to list
                    slovicka.add(slovicko);
                    i++;
                } while (cursor.moveToNext() && i < limit);
            }
            cursor.close();
            selectQuery = "SELECT * FROM slovicka INNER JOIN lessons" +
                    " ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.aktiv = 2" +
                    " AND slovicka.cznextzk <= " + milisekunds +
                    " AND slovicka.czmark <= 9" +
                    " AND slovicka.czmark  >= 6" +
                    " AND lessons.folder = ?" +
                    " AND lessons.nazev LIKE ?" +
                    " AND lessons.typ = " + set.getType() +
                    " ORDER BY RANDOM() LIMIT " + String.valueOf(limit);
            cursor = database.rawQuery(selectQuery, lessonArgs);
            i = 0;
            if (cursor.moveToFirst()) {
                do {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    // Adding  to list
                    slovicka.add(slovicko);
                    i++;
                } while (cursor.moveToNext() && i < limit);
            }
            cursor.close();
            selectQuery = "SELECT * FROM slovicka INNER JOIN lessons" +
                    " ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.aktiv = 2" +
                    " AND slovicka.cznextzk <= " + milisekunds +
                    " AND slovicka.czmark = 10" +
                    " AND lessons.folder = ?" +
                    " AND lessons.nazev LIKE ?" +
                    " AND lessons.typ = " + set.getType() +
                    " ORDER BY RANDOM() LIMIT " + String.valueOf(limit);
            cursor = database.rawQuery(selectQuery, lessonArgs);
            i = 0;
            if (cursor.moveToFirst()) {
                do {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    // Adding to list
                    slovicka.add(slovicko);
                    i++;
                } while (cursor.moveToNext() && i < limit);
            }
            cursor.close();

            // Words not yet due come least recently tested first, by czlastzk. They still go
            // through the same random trim as the due words.
            selectQuery = "SELECT * FROM slovicka INNER JOIN lessons" +
                    " ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.aktiv = 2" +
                    " AND slovicka.cznextzk > " + milisekunds +
                    " AND lessons.folder = ?" +
                    " AND lessons.nazev LIKE ?" +
                    " AND lessons.typ = " + set.getType() +
                    " ORDER BY slovicka.czlastzk LIMIT " + String.valueOf(limit);
            cursor = database.rawQuery(selectQuery, lessonArgs);
            i = 0;
            if (cursor.moveToFirst()) {
                do {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    // Adding  to list
                    slovicka.add(slovicko);
                    i++;
                } while (cursor.moveToNext() && i < limit);
            }
            cursor.close();
        } catch (Exception e){System.out.println("Exception ERROR Voc - getCzZkOldFromUnit: " + e.getMessage()); System.out.println("Exception ERROR Voc - getCzZkOldFromUnit: " + e.getMessage()); };

        // Drop random words until the limit is met
        while (slovicka.size() > limit) slovicka.remove(new Random().nextInt(slovicka.size()));
        // return czZk list
        return slovicka;
    }

    // Getting word pocetAktiv
    public int getPocetAktivSet(int aktiv, String set) {
        int count = 0;
        try{
            if (database==null || !database.isOpen()) database = this.getWritableDatabase();
            // set is an extra SQL condition appended to the query
            String selectQuery = "";
            // set is appended as raw SQL right after the aktiv value, so it must begin with a
            // space, e.g. " AND level = 2". With null or empty, every word with that aktiv is
            // counted.
            if(set !=null && !set.equals("")) selectQuery = "SELECT COUNT(*) FROM slovicka WHERE aktiv = " + aktiv + set;
            else selectQuery = "SELECT COUNT(*) FROM slovicka WHERE aktiv = " + aktiv;
            Cursor cursor = database.rawQuery(selectQuery, null);
            // count stays 0 when the query fails or returns no row.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e){System.out.println("Exception ERROR getPocetAktivSet: " + e.getMessage()); System.out.println("Exception ERROR getPocetAktivSet: " + e.getMessage()); }
        return count;
    }

    // Renumbers the order of all words, each level in its own range
    public void updatePoradi() {
        List<WordRecord> words = new ArrayList<>(10000);
        // Each level gets its own block of 100000 values, and numbering starts one above the block
        // base. For example, the first A1 word gets 100001 and the first B1 word gets 300001. A
        // level with 100000 or more words would run into the next block.
        int last = 100000;int lastA1 = 100000;int lastA2 = 200000;int lastB1 = 300000;int lastB2 = 400000;
        int lastC1 = 500000;int lastC2 = 600000;int lastC2plus = 700000;
        try{
            if (database==null || !database.isOpen()) database = this.getWritableDatabase();
            // Get all Words
            String selectQuery = "SELECT * FROM slovicka ORDER BY poradi";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    // Updated word in database
                    String ext = slovicko.getLevel().toUpperCase();
                    switch (ext) {
                        case "A1":
                            lastA1++;
                            last = lastA1;
                            break;
                        case "A2":
                            lastA2++;
                            last = lastA2;
                            break;
                        case "B1":
                            lastB1++;
                            last = lastB1;
                            break;
                        case "B2":
                            lastB2++;
                            last = lastB2;
                            break;
                        case "C1":
                            lastC1++;
                            last = lastC1;
                            break;
                        case "C2":
                            lastC2++;
                            last = lastC2;
                            break;
                        default:
                            lastC2plus++;
                            last = lastC2plus;
                            break;
                    }
                    ContentValues values = new ContentValues();
                    values.put("poradi", last);
                    // Updates run one at a time without a transaction, so a failure midway leaves
                    // the earlier words renumbered and the later ones unchanged.
                    database.update("slovicka", values, "id=?", new String[]{cursor.getString(0)});
                    values.clear();
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e) {System.out.println("Exception ERROR Voc updatePoradi: " + e.getMessage()); AppUtils.logError("Exception ERROR Vooc VupdatePoradi: " + e.getMessage());}
    }

    //******** AKTUALIZACE SLOVICKA **********************************************************

    public int updateWord(WordRecord newSlovicko)
    {
        int rowsUpdated = -1;

        Cursor cursor = null;
        try
        {
            if(database == null || !database.isOpen())
            {
                database = this.getWritableDatabase();
            }

            String selectQuery = "SELECT * FROM slovicka WHERE id = " + newSlovicko.getId();

            cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst())
            {
                // Reads rely on the SELECT * column positions 0 to 15 in this exact order. A NULL
                // in any numeric column makes its parse throw, and the method then returns -1
                // without updating.
                final WordRecord oldSlovicko = new WordRecord(Integer.parseInt(cursor.getString(0)), //id
                        cursor.getString(1), //anglicky
                        cursor.getString(2), //vyslovnostUK
                        cursor.getString(3), //vyslovnostUS
                        cursor.getString(4), //cesky
                        cursor.getString(5), //druh
                        cursor.getString(6), //level
                        cursor.getString(7), //popis
                        Integer.parseInt(cursor.getString(8)), //poradi
                        Integer.parseInt(cursor.getString(9)), //enmark
                        Long.parseLong(cursor.getString(10)), //ennextzk
                        Long.parseLong(cursor.getString(11)), //enlastzk
                        Integer.parseInt(cursor.getString(12)), //czmark
                        Long.parseLong(cursor.getString(13)), //cznextzk
                        Long.parseLong(cursor.getString(14)), //czlastzk
                        Integer.parseInt(cursor.getString(15))); //aktiv

                // The comparison uses the new values before trimming, so a new word or meaning
                // that differs only by surrounding spaces is still logged as a change.
                if ((!oldSlovicko.getWord().equals(newSlovicko.getWord())) || (!oldSlovicko.getMeaning().equals(newSlovicko.getMeaning())))
                {
                    // The log line holds old word, old meaning, new word and new meaning in that
                    // order, e.g. "cat;kočka;cat;kocour".
                    String oldData = oldSlovicko.getWord() + ";" + oldSlovicko.getMeaning() + ";" + newSlovicko.getWord() + ";" + newSlovicko.getMeaning();

                    AppUtils.logDebug(oldData);
                }


                ContentValues contentValues = new ContentValues();
                // All fifteen data columns are written back, and the text ones are trimmed first.
                // A null text in newSlovicko makes trim throw, and the method returns -1.
                contentValues.put("anglicky", newSlovicko.getWord().trim());
                contentValues.put("vyslovnostUK", newSlovicko.getPhonetic().trim());
                contentValues.put("vyslovnostUS", newSlovicko.getPhoneticAlt().trim());
                contentValues.put("cesky", newSlovicko.getMeaning().trim());
                contentValues.put("druh", newSlovicko.getWordType().trim());
                contentValues.put("level", newSlovicko.getLevel().trim());
                contentValues.put("popis", newSlovicko.getNote().trim());
                contentValues.put("poradi", newSlovicko.getOrder());
                contentValues.put("enmark", newSlovicko.getEnMark());
                contentValues.put("ennextzk", newSlovicko.getEnNextTest());
                contentValues.put("enlastzk", newSlovicko.getEnLastTest());
                contentValues.put("czmark", newSlovicko.getCzMark());
                contentValues.put("cznextzk", newSlovicko.getCzNextTest());
                contentValues.put("czlastzk", newSlovicko.getCzLastTest());
                contentValues.put("aktiv", newSlovicko.getStatus());

                //tohle je pro plnotextové sekce...
                contentValues.put("finda", AppUtils.toSearchKey(newSlovicko.getWord()));
                // finda and findc are rebuilt on every write, so search follows anglicky and
                // cesky. They are built from the untrimmed texts. Both columns must already exist,
                // or the update throws and -1 is returned.
                contentValues.put("findc", AppUtils.toSearchKey(newSlovicko.getMeaning()));

                // The update matches the bound id, so the result is the number of changed rows,
                // normally 1. It stays -1 when no row with that id was found or something threw.
                rowsUpdated = database.update("slovicka", contentValues, "id=?", new String[] {String.valueOf(newSlovicko.getId())});
            }

            cursor.close();
        }
        catch (Exception ex)
        {
        	if (cursor != null) cursor.close();
        	System.out.println("Exception ERROR Voc updateSlovicko: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc updateSlovicko: " + ex.getMessage());
        }

        return rowsUpdated;
    }

    //******** AKTUALIZACE SLOVICKA **********************************************************

    //******** CESKY ZKOUSENI - POUZE STAREJSI ZNALOSTI **********************************************************

    public List<WordRecord> getCzOldWords(int pocetSlov, String sScoreSql)
    {
        AppUtils.now();

    	List<WordRecord> listslovicka = new ArrayList<>();
        try
        {
	        if(database == null || !database.isOpen())
            {
	            database = this.getWritableDatabase();
	        }

	        //nejdriv vyberu slovicka, ktera jsem zkousel minimalne jednou

	        String selectQuery = "SELECT * FROM slovicka WHERE aktiv = 2" + sScoreSql + " ORDER BY czlastzk LIMIT " + String.valueOf(pocetSlov);

	        // sScoreSql is pasted straight after "aktiv = 2", so it must be empty or start with a
	        // space and a further condition such as " AND ...". It must not carry its own ORDER BY
	        // or LIMIT, because both are appended after it.
	        Cursor cursor = database.rawQuery(selectQuery, null);
	        if (cursor.moveToFirst())
	        {
	            // The LIMIT already caps the rows at pocetSlov, and the counter is a second cap.
	            // With pocetSlov 0 the list stays empty and no top-up runs.
	            int m = 0;
	        	do
	            {
	        		//cist slovicka dokud mam co, nebo dokud jich nemam pocet
	                if (m < pocetSlov)
                    {
	                    listslovicka.add(new WordRecord(Integer.parseInt(cursor.getString(0)), //id
                                cursor.getString(1), //anglicky
                                cursor.getString(2), //vyslovnostUK
                                cursor.getString(3), //vyslovnostUS
                                cursor.getString(4), //cesky
                                cursor.getString(5), //druh
                                cursor.getString(6), //level
                                cursor.getString(7), //popis
                                Integer.parseInt(cursor.getString(8)), //poradi
                                Integer.parseInt(cursor.getString(9)), //enmark
                                Long.parseLong(cursor.getString(10)), //ennextzk
                                Long.parseLong(cursor.getString(11)), //enlastzk
                                Integer.parseInt(cursor.getString(12)), //czmark
                                Long.parseLong(cursor.getString(13)), //cznextzk
                                Long.parseLong(cursor.getString(14)), //czlastzk
                                Integer.parseInt(cursor.getString(15)))); //aktiv

	                    m++;
	                }
	                else
	                {
	                	break;
	                }
	            }
	            while (cursor.moveToNext());
	        }
        	cursor.close();
        	
        	// Top-up step: if fewer tested words exist than were asked for, the gap is filled with
        	// aktiv = 1 words. Example: pocetSlov 20 and 12 rows from the first query give
        	// pocetSlovZbyv 8. The two queries select different aktiv values, so no word is added
        	// twice.
        	if (listslovicka.size() < pocetSlov)
        	{
        		//espremu pokryt zbytek vybranymi neznamymi - kdyby nahodou
        		int pocetSlovZbyv = pocetSlov - listslovicka.size();

	        	// Untested words come in level order, then poradi, so the fill follows course
	        	// order rather than any score.
	        	String selectQuery2 = "SELECT * FROM slovicka WHERE aktiv = 1" + sScoreSql + " ORDER BY level, poradi LIMIT " + String.valueOf(pocetSlovZbyv);
	    	    
		        Cursor cursor2 = database.rawQuery(selectQuery2, null);
		        if (cursor2.moveToFirst()) 
		        {
		            int m = 0;
		            do 
		            {
		            	//cist slovicka dokud mam co, nebo dokud jich nemam pocet
		            	if ((m < pocetSlovZbyv))
                        {
                            listslovicka.add(new WordRecord(Integer.parseInt(cursor2.getString(0)), //id
	                                cursor2.getString(1), //anglicky
	                                cursor2.getString(2), //vyslovnostUK
	                                cursor2.getString(3), //vyslovnostUS
	                                cursor2.getString(4), //cesky
	                                cursor2.getString(5), //druh
	                                cursor2.getString(6), //level
	                                cursor2.getString(7), //popis
                                    Integer.parseInt(cursor2.getString(8)), //poradi
                                    Integer.parseInt(cursor2.getString(9)), //enmark
                                    Long.parseLong(cursor2.getString(10)), //ennextzk
	                                Long.parseLong(cursor2.getString(11)), //enlastzk
	                                Integer.parseInt(cursor2.getString(12)), //czmark
	                                Long.parseLong(cursor2.getString(13)), //cznextzk
	                                Long.parseLong(cursor2.getString(14)), //czlastzk
	                                Integer.parseInt(cursor2.getString(15)))); //aktiv
		                    
		                    m++;		                    
		            	}
		            	else
		            	{
		            		break;
		            	}
		            } 
		            while (cursor2.moveToNext());		            	
		        }
        		cursor2.close();
        		
        	}

        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR Voc - getCzZkOnlyOld: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc - getCzZkOnlyOld: " + ex.getMessage());
        }

        //tohle je aby se nemohlo stat, ze v poli je vic slovicek, nez
        //jsem chtel vybrat, coz pozdeji muze delat potize
        
        while (listslovicka.size() > pocetSlov) 
        {
            // Randomize which WordItem to remove
            listslovicka.remove(new Random().nextInt(listslovicka.size()));           
        }
        
    	// Both LIMITs and both counters already cap the total at pocetSlov, so the trim loop above
    	// is a last guard. It drops random entries and keeps the order of the rest, and it runs
    	// even after a caught exception has left a partial list.
    	return listslovicka;
    }

    //******** CESKY ZKOUSENI - POUZE STAREJSI ZNALOSTI **********************************************************

    //******** POCET CZ SLOVICEK VE ZVOLENE ZNALOSTI V KONKRETNI LEKCI **********************************************************

    public int countCzMarkRangeInLesson(WordSummary filter, int minMark, int maxMark)
    {
        int count = 0;
        try
        {
            if(database == null || !database.isOpen())
            {
                database = this.getWritableDatabase();
            }

            // The mark range is inclusive at both ends: minMark 2 and maxMark 4 count marks 2, 3
            // and 4. The lesson name is matched with LIKE, so % and _ in it act as wildcards and
            // ASCII case is ignored. Folder and name are bound, while the type is written into the
            // text.
            String selectQuery = "SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
            "WHERE slovicka.aktiv = 2 AND slovicka.czmark >= " + String.valueOf(minMark) +" AND slovicka.czmark <= " + String.valueOf(maxMark) +
            " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType();

            Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(filter.getFolder()), String.valueOf(filter.getName())});
            if (cursor.moveToFirst())
            {
                // The result is 0 both when nothing matches and after a caught error.
                count = cursor.getInt(0);
            }

            cursor.close();
        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR getPocetCzSlovicekByKnowVLekci: " + ex.getMessage());
        	System.out.println("Exception ERROR getPocetCzSlovicekByKnowVLekci: " + ex.getMessage());
        }
        return count;
    }

    //******** POCET CZ SLOVICEK VE ZVOLENE ZNALOSTI V KONKRETNI LEKCI **********************************************************

    public int upgradeWord(WordRecord newSlovicko)
    {
        int rowsUpdated = -1;
            
        Cursor cursor = null;
        try
        {
            if(database == null || !database.isOpen())
            {
                database = this.getWritableDatabase();
            }

            // The row is read first so that the kept columns can be copied back. If the id is
            // missing, nothing is written and -1 is returned.
            String selectQuery = "SELECT * FROM slovicka WHERE id = " + newSlovicko.getId();

            cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst())
            {
                // texty a poradi se berou z noveho slovicka, vyslovnost, popis a znalosti zustavaji z databaze
                ContentValues contentValues = new ContentValues();
                contentValues.put("anglicky", newSlovicko.getWord().trim());
                contentValues.put("vyslovnostUK", cursor.getString(2));
                contentValues.put("vyslovnostUS", cursor.getString(3));
                contentValues.put("cesky", newSlovicko.getMeaning().trim());
                contentValues.put("druh", cursor.getString(5));
                contentValues.put("level", newSlovicko.getLevel().trim());
                contentValues.put("popis", cursor.getString(7));
                contentValues.put("poradi", newSlovicko.getOrder());
                // Stored marks and times are parsed back into numbers before being written
                // unchanged. A NULL in any of them throws, and nothing is updated.
                contentValues.put("enmark", Integer.parseInt(cursor.getString(9)));
                contentValues.put("ennextzk", Long.parseLong(cursor.getString(10)));
                contentValues.put("enlastzk", Long.parseLong(cursor.getString(11)));
                contentValues.put("czmark", Integer.parseInt(cursor.getString(12)));
                contentValues.put("cznextzk", Long.parseLong(cursor.getString(13)));
                contentValues.put("czlastzk", Long.parseLong(cursor.getString(14)));

                // A word already at aktiv 2 keeps that state. Any other stored state is replaced
                // by the incoming status, so an upgrade never moves a tested word back to a lower
                // state.
                if (Integer.parseInt(cursor.getString(15)) == 2)
                {
                    contentValues.put("aktiv", Integer.parseInt(cursor.getString(15)));
                }
                else
                {
                    contentValues.put("aktiv", newSlovicko.getStatus());
                }

                //tohle je pro plnotextové sekce...
                contentValues.put("finda", AppUtils.toSearchKey(newSlovicko.getWord()));
                contentValues.put("findc", AppUtils.toSearchKey(newSlovicko.getMeaning()));

                rowsUpdated = database.update("slovicka", contentValues, "id=?", new String[] {String.valueOf(newSlovicko.getId())});
            }
            cursor.close();
        }
        catch (Exception ex)
        {
        	if (cursor != null) cursor.close();
        	System.out.println("Exception ERROR Voc updgradeSlovicko: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc updgradeSlovicko: " + ex.getMessage());
        }

        return rowsUpdated;
    }

    //******** CESKY ZKOUSENI - POUZE STAREJSI ZNALOSTI V KONKRETNI LEKCI **********************************************************

    public List<WordRecord> getCzOldWordsFromUnit(int pocetSlov, WordSummary filter)
    {
        AppUtils.now();

    	List<WordRecord> listslovicka = new ArrayList<>();
        try
        {
	        if(database == null || !database.isOpen())
            {
	            database = this.getWritableDatabase();
	        }

	        //nejdriv vyberu slovicka, ktera jsem zkousel minimalne jednou

	        String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
            "WHERE slovicka.aktiv = 2 AND lessons.folder = ? AND lessons.nazev LIKE ? " +
            "AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.czlastzk LIMIT " + String.valueOf(pocetSlov);

	        // Arguments bind in order: the folder fills the first ?, and the lesson name fills the
	        // LIKE.
	        Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(filter.getFolder()), String.valueOf(filter.getName())});
	        if (cursor.moveToFirst())
	        {
	            int m = 0;
                do
                {
                    //cist slovicka dokud mam co, nebo dokud jich nemam pocet
                    if (m < pocetSlov)
                    {
                        // slovicka comes first in the FROM clause, so its columns lead the SELECT
                        // * row and indices 0 to 15 still address it; the lessons columns follow
                        // after all slovicka columns. Reversing the join would shift every index.
                        listslovicka.add(new WordRecord(Integer.parseInt(cursor.getString(0)), //id
                                cursor.getString(1), //anglicky
                                cursor.getString(2), //vyslovnostUK
                                cursor.getString(3), //vyslovnostUS
                                cursor.getString(4), //cesky
                                cursor.getString(5), //druh
                                cursor.getString(6), //level
                                cursor.getString(7), //popis
                                Integer.parseInt(cursor.getString(8)), //poradi
                                Integer.parseInt(cursor.getString(9)), //enmark
                                Long.parseLong(cursor.getString(10)), //ennextzk
                                Long.parseLong(cursor.getString(11)), //enlastzk
                                Integer.parseInt(cursor.getString(12)), //czmark
                                Long.parseLong(cursor.getString(13)), //cznextzk
                                Long.parseLong(cursor.getString(14)), //czlastzk
                                Integer.parseInt(cursor.getString(15)))); //aktiv

                        m++;
                    }
                    else
                    {
                        break;
                    }
	            }
	            while (cursor.moveToNext());
	        }
        	cursor.close();
        	
        	if (listslovicka.size() < pocetSlov)
        	{
                //espremu pokryt zbytek vybranymi neznamymi - kdyby nahodou
                int quizPocetSlov = pocetSlov - listslovicka.size();

	        	// The top-up is limited to the same lesson filter, so an untested word outside the
	        	// lesson is never used to fill the gap.
	        	String selectQuery2 = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                "WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND lessons.nazev LIKE ? " +
                "AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(quizPocetSlov);

		        Cursor cursor2 = database.rawQuery(selectQuery2, new String[] {String.valueOf(filter.getFolder()), String.valueOf(filter.getName())});
		        if (cursor2.moveToFirst()) 
		        {
		            int m = 0;
		            do 
		            {
		            	//cist slovicka dokud mam co, nebo dokud jich nemam pocet
		            	if ((m < quizPocetSlov))
                        {
                            listslovicka.add(new WordRecord(Integer.parseInt(cursor2.getString(0)), //id
	                                cursor2.getString(1), //anglicky
	                                cursor2.getString(2), //vyslovnostUK
	                                cursor2.getString(3), //vyslovnostUS
	                                cursor2.getString(4), //cesky
	                                cursor2.getString(5), //druh
	                                cursor2.getString(6), //level
	                                cursor2.getString(7), //popis
                                    Integer.parseInt(cursor2.getString(8)), //poradi
                                    Integer.parseInt(cursor2.getString(9)), //enmark
                                    Long.parseLong(cursor2.getString(10)), //ennextzk
	                                Long.parseLong(cursor2.getString(11)), //enlastzk
	                                Integer.parseInt(cursor2.getString(12)), //czmark
	                                Long.parseLong(cursor2.getString(13)), //cznextzk
	                                Long.parseLong(cursor2.getString(14)), //czlastzk
	                                Integer.parseInt(cursor2.getString(15)))); //aktiv
		                    
		                    m++;		                    
		            	}
		            	else
		            	{
		            		break;
		            	}
		            } 
		            while (cursor2.moveToNext());		            	
		        }
        		cursor2.close();
        		
        	}

        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR Voc - getCzZkOnlyOldFromUnit: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc - getCzZkOnlyOldFromUnit: " + ex.getMessage());
        }

        //tohle je aby se nemohlo stat, ze v poli je vic slovicek, nez
        //jsem chtel vybrat, coz pozdeji muze delat potize
        
        while (listslovicka.size() > pocetSlov) 
        {
            // Randomize which WordItem to remove
            listslovicka.remove(new Random().nextInt(listslovicka.size()));           
        }
        
    	return listslovicka;
    }

    //******** CESKY ZKOUSENI - POUZE STAREJSI ZNALOSTI V KONKRETNI LEKCI **********************************************************

    //******** POCET CZ SLOVICEK K ZOPAKOVANI **********************************************************

    public int countCzDueForTest(String sScoreSql)
    {
        long nyniDatum = AppUtils.now();
        int count = 0;

        try
        {
            if(database == null || !database.isOpen())
            {
                database = this.getWritableDatabase();
            }

            // A word is due when cznextzk is at or before the current time. With nyniDatum 1000, a
            // row with cznextzk 1000 counts and one with 1001 does not.
            String selectWhatQuery = "SELECT COUNT(*) FROM slovicka WHERE cznextzk <= " + nyniDatum + " AND aktiv = 2";

            String selectQuery;

            // Here null and "" both give the bare query. Any other value is appended and must
            // begin with a space and a condition such as " AND ...".
            if ((sScoreSql == null) || (sScoreSql.equals("")))
            {
                selectQuery = selectWhatQuery;
            }
            else
            {
                selectQuery = selectWhatQuery + sScoreSql;
            }

            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst())
            {
                count = cursor.getInt(0);
            }

            cursor.close();
        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR Voc getPocetCzSlovicekProZkouseni: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc getPocetCzSlovicekProZkouseni: " + ex.getMessage());
        }
        return count;
    }

    //******** POCET CZ SLOVICEK K ZOPAKOVANI **********************************************************

    public void addFindaColumn()
    {
        try
        {
            if(database == null || !database.isOpen())
            {
                database = this.getWritableDatabase();
            }

            // ALTER TABLE ADD puts finda after all existing columns, so the positional reads 0 to
            // 15 elsewhere stay valid. Existing rows hold NULL in it until they are next written
            // by updateWord or upgradeWord. Running this when the column already exists
            // throws; the error is logged and the method returns normally.
            database.execSQL("ALTER TABLE slovicka ADD finda TEXT");
    	}
	    catch(Exception e)
	    {
	    	AppUtils.logError("DatabaseVocabulary upgradeDatabase exception: " + e.getMessage());
	    	e.printStackTrace();
        }
	}

    //******** NEZNAME CESKY ZKOUSENI - POUZE NEJSLABSI ZNALOSTI **********************************************************

    public java.util.List<WordRecord> getCzUnknownWords(int pocetSlov, String sScoreSql)
    {
    	List<WordRecord> listslovicka = new ArrayList<>();
        try
        {
	        if(database == null || !database.isOpen())
            {
	            database = this.getWritableDatabase();
	        }

	        //nejdriv vyberu slovicka, ktera jsem zkousel minimalne jednou

	        String selectQuery = "SELECT * FROM slovicka WHERE aktiv = 2" + sScoreSql + " ORDER BY czmark LIMIT " + String.valueOf(pocetSlov);
	    	    
	        // Tested words come weakest first by czmark. sScoreSql follows the same rule as in
	        // getCzOldWords: empty, or starting with a space and an extra condition.
	        Cursor cursor = database.rawQuery(selectQuery, null);
	        if (cursor.moveToFirst()) 
	        {
	            int m = 0;
	            do 
	            {
	            	//cist slovicka dokud mam co, nebo dokud jich nemam pocet
	            	if ((m < pocetSlov))
                    {
                        listslovicka.add(new WordRecord(Integer.parseInt(cursor.getString(0)), //id
	                                cursor.getString(1), //anglicky
	                                cursor.getString(2), //vyslovnostUK
	                                cursor.getString(3), //vyslovnostUS
	                                cursor.getString(4), //cesky
	                                cursor.getString(5), //druh
	                                cursor.getString(6), //level
	                                cursor.getString(7), //popis
                                    Integer.parseInt(cursor.getString(8)), //poradi
                                    Integer.parseInt(cursor.getString(9)), //enmark
                                    Long.parseLong(cursor.getString(10)), //ennextzk
	                                Long.parseLong(cursor.getString(11)), //enlastzk
	                                Integer.parseInt(cursor.getString(12)), //czmark
	                                Long.parseLong(cursor.getString(13)), //cznextzk
	                                Long.parseLong(cursor.getString(14)), //czlastzk
	                                Integer.parseInt(cursor.getString(15)))); //aktiv
	                    
	                    m++;
	            	}
	            	else
	            	{
	            		break;
	            	}
	            } 
	            while (cursor.moveToNext());
	         }
        	cursor.close();
        	
        	if (listslovicka.size() < pocetSlov)
        	{
        		//espremu pokryt zbytek vybranymi neznamymi - kdyby nahodou
        		int pocetSlovZbyv = pocetSlov - listslovicka.size();
	        	
	        	// Untested words fill any gap in level, then poradi order, exactly as in
	        	// getCzOldWords.
	        	String selectQuery2 = "SELECT * FROM slovicka WHERE aktiv = 1" + sScoreSql + " ORDER BY level, poradi LIMIT " + String.valueOf(pocetSlovZbyv);
		    	    
		        Cursor cursor2 = database.rawQuery(selectQuery2, null);
		        if (cursor2.moveToFirst()) 
		        {
		            int m = 0;
		            do 
		            {
		            	//cist slovicka dokud mam co, nebo dokud jich nemam pocet
		            	if ((m < pocetSlovZbyv))
                        {
                            listslovicka.add(new WordRecord(Integer.parseInt(cursor2.getString(0)), //id
	                                cursor2.getString(1), //anglicky
	                                cursor2.getString(2), //vyslovnostUK
	                                cursor2.getString(3), //vyslovnostUS
	                                cursor2.getString(4), //cesky
	                                cursor2.getString(5), //druh
	                                cursor2.getString(6), //level
	                                cursor2.getString(7), //popis
                                    Integer.parseInt(cursor2.getString(8)), //poradi
                                    Integer.parseInt(cursor2.getString(9)), //enmark
                                    Long.parseLong(cursor2.getString(10)), //ennextzk
	                                Long.parseLong(cursor2.getString(11)), //enlastzk
	                                Integer.parseInt(cursor2.getString(12)), //czmark
	                                Long.parseLong(cursor2.getString(13)), //cznextzk
	                                Long.parseLong(cursor2.getString(14)), //czlastzk
	                                Integer.parseInt(cursor2.getString(15)))); //aktiv
		                    
		                    m++;		                    
		            	}
		            	else
		            	{
		            		break;
		            	}
		            } 
		            while (cursor2.moveToNext());		            	
		        }
        		cursor2.close();
        		
        	}

        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR Voc - getCzZkOnlyUnknown: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc - getCzZkOnlyUnknown: " + ex.getMessage());
        }

        //tohle je aby se nemohlo stat, ze v poli je vic slovicek, nez
        //jsem chtel vybrat, coz pozdeji muze delat potize
        
        while (listslovicka.size() > pocetSlov) 
        {
            // Randomize which WordItem to remove
            listslovicka.remove(new Random().nextInt(listslovicka.size()));           
        }
        
    	return listslovicka;    	
    }

    //******** NEZNAME CESKY ZKOUSENI - POUZE NEJSLABSI ZNALOSTI **********************************************************

    //******** CESKY ZKOUSENI - POCET SLOVICEK ZVOLENE ZNALOSTI V URCITE LEKCI K ZOPAKOVANI **********************************************************

    public int countCzDueInLesson(WordSummary filter)
    {
        long nyniDatum = AppUtils.now();
        int count = 0;

        try
        {
            if(database == null || !database.isOpen())
            {
                database = this.getWritableDatabase();
            }

            // This uses the same due rule as countCzDueForTest, limited to one lesson. 0 is
            // returned for no match and also after an error.
            String selectQuery = "SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
            "WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + nyniDatum + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType();

            Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(filter.getFolder()), String.valueOf(filter.getName())});
            if (cursor.moveToFirst())
            {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR getPocetCzSlovicekProZkouseniVLekci: " + ex.getMessage());
        	System.out.println("Exception ERROR getPocetCzSlovicekProZkouseniVLekci: " + ex.getMessage());
        }
        return count;
    }

    //******** CESKY ZKOUSENI - POCET SLOVICEK ZVOLENE ZNALOSTI V URCITE LEKCI K ZOPAKOVANI **********************************************************

    public void addFindcColumn()
    {
        try
        {
            if(database == null || !database.isOpen())
            {
                database = this.getWritableDatabase();
            }

            // Same as addFindaColumn, for findc: the column is appended after the others, old rows
            // hold NULL until rewritten, and a repeat call only logs the error.
            database.execSQL("ALTER TABLE slovicka ADD findc TEXT");
	    }
	    catch(Exception e)
	    {
	    	AppUtils.logError("DatabaseVocabulary upgradeDatabase exception: " + e.getMessage());
	    	e.printStackTrace();
        }
	}

    //******** CESKY ZKOUSENI - POUZE NEZNAME ZNALOSTI V KONKRETNI LEKCI **********************************************************

    public List<WordRecord> getCzUnknownWordsFromUnit(int pocetSlov, WordSummary filter)
    {
    	List<WordRecord> listslovicka = new ArrayList<>();
        try
        {
	        if(database == null || !database.isOpen())
            {
	            database = this.getWritableDatabase();
	        }

	        //nejdriv vyberu slovicka, ktera jsem zkousel minimalne jednou

	        String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
            "WHERE slovicka.aktiv = 2 AND lessons.folder = ? AND lessons.nazev LIKE ? " +
            "AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.czmark LIMIT " + String.valueOf(pocetSlov);
	    	    
	        // Weakest tested words in the lesson come first. The lesson filter binds folder and
	        // name the same way as in getCzOldWordsFromUnit.
	        Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(filter.getFolder()), String.valueOf(filter.getName())});
	        if (cursor.moveToFirst()) 
	        {
	            int m = 0;
	            do 
	            {
	            	//cist slovicka dokud mam co, nebo dokud jich nemam pocet
	            	if ((m < pocetSlov))
                    {
                        listslovicka.add(new WordRecord(Integer.parseInt(cursor.getString(0)), //id
	                                cursor.getString(1), //anglicky
	                                cursor.getString(2), //vyslovnostUK
	                                cursor.getString(3), //vyslovnostUS
	                                cursor.getString(4), //cesky
	                                cursor.getString(5), //druh
	                                cursor.getString(6), //level
	                                cursor.getString(7), //popis
                                    Integer.parseInt(cursor.getString(8)), //poradi
                                    Integer.parseInt(cursor.getString(9)), //enmark
                                    Long.parseLong(cursor.getString(10)), //ennextzk
	                                Long.parseLong(cursor.getString(11)), //enlastzk
	                                Integer.parseInt(cursor.getString(12)), //czmark
	                                Long.parseLong(cursor.getString(13)), //cznextzk
	                                Long.parseLong(cursor.getString(14)), //czlastzk
	                                Integer.parseInt(cursor.getString(15)))); //aktiv

	                    m++;
	            	}
	            	else
	            	{
	            		break;
	            	}
	            } 
	            while (cursor.moveToNext());
	         }
        	cursor.close();
        	
        	if (listslovicka.size() < pocetSlov)
        	{
        		//espremu pokryt zbytek vybranymi neznamymi - kdyby nahodou
        		int pocetSlovZbyv = pocetSlov - listslovicka.size();

	        	// The top-up keeps the lesson filter and uses level, then poradi order.
	        	String selectQuery2 = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                "WHERE slovicka.aktiv = 1 AND lessons.folder = ? " +
                "AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.level, " +
                "slovicka.poradi LIMIT " + String.valueOf(pocetSlovZbyv);

		        Cursor cursor2 = database.rawQuery(selectQuery2, new String[] {String.valueOf(filter.getFolder()), String.valueOf(filter.getName())});
		        if (cursor2.moveToFirst()) 
		        {
		            int m = 0;
		            do 
		            {
		            	//cist slovicka dokud mam co, nebo dokud jich nemam pocet
		            	if ((m < pocetSlovZbyv))
                        {
                            listslovicka.add(new WordRecord(Integer.parseInt(cursor2.getString(0)), //id
	                                cursor2.getString(1), //anglicky
	                                cursor2.getString(2), //vyslovnostUK
	                                cursor2.getString(3), //vyslovnostUS
	                                cursor2.getString(4), //cesky
	                                cursor2.getString(5), //druh
	                                cursor2.getString(6), //level
	                                cursor2.getString(7), //popis
                                    Integer.parseInt(cursor2.getString(8)), //poradi
                                    Integer.parseInt(cursor2.getString(9)), //enmark
                                    Long.parseLong(cursor2.getString(10)), //ennextzk
	                                Long.parseLong(cursor2.getString(11)), //enlastzk
	                                Integer.parseInt(cursor2.getString(12)), //czmark
	                                Long.parseLong(cursor2.getString(13)), //cznextzk
	                                Long.parseLong(cursor2.getString(14)), //czlastzk
	                                Integer.parseInt(cursor2.getString(15)))); //aktiv
		                    
		                    m++;		                    
		            	}
		            	else
		            	{
		            		break;
		            	}
		            } 
		            while (cursor2.moveToNext());		            	
		        }
        		cursor2.close();
	        }
        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR Voc - getCzZkOnlyUnknownFromUnit: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc - getCzZkOnlyUnknownFromUnit: " + ex.getMessage());
        }

        //tohle je aby se nemohlo stat, ze v poli je vic slovicek, nez
        //jsem chtel vybrat, coz pozdeji muze delat potize
        
        while (listslovicka.size() > pocetSlov) 
        {
            // Randomize which WordItem to remove
            listslovicka.remove(new Random().nextInt(listslovicka.size()));           
        }
        
    	return listslovicka;    	
    }

    //******** CESKY ZKOUSENI - POUZE NEZNAME ZNALOSTI V KONKRETNI LEKCI **********************************************************

    //******** POCET EN SLOVICEK V ZADANYCH ZNALOSTECH **********************************************************

    public int countEnMarkRange(String sScoreSql, int minMark, int maxMark)
    {
        int count = 0;

        try
        {
            if(database == null || !database.isOpen())
            {
                database = this.getWritableDatabase();
            }

            // This counts by enmark with the same inclusive range as countCzMarkRangeInLesson,
            // e.g. minMark 0 and maxMark 0 counts only words whose enmark is 0.
            String selectWhatQuery = "SELECT COUNT(*) FROM slovicka WHERE aktiv = 2 AND enmark >= " + String.valueOf(minMark) +" AND enmark <= " + String.valueOf(maxMark);

            // sScoreSql is appended with no null check here, so pass "" for no extra condition.
            // Non-empty values must start with a space and a condition.
            Cursor cursor = database.rawQuery(selectWhatQuery + sScoreSql, null);
            if (cursor.moveToFirst())
            {
                count = cursor.getInt(0);
            }
        	cursor.close();
        }
        catch (Exception ex)
        {
            System.out.println("Exception ERROR getPocetEnSlovicekByKnow: " + ex.getMessage());
            System.out.println("Exception ERROR getPocetEnSlovicekByKnow: " + ex.getMessage());
        }
        return count;
    }

    //******** POCET EN SLOVICEK V ZADANYCH ZNALOSTECH **********************************************************

    // Collects due words (new ones first, then by mark), tops up with other words and trims randomly to limit.
    public List<WordRecord> getCzZkUnknown(int limit, String source) {
        Cursor cursor = null;
        // Read once so every query uses the same cutoff. The <= and > conditions then split due
        // and not-yet-due rows with no row falling into both or neither.
        long currentDate = AppUtils.now();
        List<WordRecord> result = new ArrayList<>();
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // source is appended unquoted into the WHERE clause, so it must be empty or a fragment
            // starting with a space and AND, e.g. " AND level = 3".
            cursor = database.rawQuery(
                    "SELECT * FROM slovicka WHERE cznextzk <= " + currentDate
                            + " AND czmark <= 0 AND aktiv = 2" + source
                            + " ORDER BY level, poradi LIMIT " + String.valueOf(limit * 2),
                    null);

            // The czmark <= 0, 1–5, 6–9 and = 10 batches, the aktiv = 1 top-up and the cznextzk >
            // cutoff batch select disjoint rows, so one call never adds the same slovicka row
            // twice.
            int count = 0;
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by position 0–15, so the slovicka column order must match
                    // the WordRecord constructor. A NULL in any parsed column makes parseInt
                    // throw, which jumps to the catch and keeps only the rows already added.
                    result.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    count++;
                } while (cursor.moveToNext() && count < limit * 2);
            }
            cursor.close();
            if (result.size() < limit) {
                // The top-up asks only for the shortfall: with limit = 10 and 4 rows from the first
                // query, at most 6 aktiv = 1 rows are fetched.
                int size = limit - result.size();
                cursor = database.rawQuery(
                        "SELECT * FROM slovicka WHERE aktiv = 1" + source + " ORDER BY level, poradi LIMIT " + String.valueOf(size), null);
                count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        result.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));

                        count++;
                    } while (cursor.moveToNext() && count < size);
                }

                cursor.close();
            }

            // Runs however many rows the first two queries gave; only the 6–9 and 10 batches
            // depend on a shortfall.
            cursor = database.rawQuery(
                    "SELECT * FROM slovicka WHERE cznextzk <= " + currentDate
                            + " AND czmark <= 5 AND czmark >= 1 AND aktiv = 2" + source +
                            " ORDER BY RANDOM() LIMIT " + String.valueOf(limit),
                    null);

            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    result.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();
            if (result.size() < limit) {
                // What is still missing after the first three batches.
                int missing = limit - result.size();
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentDate
                        + " AND czmark <= 9 AND czmark >= 6 AND aktiv = 2" + source +
                        " ORDER BY RANDOM() LIMIT " + String.valueOf(missing), null);

                count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        result.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        count++;
                    } while (cursor.moveToNext() && count < missing);
                }
                cursor.close();
            }
            if (result.size() < limit) {
                int missing = limit - result.size();
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentDate
                        + " AND czmark = 10 AND aktiv = 2" + source +
                        " ORDER BY RANDOM() LIMIT " + String.valueOf(missing), null);

                count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        result.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        count++;
                    } while (cursor.moveToNext() && count < missing);
                }
                cursor.close();
            }
            // This batch is added whatever the list size. With limit = 10 the list can reach 20 + 10 +
            // 10 = 40 rows before trimming back to 10.
            cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE cznextzk > " + currentDate + " AND aktiv = 2" + source +
                    " ORDER BY czmark LIMIT " + String.valueOf(limit), null);
            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    result.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));

                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            // Errors are only printed. The caller gets whatever rows were collected before the
            // failure, possibly none.
            System.out.println("Exception ERROR Voc - getCzZkUnknown: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkUnknown: " + e.getMessage());
        }
        // Each removal picks uniformly from the whole list, so the level, poradi and czmark
        // orderings above only decide which rows are fetched, not which survive. This also runs
        // after a caught exception, so a partial list is still cut to at most limit.
        Random random = new Random();
        while (result.size() > limit) {
            result.remove(random.nextInt(result.size()));
        }
        return result;
    }

    /**
     * Counts aktiv = 2 words linked to the lesson whose enmark lies in the inclusive range minMark..maxMark,
     * so minMark > maxMark gives 0. A word is counted once per matching lessons row. Any error also yields 0.
     */
    public int getPocetEnSlovicekByKnowVLekci(WordSummary lessonFilter, int minMark, int maxMark) {
        Cursor cursor;
        int count = 0;
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            cursor = this.database.rawQuery("SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.enmark >= " + String.valueOf(minMark) + " AND slovicka.enmark <= " + String.valueOf(maxMark) + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType(),
                    new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getPocetEnSlovicekByKnowVLekci: " + e.getMessage());
            System.out.println("Exception ERROR getPocetEnSlovicekByKnowVLekci: " + e.getMessage());
        }
        return count;
    }

    /**
     * Same batch order as getCzZkUnknown, limited to words joined to matching lessons rows. The
     * join yields a word once per matching lessons row, so the list can hold the same word more
     * than once.
     */
    public List<WordRecord> getCzZkUnknownFromUnit(int limit, WordSummary lessonFilter) {
        Cursor cursor;
        long currentDate = AppUtils.now();
        List<WordRecord> list = new ArrayList<>();

        int count;
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // SELECT * lists slovicka columns before lessons columns, so positions 0–15 still map
            // to slovicka and the trailing lessons columns are ignored.
            cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.cznextzk <= " + currentDate + " AND slovicka.czmark <= 0 AND slovicka.aktiv = 2 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(limit * 2),
                    new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    list.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    count++;
                } while (cursor.moveToNext() && count < limit * 2);
            }
            cursor.close();
            if (list.size() < limit) {
                int size = limit - list.size();
                cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(limit),
                        new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
                // The query above asks for up to limit rows; this loop is what holds the top-up to size
                // rows.
                count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        list.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        count++;
                    } while (cursor.moveToNext() && count < size);
                }
                cursor.close();
            }

            cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + currentDate + " AND slovicka.czmark <= 5 AND slovicka.czmark >= 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit),
                    new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    list.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();
            if (list.size() < limit) {
                int size = limit - list.size();
                cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + currentDate + " AND slovicka.czmark <= 9 AND slovicka.czmark  >= 6 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(size),
                        new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
                count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        list.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        count++;
                        // Same stopping rule as the other loops, written with a break: it ends
                        // when rows run out or size rows are added.
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    } while (count < size);
                }
                cursor.close();
            }

            if (list.size() < limit) {
                int size = limit - list.size();
                cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + currentDate + " AND slovicka.czmark = 10 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(size),
                        new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
                count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        list.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        count++;
                    } while (cursor.moveToNext() && count < size);
                }
                cursor.close();
            }
            // Added whatever the list size, as in getCzZkUnknown; the trimming below brings the
            // list back to limit.
            cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.cznextzk > " + currentDate + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY slovicka.czmark LIMIT " + String.valueOf(limit),
                    new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    list.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));

                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getCzZkUnknownFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkUnknownFromUnit: " + e.getMessage());
        }
        Random random = new Random();
        while (list.size() > limit) {
            list.remove(random.nextInt(list.size()));
        }
        return list;
    }

    /**
     * Counts aktiv = 2 rows whose ennextzk is at or before the current time. filterSql follows the same
     * rule as source above: empty, or a fragment starting with a space and AND.
     */
    public int getPocetEnSlovicekProZkouseni(String filterSql) {
        Cursor cursor;
        long currentDate = AppUtils.now();
        int count = 0;
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // The null test keeps the text "null" out of the SQL. An empty string would produce
            // the same query in either branch.
            if (filterSql == null || filterSql.equals("")) {
                cursor = this.database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2 AND ennextzk <= " + currentDate, null);
            } else {
                cursor = this.database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2 AND ennextzk <= " + currentDate + filterSql, null);
            }
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getPocetEnSlovicekProZkouseni: " + e.getMessage());
            System.out.println("Exception ERROR getPocetEnSlovicekProZkouseni: " + e.getMessage());
        }
        return count;
    }
    
    /**
     * Returns every aktiv = -1 row in poradi order with no limit. Each WordDetail gets 2 as its
     * last argument regardless of the row. A parse failure stops the loop and returns the rows
     * read before it.
     */
    public List<WordDetail> getDeactivated() {
        List<WordDetail> result = new ArrayList<>();
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = -1  ORDER BY poradi", null);
            if (cursor.moveToFirst()) {
                do {
                    result.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)),
                            2));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getDeactivated: " + e.getMessage());
            System.out.println("Exception ERROR Voc getDeactivated: " + e.getMessage());
        }
        return result;
    }
    
    /**
     * Lesson-scoped form of getPocetEnSlovicekProZkouseni, with the same LIKE matching and per-row
     * join counting as getPocetEnSlovicekByKnowVLekci.
     */
    public int getPocetEnSlovicekProZkouseniVLekci(WordSummary lessonFilter) {
        Cursor cursor;
        long currentDate = AppUtils.now();
        int count = 0;
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            cursor = this.database.rawQuery("SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + currentDate + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType(),
                    new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getPocetEnSlovicekProZkouseniVLekci: " + e.getMessage());
            System.out.println("Exception ERROR getPocetEnSlovicekProZkouseniVLekci: " + e.getMessage());
        }
        return count;
    }

    
    /**
     * All lessons rows are lost. Unlike the other methods there is no catch, so SQL errors reach
     * the caller.
     */
    public void resetLessons() {
        if (this.database == null || !this.database.isOpen()) {
            this.database = getWritableDatabase();
        }
        this.database.execSQL("DROP TABLE IF EXISTS lessons");
        // onCreate runs while slovicka and any other tables still exist, so whatever it creates
        // besides lessons must tolerate that.
        onCreate(this.database);
    }

		// возвращает слова по английскому написанию и чешскому переводу
		public List<WordRecord> findWords(String english, String czech) {
			List<WordRecord> wordList = new ArrayList<>(); // список найденных слов
			Cursor cursor = null;
			try{
				SQLiteDatabase db = database;
				if(db == null || !db.isOpen()){ 
					// Reassigns the field, so later methods reuse this connection.
					database = getWritableDatabase(); 
				}

			// выборка:
			cursor = database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ? ORDER BY poradi", new String[]{english, czech});

			// добавление в список
			if (cursor.moveToFirst()) {
				do {
					// Columns are read by position from SELECT *, so this depends on the table's
					// column order. A null or non-numeric value in a parsed column throws here.
					// The catch below then returns the rows collected before it.
					wordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
							cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
							cursor.getString(7), Integer.parseInt(cursor.getString(8)),
							Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
							Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
							Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
							Integer.parseInt(cursor.getString(15))));
				} while (cursor.moveToNext());
			}
			cursor.close(); 

			}
			catch(Exception e) {
				if (cursor != null) cursor.close();
				// On any error the list so far is returned, possibly empty, and never null.
				System.out.println("Exception ERROR Voc getEnCz: "+e.getMessage());
				System.out.println("Exception ERROR Voc getEnCz: "+e.getMessage());
			}
			
			return wordList;
		}

		// vraci počet lekci (skupin podle nazvu) v tabulce lekci
		public int countLessons() {
			int count = 0; // vychozi hodnota
			
			try{
				SQLiteDatabase db = database;
				if(db == null || !db.isOpen()){  
					database = getWritableDatabase(); 
				}
				
				// Yields one row per distinct nazev, so the count is the number of lessons, not
				// lesson rows. HAVING COUNT(*) > 0 holds for every group.
				Cursor cursor = database.rawQuery("SELECT * FROM lessons GROUP BY nazev HAVING COUNT (*) > 0 ORDER BY nazev", null);

				if (cursor.moveToFirst()) {
					count = cursor.getCount();
				} 
				cursor.close();
				
			}
			catch(Exception e) {
				System.out.println("Exception ERROR Less: "+e.getMessage());
				System.out.println("Exception ERROR Less: "+e.getMessage());
			}
			
			// 0 when the table is empty or the query fails.
			return count;
		}

		// smaze tabulky slovicek a lekci a vytvori je znovu
		public void resetDatabase() {
			SQLiteDatabase db = database;
			if(db == null || !db.isOpen()){
				database = getWritableDatabase();
			}
		database.execSQL("DROP TABLE IF EXISTS slovicka");
		database.execSQL("DROP TABLE IF EXISTS lessons");
		// Must follow both drops, so that onCreate builds both tables from scratch.
		onCreate(database);

			// uzavre database
			SQLiteDatabase db1 = database;
			// Closes the connection after the reset. The next call reopens it through the null or
			// closed check.
			if(db1 != null && db1.isOpen()){
				database.close();
			}
		}
		
		
		
        // возвращает 1 слово по английскому написанию и чешскому переводу
        public WordRecord findWord(String english, String czech) {
            List<WordRecord> wordList = new ArrayList<>(); // список найденных слов
            Cursor cursor = null;
            try{
                SQLiteDatabase db = database;
                if(db == null || !db.isOpen()){
                    database = getWritableDatabase();
                }

                // выборка:
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ? ORDER BY poradi", new String[]{english, czech});

                // добавление в список
                if (cursor.moveToFirst()) {
                    do {
                        wordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
                                Integer.parseInt(cursor.getString(15))));
                    } while (cursor.moveToNext());
                }
                cursor.close();

            }catch(Exception e) {
                if (cursor != null) cursor.close();
                System.out.println("Exception ERROR Voc getEnCzSlovicko: "+e.getMessage());
                System.out.println("Exception ERROR Voc getEnCzSlovicko: "+e.getMessage());
            }

            if(wordList.size() >= 1) {
                return wordList.get(0); // вернем первый элемент из списка
            } else {
                return null;
            }
        }

        // возвращает количество слов, подходящих под условие (или всех слов)
        public int countWords(String parameter) {
            int count = 0; // исходное значение ф-ции

            try{
                SQLiteDatabase db = database;
                if(db == null || !db.isOpen()){ // проверяем открытие БД
                    database = getWritableDatabase();
                }

										Cursor cursor;
								// возвр. число записей по введ. условию
										if(parameter != null && !parameter.equals("")) {
											cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE "+parameter ,null);
									// возвр. число ВСЕХ записей
										} else {
											cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka", null);
										}
										// просчитываем результат
										if (cursor.moveToFirst()) {
											count = cursor.getInt(0);
										}
										cursor.close();

							} catch(Exception e) {
        System.out.println("Exception ERROR Voc - getPocetSlovicek "+parameter+": "+e.getMessage());
      }

							System.out.println("getPocetSlovicek finish: "+String.valueOf(count));
										return count;
		}

		// существует ли слово с тем же английским написанием и переводом
	public boolean exists(WordRecord word) {
		// проверяем открытие БД
		SQLiteDatabase db = database;
		if(db == null || !db.isOpen()) {
			database = getWritableDatabase();
		}

		boolean exist = false; // исходное значение булевого

		// выборка по АНГ+ЧЕШ
		try {
			Cursor cursor = database.rawQuery("SELECT id FROM slovicka WHERE anglicky = ? AND cesky = ?", new String[]{word.getWord(), word.getMeaning()});
			// true если результат содержит запись
			exist = cursor.moveToFirst();
			
			// закрываем курсор для освобождения ресурсов
			cursor.close();
		} catch(Exception e){ // если сбой
			System.out.println("Exception ERROR Voc ExistsByEngCz: "+e.getMessage());
		}

		return exist;  // возвращаем искомое
	}

    // выборка слов для повторения (английский), не более paramCount слов
    public List<WordRecord> getWordsForStudy(int paramCount, String SQLfilter) {
        // Read the time once so every stage uses the same due cutoff.
        long currentDate = AppUtils.now(); // текущее время
        List<WordRecord> $WordList = new ArrayList<>(); // список слов текущей выборки

        Cursor cursor = null;
        try{
            SQLiteDatabase db = database;
            if (db == null || !db.isOpen()){
                database = getWritableDatabase();
            }

        // к повторению, оценка <= 0
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + currentDate + " AND enmark <= 0 AND aktiv = 2" + SQLfilter + " ORDER BY level, poradi LIMIT " + String.valueOf(paramCount), null);

									if(cursor.moveToFirst()){
                      int numberOfRecords = 0; // счетчик слов
                      do {
                      $WordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                              cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                              cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                              Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
                              Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                              Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
                              Integer.parseInt(cursor.getString(15))));
									// выйти из цикла если кол-во записей
									// уже достигло указанного в параметре
                      numberOfRecords++;
                      } while (cursor.moveToNext() && numberOfRecords < paramCount);
									}
									cursor.close();


            // к повторению, оценка 1..5, в случайном порядке
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + currentDate + " AND enmark <= 5 AND enmark >= 1 AND aktiv = 2" + SQLfilter + " ORDER BY RANDOM() LIMIT " + String.valueOf(paramCount), null);
									if (cursor.moveToFirst()) {
										int numberOfRecords = 0;
            do {
											$WordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
													cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
													cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
													Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
													Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
													Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
													Integer.parseInt(cursor.getString(15))));
 											numberOfRecords++;
											} while (cursor.moveToNext() && numberOfRecords < paramCount);
									}
									cursor.close();

        // добор неактивных слов (aktiv = 1), если слов меньше paramCount + 1
        if($WordList.size() < paramCount + 1) {
            // Top up with inactive words to one more than paramCount, not paramCount. With
            // paramCount 10 and 4 words found, hmN is 7 and the list can reach 11. The surplus is
            // cut at the end by random removal.
            int hmN = ((paramCount + 1 - $WordList.size() ));
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1" + SQLfilter + " ORDER BY level, poradi LIMIT " + String.valueOf(hmN), null);
									if(cursor.moveToFirst()){
										int numberOfRecords = 0; // счетчик
					       do {
											$WordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
													cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
													cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
													Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
													Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
													Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
													Integer.parseInt(cursor.getString(15))));
											numberOfRecords++;
											} while (cursor.moveToNext() && numberOfRecords < hmN);

									}
						cursor.close();
        }

            // к повторению, оценка 6..9, в случайном порядке
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + currentDate + " AND enmark <= 9 AND enmark >= 6 AND aktiv = 2" + SQLfilter + " ORDER BY RANDOM() LIMIT " + String.valueOf(paramCount), null);
									if (cursor.moveToFirst()) {
										int numberOfRecords = 0;
            do {
											$WordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
													cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
													cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
													Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
													Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
													Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
													Integer.parseInt(cursor.getString(15))));
											numberOfRecords++;
        								} while (cursor.moveToNext() && numberOfRecords < paramCount);
									}
									cursor.close();

            // добор слов с оценкой 10, если не хватает
            if($WordList.size() < paramCount) {
                int hmN = (paramCount - $WordList.size());
                // Mark-10 words are used only while the list is still short of paramCount. The
                // earlier stages can already overshoot it, so this step is often skipped.
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + currentDate + " AND enmark = 10 AND aktiv = 2" + SQLfilter + " ORDER BY RANDOM() LIMIT " + String.valueOf(hmN), null);
									if (cursor.moveToFirst()) {
										int numberOfRecords = 0;
            do {
											$WordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
													cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
													cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
													Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
													Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
													Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
													Integer.parseInt(cursor.getString(15))));
											numberOfRecords++;
         									} while (cursor.moveToNext() && numberOfRecords < hmN);
									}
									cursor.close();
            }


            // если всё ещё не хватает - слова, срок повторения которых ещё не наступил
            if($WordList.size() < paramCount) {
                int hmN = (paramCount - $WordList.size());
                // Last resort: words not yet due, oldest enlastzk first, to fill the remaining
                // slots.
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk > " + currentDate + " AND aktiv = 2" + SQLfilter + " ORDER BY enlastzk LIMIT " + String.valueOf(hmN), null);
									if (cursor.moveToFirst()) {
										int i = 0;
            do {
											$WordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
													cursor.getString(2), cursor.getString(3), cursor.getString(4),
													cursor.getString(5), cursor.getString(6), cursor.getString(7),
													Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
													Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
													Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)),
													Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
											i++;
          										} while (cursor.moveToNext() && i < hmN);
									}
									cursor.close();
            	}
				 } catch(Exception e) {
        if (cursor != null) cursor.close();
        System.out.println("Exception ERROR Voc - getEnZk: " + e.getMessage());
        System.out.println("Exception ERROR Voc - getEnZk: " + e.getMessage());
      }

        // лишние слова удаляются случайно, пока не останется paramCount
        while($WordList.size() > paramCount) {
            // Trims to paramCount by removing random entries, so any stage's words can be dropped,
            // including overdue words with mark <= 0. With paramCount 0, the top-up above still
            // adds one inactive word, and this loop then removes it.
            $WordList.remove(new Random().nextInt($WordList.size()));
        }
        return $WordList;
    }


    // CZECH, кол-во слов, последний раз повторенных позже заданного времени
   public int countRepeatedCz(String SQLFilter, long InMinut) {

									int count = 0;

							try{
        SQLiteDatabase db = database;
        if(db == null || !db.isOpen()) {
            database = getWritableDatabase();
        }
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE czlastzk > " +String.valueOf(InMinut) + SQLFilter, null);

        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();

    } catch(Exception e) {
        System.out.println("Exception ERROR Voc getPocetSlovicekCzZopakovano: " + e.getMessage());
        System.out.println("Exception ERROR Voc getPocetSlovicekCzZopakovano: " + e.getMessage());
    }
    return count;
}

   // существует ли слово в любом из уроков
    public boolean existsInAnyLesson(int paramWordId) {
        SQLiteDatabase db = database;
        if(db == null || !db.isOpen()) {
            database = getWritableDatabase();
        }
        boolean result = false;

        // выбираем записи с idslovicka равным переданному значению
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM lessons WHERE idslovicka = "+paramWordId, null);
            // Если результат содержит хотя бы одну запись, слово присутствует в таблице lessons
            result = cursor.moveToFirst();
            cursor.close();
        } catch(Exception e) {
            System.out.println("Exception ERROR ExistsInAnyLesson: "+e.getMessage());
            System.out.println("Exception ERROR ExistsInAnyLesson: "+e.getMessage());
        }
        return result;
    }

    // Due English tests of one lesson: new words first, then by mark, topped up with inactive and not yet due words.
    public List<WordRecord> getDueWordsFromUnit2(int count, WordSummary lessonFilter) {
        long todayKey = AppUtils.now();
        List<WordRecord> words = new ArrayList<>();
        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            // slovicka must stay first in the join so that columns 0 to 15 of SELECT * are its own
            // columns, ahead of the lessons columns. The name goes through LIKE, so % and _ in it
            // act as wildcards. A null folder or name is bound as the text "null".
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.ennextzk <= " + todayKey + " AND slovicka.enmark <= 0 AND slovicka.aktiv = 2 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY slovicka.level, slovicka.poradi" +
                    " LIMIT " + String.valueOf(count), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            if (cursor.moveToFirst()) {
                int addedCount = 0;
                do {
                    // A null or non-numeric value in a column read with parseInt or parseLong
                    // throws. The catch then ends the whole selection, keeping only the rows
                    // collected so far.
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    addedCount++;
                } while (cursor.moveToNext() && addedCount < count);
            }
            cursor.close();
            Cursor lowMarkCursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + todayKey + " AND slovicka.enmark <= 5 AND slovicka.enmark >= 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY RANDOM()" +
                    " LIMIT " + String.valueOf(count), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            if (lowMarkCursor.moveToFirst()) {
                int addedCount = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(lowMarkCursor.getString(0)), lowMarkCursor.getString(1), lowMarkCursor.getString(2), lowMarkCursor.getString(3), lowMarkCursor.getString(4), lowMarkCursor.getString(5), lowMarkCursor.getString(6), lowMarkCursor.getString(7), Integer.parseInt(lowMarkCursor.getString(8)), Integer.parseInt(lowMarkCursor.getString(9)), Long.parseLong(lowMarkCursor.getString(10)), Long.parseLong(lowMarkCursor.getString(11)), Integer.parseInt(lowMarkCursor.getString(12)), Long.parseLong(lowMarkCursor.getString(13)), Long.parseLong(lowMarkCursor.getString(14)), Integer.parseInt(lowMarkCursor.getString(15))));
                    addedCount++;
                } while (lowMarkCursor.moveToNext() && addedCount < count);
            }
            lowMarkCursor.close();
            // The bound is count + 1, so inactive words are taken even when exactly count due
            // words exist. With count 10 and 10 words collected, one inactive word is added.
            if (words.size() < count + 1) {
                // With count 10 and 7 words so far, this is 10 + 1 - 7 = 4.
                int remaining = count + 1 - words.size();
                // SQL may return up to count rows, but the loop below keeps only remaining of
                // them.
                Cursor inactiveCursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY slovicka.level, slovicka.poradi" +
                        " LIMIT " + String.valueOf(count), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
                if (inactiveCursor.moveToFirst()) {
                    int addedCount = 0;
                    do {
                        words.add(new WordRecord(Integer.parseInt(inactiveCursor.getString(0)), inactiveCursor.getString(1), inactiveCursor.getString(2), inactiveCursor.getString(3), inactiveCursor.getString(4), inactiveCursor.getString(5), inactiveCursor.getString(6), inactiveCursor.getString(7), Integer.parseInt(inactiveCursor.getString(8)), Integer.parseInt(inactiveCursor.getString(9)), Long.parseLong(inactiveCursor.getString(10)), Long.parseLong(inactiveCursor.getString(11)), Integer.parseInt(inactiveCursor.getString(12)), Long.parseLong(inactiveCursor.getString(13)), Long.parseLong(inactiveCursor.getString(14)), Integer.parseInt(inactiveCursor.getString(15))));
                        addedCount++;
                    } while (inactiveCursor.moveToNext() && addedCount < remaining);
                }
                inactiveCursor.close();
            }
            // Marks 6 to 9 are always queried, whatever the list already holds. Any surplus is cut
            // by the random trim at the end.
            Cursor highMarkCursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + todayKey + " AND slovicka.enmark <= 9 AND slovicka.enmark  >= 6 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY RANDOM()" +
                    " LIMIT " + String.valueOf(count), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            if (highMarkCursor.moveToFirst()) {
                int addedCount = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(highMarkCursor.getString(0)), highMarkCursor.getString(1), highMarkCursor.getString(2), highMarkCursor.getString(3), highMarkCursor.getString(4), highMarkCursor.getString(5), highMarkCursor.getString(6), highMarkCursor.getString(7), Integer.parseInt(highMarkCursor.getString(8)), Integer.parseInt(highMarkCursor.getString(9)), Long.parseLong(highMarkCursor.getString(10)), Long.parseLong(highMarkCursor.getString(11)), Integer.parseInt(highMarkCursor.getString(12)), Long.parseLong(highMarkCursor.getString(13)), Long.parseLong(highMarkCursor.getString(14)), Integer.parseInt(highMarkCursor.getString(15))));
                    addedCount++;
                } while (highMarkCursor.moveToNext() && addedCount < count);
            }
            highMarkCursor.close();
            // Mark 10 words are used only to fill a shortfall. After that, words that are not yet
            // due are used.
            if (words.size() < count) {
                int remaining = count - words.size();
                Cursor markTenCursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + todayKey + " AND slovicka.enmark = 10 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY RANDOM()" +
                        " LIMIT " + String.valueOf(remaining), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
                if (markTenCursor.moveToFirst()) {
                    int addedCount = 0;
                    do {
                        words.add(new WordRecord(Integer.parseInt(markTenCursor.getString(0)), markTenCursor.getString(1), markTenCursor.getString(2), markTenCursor.getString(3), markTenCursor.getString(4), markTenCursor.getString(5), markTenCursor.getString(6), markTenCursor.getString(7), Integer.parseInt(markTenCursor.getString(8)), Integer.parseInt(markTenCursor.getString(9)), Long.parseLong(markTenCursor.getString(10)), Long.parseLong(markTenCursor.getString(11)), Integer.parseInt(markTenCursor.getString(12)), Long.parseLong(markTenCursor.getString(13)), Long.parseLong(markTenCursor.getString(14)), Integer.parseInt(markTenCursor.getString(15))));
                        addedCount++;
                    } while (markTenCursor.moveToNext() && addedCount < remaining);
                }
                markTenCursor.close();
                if (words.size() < count) {
                    int remaining2 = count - words.size();
                    // The fallback uses words that are not yet due, oldest enlastzk first.
                    Cursor notDueCursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.ennextzk > " + todayKey + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY slovicka.enlastzk" +
                            " LIMIT " + String.valueOf(remaining2), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
                    if (notDueCursor.moveToFirst()) {
                        int addedCount = 0;
                        do {
                            words.add(new WordRecord(Integer.parseInt(notDueCursor.getString(0)), notDueCursor.getString(1), notDueCursor.getString(2), notDueCursor.getString(3), notDueCursor.getString(4), notDueCursor.getString(5), notDueCursor.getString(6), notDueCursor.getString(7), Integer.parseInt(notDueCursor.getString(8)), Integer.parseInt(notDueCursor.getString(9)), Long.parseLong(notDueCursor.getString(10)), Long.parseLong(notDueCursor.getString(11)), Integer.parseInt(notDueCursor.getString(12)), Long.parseLong(notDueCursor.getString(13)), Long.parseLong(notDueCursor.getString(14)), Integer.parseInt(notDueCursor.getString(15))));
                            addedCount++;
                        } while (notDueCursor.moveToNext() && addedCount < remaining2);
                    }
                    notDueCursor.close();
                }
            }
        } catch (Exception e) {
            // After an error, the words collected so far are still trimmed and returned.
            System.out.println("Exception ERROR Voc - getEnZkFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkFromUnit: " + e.getMessage());
        }
        // Entries are removed at random from the whole list, so earlier groups such as new words
        // are not protected. With count 10 and 24 collected, 14 random entries are removed. The
        // result never exceeds count, and it may be shorter when the lesson has too few words.
        while (words.size() > count) {
            words.remove(new Random().nextInt(words.size()));
        }
        return words;
    }

    /**
     * Counts the lesson's words whose czlastzk is strictly greater than since. The name matches by
     * LIKE. Returns 0 on any error.
     */
    public int countCzReviewedInLesson(WordSummary lessonFilter, long since) {
        int reviewedCount = 0;
        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.czlastzk > " + String.valueOf(since) + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType(), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            if (cursor.moveToFirst()) {
                reviewedCount = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getPocetSlovicekCzZopakovanoVLekci: " + e.getMessage());
            System.out.println("Exception ERROR getPocetSlovicekCzZopakovanoVLekci: " + e.getMessage());
        }
        return reviewedCount;
    }

    /**
     * Unlike the other queries, the name is matched exactly with =, not LIKE. The connection is
     * opened outside the try, so a failure to open propagates to the caller. Only a query failure
     * yields false.
     */
    public boolean existsInLesson(int wordId, WordSummary lessonFilter) {
        if (database == null || !database.isOpen()) {
            database = this.getWritableDatabase();
        }
        boolean exists = false;
        try {
            // The arguments are in placeholder order: name first, then folder.
            Cursor cursor = database.rawQuery("SELECT * FROM lessons WHERE idslovicka = " + wordId + " AND nazev = ? AND folder = ? AND typ = " + lessonFilter.getType(), new String[]{String.valueOf(lessonFilter.getName()), String.valueOf(lessonFilter.getFolder())});
            exists = cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR ExistsInLesson: " + e.getMessage());
            System.out.println("Exception ERROR ExistsInLesson: " + e.getMessage());
        }
        return exists;
    }

    /**
     * English test words across all lessons, filtered only by extraWhere. The list is built from
     * new words, inactive words, marks 1 to 5 and marks 6 to 9. It is topped up with mark 10 words
     * and then with words not yet due, and finally trimmed at random to count.
     */
    public List<WordRecord> getNewEnWords(int count, String extraWhere) {
        long todayKey = AppUtils.now();
        List<WordRecord> words = new ArrayList<>();
        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            // extraWhere is pasted into the SQL right after "aktiv = 2". It must be empty or begin
            // with " AND ". A null is pasted as the text "null" and breaks the query.
            Cursor cursor = database.rawQuery(
                    "SELECT * FROM slovicka WHERE ennextzk <= " + todayKey + " AND enmark <= 0 AND aktiv = 2" + extraWhere + " ORDER BY level, poradi LIMIT " + String.valueOf(count),
                    null
            );
            if (cursor.moveToFirst()) {
                int addedCount = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    addedCount++;
                } while (cursor.moveToNext() && addedCount < count);
            }
            cursor.close();
            // Up to 2 * count inactive words are always added, with no size check. The final trim
            // decides how many survive. With count 5, up to 10 inactive rows are read.
            Cursor inactiveCursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1" + extraWhere + " ORDER BY level, poradi LIMIT " + String.valueOf(2 * count), null);
            if (inactiveCursor.moveToFirst()) {
                int addedCount = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(inactiveCursor.getString(0)), inactiveCursor.getString(1), inactiveCursor.getString(2), inactiveCursor.getString(3), inactiveCursor.getString(4), inactiveCursor.getString(5), inactiveCursor.getString(6), inactiveCursor.getString(7), Integer.parseInt(inactiveCursor.getString(8)), Integer.parseInt(inactiveCursor.getString(9)), Long.parseLong(inactiveCursor.getString(10)), Long.parseLong(inactiveCursor.getString(11)), Integer.parseInt(inactiveCursor.getString(12)), Long.parseLong(inactiveCursor.getString(13)), Long.parseLong(inactiveCursor.getString(14)), Integer.parseInt(inactiveCursor.getString(15))));
                    addedCount++;
                } while (inactiveCursor.moveToNext() && addedCount < 2 * count);
            }
            inactiveCursor.close();
            Cursor lowMarkCursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + todayKey + " AND enmark <= 5 AND enmark >= 1 AND aktiv = 2" + extraWhere + " ORDER BY RANDOM()" +
                    " LIMIT " + String.valueOf(count), null);
            if (lowMarkCursor.moveToFirst()) {
                int addedCount = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(lowMarkCursor.getString(0)), lowMarkCursor.getString(1), lowMarkCursor.getString(2), lowMarkCursor.getString(3), lowMarkCursor.getString(4), lowMarkCursor.getString(5), lowMarkCursor.getString(6), lowMarkCursor.getString(7), Integer.parseInt(lowMarkCursor.getString(8)), Integer.parseInt(lowMarkCursor.getString(9)), Long.parseLong(lowMarkCursor.getString(10)), Long.parseLong(lowMarkCursor.getString(11)), Integer.parseInt(lowMarkCursor.getString(12)), Long.parseLong(lowMarkCursor.getString(13)), Long.parseLong(lowMarkCursor.getString(14)), Integer.parseInt(lowMarkCursor.getString(15))));
                    addedCount++;
                } while (lowMarkCursor.moveToNext() && addedCount < count);
            }
            lowMarkCursor.close();
            Cursor highMarkCursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + todayKey + " AND enmark <= 9 AND enmark >= 6 AND aktiv = 2" + extraWhere + " ORDER BY RANDOM()" +
                    " LIMIT " + String.valueOf(count), null);
            if (highMarkCursor.moveToFirst()) {
                int addedCount = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(highMarkCursor.getString(0)), highMarkCursor.getString(1), highMarkCursor.getString(2), highMarkCursor.getString(3), highMarkCursor.getString(4), highMarkCursor.getString(5), highMarkCursor.getString(6), highMarkCursor.getString(7), Integer.parseInt(highMarkCursor.getString(8)), Integer.parseInt(highMarkCursor.getString(9)), Long.parseLong(highMarkCursor.getString(10)), Long.parseLong(highMarkCursor.getString(11)), Integer.parseInt(highMarkCursor.getString(12)), Long.parseLong(highMarkCursor.getString(13)), Long.parseLong(highMarkCursor.getString(14)), Integer.parseInt(highMarkCursor.getString(15))));
                    addedCount++;
                } while (highMarkCursor.moveToNext() && addedCount < count);
            }
            highMarkCursor.close();
            // The shortfall is measured after all four groups. Mark 10 words are therefore reached
            // only when those groups together yield fewer than count.
            if (words.size() < count) {
                int remaining = count - words.size();
                Cursor markTenCursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + todayKey + " AND enmark = 10 AND aktiv = 2" + extraWhere + " ORDER BY RANDOM()" +
                        " LIMIT " + String.valueOf(remaining), null);
                if (markTenCursor.moveToFirst()) {
                    int addedCount = 0;
                    do {
                        words.add(new WordRecord(Integer.parseInt(markTenCursor.getString(0)), markTenCursor.getString(1), markTenCursor.getString(2), markTenCursor.getString(3), markTenCursor.getString(4), markTenCursor.getString(5), markTenCursor.getString(6), markTenCursor.getString(7), Integer.parseInt(markTenCursor.getString(8)), Integer.parseInt(markTenCursor.getString(9)), Long.parseLong(markTenCursor.getString(10)), Long.parseLong(markTenCursor.getString(11)), Integer.parseInt(markTenCursor.getString(12)), Long.parseLong(markTenCursor.getString(13)), Long.parseLong(markTenCursor.getString(14)), Integer.parseInt(markTenCursor.getString(15))));
                        addedCount++;
                    } while (markTenCursor.moveToNext() && addedCount < remaining);
                }
                markTenCursor.close();
                if (words.size() < count) {
                    int remaining2 = count - words.size();
                    // The fallback takes words that are not yet due, the least recently tested
                    // first.
                    Cursor notDueCursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk > " + todayKey + " AND aktiv = 2" + extraWhere + " ORDER BY enlastzk" +
                            " LIMIT " + String.valueOf(remaining2), null);
                    if (notDueCursor.moveToFirst()) {
                        int addedCount = 0;
                        do {
                            words.add(new WordRecord(Integer.parseInt(notDueCursor.getString(0)), notDueCursor.getString(1), notDueCursor.getString(2), notDueCursor.getString(3), notDueCursor.getString(4), notDueCursor.getString(5), notDueCursor.getString(6), notDueCursor.getString(7), Integer.parseInt(notDueCursor.getString(8)), Integer.parseInt(notDueCursor.getString(9)), Long.parseLong(notDueCursor.getString(10)), Long.parseLong(notDueCursor.getString(11)), Integer.parseInt(notDueCursor.getString(12)), Long.parseLong(notDueCursor.getString(13)), Long.parseLong(notDueCursor.getString(14)), Integer.parseInt(notDueCursor.getString(15))));
                            addedCount++;
                        } while (notDueCursor.moveToNext() && addedCount < remaining2);
                    }
                    notDueCursor.close();
                }
            }
        } catch (Exception exception) {
            // After an error, the partial list still passes through the trim below.
            System.out.println("Exception ERROR Voc - getEnZkNew: " + exception.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkNew: " + exception.getMessage());
        }
        // The trim is random, so no group keeps priority once the list is longer than count.
        while (words.size() > count) {
            words.remove(new Random().nextInt(words.size()));
        }
        return words;
    }

    /**
     * Counts words whose enlastzk is strictly greater than day. extraWhere follows the number
     * directly, so it must be empty or begin with " AND ". Returns 0 on error.
     */
    public int countEnReviewed(String extraWhere, long day) {
        int reviewedCount = 0;
        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE enlastzk > " + String.valueOf(day) + extraWhere, null);
            if (cursor.moveToFirst()) {
                reviewedCount = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getPocetSlovicekEnZopakovano: " + e.getMessage());
            System.out.println("Exception ERROR getPocetSlovicekEnZopakovano: " + e.getMessage());
        }
        return reviewedCount;
    }

    /**
     * Reports true when slovicka has no rows. Also reports true when the query fails, because
     * empty starts as true.
     */
    public boolean isEmpty() {
        boolean empty = true;
        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            // COUNT(*) always yields exactly one row, so LIMIT 1 does not change the result.
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka LIMIT 1", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    empty = cursor.getInt(0) <= 0;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - IsEmpty: " + e.getMessage());
        }
        System.out.println("Voc IsEmpty finish with " + String.valueOf(empty));
        return empty;
    }

    /**
     * Returns at most iPocetSlovicek words from lessons matching filter, never null. With
     * iPocetSlovicek = 0 every LIMIT is 0 and the list is empty.
     */
    public List<WordRecord> getEnNewWords(int iPocetSlovicek, WordSummary filter) {
        // Read once so every query uses the same cutoff. A word is due when ennextzk <= lClicks,
        // so ennextzk must hold values in the same units as AppUtils.now().
        long lClicks = AppUtils.now();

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
    public int countEnReviewedSince(WordSummary filter, long lTime) {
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
        long lClicks = AppUtils.now();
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

    /**
     * Returns 34 counts, each followed by a semicolon, so the string ends with ";". Fields 0–15
     * split aktiv = 2 words by enmark: above 9, then each value from 9 down to -4, then below -4.
     * Field 16 counts aktiv = 1 words. Fields 17–33 repeat the same layout for czmark. Example:
     * all-zero counts give "0;0;…;0;" with 34 zeros. If a query throws, only the fields before it
     * are present, and the result is "" if the first one fails.
     */
    public String getActiveWordCounts(String wordVisibilitySql) {
        int[] counts = new int[34];
        String vystup = "";

        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            // wordVisibilitySql is pasted into the SQL text as is. It must be empty or a complete
            // "AND …" condition, and the space before it is supplied here.
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark > 9 " + wordVisibilitySql + "", null);
            counts[0] = 0;
            if (cursor.moveToFirst()) {
                counts[0] = cursor.getInt(0);
            }
            // The append order fixes each field's position. Adding or moving a bucket shifts every
            // later index.
            vystup = vystup + String.valueOf(counts[0]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 9 " + wordVisibilitySql + "", null);
            counts[1] = 0;
            if (cursor.moveToFirst()) {
                counts[1] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[1]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 8 " + wordVisibilitySql + "", null);
            counts[2] = 0;
            if (cursor.moveToFirst()) {
                counts[2] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[2]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 7 " + wordVisibilitySql + "", null);
            counts[3] = 0;
            if (cursor.moveToFirst()) {
                counts[3] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[3]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 6 " + wordVisibilitySql + "", null);
            counts[4] = 0;
            if (cursor.moveToFirst()) {
                counts[4] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[4]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 5 " + wordVisibilitySql + "", null);
            counts[5] = 0;
            if (cursor.moveToFirst()) {
                counts[5] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[5]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 4 " + wordVisibilitySql + "", null);
            counts[6] = 0;
            if (cursor.moveToFirst()) {
                counts[6] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[6]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 3 " + wordVisibilitySql + "", null);
            counts[7] = 0;
            if (cursor.moveToFirst()) {
                counts[7] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[7]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 2 " + wordVisibilitySql + "", null);
            counts[8] = 0;
            if (cursor.moveToFirst()) {
                counts[8] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[8]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 1 " + wordVisibilitySql + "", null);
            counts[9] = 0;
            if (cursor.moveToFirst()) {
                counts[9] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[9]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 0 " + wordVisibilitySql + "", null);
            counts[10] = 0;
            if (cursor.moveToFirst()) {
                counts[10] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[10]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = -1 " + wordVisibilitySql + "", null);
            counts[11] = 0;
            if (cursor.moveToFirst()) {
                counts[11] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[11]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = -2 " + wordVisibilitySql + "", null);
            counts[12] = 0;
            if (cursor.moveToFirst()) {
                counts[12] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[12]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = -3 " + wordVisibilitySql + "", null);
            counts[13] = 0;
            if (cursor.moveToFirst()) {
                counts[13] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[13]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = -4 " + wordVisibilitySql + "", null);
            counts[14] = 0;
            if (cursor.moveToFirst()) {
                counts[14] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[14]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark < -4 " + wordVisibilitySql + "", null);
            counts[15] = 0;
            if (cursor.moveToFirst()) {
                counts[15] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[15]) + ";";
            cursor.close();

            // aktiv = 1 rows are counted with no mark condition.
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 1 " + wordVisibilitySql + "", null);
            counts[16] = 0;
            if (cursor.moveToFirst()) {
                counts[16] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[16]) + ";";
            cursor.close();

            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark > 9 " + wordVisibilitySql + "", null);
            counts[17] = 0;
            if (cursor.moveToFirst()) {
                counts[17] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[17]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 9 " + wordVisibilitySql + "", null);
            counts[18] = 0;
            if (cursor.moveToFirst()) {
                counts[18] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[18]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 8 " + wordVisibilitySql + "", null);
            counts[19] = 0;
            if (cursor.moveToFirst()) {
                counts[19] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[19]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 7 " + wordVisibilitySql + "", null);
            counts[20] = 0;
            if (cursor.moveToFirst()) {
                counts[20] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[20]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 6 " + wordVisibilitySql + "", null);
            counts[21] = 0;
            if (cursor.moveToFirst()) {
                counts[21] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[21]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 5 " + wordVisibilitySql + "", null);
            counts[22] = 0;
            if (cursor.moveToFirst()) {
                counts[22] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[22]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 4 " + wordVisibilitySql + "", null);
            counts[23] = 0;
            if (cursor.moveToFirst()) {
                counts[23] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[23]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 3 " + wordVisibilitySql + "", null);
            counts[24] = 0;
            if (cursor.moveToFirst()) {
                counts[24] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[24]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 2 " + wordVisibilitySql + "", null);
            counts[25] = 0;
            if (cursor.moveToFirst()) {
                counts[25] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[25]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 1 " + wordVisibilitySql + "", null);
            counts[26] = 0;
            if (cursor.moveToFirst()) {
                counts[26] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[26]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 0 " + wordVisibilitySql + "", null);
            counts[27] = 0;
            if (cursor.moveToFirst()) {
                counts[27] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[27]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = -1 " + wordVisibilitySql + "", null);
            counts[28] = 0;
            if (cursor.moveToFirst()) {
                counts[28] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[28]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = -2 " + wordVisibilitySql + "", null);
            counts[29] = 0;
            if (cursor.moveToFirst()) {
                counts[29] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[29]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = -3 " + wordVisibilitySql + "", null);
            counts[30] = 0;
            if (cursor.moveToFirst()) {
                counts[30] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[30]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = -4 " + wordVisibilitySql + "", null);
            counts[31] = 0;
            if (cursor.moveToFirst()) {
                counts[31] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[31]) + ";";
            cursor.close();
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark < -4 " + wordVisibilitySql + "", null);
            counts[32] = 0;
            if (cursor.moveToFirst()) {
                counts[32] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[32]) + ";";
            cursor.close();

            // Same query as field 16, so the czmark half also ends with the aktiv = 1 count.
            cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 1 " + wordVisibilitySql + "", null);
            counts[33] = 0;
            if (cursor.moveToFirst()) {
                counts[33] = cursor.getInt(0);
            }
            vystup = vystup + String.valueOf(counts[33]) + ";";
            cursor.close();

        } catch (Exception e) {
            System.out.println("Exception ERROR getPocetAktivSet: " + e.getMessage());
            System.out.println("Exception ERROR getPocetAktivSet: " + e.getMessage());
        }
        return vystup;
    }



    /**
     * Does nothing if the database was never opened or is already closed.
     */
    public void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }



    // vybere max. maxCount slovicek k opakovani
    public List<WordRecord> selectWordsToStudy(int maxCount, String wordVisibilitySql) {

        // Builds the list in a fixed fill order. Due words (ennextzk not after enHodNoveSlovoDat)
        // come in three groups: enmark <= 0 by level and poradi, enmark 1–5 at random, and enmark
        // 6–9 at random. Each group can add up to maxCount words, so the list can reach 3 ×
        // maxCount before trimming. Only if it is still short are more groups added, each just
        // enough to reach maxCount: due enmark = 10 words, then words not yet due, then aktiv = 1
        // words. Due words with enmark above 10 are not picked by any query here.
        long enHodNoveSlovoDat = AppUtils.now();   //aktualni cas
        List<WordRecord> words = new ArrayList<WordRecord>();

        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }

            Cursor cursor;
            // wordVisibilitySql follows "aktiv = 2" with no space, so it must be empty or start
            // with a space.
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE " + "ennextzk <= " + enHodNoveSlovoDat + " AND enmark <= 0 AND aktiv = 2" + wordVisibilitySql + " ORDER BY level, poradi LIMIT " + String.valueOf(maxCount), null);
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    // SELECT * is read by position, so the table's column order must match the 16
                    // constructor arguments. Integer.parseInt and Long.parseLong throw on a NULL
                    // or non-numeric value. That ends the whole selection through the catch below,
                    // keeping the words gathered so far.
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    // LIMIT already caps the rows, and the counter stops at the same number.
                    if (++i >=maxCount ) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

            // ORDER BY RANDOM() picks a different subset on each call when more than maxCount
            // enmark 1–5 words are due.
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE " + "ennextzk <= " + enHodNoveSlovoDat + " AND enmark <= 5 AND enmark >= 1 AND aktiv = 2" + wordVisibilitySql + " ORDER BY RANDOM() LIMIT " + String.valueOf(maxCount), null);
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    if (++i >= maxCount) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            // enMark 6-9
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE " + "ennextzk <= " + enHodNoveSlovoDat + " AND enmark <= 9 AND enmark >= 6 AND aktiv = 2" + wordVisibilitySql + " ORDER BY RANDOM() LIMIT " + String.valueOf(maxCount), null);
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    if (++i >= maxCount) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            //enMark 10
            if (words.size() < maxCount) {
                // zbyva is the shortfall. For example, maxCount 20 with 14 words gathered asks for
                // 6 more.
                int zbyva = maxCount - words.size();
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE " + "ennextzk <= " + enHodNoveSlovoDat + " AND enmark = 10 AND aktiv = 2" + wordVisibilitySql + " ORDER BY RANDOM() LIMIT " + String.valueOf(zbyva), null);
                if (cursor.moveToFirst()) {
                    int i = 0;
                    do {
                        words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        if (++i >= zbyva) {break;}
                    } while (cursor.moveToNext());
                }
                cursor.close();

                if (words.size() < maxCount) {
                    zbyva = maxCount - words.size();
                    // Words not due yet, least recently reviewed (smallest enlastzk) first. They
                    // are used only when too few due words were found.
                    cursor = database.rawQuery("SELECT * FROM slovicka WHERE " + "ennextzk > " + enHodNoveSlovoDat + " AND aktiv = 2" + wordVisibilitySql + " ORDER BY enlastzk LIMIT " + String.valueOf(zbyva), null);
                    if (cursor.moveToFirst()) {
                        int i = 0;
                        do {
                            words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                            if (++i >= zbyva) {break;}
                        } while (cursor.moveToNext());
                    }
                    cursor.close();

                    if (words.size() < maxCount) {
                        zbyva = maxCount - words.size();
                        // aktiv = 1 words come last, with no date or mark condition.
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1" + wordVisibilitySql + " ORDER BY level, poradi LIMIT " + String.valueOf(zbyva), null);
                        if (cursor.moveToFirst()) {
                            int i = 0;
                            do {
                                words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                                if (++i >= zbyva) {
                                    break;
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                }
            }

        } catch (Exception e) {
            // nastala výjimka!
            System.out.println("Exception ERROR Voc - getEnZkNoNew: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkNoNew: " + e.getMessage());
        }
        // Trimming runs after the catch as well, so a partial list is also cut to maxCount. Only
        // the first three groups can overshoot, and they share the kept slots roughly in
        // proportion to their size, so the level and poradi order of the first group does not
        // protect its words. Removal keeps the relative order of the words that stay. Example:
        // maxCount 10 with 10 + 6 + 4 gathered drops 10 of the 20 at random.
        while (words.size() > maxCount) {
            words.remove(new Random().nextInt(words.size()));
        }

        return words;
    }





    // spocita slovicka v lekci podle slozky, nazvu a typu
    public int countLessonWords(WordSummary lessonFilter) {
        // The database is opened outside the try, so a failure to open reaches the caller instead
        // of returning 0.
        if (database == null || !database.isOpen()) {
            database = this.getWritableDatabase();
        }
        int velikost = 0;
        try {
            // folder and name are bound as arguments, but name is matched with LIKE, so % and _ in
            // it act as wildcards. The type goes into the SQL text directly. Joined rows are
            // counted, so a word listed more than once under the same folder, name and type is
            // counted each time.
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType(), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            if (cursor.moveToFirst()) {
                velikost = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            // nastala výjimka!
            System.out.println("Exception ERROR Less: " + e.getMessage());
            System.out.println("Exception ERROR Less: " + e.getMessage());
        }
        // Zero both when nothing matches and when the query fails.
        return velikost;
    }

    //predvytvori vyhledavaci index
    public void createSearchIndex() {
        // Fills finda and findc for every row from the normalized anglicky and cesky columns.
        // Every row is rewritten, whether or not its text changed.
        String pomProrod;
        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            // One ContentValues serves all rows. Both keys are overwritten on each pass, so no
            // value carries over from the previous row.
            ContentValues cv = new ContentValues();
            Cursor dataSet = database.rawQuery("SELECT id, anglicky, cesky FROM slovicka", null);
            if (dataSet.moveToFirst()) {
                do {
                    pomProrod = AppUtils.toSearchKey(dataSet.getString(1));
                    cv.put("finda", pomProrod);
                    pomProrod = AppUtils.toSearchKey(dataSet.getString(2));
                    cv.put("findc", pomProrod);
                    // An exception partway stops the loop with earlier rows already updated and
                    // the rest left as they were.
                    database.update("slovicka", cv, "id=?", new String[]{dataSet.getString(0)});
                } while (dataSet.moveToNext());
            }
            dataSet.close();

        } catch (Exception e) {
            AppUtils.logError("DatabaseVocabulary exception createFindItems: " + e.getMessage());
            System.out.println("Exception ERROR createFindItems: " + e.getMessage());
        }
    }

    /**
     * Fills up to size records in fixed tiers, each query asking only for the shortfall. New
     * records (aktiv 1) come first by level and poradi, then due started records with enmark at or
     * below 0. Next come due records with enmark 1 to 5, then 6 to 9, then exactly 10, each in
     * random order, and last, records not yet due. The tiers select disjoint rows, so no record is
     * added twice. Due aktiv 2 records with enmark above 10 match no tier. extraWhere is appended
     * straight after a condition, so it must be empty or start with " AND", and it applies to
     * every tier. A size of 0 returns an empty list.
     */
    public List<WordRecord> getNewWords(int size, String extraWhere) {
        // Taken once so every tier compares ennextzk with the same instant. The due tiers use <=
        // and the last tier uses >, so no record falls between them.
        long currentTime = AppUtils.now();
        List<WordRecord> newWords = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Available New records
            cursor = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE aktiv = 1" + extraWhere + " ORDER BY level, poradi LIMIT " + String.valueOf(size), null);
            if (cursor.moveToFirst()) {
                int addedCount = 0;
                do {
                    // Columns are read by position from SELECT *, so indexes 0 to 15 follow the
                    // table's column order. Indexes 0, 8, 9, 12 and 15 must hold integer text and
                    // 10, 11, 13 and 14 long text. A null or non-numeric value throws and ends all
                    // remaining tiers at that row.
                    newWords.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    // Counts rows alongside LIMIT, so this loop stops after size rows whatever the
                    // cursor holds.
                    addedCount++;
                } while (cursor.moveToNext() && addedCount < size);
            }
            cursor.close();
            // The shortfall passed to the next tier. For example, size 10 with 4 new records asks
            // the next query for 6.
            int remaining = size - newWords.size();
            if (newWords.size() < size) {
                // Records, that aren't learn start
                cursor = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE ennextzk <= " + currentTime + " AND enmark <= 0 AND aktiv = 2" + extraWhere + " ORDER BY level, poradi LIMIT " + String.valueOf(remaining), null);
                if (cursor.moveToFirst()) {
                    int addedCount = 0;
                    do {
                        newWords.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        addedCount++;
                    } while (cursor.moveToNext() && addedCount < remaining);
                }
                cursor.close();
                if (newWords.size() < size) {
                    // remaining is reassigned before each later tier. Each tier recomputes the
                    // shortfall just before its query.
                    remaining = size - newWords.size();
                    // Due records with mark 1 - 5
                    cursor = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE ennextzk <= " + currentTime + " AND enmark <= 5 AND enmark >= 1 AND aktiv = 2" + extraWhere + " ORDER BY RANDOM() LIMIT " + String.valueOf(remaining), null);
                    if (cursor.moveToFirst()) {
                        int addedCount = 0;
                        do {
                            newWords.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                    Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                    Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                            addedCount++;
                        } while (cursor.moveToNext() && addedCount < remaining);
                    }
                    cursor.close();
                    if (newWords.size() < size) {
                        remaining = size - newWords.size();
                        // Due records with mark 6 - 9
                        cursor = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE ennextzk <= " + currentTime + " AND enmark <= 9 AND enmark >= 6 AND aktiv = 2" + extraWhere + " ORDER BY RANDOM() LIMIT " + String.valueOf(remaining), null);
                        if (cursor.moveToFirst()) {
                            int addedCount = 0;
                            do {
                                newWords.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                        Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                        Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                                addedCount++;
                            } while (cursor.moveToNext() && addedCount < remaining);
                        }
                        cursor.close();
                        if (newWords.size() < size) {
                            remaining = size - newWords.size();
                            // Due records with mark 10
                            cursor = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE ennextzk <= " + currentTime + " AND enmark = 10 AND aktiv = 2" + extraWhere + " ORDER BY RANDOM() LIMIT " + String.valueOf(remaining), null);
                            if (cursor.moveToFirst()) {
                                int addedCount = 0;
                                do {
                                    newWords.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                                    addedCount++;
                                } while (cursor.moveToNext() && addedCount < remaining);
                            }
                            cursor.close();
                            if (newWords.size() < size) {
                                // Last resort, so a session can still be filled. Records not yet
                                // due are taken oldest enlastzk first.
                                remaining = size - newWords.size();
                                // Records not yet due, least recently tested first
                                cursor = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE ennextzk > " + currentTime + " AND aktiv = 2" + extraWhere + " ORDER BY enlastzk LIMIT " + String.valueOf(remaining), null);
                                if (cursor.moveToFirst()) {
                                    int addedCount = 0;
                                    do {
                                        newWords.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                                        addedCount++;
                                    } while (cursor.moveToNext() && addedCount < remaining);
                                }
                                cursor.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            // Any exception ends the tiers early. Rows already collected are still trimmed and
            // returned, so the caller gets a short list rather than an error.
            System.out.println("Exception ERROR Voc - getEnZkOnlyNew: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOnlyNew: " + e.getMessage());
        }
        // Drops entries at random positions until the list is no longer than size, so an overshoot
        // is not always taken from the last tier.
        while (newWords.size() > size) {
            Random random = new Random();
            newWords.remove(random.nextInt(newWords.size()));
        }
        return newWords;
    }

    /***
     * By given size function returns records with state according to conditions
     * @param size amount of records we want to get
     * @param filter SQL condition appended to the queries
     * @param state minimum state of the selected records
     * @return words with given conditions
     * state 1 - New records
     * state 2 - Started records
     */
    public List<WordRecord> getRandomWords(int size, String filter, int state) {
        // These loops have no row counter and rely on LIMIT alone, and there is no final trim.
        List<WordRecord> randomWords = new ArrayList<>();
        // Cutoffs in milliseconds before now: 3600000 is one hour and 86400000 is 24 hours. With
        // now at 100000000, hour is 96400000 and day is 13600000. Each cutoff calls now()
        // separately, so the two can differ by the time between the calls.
        String hour = String.valueOf(AppUtils.now() - 3600000L);
        String day = String.valueOf(AppUtils.now() - 86400000L);
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Records last tested more than 24 hours ago
            Cursor cursor = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE aktiv >= " + state + " AND enlastzk < " + day + filter + " ORDER BY RANDOM() LIMIT " + String.valueOf(size), null);
            // The three enlastzk ranges do not overlap: below day, from day up to hour, then hour
            // and above. No record is picked twice, and records tested longest ago are preferred,
            // in random order within each range. state is a lower bound on aktiv. filter must be
            // empty or start with " AND".
            if (cursor.moveToFirst()) {
                do {
                    randomWords.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (randomWords.size() < size) {
                // Records last tested between 24 hours and 1 hour ago
                cursor = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE aktiv >= " + state + " AND enlastzk >= " + day + " AND enlastzk < " + hour + filter + " ORDER BY RANDOM() LIMIT " + String.valueOf(size - randomWords.size()), null);
                if (cursor.moveToFirst()) {
                    do {
                        randomWords.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                if (randomWords.size() < size) {
                    // Records learned in last hour
                    cursor = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE aktiv >= " + state + " AND enlastzk >= " + hour + filter + " ORDER BY RANDOM() LIMIT " + String.valueOf(size - randomWords.size()), null);
                    if (cursor.moveToFirst()) {
                        do {
                            randomWords.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                    Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                    Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getRandomEng: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getRandomEng: " + e.getMessage());
        }
        return randomWords;
    }

    /**
     * Each getter fills the column named beside it. For example, getEnNextTest fills ennextzk and
     * getEnLastTest fills enlastzk. id is not written here.
     */
    public void insertWord(WordRecord wordRecord) {
        // Not inside a try, so a failure to open the database reaches the caller, unlike in the
        // query methods.
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("anglicky", wordRecord.getWord());
        contentValues.put("vyslovnostUK", wordRecord.getPhonetic());
        contentValues.put("vyslovnostUS", wordRecord.getPhoneticAlt());
        contentValues.put("cesky", wordRecord.getMeaning());
        contentValues.put("druh", wordRecord.getWordType());
        contentValues.put("level", wordRecord.getLevel());
        contentValues.put("popis", wordRecord.getNote());
        contentValues.put("poradi", wordRecord.getOrder());
        contentValues.put("enmark", wordRecord.getEnMark());
        contentValues.put("ennextzk", wordRecord.getEnNextTest());
        contentValues.put("enlastzk", wordRecord.getEnLastTest());
        contentValues.put("czmark", wordRecord.getCzMark());
        contentValues.put("cznextzk", wordRecord.getCzNextTest());
        contentValues.put("czlastzk", wordRecord.getCzLastTest());
        contentValues.put("aktiv", wordRecord.getStatus());
        // finda and findc are derived from the word and the meaning, so any other write of
        // anglicky or cesky needs the same searchKey values to keep them matching.
        contentValues.put("finda", AppUtils.toSearchKey(wordRecord.getWord()));
        contentValues.put("findc", AppUtils.toSearchKey(wordRecord.getMeaning()));
        // insert reports failure by returning -1 rather than throwing, and that value is not
        // passed on to the caller.
        database.insert(VOC_TABLE_NAME, null, contentValues);
    }

    /***
     * Get new words
     * @param limit amount of new words
     * @param filter lesson (folder, name and type) the words belong to
     * @return list of new words
     */
    public List<WordRecord> getNewWordsFromLesson(int limit, WordSummary filter) {
        // Uses the same tier order as getNewWords, limited to words joined to a lesson row with
        // the given folder, a name matching by LIKE and the given type. A word linked to several
        // matching lesson rows comes back once per row, so it can repeat within a tier.
        long currentTime = AppUtils.now();
        List<WordRecord> words = new ArrayList<>();
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Folder and lesson name are bound as query arguments
            String[] lessonArgs = new String[]{String.valueOf(filter.getFolder()), String.valueOf(filter.getName())};
            // Available New records
            String newFrom = "SELECT * FROM " + VOC_TABLE_NAME + " INNER JOIN " + VOC_TABLE_LESSONS + " ON " + VOC_TABLE_NAME + ".id = " + VOC_TABLE_LESSONS + ".idslovicka";
            // The name is matched with LIKE, so % and _ in it act as wildcards. The type is put
            // into the SQL text rather than bound. Every tier query has the same two placeholders
            // in the same order, so the one lessonArgs array serves all of them.
            String newWhere = newFrom + " WHERE " + VOC_TABLE_NAME + ".aktiv = 1 AND " + VOC_TABLE_LESSONS + ".folder = ? AND " + VOC_TABLE_LESSONS + ".nazev LIKE ? ";
            String newQuery = newWhere + "AND " + VOC_TABLE_LESSONS + ".typ = " + filter.getType() + " ORDER BY " + VOC_TABLE_NAME + ".level, " + VOC_TABLE_NAME + ".poradi LIMIT " + String.valueOf(limit);
            Cursor cursor = database.rawQuery(newQuery, lessonArgs);
            if (cursor.moveToFirst()) {
                int addedCount = 0;
                do {
                    // With the inner join, SELECT * lists the slovicka columns before the lessons
                    // columns, so indexes 0 to 15 still read the word row and the lesson columns
                    // after them are ignored. Naming lessons first in the FROM would shift every
                    // index.
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    addedCount++;
                } while (cursor.moveToNext() && addedCount < limit);
            }
            cursor.close();
            if (words.size() < limit) {
                int remaining = limit - words.size();
                // Records, that aren't learn start
                String startedFrom = "SELECT * FROM " + VOC_TABLE_NAME + " INNER JOIN " + VOC_TABLE_LESSONS + " ON " + VOC_TABLE_NAME + ".id = " + VOC_TABLE_LESSONS + ".idslovicka";
                // Each tier query is rebuilt in full. They differ only in the slovicka conditions
                // and ORDER BY, while the lesson conditions and arguments stay the same.
                String startedWhere = startedFrom + " WHERE " + VOC_TABLE_NAME + ".ennextzk <= " + currentTime + " AND " + VOC_TABLE_NAME + ".enmark <= 0 AND " + VOC_TABLE_NAME + ".aktiv = 2 AND " + VOC_TABLE_LESSONS + ".folder = ? AND " + VOC_TABLE_LESSONS + ".nazev LIKE ? AND ";
                String startedQuery = startedWhere + VOC_TABLE_LESSONS + ".typ = " + filter.getType() + " ORDER BY " + VOC_TABLE_NAME + ".level, " + VOC_TABLE_NAME + ".poradi LIMIT " + String.valueOf(remaining);
                cursor = database.rawQuery(startedQuery, lessonArgs);
                if (cursor.moveToFirst()) {
                    int addedCount = 0;
                    do {
                        words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        addedCount++;
                    } while (cursor.moveToNext() && addedCount < remaining);
                }
                cursor.close();
                if (words.size() < limit) {
                    remaining = limit - words.size();
                    // Due records with mark 1 - 5
                    String lowMarkFrom = "SELECT * FROM " + VOC_TABLE_NAME + " INNER JOIN " + VOC_TABLE_LESSONS + " ON " + VOC_TABLE_NAME + ".id = " + VOC_TABLE_LESSONS + ".idslovicka";
                    String lowMarkWhere = lowMarkFrom + " WHERE " + VOC_TABLE_NAME + ".aktiv = 2 AND " + VOC_TABLE_NAME + ".ennextzk <= " + currentTime + " AND " + VOC_TABLE_NAME + ".enmark <= 5 AND " + VOC_TABLE_NAME + ".enmark >= 1 AND " + VOC_TABLE_LESSONS + ".folder = ? AND " + VOC_TABLE_LESSONS + ".nazev LIKE ? AND ";
                    String lowMarkQuery = lowMarkWhere + VOC_TABLE_LESSONS + ".typ = " + filter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(remaining);
                    cursor = database.rawQuery(lowMarkQuery, lessonArgs);
                    if (cursor.moveToFirst()) {
                        int addedCount = 0;
                        do {
                            words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                    Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                    Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                            addedCount++;
                        } while (cursor.moveToNext() && addedCount < remaining);
                    }
                    cursor.close();
                    if (words.size() < limit) {
                        remaining = limit - words.size();
                        // Due records with mark 6 - 9
                        String highMarkFrom = "SELECT * FROM " + VOC_TABLE_NAME + " INNER JOIN " + VOC_TABLE_LESSONS + " ON " + VOC_TABLE_NAME + ".id = " + VOC_TABLE_LESSONS + ".idslovicka";
                        String highMarkWhere = highMarkFrom + " WHERE " + VOC_TABLE_NAME + ".aktiv = 2 AND " + VOC_TABLE_NAME + ".ennextzk <= " + currentTime + " AND " + VOC_TABLE_NAME + ".enmark <= 9 AND " + VOC_TABLE_NAME + ".enmark  >= 6 AND " + VOC_TABLE_LESSONS + ".folder = ? AND " + VOC_TABLE_LESSONS + ".nazev LIKE ? AND ";
                        String highMarkQuery = highMarkWhere + VOC_TABLE_LESSONS + ".typ = " + filter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(remaining);
                        cursor = database.rawQuery(highMarkQuery, lessonArgs);
                        if (cursor.moveToFirst()) {
                            int addedCount = 0;
                            do {
                                words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                        Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                        Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                                addedCount++;
                            } while (cursor.moveToNext() && addedCount < remaining);
                        }
                        cursor.close();
                        if (words.size() < limit) {
                            remaining = limit - words.size();
                            // Due records with mark 10
                            String markTenFrom = "SELECT * FROM " + VOC_TABLE_NAME + " INNER JOIN " + VOC_TABLE_LESSONS + " ON " + VOC_TABLE_NAME + ".id = " + VOC_TABLE_LESSONS + ".idslovicka";
                            String markTenWhere = markTenFrom + " WHERE " + VOC_TABLE_NAME + ".aktiv = 2 AND " + VOC_TABLE_NAME + ".ennextzk <= " + currentTime + " AND " + VOC_TABLE_NAME + ".enmark = 10 AND " + VOC_TABLE_LESSONS + ".folder = ? AND " + VOC_TABLE_LESSONS + ".nazev LIKE ? AND ";
                            String markTenQuery = markTenWhere + VOC_TABLE_LESSONS + ".typ = " + filter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(remaining);
                            cursor = database.rawQuery(markTenQuery, lessonArgs);
                            if (cursor.moveToFirst()) {
                                int addedCount = 0;
                                do {
                                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                                    addedCount++;
                                } while (cursor.moveToNext() && addedCount < remaining);
                            }
                            cursor.close();
                            if (words.size() < limit) {
                                remaining = limit - words.size();
                                // Records not yet due, least recently tested first
                                String notDueFrom = "SELECT * FROM " + VOC_TABLE_NAME + " INNER JOIN " + VOC_TABLE_LESSONS + " ON " + VOC_TABLE_NAME + ".id = " + VOC_TABLE_LESSONS + ".idslovicka";
                                String notDueWhere = notDueFrom + " WHERE " + VOC_TABLE_NAME + ".aktiv = 2 AND " + VOC_TABLE_NAME + ".ennextzk > " + currentTime + " AND " + VOC_TABLE_LESSONS + ".folder = ? AND " + VOC_TABLE_LESSONS + ".nazev LIKE ? AND ";
                                String notDueQuery = notDueWhere + VOC_TABLE_LESSONS + ".typ = " + filter.getType() + " ORDER BY " + VOC_TABLE_NAME + ".enlastzk LIMIT " + String.valueOf(remaining);
                                cursor = database.rawQuery(notDueQuery, lessonArgs);
                                if (cursor.moveToFirst()) {
                                    int addedCount = 0;
                                    do {
                                        words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                                        addedCount++;
                                    } while (cursor.moveToNext() && addedCount < remaining);
                                }
                                cursor.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Same handling as getNewWords: the list gathered before the failure is trimmed and
            // returned.
            System.out.println("Exception ERROR Voc - getEnZkOnlyNewFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOnlyNewFromUnit: " + e.getMessage());
        }
        while (words.size() > limit) {
            Random random = new Random();
            words.remove(random.nextInt(words.size()));
        }
        return words;
    }

    //Vrací nejvýše pocet neznámých slov (aktiv = 2), případně doplněných novými slovy (aktiv = 1).
    public List<WordRecord> loadUnknownWords(int pocet, String where) {

        // Words with aktiv = 2 come first, ordered by enmark. New words (aktiv = 1) only fill the
        // remaining slots. With pocet = 0 both queries return nothing and the list stays empty.
        List<WordRecord> slovickaPole = new ArrayList<>();
        int i = 0;

        try {

            // Zajistime ze databaze je pripojena,
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            // prvni vybirame slova s aktiv = 2, serazena podle enmark
            String selectQuery = "SELECT * FROM slovicka WHERE aktiv = 2" + where + " ORDER BY enmark LIMIT " + String.valueOf(pocet);
            // where is appended directly after the aktiv condition. It must be empty or start with
            // " AND ...".
            Cursor cursor = database.rawQuery(selectQuery, null);


            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Fields are read by position from SELECT *, so the column order of slovicka
                    // must match the WordRecord constructor. Columns 0, 8, 9, 12 and 15 are parsed
                    // as int, and 10, 11, 13 and 14 as long. A null or non-numeric value there
                    // throws and ends the read.
                    WordRecord record = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),

                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    slovickaPole.add(record);
                    i++;
                } while (cursor.moveToNext() && i < pocet); /* moveToNext() returns false when no more next item. */
            }
            // close cursor
            cursor.close();

            // Example: pocet = 10 and 7 rows with aktiv = 2 gives doplnek = 3 rows with aktiv = 1.
            if (slovickaPole.size() < pocet) {
                int doplnek = pocet - slovickaPole.size();

                // pokud je kratsi nez pozadovany pocet, doplnime aktiv = 1 slovicky
                String selectQuery1 = "SELECT * FROM slovicka WHERE aktiv = 1" + where + " ORDER BY level, poradi LIMIT " + String.valueOf(doplnek);
                Cursor cursor1 = database.rawQuery(selectQuery1, null);
                // looping through all rows and adding to list
                if (cursor1.moveToFirst()) {
                    i = 0;
                    do {
                        WordRecord slovicko1 = new WordRecord(
                                Integer.parseInt(cursor1.getString(0)),
                                cursor1.getString(1),
                                cursor1.getString(2),
                                cursor1.getString(3),
                                cursor1.getString(4),
                                cursor1.getString(5),
                                cursor1.getString(6),
                                cursor1.getString(7),
                                Integer.parseInt(cursor1.getString(8)),
                                Integer.parseInt(cursor1.getString(9)),
                                Long.parseLong(cursor1.getString(10)),
                                Long.parseLong(cursor1.getString(11)),
                                Integer.parseInt(cursor1.getString(12)),
                                Long.parseLong(cursor1.getString(13)),
                                Long.parseLong(cursor1.getString(14)),
                                Integer.parseInt(cursor1.getString(15))
                        );
                        slovickaPole.add(slovicko1);
                        i++;
                    } while (cursor1.moveToNext() && i < doplnek); /* moveToNext() returns false when no more next item. */
                }
                cursor1.close();

            }
        } catch (Exception e) {
            // Any exception, including a parse failure, leaves the rows read so far in the list,
            // and they are still returned.
            System.out.println("Exception ERROR Voc - getEnZkOnlyUnknown: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOnlyUnknown: " + e.getMessage());
        }
        // nadbytecna slovicka odebereme nahodne
        while (slovickaPole.size() > pocet) {
            // Removes random entries until at most pocet remain. The rest keep their order.
            Random random = new Random();
            slovickaPole.remove(random.nextInt(slovickaPole.size()));
        }

        return slovickaPole;
    }

    /**
     * Returns every word of one lesson, matched exactly on folder and name and on type, in a new
     * random order on each call.
     */
    public ArrayList<WordRecord> getWordsInLesson(WordSummary lesson) {
        ArrayList<WordRecord> slovickaPole = new ArrayList<>();

        try {

            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE lessons.folder = ? AND lessons.nazev = ? AND lessons.typ = " + lesson.getType() +
                    " ORDER BY RANDOM()";
            // The join lists slovicka columns before lessons columns, so positions 0 to 15 still
            // belong to slovicka. Folder and name are bound as parameters, while the type is
            // written into the SQL text.
            Cursor cursor = database.rawQuery(selectQuery,
                    new String[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    WordRecord slovicko = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    slovickaPole.add(slovicko);
                } while (cursor.moveToNext()); /* moveToNext() returns false when no more next item. */
            }
            // close cursor
            cursor.close();

        } catch (Exception e) {
            System.out.println("Exception ERROR getSlovickaZLekce: " + e.getMessage());
            System.out.println("Exception ERROR getSlovickaZLekce: " + e.getMessage());
        }
        return slovickaPole;
    }

    /**
     * Each insert stands on its own. If an exception stops the loop, the rows inserted before it
     * remain.
     */
    public void insertLessonWords(List<DbRecord> lessonWords) {
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            // One ContentValues is reused for every row and cleared after each insert, so no key
            // carries over to the next row.
            ContentValues values = new ContentValues();
            for (int i = 0; i < lessonWords.size(); i++) {
                // Rows written here get an empty folder, and getAllFolders skips rows whose column
                // 1 is empty.
                values.put("folder", "");
                values.put("nazev", lessonWords.get(i).getName());
                values.put("idslovicka", lessonWords.get(i).getWordId());
                values.put("typ", 1);
                // SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing,
                // so the loop carries on with the next word.
                database.insert("lessons", null, values);
                values.clear();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc createUpgradedLessonSlovicka: " + e.getMessage());
        }
    }

    /**
     * Same selection as loadUnknownWords, limited to words joined to lessons rows of the given
     * folder, name and type.
     */
    public List<WordRecord> loadUnknownWordsFromUnit(int pocet, WordSummary lesson) {

        List<WordRecord> slovickaPole = new ArrayList<>();
        int i = 0;

        try {

            // Zajistime ze databaze je pripojena,
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            // prvni vybirame slova lekce s aktiv = 2, serazena podle enmark
            String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND lessons.folder = ? " +
                    "AND lessons.nazev LIKE ? AND lessons.typ = " + lesson.getType() + " ORDER BY slovicka.enmark LIMIT " + String.valueOf(pocet);
            // The name is matched with LIKE, so % and _ in it act as wildcards. Without them,
            // SQLite matches ASCII letters without regard to case.
            Cursor cursor = database.rawQuery(selectQuery,
                    new String[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())});


            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    WordRecord slovicko = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),

                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    slovickaPole.add(slovicko);
                    i++;
                } while (cursor.moveToNext() && i < pocet); /* moveToNext() returns false when no more next item. */
            }
            // close cursor
            cursor.close();

            if (slovickaPole.size() < pocet) {
                int doplnek = pocet - slovickaPole.size();

                // pokud je kratsi nez pozadovany pocet, doplnime aktiv = 1 slovicky
                String selectQuery1 = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE slovicka.aktiv = 1 AND lessons.folder = ? " +
                        "AND lessons.nazev LIKE ? AND lessons.typ = " + lesson.getType() + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(doplnek);
                Cursor cursor1 = database.rawQuery(selectQuery1,
                        new String[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())});
                // looping through all rows and adding to list
                if (cursor1.moveToFirst()) {
                    i = 0;
                    do {
                        WordRecord slovicko1 = new WordRecord(
                                Integer.parseInt(cursor1.getString(0)),
                                cursor1.getString(1),
                                cursor1.getString(2),
                                cursor1.getString(3),
                                cursor1.getString(4),
                                cursor1.getString(5),
                                cursor1.getString(6),
                                cursor1.getString(7),
                                Integer.parseInt(cursor1.getString(8)),
                                Integer.parseInt(cursor1.getString(9)),
                                Long.parseLong(cursor1.getString(10)),
                                Long.parseLong(cursor1.getString(11)),
                                Integer.parseInt(cursor1.getString(12)),
                                Long.parseLong(cursor1.getString(13)),
                                Long.parseLong(cursor1.getString(14)),
                                Integer.parseInt(cursor1.getString(15))
                        );
                        slovickaPole.add(slovicko1);
                        i++;
                    } while (cursor1.moveToNext() && i < doplnek); /* moveToNext() returns false when no more next item. */
                }
                cursor1.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getEnZkOnlyUnknownFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOnlyUnknownFromUnit: " + e.getMessage());
        }
        // nadbytecna slovicka odebereme nahodne
        while (slovickaPole.size() > pocet) {
            Random random = new Random();
            slovickaPole.remove(random.nextInt(slovickaPole.size()));
        }

        return slovickaPole;
    }

    /**
     * Builds a status line from three counts: words with aktiv = paAktiv, and words with aktiv = 2
     * whose English and Czech review times are due. Whatever paAktiv is, its count is shown as
     * "nová".
     */
    public String getLessonInfo(int paAktiv, String where) {
        // ennextzk and cznextzk must be stored in the same units as AppUtils.now() for
        // the <= comparisons to mean "due".
        long mnowDate = AppUtils.now();

        int pocetnove = 0;
        int pocet_k_znepak = 0;
        int pocet_k_znecz = 0;

        // pri chybe zustanou pocty zjistene do te doby
        try {

            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            Cursor cursornove;
            // A null or empty where runs the query without a filter. Otherwise where must start
            // with " AND ...".
            if (where != null && !where.equals("")) {
                cursornove = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = " + paAktiv + where, null);
            } else {
                cursornove = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = " + paAktiv, null);
            }
            if (cursornove.moveToFirst()) {
                pocetnove = cursornove.getInt(0);
            }

            Cursor cursorenznepak;
            if (where != null && !where.equals("")) {
                cursorenznepak = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2 AND ennextzk <= " + mnowDate + where, null);
            } else {
                cursorenznepak = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2 AND ennextzk <= " + mnowDate, null);
            }
            if (cursorenznepak.moveToFirst()) {
                pocet_k_znepak = cursorenznepak.getInt(0);
            }

            Cursor cursorkpak_znecz;
            if (where != null && !where.equals("")) {
                cursorkpak_znecz = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE cznextzk <= " + mnowDate + " AND aktiv = 2" + where , null);
            } else {
                cursorkpak_znecz = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE cznextzk <= " + mnowDate + " AND aktiv = 2", null);
            }
            if (cursorkpak_znecz.moveToFirst()) {
                pocet_k_znecz = cursorkpak_znecz.getInt(0);
            }

            // Cursors are closed only after all three counts have been read.
            cursornove.close();
            cursorenznepak.close();
            cursorkpak_znecz.close();

        } catch (Exception e) {
            System.out.println("Exception ERROR getSystemLessonInfo: " + e.getMessage());
            System.out.println("Exception ERROR getSystemLessonInfo: " + e.getMessage());
        }
        // Example: 1 + 1 + 1 = 3 gives the "not needed" text, while 2 + 1 + 1 = 4 shows the
        // counts, with the English due count before the Czech one.
        if ((pocetnove + pocet_k_znepak + pocet_k_znecz) > 3) {
            return "K opakování: " + pocet_k_znepak + " + " + pocet_k_znecz + ", nová: " + pocetnove + ".";
        } else {
            return "Lekci není potřeba opakovat.";
        }

    }

    /**
     * Removes lessons rows whose idslovicka no longer points to a slovicka row.
     */
    public boolean deleteEmptyLessons() {
        boolean modified = false;
        System.out.println("deleteEmptyLessons start");
        try {

            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            // smaze zaznamy lekci, jejichz slovicko uz neexistuje
            String sql = "DELETE FROM lessons WHERE NOT EXISTS(SELECT NULL FROM slovicka WHERE slovicka.id = lessons.idslovicka)";
            // The NOT EXISTS subquery only tests whether a row exists, so its select list makes no
            // difference.
            database.execSQL(sql);

            // true means the statement ran without an exception, even if no rows were deleted.
            modified = true;

        } catch (Exception e) {
            System.out.println("Exception ERROR deleteEmptyLessons: " + e.getMessage());
        }
        System.out.println("deleteEmptyLessons finish");
        return modified;

    }

    /**
     * Builds a review set of at most pocet words from several groups: due words with enmark <= 0,
     * new words, due words with enmark 1 to 5, 6 to 9 and 10, then words not yet due. The filters
     * on aktiv, enmark and ennextzk do not overlap, so each row is added at most once. Due words
     * with enmark above 10 are not picked by any of the due queries.
     */
    public List<WordRecord> loadWordsForReview(int pocet, String where) {
        // Read once so every query below compares against the same moment. Because of that, a word
        // can never be both due (ennextzk <= now) and not due (ennextzk > now) across the queries.
        long mnowDate = AppUtils.now();


        List<WordRecord> slovickaPole = new ArrayList<>();
        WordRecord slovicko;

        // slovicka se vybiraji postupne podle enmark, od nejhure znamych po dokonale zname
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            // prvni sahame v DB po slovickach s enmark <= 0, ktera jsou na rade
            String selectQuery11 = "SELECT * FROM slovicka WHERE ennextzk <= " + mnowDate + " AND enmark <= 0 AND aktiv = 2" + where + " ORDER BY level, poradi LIMIT " + String.valueOf(2 * pocet);
            // This group may take up to 2 * pocet rows, more than are returned, so the final
            // random trim draws from a larger pool.
            Cursor cursor11 = database.rawQuery(selectQuery11, null);

            // looping through all rows and adding to list
            if (cursor11.moveToFirst()) {
                int i = 0;
                do {
                    slovicko = new WordRecord(
                            Integer.parseInt(cursor11.getString(0)),
                            cursor11.getString(1),
                            cursor11.getString(2),

                            cursor11.getString(3),
                            cursor11.getString(4),
                            cursor11.getString(5),
                            cursor11.getString(6),
                            cursor11.getString(7),
                            Integer.parseInt(cursor11.getString(8)),
                            Integer.parseInt(cursor11.getString(9)),
                            Long.parseLong(cursor11.getString(10)),
                            Long.parseLong(cursor11.getString(11)),
                            Integer.parseInt(cursor11.getString(12)),
                            Long.parseLong(cursor11.getString(13)),
                            Long.parseLong(cursor11.getString(14)),
                            Integer.parseInt(cursor11.getString(15))
                    );
                    slovickaPole.add(slovicko);
                    i++;
                } while (cursor11.moveToNext() && i < 2 * pocet); /* moveToNext() returns false when no more next item. */
            }
            // close cursor
            cursor11.close();

            // New words (aktiv = 1) are added only when the weakest due words did not fill pocet.
            // Example: pocet = 10 and 4 rows so far gives doplnek = 6.
            if (slovickaPole.size() < pocet) {
                int doplnek = pocet - slovickaPole.size();

                // pokud je kratsi nez pozadovany pocet, doplnime aktiv = 1 slovicky
                String selectQuery1 = "SELECT * FROM slovicka WHERE aktiv = 1" + where + " ORDER BY level, poradi LIMIT " + String.valueOf(doplnek);
                Cursor cursor1 = database.rawQuery(selectQuery1, null);
                // looping through all rows and adding to list
                if (cursor1.moveToFirst()) {
                    int i = 0;
                    do {
                        WordRecord slovicko1 = new WordRecord(
                                Integer.parseInt(cursor1.getString(0)),
                                cursor1.getString(1),
                                cursor1.getString(2),
                                cursor1.getString(3),
                                cursor1.getString(4),
                                cursor1.getString(5),
                                cursor1.getString(6),
                                cursor1.getString(7),
                                Integer.parseInt(cursor1.getString(8)),
                                Integer.parseInt(cursor1.getString(9)),
                                Long.parseLong(cursor1.getString(10)),
                                Long.parseLong(cursor1.getString(11)),
                                Integer.parseInt(cursor1.getString(12)),
                                Long.parseLong(cursor1.getString(13)),
                                Long.parseLong(cursor1.getString(14)),
                                Integer.parseInt(cursor1.getString(15))
                        );
                        slovickaPole.add(slovicko1);
                        i++;
                    } while (cursor1.moveToNext() && i < doplnek); /* moveToNext() returns false when no more next item. */
                }
                cursor1.close();
            }

            // nahodne pridame slovicka s enmark 1 az 5, ktera jsou na rade
            String selectQuery = "SELECT * FROM slovicka WHERE ennextzk <= " + mnowDate + " AND enmark <= 5 AND enmark >= 1 AND aktiv = 2" + where + " ORDER BY RANDOM() LIMIT " + String.valueOf(pocet);
            // Always runs, even when the list is already full. Any surplus is removed by the
            // random trim at the end.
            Cursor cursor = database.rawQuery(selectQuery, null);
            // looping through all rows and adding to wordList
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    slovicko = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    slovickaPole.add(slovicko);
                    i++;
                } while (cursor.moveToNext() && i < pocet); /* moveToNext() returns false when no more next item. */
            }
            cursor.close();


            // pokud je kratsi nez pozadovany pocet, doplnime slovicka s enmark 6 az 9
            if (slovickaPole.size() < pocet) {
                // Counts against the list as it stands after the 1 to 5 group, so this group only
                // fills the remaining gap.
                int doplnek2 = pocet - slovickaPole.size();
                String selectQuery55 = "SELECT * FROM slovicka WHERE ennextzk <= " + mnowDate + " AND enmark <= 9 AND enmark >= 6 AND aktiv = 2" + where + " ORDER BY RANDOM() LIMIT " + String.valueOf(doplnek2);
                Cursor cursor55 = database.rawQuery(selectQuery55, null);
                // looping through all rows and adding to wordList
                if (cursor55.moveToFirst()) {
                    int j = 0;
                    do {
                        WordRecord slovicko55 = new WordRecord(
                                Integer.parseInt(cursor55.getString(0)),
                                cursor55.getString(1),
                                cursor55.getString(2),
                                cursor55.getString(3),
                                cursor55.getString(4),
                                cursor55.getString(5),
                                cursor55.getString(6),
                                cursor55.getString(7),
                                Integer.parseInt(cursor55.getString(8)),
                                Integer.parseInt(cursor55.getString(9)),
                                Long.parseLong(cursor55.getString(10)),
                                Long.parseLong(cursor55.getString(11)),
                                Integer.parseInt(cursor55.getString(12)),
                                Long.parseLong(cursor55.getString(13)),
                                Long.parseLong(cursor55.getString(14)),
                                Integer.parseInt(cursor55.getString(15))
                        );
                        slovickaPole.add(slovicko55);
                        j++;
                    } while (cursor55.moveToNext() && j < doplnek2); /* moveToNext() returns false when no more next item. */
                }
                cursor55.close();
            }

            // pokud je stale kratsi, doplnime slovicka s enmark 10
            if (slovickaPole.size() < pocet) {
                // Reached only when the groups with enmark 1 to 9 still leave the list short of
                // pocet.
                int doplnek3 = pocet - slovickaPole.size();
                String selectQuery555 = "SELECT * FROM slovicka WHERE ennextzk <= " + mnowDate + " AND enmark = 10 AND aktiv = 2" + where + " ORDER BY RANDOM() LIMIT " + String.valueOf(doplnek3);
                Cursor cursor555 = database.rawQuery(selectQuery555, null);
                // looping through all rows and adding to wordList
                if (cursor555.moveToFirst()) {
                    int k = 0;
                    do {
                        WordRecord slovicko555 = new WordRecord(
                                Integer.parseInt(cursor555.getString(0)),
                                cursor555.getString(1),
                                cursor555.getString(2),
                                cursor555.getString(3),
                                cursor555.getString(4),
                                cursor555.getString(5),
                                cursor555.getString(6),
                                cursor555.getString(7),
                                Integer.parseInt(cursor555.getString(8)),
                                Integer.parseInt(cursor555.getString(9)),
                                Long.parseLong(cursor555.getString(10)),
                                Long.parseLong(cursor555.getString(11)),
                                Integer.parseInt(cursor555.getString(12)),
                                Long.parseLong(cursor555.getString(13)),
                                Long.parseLong(cursor555.getString(14)),
                                Integer.parseInt(cursor555.getString(15))
                        );
                        slovickaPole.add(slovicko555);
                        k++;
                    } while (cursor555.moveToNext() && k < doplnek3); /* moveToNext() returns false when no more next item. */
                }
                cursor555.close();
            }

            // nakonec pridame slovicka, ktera jeste nejsou na rade, serazena podle enmark
            String selectQuery78 = "SELECT * FROM slovicka WHERE ennextzk > " + mnowDate + " AND aktiv = 2" + where + " ORDER BY enmark LIMIT " + String.valueOf(pocet);
            // Always runs, so words that are not yet due can take part in the final random trim
            // alongside due ones.
            Cursor cursor78 = database.rawQuery(selectQuery78, null);
            // looping through all rows and adding to wordList
            if (cursor78.moveToFirst()) {
                int l = 0;
                do {
                    slovicko = new WordRecord(
                            Integer.parseInt(cursor78.getString(0)),
                            cursor78.getString(1),
                            cursor78.getString(2),
                            cursor78.getString(3),
                            cursor78.getString(4),
                            cursor78.getString(5),
                            cursor78.getString(6),
                            cursor78.getString(7),
                            Integer.parseInt(cursor78.getString(8)),
                            Integer.parseInt(cursor78.getString(9)),
                            Long.parseLong(cursor78.getString(10)),
                            Long.parseLong(cursor78.getString(11)),
                            Integer.parseInt(cursor78.getString(12)),
                            Long.parseLong(cursor78.getString(13)),
                            Long.parseLong(cursor78.getString(14)),
                            Integer.parseInt(cursor78.getString(15))
                    );
                    slovickaPole.add(slovicko);
                    l++;
                } while (cursor78.moveToNext() && l < pocet); /* moveToNext() returns false when no more next item. */
            }
            cursor78.close();

        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getEnZkUnknown: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkUnknown: " + e.getMessage());
        }

        // nadbytecna slovicka odebereme nahodne
        while (slovickaPole.size() > pocet) {
            // The trim removes random entries from the whole list, so later groups can push out
            // earlier ones. With pocet = 5 the list can reach 10 + 5 + 5 = 20 rows before it is
            // cut back to 5.
            Random random = new Random();
            slovickaPole.remove(random.nextInt(slovickaPole.size()));
        }

        // vracime vystup
        return slovickaPole;

    }

    /**
     * Returns one record per non-empty folder of type 1 lessons, sorted by folder.
     */
    public List<DbRecord> getAllFolders() {
        List<DbRecord> foldersArray = new ArrayList<>();

        // Select All Query
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            // With GROUP BY, the columns other than folder come from one of the rows of each
            // group. Only folder is the same for all rows it stands for.
            String selectQuery = "SELECT * FROM lessons WHERE typ = 1 GROUP BY folder HAVING COUNT (*) > 0 ORDER BY folder";
            Cursor cursor = database.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Rows whose column 1 is an empty string are left out of the result.
                    if (!cursor.getString(1).equals("")) {
                        DbRecord dbRecord = new DbRecord(
                                Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                Integer.parseInt(cursor.getString(3)),
                                Integer.parseInt(cursor.getString(4))
                        );
                        foldersArray.add(dbRecord);
                    }
                } while (cursor.moveToNext()); /* moveToNext() returns false when no more next item. */
            }
            // close cursor
            cursor.close();

        } catch (Exception e) {
            System.out.println("Exception ERROR getVsechnyFolders: " + e.getMessage());
            System.out.println("Exception ERROR getVsechnyFolders: " + e.getMessage());
        }
        return foldersArray;
    }

    /**
     * Deletes the lessons rows of the given folder, lesson name and type. Returns true unless an
     * exception occurred.
     */
    public boolean deleteLesson(WordSummary lesson) {
        boolean modified = false;
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            // Folder and name are bound as parameters. The type is written into the SQL text.
            String sql = "DELETE FROM lessons WHERE folder = ? AND nazev = ? AND typ = " + lesson.getType();
            database.execSQL(sql, new Object[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())});

            modified = true;

        } catch (Exception e) {
            System.out.println("Exception ERROR deleteLesson: " + e.getMessage());
            System.out.println("Exception ERROR deleteLesson: " + e.getMessage());
        }
        return modified;
    }

    /**
     * Returns at most n words of the given lesson selection for practice.
     *
     * @param n               The number of words to return
     * @param lessonSelection The unit/lesson selection to return words for.
     * @return The words for the given lesson selection
     */
    public List<WordRecord> getWordsForLesson(int n,
                                                          WordSummary lessonSelection) {
        // The time is read once, so every "due" (ennextzk <= time) and "not yet due" (ennextzk >
        // time) query below uses the same cutoff and no word can fall between them.
        long currentTime = AppUtils.now();
        List<WordRecord> result = new ArrayList<WordRecord>();
        try {
            if (!(database != null && database.isOpen())) {
                database = getWritableDatabase();
            }

            // folder and lesson name are bound as arguments instead of being pasted into the SQL
            String[] lessonArgs = {String.valueOf(lessonSelection.getFolder()),
                    String.valueOf(lessonSelection.getName())};

            // Stage one takes due words with enmark <= 0 and aktiv = 2, up to twice n. Every stage
            // binds the same folder and name, and the name goes through LIKE, so "%" matches every
            // lesson in the folder.
            String selectQuery
                    = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka"
                    + " WHERE slovicka.ennextzk <= "
                    + currentTime
                    + " AND slovicka.enmark <= 0 AND slovicka.aktiv = 2"
                    + " AND lessons.folder = ?"
                    + " AND lessons.nazev LIKE ?"
                    + " AND lessons.typ = "
                    + lessonSelection.getType()
                    + " ORDER BY slovicka.level, slovicka.poradi LIMIT ";

            // The LIMIT and the loop cap both use n * 2. For example, n = 10 reads at most 20
            // rows. With n = 0 the LIMIT is 0 and, after the final trim, the method returns an
            // empty list.
            Cursor cursor = database.rawQuery(selectQuery + String.valueOf(n * 2), lessonArgs);

            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    // Columns 0 to 15 are the slovicka columns, because slovicka comes first in
                    // the join. The lessons columns follow and are not read. Reordering the join
                    // or the tables breaks this mapping in every stage.
                    WordRecord wordRecord = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    result.add(wordRecord);
                    i = i + 1;
                } while (cursor.moveToNext() && i < n * 2);
            }
            cursor.close();


            // if not enough units already due within current selection, add new units
            if (result.size() < n) {
                // This is the gap still to fill. For example, n = 10 with 4 due words gives ii =
                // 6. The query may return up to n rows, but the loop stops after ii.
                int ii = n - result.size();
                String selectQuery2
                        = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka"
                        + " WHERE slovicka.aktiv = 1"
                        + " AND lessons.folder = ?"
                        + " AND lessons.nazev LIKE ?"
                        + " AND lessons.typ = "
                        + lessonSelection.getType()
                        + " ORDER BY slovicka.level, slovicka.poradi LIMIT "
                        + String.valueOf(n);

                cursor = database.rawQuery(selectQuery2, lessonArgs);

                if (cursor.moveToFirst()) {
                    int i = 0;
                    do {
                        WordRecord wordRecord = new WordRecord(
                                Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)),
                                Long.parseLong(cursor.getString(14)),
                                Integer.parseInt(cursor.getString(15))
                        );
                        result.add(wordRecord);
                        i = i + 1;
                    } while (cursor.moveToNext() && i < ii);
                }
                cursor.close();
            }


            // due units with low mark
            String selectQuery2
                    = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka"
                    + " WHERE slovicka.aktiv = 2"
                    + " AND slovicka.ennextzk <= "
                    + currentTime
                    + " AND slovicka.enmark <= 5 AND slovicka.enmark >= 1"
                    + " AND lessons.folder = ?"
                    + " AND lessons.nazev LIKE ?"
                    + " AND lessons.typ = "
                    + lessonSelection.getType()
                    + " ORDER BY RANDOM() LIMIT "
                    + String.valueOf(n);

            cursor = database.rawQuery(selectQuery2, lessonArgs);

            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    WordRecord wordRecord = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    result.add(wordRecord);
                    i = i + 1;
                } while (cursor.moveToNext() && i < n);
            }
            cursor.close();


            // if still not enough, due units with middle mark
            if (result.size() < n) {
                // Words with middle marks (6 to 9) are drawn only when the pool is still below n,
                // and only enough to reach n.
                int ii = n - result.size();
                String selectQuery3
                        = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka"
                        + " WHERE slovicka.aktiv = 2"
                        + " AND slovicka.ennextzk <= "
                        + currentTime
                        + " AND slovicka.enmark <= 9 AND slovicka.enmark  >= 6"
                        + " AND lessons.folder = ?"
                        + " AND lessons.nazev LIKE ?"
                        + " AND lessons.typ = "
                        + lessonSelection.getType()
                        + " ORDER BY RANDOM() LIMIT "
                        + String.valueOf(ii);

                cursor = database.rawQuery(selectQuery3, lessonArgs);

                if (cursor.moveToFirst()) {
                    int i = 0;
                    do {
                        WordRecord wordRecord = new WordRecord(
                                Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)),
                                Long.parseLong(cursor.getString(14)),
                                Integer.parseInt(cursor.getString(15))
                        );
                        result.add(wordRecord);
                        i = i + 1;
                    } while (cursor.moveToNext() && i < ii);
                }

                cursor.close();
            }

            // if still not enough, due units with the highest mark
            if (result.size() < n) {
                // Words with mark 10 are the last fallback for due words. They are added only to
                // fill whatever gap remains.
                int ii = n - result.size();
                String selectQuery3
                        = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka"
                        + " WHERE slovicka.aktiv = 2"
                        + " AND slovicka.ennextzk <= "
                        + currentTime
                        + " AND slovicka.enmark = 10"
                        + " AND lessons.folder = ?"
                        + " AND lessons.nazev LIKE ?"
                        + " AND lessons.typ = "
                        + lessonSelection.getType()
                        + " ORDER BY RANDOM() LIMIT "
                        + String.valueOf(ii);

                cursor = database.rawQuery(selectQuery3, lessonArgs);

                if (cursor.moveToFirst()) {
                    int i = 0;
                    do {
                        WordRecord wordRecord = new WordRecord(
                                Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)),
                                Long.parseLong(cursor.getString(14)),
                                Integer.parseInt(cursor.getString(15))
                        );
                        result.add(wordRecord);
                        i = i + 1;
                    } while (cursor.moveToNext() && i < ii);
                }
                cursor.close();

            }


            // units not yet due, lowest mark first
            String selectQuery_2 =
                    "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka"
                            + " WHERE slovicka.aktiv = 2"
                            + " AND slovicka.ennextzk > "
                            + currentTime
                            + " AND lessons.folder = ?"
                            + " AND lessons.nazev LIKE ?"
                            + " AND lessons.typ = "
                            + lessonSelection.getType()
                            + " ORDER BY slovicka.enmark LIMIT "
                            + String.valueOf(n);

            cursor = database.rawQuery(selectQuery_2, lessonArgs);

            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    WordRecord wordRecord =
                            new WordRecord(
                                    Integer.parseInt(cursor.getString(0)),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(4),
                                    cursor.getString(5),
                                    cursor.getString(6),
                                    cursor.getString(7),
                                    Integer.parseInt(cursor.getString(8)),
                                    Integer.parseInt(cursor.getString(9)),
                                    Long.parseLong(cursor.getString(10)),
                                    Long.parseLong(cursor.getString(11)),
                                    Integer.parseInt(cursor.getString(12)),
                                    Long.parseLong(cursor.getString(13)),
                                    Long.parseLong(cursor.getString(14)),
                                    Integer.parseInt(cursor.getString(15))
                            );
                    result.add(wordRecord);
                    i = i + 1;
                } while (cursor.moveToNext() && i < n);
            }
            cursor.close();

        } catch (Exception e) {
            // On any failure the rows gathered so far are kept, and they are still trimmed and
            // returned below.
            System.out.println("Exception ERROR Voc - getEnZkUnknownFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkUnknownFromUnit: " + e.getMessage());
        }

        // reduce to exactly n elements if list contains more
        while (result.size() > n) {
            // Removing a uniformly random index each time gives every pooled row the same chance
            // to remain, whichever stage added it. For example, a pool of 20 + 10 + 10 = 40 rows
            // with n = 10 loses 30 random rows.
            result.remove(new Random().nextInt(result.size()));
        }

        return result;
    }

    /**
     * Removes duplicate lesson links of type 1, then lists one row per folder and lesson name
     * pair.
     */
    public List<DbRecord> getAllLessons() {
        List<DbRecord> seznam_lekci = new ArrayList<DbRecord>();
        try {
            if (!(database != null && database.isOpen())) {
                database = getWritableDatabase();
            }

            // Each group is one word linked more than once to the same folder and name. Only one
            // row per group comes back, so a link stored three times keeps two copies after one
            // call.
            String selectQuery2 = "SELECT * FROM lessons WHERE typ = 1" +
                    " GROUP BY folder, nazev, idslovicka" +
                    " HAVING COUNT (*) > 1";

            Cursor cursor = database.rawQuery(selectQuery2, null);

            if (cursor.moveToFirst()) {
                do {
                    DbRecord nacLekce = new DbRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), Integer.parseInt(cursor.getString(3)), Integer.parseInt(cursor.getString(4)));
                    seznam_lekci.add(nacLekce);
                } while (cursor.moveToNext());
            }
            cursor.close();

            for (int i = 0; i < seznam_lekci.size(); i++) {
                // The row is deleted by its own id, so only that one copy of the duplicated link
                // is removed.
                database.execSQL("DELETE FROM lessons WHERE id = " + seznam_lekci.get(i).getId());
            }
            cursor.close();
            seznam_lekci.clear();

            // HAVING COUNT(*) > 0 holds for every group, so this returns one row per folder and
            // name pair, sorted by folder, then by name.
            String selectQuery3 = "SELECT * FROM lessons WHERE typ = 1" +
                    " GROUP BY folder, nazev" +
                    " HAVING COUNT (*) > 0 ORDER BY folder, nazev";

            cursor = database.rawQuery(selectQuery3, null);

            if (cursor.moveToFirst()) {
                do {
                    DbRecord nacLekce =
                            new DbRecord(
                                    Integer.parseInt(cursor.getString(0)),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    Integer.parseInt(cursor.getString(3)),
                                    Integer.parseInt(cursor.getString(4))
                            );
                    seznam_lekci.add(nacLekce);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            System.out.println("Exception ERROR getVsechnyLekce: " + e.getMessage());
            System.out.println("Exception ERROR getVsechnyLekce: " + e.getMessage());
        }
        return seznam_lekci;
    }

    /**
     * Removes every lesson link of the word across all folders and types. The slovicka row itself
     * stays.
     */
    public void deleteLessonsForWord(int id_slovicka) {
        if (!(database != null && database.isOpen())) {
            database = getWritableDatabase();
        }

        database.execSQL("DELETE FROM lessons WHERE idslovicka = " + id_slovicka);
    }

    /**
     * sqlExtra is pasted directly after "aktiv = stav" and before " LIMIT 1". It must therefore
     * start with a space and a clause such as " AND ...". If it is null or empty it is left out.
     * Any exception yields false.
     */
    public boolean hasWordsWithStatus(int stav, String sqlExtra) {
        boolean foundData = false;

        try {
            if (!(database != null && database.isOpen())) {
                database = getWritableDatabase();
            }

            String selectQuery = "SELECT COUNT(*) FROM slovicka WHERE aktiv = " + stav;

            Cursor cursor;
            if (sqlExtra != null && !sqlExtra.equals("")) {
                cursor = database.rawQuery(selectQuery + sqlExtra +
                        " LIMIT 1", null);
            } else {
                cursor = database.rawQuery(selectQuery +
                        " LIMIT 1", null);
            }

            foundData = cursor.moveToFirst() && cursor.getInt(0) > 0;
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        }

        return foundData;
    }

    /**
     * Builds one entry per lesson link of the word, in the form "<br/>*folder/name". For example,
     * two links give "<br/>*A/L1<br/>*B/L2". With no links the result is an empty string.
     */
    public String getLessonNamesForWord(String id) {
        if (!(database != null && database.isOpen())) {
            database = getWritableDatabase();
        }

        StringBuilder nazvyLekci = new StringBuilder();

        try {
            String selectQuery
                    = "SELECT nazev,folder FROM lessons INNER JOIN slovicka ON slovicka.id = lessons.idslovicka"
                    + " WHERE slovicka.id = ?";

            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            if (cursor.moveToFirst()) {
                do {
                    // Both branches add the same "<br/>*" prefix, so the first entry also starts
                    // with a line break.
                    if (!nazvyLekci.toString().equals("")) {
                        nazvyLekci.append("<br/>");
                        nazvyLekci.append("*");
                    } else {
                        nazvyLekci = new StringBuilder("<br/>");
                        nazvyLekci.append("*");
                    }
                    // The SELECT lists nazev first and folder second, so index 1 is the folder and
                    // index 0 is the lesson name.
                    nazvyLekci.append(cursor.getString(1));
                    nazvyLekci.append("/");
                    nazvyLekci.append(cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getVJakeLekci: " + e.getMessage());
            System.out.println("Exception ERROR getVJakeLekci: " + e.getMessage());
        }

        return nazvyLekci.toString();
    }

    /**
     * Removes the word's link to one lesson only. The word row stays, even if no link is left.
     */
    public void deleteWordFromLesson(int id_slovicka, WordSummary lessonSelection) {
        if (!(database != null && database.isOpen())) {
            database = getWritableDatabase();
        }

        // nazev is compared with = here, not LIKE, so a name of "%" matches only a lesson
        // literally named "%", not the whole folder.
        database.execSQL("DELETE FROM lessons" +
                        " WHERE idslovicka = " + id_slovicka +
                        " AND nazev = ?" +
                        " AND folder = ?" +
                        " AND typ = "
                        + lessonSelection.getType(),
                new Object[]{String.valueOf(lessonSelection.getName()),
                        String.valueOf(lessonSelection.getFolder())}
        );
    }

    /**
     * The score bounds are inclusive. sqlExtra is appended as is: it must start with a space, and
     * a null becomes the text "null", so the query fails and the method returns false.
     */
    public boolean hasWordsInScoreRange(String sqlExtra, int minScore, int maxScore) {
        if (!(database != null && database.isOpen())) {
            database = getWritableDatabase();
        }

        boolean foundData = false;
        try {
            String selectQuery = "SELECT COUNT(*) " +
                    "FROM slovicka" +
                    " WHERE " +
                    "aktiv = 2" +
                    " AND enmark >= " + String.valueOf(minScore) +
                    " AND enmark <= " + String.valueOf(maxScore)
                    + sqlExtra
                    + " LIMIT 1";

            Cursor cursor = database.rawQuery(selectQuery, null);
            foundData = cursor.moveToFirst() && cursor.getInt(0) > 0;
            cursor.close();

        } catch (Exception e) {
            e.getMessage();
        }
        return foundData;
    }

    /**
     * Returns every word ordered by poradi, with the activity status reduced to 0 or 1.
     */
    public ArrayList<RecordEntry> getAllWords() {
        ArrayList<RecordEntry> seznamSlov = new ArrayList<RecordEntry>();

        try {
            if (!(database != null && database.isOpen())) {
                database = getWritableDatabase();
            }

            String selectQuery = "SELECT * FROM slovicka ORDER BY poradi";

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    int aktiv = Integer.parseInt(cursor.getString(15));
                    // Any nonzero status, including 2, is reported as 1. For example, stored
                    // statuses 0, 1 and 2 come back as 0, 1 and 1.
                    if (aktiv != 0) aktiv = 1;
                    RecordEntry slovicko = new RecordEntry(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            aktiv
                    );
                    seznamSlov.add(slovicko);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getVsechnaDictSlovicka: " + e.getMessage());
            System.out.println("Exception ERROR Voc getVsechnaDictSlovicka: " + e.getMessage());
        }

        return seznamSlov;
    }

    /**
     * Returns false only when the statement throws. A delete that matches no rows still returns
     * true.
     */
    public boolean deleteLesson2(WordSummary lesson) {
        boolean foundData = true;
        try {
            if (!(database != null && database.isOpen())) {
                database = getWritableDatabase();
            }
            // The name is matched exactly and the folder is bound as an argument. Words left
            // without a lesson are not removed here.
            database.execSQL("DELETE FROM lessons" +
                            " WHERE nazev = ?"
                            + " AND folder = ?"
                            + " AND typ = "
                            + lesson.getType(),
                    new Object[]{String.valueOf(lesson.getName()), String.valueOf(lesson.getFolder())}
            );
        } catch (Exception e) {
            foundData = false;
            System.out.println("Exception ERROR deleteLesson: " + e.getMessage());
            System.out.println("Exception ERROR deleteLesson: " + e.getMessage());
        }
        return foundData;
    }

    /**
     * sqlExtra is appended directly after "aktiv = stav". It must start with a space, and a null
     * becomes the text "null", which makes the query fail and leaves the list empty.
     */
    public List<WordDetail> getWordsWithStatus(int stav, String sqlExtra) {
        List<WordDetail> wrongWords = new ArrayList<WordDetail>();

        try {
            if (!(database != null && database.isOpen())) {
                database = getWritableDatabase();
            }

            String selectQuery =
                    "SELECT " +
                            "* FROM slovicka" +
                            " WHERE aktiv" +
                            " = " +
                            stav +
                            sqlExtra;

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    // The final argument is always 2 for every record built here.
                    WordDetail slovicko = new WordDetail(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)),
                            2
                    );
                    wrongWords.add(slovicko);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindAktivSet: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindAktivSet: " + e.getMessage());
        }

        return wrongWords;
    }

    /**
     * Returns words whose status is zero or negative, ordered by poradi.
     */
    public ArrayList<RecordEntry> getInactiveWords() {
        ArrayList<RecordEntry> seznamSlov = new ArrayList<RecordEntry>();
        try {
            if (!(database != null && database.isOpen())) {
                database = getWritableDatabase();
            }

            String selectQuery = "SELECT "
                    + "* FROM slovicka"
                    + " WHERE "
                    + "aktiv <= 0 "
                    + " ORDER BY "
                    + "poradi";

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    // The status is passed on exactly as stored, so negative values stay negative,
                    // unlike in getAllWords.
                    int aktiv = Integer.parseInt(cursor.getString(15));

                    RecordEntry slovicko = new RecordEntry(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            aktiv
                    );
                    seznamSlov.add(slovicko);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getVsechnaDictSlovicka: " + e.getMessage());
            System.out.println("Exception ERROR Voc getVsechnaDictSlovicka: " + e.getMessage());
        }

        return seznamSlov;
    }

    /**
     * Deletes a lesson, or a whole folder when the name is "%", then deletes every word that was
     * in it and now has no lesson link left.
     */
    public boolean deleteLessonAndOrphanWords(WordSummary lesson) {
        boolean found_data = true;
        List<WordRecord> slovickaZkontrolovat = new ArrayList<WordRecord>();
        try {
            if (!(database != null && database.isOpen())) {
                database = getWritableDatabase();
            }

            // The words are collected before the links are deleted, because afterwards the join
            // can no longer find them. The name is matched with LIKE, so "%" collects the words of
            // the whole folder.
            String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka"
                    + " WHERE lessons.folder = ?"
                    + " AND lessons.nazev LIKE ?"
                    + " AND lessons.typ = "
                    + lesson.getType();

            Cursor cursor = database.rawQuery(selectQuery,
                    new String[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())});

            if (cursor.moveToFirst()) {
                do {
                    WordRecord slovicko = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    slovickaZkontrolovat.add(slovicko);
                } while (cursor.moveToNext());
            }

            cursor.close();

            // "%" as lesson name stands for the whole folder
            if (lesson.getName().equals("%")) {
                database.execSQL("DELETE FROM lessons" +
                                " WHERE folder = ?"
                                + " AND typ = "
                                + lesson.getType(),
                        new Object[]{String.valueOf(lesson.getFolder())}
                );
            } else {
                database.execSQL("DELETE FROM lessons" +
                                " WHERE nazev = ?"
                                + " AND folder = ?"
                                + " AND typ = "
                                + lesson.getType(),
                        new Object[]{String.valueOf(lesson.getName()), String.valueOf(lesson.getFolder())}
                );
            }

            // remove words that no longer belong to any lesson
            for (int i = 0; i < slovickaZkontrolovat.size(); i++) {
                // A word survives if any lesson row still references it, whatever its folder or
                // type.
                selectQuery = "SELECT * FROM lessons WHERE idslovicka = "
                        + slovickaZkontrolovat.get(i)
                        .getId();

                cursor = database.rawQuery(selectQuery, null);

                if (!cursor.moveToFirst()) {
                    // The word row is deleted only after the check above finds no remaining link.
                    database.execSQL("DELETE FROM slovicka WHERE id = " + slovickaZkontrolovat.get(i).getId());
                }

                cursor.close();
            }
        } catch (Exception e) {
            // Deletions that ran before the exception are not undone here. The false result only
            // reports that something failed.
            found_data = false;
            System.out.println("Exception ERROR deleteLesson: " + e.getMessage());
            System.out.println("Exception ERROR deleteLesson: " + e.getMessage());
        }
        return found_data;
    }

    /**
     * Returns words whose English ("EN") or Czech ("CZ") text equals text as a whole value.
     * Exceptions are printed and swallowed, so the caller always gets a list.
     */
    public List<WordDetail> findVocabulary(String text, String language) {
        List<WordDetail> slovicka = new ArrayList<>();

        Cursor cursor = null;
        try {
            if (database ==null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            // An empty language searches both sides, English matches first and then Czech ones,
            // each capped at 999 rows and sorted by level, then poradi. A null language throws
            // inside the try and yields an empty list.
            if(language.equals("EN")||language.equals("")){
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? ORDER BY level, poradi LIMIT " + String.valueOf(999), new String[]{text});
                // looping through all rows and adding to the WordDetail array list
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are read by position, so the table's column order is part of the
                        // contract. Columns 0, 8, 9, 12 and 15 must parse as int, and 10, 11, 13
                        // and 14 as long. A NULL or non-numeric value there throws, the catch ends
                        // the scan, and the rows read so far are still returned.
                        slovicka.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                                cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                                cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),Integer.parseInt(cursor.getString(15)),2));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            if(language.equals("CZ")||language.equals("")){
                // This statement runs on every Czech or combined search; IF NOT EXISTS turns
                // repeats into a no-op.
                database.execSQL("CREATE INDEX IF NOT EXISTS indexCZ ON slovicka (findc)");
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE cesky = ? ORDER BY level, poradi LIMIT " + String.valueOf(999), new String[]{text});
                // looping through all rows and adding to the WordDetail array list
                if (cursor.moveToFirst()) {
                    do {
                        slovicka.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                                cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                                cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),Integer.parseInt(cursor.getString(15)),2));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            System.out.println("Exception ERROR Voc getFindSlovicka1: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovicka1: " + e.getMessage());
        }
        return slovicka;
    }


    /**
     * Returns up to maxSize rows with aktiv of 1 or more in poradi order. Any exception is printed
     * and the rows read so far are returned.
     */
    public List<WordRecord> getAllInOrder(int maxSize ,String selectedGroupAll) {
        AppUtils.isLangEnglish();
        List<WordRecord> slovicka = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (database ==null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }

            // selectedGroupAll is inserted right after "aktiv >= 1", so it must be empty or a
            // complete condition starting with " AND ".
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= 1"+selectedGroupAll + " ORDER BY poradi LIMIT "+String.valueOf(maxSize), null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                int lastIndex = 0;
                do {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    slovicka.add(slovicko);
                    lastIndex++;
                } while (cursor.moveToNext() && lastIndex < maxSize);
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            System.out.println("Exception ERROR Voc - getZkAllOrder: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getZkAllOrder: " + e.getMessage());
        }
        return slovicka;
    }

    /**
     * Permanently removes every row whose aktiv is 0. Unlike the queries, errors are not caught
     * here and reach the caller.
     */
    public void deleteInactive(){
        if (database ==null || !database.isOpen()) {
            database = this.getWritableDatabase();
        }
        database.execSQL("DELETE FROM slovicka WHERE aktiv = 0");
    }

    /**
     * Returns up to number words whose aktiv equals the argument and whose mark (enmark when
     * langEnglish, else czmark) lies in markFrom..markTo inclusive, ordered according to
     * orderType.
     */
    public List<WordDetail> getByKnowledge(int number, int aktiv, String selectedGroup, int markFrom, int markTo, boolean langEnglish, int orderType) {
        // Opening the database sits outside the try, so a failure to open reaches the caller
        // instead of producing an empty list.
        if (database ==null || !database.isOpen()) {
            database = this.getWritableDatabase();
        }

        List<WordDetail> slovicka = new ArrayList<>();
        Cursor cursor = null;
        try {
            switch (orderType){
                case 0:
                    if(langEnglish ) {
                        // selectedGroup is spliced verbatim between the mark range and ORDER BY,
                        // so it must be empty or a complete condition starting with " AND ".
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 1:
                    if(langEnglish) {
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 2:// English abc
                    if(langEnglish) {
                        // LOWER() makes the alphabetical order case-insensitive. SQLite's built-in
                        // version folds only ASCII letters, so accented capitals still sort by
                        // their raw code.
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY LOWER(anglicky), level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY LOWER(anglicky), level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 3:// Czech abc
                    if(langEnglish ) {
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY LOWER(cesky), level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY LOWER(cesky), level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 4:
                    if(langEnglish ) {
                        // Every row here already shares the same aktiv, so the leading "aktiv
                        // DESC" does not reorder anything. The mark column after it decides the
                        // order, and that column is fixed per case, while the filter column
                        // follows langEnglish.
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, enmark DESC, level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, enmark DESC, level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 5:// Mark CZ
                    if(langEnglish) {
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, czmark DESC, level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, czmark DESC, level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 6:// Mark EN
                    if(langEnglish ) {
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, enmark, level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, enmark, level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 7:
                    if(langEnglish) {
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, czmark, level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, czmark, level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 8:// Only Active
                    if(langEnglish ) {
                        // This case ignores the aktiv argument and always selects aktiv = 1.
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1 AND enmark >= "
                                +String.valueOf(markFrom)+" AND enmark <= "
                                +String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1 AND czmark >= "
                                +String.valueOf(markFrom)+" AND czmark <= "
                                +String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 9:// Random
                    if(langEnglish ) {
                        // RANDOM() gives a different order on each call and, when more rows match
                        // than number, a different subset too.
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY RANDOM() LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY RANDOM() LIMIT "+String.valueOf(number), null);
                    break;
                case 10:
                    if(langEnglish) {
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY poradi LIMIT "+String.valueOf(number), null);
                    break;
            }

            // An orderType outside 0 to 10 leaves cursor null, so an empty list is returned.
            if (cursor != null && cursor.moveToFirst()) {
                int lastIndex = 0;
                do {
                    WordDetail word = new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)),2);
                    slovicka.add(word);
                    lastIndex++;
                } while (cursor.moveToNext() && lastIndex < number);
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            System.out.println("Exception ERROR getSlovickaByKnow: " + e.getMessage());
            System.out.println("Exception ERROR getSlovickaByKnow: " + e.getMessage());
        }
        return slovicka;
    }

    public List<WordRecord> getWordsFromUnit(int limit, WordSummary filter) {
        AppUtils.currentMethodName();
        List<WordRecord> result = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Opens the shared handle on first use, or reopens it after it was closed.
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            // Columns are read by position, and SELECT * over this join lists the slovicka columns
            // first, so indices 0 to 15 are slovicka fields and the lessons columns follow.
            // Swapping the join order would shift every index. The folder placeholder is bound to
            // getFolder() and the LIKE placeholder to getName(), so % or _ in that value
            // act as wildcards.
            cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv >= 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.poradi LIMIT " + String.valueOf(limit), new String[]{String.valueOf(filter.getFolder()), String.valueOf(filter.getName())});
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    // A null or non-numeric value in a parsed column throws. The catch below then
                    // returns the rows gathered up to that point.
                    result.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    i++;
                } while (cursor.moveToNext() && i < limit);
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            System.out.println("Exception ERROR Voc - getZkAllOrderFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getZkAllOrderFromUnit: " + e.getMessage());
        }
        return result;
    }

    public void deleteWord(WordRecord word) {
        if (this.database == null || !this.database.isOpen()) {
            this.database = this.getWritableDatabase();
        }
        // Removes only the slovicka row with this id. No other table is touched here.
        this.database.delete("slovicka", "id=?", new String[]{String.valueOf(word.getId())});
    }

    // Finds word pairs that occur more than once, then collects every row of each such pair.
    public List<WordDetail> findDuplicates() {
        List<WordDetail> prvniMoznostDuplicit = new ArrayList<>();
        List<WordDetail> druhaMoznostDuplicit = new ArrayList<>();

        Cursor cursor = null;
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            // This yields one row per repeated (anglicky, cesky) pair. Only its word and meaning
            // are used, as keys for the next query.
            cursor = this.database.rawQuery("SELECT * FROM slovicka GROUP BY anglicky, cesky HAVING COUNT (*) > 1", null);
            if (cursor.moveToFirst()) {
                do {
                    prvniMoznostDuplicit.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (prvniMoznostDuplicit.size() > 0) {
                for (int i = 0; i < prvniMoznostDuplicit.size(); i++) {
                    // The requery returns every row of the pair, including the one already seen,
                    // so each pair adds at least two entries.
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ?", new String[]{String.valueOf(prvniMoznostDuplicit.get(i).getWord()), String.valueOf(prvniMoznostDuplicit.get(i).getMeaning())});
                    if (cursor.moveToFirst()) {
                        do {
                            druhaMoznostDuplicit.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            System.out.println("Exception ERROR Voc getFindSlovickaDuplicity: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickaDuplicity: " + e.getMessage());
        }
        // Only the full row set is returned. The grouped list serves as lookup keys only.
        return druhaMoznostDuplicit;
    }

    public List<WordRecord> getRandomWords(int limit, String extraWhere) {
        AppUtils.currentMethodName();
        List<WordRecord> result = new ArrayList<>();

        Cursor cursor = null;
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            // extraWhere is appended directly after the aktiv test, so it must be empty or begin
            // with " AND ".
            cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= 1" + extraWhere + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), null);
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    result.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    i++;
                } while (cursor.moveToNext() && i < limit);
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            System.out.println("Exception ERROR Voc - getZkAllRandom: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getZkAllRandom: " + e.getMessage());
        }
        return result;
    }

    public void dropSearchIndexes() {
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            this.database.execSQL("DROP INDEX IF EXISTS indexCZ");
            this.database.execSQL("DROP INDEX IF EXISTS indexEN");
        } catch (Exception e) {
            AppUtils.logError("dropIndex exception: " + e.getMessage());
            System.out.println("dropIndex ERROR: " + e.getMessage());
        }

    }

    public List<WordDetail> findWordsByEnglishOrCzechLower(int limit, String text, String language) {
        List<WordDetail> words = new ArrayList<>();

        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            if (language.equals("EN") || language.equals("")) {
                String lower = text.toLowerCase(Locale.ENGLISH);
                // whole text, or the text as a separate word or slash-separated part
                String[] patterns = new String[]{lower, "% " + lower, lower + " %", "% " + lower + " %",
                        "%/" + lower, lower + "/%", "%/" + lower + "/%", "% " + lower + "?", "% " + lower + "!",
                        "% " + lower + "."};
                Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE (LOWER(anglicky) = ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ?) ORDER BY level, poradi LIMIT " + String.valueOf(limit), patterns);
                if (cursor.moveToFirst()) {
                    do {
                        words.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                    } while(cursor.moveToNext());
                }

                cursor.close();
            }

            if (language.equals("CZ") || language.equals("")) {
                this.database.execSQL("CREATE INDEX IF NOT EXISTS indexCZ ON slovicka (cesky)");
                String lower = text.toLowerCase(Locale.getDefault());
                String[] patterns = new String[]{lower, "% " + lower, lower + " %", "% " + lower + " %",
                        "%/" + lower, lower + "/%", "%/" + lower + "/%", "% " + lower + "?", "% " + lower + "!",
                        "% " + lower + "."};
                Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE (LOWER(cesky) = ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ?) ORDER BY level, poradi LIMIT " + String.valueOf(limit), patterns);
                if (cursor.moveToFirst()) {
                    do {
                        words.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                    } while(cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickaLower: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickaLower: " + e.getMessage());
            return words;
        }

        return words;
    }

    public List<WordRecord> getRandomWordsFromLesson(int limit, WordSummary lesson) {
        List<WordRecord> words = new ArrayList<>();

        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv >= 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lesson.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), new String[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())});
            if (cursor.moveToFirst()) {
                int count = 0;

                do {
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    ++count;
                } while(cursor.moveToNext() && count < limit);
            }

            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getZkAllRandomFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getZkAllRandomFromUnit: " + e.getMessage());
        }

        return words;
    }

    public void fillEmptyFindItems() {
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            Cursor cursor = this.database.rawQuery("SELECT id, anglicky, cesky FROM slovicka WHERE finda IS null OR findc IS null", null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    values.put("finda", AppUtils.toSearchKey(cursor.getString(1)));
                    values.put("findc", AppUtils.toSearchKey(cursor.getString(2)));
                    this.database.update("slovicka", values, "id=?", new String[]{cursor.getString(0)});
                } while(cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            AppUtils.logError("DatabaseVocabulary exception fillEmptyFindItems: " + e.getMessage());
            System.out.println("Exception ERROR fillEmptyFindItems: " + e.getMessage());
        }

    }

    public List<WordDetail> findWordsByExactText(int limit, String text, String language) {
        List<WordDetail> words = new ArrayList<>();

        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            Cursor cursor;
            if (language.equals("EN") || language.equals("")) {
                cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE (anglicky = ?) ORDER BY level, poradi LIMIT " + String.valueOf(limit), new String[]{String.valueOf(text)});
                if (cursor.moveToFirst()) {
                    do {
                        words.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                    } while(cursor.moveToNext());
                }

                cursor.close();
            }

            if (language.equals("CZ") || language.equals("")) {
                cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE (cesky = ?) ORDER BY level, poradi LIMIT " + String.valueOf(limit), new String[]{String.valueOf(text)});
                if (cursor.moveToFirst()) {
                    do {
                        words.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                    } while(cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickaLower: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickaLower: " + e.getMessage());
        }

        return words;
    }

    public boolean moveWordToLesson(int wordId, WordSummary from, WordSummary to) {
        boolean moved = true;

        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            this.database.execSQL("UPDATE lessons SET nazev = ?, folder = ?, typ = " + to.getType() + " WHERE idslovicka = " + wordId + " AND nazev = ? AND folder = ? AND typ = " + from.getType(), new Object[]{String.valueOf(to.getName()), String.valueOf(to.getFolder()), String.valueOf(from.getName()), String.valueOf(from.getFolder())});
        } catch (Exception e) {
            System.out.println("Exception ERROR moveSlovickoToLesson: " + e.getMessage());
            System.out.println("Exception ERROR moveSlovickoToLesson: " + e.getMessage());
            moved = false;
        }

        return moved;
    }

    public List<WordDetail> getWordsByFilterSort(int limit, String filter, int sortMode) {
        List<WordDetail> words = new ArrayList<>();

        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            Cursor cursor = null;
            switch(sortMode) {
                case 0:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY level, poradi LIMIT " + String.valueOf(limit), null);
                    break;
                case 1:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY level, poradi LIMIT " + String.valueOf(limit), null);
                    break;
                case 2:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY LOWER(anglicky), level, poradi LIMIT " + String.valueOf(limit), null);
                    break;
                case 3:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY LOWER(cesky), level, poradi LIMIT " + String.valueOf(limit), null);
                    break;
                case 4:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY aktiv DESC, enmark DESC, level, poradi LIMIT " + String.valueOf(limit), null);
                    break;
                case 5:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY aktiv DESC, czmark DESC, level, poradi LIMIT " + String.valueOf(limit), null);
                    break;
                case 6:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY aktiv DESC, enmark, level, poradi LIMIT " + String.valueOf(limit), null);
                    break;
                case 7:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY aktiv DESC, czmark, level, poradi LIMIT " + String.valueOf(limit), null);
                    break;
                case 8:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1" + filter + " ORDER BY level, poradi LIMIT " + String.valueOf(limit), null);
                    break;
                case 9:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), null);
                    break;
                case 10:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -10" + filter + " ORDER BY poradi LIMIT " + String.valueOf(limit), null);
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    words.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                } while(cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getAllByFilterSort: " + e.getMessage());
            System.out.println("Exception ERROR Voc getAllByFilterSort: " + e.getMessage());
        }

        return words;
    }

    /** Vytvoří tabulky slovíček a lekcí, pokud ještě neexistují. */
    public String createTables() {
        String result;
        try
        {
            // Reopens only when needed, so repeated calls reuse one connection.
            if (database==null || database.isOpen()==false)
                database = getWritableDatabase();

            // Every reader takes columns 0 to 15 by position and hands them to the model
            // constructor in this order. New columns must be appended at the end, and the existing
            // ones must never be reordered.
            String sql = "CREATE TABLE IF NOT EXISTS slovicka (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "anglicky TEXT,vyslovnostUK TEXT,vyslovnostUS TEXT,cesky TEXT,druh TEXT,level TEXT,popis TEXT,poradi INTEGER," +
                    "enmark INTEGER,ennextzk LONG,enlastzk LONG,czmark INTEGER,cznextzk LONG,czlastzk LONG,aktiv INTEGER)";
            database.execSQL(sql);

            // Each row links one word to a lesson identified by folder, nazev and typ. typ
            // defaults to 1 when an insert omits it.
            sql = "CREATE TABLE IF NOT EXISTS lessons (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "folder TEXT,nazev TEXT,idslovicka INTEGER, typ INTEGER DEFAULT 1)";
            database.execSQL(sql);

            result = "open database vocabulary OK";
        }
        catch (Exception e) {
            // The returned text is either the success message or the exception message, which can
            // be null.
            result = e.getMessage();
            AppUtils.logError("DatabaseVocabulary exception: "+e.getMessage());
            AppUtils.logError("DatabaseVocabulary exception: "+e.getMessage());
            e.printStackTrace();
        }

        return result;
    }

    // REFRESH SLOVICKA
    // ----------------
    public ArrayList<WordDetail> getLessonWords(WordSummary filter, int filtr) { // LOAD SELECTED SLOVICKA FROM FOLDER
        // vytvorit seznam s vysledkem
        ArrayList<WordDetail> list = new ArrayList<>();
        Cursor cursor = null;

        try
        {
            // otevrit
            if (database==null || database.isOpen()==false)
                database = getWritableDatabase();

            // nacist slovicka lekce podle zvoleneho razeni; neznamy filtr nevrati nic
            cursor = null;
            // filtr picks the order. Values 2 and 3 sort alphabetically by the English or Czech
            // side. Values 4 to 7 put active words first, then sort by mark, descending in 4 and 5
            // and ascending in 6 and 7. Value 8 keeps only words with aktiv = 1, and value 9
            // shuffles. Any other value returns an empty list.
            switch (filtr) {
                // SELECT * over the join yields the slovicka columns first and the lessons columns
                // after them, so positions 0 to 15 below still refer to slovicka only. Swapping
                // the tables in FROM would shift every index.
                case 0: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 1: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 2: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY LOWER(slovicka.anglicky), slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 3: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY LOWER(slovicka.cesky), slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 4: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.aktiv DESC, slovicka.enmark DESC, slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 5: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.aktiv DESC, slovicka.czmark DESC, slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 6: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.aktiv DESC, slovicka.enmark, slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 7: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.aktiv DESC, slovicka.czmark, slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 8: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 9: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY RANDOM()", new String[]{filter.getFolder()});
                    break;
                default:
                    break;
            }

            if (cursor != null)
                if (cursor.moveToFirst())
                    do {
                        // Integer.parseInt and Long.parseLong fail on a NULL column, and the catch
                        // below then stops the loop. The caller gets only the words read before
                        // the bad row.
                        WordDetail item = new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4),  cursor.getString(5), cursor.getString(6), cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)),
                                Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)),2);
                        list.add(item);
                    } while (cursor.moveToNext());

            if (cursor != null)
                cursor.close();
        }
        catch (Exception e) {
            if (cursor != null) cursor.close();
            // Errors are swallowed here, so a failed query and an empty lesson both return an
            // empty list.
            e.getMessage();
        }

        return list;
    }

    /** Znovu nacte slovicka podle ID z prijateho seznamu; vraci jen ta s getStatus() >= 1. */
    public ArrayList<WordRecord> reloadWords(ArrayList<WordRecord> listSlovicka)
    {
        // vytvorit list
        ArrayList<WordRecord> list = new ArrayList<>();

        Cursor c = null;
        try
        {
            // otevrit databazi
            if (database==null || database.isOpen()==false)
                database = getWritableDatabase();

            WordRecord item;
            int id;
            // One query runs per input ID, so the result keeps the input order. IDs no longer in
            // the table, and words with aktiv below 1, are left out.
            int max = listSlovicka.size();
            // prejit vsechna id slovicek
            for (int i=0;i<max;i++)
            {
                // ziskat id
                id = listSlovicka.get(i).getId();

                // nacist slovicko
                c = database.query("slovicka", new String[]{"id", "anglicky", "vyslovnostUK", "vyslovnostUS",
                                "cesky", "druh", "level", "popis", "poradi", "enmark", "ennextzk", "enlastzk",
                                "czmark", "cznextzk", "czlastzk", "aktiv"}, "id=?", new String[]{String.valueOf(id)},
                        null, null, null, null);
                if (c.moveToFirst())
                {
                    item = new WordRecord(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2),
                            c.getString(3), c.getString(4),  c.getString(5), c.getString(6), c.getString(7),
                            Integer.parseInt(c.getString(8)), Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)),
                            Long.parseLong(c.getString(11)), Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)),
                            Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15)));
                    if (item.getStatus()>=1)
                        list.add(item);
                }
                c.close();
            }
        }
        catch (Exception e) {
            if (c != null) c.close();
            // An exception ends the loop, and the words loaded so far are still returned.
            System.out.println("Exception ERROR Voc getSlovicka: "+e.getMessage());System.out.println("Exception ERROR Voc getSlovicka: "+e.getMessage());
        }

        System.out.println("reloadSlovicka finish with:"+list.size());
        return list;
    }

    /** Hledane slovicko/i (LIKE, bez ohledu na velikost pismen) v tabulce slovicka (aktiv je i 0) + urceni jazyka.
     Limit=kolik slovicek zadat, searched slovicko, jazyk (EN, CZ nebo '') */
    public List<WordDetail> findWordsLike(int limit, String searched, String jazyk)
    {
        List<WordDetail> list = new ArrayList<>();

        try
        {
            // otevrit
            if (database==null || database.isOpen()==false)
                database = getWritableDatabase();

            Cursor c;
            // nejdriv ANG slovicka
            if (jazyk.equals("EN") || jazyk.equals(""))
            {
                // searched is used as the whole LIKE pattern. The caller must add % or _ itself,
                // or else only a full case-insensitive match is found.
                String sInter = "SELECT * FROM slovicka " +
                        "WHERE LOWER(anglicky) LIKE ? ORDER BY level, poradi LIMIT " + String.valueOf(limit);

                c =database.rawQuery(sInter, new String[]{searched.toLowerCase(Locale.ENGLISH)});
                if (c.moveToFirst()) {
                    WordDetail item;
                    do {
                        item = new WordDetail(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2),
                                c.getString(3), c.getString(4),  c.getString(5), c.getString(6), c.getString(7),
                                Integer.parseInt(c.getString(8)), Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)),
                                Long.parseLong(c.getString(11)), Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)),
                                Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15)),2);
                        list.add(item);
                    }
                    while (c.moveToNext());
                }
                c.close();
            }
            // a pak CZ slovicka v lokalnim LOWER
            if (jazyk.equals("CZ") || jazyk.equals(""))
            {
                String sInter = "SELECT * FROM slovicka " +
                        "WHERE LOWER(cesky) LIKE ? ORDER BY level, poradi LIMIT " + String.valueOf(limit);

                // The Czech side is lowercased with the device locale, the English side with
                // Locale.ENGLISH. A word matching both sides can still be found on either.
                c =database.rawQuery(sInter, new String[]{searched.toLowerCase(Locale.getDefault())});
                if (c.moveToFirst()) {
                    WordDetail item;
                    do {
                        item = new WordDetail(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2),
                                c.getString(3), c.getString(4),  c.getString(5), c.getString(6), c.getString(7),
                                Integer.parseInt(c.getString(8)), Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)),
                                Long.parseLong(c.getString(11)), Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)),
                                Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15)),2);
                        list.add(item);
                    }
                    while (c.moveToNext());
                }
                c.close();
            }
        }
        catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickoLikeLower: "+e.getMessage());System.out.println("Exception ERROR Voc getFindSlovickoLikeLower: "+e.getMessage());
        }

        return list;
    }

    /** Vrátí české překlady anglického slovíčka oddělené "; ". */
    public String getCzechTranslations(String anglicky, int vsechna)
    {
        String inter="";
        StringBuilder result=new StringBuilder(64);

        try
        {
            if (database==null || database.isOpen()==false)
                database = getWritableDatabase();

            // nacist vsechna slovicka CZ typ
            inter = "SELECT cesky FROM slovicka WHERE anglicky = ? AND aktiv >= "+vsechna+" ORDER BY poradi";

            Cursor v = database.rawQuery(inter, new String[]{anglicky});

            // Rows "a" and "b" give "a; b". No match or an error gives "".
            if (v.moveToFirst())
            {
                result.append(v.getString(0));
                while (v.moveToNext())
                    result.append("; ").append(v.getString(0));
            }
            v.close();
        }
        catch (Exception e) {
            System.out.println("Exception ERROR Voc getAllCz: "+e.getMessage());
            System.out.println("Exception ERROR Voc getAllCz: "+e.getMessage());
        }

        return result.toString();
    }

    /** Náhodná slovíčka zkoušená po daném čase, nejdřív anglická, pak česká strana. */
    public List<WordDetail> getWordsTestedSince(long testedAfter, int limit) {
        String timestamp = String.valueOf(testedAfter);
        List<WordDetail> slovicka = new ArrayList<>();

        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }

            // nacist slovicka anglicky, naposledy zkousena po zadanem case
            Cursor v = database.rawQuery("SELECT * FROM slovicka WHERE enlastzk > " + timestamp +
                    " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), null);

            if (v.moveToFirst()) {
                do {
                    WordDetail sl = new WordDetail(Integer.parseInt(v.getString(0)), v.getString(1), v.getString(2),
                            v.getString(3), v.getString(4), v.getString(5), v.getString(6), v.getString(7),
                            Integer.parseInt(v.getString(8)), Integer.parseInt(v.getString(9)), Long.parseLong(v.getString(10)),
                            Long.parseLong(v.getString(11)), Integer.parseInt(v.getString(12)), Long.parseLong(v.getString(13)),
                            Long.parseLong(v.getString(14)), Integer.parseInt(v.getString(15)), 2);
                    slovicka.add(sl);
                } while (v.moveToNext());
            }
            v.close();

            // potom to same s ceskými
            v = database.rawQuery("SELECT * FROM slovicka WHERE czlastzk > " + timestamp +
                    " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), null);

            if (v.moveToFirst()) {
                do {
                    WordDetail sl = new WordDetail(Integer.parseInt(v.getString(0)), v.getString(1), v.getString(2),
                            v.getString(3), v.getString(4), v.getString(5), v.getString(6), v.getString(7),
                            Integer.parseInt(v.getString(8)), Integer.parseInt(v.getString(9)), Long.parseLong(v.getString(10)),
                            Long.parseLong(v.getString(11)), Integer.parseInt(v.getString(12)), Long.parseLong(v.getString(13)),
                            Long.parseLong(v.getString(14)), Integer.parseInt(v.getString(15)), 2);
                    slovicka.add(sl);
                } while (v.moveToNext());
            }
            v.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickaZopakovano: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickaZopakovano: " + e.getMessage());
        }

        return slovicka;
    }

    /** Vrátí anglické překlady českého slovíčka oddělené "; ". */
    public String getEnglishTranslations(String cesky, int vsechna) {
        String inter = "";
        StringBuilder result = new StringBuilder(64);

        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }

            // nacist vsechna slovicka EN typ
            inter = "SELECT anglicky FROM slovicka WHERE cesky = ? AND aktiv >= " +vsechna +" ORDER BY poradi";
            Cursor v = database.rawQuery(inter, new String[]{cesky});

            if (v.moveToFirst()) {
                result.append(v.getString(0));
                while (v.moveToNext()) {
                    result.append("; ").append(v.getString(0));
                }
            }
            v.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getAllEng: " + e.getMessage());
            System.out.println("Exception ERROR Voc getAllEng: " + e.getMessage());
        }

        return result.toString();
    }

    /** Přesune lekci do jiné složky. */
    public void moveLessonToFolder(WordSummary lekcie, String cilova) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }

            // The lessons table holds one row per word of a lesson, so this moves every row with
            // that folder, name and type. If the target folder already has a lesson with the same
            // name and type, the two lists merge.
            database.execSQL("UPDATE lessons SET folder = ? WHERE folder = ? AND nazev = ? AND typ = " + lekcie.getType(),
                    new Object[]{cilova, lekcie.getFolder(), lekcie.getName()});
        } catch (Exception e) {
            System.out.println("Exception ERROR removeLesson: " + e.getMessage());
            System.out.println("Exception ERROR removeLesson: " + e.getMessage());
        }
    }

    // mode picks which words of the lesson are loaded and how they are sorted
    public List<WordDetail> loadLessonWords(WordSummary filter, int mode) {
        List<WordDetail> words = new ArrayList<>();
        try {
            // Reopened when never opened or closed elsewhere. The writable handle also serves the
            // read queries.
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }

            // Binds folder and lesson name, in this order, to the two ? placeholders. The type is
            // written into the SQL text instead.
            String[] lessonArgs = {filter.getFolder(), filter.getName()};
            Cursor cursor = null;
            // Modes 0, 1 and 8 sort by level then poradi, and 8 keeps only aktiv = 1. Modes 2 and
            // 3 sort case-insensitively by anglicky or cesky. Modes 4 to 7 put higher aktiv first,
            // then enmark or czmark. Mode 9 is random. Every mode except 8 keeps aktiv >= -1.
            switch (mode) {
                case 0:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 1:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 2:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY LOWER(slovicka.anglicky), slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 3:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY LOWER(slovicka.cesky), slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 4:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.aktiv DESC, slovicka.enmark DESC, slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 5:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.aktiv DESC, slovicka.czmark DESC, slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 6:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.aktiv DESC, slovicka.enmark, slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 7:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.aktiv DESC, slovicka.czmark, slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 8:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv = 1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 9:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY RANDOM()", lessonArgs);
                    break;
            }

            // The cursor stays null for any mode outside 0 to 9, and moveToFirst is false when
            // nothing matches. Both cases return an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Indexes 0 to 15 are positions in SELECT *. In the joined queries the
                    // slovicka columns come first, so adding or reordering slovicka columns shifts
                    // every index here.
                    WordDetail word = new WordDetail(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)), 2);
                    words.add(word);
                } while (cursor.moveToNext());
            }
            // Closed only after all rows have been turned into objects, since the cursor is
            // unusable after close.
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            // Errors are swallowed, so a row that fails to parse ends the loop. The words read
            // before it are still returned.
            System.out.println("Exception ERROR getAllZkSlovickaZLekce: " + e.getMessage());
            System.out.println("Exception ERROR getAllZkSlovickaZLekce: " + e.getMessage());
        }
        // Never null. Empty on no match, unknown mode or an error before the first row.
        return words;
    }

    /**
     * Limit is inserted into the SQL as a number. A limit of 0 returns nothing, and a negative
     * limit, e.g. -1, has no upper bound in SQLite and returns all matching words.
     */
    public List<WordDetail> getRandomUnknownWords(int limit) {
        List<WordDetail> words = new ArrayList<>();
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // Only words with aktiv = 2 and enmark or czmark below zero are picked, across all lessons,
            // since there is no join here.
            Cursor cursor = this.database.rawQuery(
                    "SELECT * FROM slovicka WHERE (enmark < 0 OR czmark < 0) AND aktiv = 2  " +
                            "ORDER BY RANDOM() LIMIT " + String.valueOf(limit), null);
            // rawQuery returns a cursor even for zero rows, so only moveToFirst decides whether
            // anything is read.
            if (cursor.moveToFirst()) {
                do {
                    WordDetail word = new WordDetail(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)), 2);
                    words.add(word);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickoNeumim: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickoNemim: " + e.getMessage());
        }
        return words;
    }

    /**
     * Moves every lesson row of the given type from the old folder to the new one. An existing
     * target folder of that type is merged, not replaced.
     */
    public boolean renameFolder(WordSummary filter, String newFolder) {
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            this.database.execSQL("UPDATE lessons SET folder = ? WHERE folder = ?"
                    + " AND typ = " + filter.getType(), new Object[]{newFolder, filter.getFolder()});
            // True means only that no exception was thrown. execSQL reports no row count, so a
            // folder that matched nothing also gives true.
            return true;
        } catch (Exception e) {
            System.out.println("Exception ERROR renameFolder: " + e.getMessage());
            System.out.println("Exception ERROR renameFolder: " + e.getMessage());
            return false;
        }
    }

    public List<WordRecord> getRandomLessonWords(WordSummary filter) {
        List<WordRecord> words = new ArrayList<>();
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // "%" or an empty lesson name means all lessons of the folder
            Cursor cursor = (filter.getName().equals("%") || filter.getName().equals("")) ?
                    this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE lessons.folder = ? " +
                                    "AND lessons.typ = " + filter.getType() +
                                    " ORDER BY RANDOM()", new String[]{filter.getFolder()}) :
                    this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= 1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY RANDOM()", new String[]{filter.getFolder(), filter.getName()});
            if (cursor.moveToFirst()) {
                do {
                    WordRecord record = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)));
                    words.add(record);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getAllZkSlovickaZLekce: " + e.getMessage());
            System.out.println("Exception ERROR getAllZkSlovickaZLekce: " + e.getMessage());
        }
        return words;
    }

    /**
     * New words are those with aktiv = 1, from any lesson.
     */
    public List<WordDetail> getRandomNewWords(int limit) {
        List<WordDetail> words = new ArrayList<>();
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            Cursor cursor = this.database.rawQuery(
                    "SELECT * FROM slovicka WHERE aktiv = 1 ORDER BY RANDOM() LIMIT " + String.valueOf(limit), null);
            if (cursor.moveToFirst()) {
                do {
                    WordDetail word = new WordDetail(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)), 2);
                    words.add(word);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickoNova: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickoNova: " + e.getMessage());
        }
        return words;
    }

    /**
     * Renames only within the filter's folder and type. If newName already exists there, both
     * lessons end up under one name.
     */
    public boolean renameLesson(WordSummary filter, String newName) {
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            this.database.execSQL("UPDATE lessons SET nazev = ? WHERE nazev = ?"
                    + " AND folder = ? AND typ = " + filter.getType(),
                    new Object[]{newName, filter.getName(), filter.getFolder()});
            // True even when no row matched the old name.
            return true;
        } catch (Exception e) {
            System.out.println("Exception ERROR renameLesson: " + e.getMessage());
            System.out.println("Exception ERROR renameLesson: " + e.getMessage());
            return false;
        }
    }

    /**
     * Picks words of one lesson for Czech testing: new words first, then due words by mark,
     * then fallbacks to later-due and inactive words.
     *
     * @param limit maximum number of returned words
     * @param currentUnit active unit filter metadata
     * @return prioritized due words for the current unit
     */
    public List<WordRecord> getDueWordsForLesson(int limit, WordSummary currentUnit) {
        // One timestamp serves all queries, so the due buckets (<=) and the not-yet-due bucket (>)
        // split at the same instant and no word falls in both or neither.
        long currentTime = AppUtils.now();

        List<WordRecord> words;

        words = new ArrayList<WordRecord>();

        Cursor searchCursor = null;
        try {
            if ((database == null) || (!(database.isOpen()))) {
                database = this.getWritableDatabase();
            }

            String[] unitArgs = new String[]{String.valueOf(currentUnit.getFolder()), String.valueOf(currentUnit.getName())};

            String strQuery;
            strQuery = "SELECT * FROM slovicka ";
            strQuery = strQuery + " INNER JOIN lessons ON slovicka.id = lessons.idslovicka ";
            strQuery = strQuery + " WHERE ";
            strQuery =strQuery + "slovicka.cznextzk <= " + currentTime;
            strQuery =strQuery + " AND slovicka.czmark <= 0";
            strQuery =strQuery + " AND slovicka.aktiv = 2";
            strQuery = strQuery + " AND lessons.folder = ?";
            // The lesson name is bound as a LIKE pattern, so % and _ in a name also match other
            // lessons, and ASCII case is ignored. Only folder and name are bound. Type, time and
            // limit are concatenated into the text and must stay numeric.
            strQuery = strQuery + " AND lessons.nazev LIKE ?";
            strQuery = strQuery + " AND lessons.typ = " + currentUnit.getType();
            strQuery = strQuery + " ORDER BY slovicka.level, slovicka.poradi";
            strQuery = strQuery + " LIMIT " + String.valueOf(limit);

            String query;

            query = strQuery;
            searchCursor = database.rawQuery(query, unitArgs);

            // The counter break repeats the SQL LIMIT and keeps this bucket within limit. With
            // limit 0 every query returns nothing and the result is empty.
            if (searchCursor.moveToFirst()) {
                int c = 0;

                do {
                    // Indexes 0 to 15 are read as the word's fields. They rely on SELECT * listing
                    // the slovicka columns first, in table order, before the lessons columns.
                    // Adding or moving a slovicka column shifts every index here and in the five
                    // other copies of this call. A NULL in any parsed column throws and ends the
                    // whole method with the words gathered so far.
                    words.add(new WordRecord(Integer.parseInt(searchCursor.getString(0)),searchCursor.getString(1),searchCursor.getString(2),
                            searchCursor.getString(3),searchCursor.getString(4),searchCursor.getString(5),
                            searchCursor.getString(6),searchCursor.getString(7),Integer.parseInt(searchCursor.getString(8)),
                            Integer.parseInt(searchCursor.getString(9)),Long.parseLong(searchCursor.getString(10)),
                            Long.parseLong(searchCursor.getString(11)),Integer.parseInt(searchCursor.getString(12)),
                            Long.parseLong(searchCursor.getString(13)),Long.parseLong(searchCursor.getString(14)),
                            Integer.parseInt(searchCursor.getString(15))));

                    c = c + 1;

                    if (c >= limit) {
                        break;
                    }
                } while (searchCursor.moveToNext());
            }
            searchCursor.close();

            // Each of the first three buckets takes up to limit rows on its own, so together they
            // can hold up to three times limit. The fallbacks below run only while the list is
            // still short, and the final trim cuts any excess.
            strQuery = "SELECT * FROM slovicka ";
            strQuery = strQuery + " INNER JOIN lessons ON slovicka.id = lessons.idslovicka ";
            strQuery =strQuery + " WHERE slovicka.aktiv = 2";
            strQuery =strQuery + " AND slovicka.cznextzk <= " + currentTime;
            strQuery =strQuery + " AND slovicka.czmark <= 5";
            strQuery =strQuery + " AND slovicka.czmark >= 1";
            strQuery = strQuery + " AND lessons.folder = ?";
            strQuery = strQuery + " AND lessons.nazev LIKE ?";
            strQuery = strQuery + " AND lessons.typ = " + currentUnit.getType();
            strQuery = strQuery + " ORDER BY RANDOM() ";
            strQuery = strQuery + " LIMIT " + String.valueOf(limit);

            query = strQuery;
            searchCursor = database.rawQuery(query, unitArgs);

            if (searchCursor.moveToFirst()) {
                int c = 0;

                do {
                    words.add(new WordRecord(Integer.parseInt(searchCursor.getString(0)),searchCursor.getString(1),searchCursor.getString(2),
                            searchCursor.getString(3),searchCursor.getString(4),searchCursor.getString(5),
                            searchCursor.getString(6),searchCursor.getString(7),Integer.parseInt(searchCursor.getString(8)),
                            Integer.parseInt(searchCursor.getString(9)),Long.parseLong(searchCursor.getString(10)),
                            Long.parseLong(searchCursor.getString(11)),Integer.parseInt(searchCursor.getString(12)),
                            Long.parseLong(searchCursor.getString(13)),Long.parseLong(searchCursor.getString(14)),
                            Integer.parseInt(searchCursor.getString(15))));

                    c = c + 1;

                    if (c >= limit) {
                        break;
                    }
                } while (searchCursor.moveToNext());
            }
            searchCursor.close();

            strQuery = "SELECT * FROM slovicka ";
            strQuery = strQuery + " INNER JOIN lessons ON slovicka.id = lessons.idslovicka ";
            strQuery =strQuery + " WHERE slovicka.aktiv = 2";
            strQuery =strQuery + " AND slovicka.cznextzk <= " + currentTime;
            strQuery =strQuery + " AND slovicka.czmark <= 9";
            strQuery =strQuery + " AND slovicka.czmark >= 6";
            strQuery = strQuery + " AND lessons.folder = ?";
            strQuery = strQuery + " AND lessons.nazev LIKE ?";
            strQuery = strQuery + " AND lessons.typ = " + currentUnit.getType();
            strQuery = strQuery + " ORDER BY RANDOM() ";
            strQuery = strQuery + " LIMIT " + String.valueOf(limit);

            query = strQuery;
            searchCursor = database.rawQuery(query, unitArgs);

            if (searchCursor.moveToFirst()) {
                int c = 0;

                do {
                    words.add(new WordRecord(Integer.parseInt(searchCursor.getString(0)),searchCursor.getString(1),searchCursor.getString(2),
                            searchCursor.getString(3),searchCursor.getString(4),searchCursor.getString(5),
                            searchCursor.getString(6),searchCursor.getString(7),Integer.parseInt(searchCursor.getString(8)),
                            Integer.parseInt(searchCursor.getString(9)),Long.parseLong(searchCursor.getString(10)),
                            Long.parseLong(searchCursor.getString(11)),Integer.parseInt(searchCursor.getString(12)),
                            Long.parseLong(searchCursor.getString(13)),Long.parseLong(searchCursor.getString(14)),
                            Integer.parseInt(searchCursor.getString(15))));

                    c = c + 1;

                    if (c >= limit) {
                        break;
                    }
                } while (searchCursor.moveToNext());
            }
            searchCursor.close();

            // In this fallback chain, each step fills only the remaining gap. Example: limit 10
            // with 3 words so far asks for 7 marked 10. If 4 come back, 3 are asked from words not
            // yet due, oldest czlastzk first. If 1 comes back, the last 2 come from words with
            // aktiv = 1.
            if (words.size() < limit) {
                int maxAdd;
                maxAdd = limit - words.size();
                strQuery = "SELECT * FROM slovicka ";
                strQuery = strQuery + " INNER JOIN lessons ON slovicka.id = lessons.idslovicka ";
                strQuery =strQuery + " WHERE slovicka.aktiv = 2";
                strQuery =strQuery + " AND slovicka.cznextzk <= " + currentTime;
                strQuery =strQuery + " AND slovicka.czmark = 10";
                strQuery = strQuery + " AND lessons.folder = ?";
                strQuery = strQuery + " AND lessons.nazev LIKE ?";
                strQuery = strQuery + " AND lessons.typ = " + currentUnit.getType();
                strQuery = strQuery + " ORDER BY RANDOM() ";
                strQuery = strQuery + " LIMIT " + String.valueOf(maxAdd);

                query = strQuery;
                searchCursor = database.rawQuery(query, unitArgs);

                if (searchCursor.moveToFirst()) {
                    int c = 0;

                    do {
                        words.add(new WordRecord(Integer.parseInt(searchCursor.getString(0)),searchCursor.getString(1),searchCursor.getString(2),
                                searchCursor.getString(3),searchCursor.getString(4),searchCursor.getString(5),
                                searchCursor.getString(6),searchCursor.getString(7),Integer.parseInt(searchCursor.getString(8)),
                                Integer.parseInt(searchCursor.getString(9)),Long.parseLong(searchCursor.getString(10)),
                                Long.parseLong(searchCursor.getString(11)),Integer.parseInt(searchCursor.getString(12)),
                                Long.parseLong(searchCursor.getString(13)),Long.parseLong(searchCursor.getString(14)),
                                Integer.parseInt(searchCursor.getString(15))));

                        c = c + 1;

                        if (c >= maxAdd) {
                            break;
                        }
                    } while (searchCursor.moveToNext());
                }
                searchCursor.close();

                if (words.size() < limit) {
                    int maxAdd2;
                    maxAdd2 = limit - words.size();

                    strQuery = "SELECT * FROM slovicka ";
                    strQuery = strQuery + " INNER JOIN lessons ON slovicka.id = lessons.idslovicka ";
                    strQuery =strQuery + " WHERE slovicka.aktiv = 2";
                    strQuery =strQuery + " AND slovicka.cznextzk > " + currentTime;
                    strQuery = strQuery + " AND lessons.folder = ?";
                    strQuery = strQuery + " AND lessons.nazev LIKE ?";
                    strQuery = strQuery + " AND lessons.typ = " + currentUnit.getType();
                    strQuery = strQuery + " ORDER BY slovicka.czlastzk";
                    // This query is limited to limit rather than maxAdd2, so the break on maxAdd2
                    // below is what keeps this step to the gap.
                    strQuery = strQuery + " LIMIT " + String.valueOf(limit);

                    query = strQuery;
                    searchCursor = database.rawQuery(query, unitArgs);

                    if (searchCursor.moveToFirst()) {
                        int c = 0;

                        do {
                            words.add(new WordRecord(Integer.parseInt(searchCursor.getString(0)),searchCursor.getString(1),searchCursor.getString(2),
                                    searchCursor.getString(3),searchCursor.getString(4),searchCursor.getString(5),
                                    searchCursor.getString(6),searchCursor.getString(7),Integer.parseInt(searchCursor.getString(8)),
                                    Integer.parseInt(searchCursor.getString(9)),Long.parseLong(searchCursor.getString(10)),
                                    Long.parseLong(searchCursor.getString(11)),Integer.parseInt(searchCursor.getString(12)),
                                    Long.parseLong(searchCursor.getString(13)),Long.parseLong(searchCursor.getString(14)),
                                    Integer.parseInt(searchCursor.getString(15))));

                            c = c + 1;

                            if (c >= maxAdd2) {
                                break;
                            }
                        } while (searchCursor.moveToNext());
                    }
                    searchCursor.close();

                    if (words.size() < limit) {
                        maxAdd = limit - words.size();

                        strQuery = "SELECT * FROM slovicka ";
                        strQuery = strQuery + " INNER JOIN lessons ON slovicka.id = lessons.idslovicka ";
                        strQuery =strQuery + " WHERE slovicka.aktiv = 1";
                        strQuery = strQuery + " AND lessons.folder = ?";
                        strQuery = strQuery + " AND lessons.nazev LIKE ?";
                        strQuery = strQuery + " AND lessons.typ = " + currentUnit.getType();
                        strQuery = strQuery + " ORDER BY slovicka.level, slovicka.poradi";
                        strQuery = strQuery + " LIMIT " + String.valueOf(maxAdd);

                        query = strQuery;
                        searchCursor = database.rawQuery(query, unitArgs);

                        if (searchCursor.moveToFirst()) {
                            int c = 0;

                            do {
                                words.add(new WordRecord(Integer.parseInt(searchCursor.getString(0)),searchCursor.getString(1),searchCursor.getString(2),
                                        searchCursor.getString(3),searchCursor.getString(4),searchCursor.getString(5),
                                        searchCursor.getString(6),searchCursor.getString(7),Integer.parseInt(searchCursor.getString(8)),
                                        Integer.parseInt(searchCursor.getString(9)),Long.parseLong(searchCursor.getString(10)),
                                        Long.parseLong(searchCursor.getString(11)),Integer.parseInt(searchCursor.getString(12)),
                                        Long.parseLong(searchCursor.getString(13)),Long.parseLong(searchCursor.getString(14)),
                                        Integer.parseInt(searchCursor.getString(15))));

                                c = c + 1;

                                if (c >= maxAdd) {
                                    break;
                                }
                            } while (searchCursor.moveToNext());
                        }
                        searchCursor.close();
                    }
                }
            }
        }
        catch (Exception e) {
            if (searchCursor != null) searchCursor.close();
            // On any failure, including a parse error, the words found so far stay in the list and
            // are still trimmed and returned. A caller sees a partial result the same way as a
            // short lesson.
            System.out.println("Exception ERROR Voc - getCzZkNoNewFromUnit: " +  e.getMessage() );
            System.out.println("Exception ERROR Voc - getCzZkNoNewFromUnit: " +  e.getMessage() );
        }

        // Trim randomly down to the limit.
        while (words.size() > limit) {
            // The removal picks from the whole list at random, so once the first three buckets
            // together exceed limit, new words can be dropped as easily as due ones. Example:
            // limit 10 with 4 new words, 5 marked 1 to 5 and 6 marked 6 to 9 gives 15, and five
            // random entries are removed.
            Random rand = new Random();
            int index = rand.nextInt(words.size());
            words.remove(index);
        }

        return words;
    }

    /**
     * This lists one filter per distinct (folder, nazev), ordered by folder and then name. With withCounts
     * set, the info text also carries counts, which costs four count queries per lesson. The
     * method first deletes duplicated lesson rows, so it writes to the database even when only
     * listing.
     */
    public List<WordSummary> getAllLessons(boolean withCounts) {

        String sql;
        Cursor cursor;
        long Now = AppUtils.now();
        int i, k, l;

        List<WordSummary> lessons;
        List<DbRecord> lessonRows;

        lessons = new ArrayList<WordSummary>();
        lessonRows = new ArrayList<>();

        String infoStr;
        String textStr;
        int n10,n1;

        try {
            if ((database == null) || (!(database.isOpen()))) {
                database = this.getWritableDatabase();
            }

            i = 0;
            k = 0;
            l = 0;
            n10 = 0;
            n1 = 0;

            infoStr = "";
            textStr = "";

            // Remove duplicate lesson rows.
            sql = "SELECT * FROM lessons GROUP BY folder, nazev, idslovicka HAVING COUNT (*) > 1";
            cursor = database.rawQuery(sql, null);

            if (cursor.moveToFirst())
            {

                do {
                    lessonRows.add(new DbRecord(Integer.parseInt(cursor.getString(0)),cursor.getString(1) ,cursor.getString(2),Integer.parseInt(cursor.getString(3)),Integer.parseInt(cursor.getString(4))));
                } while (cursor.moveToNext());

            }
            cursor.close();

            // SQLite returns a single row for each duplicated (folder, nazev, idslovicka) group,
            // so one pass deletes only one copy. Three identical rows need a second call to get
            // down to one.
            for (i = 0;i<lessonRows.size();i++) {
                sql = "DELETE FROM lessons WHERE id = " + lessonRows.get(i).getId();
                database.execSQL(sql);
            }

            cursor.close();
            lessonRows.clear();

            // HAVING COUNT(*) > 0 holds for every group, so this yields one lesson row per
            // (folder, nazev). Its other columns, including typ, come from whichever member row
            // SQLite picks.
            sql = "SELECT * FROM lessons GROUP BY folder, nazev HAVING COUNT (*) > 0 ORDER BY folder, nazev";
            cursor = database.rawQuery(sql, null);

            if (cursor.moveToFirst())
            {

                do {
                    lessonRows.add(new DbRecord(Integer.parseInt(cursor.getString(0)),cursor.getString(1),cursor.getString(2),Integer.parseInt(cursor.getString(3)),Integer.parseInt(cursor.getString(4))));
                } while (cursor.moveToNext());
            }
            cursor.close();

            if (lessonRows.size() > 0) {
                for (i = 0; i < lessonRows.size(); i++) {
                    WordSummary unit = new WordSummary(lessonRows.get(i).getFolder(),lessonRows.get(i).getName(),"",lessonRows.get(i).getType(),false);

                    if (withCounts) {
                        String[] unitArgs = new String[]{String.valueOf(unit.getFolder()), String.valueOf(unit.getName())};

                        // n10 counts all words of the lesson and n1 the ones with aktiv = 1. k
                        // counts words due in the en direction and l those due in the cz
                        // direction, both only among aktiv = 2.
                        sql = "SELECT COUNT(*) FROM slovicka ";
                        sql = sql + " INNER JOIN lessons ON slovicka.id = lessons.idslovicka ";
                        sql = sql + " WHERE lessons.folder = ?";
                        sql = sql + " AND lessons.nazev LIKE ?";
                        sql = sql + " AND lessons.typ = " + unit.getType();
                        cursor = database.rawQuery(sql, unitArgs);

                        if (cursor.moveToFirst())
                        {
                            n10 = cursor.getInt(0);
                        }
                        cursor.close();

                        sql = "SELECT COUNT(*) FROM slovicka ";
                        sql = sql + " INNER JOIN lessons ON slovicka.id = lessons.idslovicka ";
                        sql = sql + " WHERE slovicka.aktiv = 1";
                        sql = sql + " AND lessons.folder = ?";
                        sql = sql + " AND lessons.nazev LIKE ?";
                        sql = sql + " AND lessons.typ = " + unit.getType();
                        cursor = database.rawQuery(sql, unitArgs);

                        if (cursor.moveToFirst())
                        {
                            n1 = cursor.getInt(0);
                        }
                        cursor.close();

                        sql = "SELECT COUNT(*) FROM slovicka ";
                        sql = sql + " INNER JOIN lessons ON slovicka.id = lessons.idslovicka ";
                        sql = sql + " WHERE slovicka.aktiv = 2";
                        sql = sql + " AND slovicka.ennextzk <= " + Now;
                        sql = sql + " AND lessons.folder = ?";
                        sql = sql + " AND lessons.nazev LIKE ?";
                        sql = sql + " AND lessons.typ = " + unit.getType();
                        cursor = database.rawQuery(sql, unitArgs);

                        if (cursor.moveToFirst())
                        {
                            k = cursor.getInt(0);
                        }
                        cursor.close();

                        sql = "SELECT COUNT(*) FROM slovicka ";
                        sql = sql + " INNER JOIN lessons ON slovicka.id = lessons.idslovicka ";
                        sql = sql + " WHERE slovicka.aktiv = 2";
                        sql = sql + " AND slovicka.cznextzk <= " + Now;
                        sql = sql + " AND lessons.folder = ?";
                        sql = sql + " AND lessons.nazev LIKE ?";
                        sql = sql + " AND lessons.typ = " + unit.getType();
                        cursor = database.rawQuery(sql, unitArgs);

                        if (cursor.moveToFirst())
                        {
                            l = cursor.getInt(0);
                        }
                        cursor.close();

                        // The summary appears only when k + l + n1 exceeds 3, and a word due both
                        // ways counts twice. Example: k 2, l 1, n1 0 gives 3, and the lesson is
                        // reported as not needing repetition.
                        if ((k + l + n1 > 3)) {
                            textStr = "K opakování: " + k + " + " + l + ", nová: " + n1 + ".";
                        }
                        else {
                            textStr = "Lekci není potřeba opakovat.";
                        }
                    }

                    // typ 1 and 2 select the two info texts. Counts are included only when withCounts is
                    // set.
                    if (unit.getType() == 1) {
                        if (withCounts) {
                            infoStr = "Uživatelská lekce. Položek: " + n10 + ".\n" + textStr;
                        } else {
                            infoStr = "Uživatelská lekce.";
                        }
                    }
                    else if (unit.getType() == 2) {
                        if (withCounts) {
                            infoStr = "Systémová lekce. Položek: " + n10 + ".\n" + textStr;
                        }
                        else {
                            infoStr = "Systémová lekce";
                        }
                    }

                    unit = new WordSummary(unit.getFolder(),unit.getName(),infoStr,unit.getType(),false);

                    // Lessons with an empty name are built but never listed.
                    if (!(unit.getName().equals(""))) {
                        lessons.add(unit);
                    }
                }
            }
        }

        catch (Exception e) {
            // On failure, the lessons built so far are returned.
            System.out.println("Exception ERROR getVsechnyLekce: " + e.getMessage());
            System.out.println("Exception ERROR getVsechnyLekce: " + e.getMessage());
        }

        return lessons;
    }

    /**
     * Stores the marks, test times and active state of a word.
     *
     * @param word word
     * @return number of updated rows, or -1 on error
     */
    public int updateWordMark(WordRecord word) {
        ContentValues values;
        int res;

        res = -1;

        try {
            if ((database == null) || (!(database.isOpen()))) {
                database = this.getWritableDatabase();
            }

            values = new ContentValues();

            values.put("enmark", word.getEnMark());
            values.put("ennextzk", word.getEnNextTest());
            values.put("enlastzk", word.getEnLastTest());

            values.put("czmark", word.getCzMark());
            values.put("cznextzk", word.getCzNextTest());
            values.put("czlastzk", word.getCzLastTest());

            values.put("aktiv", word.getStatus());

            // This overwrites the marks and times of both directions and the active flag at once,
            // so the record must carry current values for the direction not being tested. The
            // result is 0 when no row has the id.
            res = database.update("slovicka", values, "id=?", new String[]{String.valueOf(word.getId())});
        }
        catch (Exception e) {
            System.out.println("Exception ERROR Voc updateMark: " +  e.getMessage() );
        }

        return res;
    }

    public List<WordRecord> getCzZkOnlyAllByFilter(int limit, String filter) {
        // now is read once, so every stage uses the same cutoff. The due stages (cznextzk <= now)
        // and the not-yet-due fallback (cznextzk > now) therefore never pick the same row.
        long now = AppUtils.now();
        List<WordRecord> wordList = new ArrayList<>();

        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }

            // filter is pasted straight after "aktiv = 1", so it must be empty or start with " AND
            // ". The first stage fetches up to limit * 2 rows with aktiv = 1. It ignores cznextzk,
            // and the random trim at the end cuts the list back down.
            String selectQuery = "SELECT * FROM slovicka WHERE aktiv = 1" + filter + " ORDER BY level, poradi LIMIT " + String.valueOf(limit * 2);
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                int pocetRadku = 0;
                do {
                    // Columns 0 to 15 are read by position, so this depends on the column order of
                    // slovicka. A NULL in any numeric column makes parseInt or parseLong throw,
                    // which jumps to the catch and skips every remaining row and stage.
                    WordRecord word = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    wordList.add(word);
                    pocetRadku++;
                } while (cursor.moveToNext() && pocetRadku < (limit * 2));
            }
            cursor.close();

            // Each later stage runs only while the list is still short. This stage and the next
            // two still fetch up to the full limit rather than the remaining count, so the list
            // can exceed limit until the final trim.
            if (wordList.size() < limit) {
                String nowString = String.valueOf(now);
                // Due words with czmark at or below zero come before the random bands and keep the
                // level, poradi order. A due word with czmark above 10 matches none of the bands
                // and can only be reached by the not-yet-due fallback once its time has passed.
                selectQuery = "SELECT * FROM slovicka WHERE cznextzk <= " + nowString + " AND czmark <= 0 AND aktiv = 2" + filter + " ORDER BY level, poradi LIMIT " + String.valueOf(limit);
                cursor = database.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    int pocetRadku = 0;
                    do {
                        WordRecord word = new WordRecord(
                                Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)),
                                Long.parseLong(cursor.getString(14)),
                                Integer.parseInt(cursor.getString(15))
                        );
                        wordList.add(word);
                        pocetRadku++;
                    } while (cursor.moveToNext() && pocetRadku < limit);
                }
                cursor.close();
            }

            if (wordList.size() < limit) {
                String nowString = String.valueOf(now);
                // The query allows limit * 2 rows, but the loop below stops after limit rows, so
                // at most limit are kept. RANDOM() picks which ones.
                selectQuery = "SELECT * FROM slovicka WHERE cznextzk <= " + nowString + " AND czmark <= 5 AND czmark >= 1 AND aktiv = 2" + filter + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit * 2);
                cursor = database.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    int pocetRadku = 0;
                    do {
                        WordRecord word = new WordRecord(
                                Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)),
                                Long.parseLong(cursor.getString(14)),
                                Integer.parseInt(cursor.getString(15))
                        );
                        wordList.add(word);
                        pocetRadku++;
                    } while (cursor.moveToNext() && pocetRadku < limit);
                }
                cursor.close();
            }

            if (wordList.size() < limit) {
                String nowString = String.valueOf(now);
                selectQuery = "SELECT * FROM slovicka WHERE cznextzk <= " + nowString + " AND czmark <= 9 AND czmark >= 6 AND aktiv = 2" + filter + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit);
                cursor = database.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    int pocetRadku = 0;
                    do {
                        WordRecord word = new WordRecord(
                                Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)),
                                Long.parseLong(cursor.getString(14)),
                                Integer.parseInt(cursor.getString(15))
                        );
                        wordList.add(word);
                        pocetRadku++;
                    } while (cursor.moveToNext() && pocetRadku < limit);
                }
                cursor.close();
            }

            if (wordList.size() < limit) {
                String nowString = String.valueOf(now);
                // From this stage on only the remaining count is requested. With limit 10 and 7
                // already collected, LIMIT is 3.
                int pocetLimit = limit - wordList.size();
                selectQuery = "SELECT * FROM slovicka WHERE cznextzk <= " + nowString + " AND czmark = 10 AND aktiv = 2" + filter + " ORDER BY RANDOM() LIMIT " + String.valueOf(pocetLimit);
                cursor = database.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    int pocetRadku = 0;
                    do {
                        WordRecord word = new WordRecord(
                                Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)),
                                Long.parseLong(cursor.getString(14)),
                                Integer.parseInt(cursor.getString(15))
                        );
                        wordList.add(word);
                        pocetRadku++;
                    } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                }
                cursor.close();

                if (wordList.size() < limit) {
                    pocetLimit = limit - wordList.size();
                    // This is the last fallback, reached only when every due band left the list
                    // short. It takes words that are not yet due (cznextzk > now), smallest
                    // czlastzk first.
                    selectQuery = "SELECT * FROM slovicka WHERE cznextzk > " + nowString + " AND aktiv = 2" + filter + " ORDER BY czlastzk LIMIT " + String.valueOf(pocetLimit);
                    cursor = database.rawQuery(selectQuery, null);
                    if (cursor.moveToFirst()) {
                        int pocetRadku = 0;
                        do {
                            WordRecord word = new WordRecord(
                                    Integer.parseInt(cursor.getString(0)),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(4),
                                    cursor.getString(5),
                                    cursor.getString(6),
                                    cursor.getString(7),
                                    Integer.parseInt(cursor.getString(8)),
                                    Integer.parseInt(cursor.getString(9)),
                                    Long.parseLong(cursor.getString(10)),
                                    Long.parseLong(cursor.getString(11)),
                                    Integer.parseInt(cursor.getString(12)),
                                    Long.parseLong(cursor.getString(13)),
                                    Long.parseLong(cursor.getString(14)),
                                    Integer.parseInt(cursor.getString(15))
                            );
                            wordList.add(word);
                            pocetRadku++;
                        } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                    }
                    cursor.close();
                }
            }

        } catch (Exception ex){
            // Any failure ends up here. The words gathered before it are still trimmed and
            // returned, so a caller cannot tell a failure from a short result.
            System.out.println("Exception ERROR Voc - getCzZkOnlyNew: " + ex.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkOnlyNew: " + ex.getMessage());
        }

        // Earlier stages can overshoot, so this drops random entries until exactly limit remain.
        // For example, with limit 10, stage one may return 20 rows ordered by level and poradi;
        // ten of them are then removed at random, so the caller gets a random half of the first
        // 20.
        while (wordList.size() > limit) {
            Random rand = new Random();
            wordList.remove(rand.nextInt(wordList.size()));
        }

        return wordList;
    }

    public int getPocetAktivSetVLekci(int activ, WordSummary lekce) {
        int pocet = 0;
        String query;

        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }

            // COUNT(*) counts join rows, so a word linked to several matching lessons rows is
            // counted once per link. nazev is bound as a LIKE pattern, so any % or _ in it acts as
            // a wildcard.
            query = "SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = " + String.valueOf(activ) + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getType());
            // Argument order must follow the placeholders: folder gets getFolder(), then nazev
            // gets getName().
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(lekce.getFolder()), String.valueOf(lekce.getName())});

            if (cursor.moveToFirst()) {
                pocet = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception ex){
            // Returns 0 both when nothing matches and when the query fails.
            System.out.println("Exception ERROR getPocetAktivSetVLekci: " + ex.getMessage());
            System.out.println("Exception ERROR getPocetAktivSetVLekci: " + ex.getMessage());
        }

        return pocet;
    }

    public void updateSlovickaZavorka() {
        // Strips parenthesised parts from English words that contain "(-"
        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }

            // aktiv >= 1 takes rows with aktiv 1 and 2 alike. Rows with a lower aktiv are never
            // touched.
            String selectQuery = "SELECT * FROM slovicka WHERE LOWER(anglicky) LIKE '%(-%' AND aktiv >= 1";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    WordRecord word = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );

                    // There is no transaction, so each row is written on its own. If an exception
                    // occurs partway through, the rows already updated stay changed and the rest
                    // are left as they were.
                    ContentValues htv = new ContentValues();
                    // Every parenthesised part is removed, not only those starting with "(-", and
                    // inner spaces are kept. For example, "take (-s) off (sth)" becomes "take
                    // off" with two spaces. With nested brackets the lazy match stops at the first
                    // ")", so "a (b (c) d)" becomes "a  d)".
                    htv.put("anglicky", word.getWord().replaceAll("\\(.*?\\)", "").trim());
                    htv.put("vyslovnostUK", word.getPhonetic().trim());
                    htv.put("vyslovnostUS", word.getPhoneticAlt().trim());
                    htv.put("cesky", word.getMeaning().trim());
                    htv.put("druh", word.getWordType().trim());
                    htv.put("level", word.getLevel().trim());
                    htv.put("popis", word.getNote().trim());
                    // The numeric and date columns are written back with the values just read, so
                    // only the text fields and the search columns can change.
                    htv.put("poradi", Integer.valueOf(word.getOrder()));
                    htv.put("enmark", Integer.valueOf(word.getEnMark()));
                    htv.put("ennextzk", Long.valueOf(word.getEnNextTest()));
                    htv.put("enlastzk", Long.valueOf(word.getEnLastTest()));
                    htv.put("czmark", Integer.valueOf(word.getCzMark()));
                    htv.put("cznextzk", Long.valueOf(word.getCzNextTest()));
                    htv.put("czlastzk", Long.valueOf(word.getCzLastTest()));
                    htv.put("aktiv", Integer.valueOf(word.getStatus()));
                    htv.put("finda", AppUtils.toSearchKey(htv.getAsString("anglicky")));
                    htv.put("findc", AppUtils.toSearchKey(word.getMeaning()));
                    // updating row
                    database.update("slovicka", htv, "id=?", new String[]{String.valueOf(word.getId())});
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex){
            System.out.println("Exception ERROR Voc updateSlovickaZavorka: " + ex.getMessage());
            System.out.println("Exception ERROR Voc updateSlovickaZavorka: " + ex.getMessage());
        }
    }

    public List<WordRecord> getCzZkOnlyNewFromUnit(int limit, WordSummary lekce) {
        // A single now is shared by all stages, so the due and not-yet-due stages split the aktiv
        // = 2 rows without overlap.
        long now = AppUtils.now();
        List<WordRecord> wordList = new ArrayList<>();

        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }

            String[] lessonArgs = new String[]{String.valueOf(lekce.getFolder()), String.valueOf(lekce.getName())};
            // SELECT * over the join returns the slovicka columns first, so indices 0 to 15 still
            // address slovicka. A word with more than one lessons row matching folder, nazev and
            // typ is returned once per matching row.
            String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getType()) + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(limit);
            Cursor cursor = database.rawQuery(selectQuery, lessonArgs);
            // Unlike the filter variant, the first stage fetches at most limit rows, and each
            // later stage asks only for the remaining count. The stages are nested, so each runs
            // only while the previous ones left the list short.
            if (cursor.moveToFirst()) {
                int pocetRadku = 0;
                do {
                    WordRecord word = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    wordList.add(word);
                    pocetRadku++;
                } while (cursor.moveToNext() && pocetRadku < limit);
            }
            cursor.close();

            if (wordList.size() < limit) {
                int pocetLimit = limit - wordList.size();
                // Due words with czmark at or below zero keep the level, poradi order. The 1 to 5
                // and 6 to 9 bands below are picked at random.
                selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.cznextzk <= " + String.valueOf(now) + " AND slovicka.czmark <= 0 AND slovicka.aktiv = 2 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getType()) + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(pocetLimit);
                cursor = database.rawQuery(selectQuery, lessonArgs);

                if (cursor.moveToFirst()) {
                    int pocetRadku = 0;
                    do {
                        WordRecord word = new WordRecord(
                                Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)),
                                Long.parseLong(cursor.getString(14)),
                                Integer.parseInt(cursor.getString(15))
                        );
                        wordList.add(word);
                        pocetRadku++;
                    } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                }
                cursor.close();

                if (wordList.size() < limit) {
                    pocetLimit = limit - wordList.size();
                    selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + String.valueOf(now) + " AND slovicka.czmark <= 5 AND slovicka.czmark >= 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getType()) + " ORDER BY RANDOM() LIMIT " + String.valueOf(pocetLimit);
                    cursor = database.rawQuery(selectQuery, lessonArgs);

                    if (cursor.moveToFirst()) {
                        int pocetRadku = 0;
                        do {
                            WordRecord word = new WordRecord(
                                    Integer.parseInt(cursor.getString(0)),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(4),
                                    cursor.getString(5),
                                    cursor.getString(6),
                                    cursor.getString(7),
                                    Integer.parseInt(cursor.getString(8)),
                                    Integer.parseInt(cursor.getString(9)),
                                    Long.parseLong(cursor.getString(10)),
                                    Long.parseLong(cursor.getString(11)),
                                    Integer.parseInt(cursor.getString(12)),
                                    Long.parseLong(cursor.getString(13)),
                                    Long.parseLong(cursor.getString(14)),
                                    Integer.parseInt(cursor.getString(15))
                            );
                            wordList.add(word);
                            pocetRadku++;
                        } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                    }
                    cursor.close();

                    if (wordList.size() < limit) {
                        pocetLimit = limit - wordList.size();
                        selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + String.valueOf(now) + " AND slovicka.czmark <= 9 AND slovicka.czmark  >= 6 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getType()) + " ORDER BY RANDOM() LIMIT " + String.valueOf(pocetLimit);
                        cursor = database.rawQuery(selectQuery, lessonArgs);

                        if (cursor.moveToFirst()) {
                            int pocetRadku = 0;
                            do {
                                WordRecord word = new WordRecord(
                                        Integer.parseInt(cursor.getString(0)),
                                        cursor.getString(1),
                                        cursor.getString(2),
                                        cursor.getString(3),
                                        cursor.getString(4),
                                        cursor.getString(5),
                                        cursor.getString(6),
                                        cursor.getString(7),
                                        Integer.parseInt(cursor.getString(8)),
                                        Integer.parseInt(cursor.getString(9)),
                                        Long.parseLong(cursor.getString(10)),
                                        Long.parseLong(cursor.getString(11)),
                                        Integer.parseInt(cursor.getString(12)),
                                        Long.parseLong(cursor.getString(13)),
                                        Long.parseLong(cursor.getString(14)),
                                        Integer.parseInt(cursor.getString(15))
                                );
                                wordList.add(word);
                                pocetRadku++;
                            } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                        }
                        cursor.close();

                        if (wordList.size() < limit) {
                            pocetLimit = limit - wordList.size();
                            selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + String.valueOf(now) + " AND slovicka.czmark = 10 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getType()) + " ORDER BY RANDOM() LIMIT " + String.valueOf(pocetLimit);
                            cursor = database.rawQuery(selectQuery, lessonArgs);

                            if (cursor.moveToFirst()) {
                                int pocetRadku = 0;
                                do {
                                    WordRecord word = new WordRecord(
                                            Integer.parseInt(cursor.getString(0)),
                                            cursor.getString(1),
                                            cursor.getString(2),
                                            cursor.getString(3),
                                            cursor.getString(4),
                                            cursor.getString(5),
                                            cursor.getString(6),
                                            cursor.getString(7),
                                            Integer.parseInt(cursor.getString(8)),
                                            Integer.parseInt(cursor.getString(9)),
                                            Long.parseLong(cursor.getString(10)),
                                            Long.parseLong(cursor.getString(11)),
                                            Integer.parseInt(cursor.getString(12)),
                                            Long.parseLong(cursor.getString(13)),
                                            Long.parseLong(cursor.getString(14)),
                                            Integer.parseInt(cursor.getString(15))
                                    );
                                    wordList.add(word);
                                    pocetRadku++;
                                } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                            }
                            cursor.close();

                            if (wordList.size() < limit) {
                                pocetLimit = limit - wordList.size();
                                // Last fallback: lesson words that are not yet due, smallest
                                // czlastzk first.
                                selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.cznextzk > " + String.valueOf(now) + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getType()) + " ORDER BY slovicka.czlastzk LIMIT " + String.valueOf(pocetLimit);
                                cursor = database.rawQuery(selectQuery, lessonArgs);

                                if (cursor.moveToFirst()) {
                                    int pocetRadku = 0;
                                    do {
                                        WordRecord word = new WordRecord(
                                                Integer.parseInt(cursor.getString(0)),
                                                cursor.getString(1),
                                                cursor.getString(2),
                                                cursor.getString(3),
                                                cursor.getString(4),
                                                cursor.getString(5),
                                                cursor.getString(6),
                                                cursor.getString(7),
                                                Integer.parseInt(cursor.getString(8)),
                                                Integer.parseInt(cursor.getString(9)),
                                                Long.parseLong(cursor.getString(10)),
                                                Long.parseLong(cursor.getString(11)),
                                                Integer.parseInt(cursor.getString(12)),
                                                Long.parseLong(cursor.getString(13)),
                                                Long.parseLong(cursor.getString(14)),
                                                Integer.parseInt(cursor.getString(15))
                                        );
                                        wordList.add(word);
                                        pocetRadku++;
                                    } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                                }
                                cursor.close();
                            }
                        }
                    }
                }
            }

        } catch (Exception ex){
            System.out.println("Exception ERROR Voc - getCzZkOnlyNewFromUnit: " + ex.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkOnlyNewFromUnit: " + ex.getMessage());
        }

        while (wordList.size() > limit) {
            Random rand = new Random();
            wordList.remove(rand.nextInt(wordList.size()));
        }

        return wordList;
    }

    /**
     * Both bounds are inclusive. For example, markFrom 1 and markTo 5 counts the same band the
     * study queries treat as czmark 1 to 5, and markFrom greater than markTo always yields 0. Only
     * rows with aktiv = 2 are counted.
     */
    public int getPocetCzSlovicekByKnow(String filter, int markFrom, int markTo) {
        int pocet = 0;

        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }

            // filter is appended as is, so it must be empty or begin with " AND ".
            String selectQuery = "SELECT COUNT(*) FROM slovicka WHERE aktiv = 2 AND czmark >= " + String.valueOf(markFrom) + " AND czmark <= " + String.valueOf(markTo) + filter;
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                pocet = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception ex){
            // Returns 0 both when no rows match and when the query fails.
            System.out.println("Exception ERROR Voc getPocetCzSlovicekByKnow: " + ex.getMessage());
            System.out.println("Exception ERROR Voc getPocetCzSlovicekByKnow: " + ex.getMessage());
        }

        return pocet;
    }

    /**
     * Builds a test batch of at most zatizeni words from the lessons matching LF. It takes due
     * words by mark tier (<= 0, 1-5, 6-9), then tops up with due mark-10 words, then words with
     * aktiv = 1, then words not yet due. The tiers are disjoint by mark, aktiv and due date, but a
     * word linked to several matching lesson rows comes back once per row. A zatizeni of 0 gives
     * LIMIT 0 and an empty list.
     */
    public List<WordRecord> getEnZkNoNewFromUnit(int zatizeni, WordSummary LF) {

        // Read once so that every tier compares against the same cutoff.
        long currentdate = AppUtils.now();

        final List<WordRecord> response = new ArrayList<>();
        String query;
        Cursor cursor = null;
        try {
            // The database is opened on first use and reused by later calls, and it is opened
            // again if it was closed in between.
            if ((database == null) || (!database.isOpen())) database = this.getWritableDatabase();

            // lesson folder and name are bound as arguments
            String[] filterArgs = new String[]{String.valueOf(LF.getFolder()), String.valueOf(LF.getName())};

            // due words with mark <= 0, in lesson order
            query = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.ennextzk <= " + currentdate + " AND slovicka.enmark <= 0 AND slovicka.aktiv = 2 AND lessons.folder = ? AND lessons.nazev LIKE ?" +
                    " AND lessons.typ = " + LF.getType() +
                    " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(zatizeni);
            // SELECT * lists the slovicka columns before the lessons columns, so indexes 0-15
            // below read slovicka fields, and reordering the join or slovicka's columns shifts
            // them. A null in any parsed column throws NumberFormatException, which skips every
            // later tier; the words collected so far are still trimmed and returned. The lesson
            // name goes through LIKE, so % and _ in it act as wildcards.
            cursor = database.rawQuery(query, filterArgs);
            if (cursor.moveToFirst()) {
                int cnt = 0;
                do {
                    response.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    // LIMIT already bounds the rows, so this counter only repeats that bound.
                    cnt++;
                } while (cursor.moveToNext() && cnt < zatizeni);
            }
            cursor.close();
            // due words with mark 1 - 5, random order
            query = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + currentdate + " AND slovicka.enmark <= 5 AND slovicka.enmark >= 1" +
                    " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + LF.getType() +
                    " ORDER BY RANDOM() LIMIT " + String.valueOf(zatizeni);
            // The first three tiers are each limited to zatizeni on their own, so together they
            // can return up to three times zatizeni before the final trim cuts the list back.
            cursor = database.rawQuery(query, filterArgs);
            if (cursor.moveToFirst()) {
                int cnt = 0;
                do {
                    response.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    cnt++;
                } while (cursor.moveToNext() && cnt < zatizeni);
            }
            cursor.close();
            // due words with mark 6 - 9, random order
            query = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + currentdate + " AND slovicka.enmark <= 9 AND slovicka.enmark  >= 6" +
                    " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + LF.getType() +
                    " ORDER BY RANDOM() LIMIT " + String.valueOf(zatizeni);
            cursor = database.rawQuery(query, filterArgs);
            if (cursor.moveToFirst()) {
                int cnt = 0;
                do {
                    response.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    cnt++;
                } while (cursor.moveToNext() && cnt < zatizeni);
            }
            cursor.close();
            // fill up with due words with mark 10
            if (response.size() < zatizeni) {
                // Only the shortfall is requested. For example, with zatizeni 20 and 14 words
                // collected, it asks for 6.
                int zat = zatizeni - response.size();
                query = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + currentdate + " AND slovicka.enmark = 10" +
                        " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + LF.getType() +
                        " ORDER BY RANDOM() LIMIT " + String.valueOf(zat);
                cursor = database.rawQuery(query, filterArgs);
                if (cursor.moveToFirst()) {
                    int cnt = 0;
                    do {
                        response.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        cnt++;
                    } while (cursor.moveToNext() && cnt < zat);
                }
                cursor.close();

                // then with words not yet active (aktiv = 1), in lesson order
                if (response.size() < zatizeni) {
                    zat = zatizeni - response.size();
                    query = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                            "WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND lessons.nazev LIKE ?" +
                            " AND lessons.typ = " + LF.getType() +
                            " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(zat);
                    cursor = database.rawQuery(query, filterArgs);
                    if (cursor.moveToFirst()) {
                        int cnt = 0;
                        do {
                            response.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                                    Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                    Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                    Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                            cnt++;
                        } while (cursor.moveToNext() && cnt < zat);
                    }
                    cursor.close();

                    // finally with words not yet due, least recently tested first
                    if (response.size() < zatizeni) {
                        zat = zatizeni - response.size();
                        // Sorting by enlastzk ascending puts the words tested longest ago first.
                        query = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                "WHERE slovicka.aktiv = 2 AND slovicka.ennextzk > " + currentdate + " AND lessons.folder = ? AND lessons.nazev LIKE ?" +
                                " AND lessons.typ = " + LF.getType() +
                                " ORDER BY slovicka.enlastzk LIMIT " + String.valueOf(zat);

                        cursor = database.rawQuery(query, filterArgs);
                        if (cursor.moveToFirst()) {
                            int cnt = 0;
                            do {
                                response.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                                        Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                        Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                        Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                                cnt++;
                            } while (cursor.moveToNext() && cnt < zat);
                        }
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            System.out.println("Exception ERROR Voc - getEnZkNoNewFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkNoNewFromUnit: " + e.getMessage());
        }
        // trim the result to the requested size by dropping random entries
        while (response.size() > zatizeni)
            response.remove(new Random().nextInt(response.size()));
        // The list keeps tier order, but the trim can drop entries from any tier. For example,
        // with 10 requested and tiers yielding 10 + 4 + 3 = 17, seven random entries go, and some
        // of them may be mark-0 words.
        return response;
    }

    // Returns the word counts of one lesson, separated by ';': first per English mark
    // (> 9, 9 .. -4, < -4) plus the words with aktiv = 1, then the same for the Czech mark.
    public String getActiveWordStats(WordSummary aFilter) {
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

            // The first ? binds lessons.folder to getFolder() and the second binds the LIKE pattern
            // to getName(). Because of LIKE, '%' and '_' in that value act as wildcards.
            // The typ value from getType() is written into the SQL text rather than bound.
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND slovicka.enmark > 9 " +
                    "AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

            if (lCursor.moveToFirst()) {
                lScore = lCursor.getInt(0);
            }
            lResult += String.valueOf(lScore) + ";";
            lCursor.close();
            lCursor = database.rawQuery("SELECT COUNT(*) FROM slovicka " +
                    "INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND " +
                    "lessons.nazev LIKE ? AND " +
                    "lessons.typ = " + aFilter.getType(),
                    new String[]{String.valueOf(aFilter.getFolder()), String.valueOf(aFilter.getName())});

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
            AppUtils.logDebug("createIndex exception: " + e.getMessage());
            System.out.println("createIndex ERROR: " + e.getMessage());
        }
    }

    /**
     * Fills a practice list in tiers. First come due unmarked words in level and poradi order,
     * then due words with marks 1 to 5 and 6 to 9 at random. Only if the list is still short come
     * due words marked 10, then words not yet due, then aktiv = 1 words. Every tier is limited to
     * the given lesson folder, name pattern and type.
     */
    public List<WordRecord> getEnZkNoNewFromUnit2(int limit, WordSummary bt) {
        long now = AppUtils.now();
        List<WordRecord> retvoc = new ArrayList<>();
        try {

            // Opens a connection to the database
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            WordRecord ra;
            Cursor cursor;
            String qry;
            int count;
            int sizep;
            // Lesson folder and lesson name are bound as arguments
            String[] lessonArgs = new String[]{String.valueOf(bt.getFolder()), String.valueOf(bt.getName())};

            qry = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.ennextzk <= " + now + " AND slovicka.enmark <= 0 AND slovicka.aktiv = 2 AND " +
                    "lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + bt.getType() + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(limit);
            cursor = database.rawQuery(qry, lessonArgs);
            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    count += 1;
                    // SELECT * over the join lists the slovicka columns first, so indexes 0 to 15
                    // are the word row and the lessons columns after them are ignored. A null in a
                    // parsed column throws.
                    ra = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    retvoc.add(ra);
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();


            qry = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + String.valueOf(now) + " AND "
                    + "slovicka.enmark <= 5 AND slovicka.enmark >= 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + bt.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit);
            cursor = this.database.rawQuery(qry, lessonArgs);
            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    count += 1;
                    ra = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    retvoc.add(ra);

                } while (cursor.moveToNext() && count < limit);

            }
            cursor.close();

            qry = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + String.valueOf(now) + " AND "
                    + "slovicka.enmark <= 9 AND slovicka.enmark  >= 6 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + bt.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit);
            cursor = this.database.rawQuery(qry, lessonArgs);
            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    count += 1;
                    ra = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    retvoc.add(ra);
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();

            // From here each tier asks only for the shortfall. Example: limit 20 with 12 rows so
            // far requests 8.
            sizep = retvoc.size();
            if (sizep < limit) {
                sizep = limit - sizep;

                qry = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                        " WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + String.valueOf(now) + " AND "
                        + "slovicka.enmark = 10" + " AND lessons.folder = ? AND lessons.nazev LIKE ?"
                        + " AND lessons.typ = " + bt.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(sizep);
                cursor = this.database.rawQuery(qry, lessonArgs);
                count = 0;

                if (cursor.moveToFirst()) {
                    do {
                        count += 1;
                        ra = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        retvoc.add(ra);


                    } while (cursor.moveToNext() && count < sizep);
                }
                cursor.close();
            }




            sizep = retvoc.size();
            if (sizep < limit) {
                sizep = limit - sizep;


                // Words not yet due fill the remaining space, earliest enlastzk first.
                qry = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                        " WHERE slovicka.aktiv = 2 AND slovicka.ennextzk > "
                        + String.valueOf(now) + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + bt.getType() + " ORDER BY slovicka.enlastzk LIMIT " + String.valueOf(sizep);
                cursor = this.database.rawQuery(qry, lessonArgs);
                count = 0;

                if (cursor.moveToFirst()) {
                    do {
                        count += 1;
                        ra = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        retvoc.add(ra);

                    } while (cursor.moveToNext() && count < sizep);
                }
                cursor.close();
            }

            sizep = retvoc.size();
            if (sizep < limit) {
                sizep = limit - sizep;

                // aktiv = 1 rows have no due-time or mark filter and are ordered like the first
                // tier.
                qry = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                        " WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + bt.getType() + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(sizep);
                cursor = this.database.rawQuery(qry, lessonArgs);
                count = 0;

                if (cursor.moveToFirst()) {
                    do {
                        count += 1;
                        ra = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        retvoc.add(ra);

                    } while (cursor.moveToNext() && count < sizep);
                }


                cursor.close();
            }

        } catch (Exception e) {
            // Any failure ends the tier sequence. The rows collected so far are still trimmed and
            // returned.
            System.out.println("Exception ERROR Voc - getEnZkNoNewFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkNoNewFromUnit: " + e.getMessage());
        }


        // The first three tiers are each capped at limit on their own, so the list can hold up to
        // three times limit. Random rows are then dropped until it fits, from any tier. Example:
        // limit 10 with 4, 7 and 5 rows gives 16, and 6 random rows are removed. A zero or
        // negative limit always ends here as an empty list.
        while (retvoc.size()> limit){
            Random rand = new Random();
            int  n = rand.nextInt(retvoc.size());
            retvoc.remove(n);
        }

        return retvoc;
    }

    /**
     * condition is appended right after the activation test, so it must be empty or start with a
     * space and an operator, such as " AND ...". Returns an empty or partial list when a query or
     * parse fails.
     */
    public List<WordRecord> getRandom(int limit, String condition, int activation) {
        List<WordRecord> retvoc = new ArrayList<>();
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }

            // Only slovicka is queried, so column indexes 0 to 15 match the record constructor.
            Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= " + activation + condition + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), null);

            if (cursor.moveToFirst()) {


                do {
                    retvoc.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));


                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getRandom: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getRandom: " + e.getMessage());
        }
        return retvoc;
    }


    /**
     * Finds a word by its exact English and Czech pair and inserts it when absent. Returns the
     * existing or new row id. Returns -1 when the word is null, the insert fails, or an exception
     * occurs before an id is set.
     */
    public int createNextSlovickoReturnId(WordRecord slovicko) {

        ContentValues values = new ContentValues();
        long intId = -1;

        try {

            // Opens a connection to the database

            if (this.database == null || !this.database.isOpen()) {

                this.database = getWritableDatabase();
            }
            WordDetail polozka;
            if (slovicko != null) {
                Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ? LIMIT 1", new String[]{String.valueOf(slovicko.getWord()), String.valueOf(slovicko.getMeaning())});
                if (cursor.moveToFirst()) {
                    int id = Integer.parseInt(cursor.getString(0));
                    polozka = new WordDetail(id, cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2);
                    // An inactive stored word is reactivated with the new word's state
                    if (polozka.getStatus() <= 0 && slovicko.getStatus() >= 1) {
                        // Only aktiv comes from the new word. Every other column is rewritten from
                        // the stored row, and the search columns are rebuilt from the stored
                        // texts.
                        values.put("anglicky", polozka.getWord());
                        values.put("vyslovnostUK", polozka.getPhonetic());
                        values.put("vyslovnostUS", polozka.getPhoneticAlt());
                        values.put("cesky", polozka.getMeaning());
                        values.put("druh", polozka.getWordType());
                        values.put("level", polozka.getLevel());
                        values.put("popis", polozka.getNote());
                        values.put("poradi", polozka.getOrder());
                        values.put("enmark", polozka.getEnMark());
                        values.put("ennextzk", polozka.getEnNextTest());
                        values.put("enlastzk", polozka.getEnLastTest());
                        values.put("czmark", polozka.getCzMark());
                        values.put("cznextzk", polozka.getCzNextTest());
                        values.put("czlastzk", polozka.getCzLastTest());
                        values.put("aktiv", slovicko.getStatus());
                        values.put("finda", AppUtils.toSearchKey(polozka.getWord()));
                        values.put("findc", AppUtils.toSearchKey(polozka.getMeaning()));
                        intId = polozka.getId();
                        this.database.update("slovicka", values, "id=?", new String[]{String.valueOf(polozka.getId())});
                    } else {
                        // An active stored word, or an inactive one matched by an inactive new
                        // word, is left unchanged and only its id is returned.
                        intId = polozka.getId();
                    }
                } else {
                    values.put("anglicky", slovicko.getWord());
                    values.put("vyslovnostUK", slovicko.getPhonetic());
                    values.put("vyslovnostUS", slovicko.getPhoneticAlt());
                    values.put("cesky", slovicko.getMeaning());
                    values.put("druh", slovicko.getWordType());
                    values.put("level", slovicko.getLevel());
                    values.put("popis", slovicko.getNote());
                    values.put("poradi", slovicko.getOrder());
                    values.put("enmark", slovicko.getEnMark());
                    values.put("ennextzk", slovicko.getEnNextTest());
                    values.put("enlastzk", slovicko.getEnLastTest());
                    values.put("czmark", slovicko.getCzMark());
                    values.put("cznextzk", slovicko.getCzNextTest());
                    values.put("czlastzk", slovicko.getCzLastTest());
                    values.put("aktiv", slovicko.getStatus());
                    values.put("finda", AppUtils.toSearchKey(slovicko.getWord()));
                    values.put("findc", AppUtils.toSearchKey(slovicko.getMeaning()));
                    intId = this.database.insert("slovicka", null, values);
                }
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc createNextSlovickoReturnId: " + e.getMessage());
            System.out.println("Exception ERROR Voc createNextSlovickoReturnId: " + e.getMessage());
        }


        System.out.println("createNextSlovickoReturnId finish ID:" + intId);

        // The row id from insert is a long and is narrowed to int here.
        return (int) intId;
    }

    /**
     * Collects English review words from several disjoint sources, each capped at limit, then
     * trims at random. extraSQL is appended straight after a WHERE condition, so it must be empty
     * or start with " AND ...". A limit of 0 or less yields an empty list.
     */
    public List<WordRecord> getEnglishDueWords(int limit, String extraSQL) {
        Cursor curs;
        long dnesni_den = AppUtils.now();
        List<WordRecord> list = new ArrayList<>();
        try {
                    //SLOVICKA ZE SLOVNICKU, KTERE JSOU VE STAVU NEWBIES
                if (database==null || database.isOpen()!=true) database =this.getWritableDatabase();
                // The first source is due rows with aktiv 2 and enmark 0 or below, in level then
                // poradi order.
                curs = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + dnesni_den + " AND enmark <= 0 "+ "AND aktiv = 2"+extraSQL+" ORDER BY level, poradi LIMIT " + String.valueOf(limit), null);

                if (curs.moveToFirst()) {
                        int num = 0;
                        while (true) {
                            // The column positions 0 to 15 must match the column order of
                            // slovicka, because the query uses SELECT *. Integer.parseInt on a
                            // NULL column throws and ends the whole method early.
                            WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                                    , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                                    , curs.getString(7), Integer.parseInt(curs.getString(8))
                                    , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                                    , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                                    , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));
                            list.add(slovicko);
                            num=num+1;
                            if (!curs.moveToNext()) break;
                            if (num >= limit) break;
                        }
                    }
                    curs.close();


                // Rows with aktiv 1 only fill the slots the first query left, so these first two
                // sources never exceed limit together.
                if (list.size() < limit) {
                    int zbyva = limit-list.size();
                    curs = database.rawQuery("SELECT * FROM slovicka WHERE " + "aktiv = 1"+extraSQL+" ORDER BY level, poradi LIMIT " + String.valueOf(zbyva), null);

                    if (curs.moveToFirst()) {
                        int num = 0;
                        while (true) {
                                WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                                        , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                                        , curs.getString(7), Integer.parseInt(curs.getString(8))
                                        , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                                        , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                                        , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));

                                list.add(slovicko);
                            num=num+1;

                            if (!curs.moveToNext()) break;
                            if (num >= zbyva) break;
                    }
                }
                    curs.close();
                }

            // Due rows with enmark 1 to 5, random order. The bands 1 to 5, 6 to 9 and 10 do not
            // overlap, and none overlaps enmark 0 or below, so no row is added twice.
            curs = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + dnesni_den + " AND enmark <= 5 AND enmark >= 1 "+ "AND aktiv = 2"+extraSQL+ " ORDER BY RANDOM()" + " LIMIT " + String.valueOf(limit) + "", null);

            if (curs.moveToFirst()) {
                int num = 0;
                while (true) {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                            , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                            , curs.getString(7), Integer.parseInt(curs.getString(8))
                            , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                            , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                            , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));
                    list.add(slovicko);

                    num=num+1;
                    if (!curs.moveToNext()) break;
                    if (num >= limit) break;
                }
            }
            curs.close();

            curs = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + dnesni_den + " AND enmark <= 9 AND enmark >= 6 "+ "AND aktiv = 2"+extraSQL+" ORDER BY RANDOM()" + " LIMIT " + String.valueOf(limit) + "", null);
            if (curs.moveToFirst()) {
                int num = 0;
                while (true) {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                            , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                            , curs.getString(7), Integer.parseInt(curs.getString(8))
                            , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                            , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                            , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));

                    list.add(slovicko);
                    num=num+1;
                    if (!curs.moveToNext()) break;
                    if (num >= limit) break;
                }
            }
            curs.close();

            curs = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + dnesni_den + " AND enmark = 10 AND aktiv = 2" + extraSQL + " ORDER BY RANDOM()" + " LIMIT " + String.valueOf(limit) + "", null);
            if (curs.moveToFirst()) {
                int num = 0;
                while (true) {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                            , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                            , curs.getString(7), Integer.parseInt(curs.getString(8))
                            , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                            , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                            , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));
                    list.add(slovicko);
                    num=num+1;
                    if (!curs.moveToNext()) break;
                    if (num >= limit) break;
                }
            }
            curs.close();

            // Rows not yet due (ennextzk after now), least recently tested first by enlastzk. They
            // never duplicate the due rows above.
            curs = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk > " + dnesni_den + " AND aktiv = 2" + extraSQL + " ORDER BY enlastzk" + " LIMIT " + String.valueOf(limit) + "", null);


            if (curs.moveToFirst()) {
                int num = 0;
                while (true) {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                            , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                            , curs.getString(7), Integer.parseInt(curs.getString(8))
                            , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                            , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                            , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));

                    list.add(slovicko);

                    num=num+1;
                    if (!curs.moveToNext()) break;
                    if (num >= limit) break;
                }
            }
            curs.close();

        } catch (Exception e) {

            // Any failure skips the remaining queries. Rows read so far are still trimmed and
            // returned.
            System.out.println("Exception ERROR Voc - getEnZkOld: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOld: " + e.getMessage());


        }

        // Up to five times limit rows can arrive here. Removal is uniform, so no source keeps
        // priority. For example, with limit 10, 10 new rows and 10 band rows make 20, and 10
        // random rows of either kind are dropped. A negative limit empties the list.
        while (list.size() > Math.max(limit, 0)) {
            list.remove(new Random().nextInt(list.size()));
        }

            return list;
    }


    /**
     * Picks random rows with aktiv at least minActive. Rows not tested in the Czech direction for over a
     * day come first, then rows tested one to 24 hours ago, then rows from the last hour. Each
     * later tier only fills what is left. No trim is done: the LIMIT clauses already keep the
     * total at or below limit.
     */
    public List<WordRecord> getRandomCzechWords(int limit, String extraSQL, int minActive) {
        // minActive: minimum activity of a record.
        List<WordRecord> list = new ArrayList<>();
        // 1000*60*60 is 3,600,000 ms and, times 24, 86,400,000 ms. The L suffix makes the final
        // product a long. The int part, 3,600,000, fits in an int. These offsets assume
        // AppUtils.now() is in milliseconds.
        String hour_before = String.valueOf(AppUtils.now()-(1000*60*60L));
        String day_before = String.valueOf(AppUtils.now()-(1000*60*60*24L));
        try {
                if (database==null || database.isOpen()!=true) database =this.getWritableDatabase();
            //Starsi nez pred 24 hodinami
            Cursor curs = database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= " + minActive + " AND czlastzk < " + day_before + extraSQL + " ORDER BY RANDOM()" + " LIMIT " + String.valueOf(limit) + "", null);




            if (curs.moveToFirst()) {
                while (true) {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                            , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                            , curs.getString(7), Integer.parseInt(curs.getString(8))
                            , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                            , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                            , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));
                    list.add(slovicko);
                    if (!curs.moveToNext()) break;
                 }
            }
             curs.close();
            // The three czlastzk ranges are below day_before, from day_before up to hour_before,
            // and from hour_before on. They do not overlap, so the tiers never repeat a row.
            if (list.size()<limit) {

                curs = database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= " + minActive + " AND czlastzk >= " + day_before + " AND czlastzk < " + hour_before + extraSQL + " ORDER BY RANDOM()" + " LIMIT " + String.valueOf(limit - list.size()) + "", null);


                if (curs.moveToFirst()) {
                    while (true) {

                        WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                                , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                                , curs.getString(7), Integer.parseInt(curs.getString(8))
                                , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                                , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                                , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));
                        list.add(slovicko);
                         if (!curs.moveToNext()) break;
                    }
                }
                 curs.close();

                if (list.size()<limit) {
                    // An empty extraSQL result or too few rows simply returns a shorter list.
                    curs = database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= " + minActive + " AND czlastzk >= " + hour_before + extraSQL + " ORDER BY RANDOM()" + " LIMIT " + String.valueOf(limit - list.size()) + "", null);
                    if (curs.moveToFirst()) {
                        while (true) {
                            WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                                    , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                                    , curs.getString(7), Integer.parseInt(curs.getString(8))
                                    , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                                    , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                                    , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));
                            list.add(slovicko);
                            if (!curs.moveToNext()) break;

                        }
                    }
                    curs.close();
                }
            }
           } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getRandomCz: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getRandomCz: " + e.getMessage());
        }

        return list;
    }


    /**
     * Inserts each record unless a row with the same anglicky and cesky already exists. A null or
     * empty list does nothing. Each insert is written at once, so a repeat inside new_words is
     * caught by the lookup and skipped.
     */
    public void insertNewWords(List<WordRecord> new_words) {
        Cursor curs;
        try {
            if (database==null || database.isOpen()!=true) database =this.getWritableDatabase();
            if ((new_words!=null) && (new_words.size()>0)) {
                for (int i=0; i<new_words.size(); i++) {
                    WordRecord slovicko = new_words.get(i);
                    // Only the word and meaning pair identifies a duplicate. The same word with
                    // another meaning is inserted as a new row.
                    curs = database.rawQuery("SELECT id FROM slovicka WHERE anglicky = ? AND cesky = ? LIMIT 1",
                            new String[]{String.valueOf(slovicko.getWord()), String.valueOf(slovicko.getMeaning())});
                    if (!curs.moveToFirst()) {
                        ContentValues initialValues = new ContentValues();
                        initialValues.put("anglicky",  slovicko.getWord());
                        initialValues.put("vyslovnostUK",  slovicko.getPhonetic());
                        initialValues.put("vyslovnostUS",  slovicko.getPhoneticAlt());
                        initialValues.put("cesky",  slovicko.getMeaning());
                        initialValues.put("druh",  slovicko.getWordType());
                        initialValues.put("level",  slovicko.getLevel());
                        initialValues.put("popis",  slovicko.getNote());
                        // Getter names differ from column names. Keep each pairing as it is, since
                        // the readers rebuild records by column position.
                        initialValues.put("poradi",  Integer.valueOf(slovicko.getOrder()));
                        initialValues.put("enmark",  Integer.valueOf(slovicko.getEnMark()));
                        initialValues.put("ennextzk",  Long.valueOf(slovicko.getEnNextTest()));
                        initialValues.put("enlastzk",  Long.valueOf(slovicko.getEnLastTest()));
                        initialValues.put("czmark",  Integer.valueOf(slovicko.getCzMark()));
                        initialValues.put("cznextzk",  Long.valueOf(slovicko.getCzNextTest()));
                        initialValues.put("czlastzk",  Long.valueOf(slovicko.getCzLastTest()));
                        initialValues.put("aktiv",  Integer.valueOf(slovicko.getStatus()));
                        // finda and findc hold AppUtils.toSearchKey of the word and meaning, so they
                        // must change whenever anglicky or cesky does.
                        initialValues.put("finda",  AppUtils.toSearchKey(slovicko.getWord()));
                        initialValues.put("findc",  AppUtils.toSearchKey(slovicko.getMeaning()));
                        database.insert("slovicka", null, initialValues);
                     }
                    curs.close();
                }
            }

        } catch (Exception e) {

            // Without a transaction, a failure keeps the words already inserted and skips the
            // rest.
            System.out.println("Exception ERROR Voc createOnlyNew: " + e.getMessage());
            System.out.println("Exception ERROR Voc createOnlyNew: " + e.getMessage());

        }

    }

// ----------------------------------------------------------------------------------------------------------------
    // Due words first, then words not yet learned, then learned words by mark; the result is trimmed at random to pocet.
    public List<WordRecord> getDueEnglishWords(int pocet, WordSummary lFilter) {
        // A single timestamp serves every due test and the not-yet-due test, so a word cannot fall
        // between groups or land in two of them.
        long currentTime = AppUtils.now();
        List<WordRecord> aktualizovanaSlovicka = new ArrayList();
        Cursor cursor = null;
        try {
            if (this.database == null  ||  !this.database.isOpen())
                this.database = getWritableDatabase();

            String[] lessonArgs = new String[]{String.valueOf(lFilter.getFolder()), String.valueOf(lFilter.getName())};
            String sql = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka";
            // Folder and name are bound as parameters, but nazev is matched with LIKE, so % and _
            // in the name act as wildcards. A word linked to several matching lessons comes back
            // once per matching row. The type is written straight into the SQL text.
            String whereClause = " WHERE slovicka.ennextzk <= " + String.valueOf(currentTime) + " AND slovicka.enmark <= 0 AND slovicka.aktiv = 2" + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
            String orderClause = " ORDER BY slovicka.level, slovicka.poradi";
            String limitClause = " LIMIT " + String.valueOf(pocet);
            cursor = this.database.rawQuery(sql + whereClause + orderClause + limitClause, lessonArgs);
            if (cursor.moveToFirst()) {
                int count = 0;
                do {
                    // SELECT * returns the slovicka columns before the lessons columns, so indexes
                    // 0 to 15 are the slovicka columns in table order and the lessons columns are
                    // ignored. Reordering slovicka's columns or the join breaks this mapping. A
                    // NULL in a parsed column throws and skips every remaining group.
                    WordRecord record =  new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    aktualizovanaSlovicka.add(record);
                    count++;
                } while (cursor.moveToNext() && count < pocet);
            }
            cursor.close();
            // Words not yet learned only top up the first group. The query allows pocet rows, but
            // the loop stops at remainingPocet, so groups one and two together never exceed pocet.
            if (aktualizovanaSlovicka.size() < pocet) {
                int remainingPocet = pocet - aktualizovanaSlovicka.size();
                whereClause = " WHERE slovicka.aktiv = 1" + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
                orderClause = " ORDER BY slovicka.level, slovicka.poradi";
                limitClause = " LIMIT " + String.valueOf(pocet);
                cursor = this.database.rawQuery(sql + whereClause + orderClause + limitClause, lessonArgs);
                if (cursor.moveToFirst()) {
                    int count = 0;
                    do {
                        WordRecord record =  new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        aktualizovanaSlovicka.add(record);
                        count++;
                    } while (cursor.moveToNext() && count < remainingPocet);
                }
                cursor.close();
            }
            int count;
            // The three due groups run however full the list already is, and each adds up to pocet
            // words. With pocet 10 the list can hold 40 words before the trim.
            whereClause = " WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + String.valueOf(currentTime) + " AND slovicka.enmark <= 5 AND slovicka.enmark >= 1" + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
            limitClause = " ORDER BY RANDOM() LIMIT " + String.valueOf(pocet);
            cursor = this.database.rawQuery(sql + whereClause + limitClause, lessonArgs);
            if (cursor.moveToFirst()) {
                count = 0;
                do {
                    WordRecord record =  new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    aktualizovanaSlovicka.add(record);
                    count++;
                } while (cursor.moveToNext() && count < pocet);
            }
            cursor.close();

            whereClause = " WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + String.valueOf(currentTime) + " AND slovicka.enmark <= 9 AND slovicka.enmark  >= 6" + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
            limitClause = " ORDER BY RANDOM() LIMIT " + String.valueOf(pocet);
            cursor = this.database.rawQuery(sql + whereClause + limitClause, lessonArgs);
            if (cursor.moveToFirst()) {
                count = 0;
                do {
                    WordRecord record =  new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    aktualizovanaSlovicka.add(record);
                    count++;
                } while (cursor.moveToNext() && count < pocet);
            }
            cursor.close();
            // Marks are split into 0 or less, 1 to 5, 6 to 9 and exactly 10, so a due learned word
            // with a mark above 10 falls in none of these groups.
            whereClause = " WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + String.valueOf(currentTime) + " AND slovicka.enmark = 10" + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
            limitClause = " ORDER BY RANDOM() LIMIT " + String.valueOf(pocet);
            cursor = this.database.rawQuery(sql + whereClause + limitClause, lessonArgs);
            if (cursor.moveToFirst()) {
                count = 0;
                do {
                    WordRecord record =  new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    aktualizovanaSlovicka.add(record);
                    count++;
                } while (cursor.moveToNext() && count < pocet);
            }
            cursor.close();
            // Words not yet due, the smallest enlastzk (tested longest ago) first, only fill what
            // the due groups left short of pocet. No mark filter applies here.
            whereClause = " WHERE slovicka.aktiv = 2 AND slovicka.ennextzk > " + String.valueOf(currentTime) + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
            orderClause = " ORDER BY slovicka.enlastzk";
            limitClause = " LIMIT " + String.valueOf(Math.max(pocet - aktualizovanaSlovicka.size(), 0));
            cursor = this.database.rawQuery(sql + whereClause + orderClause + limitClause, lessonArgs);
            if (cursor.moveToFirst()) {
                count = 0;
                do {
                    WordRecord record =  new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    aktualizovanaSlovicka.add(record);
                    count++;
                } while (cursor.moveToNext() && count < pocet);
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            System.out.println("Exception ERROR Voc - getEnZkOldFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOldFromUnit: " + e.getMessage());
        }
        // Each pass removes a uniformly chosen index, so whether a word survives does not depend
        // on its group, and the survivors keep their collected order. This runs after the catch,
        // so a list cut short by an exception is trimmed too.
        while (aktualizovanaSlovicka.size() > pocet) {
            Random rand = new Random();
            int index = rand.nextInt(aktualizovanaSlovicka.size());
            aktualizovanaSlovicka.remove(index);
        }
        return aktualizovanaSlovicka;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Words tested longest ago first: older than a day, then between an hour and a day, then within the last hour.
    public List<WordRecord> getRandomCzechWords(int pocet, WordSummary lFilter, int minActive) {
        List<WordRecord> aktualizovanaSlovicka = new ArrayList();
        // Offsets are in milliseconds: 1000*60*60 = 3,600,000 and 1000*60*60*24 = 86,400,000. Both
        // fit in int before being subtracted from the current time.
        String hourAgo = String.valueOf(AppUtils.now() - 1000*60*60);
        String dayAgo = String.valueOf(AppUtils.now() - 1000*60*60*24);

        try {
            if (this.database == null  ||  !this.database.isOpen())
                this.database = getWritableDatabase();

            String[] lessonArgs = new String[]{String.valueOf(lFilter.getFolder()), String.valueOf(lFilter.getName())};
            String sql = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka";
            // minActive is a lower bound on aktiv, so 1 takes aktiv 1 and 2 words while 2 takes
            // only aktiv 2. The three czlastzk bands (before dayAgo, dayAgo up to hourAgo, hourAgo
            // on) do not overlap, so no band repeats a word. A NULL czlastzk matches none of them.
            String whereClause = " WHERE slovicka.aktiv >= " + minActive + " AND slovicka.czlastzk < " + dayAgo + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
            String orderClause = " ORDER BY RANDOM()";
            String limitClause = " LIMIT " + String.valueOf(pocet);
            Cursor cursor = this.database.rawQuery(sql + whereClause + orderClause + limitClause, lessonArgs);
            if (cursor.moveToFirst()) {
                do {
                    WordRecord record =  new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    aktualizovanaSlovicka.add(record);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // Later bands only top up, with LIMIT remainingPocet, so the list never grows past
            // pocet and needs no trim.
            if (aktualizovanaSlovicka.size() < pocet) {
                int remainingPocet = pocet - aktualizovanaSlovicka.size();
                whereClause = " WHERE slovicka.aktiv >= " + minActive + " AND slovicka.czlastzk >= " + dayAgo + " AND slovicka.czlastzk < " + hourAgo + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
                orderClause = " ORDER BY RANDOM()";
                limitClause = " LIMIT " + String.valueOf(remainingPocet);
                cursor = this.database.rawQuery(sql + whereClause + orderClause + limitClause, lessonArgs);
                if (cursor.moveToFirst()) {
                    do {
                        WordRecord record =  new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        aktualizovanaSlovicka.add(record);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            if (aktualizovanaSlovicka.size() < pocet) {
                int remainingPocet = pocet - aktualizovanaSlovicka.size();
                whereClause = " WHERE slovicka.aktiv >= " + minActive + " AND slovicka.czlastzk >= " + hourAgo + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
                orderClause = " ORDER BY RANDOM()";
                limitClause = " LIMIT " + String.valueOf(remainingPocet);
                cursor = this.database.rawQuery(sql + whereClause + orderClause + limitClause, lessonArgs);
                if (cursor.moveToFirst()) {
                    do {
                        WordRecord record =  new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        aktualizovanaSlovicka.add(record);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getRandomCzFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getRandomCzFromUnit: " + e.getMessage());
        }

        return aktualizovanaSlovicka;

    }


    // ----------------------------------------------------------------------------------------------------------------
// ============ LEKCE ============

public boolean linkWordsToLesson(List<WordRecord> slovicka, WordSummary lFilter) {
    boolean result = false;
    ArrayList<DbRecord> slovickaZapsana = new ArrayList();

    try {
        if (this.database == null  ||  !this.database.isOpen())
            this.database = getWritableDatabase();

        for (int i = 0; i < slovicka.size(); i++) {
            // Both the English and the Czech text must match exactly. A word absent from slovicka
            // is skipped without error. When several rows match, only the one with the lowest
            // poradi is linked.
            Cursor cursor = this.database.rawQuery("SELECT id FROM slovicka WHERE anglicky = ? AND cesky = ? ORDER BY poradi", new String[]{String.valueOf(slovicka.get(i).getWord()), String.valueOf(slovicka.get(i).getMeaning())});
            if (cursor.moveToFirst()) {
                int idSlovicka = Integer.parseInt(cursor.getString(0));
                if (idSlovicka > -1  ) {
                    // The -1 id is never written; the row id comes from the insert.
                    DbRecord dbrec = new DbRecord(-1, lFilter.getFolder(), lFilter.getName(), idSlovicka, lFilter.getType());
                    // The word is linked to the lesson only once.
                    Cursor linkCursor = this.database.rawQuery("SELECT * FROM lessons WHERE folder = ? AND nazev = ? AND idslovicka = " + dbrec.getWordId(), new String[]{String.valueOf(dbrec.getFolder()), String.valueOf(dbrec.getName())});
                    // This check matches nazev exactly rather than with LIKE and leaves out typ,
                    // so the same word in the same lesson under another typ is not inserted again.
                    if (!linkCursor.moveToFirst()) {
                        ContentValues values = new ContentValues();
                        values.put("idslovicka", dbrec.getWordId());
                        values.put("folder", dbrec.getFolder());
                        values.put("nazev", dbrec.getName());
                        values.put("typ", dbrec.getType());
                        this.database.insert("lessons", null, values);
                        values.clear();
                    }
                    linkCursor.close();
                }
            }
            cursor.close();
        }
        // true means no exception was thrown. An empty list gives true. Rows inserted before an
        // exception stay, because the loop runs outside a transaction.
        result = true;
    } catch (Exception e) {
        System.out.println("Exception ERROR Voc createSlovickaInLesson: " + e.getMessage());
        System.out.println("Exception ERROR Voc createSlovickaInLesson: " + e.getMessage());
    }

    return result;
}

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The column order here is relied on by every reader: SELECT * puts slovicka columns
        // first, and the parsers read indexes 0 to 15 (id through aktiv). Inserting a column
        // before aktiv would shift every index.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_ANGLICKY + " TEXT," +
                KEY_VYSLOVNOSTUK + " TEXT," +
                KEY_VYSLOVNOSTUS + " TEXT," +
                KEY_CESKY + " TEXT," +
                KEY_DRUH + " TEXT," +
                KEY_LEVEL + " TEXT," +
                KEY_POPIS + " TEXT," +
                KEY_PORADI + " INTEGER," +
                KEY_EnZkMark + " INTEGER," +
                KEY_EnZkNext + " LONG," +
                KEY_EnZkLast + " LONG," +
                KEY_CzZkMark + " INTEGER," +
                KEY_CzZkNext + " LONG," +
                KEY_CzZkLast + " LONG," +
                KEY_ACTIVE + " INTEGER," +
                KEY_FINDA + " TEXT," +
                KEY_FINDC + " TEXT" +
                ")";
        database.execSQL(CREATE_TABLE);

        // typ defaults to 1 when an insert leaves it out.
        String CREATE_TABLE_LESSON = "CREATE TABLE IF NOT EXISTS " + TABLE_LESSON + " (" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
                KEY_FOLDER + " TEXT,"+
                KEY_LESSON + " TEXT,"+
                KEY_IDSLOVICKA + " INTEGER, " +
                KEY_TYP + " INTEGER DEFAULT 1" +
                ")";
        database.execSQL(CREATE_TABLE_LESSON);
    }

    /**
     * Creates the lessons table on an existing database. IF NOT EXISTS makes this a no-op when the
     * table is already there. Errors are only printed, never rethrown.
     */
    public void createTableLesson(){
        System.out.println("createTableLesson start");
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // This DDL must stay identical to the lessons definition in onCreate, or tables
            // created by the two paths will differ.
            String CREATE_TABLE_LESSON = "CREATE TABLE IF NOT EXISTS " + TABLE_LESSON + " (" +
                    "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
                    KEY_FOLDER + " TEXT,"+
                    KEY_LESSON + " TEXT,"+
                    KEY_IDSLOVICKA + " INTEGER, " +
                    KEY_TYP + " INTEGER DEFAULT 1" +
                    ")";
            database.execSQL(CREATE_TABLE_LESSON);
        } catch (Exception e) {
            System.out.println("createTableLesson exception:" + e.getMessage());
        }
        System.out.println("createTableLesson finish");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only a target version of exactly 2 runs the migration; any other newVersion leaves the
        // schema unchanged.
        if (newVersion > oldVersion) {
            if (newVersion == 2) {
                try {
                    if (database == null || !database.isOpen()) {
                        database = getWritableDatabase();
                    }
                    // ALTER TABLE ADD appends at the end, so finda and findc land after aktiv, as
                    // in onCreate, and aktiv stays at index 15.
                    database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + KEY_FINDA + " TEXT");
                    database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + KEY_FINDC + " TEXT");

                } catch (Exception e) {
                    // A failed ALTER, for example a column that already exists, is logged and
                    // swallowed, so the upgrade still completes.
                    AppUtils.logError("DatabaseVocabulary onUpgrade exception: " + e.getMessage());
                    AppUtils.logError("DatabaseVocabulary onUpgrade exception: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Stores every field of the word plus normalized copies of the word and its meaning. The
     * values are mapped onto the columns exactly as the puts below list them.
     */
    public int insertWord(WordDetail word){
        int result=0;
        if(database==null||!database.isOpen()){ database = this.getWritableDatabase(); }

        ContentValues values = new ContentValues();
        values.put(KEY_ANGLICKY, word.getWord());
        values.put(KEY_VYSLOVNOSTUK, word.getPhonetic());
        values.put(KEY_VYSLOVNOSTUS, word.getPhoneticAlt());
        values.put(KEY_CESKY, (word.getMeaning()));
        values.put(KEY_DRUH, word.getWordType());
        values.put(KEY_LEVEL, word.getLevel());
        values.put(KEY_POPIS, word.getNote());
        values.put(KEY_PORADI, word.getOrder());
        values.put(KEY_EnZkMark, (word.getEnMark()));
        values.put(KEY_EnZkNext, word.getEnNextTest());
        values.put(KEY_EnZkLast, word.getEnLastTest());
        values.put(KEY_CzZkMark, (word.getCzMark()));
        values.put(KEY_CzZkNext, word.getCzNextTest());
        values.put(KEY_CzZkLast, word.getCzLastTest());
        values.put(KEY_ACTIVE, (word.getStatus()));
        // finda and findc are derived from the word and the meaning on each insert. Any code that
        // changes those two fields must refresh these columns too.
        values.put(KEY_FINDA, AppUtils.toSearchKey(word.getWord()));
        values.put(KEY_FINDC, AppUtils.toSearchKey(word.getMeaning()));

        // SQLiteDatabase.insert returns the new row id, or -1 on failure. The cast to int
        // truncates ids beyond the int range.
        result = (int)database.insert(TABLE_NAME, null, values);

        return result;
    }
    // Inserts the lesson link only when it is not stored yet; returns whether it was inserted.
    public boolean addLesson(DbRecord lesson){
        boolean added;
        if (!isWordInLesson(lesson)) {
            added = true;
            if(database==null||!database.isOpen()){ database = this.getWritableDatabase(); }

            ContentValues values = new ContentValues();
            values.put(KEY_IDSLOVICKA, lesson.getWordId());
            values.put(KEY_FOLDER, lesson.getFolder());
            values.put(KEY_LESSON, lesson.getName());
            values.put(KEY_TYP, lesson.getType());
            database.insert(TABLE_LESSON, null, values);
        } else {
            added = false;
        }
        return added;
    }
    /**
     * Picks up to `number` random words from one lesson. Words whose enlastzk is older than a day
     * are taken first, then those between a day and an hour old, then the most recent ones. Words
     * with aktiv below minActive are excluded.
     */
    public List<WordRecord> getRandomEngFromUnit(int number, WordSummary lesson, int minActive){
        List<WordRecord> slovicka = new ArrayList<WordRecord>();
        Cursor cursor;
        WordRecord word;
        // 60*60*1000 = 3,600,000 and 24*60*60*1000 = 86,400,000; both fit in an int before being
        // subtracted from the long time. With a current time of 100,000,000, the cut-offs are
        // 96,400,000 and 13,600,000.
        String hAgoS=String.valueOf(AppUtils.now()-60*60*1000);
        String dAgoS=String.valueOf(AppUtils.now()-24*60*60*1000);
        // The folder must match exactly, while the name is used as a LIKE pattern, so % and _ in
        // it act as wildcards.
        String[] lessonArgs = new String[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())};
        try{
            if(database==null||!database.isOpen()){ database = this.getWritableDatabase(); }

            // words last tested more than a day ago come first, then those tested between a day and an hour ago, then the rest
            cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                    " INNER JOIN "+TABLE_LESSON +
                    " ON "+TABLE_NAME+"."+"id"+" = "+TABLE_LESSON+"."+KEY_IDSLOVICKA+
                    " WHERE "+TABLE_NAME+"."+KEY_ACTIVE +" >= "+String.valueOf(minActive)+
                    " AND " + TABLE_NAME+"."+KEY_EnZkLast +" < "+dAgoS +
                    " AND " + TABLE_LESSON+"."+KEY_FOLDER + " = ?"+
                    " AND " + TABLE_LESSON+"."+KEY_LESSON + " LIKE ?" +
                    " AND " + TABLE_LESSON+"."+KEY_TYP + " = "+lesson.getType()+
                    " ORDER BY RANDOM() LIMIT "+String.valueOf(number), lessonArgs);

            if (cursor.moveToFirst()) {
                do {
                    // Indexes 0 to 15 are slovicka's columns in creation order. Any NULL in a
                    // parsed column throws, and the catch then returns only the words collected so
                    // far.
                    word = new WordRecord(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)));
                    slovicka.add(word);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // The three enlastzk ranges (< day cut-off, between the cut-offs, >= hour cut-off) do
            // not overlap, so a word row cannot be picked by two of the queries.
            if(slovicka.size()<number) {
                // The LIMIT asks only for the shortfall, so the list never grows past `number`.
                // For example, with number = 10 and 7 words already found, the limit is 3.
                cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                        " INNER JOIN "+TABLE_LESSON +
                        " ON "+TABLE_NAME+"."+"id"+" = "+TABLE_LESSON+"."+KEY_IDSLOVICKA+
                        " WHERE "+TABLE_NAME+"."+KEY_ACTIVE +" >= "+String.valueOf(minActive)+
                        " AND " + TABLE_NAME+"."+KEY_EnZkLast +" >= "+dAgoS +
                        " AND " + TABLE_NAME+"."+KEY_EnZkLast +" < "+hAgoS +
                        " AND " + TABLE_LESSON+"."+KEY_FOLDER + " = ?"+
                        " AND " + TABLE_LESSON+"."+KEY_LESSON + " LIKE ?" +
                        " AND " + TABLE_LESSON+"."+KEY_TYP + " = "+lesson.getType()+
                        " ORDER BY RANDOM() LIMIT "+String.valueOf(number-(slovicka.size())), lessonArgs);

                if (cursor.moveToFirst()) {
                    do {
                        word = new WordRecord(Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)),
                                Long.parseLong(cursor.getString(14)),
                                Integer.parseInt(cursor.getString(15)));
                        slovicka.add(word);
                    } while (cursor.moveToNext());
                }
                cursor.close();

                if(slovicka.size()<number) {
                    cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                            " INNER JOIN "+TABLE_LESSON +
                            " ON "+TABLE_NAME+"."+"id"+" = "+TABLE_LESSON+"."+KEY_IDSLOVICKA+
                            " WHERE "+TABLE_NAME+"."+KEY_ACTIVE +" >= "+String.valueOf(minActive)+
                            " AND " + TABLE_NAME+"."+KEY_EnZkLast +" >= "+hAgoS +
                            " AND " + TABLE_LESSON+"."+KEY_FOLDER + " = ?"+
                            " AND " + TABLE_LESSON+"."+KEY_LESSON + " LIKE ?" +
                            " AND " + TABLE_LESSON+"."+KEY_TYP + " = "+lesson.getType()+
                            " ORDER BY RANDOM() LIMIT "+String.valueOf(number-(slovicka.size())), lessonArgs);

                    if (cursor.moveToFirst()) {
                        do {
                            word = new WordRecord(Integer.parseInt(cursor.getString(0)),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(4),
                                    cursor.getString(5),
                                    cursor.getString(6),
                                    cursor.getString(7),
                                    Integer.parseInt(cursor.getString(8)),
                                    Integer.parseInt(cursor.getString(9)),
                                    Long.parseLong(cursor.getString(10)),
                                    Long.parseLong(cursor.getString(11)),
                                    Integer.parseInt(cursor.getString(12)),
                                    Long.parseLong(cursor.getString(13)),
                                    Long.parseLong(cursor.getString(14)),
                                    Integer.parseInt(cursor.getString(15)));
                            slovicka.add(word);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        }catch (Exception e){
            System.out.println("Exception ERROR Voc - getRandomEngFromUnit: "+e.getMessage());
            System.out.println("Exception ERROR Voc - getRandomEngFromUnit: "+e.getMessage());
        }

        return slovicka;
    }
    /**
     * Picks up to `number` random words from one lesson with no time ordering. The loop condition
     * stops at `number` words.
     */
    public List<WordRecord> getRandomFromUnit(int number, WordSummary lesson, int minActive){
        List<WordRecord> slovicka = new ArrayList<WordRecord>();
        Cursor cursor;
        WordRecord word;
        try{
            if(database==null||!database.isOpen()){ database = this.getWritableDatabase(); }

            cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                    " INNER JOIN "+TABLE_LESSON +
                    " ON "+TABLE_NAME+"."+"id"+" = "+TABLE_LESSON+"."+KEY_IDSLOVICKA+
                    " WHERE "+TABLE_NAME+"."+KEY_ACTIVE +" >= "+String.valueOf(minActive)+
                    " AND " + TABLE_LESSON+"."+KEY_FOLDER + " = ?"+
                    " AND " + TABLE_LESSON+"."+KEY_LESSON + " LIKE ?" +
                    " AND " + TABLE_LESSON+"."+KEY_TYP + " = "+lesson.getType()+
                    " ORDER BY RANDOM() LIMIT "+String.valueOf(number),
                    new String[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())});

            if (cursor.moveToFirst()) {
                do {
                    word = new WordRecord(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)));
                    slovicka.add(word);
                } while (cursor.moveToNext() && slovicka.size()<number);
            }
            cursor.close();
        }catch (Exception e){
            System.out.println("Exception ERROR Voc - getRandomFromUnit: "+e.getMessage());
            System.out.println("Exception ERROR Voc - getRandomFromUnit: "+e.getMessage());
        }
        // drop random surplus words
        while(slovicka.size()>number){
            slovicka.remove(new Random().nextInt(slovicka.size()));
        }

        return slovicka;
    }

    /**
     * Returns up to maxcount words for one direction (English or Czech). Words whose next-test
     * time has passed come first. aktiv must equal minActive, and the mark must lie in the
     * inclusive range minMark to maxMark.
     */
    public List<WordRecord> getSlovickaByKnow(int maxcount, int minActive, String adNonThisLesson, int minMark, int maxMark, boolean english) {
        if (database == null || !database.isOpen()) {
            database = this.getWritableDatabase();
        }
        List<WordRecord> slovicka = new ArrayList<WordRecord>();
        Cursor cursor = null;
        WordRecord word;

        // A single timestamp is used for both queries, so "due" (<=) and "not due" (>) split the
        // words without a gap or an overlap.
        long czsinceepoch=AppUtils.now();
        try {

            // words due for testing first, the rest fills up the count
            if (english) {
                // adNonThisLesson is pasted into the SQL as is. It must be empty or a complete
                // condition beginning with a space and AND; null would turn into the text "null"
                // and break the query.
                cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
                        + KEY_EnZkNext + " <= " + czsinceepoch + " AND "
                        + KEY_ACTIVE + " = " + minActive + " AND "
                        + KEY_EnZkMark + " >= " + String.valueOf(minMark) + " AND "
                        + KEY_EnZkMark + " <= " + String.valueOf(maxMark) +
                        adNonThisLesson +
                        " ORDER BY RANDOM() LIMIT " + String.valueOf(maxcount), null);
            } else {
                cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
                        + KEY_CzZkNext + " <= " + czsinceepoch + " AND "
                        + KEY_ACTIVE + " = " + minActive + " AND "
                        + KEY_CzZkMark + " >= " + String.valueOf(minMark) + " AND "
                        + KEY_CzZkMark + " <= " + String.valueOf(maxMark) +
                        adNonThisLesson +
                        " ORDER BY RANDOM() LIMIT " + String.valueOf(maxcount), null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    word = new WordRecord(Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)));
                    slovicka.add(word);
                } while (cursor.moveToNext() && slovicka.size() < maxcount);
            }
            // The second query runs only on a shortfall. Its loop stops once the total reaches
            // maxcount, even though its LIMIT is the full maxcount.
            if (slovicka.size() < maxcount) {
                // The first cursor must be closed here because the variable is about to be
                // reassigned. The close after this block then handles whichever cursor is current.
                if (cursor != null)
                    cursor.close();
                if (english) {
                    cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
                            + KEY_EnZkNext + " > " + czsinceepoch + " AND "
                            + KEY_ACTIVE + " = " + minActive + " AND "
                            + KEY_EnZkMark + " >= " + String.valueOf(minMark) + " AND "
                            + KEY_EnZkMark + " <= " + String.valueOf(maxMark) +
                            adNonThisLesson +
                            " ORDER BY RANDOM() LIMIT " + String.valueOf(maxcount), null);
                } else {
                    cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
                            + KEY_CzZkNext + " > " + czsinceepoch + " AND "
                            + KEY_ACTIVE + " = " + minActive + " AND "
                            + KEY_CzZkMark + " >= " + String.valueOf(minMark) + " AND "
                            + KEY_CzZkMark + " <= " + String.valueOf(maxMark) +
                            adNonThisLesson +
                            " ORDER BY RANDOM() LIMIT " + String.valueOf(maxcount), null);
                }
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        word = new WordRecord(Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)),
                                Long.parseLong(cursor.getString(14)),
                                Integer.parseInt(cursor.getString(15)));
                        slovicka.add(word);
                    } while (cursor.moveToNext() && slovicka.size() < maxcount);
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getSlovickaByKnow: " + e.getMessage());
            System.out.println("Exception ERROR getSlovickaByKnow: " + e.getMessage());
        }

        return slovicka;
    }
    /**
     * Returns up to `number` words without a lesson filter. Words with aktiv = 2 come first,
     * oldest enlastzk first; the list is then topped up with aktiv = 1 words sorted by level, then
     * poradi.
     */
    public List<WordRecord> getEnZkOnlyOld(int number, String adNonThisLesson){

        List<WordRecord> slovicka = new ArrayList<WordRecord>();
        WordRecord word;
        Cursor cursor=null;
        int i=0;

        try{
            if(database==null||!database.isOpen()){ database = this.getWritableDatabase(); }

            // adNonThisLesson follows the same rule as in getSlovickaByKnow: empty, or a condition
            // starting with " AND".
            cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                    " WHERE "+KEY_ACTIVE +" = 2"+adNonThisLesson+" ORDER BY "+ KEY_EnZkLast +" LIMIT "+String.valueOf(number), null);

            if (cursor.moveToFirst()) {
                do {
                    word=new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5),
                            cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    slovicka.add(word);
                    i++;
                } while (cursor.moveToNext() && i<number);
            }
            cursor.close();

            if(slovicka.size()<number) {
                // level is a TEXT column, so the sort is by string comparison: "10" comes before
                // "2".
                cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                        " WHERE "+KEY_ACTIVE +" = 1"+adNonThisLesson+" ORDER BY " + KEY_LEVEL + ", " + KEY_PORADI +" LIMIT "+String.valueOf(number-slovicka.size()), null);

                if (cursor.moveToFirst()) {
                    // The LIMIT is the shortfall, so the total stays at or below `number`. With
                    // number = 10 and 4 words from the first query, at most 6 are added.
                    i = 0;
                    do {

                        word=new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5),
                                cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        slovicka.add(word);
                        i++;
                    } while (cursor.moveToNext() && i<number);
                }
                cursor.close();
            }

        }catch (Exception e){
            System.out.println("Exception ERROR Voc - getEnZkOnlyOld: "+e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOnlyOld: "+e.getMessage());
        }
        // drop random surplus words
        while(slovicka.size()>number){
            slovicka.remove(new Random().nextInt(slovicka.size()));
        }

        return slovicka;
    }
    /**
     * Same selection as getEnZkOnlyOld, restricted to one lesson. The folder is matched exactly
     * and the name is a LIKE pattern.
     */
    public List<WordRecord> getEnZkOnlyOldFromUnit(int number, WordSummary lesson){

        List<WordRecord> slovicka = new ArrayList<WordRecord>();
        WordRecord word;
        Cursor cursor=null;
        int i=0;
        String[] lessonArgs = new String[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())};

        try{
            if(database==null||!database.isOpen()){ database = this.getWritableDatabase(); }

            cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                    " INNER JOIN "+TABLE_LESSON +
                    " ON "+TABLE_NAME+"."+"id"+" = "+TABLE_LESSON+"."+KEY_IDSLOVICKA+
                    " WHERE "+TABLE_NAME+"."+KEY_ACTIVE +" = 2"+
                    " AND " + TABLE_LESSON+"."+KEY_FOLDER + " = ?"+
                    " AND " + TABLE_LESSON+"."+KEY_LESSON + " LIKE ?" +
                    " AND " + TABLE_LESSON+"."+KEY_TYP + " = "+lesson.getType()+
                    " ORDER BY " + TABLE_NAME+"."+ KEY_EnZkLast +" LIMIT "+String.valueOf(number), lessonArgs);

            if (cursor.moveToFirst()) {
                do {
                    word=new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5),
                            cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    slovicka.add(word);
                    i++;
                } while (cursor.moveToNext() && i<number);
            }
            cursor.close();

            if(slovicka.size()<number) {
                // The top-up is limited to the shortfall, so the total stays at or below `number`.
                // With number = 10 and 6 words already found, at most 4 are added.
                int remaining = number-(slovicka.size());
                cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                        " INNER JOIN "+TABLE_LESSON +
                        " ON "+TABLE_NAME+"."+"id"+" = "+TABLE_LESSON+"."+KEY_IDSLOVICKA+
                        " WHERE "+TABLE_NAME+"."+KEY_ACTIVE +" = 1"+
                        " AND " + TABLE_LESSON+"."+KEY_FOLDER + " = ?"+
                        " AND " + TABLE_LESSON+"."+KEY_LESSON + " LIKE ?" +
                        " AND " + TABLE_LESSON+"."+KEY_TYP + " = "+lesson.getType()+
                        " ORDER BY " + TABLE_NAME+"."+KEY_LEVEL + ", " + TABLE_NAME+"."+KEY_PORADI +" LIMIT "+String.valueOf(remaining), lessonArgs);

                if (cursor.moveToFirst()) {
                    i = 0;
                    do {

                        word=new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5),
                                cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        slovicka.add(word);
                        i++;
                    } while (cursor.moveToNext() && i<remaining);
                }
                cursor.close();
            }

        }catch (Exception e){
            System.out.println("Exception ERROR Voc - getEnZkOnlyOldFromUnit: "+e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOnlyOldFromUnit: "+e.getMessage());
        }
        // drop random surplus words
        while(slovicka.size()>number){
            slovicka.remove(new Random().nextInt(slovicka.size()));
        }

        return slovicka;
    }
}
