package jalbenex.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * SQLite helper for the slovicka and lessons tables. Every method reuses the shared database
 * handle and reopens it first when it is null or closed.
 */
class VocabularyDbHelper extends SQLiteOpenHelper {
    /**
     * Opened lazily by whichever method runs first. It is kept open between calls and replaced
     * only when found closed.
     */
    SQLiteDatabase database;

    /**
     * Builds a study batch of at most bigLimit words from due words in score tiers, then tops it
     * up from other groups. mainWhere is appended right after "aktiv = 2", so it must be empty or
     * start with " AND ...".
     */
    public List<VocabModels.WordRecord> getDueWords3(int bigLimit, String mainWhere) {
        long currentTime = AppUtils.currentTime();
        List<VocabModels.WordRecord> toRet = new ArrayList<>();
        try {
            if(this.database==null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // Due words with no score yet come in level, poradi order so they follow the course
            // sequence. This tier and the next two are each limited to bigLimit on their own.
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark <= 0 AND aktiv = 2" + mainWhere + " ORDER BY level, poradi LIMIT "
                    + bigLimit, null);
            if (cursor.moveToFirst()) {
                int index = 0;
                do {
                    // Columns are read by position 0 to 15, so the table's column order must match
                    // this constructor. A NULL or non-numeric value in a parsed column throws,
                    // which ends the whole fill early.
                    VocabModels.WordRecord potWord = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                            .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                            .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer
                            .parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
                            .getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
                            .parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    toRet.add(potWord);
                    index++;
                } while (cursor.moveToNext() && index < bigLimit);
            }
            cursor.close();
			// Due words scored 1 to 5, in random order.
			cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark <= 5 AND czmark >= 1 AND aktiv = 2" + mainWhere + " ORDER BY RANDOM() LIMIT "
						+ bigLimit, null);
			if (cursor.moveToFirst()) {
				int index = 0;
				do {
					VocabModels.WordRecord potWord = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor
							.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
							.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer
							.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
							.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
							.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
					toRet.add(potWord);
							index++;
				} while (cursor.moveToNext() && index < bigLimit);
			}
			cursor.close();
			// Due words scored 6 to 9, in random order.
			cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark <= 9 AND czmark >= 6 AND aktiv = 2" + mainWhere + " ORDER BY RANDOM() LIMIT "
						+ bigLimit, null);
				if (cursor.moveToFirst()) {
					int index = 0;
					do {
						VocabModels.WordRecord potWord = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor
								.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
								.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer
								.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
								.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
								.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
						toRet.add(potWord);
                        index++;
					} while (cursor.moveToNext() && index < bigLimit);
            }
            cursor.close();
            // Top up with fully learned words, then new words, then words not yet due
            if (toRet.size() < bigLimit) {
                // Only the shortfall is requested. For example, bigLimit 20 with 14 collected asks
                // for 6.
                int limit = bigLimit - toRet.size();
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark = 10 AND aktiv = 2" + mainWhere + " ORDER BY RANDOM() LIMIT " + limit,
                        null);
                if (cursor.moveToFirst()) {
                    int index = 0;
                    do {
                        VocabModels.WordRecord potWord = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                                .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
                                .getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
                                .parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        toRet.add(potWord);
                        index++;
                    } while (cursor.moveToNext() && index < limit);
                }
                cursor.close();
                if (toRet.size() < bigLimit) {
                    limit = bigLimit - toRet.size();
                    // aktiv = 1 words are taken without any due-time check, in course order.
                    cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1" + mainWhere + " ORDER BY level, poradi LIMIT " + limit,
                            null);
                    if (cursor.moveToFirst()) {
                        int index = 0;
                        do {
                            VocabModels.WordRecord potWord = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                                    .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                    .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8))
                                    , Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long
                                    .parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor
                                    .getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                            toRet.add(potWord);
                            index++;
                        } while (cursor.moveToNext() && index < limit);
                    }
                    cursor.close();
                    if (toRet.size() < bigLimit) {
                        limit = bigLimit - toRet.size();
                        // Words not yet due; the ones with the oldest czlastzk come first.
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk > " + currentTime + " AND aktiv = 2" + mainWhere + " ORDER BY czlastzk LIMIT "
                                + limit, null);
                        if (cursor.moveToFirst()) {
                            int index = 0;
                            do {
                                VocabModels.WordRecord potWord = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                                        .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                        .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8))
                                        , Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong
                                        (cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor
                                        .getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                                toRet.add(potWord);
                                index++;
                            } while (cursor.moveToNext() && index < limit);
                        }
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure keeps whatever was collected before it, and the trim below still runs.
            System.out.println("Exception ERROR Voc - getCzZkNoNew: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkNoNew: " + e.getMessage());
        }
        // The three due tiers together can return up to three times bigLimit. For example, 20 + 15
        // + 10 = 45 words are cut back to 20 here.
        while (toRet.size() > bigLimit) {
            // Removal is uniform over the whole list, so words from any tier, including unscored
            // ones, can be dropped.
            int toRemove = new Random().nextInt(toRet.size());
            toRet.remove(toRemove);
        }
        return toRet;
    }



    /**
     * Returns the lesson entries named findLesson in findFolder with typ 1. The list is empty when
     * nothing matches or the query fails.
     */
    public List<LessonWord> findLessons(String findFolder, String findLesson) {
        List<LessonWord> words = new ArrayList<>();
        // Only the lesson name is lowercased, while the folder is compared as given. A null
        // findLesson throws here, outside the try, and reaches the caller.
        findLesson = findLesson.toLowerCase();
        try {
            if(this.database==null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // Grouping by the same name the filter fixes yields at most one row.
            Cursor cursor = database.rawQuery("SELECT * FROM lessons WHERE nazev = ? AND folder = ? AND typ = 1 GROUP BY nazev"
                    + " HAVING COUNT (*) > 0 ORDER BY nazev", new String[]{findLesson, findFolder});
            if (cursor.moveToFirst()) {
                do {
                    // Columns 0 and 2 must hold integers, otherwise parsing throws and the list
                    // stays as collected so far.
                    LessonWord lesson = new LessonWord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                            Integer.parseInt(cursor.getString(2)));
                    words.add(lesson);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getHledamLekci: " + e.getMessage());
            System.out.println("Exception ERROR getHledamLekci: " + e.getMessage());
            System.out.println("findFolder:" + findFolder + ",findLesson:" + findLesson + ";");
        }
        return words;
    }

    /**
     * Merges rows that share the same anglicky and cesky into one kept row, repointing lessons to
     * it and deleting the other copies.
     */
    public void removeDuplicateWords() {
        List<VocabModels.WordDetail> duplicities = new ArrayList<>();
        List<VocabModels.WordDetail> sameWords = new ArrayList<>();
        try {
            if(this.database==null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // One representative row per duplicated pair; only its anglicky and cesky values are
            // used afterwards.
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka GROUP BY anglicky, cesky HAVING COUNT (*) > 1",
                    null);
            if (cursor.moveToFirst()) {
                do {
                    VocabModels.WordDetail lesson = new VocabModels.WordDetail(Integer.parseInt(cursor.getString(0)), cursor
                            .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                            .getString(5), cursor.getString(6), cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long
                            .parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer
                            .parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
                            .parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2);
                    duplicities.add(lesson);
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (duplicities.size() > 0) {
                // Reused for every pair; it is reset from the first copy at x == 0.
                VocabModels.WordDetail mainLesson = null;
                for (int i = 0; i < duplicities.size(); i++) {
                    sameWords.clear();
                    // Loads every copy of the pair so a single survivor can be picked among them.
                    cursor = database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ?",
                            new String[]{duplicities.get(i).getWord(), duplicities.get(i).getMeaning()});
                    if (cursor.moveToFirst()) {
                        do {
                            VocabModels.WordDetail lesson = new VocabModels.WordDetail(Integer.parseInt(cursor.getString(0)),
                                    cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                    .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor
                                    .getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor
                                    .getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor
                                    .getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor
                                    .getString(14)), Integer.parseInt(cursor.getString(15)), 2);
                            sameWords.add(lesson);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    if (sameWords.size() > 1) {
                        // Keep the copy with the highest status; among active copies the higher target score wins
                        for (int x = 0; x < sameWords.size(); x++) {
                            // When copies tie, the earliest one the query returned is kept. A
                            // status other than 1 or 2 gives way to any copy with a positive
                            // status.
                            if (x == 0) {
                                mainLesson = sameWords.get(0);
                            } else if (mainLesson.getStatus() == 2) {
                                if (sameWords.get(x).getStatus() == 2
                                        && sameWords.get(x).getTargetScore() > mainLesson.getTargetScore()) {
                                    mainLesson = sameWords.get(x);
                                }
                            } else if (mainLesson.getStatus() == 1) {
                                if (sameWords.get(x).getStatus() > mainLesson.getStatus()) {
                                    mainLesson = sameWords.get(x);
                                }
                            } else {
                                if (sameWords.get(x).getStatus() > 0) {
                                    mainLesson = sameWords.get(x);
                                }
                            }
                        }
                        for (int y = 0; y < sameWords.size(); y++) {
                            if (sameWords.get(y).getId() != mainLesson.getId()) {
                                // Lessons are repointed before the delete so no lesson row is left
                                // referring to a removed word id.
                                this.database.execSQL("UPDATE lessons SET idslovicka = " + mainLesson.getId()
                                        + " WHERE idslovicka = " + sameWords.get(y).getId());
                                // These statements run without a transaction, so a failure partway
                                // through leaves the pairs already merged in place.
                                this.database.execSQL("DELETE FROM slovicka WHERE id = " + sameWords.get(y).getId());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc solveDuplicity: " + e.getMessage());
            System.out.println("Exception ERROR Voc solveDuplicity: " + e.getMessage());
        }
    }

    /**
     * Same tiers and trimming as getDueWords3, except words not yet due are taken before new aktiv
     * = 1 words. mainWhere must be empty or start with " AND ...".
     */
    public List<VocabModels.WordRecord> getStudyWords(int bigLimit, String mainWhere) {
        long currentTime = AppUtils.currentTime();
        List<VocabModels.WordRecord> toRet = new ArrayList<>();
        try {
            if(this.database==null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // Unscored due words in course order, limited to bigLimit like the two random tiers
            // below.
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark <= 0 AND aktiv = 2" + mainWhere + " ORDER BY level, poradi LIMIT "
                    + bigLimit, null);
            if (cursor.moveToFirst()) {
                int index = 0;
                do {
                    // Columns are read by position 0 to 15. A NULL or non-numeric value in a
                    // parsed column throws and stops the fill.
                    VocabModels.WordRecord potWord = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                            .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                            .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer
                            .parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
                            .getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
                            .parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    toRet.add(potWord);
                    index++;
                } while (cursor.moveToNext() && index < bigLimit);
            }
            cursor.close();
			cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark <= 5 AND czmark >= 1 AND aktiv = 2" + mainWhere + " ORDER BY RANDOM() LIMIT "
						+ bigLimit, null);
			if (cursor.moveToFirst()) {
				int index = 0;
				do {
					VocabModels.WordRecord potWord = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor
							.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
							.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer
							.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
							.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
							.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
					toRet.add(potWord);
							index++;
				} while (cursor.moveToNext() && index < bigLimit);
			}
			cursor.close();
			cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark <= 9 AND czmark >= 6 AND aktiv = 2" + mainWhere + " ORDER BY RANDOM() LIMIT "
						+ bigLimit, null);
				if (cursor.moveToFirst()) {
					int index = 0;
					do {
						VocabModels.WordRecord potWord = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor
								.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
								.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer
								.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
								.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
								.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
						toRet.add(potWord);
                        index++;
					} while (cursor.moveToNext() && index < bigLimit);
            }
            cursor.close();
            // Top up with fully learned words, then words not yet due, then new words
            if (toRet.size() < bigLimit) {
                // Only the shortfall is requested. For example, bigLimit 10 with 7 collected asks
                // for 3.
                int limit = bigLimit - toRet.size();
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk <= " + currentTime + " AND czmark = 10 AND aktiv = 2" + mainWhere + " ORDER BY RANDOM() LIMIT " + limit,
                        null);
                if (cursor.moveToFirst()) {
                    int index = 0;
                    do {
                        VocabModels.WordRecord potWord = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                                .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor
                                .getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long
                                .parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        toRet.add(potWord);
                        index++;
                    } while (cursor.moveToNext() && index < limit);
                }
                cursor.close();
                if (toRet.size() < bigLimit) {
                    limit = bigLimit - toRet.size();
                    // Words not yet due, oldest czlastzk first.
                    cursor = database.rawQuery("SELECT * FROM slovicka WHERE cznextzk > " + currentTime + " AND aktiv = 2" + mainWhere + " ORDER BY czlastzk LIMIT "
                            + limit, null);
                    if (cursor.moveToFirst()) {
                        int index = 0;
                        do {
                            VocabModels.WordRecord potWord = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                                    .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                    .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8))
                                    , Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong
                                    (cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor
                                    .getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                            toRet.add(potWord);
                            index++;
                        } while (cursor.moveToNext() && index < limit);
                    }
                    cursor.close();
                    if (toRet.size() < bigLimit) {
                        limit = bigLimit - toRet.size();
                        // New words are taken last and only when the earlier groups fall short.
                        cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1" + mainWhere + " ORDER BY level, poradi LIMIT " + limit,
                                null);
                        if (cursor.moveToFirst()) {
                            int index = 0;
                            do {
                                VocabModels.WordRecord potWord = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor
                                        .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor
                                        .getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8))
                                        , Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long
                                        .parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor
                                        .getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                                toRet.add(potWord);
                                index++;
                            } while (cursor.moveToNext() && index < limit);
                        }
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure keeps the words collected so far, and they are still trimmed below.
            System.out.println("Exception ERROR Voc - getCzZkNoNew: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkNoNew: " + e.getMessage());
        }
        // The three due tiers can together exceed bigLimit, so random entries are removed until
        // the list fits.
        while (toRet.size() > bigLimit) {
            int toRemove = new Random().nextInt(toRet.size());
            toRet.remove(toRemove);
        }
        return toRet;
    }

    /**
     * Returns the anglicky and cesky pairs whose findc matches the query, ordered by findc then
     * poradi. An empty query returns an empty list.
     */
    public ArrayList<FastEntry> searchWords(String query) {
        ArrayList<FastEntry> allEntries = new ArrayList<>();
        try {
            if(this.database==null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            if (database == null) {
                this.database = getWritableDatabase();
            }
            // A null query throws here, is caught, and an empty list is returned.
            if (!query.equals("")) {
                // Short queries or ones ending with a space need an exact match, others a prefix match
                if (query.length() < 2 || query.endsWith(" ")) {
                    // The trim happens after the exact-match choice, so "cat " looks for findc
                    // equal to "cat" and not for words starting with it.
                    query = query.trim();
                    // The query is compared to findc as given, so the caller must pass it in the
                    // same form the column stores.
                    Cursor cursor = this.database.rawQuery("SELECT anglicky, cesky FROM slovicka"
                            + " WHERE findc = ? ORDER BY findc, poradi", new String[]{query});
                    if (cursor.moveToFirst()) {
                        do {
                            // Column 1 is cesky and column 0 is anglicky; FastEntry receives cesky
                            // first and a key derived from it.
                            allEntries.add(new FastEntry(cursor.getString(1), cursor.getString(0),
                                    AppUtils.toFindKey(cursor.getString(1)), ""));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                } else {
                    if (database == null) {
                        return allEntries;
                    }
                    // Prefix search, for example "ca" becomes "ca%". Any % or _ inside the query
                    // also act as wildcards.
                    Cursor cursor = database.rawQuery("SELECT anglicky, cesky FROM slovicka"
                            + " WHERE findc LIKE ? ORDER BY findc, poradi", new String[]{query + "%"});
                    if (cursor.moveToFirst()) {
                        do {
                            allEntries.add(new FastEntry(cursor.getString(1), cursor.getString(0),
                                    AppUtils.toFindKey(cursor.getString(1)), ""));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            System.out.println("DatabaseVocabulary class: ");
            e.printStackTrace();
        }
        return allEntries;
    }

    /**
     * where is placed directly after WHERE, so it must be a bare condition without the keyword.
     */
    public boolean hasWordsMatching(String where) {
        boolean exists = false;
        try {
            if(this.database==null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            Cursor cursor;
            if (where != null && !where.equals("")) {
                cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE " + where + " LIMIT 1",
                        null);
            } else {
                cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka LIMIT 1", null);
            }
            if (cursor.moveToFirst()) {
                exists = true;
            }
            cursor.close();
        } catch (Exception e) {
            // Failures are swallowed and the method returns false.
            e.getMessage();
        }
        return exists;
    }
}
