package jalbenex.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This helper works over the slovicka word table and the lessons table, which links each word id
 * to a lesson by folder, nazev and typ. Marks, next-test and last-test times are kept separately
 * for the en and cz directions.
 */
class WordDatabase extends SQLiteOpenHelper {

    /**
     * The field holds the shared handle. It is null until the first method call opens it and is
     * reopened whenever it is found closed.
     */
    SQLiteDatabase database;

    /**
     * Picks words of one lesson for Czech testing: new words first, then due words by mark,
     * then fallbacks to later-due and inactive words.
     *
     * @param limit maximum number of returned words
     * @param currentUnit active unit filter metadata
     * @return prioritized due words for the current unit
     */
    public List<VocabModels.WordRecord> getDueWordsForLesson(int limit, VocabModels.LessonFilter currentUnit) {
        // One timestamp serves all queries, so the due buckets (<=) and the not-yet-due bucket (>)
        // split at the same instant and no word falls in both or neither.
        long currentTime = AppUtils.currentTime();

        List<VocabModels.WordRecord> words;

        words = new ArrayList<VocabModels.WordRecord>();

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
            Cursor searchCursor;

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
                    words.add(new VocabModels.WordRecord(Integer.parseInt(searchCursor.getString(0)),searchCursor.getString(1),searchCursor.getString(2),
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
                    words.add(new VocabModels.WordRecord(Integer.parseInt(searchCursor.getString(0)),searchCursor.getString(1),searchCursor.getString(2),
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
                    words.add(new VocabModels.WordRecord(Integer.parseInt(searchCursor.getString(0)),searchCursor.getString(1),searchCursor.getString(2),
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
                        words.add(new VocabModels.WordRecord(Integer.parseInt(searchCursor.getString(0)),searchCursor.getString(1),searchCursor.getString(2),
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
                            words.add(new VocabModels.WordRecord(Integer.parseInt(searchCursor.getString(0)),searchCursor.getString(1),searchCursor.getString(2),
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
                                words.add(new VocabModels.WordRecord(Integer.parseInt(searchCursor.getString(0)),searchCursor.getString(1),searchCursor.getString(2),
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
     * This lists one filter per distinct (folder, nazev), ordered by folder and then name. With b
     * set, the info text also carries counts, which costs four count queries per lesson. The
     * method first deletes duplicated lesson rows, so it writes to the database even when only
     * listing.
     */
    public List<VocabModels.LessonFilter> getAllLessons(boolean b) {

        String sql;
        Cursor cursor;
        long Now = AppUtils.currentTime();
        int i, k, l;

        List<VocabModels.LessonFilter> lessons;
        List<DbRecord> lessons2;

        lessons = new ArrayList<VocabModels.LessonFilter>();
        lessons2 = new ArrayList<>();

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
                    lessons2.add(new DbRecord(Integer.parseInt(cursor.getString(0)),cursor.getString(1) ,cursor.getString(2),Integer.parseInt(cursor.getString(3)),Integer.parseInt(cursor.getString(4))));
                } while (cursor.moveToNext());

            }
            cursor.close();

            // SQLite returns a single row for each duplicated (folder, nazev, idslovicka) group,
            // so one pass deletes only one copy. Three identical rows need a second call to get
            // down to one.
            for (i = 0;i<lessons2.size();i++) {
                sql = "DELETE FROM lessons WHERE id = " + lessons2.get(i).getId();
                database.execSQL(sql);
            }

            cursor.close();

            // HAVING COUNT(*) > 0 holds for every group, so this yields one lesson row per
            // (folder, nazev). Its other columns, including typ, come from whichever member row
            // SQLite picks.
            sql = "SELECT * FROM lessons GROUP BY folder, nazev HAVING COUNT (*) > 0 ORDER BY folder, nazev";
            cursor = database.rawQuery(sql, null);

            if (cursor.moveToFirst())
            {

                do {
                    lessons2.add(new DbRecord(Integer.parseInt(cursor.getString(0)),cursor.getString(1),cursor.getString(2),Integer.parseInt(cursor.getString(3)),Integer.parseInt(cursor.getString(4))));
                } while (cursor.moveToNext());
            }
            cursor.close();

            if (lessons2.size() > 0) {
                for (i = 0; i < lessons2.size(); i++) {
                    VocabModels.LessonFilter unit = new VocabModels.LessonFilter(lessons2.get(i).getFolder(),lessons2.get(i).getName(),"",lessons2.get(i).getType(),false);

                    if (b) {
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

                    // typ 1 and 2 select the two info texts. Counts are included only when b is
                    // set.
                    if (unit.getType() == 1) {
                        if (b) {
                            infoStr = "Uživatelská lekce. Položek: " + n10 + ".\n" + textStr;
                        } else {
                            infoStr = "Uživatelská lekce.";
                        }
                    }
                    else if (unit.getType() == 2) {
                        if (b) {
                            infoStr = "Systémová lekce. Položek: " + n10 + ".\n" + textStr;
                        }
                        else {
                            infoStr = "Systémová lekce";
                        }
                    }

                    unit = new VocabModels.LessonFilter(unit.getFolder(),unit.getName(),infoStr,unit.getType(),false);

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
    public int updateWordMark(VocabModels.WordRecord word) {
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

            values.put("aktiv", word.getActive());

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
}
