package jalbenex.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.WordRecord;

/**
 * Opens the database lazily through the db field. Every method reopens it when it is null or
 * closed, so callers never open it themselves.
 */
class WordDatabase extends SQLiteOpenHelper {
    SQLiteDatabase db;

    /**
     * Collects English review words from several disjoint sources, each capped at limit, then
     * trims at random. extraSQL is appended straight after a WHERE condition, so it must be empty
     * or start with " AND ...". A limit of 0 or less yields an empty list.
     */
    public List<WordRecord> getEnglishDueWords(int limit, String extraSQL) {
        Cursor curs;
        long dnesni_den = AppUtils.now();
        List<WordRecord> list = new ArrayList<>();
        try {
                    //SLOVICKA ZE SLOVNICKU, KTERE JSOU VE STAVU NEWBIES
                if (db==null || db.isOpen()!=true) db =this.getWritableDatabase();
                // The first source is due rows with aktiv 2 and enmark 0 or below, in level then
                // poradi order.
                curs = db.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + dnesni_den + " AND enmark <= 0 "+ "AND aktiv = 2"+extraSQL+" ORDER BY level, poradi LIMIT " + String.valueOf(limit), null);

                if (curs.moveToFirst()) {
                        int num = 0;
                        while (true) {
                            // The column positions 0 to 15 must match the column order of
                            // slovicka, because the query uses SELECT *. Integer.parseInt on a
                            // NULL column throws and ends the whole method early.
                            WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                                    , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                                    , curs.getString(7), Integer.parseInt(curs.getString(8))
                                    , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                                    , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                                    , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));
                            list.add(slovicko);
                            num=num+1;
                            if (!curs.moveToNext()) break;
                            if (num >= limit) break;
                        }
                    }
                    curs.close();


                // Rows with aktiv 1 only fill the slots the first query left, so these first two
                // sources never exceed limit together.
                if (list.size() < limit) {
                    int zbyva = limit-list.size();
                    curs = db.rawQuery("SELECT * FROM slovicka WHERE " + "aktiv = 1"+extraSQL+" ORDER BY level, poradi LIMIT " + String.valueOf(zbyva), null);

                    if (curs.moveToFirst()) {
                        int num = 0;
                        while (true) {
                                WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                                        , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                                        , curs.getString(7), Integer.parseInt(curs.getString(8))
                                        , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                                        , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                                        , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));

                                list.add(slovicko);
                            num=num+1;

                            if (!curs.moveToNext()) break;
                            if (num >= zbyva) break;
                    }
                }
                    curs.close();
                }

            // Due rows with enmark 1 to 5, random order. The bands 1 to 5, 6 to 9 and 10 do not
            // overlap, and none overlaps enmark 0 or below, so no row is added twice.
            curs = db.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + dnesni_den + " AND enmark <= 5 AND enmark >= 1 "+ "AND aktiv = 2"+extraSQL+ " ORDER BY RANDOM()" + " LIMIT " + String.valueOf(limit) + "", null);

            if (curs.moveToFirst()) {
                int num = 0;
                while (true) {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                            , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                            , curs.getString(7), Integer.parseInt(curs.getString(8))
                            , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                            , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                            , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));
                    list.add(slovicko);

                    num=num+1;
                    if (!curs.moveToNext()) break;
                    if (num >= limit) break;
                }
            }
            curs.close();

            curs = db.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + dnesni_den + " AND enmark <= 9 AND enmark >= 6 "+ "AND aktiv = 2"+extraSQL+" ORDER BY RANDOM()" + " LIMIT " + String.valueOf(limit) + "", null);
            if (curs.moveToFirst()) {
                int num = 0;
                while (true) {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                            , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                            , curs.getString(7), Integer.parseInt(curs.getString(8))
                            , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                            , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                            , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));

                    list.add(slovicko);
                    num=num+1;
                    if (!curs.moveToNext()) break;
                    if (num >= limit) break;
                }
            }
            curs.close();

            curs = db.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + dnesni_den + " AND enmark = 10 AND aktiv = 2" + extraSQL + " ORDER BY RANDOM()" + " LIMIT " + String.valueOf(limit) + "", null);
            if (curs.moveToFirst()) {
                int num = 0;
                while (true) {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                            , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                            , curs.getString(7), Integer.parseInt(curs.getString(8))
                            , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                            , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                            , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));
                    list.add(slovicko);
                    num=num+1;
                    if (!curs.moveToNext()) break;
                    if (num >= limit) break;
                }
            }
            curs.close();

            // Rows not yet due (ennextzk after now), least recently tested first by enlastzk. They
            // never duplicate the due rows above.
            curs = db.rawQuery("SELECT * FROM slovicka WHERE ennextzk > " + dnesni_den + " AND aktiv = 2" + extraSQL + " ORDER BY enlastzk" + " LIMIT " + String.valueOf(limit) + "", null);


            if (curs.moveToFirst()) {
                int num = 0;
                while (true) {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                            , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                            , curs.getString(7), Integer.parseInt(curs.getString(8))
                            , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                            , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                            , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));

                    list.add(slovicko);

                    num=num+1;
                    if (!curs.moveToNext()) break;
                    if (num >= limit) break;
                }
            }
            curs.close();

        } catch (Exception e) {

            // Any failure skips the remaining queries. Rows read so far are still trimmed and
            // returned.
            System.out.println("Exception ERROR Voc - getEnZkOld: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOld: " + e.getMessage());


        }

        // Up to five times limit rows can arrive here. Removal is uniform, so no source keeps
        // priority. For example, with limit 10, 10 new rows and 10 band rows make 20, and 10
        // random rows of either kind are dropped.
        while (list.size() > limit) {
            list.remove(new Random().nextInt(list.size()));
        }

            return list;
    }


    /**
     * Picks random rows with aktiv at least i. Rows not tested in the Czech direction for over a
     * day come first, then rows tested one to 24 hours ago, then rows from the last hour. Each
     * later tier only fills what is left. No trim is done: the LIMIT clauses already keep the
     * total at or below limit.
     */
    public List<WordRecord> getRandomCzechWords(int limit, String extraSQL, int i) {
        // i: minimum activity of a record.
        List list = new ArrayList<>();
        // 1000*60*60 is 3,600,000 ms and, times 24, 86,400,000 ms. The L suffix makes the final
        // product a long. The int part, 3,600,000, fits in an int. These offsets assume
        // AppUtils.now() is in milliseconds.
        String hour_before = String.valueOf(AppUtils.now()-(1000*60*60L));
        String day_before = String.valueOf(AppUtils.now()-(1000*60*60*24L));
        try {
                if (db==null || db.isOpen()!=true) db =this.getWritableDatabase();
            //Starsi nez pred 24 hodinami
            Cursor curs = db.rawQuery("SELECT * FROM slovicka WHERE aktiv >= " + i + " AND czlastzk < " + day_before + extraSQL + " ORDER BY RANDOM()" + " LIMIT " + String.valueOf(limit) + "", null);




            if (curs.moveToFirst()) {
                while (true) {
                    WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                            , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                            , curs.getString(7), Integer.parseInt(curs.getString(8))
                            , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                            , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                            , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));
                    list.add(slovicko);
                    if (!curs.moveToNext()) break;
                 }
            }
             curs.close();
            // The three czlastzk ranges are below day_before, from day_before up to hour_before,
            // and from hour_before on. They do not overlap, so the tiers never repeat a row.
            if (list.size()<limit) {

                curs = db.rawQuery("SELECT * FROM slovicka WHERE aktiv >= " + i + " AND czlastzk >= " + day_before + " AND czlastzk < " + hour_before + extraSQL + " ORDER BY RANDOM()" + " LIMIT " + String.valueOf(limit - list.size()) + "", null);


                if (curs.moveToFirst()) {
                    while (true) {

                        WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                                , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                                , curs.getString(7), Integer.parseInt(curs.getString(8))
                                , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                                , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                                , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));
                        list.add(slovicko);
                         if (!curs.moveToNext()) break;
                    }
                }
                 curs.close();

                if (list.size()<limit) {
                    // An empty extraSQL result or too few rows simply returns a shorter list.
                    curs = db.rawQuery("SELECT * FROM slovicka WHERE aktiv >= " + i + " AND czlastzk >= " + hour_before + extraSQL + " ORDER BY RANDOM()" + " LIMIT " + String.valueOf(limit - list.size()) + "", null);
                    if (curs.moveToFirst()) {
                        while (true) {
                            WordRecord slovicko = new WordRecord(Integer.parseInt(curs.getString(0)), curs.getString(1)
                                    , curs.getString(2), curs.getString(3), curs.getString(4), curs.getString(5), curs.getString(6)
                                    , curs.getString(7), Integer.parseInt(curs.getString(8))
                                    , Integer.parseInt(curs.getString(9)), Long.parseLong(curs.getString(10))
                                    , Long.parseLong(curs.getString(11)), Integer.parseInt(curs.getString(12))
                                    , Long.parseLong(curs.getString(13)), Long.parseLong(curs.getString(14)), Integer.parseInt(curs.getString(15)));
                            list.add(slovicko);
                            if (!curs.moveToNext()) break;

                        }
                    }
                    curs.close();
                }
            }
           } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getRandomCz: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getRandomCz: " + e.getMessage());
        }

        return list;
    }


    /**
     * Inserts each record unless a row with the same anglicky and cesky already exists. A null or
     * empty list does nothing. Each insert is written at once, so a repeat inside new_words is
     * caught by the lookup and skipped.
     */
    public void insertNewWords(List<WordRecord> new_words) {
        Cursor curs;
        try {
            if (db==null || db.isOpen()!=true) db =this.getWritableDatabase();
            if ((new_words!=null) && (new_words.size()>0)) {
                for (int i=0; i<new_words.size(); i++) {
                    WordRecord slovicko = new_words.get(i);
                    // Only the word and meaning pair identifies a duplicate. The same word with
                    // another meaning is inserted as a new row.
                    curs = db.rawQuery("SELECT id FROM slovicka WHERE anglicky = ? AND cesky = ? LIMIT 1",
                            new String[]{String.valueOf(slovicko.getWord()), String.valueOf(slovicko.getMeaning())});
                    if (!curs.moveToFirst()) {
                        ContentValues initialValues = new ContentValues();
                        initialValues.put("anglicky",  slovicko.getWord());
                        initialValues.put("vyslovnostUK",  slovicko.getPhonetic());
                        initialValues.put("vyslovnostUS",  slovicko.getPhoneticAlt());
                        initialValues.put("cesky",  slovicko.getMeaning());
                        initialValues.put("druh",  slovicko.getExample());
                        initialValues.put("level",  slovicko.getExtra());
                        initialValues.put("popis",  slovicko.getNote());
                        // Getter names differ from column names. Keep each pairing as it is, since
                        // the readers rebuild records by column position.
                        initialValues.put("poradi",  Integer.valueOf(slovicko.getSourceScore()));
                        initialValues.put("enmark",  Integer.valueOf(slovicko.getTargetScore()));
                        initialValues.put("ennextzk",  Long.valueOf(slovicko.getCreatedTime()));
                        initialValues.put("enlastzk",  Long.valueOf(slovicko.getUpdatedTime()));
                        initialValues.put("czmark",  Integer.valueOf(slovicko.getScore()));
                        initialValues.put("cznextzk",  Long.valueOf(slovicko.getReviewTime()));
                        initialValues.put("czlastzk",  Long.valueOf(slovicko.getDueTime()));
                        initialValues.put("aktiv",  Integer.valueOf(slovicko.getStatus()));
                        // finda and findc hold AppUtils.normalize of the word and meaning, so they
                        // must change whenever anglicky or cesky does.
                        initialValues.put("finda",  AppUtils.normalize(slovicko.getWord()));
                        initialValues.put("findc",  AppUtils.normalize(slovicko.getMeaning()));
                        db.insert("slovicka", null, initialValues);
                     }
                    curs.close();
                }
            }

        } catch (Exception e) {

            // Without a transaction, a failure keeps the words already inserted and skips the
            // rest.
            System.out.println("Exception ERROR Voc createOnlyNew: " + e.getMessage());
            System.out.println("Exception ERROR Voc createOnlyNew: " + e.getMessage());

        }

    }




}
