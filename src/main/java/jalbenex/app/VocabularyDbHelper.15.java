package jalbenex.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Database helper for the vocabulary app: reading, selecting and deleting words
 * and lessons from the SQLite tables.
 */
class VocabularyDbHelper extends SQLiteOpenHelper {

    /**
     * Each method opens this lazily with getWritableDatabase when it is null or closed, then keeps
     * it for later calls.
     */
    SQLiteDatabase database;

    /**
     * Returns at most n words of the given lesson selection for practice.
     *
     * @param n               The number of words to return
     * @param lessonSelection The unit/lesson selection to return words for.
     * @return The words for the given lesson selection
     */
    public List<VocabModels.WordRecord> getWordsForLesson(int n,
                                                          VocabModels.LessonFilter lessonSelection) {
        // The time is read once, so every "due" (ennextzk <= time) and "not yet due" (ennextzk >
        // time) query below uses the same cutoff and no word can fall between them.
        long currentTime = TimeUtils.now();
        List<VocabModels.WordRecord> result = new ArrayList<VocabModels.WordRecord>();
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
                    VocabModels.WordRecord wordRecord = new VocabModels.WordRecord(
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
                        VocabModels.WordRecord wordRecord = new VocabModels.WordRecord(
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
                    VocabModels.WordRecord wordRecord = new VocabModels.WordRecord(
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
                        VocabModels.WordRecord wordRecord = new VocabModels.WordRecord(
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
                        VocabModels.WordRecord wordRecord = new VocabModels.WordRecord(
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
                    VocabModels.WordRecord wordRecord =
                            new VocabModels.WordRecord(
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
        TimeUtils.now();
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

            foundData = cursor.moveToFirst();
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
    public void deleteWordFromLesson(int id_slovicka, VocabModels.LessonFilter lessonSelection) {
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
            foundData = cursor.moveToFirst();
            cursor.close();

        } catch (Exception e) {
            e.getMessage();
        }
        return foundData;
    }

    /**
     * Returns every word ordered by poradi, with the activity status reduced to 0 or 1.
     */
    public ArrayList<VocabModels.RecordEntry> getAllWords() {
        ArrayList<VocabModels.RecordEntry> seznamSlov = new ArrayList<VocabModels.RecordEntry>();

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
                    VocabModels.RecordEntry slovicko = new VocabModels.RecordEntry(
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
    public boolean deleteLesson2(VocabModels.LessonFilter lesson) {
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
    public List<VocabModels.WordDetail> getWordsWithStatus(int stav, String sqlExtra) {
        List<VocabModels.WordDetail> wrongWords = new ArrayList<VocabModels.WordDetail>();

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
                    VocabModels.WordDetail slovicko = new VocabModels.WordDetail(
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
    public ArrayList<VocabModels.RecordEntry> getInactiveWords() {
        ArrayList<VocabModels.RecordEntry> seznamSlov = new ArrayList<VocabModels.RecordEntry>();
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

                    VocabModels.RecordEntry slovicko = new VocabModels.RecordEntry(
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
    public boolean deleteLessonAndOrphanWords(VocabModels.LessonFilter lesson) {
        boolean found_data = true;
        List<VocabModels.WordRecord> slovickaZkontrolovat = new ArrayList<VocabModels.WordRecord>();
        try {
            if (!(database != null && database.isOpen())) {
                database = getWritableDatabase();
            }

            // The words are collected before the links are deleted, because afterwards the join
            // can no longer find them. The name is matched with =, not LIKE.
            String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka"
                    + " WHERE lessons.folder = ?"
                    + " AND lessons.nazev = ?"
                    + " AND lessons.typ = "
                    + lesson.getType();

            Cursor cursor = database.rawQuery(selectQuery,
                    new String[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())});

            if (cursor.moveToFirst()) {
                do {
                    VocabModels.WordRecord slovicko = new VocabModels.WordRecord(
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

}
