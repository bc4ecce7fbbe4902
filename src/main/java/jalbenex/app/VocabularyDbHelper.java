package jalbenex.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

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

    /**
     * Builds a review list of up to limit aktiv = 2 words in buckets: due with czmark <= 0, due
     * with czmark 1 to 5, aktiv = 1 fill, due with czmark 6 to 9, due with czmark 10, then not yet
     * due. languageFilterSql is pasted straight after aktiv = 2, so it must carry its own leading
     * space and connective, as in " AND ...". limit must not be negative: the trim loop at the end
     * only stops once the size is at most limit. With limit 0 every query returns nothing and the
     * result is empty.
     */
    public List<VocabModels.WordRecord> getDueWords(int limit, String languageFilterSql) {

        // Read once so every bucket uses the same cutoff. The due buckets use <= and the last fill
        // uses >, so each aktiv = 2 row falls on exactly one side of it.
        long currentMillis = AppUtils.getCurrentTime();
        List<VocabModels.WordRecord> items = new ArrayList<VocabModels.WordRecord>();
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
                    items.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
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
                    items.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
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
                        items.add(new VocabModels.WordRecord(Integer.parseInt(systemCursor.getString(0)), systemCursor.getString(1),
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
                    items.add(new VocabModels.WordRecord(Integer.parseInt(lowerCursor.getString(0)), lowerCursor.getString(1),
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
                        items.add(new VocabModels.WordRecord(Integer.parseInt(loveCursor.getString(0)), loveCursor.getString(1),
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
                            items.add(new VocabModels.WordRecord(Integer.parseInt(endCursor.getString(0)), endCursor.getString(1),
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
    public List<VocabModels.WordDetail> getUnknownWords(int limit) {
        final List<VocabModels.WordDetail> unknownWords = new ArrayList<VocabModels.WordDetail>();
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
                    unknownWords.add(new VocabModels.WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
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
    public List<VocabModels.WordRecord> getDueWordsFromLesson(int limit, VocabModels.LessonFilter lessonFilter) {

        long currentMillis = AppUtils.getCurrentTime();
        List<VocabModels.WordRecord> items = new ArrayList<VocabModels.WordRecord>();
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
                    items.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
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
                    items.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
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
                        items.add(new VocabModels.WordRecord(Integer.parseInt(systemCursor.getString(0)), systemCursor.getString(1),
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
                    items.add(new VocabModels.WordRecord(Integer.parseInt(lowerCursor.getString(0)), lowerCursor.getString(1),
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
                        items.add(new VocabModels.WordRecord(Integer.parseInt(loveCursor.getString(0)), loveCursor.getString(1),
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
                            items.add(new VocabModels.WordRecord(Integer.parseInt(endCursor.getString(0)), endCursor.getString(1),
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
    public List<VocabModels.WordDetail> getKnownWords(int limit) {
        final List<VocabModels.WordDetail> knownWords = new ArrayList<VocabModels.WordDetail>();
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE (czmark >= 6 OR czmark >= 6) AND aktiv = 2 " +
                            " ORDER BY RANDOM() LIMIT " + String.valueOf(limit),
                    null);
            if (cursor.moveToFirst()) {
                do {
                    knownWords.add(new VocabModels.WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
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
    public boolean setLessonType(VocabModels.LessonFilter lessonFilter, int newType){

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

}
