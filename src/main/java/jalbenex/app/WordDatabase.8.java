package jalbenex.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Word store over the slovicka table and its lessons links. Each method opens the connection when
 * needed and keeps it in database for reuse.
 */
class WordDatabase extends SQLiteOpenHelper {

    /**
     * Null or closed until a method reopens it through getWritableDatabase.
     */
    SQLiteDatabase database;

    /**
     * Fills a practice list in tiers. First come due unmarked words in level and poradi order,
     * then due words with marks 1 to 5 and 6 to 9 at random. Only if the list is still short come
     * due words marked 10, then words not yet due, then aktiv = 1 words. Every tier is limited to
     * the given lesson folder, name pattern and type.
     */
    public List<VocabModels.WordRecord> getEnZkNoNewFromUnit2(int limit, VocabModels.LessonFilter bt) {
        long now = AppUtils.currentTime();
        List<VocabModels.WordRecord> retvoc = new ArrayList<>();
        try {

            // Opens a connection to the database
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            VocabModels.WordRecord ra;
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
                    ra = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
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
                    ra = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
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
                    ra = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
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
                        ra = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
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
                        ra = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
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
                        ra = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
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
    public List<VocabModels.WordRecord> getRandom(int limit, String condition, int activation) {
        List<VocabModels.WordRecord> retvoc = new ArrayList<>();
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }

            // Only slovicka is queried, so column indexes 0 to 15 match the record constructor.
            Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= " + activation + condition + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), null);

            if (cursor.moveToFirst()) {


                do {
                    retvoc.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));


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
    public int createNextSlovickoReturnId(VocabModels.WordRecord slovicko) {

        ContentValues values = new ContentValues();
        long intId = -1;

        try {

            // Opens a connection to the database

            if (this.database == null || !this.database.isOpen()) {

                this.database = getWritableDatabase();
            }
            VocabModels.WordDetail polozka;
            if (slovicko != null) {
                Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ? LIMIT 1", new String[]{String.valueOf(slovicko.getEnglish()), String.valueOf(slovicko.getCzech())});
                if (cursor.moveToFirst()) {
                    int id = Integer.parseInt(cursor.getString(0));
                    polozka = new VocabModels.WordDetail(id, cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2);
                    // An inactive stored word is reactivated with the new word's state
                    if (polozka.getActive() <= 0 && slovicko.getActive() >= 1) {
                        // Only aktiv comes from the new word. Every other column is rewritten from
                        // the stored row, and the search columns are rebuilt from the stored
                        // texts.
                        values.put("anglicky", polozka.getEnglish());
                        values.put("vyslovnostUK", polozka.getPronunciationUk());
                        values.put("vyslovnostUS", polozka.getPronunciationUs());
                        values.put("cesky", polozka.getCzech());
                        values.put("druh", polozka.getKind());
                        values.put("level", polozka.getLevel());
                        values.put("popis", polozka.getDescription());
                        values.put("poradi", polozka.getPosition());
                        values.put("enmark", polozka.getEnMark());
                        values.put("ennextzk", polozka.getEnNextTest());
                        values.put("enlastzk", polozka.getEnLastTest());
                        values.put("czmark", polozka.getCzMark());
                        values.put("cznextzk", polozka.getCzNextTest());
                        values.put("czlastzk", polozka.getCzLastTest());
                        values.put("aktiv", slovicko.getActive());
                        values.put("finda", AppUtils.toSearchText(polozka.getEnglish()));
                        values.put("findc", AppUtils.toSearchText(polozka.getCzech()));
                        intId = polozka.getId();
                        this.database.update("slovicka", values, "id=?", new String[]{String.valueOf(polozka.getId())});
                    } else {
                        // An active stored word, or an inactive one matched by an inactive new
                        // word, is left unchanged and only its id is returned.
                        intId = polozka.getId();
                    }
                } else {
                    values.put("anglicky", slovicko.getEnglish());
                    values.put("vyslovnostUK", slovicko.getPronunciationUk());
                    values.put("vyslovnostUS", slovicko.getPronunciationUs());
                    values.put("cesky", slovicko.getCzech());
                    values.put("druh", slovicko.getKind());
                    values.put("level", slovicko.getLevel());
                    values.put("popis", slovicko.getDescription());
                    values.put("poradi", slovicko.getPosition());
                    values.put("enmark", slovicko.getEnMark());
                    values.put("ennextzk", slovicko.getEnNextTest());
                    values.put("enlastzk", slovicko.getEnLastTest());
                    values.put("czmark", slovicko.getCzMark());
                    values.put("cznextzk", slovicko.getCzNextTest());
                    values.put("czlastzk", slovicko.getCzLastTest());
                    values.put("aktiv", slovicko.getActive());
                    values.put("finda", AppUtils.toSearchText(slovicko.getEnglish()));
                    values.put("findc", AppUtils.toSearchText(slovicko.getCzech()));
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



}
