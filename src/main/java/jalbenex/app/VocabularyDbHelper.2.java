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
 * Reads and updates the slovicka word table and the lessons table, which groups words into named
 * lessons inside folders. A single SQLiteDatabase handle is kept in a field, and each method
 * reopens it when needed.
 */
class VocabularyDbHelper extends SQLiteOpenHelper {

    /**
     * Opened lazily. Every public method reopens it when it is null or closed, so callers may
     * close it between calls.
     */
    SQLiteDatabase database;

    /**
     * Builds a test set of exactly numberOfWords words, or fewer if the table does not hold
     * enough. The caller's where text goes verbatim after "aktiv = 2" and before ORDER BY, so it
     * must be empty or start with a space and a connective such as " AND ...". With numberOfWords
     * of 0 every LIMIT is 0 and an empty list is returned.
     */
    public List<WordRecord> getDueWords2(int numberOfWords, String where) {
        // Read once so that every stage uses the same cutoff. A word that becomes due during the
        // call cannot be picked by both the due stages and the not-yet-due stage.
        long now = TimeUtil.now();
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
    public boolean setLessonType2(LessonFilter lF, int type) {
        boolean result = false;
        try {
            if ((database == null) || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            database.execSQL("UPDATE lessons SET typ = " + (type) + " " + "WHERE folder = ? AND typ = " + lF.getType(),
                    new Object[]{String.valueOf(lF.getFolder())});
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
    public List<WordRecord> getDueWordsFromUnit(int numberOfWords, LessonFilter lF) {
        // A single cutoff is shared by all stages, as in getDueWords2.
        long now = TimeUtil.now();
        List<WordRecord> words = new ArrayList<>();
        try {
            if ((database == null) || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            // folder and lesson name are bound as query arguments
            String[] lessonArgs = new String[]{String.valueOf(lF.getFolder()), String.valueOf(lF.getName())};

            /* Due words of the given lesson (folder, name, type)
             * with czmark <= 0 in active state 2,
             * ordered by the level predefined in the database and then by poradi.
             */
            Cursor cursor = this.database.rawQuery(
                    "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka"
                            + " WHERE slovicka.cznextzk <= " + now
                            + " AND slovicka.czmark <= 0 AND slovicka.aktiv = 2 AND lessons.folder = ?"
                            + " AND lessons.nazev LIKE ?"
                            + " AND lessons.typ = " + lF.getType()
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
                            + " AND lessons.typ = " + lF.getType()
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
                            "AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lF.getType() + " " +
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
                            "AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lF.getType() + " " +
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
                                "AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lF.getType() + " " +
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
                                    "AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lF.getType() + " " +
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
}
