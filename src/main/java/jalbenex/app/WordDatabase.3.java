package jalbenex.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one shared SQLiteDatabase handle. Each method reopens it on demand, so callers never open
 * or close it themselves.
 */
class WordDatabase extends SQLiteOpenHelper {
    SQLiteDatabase database;

    // mode picks which words of the lesson are loaded and how they are sorted
    public List<VocabModels.WordDetail> loadLessonWords(VocabModels.LessonFilter filter, int mode) {
        List<VocabModels.WordDetail> words = new ArrayList<>();
        try {
            // Reopened when never opened or closed elsewhere. The writable handle also serves the
            // read queries.
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }

            // Binds folder and lesson name, in this order, to the two ? placeholders. The type is
            // written into the SQL text instead.
            String[] lessonArgs = {filter.getFolder(), filter.getLessonName()};
            Cursor cursor = null;
            // Modes 0, 1 and 8 sort by level then poradi, and 8 keeps only aktiv = 1. Modes 2 and
            // 3 sort case-insensitively by anglicky or cesky. Modes 4 to 7 put higher aktiv first,
            // then enmark or czmark. Mode 9 is random. Every mode except 8 keeps aktiv >= -1.
            switch (mode) {
                case 0:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 1:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 2:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY LOWER(slovicka.anglicky), slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 3:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY LOWER(slovicka.cesky), slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 4:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.aktiv DESC, slovicka.enmark DESC, slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 5:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.aktiv DESC, slovicka.czmark DESC, slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 6:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.aktiv DESC, slovicka.enmark, slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 7:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.aktiv DESC, slovicka.czmark, slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 8:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv = 1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY slovicka.level, slovicka.poradi", lessonArgs);
                    break;
                case 9:
                    cursor = this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= -1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY RANDOM()", lessonArgs);
                    break;
            }

            // The cursor stays null for any mode outside 0 to 9, and moveToFirst is false when
            // nothing matches. Both cases return an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Indexes 0 to 15 are positions in SELECT *. In the joined queries the
                    // slovicka columns come first, so adding or reordering slovicka columns shifts
                    // every index here.
                    VocabModels.WordDetail word = new VocabModels.WordDetail(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)), 2);
                    words.add(word);
                } while (cursor.moveToNext());
            }
            // Closed only after all rows have been turned into objects, since the cursor is
            // unusable after close.
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            // Errors are swallowed, so a row that fails to parse ends the loop. The words read
            // before it are still returned.
            System.out.println("Exception ERROR getAllZkSlovickaZLekce: " + e.getMessage());
            System.out.println("Exception ERROR getAllZkSlovickaZLekce: " + e.getMessage());
        }
        // Never null. Empty on no match, unknown mode or an error before the first row.
        return words;
    }

    /**
     * Limit is inserted into the SQL as a number. A limit of 0 returns nothing, and a negative
     * limit, e.g. -1, has no upper bound in SQLite and returns all matching words.
     */
    public List<VocabModels.WordDetail> getRandomUnknownWords(int limit) {
        List<VocabModels.WordDetail> words = new ArrayList<>();
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // Only words with aktiv = 2 and czmark below zero are picked, across all lessons,
            // since there is no join here.
            Cursor cursor = this.database.rawQuery(
                    "SELECT * FROM slovicka WHERE (czmark < 0 OR czmark < 0) AND aktiv = 2  " +
                            "ORDER BY RANDOM() LIMIT " + String.valueOf(limit), null);
            // rawQuery returns a cursor even for zero rows, so only moveToFirst decides whether
            // anything is read.
            if (cursor.moveToFirst()) {
                do {
                    VocabModels.WordDetail word = new VocabModels.WordDetail(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)), 2);
                    words.add(word);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickoNeumim: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickoNemim: " + e.getMessage());
        }
        return words;
    }

    /**
     * Moves every lesson row of the given type from the old folder to the new one. An existing
     * target folder of that type is merged, not replaced.
     */
    public boolean renameFolder(VocabModels.LessonFilter filter, String newFolder) {
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            this.database.execSQL("UPDATE lessons SET folder = ? WHERE folder = ?"
                    + " AND typ = " + filter.getType(), new Object[]{newFolder, filter.getFolder()});
            // True means only that no exception was thrown. execSQL reports no row count, so a
            // folder that matched nothing also gives true.
            return true;
        } catch (Exception e) {
            System.out.println("Exception ERROR renameFolder: " + e.getMessage());
            System.out.println("Exception ERROR renameFolder: " + e.getMessage());
            return false;
        }
    }

    public List<VocabModels.WordRecord> getRandomLessonWords(VocabModels.LessonFilter filter) {
        List<VocabModels.WordRecord> words = new ArrayList<>();
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            // "%" or an empty lesson name means all lessons of the folder
            Cursor cursor = (filter.getLessonName().equals("%") || filter.getLessonName().equals("")) ?
                    this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE lessons.folder = ? " +
                                    "AND lessons.typ = " + filter.getType() +
                                    " ORDER BY RANDOM()", new String[]{filter.getFolder()}) :
                    this.database.rawQuery(
                            "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                                    "WHERE slovicka.aktiv >= 1 AND lessons.folder = ?" +
                                    " AND lessons.nazev = ?" +
                                    " AND lessons.typ = " + filter.getType() +
                                    " ORDER BY RANDOM()", new String[]{filter.getFolder(), filter.getLessonName()});
            if (cursor.moveToFirst()) {
                do {
                    VocabModels.WordRecord record = new VocabModels.WordRecord(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)));
                    words.add(record);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getAllZkSlovickaZLekce: " + e.getMessage());
            System.out.println("Exception ERROR getAllZkSlovickaZLekce: " + e.getMessage());
        }
        return words;
    }

    /**
     * New words are those with aktiv = 1, from any lesson.
     */
    public List<VocabModels.WordDetail> getRandomNewWords(int limit) {
        List<VocabModels.WordDetail> words = new ArrayList<>();
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            Cursor cursor = this.database.rawQuery(
                    "SELECT * FROM slovicka WHERE aktiv = 1 ORDER BY RANDOM() LIMIT " + String.valueOf(limit), null);
            if (cursor.moveToFirst()) {
                do {
                    VocabModels.WordDetail word = new VocabModels.WordDetail(
                            Integer.parseInt(cursor.getString(0)),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6),
                            cursor.getString(7),
                            Integer.parseInt(cursor.getString(8)),
                            Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)),
                            Long.parseLong(cursor.getString(11)),
                            Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)),
                            Long.parseLong(cursor.getString(14)),
                            Integer.parseInt(cursor.getString(15)), 2);
                    words.add(word);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickoNova: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickoNova: " + e.getMessage());
        }
        return words;
    }

    /**
     * Renames only within the filter's folder and type. If newName already exists there, both
     * lessons end up under one name.
     */
    public boolean renameLesson2(VocabModels.LessonFilter filter, String newName) {
        try {
            if (this.database == null || !this.database.isOpen()) {
                this.database = getWritableDatabase();
            }
            this.database.execSQL("UPDATE lessons SET nazev = ? WHERE nazev = ?"
                    + " AND folder = ? AND typ = " + filter.getType(),
                    new Object[]{newName, filter.getLessonName(), filter.getFolder()});
            // True even when no row matched the old name.
            return true;
        } catch (Exception e) {
            System.out.println("Exception ERROR renameLesson: " + e.getMessage());
            System.out.println("Exception ERROR renameLesson: " + e.getMessage());
            return false;
        }
    }
}
