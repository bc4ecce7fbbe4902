package jalbenex.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Reads and writes the slovicka word table, and its links in the lessons table, through one shared
 * database handle.
 */
class VocabularyDbHelper extends SQLiteOpenHelper {
    private static final String VOC_TABLE_LESSONS = "lessons";
    private static final String VOC_TABLE_NAME = "slovicka";

    /**
     * Opened as writable on first use by each method when null or closed. Every method reuses it
     * and none closes it.
     */
    SQLiteDatabase database;

    /**
     * Fills up to size records in fixed tiers, each query asking only for the shortfall. New
     * records (aktiv 1) come first by level and poradi, then due started records with enmark at or
     * below 0. Next come due records with enmark 1 to 5, then 6 to 9, then exactly 10, each in
     * random order, and last, records not yet due. The tiers select disjoint rows, so no record is
     * added twice. Due aktiv 2 records with enmark above 10 match no tier. str is appended
     * straight after a condition, so it must be empty or start with " AND", and it applies to
     * every tier. A size of 0 returns an empty list.
     */
    public List<VocabModels.WordRecord> getNewWords(int size, String str) {
        // Taken once so every tier compares ennextzk with the same instant. The due tiers use <=
        // and the last tier uses >, so no record falls between them.
        long currentTime = AppUtils.now();
        List<VocabModels.WordRecord> newWords = new ArrayList<>();
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Available New records
            Cursor cursor = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE aktiv = 1" + str + " ORDER BY level, poradi LIMIT " + String.valueOf(size), null);
            if (cursor.moveToFirst()) {
                int i2 = 0;
                do {
                    // Columns are read by position from SELECT *, so indexes 0 to 15 follow the
                    // table's column order. Indexes 0, 8, 9, 12 and 15 must hold integer text and
                    // 10, 11, 13 and 14 long text. A null or non-numeric value throws and ends all
                    // remaining tiers at that row.
                    newWords.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    // Counts rows alongside LIMIT, so this loop stops after size rows whatever the
                    // cursor holds.
                    i2++;
                } while (cursor.moveToNext() && i2 < size);
            }
            cursor.close();
            // The shortfall passed to the next tier. For example, size 10 with 4 new records asks
            // the next query for 6.
            int size2 = size - newWords.size();
            if (newWords.size() < size) {
                // Records, that aren't learn start
                Cursor  cursor1 = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE ennextzk <= " + currentTime + " AND enmark <= 0 AND aktiv = 2" + str + " ORDER BY level, poradi LIMIT " + String.valueOf(size2), null);
                if (cursor1.moveToFirst()) {
                    int i2Final = 0;
                    do {
                        newWords.add(new VocabModels.WordRecord(Integer.parseInt(cursor1.getString(0)), cursor1.getString(1), cursor1.getString(2), cursor1.getString(3), cursor1.getString(4), cursor1.getString(5), cursor1.getString(6), cursor1.getString(7),Integer.parseInt(cursor1.getString(8)),
                                Integer.parseInt(cursor1.getString(9)), Long.parseLong(cursor1.getString(10)), Long.parseLong(cursor1.getString(11)), Integer.parseInt(cursor1.getString(12)),
                                Long.parseLong(cursor1.getString(13)), Long.parseLong(cursor1.getString(14)), Integer.parseInt(cursor1.getString(15))));
                        i2Final++;
                    } while (cursor1.moveToNext() && i2Final < size2);
                }
                cursor1.close();
                if (newWords.size() < size) {
                    // index is reassigned for the mark 10 tier below. Each tier recomputes the
                    // shortfall just before its query.
                    int index = size - newWords.size();
                    // Due records with mark 1 - 5
                    Cursor cursor2 = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE ennextzk <= " + currentTime + " AND enmark <= 5 AND enmark >= 1 AND aktiv = 2" + str + " ORDER BY RANDOM() LIMIT " + String.valueOf(index), null);
                    if (cursor2.moveToFirst()) {
                        int i3 = 0;
                        do {
                            newWords.add(new VocabModels.WordRecord(Integer.parseInt(cursor2.getString(0)), cursor2.getString(1), cursor2.getString(2), cursor2.getString(3), cursor2.getString(4), cursor2.getString(5), cursor2.getString(6), cursor2.getString(7), Integer.parseInt(cursor2.getString(8)), Integer.parseInt(cursor2.getString(9)),
                                    Long.parseLong(cursor2.getString(10)), Long.parseLong(cursor2.getString(11)), Integer.parseInt(cursor2.getString(12)),
                                    Long.parseLong(cursor2.getString(13)), Long.parseLong(cursor2.getString(14)), Integer.parseInt(cursor2.getString(15))));
                            i3++;
                        } while (cursor2.moveToNext() && i3 < index);
                    }
                    cursor2.close();
                    if (newWords.size() < size) {
                        int size3 = size - newWords.size();
                        // Due records with mark 6 - 9
                        Cursor cursor3 = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE ennextzk <= " + currentTime + " AND enmark <= 9 AND enmark >= 6 AND aktiv = 2" + str + " ORDER BY RANDOM() LIMIT " + String.valueOf(size3), null);
                        if (cursor3.moveToFirst()) {
                            int i4 = 0;
                            do {
                                newWords.add(new VocabModels.WordRecord(Integer.parseInt(cursor3.getString(0)), cursor3.getString(1), cursor3.getString(2), cursor3.getString(3), cursor3.getString(4), cursor3.getString(5), cursor3.getString(6), cursor3.getString(7), Integer.parseInt(cursor3.getString(8)), Integer.parseInt(cursor3.getString(9)),
                                        Long.parseLong(cursor3.getString(10)), Long.parseLong(cursor3.getString(11)), Integer.parseInt(cursor3.getString(12)),
                                        Long.parseLong(cursor3.getString(13)), Long.parseLong(cursor3.getString(14)), Integer.parseInt(cursor3.getString(15))));
                                i4++;
                            } while (cursor3.moveToNext() && i4 < size3);
                        }
                        cursor3.close();
                        if (newWords.size() < size) {
                            index = size - newWords.size();
                            // Due records with mark 10
                            Cursor cursor4 = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE ennextzk <= " + currentTime + " AND enmark = 10 AND aktiv = 2" + str + " ORDER BY RANDOM() LIMIT " + String.valueOf(index), null);
                            if (cursor4.moveToFirst()) {
                                int i5 = 0;
                                do {
                                    newWords.add(new VocabModels.WordRecord(Integer.parseInt(cursor4.getString(0)), cursor4.getString(1), cursor4.getString(2), cursor4.getString(3), cursor4.getString(4), cursor4.getString(5), cursor4.getString(6), cursor4.getString(7), Integer.parseInt(cursor4.getString(8)), Integer.parseInt(cursor4.getString(9)),
                                            Long.parseLong(cursor4.getString(10)), Long.parseLong(cursor4.getString(11)), Integer.parseInt(cursor4.getString(12)),
                                            Long.parseLong(cursor4.getString(13)), Long.parseLong(cursor4.getString(14)), Integer.parseInt(cursor4.getString(15))));
                                    i5++;
                                } while (cursor4.moveToNext() && i5 < index);
                            }
                            cursor4.close();
                            if (newWords.size() < size) {
                                // Last resort, so a session can still be filled. Records not yet
                                // due are taken oldest enlastzk first.
                                int size5 = size - newWords.size();
                                // Records not yet due, least recently tested first
                                Cursor cursor5 = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE ennextzk > " + currentTime + " AND aktiv = 2" + str + " ORDER BY enlastzk LIMIT " + String.valueOf(size5), null);
                                if (cursor5.moveToFirst()) {
                                    int i6 = 0;
                                    do {
                                        newWords.add(new VocabModels.WordRecord(Integer.parseInt(cursor5.getString(0)), cursor5.getString(1), cursor5.getString(2), cursor5.getString(3), cursor5.getString(4), cursor5.getString(5), cursor5.getString(6), cursor5.getString(7), Integer.parseInt(cursor5.getString(8)), Integer.parseInt(cursor5.getString(9)),
                                                Long.parseLong(cursor5.getString(10)), Long.parseLong(cursor5.getString(11)), Integer.parseInt(cursor5.getString(12)),
                                                Long.parseLong(cursor5.getString(13)), Long.parseLong(cursor5.getString(14)), Integer.parseInt(cursor5.getString(15))));
                                        i6++;
                                    } while (cursor5.moveToNext() && i6 < size5);
                                }
                                cursor5.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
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
    public List<VocabModels.WordRecord> getRandomWords(int size, String filter, int state) {
        // These loops have no row counter and rely on LIMIT alone, and there is no final trim.
        List<VocabModels.WordRecord> randomWords = new ArrayList<>();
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
                    randomWords.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (randomWords.size() < size) {
                // Records last tested between 24 hours and 1 hour ago
                Cursor cursor1 = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE aktiv >= " + state + " AND enlastzk >= " + day + " AND enlastzk < " + hour + filter + " ORDER BY RANDOM() LIMIT " + String.valueOf(size - randomWords.size()), null);
                if (cursor1.moveToFirst()) {
                    do {
                        randomWords.add(new VocabModels.WordRecord(Integer.parseInt(cursor1.getString(0)), cursor1.getString(1), cursor1.getString(2), cursor1.getString(3), cursor1.getString(4), cursor1.getString(5), cursor1.getString(6), cursor1.getString(7), Integer.parseInt(cursor1.getString(8)), Integer.parseInt(cursor1.getString(9)),
                                Long.parseLong(cursor1.getString(10)), Long.parseLong(cursor1.getString(11)), Integer.parseInt(cursor1.getString(12)),
                                Long.parseLong(cursor1.getString(13)), Long.parseLong(cursor1.getString(14)), Integer.parseInt(cursor1.getString(15))));
                    } while (cursor1.moveToNext());
                }
                cursor1.close();
                if (randomWords.size() < size) {
                    // Records learned in last hour
                    Cursor cursor2 = database.rawQuery("SELECT * FROM " + VOC_TABLE_NAME + " WHERE aktiv >= " + state + " AND enlastzk >= " + hour + filter + " ORDER BY RANDOM() LIMIT " + String.valueOf(size - randomWords.size()), null);
                    if (cursor2.moveToFirst()) {
                        do {
                            randomWords.add(new VocabModels.WordRecord(Integer.parseInt(cursor2.getString(0)), cursor2.getString(1), cursor2.getString(2), cursor2.getString(3), cursor2.getString(4), cursor2.getString(5), cursor2.getString(6), cursor2.getString(7), Integer.parseInt(cursor2.getString(8)), Integer.parseInt(cursor2.getString(9)),
                                    Long.parseLong(cursor2.getString(10)), Long.parseLong(cursor2.getString(11)), Integer.parseInt(cursor2.getString(12)),
                                    Long.parseLong(cursor2.getString(13)), Long.parseLong(cursor2.getString(14)), Integer.parseInt(cursor2.getString(15))));
                        } while (cursor2.moveToNext());
                    }
                    cursor2.close();
                }
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getRandomEng: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getRandomEng: " + e.getMessage());
        }
        return randomWords;
    }

    /**
     * Each getter fills the column named beside it. For example, getCreatedTime fills ennextzk and
     * getUpdatedTime fills enlastzk. id is not written here.
     */
    public void insertWord(VocabModels.WordRecord wordRecord) {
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
        contentValues.put("druh", wordRecord.getExample());
        contentValues.put("level", wordRecord.getExtra());
        contentValues.put("popis", wordRecord.getNote());
        contentValues.put("poradi", wordRecord.getSourceScore());
        contentValues.put("enmark", wordRecord.getTargetScore());
        contentValues.put("ennextzk", wordRecord.getCreatedTime());
        contentValues.put("enlastzk", wordRecord.getUpdatedTime());
        contentValues.put("czmark", wordRecord.getScore());
        contentValues.put("cznextzk", wordRecord.getReviewTime());
        contentValues.put("czlastzk", wordRecord.getDueTime());
        contentValues.put("aktiv", wordRecord.getStatus());
        // finda and findc are derived from the word and the meaning, so any other write of
        // anglicky or cesky needs the same searchKey values to keep them matching.
        contentValues.put("finda", AppUtils.searchKey(wordRecord.getWord()));
        contentValues.put("findc", AppUtils.searchKey(wordRecord.getMeaning()));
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
    public List<VocabModels.WordRecord> getNewWordsFromLesson(int limit, VocabModels.LessonFilter filter) {
        // Uses the same tier order as getNewWords, limited to words joined to a lesson row with
        // the given folder, a name matching by LIKE and the given type. A word linked to several
        // matching lesson rows comes back once per row, so it can repeat within a tier.
        long currentTime = AppUtils.now();
        List<VocabModels.WordRecord> list1 = new ArrayList<>();
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // Folder and lesson name are bound as query arguments
            String[] lessonArgs = new String[]{String.valueOf(filter.getFolder()), String.valueOf(filter.getName())};
            // Available New records
            String s0 = "SELECT * FROM " + VOC_TABLE_NAME + " INNER JOIN " + VOC_TABLE_LESSONS + " ON " + VOC_TABLE_NAME + ".id = " + VOC_TABLE_LESSONS + ".idslovicka";
            // The name is matched with LIKE, so % and _ in it act as wildcards. The type is put
            // into the SQL text rather than bound. Every tier query has the same two placeholders
            // in the same order, so the one lessonArgs array serves all of them.
            String s1 = s0 + " WHERE " + VOC_TABLE_NAME + ".aktiv = 1 AND " + VOC_TABLE_LESSONS + ".folder = ? AND " + VOC_TABLE_LESSONS + ".nazev LIKE ? ";
            String s = s1 + "AND " + VOC_TABLE_LESSONS + ".typ = " + filter.getType() + " ORDER BY " + VOC_TABLE_NAME + ".level, " + VOC_TABLE_NAME + ".poradi LIMIT " + String.valueOf(limit);
            Cursor cursor = database.rawQuery(s, lessonArgs);
            if (cursor.moveToFirst()) {
                int i2 = 0;
                do {
                    // With the inner join, SELECT * lists the slovicka columns before the lessons
                    // columns, so indexes 0 to 15 still read the word row and the lesson columns
                    // after them are ignored. Naming lessons first in the FROM would shift every
                    // index.
                    list1.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    i2++;
                } while (cursor.moveToNext() && i2 < limit);
            }
            cursor.close();
            if (list1.size() < limit) {
                int size = limit - list1.size();
                // Records, that aren't learn start
                String s2 = "SELECT * FROM " + VOC_TABLE_NAME + " INNER JOIN " + VOC_TABLE_LESSONS + " ON " + VOC_TABLE_NAME + ".id = " + VOC_TABLE_LESSONS + ".idslovicka";
                // Each tier query is rebuilt in full. They differ only in the slovicka conditions
                // and ORDER BY, while the lesson conditions and arguments stay the same.
                String s3 = s2 + " WHERE " + VOC_TABLE_NAME + ".ennextzk <= " + currentTime + " AND " + VOC_TABLE_NAME + ".enmark <= 0 AND " + VOC_TABLE_NAME + ".aktiv = 2 AND " + VOC_TABLE_LESSONS + ".folder = ? AND " + VOC_TABLE_LESSONS + ".nazev LIKE ? AND ";
                String s4 = s3 + VOC_TABLE_LESSONS + ".typ = " + filter.getType() + " ORDER BY " + VOC_TABLE_NAME + ".level, " + VOC_TABLE_NAME + ".poradi LIMIT " + String.valueOf(size);
                Cursor cursor1 = database.rawQuery(s4, lessonArgs);
                if (cursor1.moveToFirst()) {
                    int i3 = 0;
                    do {
                        list1.add(new VocabModels.WordRecord(Integer.parseInt(cursor1.getString(0)), cursor1.getString(1), cursor1.getString(2), cursor1.getString(3), cursor1.getString(4), cursor1.getString(5), cursor1.getString(6), cursor1.getString(7),Integer.parseInt(cursor1.getString(8)),
                                Integer.parseInt(cursor1.getString(9)), Long.parseLong(cursor1.getString(10)), Long.parseLong(cursor1.getString(11)), Integer.parseInt(cursor1.getString(12)),
                                Long.parseLong(cursor1.getString(13)), Long.parseLong(cursor1.getString(14)), Integer.parseInt(cursor1.getString(15))));
                        i3++;
                    } while (cursor1.moveToNext() && i3 < size);
                }
                cursor1.close();
                if (list1.size() < limit) {
                    int size2 = limit - list1.size();
                    // Due records with mark 1 - 5
                    String s6 = "SELECT * FROM " + VOC_TABLE_NAME + " INNER JOIN " + VOC_TABLE_LESSONS + " ON " + VOC_TABLE_NAME + ".id = " + VOC_TABLE_LESSONS + ".idslovicka";
                    String s7 = s6 + " WHERE " + VOC_TABLE_NAME + ".aktiv = 2 AND " + VOC_TABLE_NAME + ".ennextzk <= " + currentTime + " AND " + VOC_TABLE_NAME + ".enmark <= 5 AND " + VOC_TABLE_NAME + ".enmark >= 1 AND " + VOC_TABLE_LESSONS + ".folder = ? AND " + VOC_TABLE_LESSONS + ".nazev LIKE ? AND ";
                    String s8 = s7 + VOC_TABLE_LESSONS + ".typ = " + filter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(size2);
                    Cursor cursor2 = database.rawQuery(s8, lessonArgs);
                    if (cursor2.moveToFirst()) {
                        int i4 = 0;
                        do {
                            list1.add(new VocabModels.WordRecord(Integer.parseInt(cursor2.getString(0)), cursor2.getString(1), cursor2.getString(2), cursor2.getString(3), cursor2.getString(4), cursor2.getString(5), cursor2.getString(6), cursor2.getString(7), Integer.parseInt(cursor2.getString(8)), Integer.parseInt(cursor2.getString(9)),
                                    Long.parseLong(cursor2.getString(10)), Long.parseLong(cursor2.getString(11)), Integer.parseInt(cursor2.getString(12)),
                                    Long.parseLong(cursor2.getString(13)), Long.parseLong(cursor2.getString(14)), Integer.parseInt(cursor2.getString(15))));
                            i4++;
                        } while (cursor2.moveToNext() && i4 < size2);
                    }
                    cursor2.close();
                    if (list1.size() < limit) {
                        int size3 = limit - list1.size();
                        // Due records with mark 6 - 9
                        String s10 = "SELECT * FROM " + VOC_TABLE_NAME + " INNER JOIN " + VOC_TABLE_LESSONS + " ON " + VOC_TABLE_NAME + ".id = " + VOC_TABLE_LESSONS + ".idslovicka";
                        String s11 = s10 + " WHERE " + VOC_TABLE_NAME + ".aktiv = 2 AND " + VOC_TABLE_NAME + ".ennextzk <= " + currentTime + " AND " + VOC_TABLE_NAME + ".enmark <= 9 AND " + VOC_TABLE_NAME + ".enmark  >= 6 AND " + VOC_TABLE_LESSONS + ".folder = ? AND " + VOC_TABLE_LESSONS + ".nazev LIKE ? AND ";
                        String s12 = s11 + VOC_TABLE_LESSONS + ".typ = " + filter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(size3);
                        Cursor cursor3 = database.rawQuery(s12, lessonArgs);
                        if (cursor3.moveToFirst()) {
                            int i5 = 0;
                            do {
                                list1.add(new VocabModels.WordRecord(Integer.parseInt(cursor3.getString(0)), cursor3.getString(1), cursor3.getString(2), cursor3.getString(3), cursor3.getString(4), cursor3.getString(5), cursor3.getString(6), cursor3.getString(7), Integer.parseInt(cursor3.getString(8)), Integer.parseInt(cursor3.getString(9)),
                                        Long.parseLong(cursor3.getString(10)), Long.parseLong(cursor3.getString(11)), Integer.parseInt(cursor3.getString(12)),
                                        Long.parseLong(cursor3.getString(13)), Long.parseLong(cursor3.getString(14)), Integer.parseInt(cursor3.getString(15))));
                                i5++;
                            } while (cursor3.moveToNext() && i5 < size3);
                        }
                        cursor3.close();
                        if (list1.size() < limit) {
                            int size4 = limit - list1.size();
                            // Due records with mark 10
                            String s14 = "SELECT * FROM " + VOC_TABLE_NAME + " INNER JOIN " + VOC_TABLE_LESSONS + " ON " + VOC_TABLE_NAME + ".id = " + VOC_TABLE_LESSONS + ".idslovicka";
                            String s15 = s14 + " WHERE " + VOC_TABLE_NAME + ".aktiv = 2 AND " + VOC_TABLE_NAME + ".ennextzk <= " + currentTime + " AND " + VOC_TABLE_NAME + ".enmark = 10 AND " + VOC_TABLE_LESSONS + ".folder = ? AND " + VOC_TABLE_LESSONS + ".nazev LIKE ? AND ";
                            String s16 = s15 + VOC_TABLE_LESSONS + ".typ = " + filter.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(size4);
                            Cursor cursor4 = database.rawQuery(s16, lessonArgs);
                            if (cursor4.moveToFirst()) {
                                int i6 = 0;
                                do {
                                    list1.add(new VocabModels.WordRecord(Integer.parseInt(cursor4.getString(0)), cursor4.getString(1), cursor4.getString(2), cursor4.getString(3), cursor4.getString(4), cursor4.getString(5), cursor4.getString(6), cursor4.getString(7), Integer.parseInt(cursor4.getString(8)), Integer.parseInt(cursor4.getString(9)),
                                            Long.parseLong(cursor4.getString(10)), Long.parseLong(cursor4.getString(11)), Integer.parseInt(cursor4.getString(12)),
                                            Long.parseLong(cursor4.getString(13)), Long.parseLong(cursor4.getString(14)), Integer.parseInt(cursor4.getString(15))));
                                    i6++;
                                } while (cursor4.moveToNext() && i6 < size4);
                            }
                            cursor4.close();
                            if (list1.size() < limit) {
                                int size5 = limit - list1.size();
                                // Records not yet due, least recently tested first
                                String s18 = "SELECT * FROM " + VOC_TABLE_NAME + " INNER JOIN " + VOC_TABLE_LESSONS + " ON " + VOC_TABLE_NAME + ".id = " + VOC_TABLE_LESSONS + ".idslovicka";
                                String s19 = s18 + " WHERE " + VOC_TABLE_NAME + ".aktiv = 2 AND " + VOC_TABLE_NAME + ".ennextzk > " + currentTime + " AND " + VOC_TABLE_LESSONS + ".folder = ? AND " + VOC_TABLE_LESSONS + ".nazev LIKE ? AND ";
                                String s20 = s19 + VOC_TABLE_LESSONS + ".typ = " + filter.getType() + " ORDER BY " + VOC_TABLE_NAME + ".enlastzk LIMIT " + String.valueOf(size5);
                                Cursor cursor5 = database.rawQuery(s20, lessonArgs);
                                if (cursor5.moveToFirst()) {
                                    int i7 = 0;
                                    do {
                                        list1.add(new VocabModels.WordRecord(Integer.parseInt(cursor5.getString(0)), cursor5.getString(1), cursor5.getString(2), cursor5.getString(3), cursor5.getString(4), cursor5.getString(5), cursor5.getString(6), cursor5.getString(7), Integer.parseInt(cursor5.getString(8)), Integer.parseInt(cursor5.getString(9)),
                                                Long.parseLong(cursor5.getString(10)), Long.parseLong(cursor5.getString(11)), Integer.parseInt(cursor5.getString(12)),
                                                Long.parseLong(cursor5.getString(13)), Long.parseLong(cursor5.getString(14)), Integer.parseInt(cursor5.getString(15))));
                                        i7++;
                                    } while (cursor5.moveToNext() && i7 < size5);
                                }
                                cursor5.close();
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
        while (list1.size() > limit) {
            Random random = new Random();
            list1.remove(random.nextInt(list1.size()));
        }
        return list1;
    }
}
