package jalbenex.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jalbenex.app.LessonFilter;
import model.WordRecord;

/**
 * Word queries over slovicka joined to lessons through lessons.idslovicka, where a lesson is
 * chosen by folder, nazev and typ.
 */
class WordDatabase extends SQLiteOpenHelper {

    /**
     * Each public method opens this on first use and reuses it, reopening it when it is null or
     * closed.
     */
    SQLiteDatabase database;

// ----------------------------------------------------------------------------------------------------------------
    // Due words first, then words not yet learned, then learned words by mark; the result is trimmed at random to pocet.
    public List<WordRecord> getDueEnglishWords(int pocet, LessonFilter lFilter) {
        // A single timestamp serves every due test and the not-yet-due test, so a word cannot fall
        // between groups or land in two of them.
        long currentTime = AppUtils.getCurrentTime();
        List<WordRecord> aktualizovanaSlovicka = new ArrayList();
        try {
            if (this.database == null  ||  !this.database.isOpen())
                this.database = getWritableDatabase();

            String[] lessonArgs = new String[]{String.valueOf(lFilter.getFolder()), String.valueOf(lFilter.getName())};
            String sql = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka";
            // Folder and name are bound as parameters, but nazev is matched with LIKE, so % and _
            // in the name act as wildcards. A word linked to several matching lessons comes back
            // once per matching row. The type is written straight into the SQL text.
            String whereClause = " WHERE slovicka.ennextzk <= " + String.valueOf(currentTime) + " AND slovicka.enmark <= 0 AND slovicka.aktiv = 2" + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
            String orderClause = " ORDER BY slovicka.level, slovicka.poradi";
            String limitClause = " LIMIT " + String.valueOf(pocet);
            Cursor cursor = this.database.rawQuery(sql + whereClause + orderClause + limitClause, lessonArgs);
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    // SELECT * returns the slovicka columns before the lessons columns, so indexes
                    // 0 to 15 are the slovicka columns in table order and the lessons columns are
                    // ignored. Reordering slovicka's columns or the join breaks this mapping. A
                    // NULL in a parsed column throws and skips every remaining group.
                    WordRecord record =  new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    aktualizovanaSlovicka.add(record);
                    i++;
                } while (cursor.moveToNext() && i < pocet);
            }
            cursor.close();
            // Words not yet learned only top up the first group. The query allows pocet rows, but
            // the loop stops at remainingPocet, so groups one and two together never exceed pocet.
            if (aktualizovanaSlovicka.size() < pocet) {
                int remainingPocet = pocet - aktualizovanaSlovicka.size();
                whereClause = " WHERE slovicka.aktiv = 1" + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
                orderClause = " ORDER BY slovicka.level, slovicka.poradi";
                limitClause = " LIMIT " + String.valueOf(pocet);
                Cursor cursor2 = this.database.rawQuery(sql + whereClause + orderClause + limitClause, lessonArgs);
                if (cursor2.moveToFirst()) {
                    int i2 = 0;
                    do {
                        WordRecord record =  new WordRecord(Integer.parseInt(cursor2.getString(0)), cursor2.getString(1), cursor2.getString(2), cursor2.getString(3), cursor2.getString(4), cursor2.getString(5), cursor2.getString(6), cursor2.getString(7), Integer.parseInt(cursor2.getString(8)), Integer.parseInt(cursor2.getString(9)), Long.parseLong(cursor2.getString(10)), Long.parseLong(cursor2.getString(11)), Integer.parseInt(cursor2.getString(12)), Long.parseLong(cursor2.getString(13)), Long.parseLong(cursor2.getString(14)), Integer.parseInt(cursor2.getString(15)));
                        aktualizovanaSlovicka.add(record);
                        i2++;
                    } while (cursor2.moveToNext() && i2 < remainingPocet);
                }
                cursor2.close();
            }
            Cursor cursor3;
            int i3;
            // The three due groups and the not-yet-due group run however full the list already is,
            // and each adds up to pocet words. With pocet 10 the list can hold 50 words before the
            // trim.
            whereClause = " WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + String.valueOf(currentTime) + " AND slovicka.enmark <= 5 AND slovicka.enmark >= 1" + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
            limitClause = " ORDER BY RANDOM() LIMIT " + String.valueOf(pocet);
            Cursor cursor2 = this.database.rawQuery(sql + whereClause + limitClause, lessonArgs);
            if (cursor2.moveToFirst()) {
                i3 = 0;
                do {
                    WordRecord record =  new WordRecord(Integer.parseInt(cursor2.getString(0)), cursor2.getString(1), cursor2.getString(2), cursor2.getString(3), cursor2.getString(4), cursor2.getString(5), cursor2.getString(6), cursor2.getString(7), Integer.parseInt(cursor2.getString(8)), Integer.parseInt(cursor2.getString(9)), Long.parseLong(cursor2.getString(10)), Long.parseLong(cursor2.getString(11)), Integer.parseInt(cursor2.getString(12)), Long.parseLong(cursor2.getString(13)), Long.parseLong(cursor2.getString(14)), Integer.parseInt(cursor2.getString(15)));
                    aktualizovanaSlovicka.add(record);
                    i3++;
                } while (cursor2.moveToNext() && i3 < pocet);
            }
            cursor2.close();

