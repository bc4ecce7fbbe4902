package jalbenex.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The open helper keeps its database handle in the database field, and this method reads slovicka
 * joined to lessons through it.
 */
class WordDatabase extends SQLiteOpenHelper {

    SQLiteDatabase database;

    /**
     * Builds a test batch of at most zatizeni words from the lessons matching LF. It takes due
     * words by mark tier (<= 0, 1-5, 6-9), then tops up with due mark-10 words, then words with
     * aktiv = 1, then words not yet due. The tiers are disjoint by mark, aktiv and due date, but a
     * word linked to several matching lesson rows comes back once per row. A zatizeni of 0 gives
     * LIMIT 0 and an empty list.
     */
    public List<VocabModels.WordRecord> getEnZkNoNewFromUnit(int zatizeni, VocabModels.LessonFilter LF) {

        // Read once so that every tier compares against the same cutoff.
        long currentdate = AppUtils.getCurrentDate();

        final List<VocabModels.WordRecord> response = new ArrayList<>();
        String query;
        Cursor cursor;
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
                    response.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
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
                    response.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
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
                    response.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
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
                        response.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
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
                            response.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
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
                                response.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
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

}
