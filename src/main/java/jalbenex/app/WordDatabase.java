package jalbenex.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jalbenex.app.LessonFilter;
import app.model.WordDetail;
import model.WordRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class WordDatabase extends SQLiteOpenHelper {
    SQLiteDatabase database;

    public WordDatabase(Context context) {
        super(context, "vocabulary", null, 2);
    }

    public void dropSearchIndexes() {
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            this.database.execSQL("DROP INDEX IF EXISTS indexCZ");
            this.database.execSQL("DROP INDEX IF EXISTS indexEN");
        } catch (Exception e) {
            AppUtils.logError("dropIndex exception: " + e.getMessage());
            System.out.println("dropIndex ERROR: " + e.getMessage());
        }

    }

    public List<WordDetail> findWordsByEnglishOrCzechLower(int limit, String text, String language) {
        List<WordDetail> words = new ArrayList<>();

        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            if (language.equals("EN") || language.equals("")) {
                String lower = text.toLowerCase(Locale.ENGLISH);
                // whole text, or the text as a separate word or slash-separated part
                String[] patterns = new String[]{lower, "% " + lower, lower + " %", "% " + lower + " %",
                        "%/" + lower, lower + "/%", "%/" + lower + "/%", "% " + lower + "?", "% " + lower + "!",
                        "% " + lower + "."};
                Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE (LOWER(anglicky) = ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ? OR LOWER(anglicky) LIKE ?) ORDER BY level, poradi LIMIT " + String.valueOf(limit), patterns);
                if (cursor.moveToFirst()) {
                    do {
                        words.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                    } while(cursor.moveToNext());
                }

                cursor.close();
            }

            if (language.equals("CZ") || language.equals("")) {
                this.database.execSQL("CREATE INDEX IF NOT EXISTS indexCZ ON slovicka (cesky)");
                String lower = text.toLowerCase(Locale.getDefault());
                String[] patterns = new String[]{lower, "% " + lower, lower + " %", "% " + lower + " %",
                        "%/" + lower, lower + "/%", "%/" + lower + "/%", "% " + lower + "?", "% " + lower + "!",
                        "% " + lower + "."};
                Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE (LOWER(cesky) = ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ? OR LOWER(cesky) LIKE ?) ORDER BY level, poradi LIMIT " + String.valueOf(limit), patterns);
                if (cursor.moveToFirst()) {
                    do {
                        words.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                    } while(cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickaLower: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickaLower: " + e.getMessage());
            return words;
        }

        return words;
    }

    public List<WordRecord> getRandomWordsFromLesson(int limit, LessonFilter lesson) {
        AppUtils.ensureReady();
        List<WordRecord> words = new ArrayList<>();

        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            Cursor cursor = this.database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka WHERE slovicka.aktiv >= 1 AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + lesson.getType() + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), new String[]{String.valueOf(lesson.getFolder()), String.valueOf(lesson.getName())});
            if (cursor.moveToFirst()) {
                int count = 0;

                do {
                    words.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
                    ++count;
                } while(cursor.moveToNext() && count < limit);
            }

            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc - getZkAllRandomFromUnit: " + e.getMessage());
            System.out.println("Exception ERROR Voc - getZkAllRandomFromUnit: " + e.getMessage());
        }

        return words;
    }

    public void fillEmptyFindItems() {
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            Cursor cursor = this.database.rawQuery("SELECT id, anglicky, cesky FROM slovicka WHERE finda IS null OR findc IS null", (String[])null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    values.put("finda", AppUtils.toSearchKey(cursor.getString(1)));
                    values.put("findc", AppUtils.toSearchKey(cursor.getString(2)));
                    this.database.update("slovicka", values, "id=?", new String[]{cursor.getString(0)});
                } while(cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            AppUtils.logError("DatabaseVocabulary exception fillEmptyFindItems: " + e.getMessage());
            System.out.println("Exception ERROR fillEmptyFindItems: " + e.getMessage());
        }

    }

    public List<WordDetail> findWordsByExactText(int limit, String text, String language) {
        List<WordDetail> words = new ArrayList<>();

        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            Cursor cursor;
            if (language.equals("EN") || language.equals("")) {
                cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE (anglicky = ?) ORDER BY level, poradi LIMIT " + String.valueOf(limit), new String[]{String.valueOf(text)});
                if (cursor.moveToFirst()) {
                    do {
                        words.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                    } while(cursor.moveToNext());
                }

                cursor.close();
            }

            if (language.equals("CZ") || language.equals("")) {
                cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE (cesky = ?) ORDER BY level, poradi LIMIT " + String.valueOf(limit), new String[]{String.valueOf(text)});
                if (cursor.moveToFirst()) {
                    do {
                        words.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                    } while(cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickaLower: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickaLower: " + e.getMessage());
        }

        return words;
    }

    public boolean moveWordToLesson(int wordId, LessonFilter from, LessonFilter to) {
        boolean moved = true;

        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            this.database.execSQL("UPDATE lessons SET nazev = ?, folder = ?, typ = " + to.getType() + " WHERE idslovicka = " + wordId + " AND nazev = ? AND folder = ? AND typ = " + from.getType(), new Object[]{String.valueOf(to.getName()), String.valueOf(to.getFolder()), String.valueOf(from.getName()), String.valueOf(from.getFolder())});
        } catch (Exception e) {
            System.out.println("Exception ERROR moveSlovickoToLesson: " + e.getMessage());
            System.out.println("Exception ERROR moveSlovickoToLesson: " + e.getMessage());
            moved = false;
        }

        return moved;
    }

    public List<WordDetail> getWordsByFilterSort(int limit, String filter, int sortMode) {
        List<WordDetail> words = new ArrayList<>();

        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = this.getWritableDatabase();
            }

            Cursor cursor = null;
            switch(sortMode) {
                case 0:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY level, poradi LIMIT " + String.valueOf(limit), (String[])null);
                    break;
                case 1:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY level, poradi LIMIT " + String.valueOf(limit), (String[])null);
                    break;
                case 2:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY LOWER(anglicky), level, poradi LIMIT " + String.valueOf(limit), (String[])null);
                    break;
                case 3:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY LOWER(cesky), level, poradi LIMIT " + String.valueOf(limit), (String[])null);
                    break;
                case 4:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY aktiv DESC, enmark DESC, level, poradi LIMIT " + String.valueOf(limit), (String[])null);
                    break;
                case 5:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY aktiv DESC, czmark DESC, level, poradi LIMIT " + String.valueOf(limit), (String[])null);
                    break;
                case 6:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY aktiv DESC, enmark, level, poradi LIMIT " + String.valueOf(limit), (String[])null);
                    break;
                case 7:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY aktiv DESC, czmark, level, poradi LIMIT " + String.valueOf(limit), (String[])null);
                    break;
                case 8:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1" + filter + " ORDER BY level, poradi LIMIT " + String.valueOf(limit), (String[])null);
                    break;
                case 9:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -1" + filter + " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), (String[])null);
                    break;
                case 10:
                    cursor = this.database.rawQuery("SELECT * FROM slovicka WHERE aktiv >= -10" + filter + " ORDER BY poradi LIMIT " + String.valueOf(limit), (String[])null);
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    words.add(new WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)), 2));
                } while(cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getAllByFilterSort: " + e.getMessage());
            System.out.println("Exception ERROR Voc getAllByFilterSort: " + e.getMessage());
        }

        return words;
    }

}