            whereClause = " WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + String.valueOf(currentTime) + " AND slovicka.enmark <= 9 AND slovicka.enmark  >= 6" + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
            limitClause = " ORDER BY RANDOM() LIMIT " + String.valueOf(pocet);
            cursor3 = this.database.rawQuery(sql + whereClause + limitClause, lessonArgs);
            if (cursor3.moveToFirst()) {
                i3 = 0;
                do {
                    WordRecord record =  new WordRecord(Integer.parseInt(cursor3.getString(0)), cursor3.getString(1), cursor3.getString(2), cursor3.getString(3), cursor3.getString(4), cursor3.getString(5), cursor3.getString(6), cursor3.getString(7), Integer.parseInt(cursor3.getString(8)), Integer.parseInt(cursor3.getString(9)), Long.parseLong(cursor3.getString(10)), Long.parseLong(cursor3.getString(11)), Integer.parseInt(cursor3.getString(12)), Long.parseLong(cursor3.getString(13)), Long.parseLong(cursor3.getString(14)), Integer.parseInt(cursor3.getString(15)));
                    aktualizovanaSlovicka.add(record);
                    i3++;
                } while (cursor3.moveToNext() && i3 < pocet);
            }
            cursor3.close();
            // Marks are split into 0 or less, 1 to 5, 6 to 9 and exactly 10, so a due learned word
            // with a mark above 10 falls in none of these groups.
            whereClause = " WHERE slovicka.aktiv = 2 AND slovicka.ennextzk <= " + String.valueOf(currentTime) + " AND slovicka.enmark = 10" + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
            limitClause = " ORDER BY RANDOM() LIMIT " + String.valueOf(pocet);
            cursor3 = this.database.rawQuery(sql + whereClause + limitClause, lessonArgs);
            if (cursor3.moveToFirst()) {
                i3 = 0;
                do {
                    WordRecord record =  new WordRecord(Integer.parseInt(cursor3.getString(0)), cursor3.getString(1), cursor3.getString(2), cursor3.getString(3), cursor3.getString(4), cursor3.getString(5), cursor3.getString(6), cursor3.getString(7), Integer.parseInt(cursor3.getString(8)), Integer.parseInt(cursor3.getString(9)), Long.parseLong(cursor3.getString(10)), Long.parseLong(cursor3.getString(11)), Integer.parseInt(cursor3.getString(12)), Long.parseLong(cursor3.getString(13)), Long.parseLong(cursor3.getString(14)), Integer.parseInt(cursor3.getString(15)));
                    aktualizovanaSlovicka.add(record);
                    i3++;
                } while (cursor3.moveToNext() && i3 < pocet);
            }
            cursor3.close();
            // Words not yet due, the smallest enlastzk (tested longest ago) first. No mark filter
            // applies here.
            whereClause = " WHERE slovicka.aktiv = 2 AND slovicka.ennextzk > " + String.valueOf(currentTime) + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
            orderClause = " ORDER BY slovicka.enlastzk";
            limitClause = " LIMIT " + String.valueOf(pocet);
            cursor3 = this.database.rawQuery(sql + whereClause + orderClause + limitClause, lessonArgs);
            if (cursor3.moveToFirst()) {
                i3 = 0;
                do {
                    WordRecord record =  new WordRecord(Integer.parseInt(cursor3.getString(0)), cursor3.getString(1), cursor3.getString(2), cursor3.getString(3), cursor3.getString(4), cursor3.getString(5), cursor3.getString(6), cursor3.getString(7), Integer.parseInt(cursor3.getString(8)), Integer.parseInt(cursor3.getString(9)), Long.parseLong(cursor3.getString(10)), Long.parseLong(cursor3.getString(11)), Integer.parseInt(cursor3.getString(12)), Long.parseLong(cursor3.getString(13)), Long.parseLong(cursor3.getString(14)), Integer.parseInt(cursor3.getString(15)));
                    aktualizovanaSlovicka.add(record);
                    i3++;
                } while (cursor3.moveToNext() && i3 < pocet);
            }
            cursor3.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getEnZkOldFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOldFromUnit: " + e.getMessage());
        }
        // Each pass removes a uniformly chosen index, so whether a word survives does not depend
        // on its group, and the survivors keep their collected order. This runs after the catch,
        // so a list cut short by an exception is trimmed too.
        while (aktualizovanaSlovicka.size() > pocet) {
            Random rand = new Random();
            int index = rand.nextInt(aktualizovanaSlovicka.size());
            aktualizovanaSlovicka.remove(index);
        }
        return aktualizovanaSlovicka;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Words tested longest ago first: older than a day, then between an hour and a day, then within the last hour.
    public List<WordRecord> getRandomCzechWords(int pocet, LessonFilter lFilter, int isInLesson) {
        List<WordRecord> aktualizovanaSlovicka = new ArrayList();
        // Offsets are in milliseconds: 1000*60*60 = 3,600,000 and 1000*60*60*24 = 86,400,000. Both
        // fit in int before being subtracted from the current time.
        String hourAgo = String.valueOf(AppUtils.getCurrentTime() - 1000*60*60);
        String dayAgo = String.valueOf(AppUtils.getCurrentTime() - 1000*60*60*24);

        try {
            if (this.database == null  ||  !this.database.isOpen())
                this.database = getWritableDatabase();

            String[] lessonArgs = new String[]{String.valueOf(lFilter.getFolder()), String.valueOf(lFilter.getName())};
            String sql = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka";
            // isInLesson is a lower bound on aktiv, so 1 takes aktiv 1 and 2 words while 2 takes
            // only aktiv 2. The three czlastzk bands (before dayAgo, dayAgo up to hourAgo, hourAgo
            // on) do not overlap, so no band repeats a word. A NULL czlastzk matches none of them.
            String whereClause = " WHERE slovicka.aktiv >= " + isInLesson + " AND slovicka.czlastzk < " + dayAgo + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
            String orderClause = " ORDER BY RANDOM()";
            String limitClause = " LIMIT " + String.valueOf(pocet);
            Cursor cursor = this.database.rawQuery(sql + whereClause + orderClause + limitClause, lessonArgs);
            if (cursor.moveToFirst()) {
                do {
                    WordRecord record =  new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    aktualizovanaSlovicka.add(record);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // Later bands only top up, with LIMIT remainingPocet, so the list never grows past
            // pocet and needs no trim.
            if (aktualizovanaSlovicka.size() < pocet) {
                int remainingPocet = pocet - aktualizovanaSlovicka.size();
                whereClause = " WHERE slovicka.aktiv >= " + isInLesson + " AND slovicka.czlastzk >= " + dayAgo + " AND slovicka.czlastzk < " + hourAgo + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
                orderClause = " ORDER BY RANDOM()";
                limitClause = " LIMIT " + String.valueOf(remainingPocet);
                Cursor cursor2 = this.database.rawQuery(sql + whereClause + orderClause + limitClause, lessonArgs);
                if (cursor2.moveToFirst()) {
                    do {
                        WordRecord record =  new WordRecord(Integer.parseInt(cursor2.getString(0)), cursor2.getString(1), cursor2.getString(2), cursor2.getString(3), cursor2.getString(4), cursor2.getString(5), cursor2.getString(6), cursor2.getString(7), Integer.parseInt(cursor2.getString(8)), Integer.parseInt(cursor2.getString(9)), Long.parseLong(cursor2.getString(10)), Long.parseLong(cursor2.getString(11)), Integer.parseInt(cursor2.getString(12)), Long.parseLong(cursor2.getString(13)), Long.parseLong(cursor2.getString(14)), Integer.parseInt(cursor2.getString(15)));
                        aktualizovanaSlovicka.add(record);
                    } while (cursor2.moveToNext());
                }
                cursor2.close();
            }

            if (aktualizovanaSlovicka.size() < pocet) {
                int remainingPocet = pocet - aktualizovanaSlovicka.size();
                whereClause = " WHERE slovicka.aktiv >= " + isInLesson + " AND slovicka.czlastzk >= " + hourAgo + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lFilter.getType();
                orderClause = " ORDER BY RANDOM()";
                limitClause = " LIMIT " + String.valueOf(remainingPocet);
                Cursor cursor3 = this.database.rawQuery(sql + whereClause + orderClause + limitClause, lessonArgs);
                if (cursor3.moveToFirst()) {
                    do {
                        WordRecord record =  new WordRecord(Integer.parseInt(cursor3.getString(0)), cursor3.getString(1), cursor3.getString(2), cursor3.getString(3), cursor3.getString(4), cursor3.getString(5), cursor3.getString(6), cursor3.getString(7), Integer.parseInt(cursor3.getString(8)), Integer.parseInt(cursor3.getString(9)), Long.parseLong(cursor3.getString(10)), Long.parseLong(cursor3.getString(11)), Integer.parseInt(cursor3.getString(12)), Long.parseLong(cursor3.getString(13)), Long.parseLong(cursor3.getString(14)), Integer.parseInt(cursor3.getString(15)));
                        aktualizovanaSlovicka.add(record);
                    } while (cursor3.moveToNext());
                }
                cursor3.close();
            }

        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getRandomCzFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getRandomCzFromUnit: " + e.getMessage());
        }

        return aktualizovanaSlovicka;

    }


    // ----------------------------------------------------------------------------------------------------------------
// ============ LEKCE ============

public boolean linkWordsToLesson(List<WordRecord> slovicka, LessonFilter lFilter) {
    boolean result = false;
    ArrayList<DbRecord> slovickaZapsana = new ArrayList();

    try {
        if (this.database == null  ||  !this.database.isOpen())
            this.database = getWritableDatabase();

        for (int i = 0; i < slovicka.size(); i++) {
            // Both the English and the Czech text must match exactly. A word absent from slovicka
            // is skipped without error. When several rows match, only the one with the lowest
            // poradi is linked.
            Cursor cursor = this.database.rawQuery("SELECT id FROM slovicka WHERE anglicky = ? AND cesky = ? ORDER BY poradi", new String[]{String.valueOf(slovicka.get(i).getWord()), String.valueOf(slovicka.get(i).getMeaning())});
            if (cursor.moveToFirst()) {
                int idSlovicka = Integer.parseInt(cursor.getString(0));
                if (idSlovicka > -1  ) {
                    // The -1 id is never written; the row id comes from the insert.
                    DbRecord dbrec = new DbRecord(-1, lFilter.getFolder(), lFilter.getName(), idSlovicka, lFilter.getType());
                    // The word is linked to the lesson only once.
                    Cursor cursor2 = this.database.rawQuery("SELECT * FROM lessons WHERE folder = ? AND nazev = ? AND idslovicka = " + dbrec.getWordId(), new String[]{String.valueOf(dbrec.getFolder()), String.valueOf(dbrec.getName())});
                    // This check matches nazev exactly rather than with LIKE and leaves out typ,
                    // so the same word in the same lesson under another typ is not inserted again.
                    if (!cursor2.moveToFirst()) {
                        ContentValues values = new ContentValues();
                        values.put("idslovicka", dbrec.getWordId());
                        values.put("folder", dbrec.getFolder());
                        values.put("nazev", dbrec.getName());
                        values.put("typ", dbrec.getType());
                        this.database.insert("lessons", null, values);
                        values.clear();
                    }
                    cursor2.close();
                }
            }
            cursor.close();
        }
        // true means no exception was thrown. An empty list gives true. Rows inserted before an
        // exception stay, because the loop runs outside a transaction.
        result = true;
    } catch (Exception e) {
        System.out.println("Exception ERROR Voc createSlovickaInLesson: " + e.getMessage());
        System.out.println("Exception ERROR Voc createSlovickaInLesson: " + e.getMessage());
    }

    return result;
}

}
