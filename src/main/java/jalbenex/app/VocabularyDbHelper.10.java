package jalbenex.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Word queries over the slovicka table, joined with lessons when one lesson is selected. Every
 * method opens the shared connection lazily, catches its own exceptions and returns a default
 * value instead of throwing, except existsInLesson.
 */
class VocabularyDbHelper extends SQLiteOpenHelper {
    /**
     * Opened on first use and reopened whenever it has been closed, so callers never open it
     * themselves.
     */
    SQLiteDatabase database;

    // Due English tests of one lesson: new words first, then by mark, topped up with inactive and not yet due words.
    public List<VocabModels.WordRecord> getDueWordsFromUnit2(int count, VocabModels.LessonFilter lessonFilter) {
        long todayKey = AppUtils.getTodayKey();
        List<VocabModels.WordRecord> words = new ArrayList<>();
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
                    words.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    addedCount++;
                } while (cursor.moveToNext() && addedCount < count);
            }
            cursor.close();
            Cursor cursor2 = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + todayKey + " AND slovicka.enmark <= 5 AND slovicka.enmark >= 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY RANDOM()" +
                    " LIMIT " + String.valueOf(count), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            if (cursor2.moveToFirst()) {
                int addedCount = 0;
                do {
                    words.add(new VocabModels.WordRecord(Integer.parseInt(cursor2.getString(0)), cursor2.getString(1), cursor2.getString(2), cursor2.getString(3), cursor2.getString(4), cursor2.getString(5), cursor2.getString(6), cursor2.getString(7), Integer.parseInt(cursor2.getString(8)), Integer.parseInt(cursor2.getString(9)), Long.parseLong(cursor2.getString(10)), Long.parseLong(cursor2.getString(11)), Integer.parseInt(cursor2.getString(12)), Long.parseLong(cursor2.getString(13)), Long.parseLong(cursor2.getString(14)), Integer.parseInt(cursor2.getString(15))));
                    addedCount++;
                } while (cursor2.moveToNext() && addedCount < count);
            }
            cursor2.close();
            // The bound is count + 1, so inactive words are taken even when exactly count due
            // words exist. With count 10 and 10 words collected, one inactive word is added.
            if (words.size() < count + 1) {
                // With count 10 and 7 words so far, this is 10 + 1 - 7 = 4.
                int remaining = count + 1 - words.size();
                // SQL may return up to count rows, but the loop below keeps only remaining of
                // them.
                Cursor cursor3 = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY slovicka.level, slovicka.poradi" +
                        " LIMIT " + String.valueOf(count), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
                if (cursor3.moveToFirst()) {
                    int addedCount = 0;
                    do {
                        words.add(new VocabModels.WordRecord(Integer.parseInt(cursor3.getString(0)), cursor3.getString(1), cursor3.getString(2), cursor3.getString(3), cursor3.getString(4), cursor3.getString(5), cursor3.getString(6), cursor3.getString(7), Integer.parseInt(cursor3.getString(8)), Integer.parseInt(cursor3.getString(9)), Long.parseLong(cursor3.getString(10)), Long.parseLong(cursor3.getString(11)), Integer.parseInt(cursor3.getString(12)), Long.parseLong(cursor3.getString(13)), Long.parseLong(cursor3.getString(14)), Integer.parseInt(cursor3.getString(15))));
                        addedCount++;
                    } while (cursor3.moveToNext() && addedCount < remaining);
                }
                cursor3.close();
            }
            // Marks 6 to 9 are always queried, whatever the list already holds. Any surplus is cut
            // by the random trim at the end.
            Cursor cursor4 = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + todayKey + " AND slovicka.enmark <= 9 AND slovicka.enmark  >= 6 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY RANDOM()" +
                    " LIMIT " + String.valueOf(count), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            if (cursor4.moveToFirst()) {
                int addedCount = 0;
                do {
                    words.add(new VocabModels.WordRecord(Integer.parseInt(cursor4.getString(0)), cursor4.getString(1), cursor4.getString(2), cursor4.getString(3), cursor4.getString(4), cursor4.getString(5), cursor4.getString(6), cursor4.getString(7), Integer.parseInt(cursor4.getString(8)), Integer.parseInt(cursor4.getString(9)), Long.parseLong(cursor4.getString(10)), Long.parseLong(cursor4.getString(11)), Integer.parseInt(cursor4.getString(12)), Long.parseLong(cursor4.getString(13)), Long.parseLong(cursor4.getString(14)), Integer.parseInt(cursor4.getString(15))));
                    addedCount++;
                } while (cursor4.moveToNext() && addedCount < count);
            }
            cursor4.close();
            // Mark 10 words are used only to fill a shortfall. After that, words that are not yet
            // due are used.
            if (words.size() < count) {
                int remaining = count - words.size();
                Cursor cursor5 = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + todayKey + " AND slovicka.enmark = 10 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY RANDOM()" +
                        " LIMIT " + String.valueOf(remaining), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
                if (cursor5.moveToFirst()) {
                    int addedCount = 0;
                    do {
                        words.add(new VocabModels.WordRecord(Integer.parseInt(cursor5.getString(0)), cursor5.getString(1), cursor5.getString(2), cursor5.getString(3), cursor5.getString(4), cursor5.getString(5), cursor5.getString(6), cursor5.getString(7), Integer.parseInt(cursor5.getString(8)), Integer.parseInt(cursor5.getString(9)), Long.parseLong(cursor5.getString(10)), Long.parseLong(cursor5.getString(11)), Integer.parseInt(cursor5.getString(12)), Long.parseLong(cursor5.getString(13)), Long.parseLong(cursor5.getString(14)), Integer.parseInt(cursor5.getString(15))));
                        addedCount++;
                    } while (cursor5.moveToNext() && addedCount < remaining);
                }
                cursor5.close();
                if (words.size() < count) {
                    int remaining2 = count - words.size();
                    // The fallback uses words that are not yet due, oldest enlastzk first.
                    Cursor cursor6 = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.ennextzk > " + todayKey + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY slovicka.enlastzk" +
                            " LIMIT " + String.valueOf(remaining2), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
                    if (cursor6.moveToFirst()) {
                        int addedCount = 0;
                        do {
                            words.add(new VocabModels.WordRecord(Integer.parseInt(cursor6.getString(0)), cursor6.getString(1), cursor6.getString(2), cursor6.getString(3), cursor6.getString(4), cursor6.getString(5), cursor6.getString(6), cursor6.getString(7), Integer.parseInt(cursor6.getString(8)), Integer.parseInt(cursor6.getString(9)), Long.parseLong(cursor6.getString(10)), Long.parseLong(cursor6.getString(11)), Integer.parseInt(cursor6.getString(12)), Long.parseLong(cursor6.getString(13)), Long.parseLong(cursor6.getString(14)), Integer.parseInt(cursor6.getString(15))));
                            addedCount++;
                        } while (cursor6.moveToNext() && addedCount < remaining2);
                    }
                    cursor6.close();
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
    public int countCzReviewedInLesson(VocabModels.LessonFilter lessonFilter, long since) {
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
    public boolean existsInLesson(int wordId, VocabModels.LessonFilter lessonFilter) {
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
    public List<VocabModels.WordRecord> getNewEnWords(int count, String extraWhere) {
        long todayKey = AppUtils.getTodayKey();
        List<VocabModels.WordRecord> words = new ArrayList<>();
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
                    words.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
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
                    words.add(new VocabModels.WordRecord(Integer.parseInt(inactiveCursor.getString(0)), inactiveCursor.getString(1), inactiveCursor.getString(2), inactiveCursor.getString(3), inactiveCursor.getString(4), inactiveCursor.getString(5), inactiveCursor.getString(6), inactiveCursor.getString(7), Integer.parseInt(inactiveCursor.getString(8)), Integer.parseInt(inactiveCursor.getString(9)), Long.parseLong(inactiveCursor.getString(10)), Long.parseLong(inactiveCursor.getString(11)), Integer.parseInt(inactiveCursor.getString(12)), Long.parseLong(inactiveCursor.getString(13)), Long.parseLong(inactiveCursor.getString(14)), Integer.parseInt(inactiveCursor.getString(15))));
                    addedCount++;
                } while (inactiveCursor.moveToNext() && addedCount < 2 * count);
            }
            inactiveCursor.close();
            Cursor cursor3 = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + todayKey + " AND enmark <= 5 AND enmark >= 1 AND aktiv = 2" + extraWhere + " ORDER BY RANDOM()" +
                    " LIMIT " + String.valueOf(count), null);
            if (cursor3.moveToFirst()) {
                int addedCount = 0;
                do {
                    words.add(new VocabModels.WordRecord(Integer.parseInt(cursor3.getString(0)), cursor3.getString(1), cursor3.getString(2), cursor3.getString(3), cursor3.getString(4), cursor3.getString(5), cursor3.getString(6), cursor3.getString(7), Integer.parseInt(cursor3.getString(8)), Integer.parseInt(cursor3.getString(9)), Long.parseLong(cursor3.getString(10)), Long.parseLong(cursor3.getString(11)), Integer.parseInt(cursor3.getString(12)), Long.parseLong(cursor3.getString(13)), Long.parseLong(cursor3.getString(14)), Integer.parseInt(cursor3.getString(15))));
                    addedCount++;
                } while (cursor3.moveToNext() && addedCount < count);
            }
            cursor3.close();
            Cursor cursor4 = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + todayKey + " AND enmark <= 9 AND enmark >= 6 AND aktiv = 2" + extraWhere + " ORDER BY RANDOM()" +
                    " LIMIT " + String.valueOf(count), null);
            if (cursor4.moveToFirst()) {
                int addedCount = 0;
                do {
                    words.add(new VocabModels.WordRecord(Integer.parseInt(cursor4.getString(0)), cursor4.getString(1), cursor4.getString(2), cursor4.getString(3), cursor4.getString(4), cursor4.getString(5), cursor4.getString(6), cursor4.getString(7), Integer.parseInt(cursor4.getString(8)), Integer.parseInt(cursor4.getString(9)), Long.parseLong(cursor4.getString(10)), Long.parseLong(cursor4.getString(11)), Integer.parseInt(cursor4.getString(12)), Long.parseLong(cursor4.getString(13)), Long.parseLong(cursor4.getString(14)), Integer.parseInt(cursor4.getString(15))));
                    addedCount++;
                } while (cursor4.moveToNext() && addedCount < count);
            }
            cursor4.close();
            // The shortfall is measured after all four groups. Mark 10 words are therefore reached
            // only when those groups together yield fewer than count.
            if (words.size() < count) {
                int remaining = count - words.size();
                Cursor cursor5 = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + todayKey + " AND enmark = 10 AND aktiv = 2" + extraWhere + " ORDER BY RANDOM()" +
                        " LIMIT " + String.valueOf(remaining), null);
                if (cursor5.moveToFirst()) {
                    int addedCount = 0;
                    do {
                        words.add(new VocabModels.WordRecord(Integer.parseInt(cursor5.getString(0)), cursor5.getString(1), cursor5.getString(2), cursor5.getString(3), cursor5.getString(4), cursor5.getString(5), cursor5.getString(6), cursor5.getString(7), Integer.parseInt(cursor5.getString(8)), Integer.parseInt(cursor5.getString(9)), Long.parseLong(cursor5.getString(10)), Long.parseLong(cursor5.getString(11)), Integer.parseInt(cursor5.getString(12)), Long.parseLong(cursor5.getString(13)), Long.parseLong(cursor5.getString(14)), Integer.parseInt(cursor5.getString(15))));
                        addedCount++;
                    } while (cursor5.moveToNext() && addedCount < remaining);
                }
                cursor5.close();
                if (words.size() < count) {
                    int remaining2 = count - words.size();
                    // The fallback takes words that are not yet due, the least recently tested
                    // first.
                    Cursor query6 = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk > " + todayKey + " AND aktiv = 2" + extraWhere + " ORDER BY enlastzk" +
                            " LIMIT " + String.valueOf(remaining2), null);
                    if (query6.moveToFirst()) {
                        int addedCount = 0;
                        do {
                            words.add(new VocabModels.WordRecord(Integer.parseInt(query6.getString(0)), query6.getString(1), query6.getString(2), query6.getString(3), query6.getString(4), query6.getString(5), query6.getString(6), query6.getString(7), Integer.parseInt(query6.getString(8)), Integer.parseInt(query6.getString(9)), Long.parseLong(query6.getString(10)), Long.parseLong(query6.getString(11)), Integer.parseInt(query6.getString(12)), Long.parseLong(query6.getString(13)), Long.parseLong(query6.getString(14)), Integer.parseInt(query6.getString(15))));
                            addedCount++;
                        } while (query6.moveToNext() && addedCount < remaining2);
                    }
                    query6.close();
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
}
