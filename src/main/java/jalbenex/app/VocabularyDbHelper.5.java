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
 * Keeps one database handle in database, reopened for writing when it is null or closed, and
 * shared by all methods. Reads the tables slovicka and lessons.
 */
class VocabularyDbHelper extends SQLiteOpenHelper {
    SQLiteDatabase database;

    // Collects new, weak, medium, strong and not yet due words, then trims the result randomly to the limit
    public List<WordRecord> loadDueWords(int limit, String filters) {
        // One timestamp serves every query, so a word cannot land in both a due bucket and the
        // not-yet-due bucket.
        long current = AppUtils.currentTime();
        List<WordRecord> words = new ArrayList<>();
        int count = 0;
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // filters is pasted into the SQL unchanged, so it must be empty or start with " AND";
            // the same string goes into every query below. cznextzk is compared with
            // AppUtils.currentTime, so both must use the same unit.
            String queryStr = "SELECT * FROM slovicka WHERE cznextzk <= " + current + " AND czmark <= 0 AND aktiv = 2" + filters + " ORDER BY level, poradi LIMIT " + String.valueOf(limit);
            Cursor cursor = database.rawQuery(queryStr, null);
            if (cursor.moveToFirst()) {
                do {
                    // Fields are read by position 0 to 15, which ties WordRecord to the column
                    // order of slovicka in every block here and in saveWords. A null or
                    // non-numeric value in a numeric column throws, and the catch keeps only the
                    // rows read so far.
                    words.add(new WordRecord(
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
                    ));
                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();

            // Words with aktiv 1 only fill the slots the first bucket left free, so the two
            // together never exceed limit. They carry no due-time condition.
            if (words.size() < limit) {
                count = 0;
                int remaining = limit - words.size();
                queryStr = "SELECT * FROM slovicka WHERE aktiv = 1" + filters + " ORDER BY level, poradi LIMIT " + String.valueOf(remaining);
                cursor = database.rawQuery(queryStr, null);
                if (cursor.moveToFirst()) {
                    do {
                        words.add(new WordRecord(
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
                        ));
                        count++;
                    } while (cursor.moveToNext() && count < remaining);
                }
                cursor.close();
            }

            count = 0;
            // This bucket and the next two are not cut to the remaining room. Each may add up to
            // limit rows in random order, and the final trim decides which stay.
            queryStr = "SELECT * FROM slovicka WHERE cznextzk <= " + current + " AND czmark <= 5 AND czmark >= 1 AND aktiv = 2" + filters + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit);
            cursor = database.rawQuery(queryStr, null);
            if (cursor.moveToFirst()) {
                do {
                    words.add(new WordRecord(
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
                    ));
                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();

            count = 0;
            queryStr = "SELECT * FROM slovicka WHERE cznextzk <= " + current + " AND czmark <= 9 AND czmark >= 6 AND aktiv = 2" + filters + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit);
            cursor = database.rawQuery(queryStr, null);
            if (cursor.moveToFirst()) {
                do {
                    words.add(new WordRecord(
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
                    ));
                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();

            count = 0;
            queryStr = "SELECT * FROM slovicka WHERE cznextzk <= " + current + " AND czmark = 10 AND aktiv = 2" + filters + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit);
            cursor = database.rawQuery(queryStr, null);
            if (cursor.moveToFirst()) {
                do {
                    words.add(new WordRecord(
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
                    ));
                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();

            count = 0;
            // Words not yet due are taken with the oldest czlastzk first. They then go into the
            // same random trim as the due words.
            queryStr = "SELECT * FROM slovicka WHERE cznextzk > " + current + " AND aktiv = 2" + filters + " ORDER BY czlastzk LIMIT " + String.valueOf(limit);
            cursor = database.rawQuery(queryStr, null);
            if (cursor.moveToFirst()) {
                do {
                    words.add(new WordRecord(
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
                    ));
                    count++;
                } while (cursor.moveToNext() && count < limit);
            }
            cursor.close();
        } catch (Exception e) {
            // An error in any query ends the collection. Rows already gathered are still trimmed
            // and returned.
            System.out.println("Exception ERROR Voc - getCzZkOld: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getCzZkOld: " + e.getMessage());
        }

        // Each bucket after the first two can add up to limit rows, so the list can reach five
        // times limit before this loop. Rows are dropped uniformly at random, ignoring bucket
        // order. With limit 10, 4 new rows, 6 aktiv 1 rows and 10 in each later bucket give 50
        // rows, and each row, not-yet-due words included, survives with a chance of 1 in 5.
        while (words.size() > limit) {
            words.remove(new Random().nextInt(words.size()));
        }

        return words;
    }

    /**
     * status selects the aktiv value counted as new. The other two counts always use aktiv 2.
     */
    public String getLessonInfo(int status, LessonFilter filter) {
        long time = AppUtils.currentTime();

        int count = 0;
        int cntNew = 0;
        int cntToReview = 0;
        try {
            if (database == null || database.isOpen() == false) {
                database = this.getWritableDatabase();
            }
            // Folder and name are bound as parameters. The name goes through LIKE, so % and _ in
            // it act as wildcards. The type and the time are pasted into the SQL.
            String[] args = new String[]{String.valueOf(filter.getFolder()), String.valueOf(filter.getName())};
            String condition = "WHERE slovicka.aktiv = " + status +
                    " AND lessons.folder = ?" +
                    " AND lessons.nazev LIKE ?" +
                    " AND lessons.typ = " + filter.getType();

            // Counts joined rows, so a word linked to several matching lessons is counted once per
            // link.
            String queryStr = "SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " + condition;
            Cursor cursor = database.rawQuery(queryStr, args);

            if (cursor.moveToFirst()) {
                cntNew = cursor.getInt(0); // Neopakovane
            }
            cursor.close();

            // The same args bind both placeholders again. This count uses ennextzk and the next
            // one uses cznextzk.
            condition = "WHERE slovicka.aktiv = 2" +
                    " AND slovicka.ennextzk <= " + time +
                    " AND lessons.folder = ?" +
                    " AND lessons.nazev LIKE ?" +
                    " AND lessons.typ = " + filter.getType();

            queryStr = "SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " + condition;
            Cursor cursor2 = database.rawQuery(queryStr, args);

            if (cursor2.moveToFirst()) {
                count = cursor2.getInt(0); // Opakujici se - en
            }
            cursor2.close();

            condition = "WHERE slovicka.aktiv = 2" +
                    " AND slovicka.cznextzk <= " + time +
                    " AND lessons.folder = ?" +
                    " AND lessons.nazev LIKE ?" +
                    " AND lessons.typ = " + filter.getType();

            queryStr = "SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " + condition;
            Cursor cursor3 = database.rawQuery(queryStr, args);

            if (cursor3.moveToFirst()) {
                cntToReview = cursor3.getInt(0); // Opakujici se - cz
            }
            cursor3.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getLessonInfo: " + e.getMessage());
            System.out.println("Exception ERROR getLessonInfo: " + e.getMessage());
        }
        // Only a total above 3 yields the summary; 1 + 1 + 1 = 3 still gives the no-repeat text.
        // After an error, the counts read before it are used and the rest stay 0.
        if (cntNew + count + cntToReview > 3) {
            return "K opakování: " + count + " + " + cntToReview + ", nová: " + cntNew + ".";
        } else {
            return "Lekci není potřeba opakovat.";
        }
    }

    /**
     * Inserts unknown words and merges known ones field by field. An exception stops all remaining
     * entries.
     */
    public void saveWords(List<WordRecord> entries) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            for (int i = 0; i < entries.size(); ++i) {
                WordRecord record = entries.get(i);
                // Rows match on the exact word and meaning together. When several rows share the
                // pair, only the first one returned is touched. A new meaning for a known word
                // becomes a new row.
                Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ?",
                        new String[]{String.valueOf(record.getWord()), String.valueOf(record.getMeaning())});
                if (cursor.moveToFirst()) {
                    // The text getters are compared with equals below, so a null text on either
                    // side throws. The catch then ends the whole batch, and later entries are not
                    // saved.
                    WordRecord old = new WordRecord(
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
                    // Only rows that differ from the stored one are updated
                    if (!record.getPhonetic().equals(old.getPhonetic())
                            || !record.getPhoneticAlt().equals(old.getPhoneticAlt())
                            || !record.getExample().equals(old.getExample())
                            || !record.getExtra().equals(old.getExtra())
                            || !record.getNote().equals(old.getNote())
                            || record.getSourceScore() != old.getSourceScore()
                            || record.getStatus() != old.getStatus()
                            || record.getTargetScore() != old.getTargetScore()
                            || record.getScore() != old.getScore()
                            || record.getCreatedTime() != old.getCreatedTime()
                            || record.getReviewTime() != old.getReviewTime()
                            || record.getUpdatedTime() != old.getUpdatedTime()
                            || record.getDueTime() != old.getDueTime()) {
                        // The word, meaning, level and poradi always keep the stored values. Both
                        // phonetics and druh keep the stored text unless it is empty. Popis takes
                        // the incoming text unless that is empty. Marks and times always come from
                        // the incoming record. A difference only in getExtra or getSourceScore
                        // still triggers an update, but those columns stay as stored.
                        ContentValues values = new ContentValues();
                        values.put("anglicky", old.getWord());
                        values.put("vyslovnostUK", !old.getPhonetic().equals("") ? old.getPhonetic() : record.getPhonetic());
                        values.put("vyslovnostUS", !old.getPhoneticAlt().equals("") ? old.getPhoneticAlt() : record.getPhoneticAlt());
                        values.put("cesky", old.getMeaning());
                        values.put("druh", !old.getExample().equals("") ? old.getExample() : record.getExample());
                        values.put("level", old.getExtra());
                        values.put("popis", record.getNote().equals("") ? old.getNote() : record.getNote());
                        values.put("poradi", old.getSourceScore());
                        values.put("enmark", record.getTargetScore());
                        values.put("ennextzk", record.getCreatedTime());
                        values.put("enlastzk", record.getUpdatedTime());
                        values.put("czmark", record.getScore());
                        values.put("cznextzk", record.getReviewTime());
                        values.put("czlastzk", record.getDueTime());
                        // An incoming status of 0 never overrides a stored status of 1. Any other
                        // incoming status replaces the stored one.
                        values.put("aktiv", (record.getStatus() == 0) && (old.getStatus() == 1) ? old.getStatus() : record.getStatus());
                        values.put("finda", AppUtils.normalize(record.getWord()));
                        values.put("findc", AppUtils.normalize(record.getMeaning()));
                        int rowsAffected = database.update("slovicka", values, "id=?", new String[]{String.valueOf(old.getId())});
                        if (rowsAffected == -1) {
                            System.out.println("Exception ERROR updateOrCreateSlovicka: " + "rowsAffected");
                            System.out.println("Exception ERROR updateOrCreateSlovicka: " + "rowsAffected");
                        }
                        values.clear();
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("anglicky", record.getWord());
                    values.put("vyslovnostUK", record.getPhonetic());
                    values.put("vyslovnostUS", record.getPhoneticAlt());
                    values.put("cesky", record.getMeaning());
                    values.put("druh", record.getExample());
                    values.put("level", record.getExtra());
                    values.put("popis", record.getNote());
                    values.put("poradi", record.getSourceScore());
                    // New rows start with zero marks and times. With status 2 they are due at once
                    // and fall into the first bucket of loadDueWords, since cznextzk 0 is never
                    // above the current time and czmark is 0.
                    values.put("enmark", 0);
                    values.put("ennextzk", 0);
                    values.put("enlastzk", 0);
                    values.put("czmark", 0);
                    values.put("cznextzk", 0);
                    values.put("czlastzk", 0);
                    values.put("aktiv", record.getStatus());
                    values.put("finda", AppUtils.normalize(record.getWord()));
                    values.put("findc", AppUtils.normalize(record.getMeaning()));
                    database.insert("slovicka", null, values);
                    values.clear();
                }
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR updateOrCreateSlovicka: " + e.getMessage());
            System.out.println("Exception ERROR updateOrCreateSlovicka: " + e.getMessage());
        }
    }
}
