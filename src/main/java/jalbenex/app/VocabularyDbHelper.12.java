package jalbenex.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Each query method opens the shared database field on first use and keeps it for later calls.
 * After closeDatabase the next call reopens it, because every method checks isOpen first.
 */
class VocabularyDbHelper extends SQLiteOpenHelper {
    SQLiteDatabase database;         //objekt umoznuje spustet SQL prikazy

    /**
     * Returns 34 counts, each followed by a semicolon, so the string ends with ";". Fields 0–15
     * split aktiv = 2 words by enmark: above 9, then each value from 9 down to -4, then below -4.
     * Field 16 counts aktiv = 1 words. Fields 17–33 repeat the same layout for czmark. Example:
     * all-zero counts give "0;0;…;0;" with 34 zeros. If a query throws, only the fields before it
     * are present, and the result is "" if the first one fails.
     */
    public String getActiveWordCounts(String wordVisibilitySql) {
        int[] intArr = new int[34];
        String vystup = "";

        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            // wordVisibilitySql is pasted into the SQL text as is. It must be empty or a complete
            // "AND …" condition, and the space before it is supplied here.
            Cursor c0 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark > 9 " + wordVisibilitySql + "", null);
            intArr[0] = 0;
            if (c0.moveToFirst()) {
                intArr[0] = c0.getInt(0);
            }
            // The append order fixes each field's position. Adding or moving a bucket shifts every
            // later index.
            vystup = vystup + String.valueOf(intArr[0]) + ";";
            c0.close();
            Cursor c1 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 9 " + wordVisibilitySql + "", null);
            intArr[1] = 0;
            if (c1.moveToFirst()) {
                intArr[1] = c1.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[1]) + ";";
            c1.close();
            Cursor c2 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 8 " + wordVisibilitySql + "", null);
            intArr[2] = 0;
            if (c2.moveToFirst()) {
                intArr[2] = c2.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[2]) + ";";
            c2.close();
            Cursor c3 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 7 " + wordVisibilitySql + "", null);
            intArr[3] = 0;
            if (c3.moveToFirst()) {
                intArr[3] = c3.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[3]) + ";";
            c3.close();
            Cursor c4 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 6 " + wordVisibilitySql + "", null);
            intArr[4] = 0;
            if (c4.moveToFirst()) {
                intArr[4] = c4.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[4]) + ";";
            c4.close();
            Cursor c5 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 5 " + wordVisibilitySql + "", null);
            intArr[5] = 0;
            if (c5.moveToFirst()) {
                intArr[5] = c5.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[5]) + ";";
            c5.close();
            Cursor c6 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 4 " + wordVisibilitySql + "", null);
            intArr[6] = 0;
            if (c6.moveToFirst()) {
                intArr[6] = c6.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[6]) + ";";
            c6.close();
            Cursor c7 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 3 " + wordVisibilitySql + "", null);
            intArr[7] = 0;
            if (c7.moveToFirst()) {
                intArr[7] = c7.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[7]) + ";";
            c7.close();
            Cursor c8 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 2 " + wordVisibilitySql + "", null);
            intArr[8] = 0;
            if (c8.moveToFirst()) {
                intArr[8] = c8.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[8]) + ";";
            c8.close();
            Cursor c9 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 1 " + wordVisibilitySql + "", null);
            intArr[9] = 0;
            if (c9.moveToFirst()) {
                intArr[9] = c9.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[9]) + ";";
            c9.close();
            Cursor c10 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = 0 " + wordVisibilitySql + "", null);
            intArr[10] = 0;
            if (c10.moveToFirst()) {
                intArr[10] = c10.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[10]) + ";";
            c10.close();
            Cursor c11 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = -1 " + wordVisibilitySql + "", null);
            intArr[11] = 0;
            if (c11.moveToFirst()) {
                intArr[11] = c11.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[11]) + ";";
            c11.close();
            Cursor c12 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = -2 " + wordVisibilitySql + "", null);
            intArr[12] = 0;
            if (c12.moveToFirst()) {
                intArr[12] = c12.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[12]) + ";";
            c12.close();
            Cursor c13 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = -3 " + wordVisibilitySql + "", null);
            intArr[13] = 0;
            if (c13.moveToFirst()) {
                intArr[13] = c13.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[13]) + ";";
            c13.close();
            Cursor c14 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark = -4 " + wordVisibilitySql + "", null);
            intArr[14] = 0;
            if (c14.moveToFirst()) {
                intArr[14] = c14.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[14]) + ";";
            c14.close();
            Cursor c15 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND enmark < -4 " + wordVisibilitySql + "", null);
            intArr[15] = 0;
            if (c15.moveToFirst()) {
                intArr[15] = c15.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[15]) + ";";
            c15.close();

            // aktiv = 1 rows are counted with no mark condition.
            Cursor c16 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 1 " + wordVisibilitySql + "", null);
            intArr[16] = 0;
            if (c16.moveToFirst()) {
                intArr[16] = c16.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[16]) + ";";
            c16.close();

            Cursor c17 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark > 9 " + wordVisibilitySql + "", null);
            intArr[17] = 0;
            if (c17.moveToFirst()) {
                intArr[17] = c17.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[17]) + ";";
            c17.close();
            Cursor c18 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 9 " + wordVisibilitySql + "", null);
            intArr[18] = 0;
            if (c18.moveToFirst()) {
                intArr[18] = c18.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[18]) + ";";
            c18.close();
            Cursor c19 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 8 " + wordVisibilitySql + "", null);
            intArr[19] = 0;
            if (c19.moveToFirst()) {
                intArr[19] = c19.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[19]) + ";";
            c19.close();
            Cursor c20 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 7 " + wordVisibilitySql + "", null);
            intArr[20] = 0;
            if (c20.moveToFirst()) {
                intArr[20] = c20.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[20]) + ";";
            c20.close();
            Cursor c21 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 6 " + wordVisibilitySql + "", null);
            intArr[21] = 0;
            if (c21.moveToFirst()) {
                intArr[21] = c21.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[21]) + ";";
            c21.close();
            Cursor c22 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 5 " + wordVisibilitySql + "", null);
            intArr[22] = 0;
            if (c22.moveToFirst()) {
                intArr[22] = c22.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[22]) + ";";
            c22.close();
            Cursor c23 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 4 " + wordVisibilitySql + "", null);
            intArr[23] = 0;
            if (c23.moveToFirst()) {
                intArr[23] = c23.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[23]) + ";";
            c23.close();
            Cursor c24 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 3 " + wordVisibilitySql + "", null);
            intArr[24] = 0;
            if (c24.moveToFirst()) {
                intArr[24] = c24.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[24]) + ";";
            c24.close();
            Cursor c25 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 2 " + wordVisibilitySql + "", null);
            intArr[25] = 0;
            if (c25.moveToFirst()) {
                intArr[25] = c25.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[25]) + ";";
            c25.close();
            Cursor c26 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 1 " + wordVisibilitySql + "", null);
            intArr[26] = 0;
            if (c26.moveToFirst()) {
                intArr[26] = c26.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[26]) + ";";
            c26.close();
            Cursor c27 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = 0 " + wordVisibilitySql + "", null);
            intArr[27] = 0;
            if (c27.moveToFirst()) {
                intArr[27] = c27.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[27]) + ";";
            c27.close();
            Cursor c28 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = -1 " + wordVisibilitySql + "", null);
            intArr[28] = 0;
            if (c28.moveToFirst()) {
                intArr[28] = c28.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[28]) + ";";
            c28.close();
            Cursor c29 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = -2 " + wordVisibilitySql + "", null);
            intArr[29] = 0;
            if (c29.moveToFirst()) {
                intArr[29] = c29.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[29]) + ";";
            c29.close();
            Cursor c30 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = -3 " + wordVisibilitySql + "", null);
            intArr[30] = 0;
            if (c30.moveToFirst()) {
                intArr[30] = c30.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[30]) + ";";
            c30.close();
            Cursor c31 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark = -4 " + wordVisibilitySql + "", null);
            intArr[31] = 0;
            if (c31.moveToFirst()) {
                intArr[31] = c31.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[31]) + ";";
            c31.close();
            Cursor c32 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2  AND czmark < -4 " + wordVisibilitySql + "", null);
            intArr[32] = 0;
            if (c32.moveToFirst()) {
                intArr[32] = c32.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[32]) + ";";
            c32.close();

            // Same query as field 16, so the czmark half also ends with the aktiv = 1 count.
            Cursor c33 = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 1 " + wordVisibilitySql + "", null);
            intArr[33] = 0;
            if (c33.moveToFirst()) {
                intArr[33] = c33.getInt(0);
            }
            vystup = vystup + String.valueOf(intArr[33]) + ";";
            c33.close();

        } catch (Exception e) {
            System.out.println("Exception ERROR getPocetAktivSet: " + e.getMessage());
            System.out.println("Exception ERROR getPocetAktivSet: " + e.getMessage());
        }
        return vystup;
    }



    /**
     * Does nothing if the database was never opened or is already closed.
     */
    public void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }



    // vybere max. maxCount slovicek k opakovani
    public List<VocabModels.WordRecord> selectWordsToStudy(int maxCount, String wordVisibilitySql) {

        // Builds the list in a fixed fill order. Due words (ennextzk not after enHodNoveSlovoDat)
        // come in three groups: enmark <= 0 by level and poradi, enmark 1–5 at random, and enmark
        // 6–9 at random. Each group can add up to maxCount words, so the list can reach 3 ×
        // maxCount before trimming. Only if it is still short are more groups added, each just
        // enough to reach maxCount: due enmark = 10 words, then words not yet due, then aktiv = 1
        // words. Due words with enmark above 10 are not picked by any query here.
        long enHodNoveSlovoDat = AppUtils.getToday();   //aktualni cas
        List<VocabModels.WordRecord> words = new ArrayList<VocabModels.WordRecord>();

        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }

            Cursor cursor;
            // wordVisibilitySql follows "aktiv = 2" with no space, so it must be empty or start
            // with a space.
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE " + "ennextzk <= " + enHodNoveSlovoDat + " AND enmark <= 0 AND aktiv = 2" + wordVisibilitySql + " ORDER BY level, poradi LIMIT " + String.valueOf(maxCount), null);
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    // SELECT * is read by position, so the table's column order must match the 16
                    // constructor arguments. Integer.parseInt and Long.parseLong throw on a NULL
                    // or non-numeric value. That ends the whole selection through the catch below,
                    // keeping the words gathered so far.
                    words.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    // LIMIT already caps the rows, and the counter stops at the same number.
                    if (++i >=maxCount ) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

            // ORDER BY RANDOM() picks a different subset on each call when more than maxCount
            // enmark 1–5 words are due.
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE " + "ennextzk <= " + enHodNoveSlovoDat + " AND enmark <= 5 AND enmark >= 1 AND aktiv = 2" + wordVisibilitySql + " ORDER BY RANDOM() LIMIT " + String.valueOf(maxCount), null);
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    words.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    if (++i >= maxCount) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            // enMark 6-9
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE " + "ennextzk <= " + enHodNoveSlovoDat + " AND enmark <= 9 AND enmark >= 6 AND aktiv = 2" + wordVisibilitySql + " ORDER BY RANDOM() LIMIT " + String.valueOf(maxCount), null);
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    words.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    if (++i >= maxCount) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            //enMark 10
            if (words.size() < maxCount) {
                // zbyva is the shortfall. For example, maxCount 20 with 14 words gathered asks for
                // 6 more.
                int zbyva = maxCount - words.size();
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE " + "ennextzk <= " + enHodNoveSlovoDat + " AND enmark = 10 AND aktiv = 2" + wordVisibilitySql + " ORDER BY RANDOM() LIMIT " + String.valueOf(zbyva), null);
                if (cursor.moveToFirst()) {
                    int i = 0;
                    do {
                        words.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                        if (++i >= zbyva) {break;}
                    } while (cursor.moveToNext());
                }
                cursor.close();

                if (words.size() < maxCount) {
                    zbyva = maxCount - words.size();
                    // Words not due yet, least recently reviewed (smallest enlastzk) first. They
                    // are used only when too few due words were found.
                    cursor = database.rawQuery("SELECT * FROM slovicka WHERE " + "ennextzk > " + enHodNoveSlovoDat + " AND aktiv = 2" + wordVisibilitySql + " ORDER BY enlastzk LIMIT " + String.valueOf(zbyva), null);
                    if (cursor.moveToFirst()) {
                        int i = 0;
                        do {
                            words.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                            if (++i >= zbyva) {break;}
                        } while (cursor.moveToNext());
                    }
                    cursor.close();

                    if (words.size() < maxCount) {
                        zbyva = maxCount - words.size();
                        // aktiv = 1 words come last, with no date or mark condition.
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1" + wordVisibilitySql + " ORDER BY level, poradi LIMIT " + String.valueOf(zbyva), null);
                        if (cursor.moveToFirst()) {
                            int i = 0;
                            do {
                                words.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                                if (++i >= zbyva) {
                                    break;
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                }
            }

        } catch (Exception e) {
            // nastala výjimka!
            System.out.println("Exception ERROR Voc - getEnZkNoNew: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkNoNew: " + e.getMessage());
        }
        // Trimming runs after the catch as well, so a partial list is also cut to maxCount. Only
        // the first three groups can overshoot, and they share the kept slots roughly in
        // proportion to their size, so the level and poradi order of the first group does not
        // protect its words. Removal keeps the relative order of the words that stay. Example:
        // maxCount 10 with 10 + 6 + 4 gathered drops 10 of the 20 at random.
        while (words.size() > maxCount) {
            words.remove(new Random().nextInt(words.size()));
        }

        return words;
    }





    // spocita slovicka v lekci podle slozky, nazvu a typu
    public int countLessonWords(VocabModels.LessonFilter lessonFilter) {
        // The database is opened outside the try, so a failure to open reaches the caller instead
        // of returning 0.
        if (database == null || !database.isOpen()) {
            database = this.getWritableDatabase();
        }
        int velikost = 0;
        try {
            // folder and name are bound as arguments, but name is matched with LIKE, so % and _ in
            // it act as wildcards. The type goes into the SQL text directly. Joined rows are
            // counted, so a word listed more than once under the same folder, name and type is
            // counted each time.
            Cursor c1 = database.rawQuery("SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lessonFilter.getType(), new String[]{String.valueOf(lessonFilter.getFolder()), String.valueOf(lessonFilter.getName())});
            if (c1.moveToFirst()) {
                velikost = c1.getInt(0);
            }
            c1.close();
        } catch (Exception e) {
            // nastala výjimka!
            System.out.println("Exception ERROR Less: " + e.getMessage());
            System.out.println("Exception ERROR Less: " + e.getMessage());
        }
        // Zero both when nothing matches and when the query fails.
        return velikost;
    }

    //predvytvori vyhledavaci index
    public void createSearchIndex() {
        // Fills finda and findc for every row from the normalized anglicky and cesky columns.
        // Every row is rewritten, whether or not its text changed.
        String pomProrod;
        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
            }
            // One ContentValues serves all rows. Both keys are overwritten on each pass, so no
            // value carries over from the previous row.
            ContentValues cv = new ContentValues();
            Cursor dataSet = database.rawQuery("SELECT id, anglicky, cesky FROM slovicka", null);
            if (dataSet.moveToFirst()) {
                do {
                    pomProrod = AppUtils.normalize(dataSet.getString(1));
                    cv.put("finda", pomProrod);
                    pomProrod = AppUtils.normalize(dataSet.getString(2));
                    cv.put("findc", pomProrod);
                    // An exception partway stops the loop with earlier rows already updated and
                    // the rest left as they were.
                    database.update("slovicka", cv, "id=?", new String[]{dataSet.getString(0)});
                } while (dataSet.moveToNext());
            }
            dataSet.close();

        } catch (Exception e) {
            AppUtils.logError("DatabaseVocabulary exception createFindItems: " + e.getMessage());
            System.out.println("Exception ERROR createFindItems: " + e.getMessage());
        }
    }

}
