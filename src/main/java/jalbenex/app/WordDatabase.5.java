package jalbenex.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// Word database helper: queries that pick words for study by due date, lesson and
// knowledge level, a count helper and a clean-up routine for English entries.
class WordDatabase extends SQLiteOpenHelper {

    /**
     * This handle is shared by all methods. Each method reopens it through getWritableDatabase
     * when it is null or closed.
     */
    SQLiteDatabase db;

    public List<VocabModels.WordRecord> getCzZkOnlyAllByFilter(int limit, String filter) {
        // now is read once, so every stage uses the same cutoff. The due stages (cznextzk <= now)
        // and the not-yet-due fallback (cznextzk > now) therefore never pick the same row.
        long now = AppUtils.getNow();
        List<VocabModels.WordRecord> wordList = new ArrayList<>();

        try {
            if (db == null || !db.isOpen()) {
                db = this.getWritableDatabase();
            }

            // filter is pasted straight after "aktiv = 1", so it must be empty or start with " AND
            // ". The first stage fetches up to limit * 2 rows with aktiv = 1. It ignores cznextzk,
            // and the random trim at the end cuts the list back down.
            String selectQuery = "SELECT * FROM slovicka WHERE aktiv = 1" + filter + " ORDER BY level, poradi LIMIT " + String.valueOf(limit * 2);
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                int pocetRadku = 0;
                do {
                    // Columns 0 to 15 are read by position, so this depends on the column order of
                    // slovicka. A NULL in any numeric column makes parseInt or parseLong throw,
                    // which jumps to the catch and skips every remaining row and stage.
                    VocabModels.WordRecord word = new VocabModels.WordRecord(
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
                    wordList.add(word);
                    pocetRadku++;
                } while (cursor.moveToNext() && pocetRadku < (limit * 2));
            }
            cursor.close();

            // Each later stage runs only while the list is still short. This stage and the next
            // two still fetch up to the full limit rather than the remaining count, so the list
            // can exceed limit until the final trim.
            if (wordList.size() < limit) {
                String nowString = String.valueOf(now);
                // Due words with czmark at or below zero come before the random bands and keep the
                // level, poradi order. A due word with czmark above 10 matches none of the bands
                // and can only be reached by the not-yet-due fallback once its time has passed.
                selectQuery = "SELECT * FROM slovicka WHERE cznextzk <= " + nowString + " AND czmark <= 0 AND aktiv = 2" + filter + " ORDER BY level, poradi LIMIT " + String.valueOf(limit);
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    int pocetRadku = 0;
                    do {
                        VocabModels.WordRecord word = new VocabModels.WordRecord(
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
                        wordList.add(word);
                        pocetRadku++;
                    } while (cursor.moveToNext() && pocetRadku < limit);
                }
                cursor.close();
            }

            if (wordList.size() < limit) {
                String nowString = String.valueOf(now);
                // The query allows limit * 2 rows, but the loop below stops after limit rows, so
                // at most limit are kept. RANDOM() picks which ones.
                selectQuery = "SELECT * FROM slovicka WHERE cznextzk <= " + nowString + " AND czmark <= 5 AND czmark >= 1 AND aktiv = 2" + filter + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit * 2);
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    int pocetRadku = 0;
                    do {
                        VocabModels.WordRecord word = new VocabModels.WordRecord(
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
                        wordList.add(word);
                        pocetRadku++;
                    } while (cursor.moveToNext() && pocetRadku < limit);
                }
                cursor.close();
            }

            if (wordList.size() < limit) {
                String nowString = String.valueOf(now);
                selectQuery = "SELECT * FROM slovicka WHERE cznextzk <= " + nowString + " AND czmark <= 9 AND czmark >= 6 AND aktiv = 2" + filter + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit);
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    int pocetRadku = 0;
                    do {
                        VocabModels.WordRecord word = new VocabModels.WordRecord(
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
                        wordList.add(word);
                        pocetRadku++;
                    } while (cursor.moveToNext() && pocetRadku < limit);
                }
                cursor.close();
            }

