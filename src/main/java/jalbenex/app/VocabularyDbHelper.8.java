package jalbenex.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class VocabularyDbHelper extends SQLiteOpenHelper {
    /**
     * Shared handle, opened lazily by each method and reopened if found closed.
     */
    SQLiteDatabase database;

    // Collects due words (new ones first, then by mark), tops up with other words and trims randomly to i.
    public List<VocabModels.WordRecord> getCzZkUnknown(int i, String source) {
        Cursor cursor;
        // Read once so every query uses the same cutoff. The <= and > conditions then split due
        // and not-yet-due rows with no row falling into both or neither.
        long currentDate = AppUtils.currentTime();
        List<VocabModels.WordRecord> result = new ArrayList<>();
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // source is appended unquoted into the WHERE clause, so it must be empty or a fragment
            // starting with a space and AND, e.g. " AND level = 3".
            cursor = database.rawQuery(
                    "SELECT * FROM slovicka WHERE cznextzk <= " + currentDate
                            + " AND czmark <= 0 AND aktiv = " + 2 + source
                            + " ORDER BY level, poradi LIMIT " + String.valueOf(i * 2),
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
                    result.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    count++;
                } while (cursor.moveToNext() && count < i * 2);
            }
            cursor.close();
            if (result.size() < i) {
                // The top-up asks only for the shortfall: with i = 10 and 4 rows from the first
                // query, at most 6 aktiv = 1 rows are fetched.
                int size = i - result.size();
                cursor = database.rawQuery(
                        "SELECT * FROM slovicka WHERE aktiv = 1" + source + " ORDER BY level, poradi LIMIT " + String.valueOf(size), null);
                count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        result.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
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
                            + " AND czmark <= 5 AND czmark >= 1 AND aktiv = " + 2 + source +
                            " ORDER BY RANDOM() LIMIT " + String.valueOf(i),
                    null);

            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    result.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    count++;
                } while (cursor.moveToNext() && count < i);
            }
            cursor.close();
            if (result.size() < i) {
                // smallInt is what is still missing after the first three batches.
                int smallInt = i - result.size();
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentDate
                        + " AND czmark <= 9 AND czmark >= 6 AND aktiv = " + 2 + source +
                        " ORDER BY RANDOM() LIMIT " + String.valueOf(smallInt), null);

                count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        result.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        count++;
                    } while (cursor.moveToNext() && count < smallInt);
                }
                cursor.close();
            }
            if (result.size() < i) {
                int smallInt = i - result.size();
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentDate
                        + " AND czmark = 10" + " AND aktiv = " + 2 + source +
                        " ORDER BY RANDOM() LIMIT " + String.valueOf(smallInt), null);

                count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        result.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                                Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        count++;
                    } while (cursor.moveToNext() && count < smallInt);
                }
                cursor.close();
            }
            // This batch is added whatever the list size. With i = 10 the list can reach 20 + 10 +
            // 10 = 40 rows before trimming back to 10.
            cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE cznextzk > " + currentDate + " AND aktiv = " + String.valueOf(2) + source +
                    " ORDER BY czmark LIMIT " + String.valueOf(i), null);
            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    result.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));

                    count++;
                } while (cursor.moveToNext() && count < i);
            }
            cursor.close();
        } catch (Exception e) {
            // Errors are only printed. The caller gets whatever rows were collected before the
            // failure, possibly none.
            System.out.println("Exception ERROR Voc - getCzZkUnknown: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkUnknown: " + e.getMessage());
        }
        // Each removal picks uniformly from the whole list, so the level, poradi and czmark
        // orderings above only decide which rows are fetched, not which survive. This also runs
        // after a caught exception, so a partial list is still cut to at most i.
        Random random = new Random();
        while (result.size() > i) {
            result.remove(random.nextInt(result.size()));
        }
        return result;
    }

    /**
     * Counts aktiv = 2 words linked to the lesson whose enmark lies in the inclusive range i..i2,
     * so i > i2 gives 0. A word is counted once per matching lessons row. Any error also yields 0.
     */
    public int getPocetEnSlovicekByKnowVLekci(VocabModels.LessonFilter lessonFilter, int i, int i2) {
        Cursor rawQuery;
        int i3 = 0;
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            rawQuery = this.database.rawQuery("SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.enmark >= " + String.valueOf(i) + " AND slovicka.enmark <= " + String.valueOf(i2) + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType(),
                    new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            if (rawQuery.moveToFirst()) {
                i3 = rawQuery.getInt(0);
            }
            rawQuery.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getPocetEnSlovicekByKnowVLekci: " + e.getMessage());
            System.out.println("Exception ERROR getPocetEnSlovicekByKnowVLekci: " + e.getMessage());
        }
        return i3;
    }

    /**
     * Same batch order as getCzZkUnknown, limited to words joined to matching lessons rows. The
     * join yields a word once per matching lessons row, so the list can hold the same word more
     * than once.
     */
    public List<VocabModels.WordRecord> getCzZkUnknownFromUnit(int i, VocabModels.LessonFilter lessonFilter) {
        Cursor cursor;
        long currentDate = AppUtils.currentTime();
        List<VocabModels.WordRecord> list = new ArrayList<>();

        int count;
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // SELECT * lists slovicka columns before lessons columns, so positions 0–15 still map
            // to slovicka and the trailing lessons columns are ignored.
            cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.cznextzk <= " + currentDate + " AND slovicka.czmark <= 0 AND slovicka.aktiv = " + 2 + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(i * 2),
                    new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    list.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    count++;
                } while (cursor.moveToNext() && count < i * 2);
            }
            cursor.close();
            if (list.size() < i) {
                int size = i - list.size();
                cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = " + 1 + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(i),
                        new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
                // The query above is limited to i; this loop is what holds the top-up to size
                // rows.
                count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        list.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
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

            cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = " + 2 + " AND slovicka.cznextzk <= " + currentDate + " AND slovicka.czmark <= 5 AND slovicka.czmark >= 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(i),
                    new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    list.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    count++;
                } while (cursor.moveToNext() && count < i);
            }
            cursor.close();
            if (list.size() < i) {
                int size = i - list.size();
                cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = " + 2 + " AND slovicka.cznextzk <= " + currentDate + " AND slovicka.czmark <= 9 AND slovicka.czmark  >= 6 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(size),
                        new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
                count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        list.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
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

            if (list.size() < i) {
                int size = i - list.size();
                cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = " + 2 + " AND slovicka.cznextzk <= " + currentDate + " AND slovicka.czmark = 10 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(size),
                        new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
                count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        list.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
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
            // list back to i.
            cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = " + 2 + " AND slovicka.cznextzk > " + currentDate + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType() + " ORDER BY slovicka.czmark LIMIT " + String.valueOf(i),
                    new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            count = 0;
            if (cursor.moveToFirst()) {
                do {
                    list.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));

                    count++;
                } while (cursor.moveToNext() && count < i);
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getCzZkUnknownFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkUnknownFromUnit: " + e.getMessage());
        }
        Random random = new Random();
        while (list.size() > i) {
            list.remove(random.nextInt(list.size()));
        }
        return list;
    }

    /**
     * Counts aktiv = 2 rows whose ennextzk is at or before the current time. str follows the same
     * rule as source above: empty, or a fragment starting with a space and AND.
     */
    public int getPocetEnSlovicekProZkouseni(String str) {
        Cursor rawQuery;
        long currentDate = AppUtils.currentTime();
        int i = 0;
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // The null test keeps the text "null" out of the SQL. An empty string would produce
            // the same query in either branch.
            if (str == null || str.equals("")) {
                rawQuery = this.database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2 AND ennextzk <= " + currentDate, null);
            } else {
                rawQuery = this.database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2 AND ennextzk <= " + currentDate + str, null);
            }
            if (rawQuery.moveToFirst()) {
                i = rawQuery.getInt(0);
            }
            rawQuery.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getPocetEnSlovicekProZkouseni: " + e.getMessage());
            System.out.println("Exception ERROR getPocetEnSlovicekProZkouseni: " + e.getMessage());
        }
        return i;
    }
    
    /**
     * Returns every aktiv = -1 row in poradi order with no limit. Each WordDetail gets 2 as its
     * last argument regardless of the row. A parse failure stops the loop and returns the rows
     * read before it.
     */
    public List<VocabModels.WordDetail> getDeactivated() {
        List<VocabModels.WordDetail> result = new ArrayList<>();
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = -1  ORDER BY poradi", null);
            if (cursor.moveToFirst()) {
                do {
                    result.add(new VocabModels.WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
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
    public int getPocetEnSlovicekProZkouseniVLekci(VocabModels.LessonFilter lessonFilter) {
        Cursor rawQuery;
        long currentDate = AppUtils.currentTime();
        int i = 0;
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            rawQuery = this.database.rawQuery("SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = " + 2 + " AND slovicka.ennextzk <= " + currentDate + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType(),
                    new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            if (rawQuery.moveToFirst()) {
                i = rawQuery.getInt(0);
            }
            rawQuery.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getPocetEnSlovicekProZkouseniVLekci: " + e.getMessage());
            System.out.println("Exception ERROR getPocetEnSlovicekProZkouseniVLekci: " + e.getMessage());
        }
        return i;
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
    
}
