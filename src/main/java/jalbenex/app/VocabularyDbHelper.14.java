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
 * Data access for the slovicka and lessons tables, kept on one helper that all methods share.
 */
class VocabularyDbHelper extends SQLiteOpenHelper {

    /**
     * Opened lazily. Every method reopens it if it is null or closed, and nothing here closes it.
     */
    SQLiteDatabase database;

    //Vrací nejvýše pocet neznámých slov (aktiv = 2), případně doplněných novými slovy (aktiv = 1).
    public List<WordRecord> loadUnknownWords(int pocet, String where) {

        // Words with aktiv = 2 come first, ordered by enmark. New words (aktiv = 1) only fill the
        // remaining slots. With pocet = 0 both queries return nothing and the list stays empty.
        List<WordRecord> slovickaPole = new ArrayList<>();
        int i = 0;

        try {

            // Zajistime ze databaze je pripojena,
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            // prvni vybirame slova s aktiv = 2, serazena podle enmark
            String selectQuery = "SELECT * FROM slovicka WHERE aktiv = 2" + where + " ORDER BY enmark LIMIT " + String.valueOf(pocet);
            // where is appended directly after the aktiv condition. It must be empty or start with
            // " AND ...".
            Cursor cursor = database.rawQuery(selectQuery, null);


            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Fields are read by position from SELECT *, so the column order of slovicka
                    // must match the WordRecord constructor. Columns 0, 8, 9, 12 and 15 are parsed
                    // as int, and 10, 11, 13 and 14 as long. A null or non-numeric value there
                    // throws and ends the read.
                    WordRecord record = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),

                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    slovickaPole.add(record);
                    i++;
                } while (cursor.moveToNext() && i < pocet); /* moveToNext() returns false when no more next item. */
            }
            // close cursor
            cursor.close();

            // Example: pocet = 10 and 7 rows with aktiv = 2 gives doplnek = 3 rows with aktiv = 1.
            if (slovickaPole.size() < pocet) {
                int doplnek = pocet - slovickaPole.size();

                // pokud je kratsi nez pozadovany pocet, doplnime aktiv = 1 slovicky
                String selectQuery1 = "SELECT * FROM slovicka WHERE aktiv = 1" + where + " ORDER BY level, poradi LIMIT " + String.valueOf(doplnek);
                Cursor cursor1 = database.rawQuery(selectQuery1, null);
                // looping through all rows and adding to list
                if (cursor1.moveToFirst()) {
                    i = 0;
                    do {
                        WordRecord slovicko1 = new WordRecord(
                                Integer.parseInt(cursor1.getString(0)),
                                cursor1.getString(1),
                                cursor1.getString(2),
                                cursor1.getString(3),
                                cursor1.getString(4),
                                cursor1.getString(5),
                                cursor1.getString(6),
                                cursor1.getString(7),
                                Integer.parseInt(cursor1.getString(8)),
                                Integer.parseInt(cursor1.getString(9)),
                                Long.parseLong(cursor1.getString(10)),
                                Long.parseLong(cursor1.getString(11)),
                                Integer.parseInt(cursor1.getString(12)),
                                Long.parseLong(cursor1.getString(13)),
                                Long.parseLong(cursor1.getString(14)),
                                Integer.parseInt(cursor1.getString(15))
                        );
                        slovickaPole.add(slovicko1);
                        i++;
                    } while (cursor1.moveToNext() && i < doplnek); /* moveToNext() returns false when no more next item. */
                }
                cursor1.close();

            }
        } catch (Exception e) {
            // Any exception, including a parse failure, leaves the rows read so far in the list,
            // and they are still returned.
            System.out.println("Exception ERROR Voc - getEnZkOnlyUnknown: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOnlyUnknown: " + e.getMessage());
        }
        // nadbytecna slovicka odebereme nahodne
        while (slovickaPole.size() > pocet) {
            // Removes random entries until at most pocet remain. The rest keep their order.
            Random random = new Random();
            slovickaPole.remove(random.nextInt(slovickaPole.size()));
        }

        return slovickaPole;
    }

    /**
     * Returns every word of one lesson, matched exactly on folder and name and on type, in a new
     * random order on each call.
     */
    public ArrayList<WordRecord> getWordsInLesson(LessonFilter lesson) {
        ArrayList<WordRecord> slovickaPole = new ArrayList<>();

        try {

            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE lessons.folder = ? AND lessons.nazev = ? AND lessons.typ = " + lesson.getType() +
                    " ORDER BY RANDOM()";
            // The join lists slovicka columns before lessons columns, so positions 0 to 15 still
            // belong to slovicka. Folder and name are bound as parameters, while the type is
            // written into the SQL text.
            Cursor cursor = database.rawQuery(selectQuery,
                    new String[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    WordRecord slovicko = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    slovickaPole.add(slovicko);
                } while (cursor.moveToNext()); /* moveToNext() returns false when no more next item. */
            }
            // close cursor
            cursor.close();

        } catch (Exception e) {
            System.out.println("Exception ERROR getSlovickaZLekce: " + e.getMessage());
            System.out.println("Exception ERROR getSlovickaZLekce: " + e.getMessage());
        }
        return slovickaPole;
    }

    /**
     * Each insert stands on its own. If an exception stops the loop, the rows inserted before it
     * remain.
     */
    public void insertLessonWords(List<LessonWord> lessonWords) {
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            // One ContentValues is reused for every row and cleared after each insert, so no key
            // carries over to the next row.
            ContentValues values = new ContentValues();
            for (int i = 0; i < lessonWords.size(); i++) {
                // Rows written here get an empty folder, and getAllFolders skips rows whose column
                // 1 is empty.
                values.put("folder", "");
                values.put("nazev", lessonWords.get(i).getName());
                values.put("idslovicka", lessonWords.get(i).getWordId());
                values.put("typ", 1);
                // SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing,
                // so the loop carries on with the next word.
                database.insert("lessons", null, values);
                values.clear();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc createUpgradedLessonSlovicka: " + e.getMessage());
        }
    }

    /**
     * Same selection as loadUnknownWords, limited to words joined to lessons rows of the given
     * folder, name and type.
     */
    public List<WordRecord> loadUnknownWordsFromUnit(int pocet, LessonFilter lesson) {

        List<WordRecord> slovickaPole = new ArrayList<>();
        int i = 0;

        try {

            // Zajistime ze databaze je pripojena,
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            // prvni vybirame slova lekce s aktiv = 2, serazena podle enmark
            String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                    "WHERE slovicka.aktiv = 2 AND lessons.folder = ? " +
                    "AND lessons.nazev LIKE ? AND lessons.typ = " + lesson.getType() + " ORDER BY slovicka.enmark LIMIT " + String.valueOf(pocet);
            // The name is matched with LIKE, so % and _ in it act as wildcards. Without them,
            // SQLite matches ASCII letters without regard to case.
            Cursor cursor = database.rawQuery(selectQuery,
                    new String[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())});


            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    WordRecord slovicko = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),

                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    slovickaPole.add(slovicko);
                    i++;
                } while (cursor.moveToNext() && i < pocet); /* moveToNext() returns false when no more next item. */
            }
            // close cursor
            cursor.close();

            if (slovickaPole.size() < pocet) {
                int doplnek = pocet - slovickaPole.size();

                // pokud je kratsi nez pozadovany pocet, doplnime aktiv = 1 slovicky
                String selectQuery1 = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE slovicka.aktiv = 1 AND lessons.folder = ? " +
                        "AND lessons.nazev LIKE ? AND lessons.typ = " + lesson.getType() + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(doplnek);
                Cursor cursor1 = database.rawQuery(selectQuery1,
                        new String[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())});
                // looping through all rows and adding to list
                if (cursor1.moveToFirst()) {
                    i = 0;
                    do {
                        WordRecord slovicko1 = new WordRecord(
                                Integer.parseInt(cursor1.getString(0)),
                                cursor1.getString(1),
                                cursor1.getString(2),
                                cursor1.getString(3),
                                cursor1.getString(4),
                                cursor1.getString(5),
                                cursor1.getString(6),
                                cursor1.getString(7),
                                Integer.parseInt(cursor1.getString(8)),
                                Integer.parseInt(cursor1.getString(9)),
                                Long.parseLong(cursor1.getString(10)),
                                Long.parseLong(cursor1.getString(11)),
                                Integer.parseInt(cursor1.getString(12)),
                                Long.parseLong(cursor1.getString(13)),
                                Long.parseLong(cursor1.getString(14)),
                                Integer.parseInt(cursor1.getString(15))
                        );
                        slovickaPole.add(slovicko1);
                        i++;
                    } while (cursor1.moveToNext() && i < doplnek); /* moveToNext() returns false when no more next item. */
                }
                cursor1.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getEnZkOnlyUnknownFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOnlyUnknownFromUnit: " + e.getMessage());
        }
        // nadbytecna slovicka odebereme nahodne
        while (slovickaPole.size() > pocet) {
            Random random = new Random();
            slovickaPole.remove(random.nextInt(slovickaPole.size()));
        }

        return slovickaPole;
    }

    /**
     * Builds a status line from three counts: words with aktiv = paAktiv, and words with aktiv = 2
     * whose English and Czech review times are due. Whatever paAktiv is, its count is shown as
     * "nová".
     */
    public String getLessonInfo(int paAktiv, String where) {
        // ennextzk and cznextzk must be stored in the same units as AppUtils.getCurrentTime() for
        // the <= comparisons to mean "due".
        long mnowDate = AppUtils.getCurrentTime();

        int pocetnove = 0;
        int pocet_k_znepak = 0;
        int pocet_k_znecz = 0;

        // pri chybe zustanou pocty zjistene do te doby
        try {

            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            Cursor cursorcursornove;
            // A null or empty where runs the query without a filter. Otherwise where must start
            // with " AND ...".
            if (where != null && !where.equals("")) {
                cursorcursornove = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = " + paAktiv + where, null);
            } else {
                cursorcursornove = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = " + paAktiv, null);
            }
            if (cursorcursornove.moveToFirst()) {
                pocetnove = cursorcursornove.getInt(0);
            }

            Cursor cursorcursorenznepak;
            if (where != null && !where.equals("")) {
                cursorcursorenznepak = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2 AND ennextzk <= " + mnowDate + where, null);
            } else {
                cursorcursorenznepak = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE aktiv = 2 AND ennextzk <= " + mnowDate, null);
            }
            if (cursorcursorenznepak.moveToFirst()) {
                pocet_k_znepak = cursorcursorenznepak.getInt(0);
            }

            Cursor cursorkpak_znecz;
            if (where != null && !where.equals("")) {
                cursorkpak_znecz = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE cznextzk <= " + mnowDate + " AND aktiv = 2" + where , null);
            } else {
                cursorkpak_znecz = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE cznextzk <= " + mnowDate + " AND aktiv = 2", null);
            }
            if (cursorkpak_znecz.moveToFirst()) {
                pocet_k_znecz = cursorkpak_znecz.getInt(0);
            }

            // Cursors are closed only after all three counts have been read.
            cursorcursornove.close();
            cursorcursorenznepak.close();
            cursorkpak_znecz.close();

        } catch (Exception e) {
            System.out.println("Exception ERROR getSystemLessonInfo: " + e.getMessage());
            System.out.println("Exception ERROR getSystemLessonInfo: " + e.getMessage());
        }
        // Example: 1 + 1 + 1 = 3 gives the "not needed" text, while 2 + 1 + 1 = 4 shows the
        // counts, with the English due count before the Czech one.
        if ((pocetnove + pocet_k_znepak + pocet_k_znecz) > 3) {
            return "K opakování: " + pocet_k_znepak + " + " + pocet_k_znecz + ", nová: " + pocetnove + ".";
        } else {
            return "Lekci není potřeba opakovat.";
        }

    }

    /**
     * Removes lessons rows whose idslovicka no longer points to a slovicka row.
     */
    public boolean deleteEmptyLessons() {
        boolean modified = false;
        System.out.println("deleteEmptyLessons start");
        try {

            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            // smaze zaznamy lekci, jejichz slovicko uz neexistuje
            String sql234032 = "DELETE FROM lessons WHERE NOT EXISTS(SELECT NULL FROM slovicka WHERE slovicka.id = lessons.idslovicka)";
            // The NOT EXISTS subquery only tests whether a row exists, so its select list makes no
            // difference.
            database.execSQL(sql234032);

            // true means the statement ran without an exception, even if no rows were deleted.
            modified = true;

        } catch (Exception e) {
            System.out.println("Exception ERROR deleteEmptyLessons: " + e.getMessage());
        }
        System.out.println("deleteEmptyLessons finish");
        return modified;

    }

    /**
     * Builds a review set of at most pocet words from several groups: due words with enmark <= 0,
     * new words, due words with enmark 1 to 5, 6 to 9 and 10, then words not yet due. The filters
     * on aktiv, enmark and ennextzk do not overlap, so each row is added at most once. Due words
     * with enmark above 10 are not picked by any of the due queries.
     */
    public List<WordRecord> loadWordsForReview(int pocet, String where) {
        // Read once so every query below compares against the same moment. Because of that, a word
        // can never be both due (ennextzk <= now) and not due (ennextzk > now) across the queries.
        long mnowDate = AppUtils.getCurrentTime();


        List<WordRecord> slovickaPole = new ArrayList<>();
        WordRecord slovicko;

        // slovicka se vybiraji postupne podle enmark, od nejhure znamych po dokonale zname
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            // prvni sahame v DB po slovickach s enmark <= 0, ktera jsou na rade
            String selectQuery11 = "SELECT * FROM slovicka WHERE ennextzk <= " + mnowDate + " AND enmark <= 0 AND aktiv = 2" + where + " ORDER BY level, poradi LIMIT " + String.valueOf(2 * pocet);
            // This group may take up to 2 * pocet rows, more than are returned, so the final
            // random trim draws from a larger pool.
            Cursor cursor11 = database.rawQuery(selectQuery11, null);

            // looping through all rows and adding to list
            if (cursor11.moveToFirst()) {
                int i = 0;
                do {
                    slovicko = new WordRecord(
                            Integer.parseInt(cursor11.getString(0)),
                            cursor11.getString(1),
                            cursor11.getString(2),

                            cursor11.getString(3),
                            cursor11.getString(4),
                            cursor11.getString(5),
                            cursor11.getString(6),
                            cursor11.getString(7),
                            Integer.parseInt(cursor11.getString(8)),
                            Integer.parseInt(cursor11.getString(9)),
                            Long.parseLong(cursor11.getString(10)),
                            Long.parseLong(cursor11.getString(11)),
                            Integer.parseInt(cursor11.getString(12)),
                            Long.parseLong(cursor11.getString(13)),
                            Long.parseLong(cursor11.getString(14)),
                            Integer.parseInt(cursor11.getString(15))
                    );
                    slovickaPole.add(slovicko);
                    i++;
                } while (cursor11.moveToNext() && i < 2 * pocet); /* moveToNext() returns false when no more next item. */
            }
            // close cursor
            cursor11.close();

            // New words (aktiv = 1) are added only when the weakest due words did not fill pocet.
            // Example: pocet = 10 and 4 rows so far gives doplnek = 6.
            if (slovickaPole.size() < pocet) {
                int doplnek = pocet - slovickaPole.size();

                // pokud je kratsi nez pozadovany pocet, doplnime aktiv = 1 slovicky
                String selectQuery1 = "SELECT * FROM slovicka WHERE aktiv = 1" + where + " ORDER BY level, poradi LIMIT " + String.valueOf(doplnek);
                Cursor cursor1 = database.rawQuery(selectQuery1, null);
                // looping through all rows and adding to list
                if (cursor1.moveToFirst()) {
                    int i = 0;
                    do {
                        WordRecord slovicko1 = new WordRecord(
                                Integer.parseInt(cursor1.getString(0)),
                                cursor1.getString(1),
                                cursor1.getString(2),
                                cursor1.getString(3),
                                cursor1.getString(4),
                                cursor1.getString(5),
                                cursor1.getString(6),
                                cursor1.getString(7),
                                Integer.parseInt(cursor1.getString(8)),
                                Integer.parseInt(cursor1.getString(9)),
                                Long.parseLong(cursor1.getString(10)),
                                Long.parseLong(cursor1.getString(11)),
                                Integer.parseInt(cursor1.getString(12)),
                                Long.parseLong(cursor1.getString(13)),
                                Long.parseLong(cursor1.getString(14)),
                                Integer.parseInt(cursor1.getString(15))
                        );
                        slovickaPole.add(slovicko1);
                        i++;
                    } while (cursor1.moveToNext() && i < doplnek); /* moveToNext() returns false when no more next item. */
                }
                cursor1.close();
            }

            // nahodne pridame slovicka s enmark 1 az 5, ktera jsou na rade
            String selectQuery = "SELECT * FROM slovicka WHERE ennextzk <= " + mnowDate + " AND enmark <= 5 AND enmark >= 1 AND aktiv = 2" + where + " ORDER BY RANDOM() LIMIT " + String.valueOf(pocet);
            // Always runs, even when the list is already full. Any surplus is removed by the
            // random trim at the end.
            Cursor cursor = database.rawQuery(selectQuery, null);
            // looping through all rows and adding to wordList
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    slovicko = new WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15))
                    );
                    slovickaPole.add(slovicko);
                    i++;
                } while (cursor.moveToNext() && i < pocet); /* moveToNext() returns false when no more next item. */
            }
            cursor.close();


            // pokud je kratsi nez pozadovany pocet, doplnime slovicka s enmark 6 az 9
            if (slovickaPole.size() < pocet) {
                // Counts against the list as it stands after the 1 to 5 group, so this group only
                // fills the remaining gap.
                int doplnek2 = pocet - slovickaPole.size();
                String selectQuery55 = "SELECT * FROM slovicka WHERE ennextzk <= " + mnowDate + " AND enmark <= 9 AND enmark >= 6 AND aktiv = 2" + where + " ORDER BY RANDOM() LIMIT " + String.valueOf(doplnek2);
                Cursor cursor55 = database.rawQuery(selectQuery55, null);
                // looping through all rows and adding to wordList
                if (cursor55.moveToFirst()) {
                    int j = 0;
                    do {
                        WordRecord slovicko55 = new WordRecord(
                                Integer.parseInt(cursor55.getString(0)),
                                cursor55.getString(1),
                                cursor55.getString(2),
                                cursor55.getString(3),
                                cursor55.getString(4),
                                cursor55.getString(5),
                                cursor55.getString(6),
                                cursor55.getString(7),
                                Integer.parseInt(cursor55.getString(8)),
                                Integer.parseInt(cursor55.getString(9)),
                                Long.parseLong(cursor55.getString(10)),
                                Long.parseLong(cursor55.getString(11)),
                                Integer.parseInt(cursor55.getString(12)),
                                Long.parseLong(cursor55.getString(13)),
                                Long.parseLong(cursor55.getString(14)),
                                Integer.parseInt(cursor55.getString(15))
                        );
                        slovickaPole.add(slovicko55);
                        j++;
                    } while (cursor55.moveToNext() && j < doplnek2); /* moveToNext() returns false when no more next item. */
                }
                cursor55.close();
            }

            // pokud je stale kratsi, doplnime slovicka s enmark 10
            if (slovickaPole.size() < pocet) {
                // Reached only when the groups with enmark 1 to 9 still leave the list short of
                // pocet.
                int doplnek3 = pocet - slovickaPole.size();
                String selectQuery555 = "SELECT * FROM slovicka WHERE ennextzk <= " + mnowDate + " AND enmark = 10 AND aktiv = 2" + where + " ORDER BY RANDOM() LIMIT " + String.valueOf(doplnek3);
                Cursor cursor555 = database.rawQuery(selectQuery555, null);
                // looping through all rows and adding to wordList
                if (cursor555.moveToFirst()) {
                    int k = 0;
                    do {
                        WordRecord slovicko555 = new WordRecord(
                                Integer.parseInt(cursor555.getString(0)),
                                cursor555.getString(1),
                                cursor555.getString(2),
                                cursor555.getString(3),
                                cursor555.getString(4),
                                cursor555.getString(5),
                                cursor555.getString(6),
                                cursor555.getString(7),
                                Integer.parseInt(cursor555.getString(8)),
                                Integer.parseInt(cursor555.getString(9)),
                                Long.parseLong(cursor555.getString(10)),
                                Long.parseLong(cursor555.getString(11)),
                                Integer.parseInt(cursor555.getString(12)),
                                Long.parseLong(cursor555.getString(13)),
                                Long.parseLong(cursor555.getString(14)),
                                Integer.parseInt(cursor555.getString(15))
                        );
                        slovickaPole.add(slovicko555);
                        k++;
                    } while (cursor555.moveToNext() && k < doplnek3); /* moveToNext() returns false when no more next item. */
                }
                cursor555.close();
            }

            // nakonec pridame slovicka, ktera jeste nejsou na rade, serazena podle enmark
            String selectQuery78 = "SELECT * FROM slovicka WHERE ennextzk > " + mnowDate + " AND aktiv = 2" + where + " ORDER BY enmark LIMIT " + String.valueOf(pocet);
            // Always runs, so words that are not yet due can take part in the final random trim
            // alongside due ones.
            Cursor cursor78 = database.rawQuery(selectQuery78, null);
            // looping through all rows and adding to wordList
            if (cursor78.moveToFirst()) {
                int l = 0;
                do {
                    slovicko = new WordRecord(
                            Integer.parseInt(cursor78.getString(0)),
                            cursor78.getString(1),
                            cursor78.getString(2),
                            cursor78.getString(3),
                            cursor78.getString(4),
                            cursor78.getString(5),
                            cursor78.getString(6),
                            cursor78.getString(7),
                            Integer.parseInt(cursor78.getString(8)),
                            Integer.parseInt(cursor78.getString(9)),
                            Long.parseLong(cursor78.getString(10)),
                            Long.parseLong(cursor78.getString(11)),
                            Integer.parseInt(cursor78.getString(12)),
                            Long.parseLong(cursor78.getString(13)),
                            Long.parseLong(cursor78.getString(14)),
                            Integer.parseInt(cursor78.getString(15))
                    );
                    slovickaPole.add(slovicko);
                    l++;
                } while (cursor78.moveToNext() && l < pocet); /* moveToNext() returns false when no more next item. */
            }
            cursor78.close();

        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getEnZkUnknown: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkUnknown: " + e.getMessage());
        }

        // nadbytecna slovicka odebereme nahodne
        while (slovickaPole.size() > pocet) {
            // The trim removes random entries from the whole list, so later groups can push out
            // earlier ones. With pocet = 5 the list can reach 10 + 5 + 5 = 20 rows before it is
            // cut back to 5.
            Random random = new Random();
            slovickaPole.remove(random.nextInt(slovickaPole.size()));
        }

        // vracime vystup
        return slovickaPole;

    }

    /**
     * Returns one record per non-empty folder of type 1 lessons, sorted by folder.
     */
    public List<DbRecord> getAllFolders() {
        List<DbRecord> foldersArray = new ArrayList<>();

        // Select All Query
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            // With GROUP BY, the columns other than folder come from one of the rows of each
            // group. Only folder is the same for all rows it stands for.
            String selectQuery = "SELECT * FROM lessons WHERE typ = 1 GROUP BY folder HAVING COUNT (*) > 0 ORDER BY folder";
            Cursor cursor = database.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Rows whose column 1 is an empty string are left out of the result.
                    if (!cursor.getString(1).equals("")) {
                        DbRecord dbRecord = new DbRecord(
                                Integer.parseInt(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                Integer.parseInt(cursor.getString(3)),
                                Integer.parseInt(cursor.getString(4))
                        );
                        foldersArray.add(dbRecord);
                    }
                } while (cursor.moveToNext()); /* moveToNext() returns false when no more next item. */
            }
            // close cursor
            cursor.close();

        } catch (Exception e) {
            System.out.println("Exception ERROR getVsechnyFolders: " + e.getMessage());
            System.out.println("Exception ERROR getVsechnyFolders: " + e.getMessage());
        }
        return foldersArray;
    }

    /**
     * Deletes every lessons row in the given folder with the given type. The lesson name is not
     * part of the condition. Returns true unless an exception occurred.
     */
    public boolean deleteLesson(LessonFilter lesson) {
        boolean modified = false;
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();
            // Only the folder is bound as a parameter. The type is written into the SQL text.
            String sql = "DELETE FROM lessons WHERE folder = ? AND typ = " + lesson.getType();
            database.execSQL(sql, new Object[]{String.valueOf(lesson.getFolder())});

            modified = true;

        } catch (Exception e) {
            System.out.println("Exception ERROR deleteLesson: " + e.getMessage());
            System.out.println("Exception ERROR deleteLesson: " + e.getMessage());
        }
        return modified;
    }

}
