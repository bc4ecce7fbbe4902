package jalbenex.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import jalbenex.app.LessonFilter;
import app.model.WordDetail;
import model.WordRecord;

class VocabularyDbHelper extends SQLiteOpenHelper {
    SQLiteDatabase database;

    public List<WordRecord> getWordsFromUnit(int limit, LessonFilter filter) {
        AppUtils.currentMethodName();
        List<WordRecord> result = new ArrayList<>();

        try {
            // Opens the shared handle on first use, or reopens it after it was closed.
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            // Columns are read by position, and SELECT * over this join lists the slovicka columns
            // first, so indices 0 to 15 are slovicka fields and the lessons columns follow.
            // Swapping the join order would shift every index. The folder placeholder is bound to
            // getWord() and the LIKE placeholder to getPronunciation(), so % or _ in that value
            // act as wildcards.
            Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv >= 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getRank() + " ORDER BY slovicka.poradi LIMIT " + String.valueOf(limit), new String[]{String.valueOf(filter.getWord()), String.valueOf(filter.getPronunciation())});
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    // A null or non-numeric value in a parsed column throws. The catch below then
                    // returns the rows gathered up to that point.
                    result.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    i++;
                } while (cursor.moveToNext() && i < limit);
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getZkAllOrderFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getZkAllOrderFromUnit: " + e.getMessage());
        }
        return result;
    }

    public void deleteWord(WordRecord word) {
        if (this.database == null || !this.database.isOpen()) {
            this.database = this.getWritableDatabase();
        }
        // Removes only the slovicka row with this id. No other table is touched here.
        this.database.delete("slovicka", "id=?", new String[]{String.valueOf(word.getId())});
    }

    // Finds word pairs that occur more than once, then collects every row of each such pair.
    public List<WordDetail> findDuplicates() {
        List<WordDetail> prvniMoznostDuplicit = new ArrayList<>();
        List<WordDetail> druhaMoznostDuplicit = new ArrayList<>();

        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            // This yields one row per repeated (anglicky, cesky) pair. Only its word and meaning
            // are used, as keys for the next query.
            Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka GROUP BY anglicky, cesky HAVING COUNT (*) > 1", null);
            if (cursor.moveToFirst()) {
                do {
                    prvniMoznostDuplicit.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (prvniMoznostDuplicit.size() > 0) {
                for (int i = 0; i < prvniMoznostDuplicit.size(); i++) {
                    // The requery returns every row of the pair, including the one already seen,
                    // so each pair adds at least two entries.
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ?", new String[]{String.valueOf(prvniMoznostDuplicit.get(i).getWord()), String.valueOf(prvniMoznostDuplicit.get(i).getMeaning())});
                    if (cursor.moveToFirst()) {
                        do {
                            druhaMoznostDuplicit.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickaDuplicity: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickaDuplicity: " + e.getMessage());
        }
        // Only the full row set is returned. The grouped list serves as lookup keys only.
        return druhaMoznostDuplicit;
    }

    public List<WordRecord> getRandomWords(int limit, String extraWhere) {
        AppUtils.currentMethodName();
        List<WordRecord> result = new ArrayList<>();

        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            // extraWhere is appended directly after the aktiv test, so it must be empty or begin
            // with " AND ".
            Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= 1" + extraWhere + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), null);
            if (cursor.moveToFirst()) {
                int i = 0;
                do {
                    result.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    i++;
                } while (cursor.moveToNext() && i < limit);
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getZkAllRandom: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getZkAllRandom: " + e.getMessage());
        }
        return result;
    }
}