            if (wordList.size() < limit) {
                String nowString = String.valueOf(now);
                // From this stage on only the remaining count is requested. With limit 10 and 7
                // already collected, LIMIT is 3.
                int pocetLimit = limit - wordList.size();
                selectQuery = "SELECT * FROM slovicka WHERE cznextzk <= " + nowString + " AND czmark = 10 AND aktiv = 2" + filter + " ORDER BY RANDOM() LIMIT " + String.valueOf(pocetLimit);
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    int pocetRadku = 0;
                    do {
                        VocabModels.WordRecord word = new VocabModels.WordRecord(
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
                        wordList.add(word);
                        pocetRadku++;
                    } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                }
                cursor.close();

                if (wordList.size() < limit) {
                    pocetLimit = limit - wordList.size();
                    // This is the last fallback, reached only when every due band left the list
                    // short. It takes words that are not yet due (cznextzk > now), smallest
                    // czlastzk first.
                    selectQuery = "SELECT * FROM slovicka WHERE cznextzk > " + nowString + " AND aktiv = 2" + filter + " ORDER BY czlastzk LIMIT " + String.valueOf(pocetLimit);
                    cursor = db.rawQuery(selectQuery, null);
                    if (cursor.moveToFirst()) {
                        int pocetRadku = 0;
                        do {
                            VocabModels.WordRecord word = new VocabModels.WordRecord(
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
                            wordList.add(word);
                            pocetRadku++;
                        } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                    }
                    cursor.close();
                }
            }

        } catch (Exception ex){
            // Any failure ends up here. The words gathered before it are still trimmed and
            // returned, so a caller cannot tell a failure from a short result.
            System.out.println("Exception ERROR Voc - getCzZkOnlyNew: " + ex.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkOnlyNew: " + ex.getMessage());
        }

        // Earlier stages can overshoot, so this drops random entries until exactly limit remain.
        // For example, with limit 10, stage one may return 20 rows ordered by level and poradi;
        // ten of them are then removed at random, so the caller gets a random half of the first
        // 20.
        while (wordList.size() > limit) {
            Random rand = new Random();
            wordList.remove(rand.nextInt(wordList.size()));
        }

        return wordList;
    }

