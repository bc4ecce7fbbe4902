package jalbenex.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// SQLite helper for the vocabulary: loads words for study, searches words by prefix and saves changed words.
class VocabularyDbHelper extends SQLiteOpenHelper {

    /**
     * Opened on first use by each method and reopened if closed, so all methods share this one
     * handle.
     */
    SQLiteDatabase database;

    // Choose words for a study session using spaced-repetition rules.
    // Due words come first (unmarked ones, then Czech marks 1-5 and 6-9); if fewer than the limit
    // were found, the rest is filled with due words of mark 10, then with words of active state 1,
    // and last with words not yet due, oldest test first.
    public List<VocabModels.WordRecord> loadStudyWords(int limit, VocabModels.LessonFilter filter) {
        // Taken once so every step compares cznextzk with the same moment.
        long currentTimestamp = AppUtils.currentTime();
        List<VocabModels.WordRecord> words = new ArrayList<>();

        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            // The name is used as a LIKE pattern, so % and _ in it match as wildcards. A null from
            // either getter is bound as the text "null".
            String[] lessonArgs = new String[]{String.valueOf(filter.getFolder()), String.valueOf(filter.getName())};

            // First pick previously unseen words that are due for review.
            Cursor c = database.rawQuery("SELECT * FROM slovicka" +
                    " INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.cznextzk <= " + currentTimestamp + " AND slovicka.czmark <= 0 AND slovicka.aktiv = 2" +
                    " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() +
                    " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(limit), lessonArgs);
            if (c.moveToFirst()) {
                int count = 0;
                do {
                    // SELECT * over the join lists the slovicka columns before the lessons
                    // columns, so indexes 0 to 15 must follow the slovicka column order. A NULL or
                    // non-numeric value in a parsed column throws into the catch, which skips all
                    // later steps but keeps the words added so far.
                    words.add(new VocabModels.WordRecord(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2), c.getString(3),
                            c.getString(4), c.getString(5), c.getString(6), c.getString(7), Integer.parseInt(c.getString(8)),
                            Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)), Long.parseLong(c.getString(11)),
                            Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)), Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15))
                    ));
                    if (++count >= limit) {
                        break;
                    }
                } while (c.moveToNext());
            }
            c.close();

            // Then add due words with a Czech mark from 1 to 5.
            Cursor c2 = database.rawQuery("SELECT * FROM slovicka" +
                    " INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + currentTimestamp + " AND slovicka.czmark <= 5 AND slovicka.czmark >= 1" +
                    " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() +
                    " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), lessonArgs);
            if (c2.moveToFirst()) {
                int count = 0;
                do {
                    words.add(new VocabModels.WordRecord(Integer.parseInt(c2.getString(0)), c2.getString(1), c2.getString(2), c2.getString(3),
                            c2.getString(4), c2.getString(5), c2.getString(6), c2.getString(7), Integer.parseInt(c2.getString(8)),
                            Integer.parseInt(c2.getString(9)), Long.parseLong(c2.getString(10)), Long.parseLong(c2.getString(11)),
                            Integer.parseInt(c2.getString(12)), Long.parseLong(c2.getString(13)), Long.parseLong(c2.getString(14)), Integer.parseInt(c2.getString(15))
                    ));
                    if (++count >= limit) {
                        break;
                    }
                } while (c2.moveToNext());
            }
            c2.close();

            // Then add due words with a Czech mark from 6 to 9.
            Cursor c3 = database.rawQuery("SELECT * FROM slovicka" +
                    " INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                    " WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + currentTimestamp + " AND slovicka.czmark <= 9 AND slovicka.czmark  >= 6" +
                    " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() +
                    " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), lessonArgs);
            if (c3.moveToFirst()) {
                int count = 0;
                do {
                    words.add(new VocabModels.WordRecord(Integer.parseInt(c3.getString(0)), c3.getString(1), c3.getString(2), c3.getString(3),
                            c3.getString(4), c3.getString(5), c3.getString(6), c3.getString(7), Integer.parseInt(c3.getString(8)),
                            Integer.parseInt(c3.getString(9)), Long.parseLong(c3.getString(10)), Long.parseLong(c3.getString(11)),
                            Integer.parseInt(c3.getString(12)), Long.parseLong(c3.getString(13)), Long.parseLong(c3.getString(14)), Integer.parseInt(c3.getString(15))
                    ));
                    if (++count >= limit) {
                        break;
                    }
                } while (c3.moveToNext());
            }
            c3.close();

            // The fill-in steps run only while the list is short, and each stops adding at the
            // remaining count. Example: limit 10 with 7 words so far leaves 3 for mark 10.
            if (words.size() < limit) {
                int remains = limit - words.size();
                Cursor c4 = database.rawQuery("SELECT * FROM slovicka" +
                        " INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                        " WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + currentTimestamp + " AND slovicka.czmark = 10" +
                        " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() +
                        " ORDER BY RANDOM() LIMIT " + String.valueOf(remains), lessonArgs);
                if (c4.moveToFirst()) {
                    int count = 0;
                    do {
                        words.add(new VocabModels.WordRecord(Integer.parseInt(c4.getString(0)), c4.getString(1), c4.getString(2), c4.getString(3),
                                c4.getString(4), c4.getString(5), c4.getString(6), c4.getString(7), Integer.parseInt(c4.getString(8)),
                                Integer.parseInt(c4.getString(9)), Long.parseLong(c4.getString(10)), Long.parseLong(c4.getString(11)),
                                Integer.parseInt(c4.getString(12)), Long.parseLong(c4.getString(13)), Long.parseLong(c4.getString(14)), Integer.parseInt(c4.getString(15))
                        ));
                        if (++count >= remains) {
                            break;
                        }
                    } while (c4.moveToNext());
                }
                c4.close();

                if (words.size() < limit) {
                    remains = limit - words.size();
                    // State 1 words are taken regardless of due time and marks, in level and
                    // poradi order.
                    Cursor c5 = database.rawQuery("SELECT * FROM slovicka" +
                            " INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                            " WHERE slovicka.aktiv = 1" +
                            " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() +
                            " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(remains), lessonArgs);
                    if (c5.moveToFirst()) {
                        int count = 0;
                        do {
                            words.add(new VocabModels.WordRecord(Integer.parseInt(c5.getString(0)), c5.getString(1), c5.getString(2), c5.getString(3),
                                    c5.getString(4), c5.getString(5), c5.getString(6), c5.getString(7), Integer.parseInt(c5.getString(8)),
                                    Integer.parseInt(c5.getString(9)), Long.parseLong(c5.getString(10)), Long.parseLong(c5.getString(11)),
                                    Integer.parseInt(c5.getString(12)), Long.parseLong(c5.getString(13)), Long.parseLong(c5.getString(14)), Integer.parseInt(c5.getString(15))
                            ));
                            if (++count >= remains) {
                                break;
                            }
                        } while (c5.moveToNext());
                    }
                    c5.close();

                    if (words.size() < limit) {
                        remains = limit - words.size();
                        // Words not yet due, least recently tested first. Adding stops at the
                        // remaining count even though the query asks for up to limit rows.
                        Cursor c6 = database.rawQuery("SELECT * FROM slovicka" +
                                " INNER JOIN lessons ON slovicka.id = lessons.idslovicka" +
                                " WHERE slovicka.aktiv = 2 AND slovicka.cznextzk > " + currentTimestamp +
                                " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() +
                                " ORDER BY slovicka.czlastzk LIMIT " + String.valueOf(limit), lessonArgs);
                        if (c6.moveToFirst()) {
                            int count = 0;
                            do {
                                words.add(new VocabModels.WordRecord(Integer.parseInt(c6.getString(0)), c6.getString(1), c6.getString(2), c6.getString(3),
                                        c6.getString(4), c6.getString(5), c6.getString(6), c6.getString(7), Integer.parseInt(c6.getString(8)),
                                        Integer.parseInt(c6.getString(9)), Long.parseLong(c6.getString(10)), Long.parseLong(c6.getString(11)),
                                        Integer.parseInt(c6.getString(12)), Long.parseLong(c6.getString(13)), Long.parseLong(c6.getString(14)), Integer.parseInt(c6.getString(15))
                                ));
                                if (++count >= remains) {
                                    break;
                                }
                            } while (c6.moveToNext());
                        }
                        c6.close();
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getCzZkNoNewFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkNoNewFromUnit: " + e.getMessage());
        }

        // The first three steps each take up to limit rows, so the list can hold up to three times
        // limit. Extras are then removed at random, whichever step added them. Example: limit 10
        // with 4 unmarked words, 6 with marks 1-5 and 5 with marks 6-9 gives 15 words, then 5
        // random removals. With limit 0 or below the list always ends empty.
        while (words.size() > limit) {
            Random rand = new Random();
            words.remove(rand.nextInt(words.size()));
        }

        return words;
    }

    /**
     * Returns English, Czech, the search key of the English word and a pronunciation label for
     * each word whose finda matches. Empty input skips the query; null input ends in the catch;
     * both give an empty list.
     */
    public ArrayList<ExampleEntry> searchWords2(String searchFrom) {
        ArrayList<ExampleEntry> slovickaAll = new ArrayList<>();
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            if (!searchFrom.equals("")) {
                Cursor c0;
                // Prefix search only from two characters on and without a trailing space; otherwise exact match.
                if (searchFrom.length() < 2 || searchFrom.endsWith(" ")) {
                    // Only this branch trims, so leading spaces stay in a prefix search. The input
                    // is compared with finda as given, so it matches only when already in the form
                    // saveWords stores there through AppUtils.toSearchKey.
                    searchFrom = searchFrom.trim();
                    c0 = database.rawQuery("SELECT anglicky, cesky, vyslovnostUK, vyslovnostUS FROM slovicka WHERE finda = ? ORDER BY finda, poradi", new String[]{searchFrom});
                    if (c0.moveToFirst()) {
                        do {
                            // Label example: UK "a" and US "" give "[a][]" and then "[a]". When
                            // both are empty the label is "".
                            slovickaAll.add(new ExampleEntry(c0.getString(0), c0.getString(1), AppUtils.toSearchKey(c0.getString(0))
                                    , ("[" + c0.getString(2) + "][" + c0.getString(3) + "]").replace("[]","")));
                        } while (c0.moveToNext());
                    }
                } else {
                    // LIKE treats % and _ in the input as wildcards, and SQLite LIKE ignores ASCII
                    // case by default.
                    c0 = database.rawQuery("SELECT anglicky, cesky, vyslovnostUK, vyslovnostUS FROM slovicka WHERE finda LIKE ? ORDER BY finda, poradi", new String[]{searchFrom + "%"});
                    if (c0.moveToFirst()) {
                        do {
                            slovickaAll.add(new ExampleEntry(c0.getString(0), c0.getString(1), AppUtils.toSearchKey(c0.getString(0))
                                    , ("[" + c0.getString(2) + "][" + c0.getString(3) + "]").replace("[]","")));
                        } while (c0.moveToNext());
                    }
                }

                c0.close();
            }
        } catch (Exception ex) {
            System.out.println("DatabaseVocabulary class: ");
            ex.printStackTrace();
        }

        return slovickaAll;
    }

    /**
     * Matches each word by exact English and Czech text, then updates or inserts it. There is no
     * transaction, so an exception stops the loop with earlier words already written.
     */
    public void saveWords(ArrayList<VocabModels.WordDetail> words) {
        try {
            if (database == null || !database.isOpen())
                database = this.getWritableDatabase();

            for (int i = 0; i < words.size(); i++) {
                VocabModels.WordDetail word = words.get(i);

                // Only the first matching row is used. A null English or Czech is looked up as the
                // text "null", and a null getter in the comparisons below throws and ends the
                // loop.
                Cursor c = database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ?",
                        new String[]{String.valueOf(word.getEnglish()), String.valueOf(word.getCzech())});
                if (c.moveToFirst()) {
                    VocabModels.WordRecord my_word = new VocabModels.WordRecord(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2), c.getString(3),
                            c.getString(4), c.getString(5), c.getString(6), c.getString(7), Integer.parseInt(c.getString(8)),
                            Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)), Long.parseLong(c.getString(11)),
                            Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)), Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15))
                    );

                    // Existing words are updated only when one side is active and something changed; the higher activity value is kept.
                    if (my_word.getActive() < 1 && word.getActive() < 1) {
                        // The word is already in vocab
                    } else
                        // If word is not same change data, rewrite active value
                        if (!my_word.getEnglish().equals(word.getEnglish()) || !my_word.getPronunciationUk().equals(word.getPronunciationUk()) || !my_word.getPronunciationUs().equals(word.getPronunciationUs()) || !my_word.getCzech().equals(word.getCzech())
                                || !my_word.getKind().equals(word.getKind()) || !my_word.getLevel().equals(word.getLevel()) || !my_word.getDescription().equals(word.getDescription())
                                || (my_word.getOrder() != word.getOrder()) || my_word.getActive() < word.getActive()
                        ) {
                            // Reached when either side has aktiv 1 or more and a field differs or
                            // the incoming aktiv is higher. A stored active word can therefore get
                            // its text replaced by an incoming word with aktiv below 1.
                            ContentValues values = new ContentValues();
                            values.put("anglicky", word.getEnglish());
                            values.put("vyslovnostUK", word.getPronunciationUk());
                            values.put("vyslovnostUS", word.getPronunciationUs());
                            values.put("cesky", word.getCzech());
                            values.put("druh", word.getKind());
                            values.put("level", word.getLevel());
                            values.put("popis", word.getDescription());
                            values.put("poradi", word.getOrder());

                            // Review state for both directions is copied from the stored row, so
                            // editing a word never resets its marks or test times. Example for
                            // aktiv: stored 2 and incoming 1 stays 2.
                            values.put("enmark", my_word.getEnMark());
                            values.put("ennextzk", my_word.getEnNextTest());
                            values.put("enlastzk", my_word.getEnLastTest());
                            values.put("czmark", my_word.getCzMark());
                            values.put("cznextzk", my_word.getCzNextTest());
                            values.put("czlastzk", my_word.getCzLastTest());

                            // Keep the higher activity value
                            values.put("aktiv", my_word.getActive() < word.getActive() ? word.getActive() : my_word.getActive());

                            // Search keys are rebuilt from the new text so searchWords2 finds the
                            // word under its current spelling.
                            values.put("finda", AppUtils.toSearchKey(word.getEnglish()));
                            values.put("findc", AppUtils.toSearchKey(word.getCzech()));

                            long rowsAffected = database.update("slovicka", values, "id=?", new String[]{String.valueOf(my_word.getId())});
                            if (rowsAffected == -1) {
                                System.out.println("Exception ERROR updateActiveSlovicko: " + "rowsAffected");
                                System.out.println("Exception ERROR updateActiveSlovicko: " + "rowsAffected");
                            }
                            values.clear();
                        }
                } else {
                    // If word is new in database - insert, but don't insert inactive unit of words
                    if (word.getActive() >= 1) {
                        ContentValues values2 = new ContentValues();
                        values2.put("anglicky", word.getEnglish());
                        values2.put("vyslovnostUK", word.getPronunciationUk());
                        values2.put("vyslovnostUS", word.getPronunciationUs());
                        values2.put("cesky", word.getCzech());
                        values2.put("druh", word.getKind());
                        values2.put("level", word.getLevel());
                        values2.put("popis", word.getDescription());
                        values2.put("poradi", word.getOrder());

                        // Zero marks and times make a new word due at once. With aktiv 2 it lands
                        // in the unmarked step of loadStudyWords; with aktiv 1 it is picked by the
                        // state-1 step.
                        values2.put("enmark", 0);
                        values2.put("ennextzk", 0);
                        values2.put("enlastzk", 0);
                        values2.put("czmark", 0);
                        values2.put("cznextzk", 0);
                        values2.put("czlastzk", 0);

                        values2.put("aktiv", word.getActive());

                        values2.put("finda", AppUtils.toSearchKey(word.getEnglish()));
                        values2.put("findc", AppUtils.toSearchKey(word.getCzech()));

                        database.insert("slovicka", null, values2);
                        values2.clear();
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR updateActiveSlovicko: " + e.getMessage());
        }
    }

}
