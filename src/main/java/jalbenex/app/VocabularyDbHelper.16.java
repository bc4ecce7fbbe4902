package jalbenex.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.WordDetail;
import model.WordRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one database handle in db and reopens it lazily whenever it is null or closed. Every
 * method runs that check before touching the slovicka table.
 */
class VocabularyDbHelper extends SQLiteOpenHelper {
    SQLiteDatabase db;

    /**
     * Returns words whose English ("EN") or Czech ("CZ") text equals text as a whole value.
     * Exceptions are printed and swallowed, so the caller always gets a list.
     */
    public List<WordDetail> findVocabulary(String text, String language) {
        List<WordDetail> slovicka = new ArrayList<>();

        try {
            if (db ==null || !db.isOpen()) {
                db = this.getWritableDatabase();
            }
            Cursor cursor;
            // An empty language searches both sides, English matches first and then Czech ones,
            // each capped at 999 rows and sorted by level, then poradi. A null language throws
            // inside the try and yields an empty list.
            if(language.equals("EN")||language.equals("")){
                cursor = db.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? ORDER BY level, poradi LIMIT " + String.valueOf(999), new String[]{text});
                // looping through all rows and adding to the WordDetail array list
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are read by position, so the table's column order is part of the
                        // contract. Columns 0, 8, 9, 12 and 15 must parse as int, and 10, 11, 13
                        // and 14 as long. A NULL or non-numeric value there throws, the catch ends
                        // the scan, and the rows read so far are still returned.
                        slovicka.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                                cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                                cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),Integer.parseInt(cursor.getString(15)),2));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            if(language.equals("CZ")||language.equals("")){
                // This statement runs on every Czech or combined search; IF NOT EXISTS turns
                // repeats into a no-op.
                db.execSQL("CREATE INDEX IF NOT EXISTS indexCZ ON slovicka (findc)");
                cursor = db.rawQuery("SELECT * FROM slovicka WHERE cesky = ? ORDER BY level, poradi LIMIT " + String.valueOf(999), new String[]{text});
                // looping through all rows and adding to the WordDetail array list
                if (cursor.moveToFirst()) {
                    do {
                        slovicka.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                                cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                                cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),Integer.parseInt(cursor.getString(15)),2));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovicka1: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovicka1: " + e.getMessage());
        }
        return slovicka;
    }


    /**
     * Returns up to maxSize rows with aktiv of 1 or more in poradi order. Any exception is printed
     * and the rows read so far are returned.
     */
    public List<WordRecord> getAllInOrder(int maxSize ,String selectedGroupAll) {
        AppUtils.isLangEnglish();
        List<WordRecord> slovicka = new ArrayList<>();
        try {
            if (db ==null || !db.isOpen()) {
                db = this.getWritableDatabase();
            }

            Cursor cursor;
            // selectedGroupAll is inserted right after "aktiv >= 1", so it must be empty or a
            // complete condition starting with " AND ".
            cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv >= 1"+selectedGroupAll + " ORDER BY poradi LIMIT "+String.valueOf(maxSize), null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                int lastIndex = 0;
                do {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    slovicka.add(slovicko);
                    lastIndex++;
                } while (cursor.moveToNext() && lastIndex < maxSize);
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getZkAllOrder: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getZkAllOrder: " + e.getMessage());
        }
        return slovicka;
    }

    /**
     * Permanently removes every row whose aktiv is 0. Unlike the queries, errors are not caught
     * here and reach the caller.
     */
    public void deleteInactive(){
        if (db ==null || !db.isOpen()) {
            db = this.getWritableDatabase();
        }
        db.execSQL("DELETE FROM slovicka WHERE aktiv = 0");
    }

    /**
     * Returns up to number words whose aktiv equals the argument and whose mark (enmark when
     * langEnglish, else czmark) lies in markFrom..markTo inclusive, ordered according to
     * orderType.
     */
    public List<WordDetail> getByKnowledge(int number, int aktiv, String selectedGroup, int markFrom, int markTo, boolean langEnglish, int orderType) {
        // Opening the database sits outside the try, so a failure to open reaches the caller
        // instead of producing an empty list.
        if (db ==null || !db.isOpen()) {
            db = this.getWritableDatabase();
        }

        List<WordDetail> slovicka = new ArrayList<>();
        Cursor cursor = null;
        try {
            switch (orderType){
                case 0:
                    if(langEnglish ) {
                        // selectedGroup is spliced verbatim between the mark range and ORDER BY,
                        // so it must be empty or a complete condition starting with " AND ".
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 1:
                    if(langEnglish) {
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 2:// English abc
                    if(langEnglish) {
                        // LOWER() makes the alphabetical order case-insensitive. SQLite's built-in
                        // version folds only ASCII letters, so accented capitals still sort by
                        // their raw code.
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY LOWER(anglicky), level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY LOWER(anglicky), level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 3:// Czech abc
                    if(langEnglish ) {
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY LOWER(cesky), level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY LOWER(cesky), level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 4:
                    if(langEnglish ) {
                        // Every row here already shares the same aktiv, so the leading "aktiv
                        // DESC" does not reorder anything. The mark column after it decides the
                        // order, and that column is fixed per case, while the filter column
                        // follows langEnglish.
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, enmark DESC, level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, enmark DESC, level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 5:// Mark CZ
                    if(langEnglish) {
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, czmark DESC, level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, czmark DESC, level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 6:// Mark EN
                    if(langEnglish ) {
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, enmark, level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, enmark, level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 7:
                    if(langEnglish) {
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, czmark, level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY aktiv DESC, czmark, level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 8:// Only Active
                    if(langEnglish ) {
                        // This case ignores the aktiv argument and always selects aktiv = 1.
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1 AND enmark >= "
                                +String.valueOf(markFrom)+" AND enmark <= "
                                +String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY level, poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1 AND czmark >= "
                                +String.valueOf(markFrom)+" AND czmark <= "
                                +String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY level, poradi LIMIT "+String.valueOf(number), null);
                    break;
                case 9:// Random
                    if(langEnglish ) {
                        // RANDOM() gives a different order on each call and, when more rows match
                        // than number, a different subset too.
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY RANDOM() LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY RANDOM() LIMIT "+String.valueOf(number), null);
                    break;
                case 10:
                    if(langEnglish) {
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND enmark >= "+String.valueOf(markFrom)
                                +" AND enmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY poradi LIMIT "+String.valueOf(number), null);
                    }else
                        cursor = db.rawQuery("SELECT * FROM slovicka WHERE aktiv = "+ aktiv
                                +" AND czmark >= "+String.valueOf(markFrom)
                                +" AND czmark <= "+String.valueOf(markTo)+ selectedGroup
                                +" ORDER BY poradi LIMIT "+String.valueOf(number), null);
                    break;
            }

            // An orderType outside 0 to 10 leaves cursor null, so an empty list is returned.
            if (cursor != null && cursor.moveToFirst()) {
                int lastIndex = 0;
                do {
                    WordDetail word = new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)),2);
                    slovicka.add(word);
                    lastIndex++;
                } while (cursor.moveToNext() && lastIndex < number);
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR getSlovickaByKnow: " + e.getMessage());
            System.out.println("Exception ERROR getSlovickaByKnow: " + e.getMessage());
        }
        return slovicka;
    }
}