    public int getPocetAktivSetVLekci(int activ, VocabModels.LessonFilter lekce) {
        int pocet = 0;
        String query;

        try {
            if (db == null || !db.isOpen()) {
                db = this.getWritableDatabase();
            }

            // COUNT(*) counts join rows, so a word linked to several matching lessons rows is
            // counted once per link. nazev is bound as a LIKE pattern, so any % or _ in it acts as
            // a wildcard.
            query = "SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = " + String.valueOf(activ) + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getTyp());
            // Argument order must follow the placeholders: folder gets getNazevPor(), then nazev
            // gets getNazev().
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(lekce.getNazevPor()), String.valueOf(lekce.getNazev())});

            if (cursor.moveToFirst()) {
                pocet = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception ex){
            // Returns 0 both when nothing matches and when the query fails.
            System.out.println("Exception ERROR getPocetAktivSetVLekci: " + ex.getMessage());
            System.out.println("Exception ERROR getPocetAktivSetVLekci: " + ex.getMessage());
        }

        return pocet;
    }

    public void updateSlovickaZavorka() {
        // Strips parenthesised parts from English words that contain "(-"
        try {
            if (db == null || !db.isOpen()) {
                db = this.getWritableDatabase();
            }

            // aktiv >= 1 takes rows with aktiv 1 and 2 alike. Rows with a lower aktiv are never
            // touched.
            String selectQuery = "SELECT * FROM slovicka WHERE LOWER(anglicky) LIKE '%(-%' AND aktiv >= 1";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    VocabModels.WordRecord word = new VocabModels.WordRecord(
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

                    // There is no transaction, so each row is written on its own. If an exception
                    // occurs partway through, the rows already updated stay changed and the rest
                    // are left as they were.
                    ContentValues htv = new ContentValues();
                    // Every parenthesised part is removed, not only those starting with "(-", and
                    // inner spaces are kept. For example, "take (-s) off (sth)" becomes "take
                    // off" with two spaces. With nested brackets the lazy match stops at the first
                    // ")", so "a (b (c) d)" becomes "a  d)".
                    htv.put("anglicky", word.getEnglish().replaceAll("\\(.*?\\)", "").trim());
                    htv.put("vyslovnostUK", word.getVyslovnostUK().trim());
                    htv.put("vyslovnostUS", word.getVyslovnostUS().trim());
                    htv.put("cesky", word.getCzech().trim());
                    htv.put("druh", word.getDruh().trim());
                    htv.put("level", word.getLevel().trim());
                    htv.put("popis", word.getPopis().trim());
                    // The numeric and date columns are written back with the values just read, so
                    // only the text fields and the search columns can change.
                    htv.put("poradi", Integer.valueOf(word.getPoradi()));
                    htv.put("enmark", Integer.valueOf(word.getMarkEn()));
                    htv.put("ennextzk", Long.valueOf(word.getNextReviewEn()));
                    htv.put("enlastzk", Long.valueOf(word.getLastReviewEn()));
                    htv.put("czmark", Integer.valueOf(word.getCzMark()));
                    htv.put("cznextzk", Long.valueOf(word.getNextReviewCz()));
                    htv.put("czlastzk", Long.valueOf(word.getLastReviewCz()));
                    htv.put("aktiv", Integer.valueOf(word.getActive()));
                    htv.put("finda", AppUtils.toSearchText(word.getEnglish()));
                    htv.put("findc", AppUtils.toSearchText(word.getCzech()));
                    // updating row
                    db.update("slovicka", htv, "id=?", new String[]{String.valueOf(word.getIdSlovicka())});
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex){
            System.out.println("Exception ERROR Voc updateSlovickaZavorka: " + ex.getMessage());
            System.out.println("Exception ERROR Voc updateSlovickaZavorka: " + ex.getMessage());
        }
    }

    public List<VocabModels.WordRecord> getCzZkOnlyNewFromUnit(int limit, VocabModels.LessonFilter lekce) {
        // A single now is shared by all stages, so the due and not-yet-due stages split the aktiv
        // = 2 rows without overlap.
        long now = AppUtils.getNow();
        List<VocabModels.WordRecord> wordList = new ArrayList<>();

        try {
            if (db == null || !db.isOpen()) {
                db = this.getWritableDatabase();
            }

            String[] lessonArgs = new String[]{String.valueOf(lekce.getNazevPor()), String.valueOf(lekce.getNazev())};
            // SELECT * over the join returns the slovicka columns first, so indices 0 to 15 still
            // address slovicka. A word with more than one lessons row matching folder, nazev and
            // typ is returned once per matching row.
            String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getTyp()) + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(limit);
            Cursor cursor = db.rawQuery(selectQuery, lessonArgs);
            // Unlike the filter variant, the first stage fetches at most limit rows, and each
            // later stage asks only for the remaining count. The stages are nested, so each runs
            // only while the previous ones left the list short.
            if (cursor.moveToFirst()) {
                int pocetRadku = 0;
                do {
                    VocabModels.WordRecord word = new VocabModels.WordRecord(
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
                    wordList.add(word);
                    pocetRadku++;
                } while (cursor.moveToNext() && pocetRadku < limit);
            }
            cursor.close();

            if (wordList.size() < limit) {
                int pocetLimit = limit - wordList.size();
                // Due words with czmark at or below zero keep the level, poradi order. The 1 to 5
                // and 6 to 9 bands below are picked at random.
                selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.cznextzk <= " + String.valueOf(now) + " AND slovicka.czmark <= 0 AND slovicka.aktiv = 2 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getTyp()) + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(pocetLimit);
                cursor = db.rawQuery(selectQuery, lessonArgs);

                if (cursor.moveToFirst()) {
                    int pocetRadku = 0;
                    do {
                        VocabModels.WordRecord word = new VocabModels.WordRecord(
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
                        wordList.add(word);
                        pocetRadku++;
                    } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                }
                cursor.close();

                if (wordList.size() < limit) {
                    pocetLimit = limit - wordList.size();
                    selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + String.valueOf(now) + " AND slovicka.czmark <= 5 AND slovicka.czmark >= 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getTyp()) + " ORDER BY RANDOM() LIMIT " + String.valueOf(pocetLimit);
                    cursor = db.rawQuery(selectQuery, lessonArgs);

                    if (cursor.moveToFirst()) {
                        int pocetRadku = 0;
                        do {
                            VocabModels.WordRecord word = new VocabModels.WordRecord(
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
                            wordList.add(word);
                            pocetRadku++;
                        } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                    }
                    cursor.close();

                    if (wordList.size() < limit) {
                        pocetLimit = limit - wordList.size();
                        selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + String.valueOf(now) + " AND slovicka.czmark <= 9 AND slovicka.czmark  >= 6 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getTyp()) + " ORDER BY RANDOM() LIMIT " + String.valueOf(pocetLimit);
                        cursor = db.rawQuery(selectQuery, lessonArgs);

                        if (cursor.moveToFirst()) {
                            int pocetRadku = 0;
                            do {
                                VocabModels.WordRecord word = new VocabModels.WordRecord(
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
                                wordList.add(word);
                                pocetRadku++;
                            } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                        }
                        cursor.close();

                        if (wordList.size() < limit) {
                            pocetLimit = limit - wordList.size();
                            selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + String.valueOf(now) + " AND slovicka.czmark = 10 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getTyp()) + " ORDER BY RANDOM() LIMIT " + String.valueOf(pocetLimit);
                            cursor = db.rawQuery(selectQuery, lessonArgs);

                            if (cursor.moveToFirst()) {
                                int pocetRadku = 0;
                                do {
                                    VocabModels.WordRecord word = new VocabModels.WordRecord(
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
                                    wordList.add(word);
                                    pocetRadku++;
                                } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                            }
                            cursor.close();

                            if (wordList.size() < limit) {
                                pocetLimit = limit - wordList.size();
                                // Last fallback: lesson words that are not yet due, smallest
                                // czlastzk first.
                                selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv = 2 AND slovicka.cznextzk > " + String.valueOf(now) + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + String.valueOf(lekce.getTyp()) + " ORDER BY slovicka.czlastzk LIMIT " + String.valueOf(pocetLimit);
                                cursor = db.rawQuery(selectQuery, lessonArgs);

                                if (cursor.moveToFirst()) {
                                    int pocetRadku = 0;
                                    do {
                                        VocabModels.WordRecord word = new VocabModels.WordRecord(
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
                                        wordList.add(word);
                                        pocetRadku++;
                                    } while (cursor.moveToNext() && pocetRadku < pocetLimit);
                                }
                                cursor.close();
                            }
                        }
                    }
                }
            }

        } catch (Exception ex){
            System.out.println("Exception ERROR Voc - getCzZkOnlyNewFromUnit: " + ex.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkOnlyNewFromUnit: " + ex.getMessage());
        }

        while (wordList.size() > limit) {
            Random rand = new Random();
            wordList.remove(rand.nextInt(wordList.size()));
        }

        return wordList;
    }

    /**
     * Both bounds are inclusive. For example, markFrom 1 and markTo 5 counts the same band the
     * study queries treat as czmark 1 to 5, and markFrom greater than markTo always yields 0. Only
     * rows with aktiv = 2 are counted.
     */
    public int getPocetCzSlovicekByKnow(String filter, int markFrom, int markTo) {
        int pocet = 0;

        try {
            if (db == null || !db.isOpen()) {
                db = this.getWritableDatabase();
            }

            // filter is appended as is, so it must be empty or begin with " AND ".
            String selectQuery = "SELECT COUNT(*) FROM slovicka WHERE aktiv = 2 AND czmark >= " + String.valueOf(markFrom) + " AND czmark <= " + String.valueOf(markTo) + filter;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                pocet = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception ex){
            // Returns 0 both when no rows match and when the query fails.
            System.out.println("Exception ERROR Voc getPocetCzSlovicekByKnow: " + ex.getMessage());
            System.out.println("Exception ERROR Voc getPocetCzSlovicekByKnow: " + ex.getMessage());
        }

        return pocet;
    }
}
