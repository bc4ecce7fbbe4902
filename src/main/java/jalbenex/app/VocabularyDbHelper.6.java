package jalbenex.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.WordRecord;
import app.model.WordSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class VocabularyDbHelper extends SQLiteOpenHelper {

    SQLiteDatabase database;

    // Collects words for a test from the given lesson set: due unmarked words, new words,
    // due words by mark band and words not yet due; the result is trimmed at random to the limit
    public List<WordRecord> getCzZkOldFromUnit(int limit, WordSummary set) {
        // If any query fails, the words gathered so far are still returned after the trim. With
        // limit 0 every query returns nothing and the list stays empty. A negative limit must not
        // be passed: the trim loop would empty the list and then throw from nextInt(0) outside the
        // try.
        List<WordRecord> slovicka = new ArrayList<>();
        int odecistPocetSlovicek;
        long milisekunds = AppUtils.getCurrentMillis();
        try{
            // The shared handle is opened lazily and reused, and reopened only when it is missing
            // or closed.
            if (database==null || !database.isOpen()) database = this.getWritableDatabase();
            // Folder and lesson name are passed as query arguments
            String[] lessonArgs = new String[]{String.valueOf(set.getWord()), String.valueOf(set.getPronunciation())};
            // Get all Words
            String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons" +
                    " ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.cznextzk <= " + milisekunds +
                    " AND slovicka.czmark <= 0" +
                    " AND slovicka.aktiv = 2" +
                    " AND lessons.folder = ?" +
                    " AND lessons.nazev LIKE ?" +
                    " AND lessons.typ = " + set.getRank() +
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
                        " AND lessons.typ = " + set.getRank() +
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
                    " AND lessons.typ = " + set.getRank() +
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
                    " AND lessons.typ = " + set.getRank() +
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
                    " AND lessons.typ = " + set.getRank() +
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
                    " AND lessons.typ = " + set.getRank() +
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
        AppUtils.getCurrentMillis();
        int r = 0;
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
            // r stays 0 when the query fails or returns no row.
            if (cursor.moveToFirst()) {
                r = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e){System.out.println("Exception ERROR getPocetAktivSet: " + e.getMessage()); System.out.println("Exception ERROR getPocetAktivSet: " + e.getMessage()); }
        return r;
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
                    String ext = slovicko.getExtra().toUpperCase();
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
        }catch (Exception e) {System.out.println("Exception ERROR Voc updatePoradi: " + e.getMessage()); AppUtils.isBusy("Exception ERROR Vooc VupdatePoradi: " + e.getMessage());}
    }

}
