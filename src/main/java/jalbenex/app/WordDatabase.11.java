package jalbenex.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Word store over two tables: slovicka holds one row per word, and lessons links a word id to a
 * folder, a lesson name and a type. The read methods below open `database` lazily and reuse it.
 */
class WordDatabase extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "slovicka";
    private static final String KEY_ANGLICKY = "anglicky";
    private static final String KEY_VYSLOVNOSTUK = "vyslovnostUK";
    private static final String KEY_VYSLOVNOSTUS = "vyslovnostUS";
    private static final String KEY_CESKY = "cesky";
    private static final String KEY_DRUH = "druh";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_POPIS = "popis";
    private static final String KEY_PORADI = "poradi";
    private static final String KEY_EnZkMark = "enmark";
    private static final String KEY_EnZkNext = "ennextzk";
    private static final String KEY_EnZkLast = "enlastzk";
    private static final String KEY_CzZkMark = "czmark";
    private static final String KEY_CzZkNext = "cznextzk";
    private static final String KEY_CzZkLast = "czlastzk";
    private static final String KEY_FINDA = "finda";
    private static final String KEY_FINDC = "findc";
    private static final String KEY_ACTIVE = "aktiv";

    private static final String TABLE_LESSON = "lessons";
    private static final String KEY_FOLDER = "folder";
    private static final String KEY_LESSON = "nazev";
    private static final String KEY_IDSLOVICKA="idslovicka";
    private static final String KEY_TYP="typ";

    SQLiteDatabase database;

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The column order here is relied on by every reader: SELECT * puts slovicka columns
        // first, and the parsers read indexes 0 to 15 (id through aktiv). Inserting a column
        // before aktiv would shift every index.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_ANGLICKY + " TEXT," +
                KEY_VYSLOVNOSTUK + " TEXT," +
                KEY_VYSLOVNOSTUS + " TEXT," +
                KEY_CESKY + " TEXT," +
                KEY_DRUH + " TEXT," +
                KEY_LEVEL + " TEXT," +
                KEY_POPIS + " TEXT," +
                KEY_PORADI + " INTEGER," +
                KEY_EnZkMark + " INTEGER," +
                KEY_EnZkNext + " LONG," +
                KEY_EnZkLast + " LONG," +
                KEY_CzZkMark + " INTEGER," +
                KEY_CzZkNext + " LONG," +
                KEY_CzZkLast + " LONG," +
                KEY_ACTIVE + " INTEGER," +
                KEY_FINDA + " TEXT," +
                KEY_FINDC + " TEXT" +
                ")";
        database.execSQL(CREATE_TABLE);

        // typ defaults to 1 when an insert leaves it out.
        String CREATE_TABLE_LESSON = "CREATE TABLE IF NOT EXISTS " + TABLE_LESSON + " (" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
                KEY_FOLDER + " TEXT,"+
                KEY_LESSON + " TEXT,"+
                KEY_IDSLOVICKA + " INTEGER, " +
                KEY_TYP + " INTEGER DEFAULT 1" +
                ")";
        database.execSQL(CREATE_TABLE_LESSON);
    }

    /**
     * Creates the lessons table on an existing database. IF NOT EXISTS makes this a no-op when the
     * table is already there. Errors are only printed, never rethrown.
     */
    public void createTableLesson(){
        System.out.println("createTableLesson start");
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
            // This DDL must stay identical to the lessons definition in onCreate, or tables
            // created by the two paths will differ.
            String CREATE_TABLE_LESSON = "CREATE TABLE IF NOT EXISTS " + TABLE_LESSON + " (" +
                    "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
                    KEY_FOLDER + " TEXT,"+
                    KEY_LESSON + " TEXT,"+
                    KEY_IDSLOVICKA + " INTEGER, " +
                    KEY_TYP + " INTEGER DEFAULT 1" +
                    ")";
            database.execSQL(CREATE_TABLE_LESSON);
        } catch (Exception e) {
            System.out.println("createTableLesson exception:" + e.getMessage());
        }
        System.out.println("createTableLesson finish");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only a target version of exactly 2 runs the migration; any other newVersion leaves the
        // schema unchanged.
        if (newVersion > oldVersion) {
            if (newVersion == 2) {
                try {
                    if (database == null || !database.isOpen()) {
                        database = getWritableDatabase();
                    }
                    // ALTER TABLE ADD appends at the end, so finda and findc land after aktiv, as
                    // in onCreate, and aktiv stays at index 15.
                    database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + KEY_FINDA + " TEXT");
                    database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + KEY_FINDC + " TEXT");

                } catch (Exception e) {
                    // A failed ALTER, for example a column that already exists, is logged and
                    // swallowed, so the upgrade still completes.
                    AppUtils.logError("DatabaseVocabulary onUpgrade exception: " + e.getMessage());
                    AppUtils.logWarning("DatabaseVocabulary onUpgrade exception: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Stores every field of the word plus normalized copies of the word and its meaning. The
     * values are mapped onto the columns exactly as the puts below list them.
     */
    public int insertWord(VocabModels.WordDetail word){
        int result=0;
        if(database==null||!database.isOpen()){ database = this.getWritableDatabase(); }

        ContentValues values = new ContentValues();
        values.put(KEY_ANGLICKY, word.getWord());
        values.put(KEY_VYSLOVNOSTUK, word.getPhonetic());
        values.put(KEY_VYSLOVNOSTUS, word.getPhoneticAlt());
        values.put(KEY_CESKY, (word.getMeaning()));
        values.put(KEY_DRUH, word.getExample());
        values.put(KEY_LEVEL, word.getExtra());
        values.put(KEY_POPIS, word.getNote());
        values.put(KEY_PORADI, word.getSourceScore());
        values.put(KEY_EnZkMark, (word.getTargetScore()));
        values.put(KEY_EnZkNext, word.getCreatedTime());
        values.put(KEY_EnZkLast, word.getUpdatedTime());
        values.put(KEY_CzZkMark, (word.getScore()));
        values.put(KEY_CzZkNext, word.getReviewTime());
        values.put(KEY_CzZkLast, word.getDueTime());
        values.put(KEY_ACTIVE, (word.getStatus()));
        // finda and findc are derived from the word and the meaning on each insert. Any code that
        // changes those two fields must refresh these columns too.
        values.put(KEY_FINDA, AppUtils.normalize(word.getWord()));
        values.put(KEY_FINDC, AppUtils.normalize(word.getMeaning()));

        // SQLiteDatabase.insert returns the new row id, or -1 on failure. The cast to int
        // truncates ids beyond the int range.
        result = (int)database.insert(TABLE_NAME, null, values);

        return result;
    }
    // Inserts the lesson link only when it is not stored yet; returns whether it was inserted.
    public boolean addLesson(LessonEntry lesson){
        boolean added;
        if (!lessonExists(lesson)) {
            added = true;
            if(database==null||!database.isOpen()){ database = this.getWritableDatabase(); }

            ContentValues values = new ContentValues();
            values.put(KEY_IDSLOVICKA, lesson.getWordId());
            values.put(KEY_FOLDER, lesson.getFolder());
            values.put(KEY_LESSON, lesson.getName());
            values.put(KEY_TYP, lesson.getType());
            database.insert(TABLE_LESSON, null, values);
        } else {
            added = false;
        }
        return added;
    }
    /**
     * Picks up to `number` random words from one lesson. Words whose enlastzk is older than a day
     * are taken first, then those between a day and an hour old, then the most recent ones. Words
     * with aktiv below minMark are excluded.
     */
    public List<VocabModels.WordRecord> getRandomEngFromUnit(int number, VocabModels.LessonFilter folder, int minMark){
        List<VocabModels.WordRecord> slovicka = new ArrayList<VocabModels.WordRecord>();
        Cursor cursor;
        VocabModels.WordRecord word;
        // 60*60*1000 = 3,600,000 and 24*60*60*1000 = 86,400,000; both fit in an int before being
        // subtracted from the long time. With a current time of 100,000,000, the cut-offs are
        // 96,400,000 and 13,600,000.
        String hAgoS=String.valueOf(AppUtils.currentTime()-60*60*1000);
        String dAgoS=String.valueOf(AppUtils.currentTime()-24*60*60*1000);
        // The folder must match exactly, while the name is used as a LIKE pattern, so % and _ in
        // it act as wildcards.
        String[] lessonArgs = new String[]{String.valueOf(folder.getFolder()), String.valueOf(folder.getName())};
        try{
            if(database==null||!database.isOpen()){ database = this.getWritableDatabase(); }

            // words last tested more than a day ago come first, then those tested between a day and an hour ago, then the rest
            cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                    " INNER JOIN "+TABLE_LESSON +
                    " ON "+TABLE_NAME+"."+"id"+" = "+TABLE_LESSON+"."+KEY_IDSLOVICKA+
                    " WHERE "+TABLE_NAME+"."+KEY_ACTIVE +" >= "+String.valueOf(minMark)+
                    " AND " + TABLE_NAME+"."+KEY_EnZkLast +" < "+dAgoS +
                    " AND " + TABLE_LESSON+"."+KEY_FOLDER + " = ?"+
                    " AND " + TABLE_LESSON+"."+KEY_LESSON + " LIKE ?" +
                    " AND " + TABLE_LESSON+"."+KEY_TYP + " = "+folder.getType()+
                    " ORDER BY RANDOM() LIMIT "+String.valueOf(number), lessonArgs);

            if (cursor.moveToFirst()) {
                do {
                    // Indexes 0 to 15 are slovicka's columns in creation order. Any NULL in a
                    // parsed column throws, and the catch then returns only the words collected so
                    // far.
                    word = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)),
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
                            Integer.parseInt(cursor.getString(15)));
                    slovicka.add(word);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // The three enlastzk ranges (< day cut-off, between the cut-offs, >= hour cut-off) do
            // not overlap, so a word row cannot be picked by two of the queries.
            if(slovicka.size()<number) {
                // The LIMIT asks only for the shortfall, so the list never grows past `number`.
                // For example, with number = 10 and 7 words already found, the limit is 3.
                cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                        " INNER JOIN "+TABLE_LESSON +
                        " ON "+TABLE_NAME+"."+"id"+" = "+TABLE_LESSON+"."+KEY_IDSLOVICKA+
                        " WHERE "+TABLE_NAME+"."+KEY_ACTIVE +" >= "+String.valueOf(minMark)+
                        " AND " + TABLE_NAME+"."+KEY_EnZkLast +" >= "+dAgoS +
                        " AND " + TABLE_NAME+"."+KEY_EnZkLast +" < "+hAgoS +
                        " AND " + TABLE_LESSON+"."+KEY_FOLDER + " = ?"+
                        " AND " + TABLE_LESSON+"."+KEY_LESSON + " LIKE ?" +
                        " AND " + TABLE_LESSON+"."+KEY_TYP + " = "+folder.getType()+
                        " ORDER BY RANDOM() LIMIT "+String.valueOf(number-(slovicka.size())), lessonArgs);

                if (cursor.moveToFirst()) {
                    do {
                        word = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)),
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
                                Integer.parseInt(cursor.getString(15)));
                        slovicka.add(word);
                    } while (cursor.moveToNext());
                }
                cursor.close();

                if(slovicka.size()<number) {
                    cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                            " INNER JOIN "+TABLE_LESSON +
                            " ON "+TABLE_NAME+"."+"id"+" = "+TABLE_LESSON+"."+KEY_IDSLOVICKA+
                            " WHERE "+TABLE_NAME+"."+KEY_ACTIVE +" >= "+String.valueOf(minMark)+
                            " AND " + TABLE_NAME+"."+KEY_EnZkLast +" >= "+hAgoS +
                            " AND " + TABLE_LESSON+"."+KEY_FOLDER + " = ?"+
                            " AND " + TABLE_LESSON+"."+KEY_LESSON + " LIKE ?" +
                            " AND " + TABLE_LESSON+"."+KEY_TYP + " = "+folder.getType()+
                            " ORDER BY RANDOM() LIMIT "+String.valueOf(number-(slovicka.size())), lessonArgs);

                    if (cursor.moveToFirst()) {
                        do {
                            word = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)),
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
                                    Integer.parseInt(cursor.getString(15)));
                            slovicka.add(word);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        }catch (Exception e){
            System.out.println("Exception ERROR Voc - getRandomEngFromUnit: "+e.getMessage());
            System.out.println("Exception ERROR Voc - getRandomEngFromUnit: "+e.getMessage());
        }

        return slovicka;
    }
    /**
     * Picks up to `number` random words from one lesson with no time ordering. The loop condition
     * stops at `number` words.
     */
    public List<VocabModels.WordRecord> getRandomFromUnit(int number, VocabModels.LessonFilter folder, int minMark){
        List<VocabModels.WordRecord> slovicka = new ArrayList<VocabModels.WordRecord>();
        Cursor cursor;
        VocabModels.WordRecord word;
        try{
            if(database==null||!database.isOpen()){ database = this.getWritableDatabase(); }

            cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                    " INNER JOIN "+TABLE_LESSON +
                    " ON "+TABLE_NAME+"."+"id"+" = "+TABLE_LESSON+"."+KEY_IDSLOVICKA+
                    " WHERE "+TABLE_NAME+"."+KEY_ACTIVE +" >= "+String.valueOf(minMark)+
                    " AND " + TABLE_LESSON+"."+KEY_FOLDER + " = ?"+
                    " AND " + TABLE_LESSON+"."+KEY_LESSON + " LIKE ?" +
                    " AND " + TABLE_LESSON+"."+KEY_TYP + " = "+folder.getType()+
                    " ORDER BY RANDOM() LIMIT "+String.valueOf(number),
                    new String[]{String.valueOf(folder.getFolder()), String.valueOf(folder.getName())});

            if (cursor.moveToFirst()) {
                do {
                    word = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)),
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
                            Integer.parseInt(cursor.getString(15)));
                    slovicka.add(word);
                } while (cursor.moveToNext() && slovicka.size()<number);
            }
            cursor.close();
        }catch (Exception e){
            System.out.println("Exception ERROR Voc - getRandomFromUnit: "+e.getMessage());
            System.out.println("Exception ERROR Voc - getRandomFromUnit: "+e.getMessage());
        }
        // drop random surplus words
        while(slovicka.size()>number){
            slovicka.remove(new Random().nextInt(slovicka.size()));
        }

        return slovicka;
    }

    /**
     * Returns up to maxcount words for one direction (English or Czech). Words whose next-test
     * time has passed come first. aktiv must equal minActive, and the mark must lie in the
     * inclusive range minMark to maxMark.
     */
    public List<VocabModels.WordRecord> getSlovickaByKnow(int maxcount, int minActive, String adNonThisLesson, int minMark, int maxMark, boolean english) {
        if (database == null || !database.isOpen()) {
            database = this.getWritableDatabase();
        }
        List<VocabModels.WordRecord> slovicka = new ArrayList<VocabModels.WordRecord>();
        Cursor cursor = null;
        VocabModels.WordRecord word;

        // A single timestamp is used for both queries, so "due" (<=) and "not due" (>) split the
        // words without a gap or an overlap.
        long czsinceepoch=AppUtils.currentTime();
        try {

            // words due for testing first, the rest fills up the count
            if (english) {
                // adNonThisLesson is pasted into the SQL as is. It must be empty or a complete
                // condition beginning with a space and AND; null would turn into the text "null"
                // and break the query.
                cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
                        + KEY_EnZkNext + " <= " + czsinceepoch + " AND "
                        + KEY_ACTIVE + " = " + minActive + " AND "
                        + KEY_EnZkMark + " >= " + String.valueOf(minMark) + " AND "
                        + KEY_EnZkMark + " <= " + String.valueOf(maxMark) +
                        adNonThisLesson +
                        " ORDER BY RANDOM() LIMIT " + String.valueOf(maxcount), null);
            } else {
                cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
                        + KEY_CzZkNext + " <= " + czsinceepoch + " AND "
                        + KEY_ACTIVE + " = " + minActive + " AND "
                        + KEY_CzZkMark + " >= " + String.valueOf(minMark) + " AND "
                        + KEY_CzZkMark + " <= " + String.valueOf(maxMark) +
                        adNonThisLesson +
                        " ORDER BY RANDOM() LIMIT " + String.valueOf(maxcount), null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    word = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)),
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
                            Integer.parseInt(cursor.getString(15)));
                    slovicka.add(word);
                } while (cursor.moveToNext() && slovicka.size() < maxcount);
            }
            // The second query runs only on a shortfall. Its loop stops once the total reaches
            // maxcount, even though its LIMIT is the full maxcount.
            if (slovicka.size() < maxcount) {
                // The first cursor must be closed here because the variable is about to be
                // reassigned. The close after this block then handles whichever cursor is current.
                if (cursor != null)
                    cursor.close();
                if (english) {
                    cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
                            + KEY_EnZkNext + " > " + czsinceepoch + " AND "
                            + KEY_ACTIVE + " = " + minActive + " AND "
                            + KEY_EnZkMark + " >= " + String.valueOf(minMark) + " AND "
                            + KEY_EnZkMark + " <= " + String.valueOf(maxMark) +
                            adNonThisLesson +
                            " ORDER BY RANDOM() LIMIT " + String.valueOf(maxcount), null);
                } else {
                    cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
                            + KEY_CzZkNext + " > " + czsinceepoch + " AND "
                            + KEY_ACTIVE + " = " + minActive + " AND "
                            + KEY_CzZkMark + " >= " + String.valueOf(minMark) + " AND "
                            + KEY_CzZkMark + " <= " + String.valueOf(maxMark) +
                            adNonThisLesson +
                            " ORDER BY RANDOM() LIMIT " + String.valueOf(maxcount), null);
                }
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        word = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)),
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
                                Integer.parseInt(cursor.getString(15)));
                        slovicka.add(word);
                    } while (cursor.moveToNext() && slovicka.size() < maxcount);
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR getSlovickaByKnow: " + e.getMessage());
            System.out.println("Exception ERROR getSlovickaByKnow: " + e.getMessage());
        }

        return slovicka;
    }
    /**
     * Returns up to `number` words without a lesson filter. Words with aktiv = 2 come first,
     * oldest enlastzk first; the list is then topped up with aktiv = 1 words sorted by level, then
     * poradi.
     */
    public List<VocabModels.WordRecord> getEnZkOnlyOld(int number, String adNonThisLesson){
        AppUtils.currentTime();

        List<VocabModels.WordRecord> slovicka = new ArrayList<VocabModels.WordRecord>();
        VocabModels.WordRecord word;
        Cursor cursor=null;
        int i=0;

        try{
            if(database==null||!database.isOpen()){ database = this.getWritableDatabase(); }

            // adNonThisLesson follows the same rule as in getSlovickaByKnow: empty, or a condition
            // starting with " AND".
            cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                    " WHERE "+KEY_ACTIVE +" = 2"+adNonThisLesson+" ORDER BY "+ KEY_EnZkLast +" LIMIT "+String.valueOf(number), null);

            if (cursor.moveToFirst()) {
                do {
                    word=new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5),
                            cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    slovicka.add(word);
                    i++;
                } while (cursor.moveToNext() && i<number);
            }
            cursor.close();

            if(slovicka.size()<number) {
                // level is a TEXT column, so the sort is by string comparison: "10" comes before
                // "2".
                cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                        " WHERE "+KEY_ACTIVE +" = 1"+adNonThisLesson+" ORDER BY " + KEY_LEVEL + ", " + KEY_PORADI +" LIMIT "+String.valueOf(number), null);

                if (cursor.moveToFirst()) {
                    // The counter restarts and the LIMIT is the full `number`, so this query can
                    // add up to `number` more words. With number = 10, 4 words from the first
                    // query and 10 from this one give 14 before the trim.
                    i = 0;
                    do {

                        word=new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5),
                                cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        slovicka.add(word);
                        i++;
                    } while (cursor.moveToNext() && i<number);
                }
                cursor.close();
            }

        }catch (Exception e){
            System.out.println("Exception ERROR Voc - getEnZkOnlyOld: "+e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOnlyOld: "+e.getMessage());
        }
        // drop random surplus words
        while(slovicka.size()>number){
            // The trim removes surplus entries at random positions, so words from either query may
            // be dropped.
            slovicka.remove(new Random().nextInt(slovicka.size()));
        }

        return slovicka;
    }
    /**
     * Same selection as getEnZkOnlyOld, restricted to one lesson. The folder is matched exactly
     * and the name is a LIKE pattern.
     */
    public List<VocabModels.WordRecord> getEnZkOnlyOldFromUnit(int number, VocabModels.LessonFilter folder){
        AppUtils.currentTime();

        List<VocabModels.WordRecord> slovicka = new ArrayList<VocabModels.WordRecord>();
        VocabModels.WordRecord word;
        Cursor cursor=null;
        int i=0;
        String[] lessonArgs = new String[]{String.valueOf(folder.getFolder()), String.valueOf(folder.getName())};

        try{
            if(database==null||!database.isOpen()){ database = this.getWritableDatabase(); }

            cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                    " INNER JOIN "+TABLE_LESSON +
                    " ON "+TABLE_NAME+"."+"id"+" = "+TABLE_LESSON+"."+KEY_IDSLOVICKA+
                    " WHERE "+TABLE_NAME+"."+KEY_ACTIVE +" = 2"+
                    " AND " + TABLE_LESSON+"."+KEY_FOLDER + " = ?"+
                    " AND " + TABLE_LESSON+"."+KEY_LESSON + " LIKE ?" +
                    " AND " + TABLE_LESSON+"."+KEY_TYP + " = "+folder.getType()+
                    " ORDER BY " + TABLE_NAME+"."+ KEY_EnZkLast +" LIMIT "+String.valueOf(number), lessonArgs);

            if (cursor.moveToFirst()) {
                do {
                    word=new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5),
                            cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                            Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                            Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                    slovicka.add(word);
                    i++;
                } while (cursor.moveToNext() && i<number);
            }
            cursor.close();

            if(slovicka.size()<number) {
                // The top-up is limited to the shortfall, so the total stays at or below `number`.
                // With number = 10 and 6 words already found, at most 4 are added.
                int remaining = number-(slovicka.size());
                cursor = database.rawQuery("SELECT * FROM "+TABLE_NAME +
                        " INNER JOIN "+TABLE_LESSON +
                        " ON "+TABLE_NAME+"."+"id"+" = "+TABLE_LESSON+"."+KEY_IDSLOVICKA+
                        " WHERE "+TABLE_NAME+"."+KEY_ACTIVE +" = 1"+
                        " AND " + TABLE_LESSON+"."+KEY_FOLDER + " = ?"+
                        " AND " + TABLE_LESSON+"."+KEY_LESSON + " LIKE ?" +
                        " AND " + TABLE_LESSON+"."+KEY_TYP + " = "+folder.getType()+
                        " ORDER BY " + TABLE_NAME+"."+KEY_LEVEL + ", " + TABLE_NAME+"."+KEY_PORADI +" LIMIT "+String.valueOf(remaining), lessonArgs);

                if (cursor.moveToFirst()) {
                    i = 0;
                    do {

                        word=new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5),
                                cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
                                Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)));
                        slovicka.add(word);
                        i++;
                    } while (cursor.moveToNext() && i<remaining);
                }
                cursor.close();
            }

        }catch (Exception e){
            System.out.println("Exception ERROR Voc - getEnZkOnlyOldFromUnit: "+e.getMessage());
            System.out.println("Exception ERROR Voc - getEnZkOnlyOldFromUnit: "+e.getMessage());
        }
        // drop random surplus words
        while(slovicka.size()>number){
            slovicka.remove(new Random().nextInt(slovicka.size()));
        }

        return slovicka;
    }
}
