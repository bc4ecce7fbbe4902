package jalbenex.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each method opens the database on first use or after it was closed, catches its own errors and
 * returns an empty or partial result rather than throwing.
 */
class WordDatabase extends SQLiteOpenHelper {
    /** Otevřená databáze slovníku. */
    SQLiteDatabase database;

    /** Vytvoří tabulky slovíček a lekcí, pokud ještě neexistují. */
    public String createTables() {
        String result;
        try
        {
            // Reopens only when needed, so repeated calls reuse one connection.
            if (database==null || database.isOpen()==false)
                database = getWritableDatabase();

            // Every reader takes columns 0 to 15 by position and hands them to the model
            // constructor in this order. New columns must be appended at the end, and the existing
            // ones must never be reordered.
            String sql = "CREATE TABLE IF NOT EXISTS slovicka (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "anglicky TEXT,vyslovnostUK TEXT,vyslovnostUS TEXT,cesky TEXT,druh TEXT,level TEXT,popis TEXT,poradi INTEGER," +
                    "enmark INTEGER,ennextzk LONG,enlastzk LONG,czmark INTEGER,cznextzk LONG,czlastzk LONG,aktiv INTEGER)";
            database.execSQL(sql);

            // Each row links one word to a lesson identified by folder, nazev and typ. typ
            // defaults to 1 when an insert omits it.
            sql = "CREATE TABLE IF NOT EXISTS lessons (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "folder TEXT,nazev TEXT,idslovicka INTEGER, typ INTEGER DEFAULT 1)";
            database.execSQL(sql);

            result = "open database vocabulary OK";
        }
        catch (Exception e) {
            // The returned text is either the success message or the exception message, which can
            // be null.
            result = e.getMessage();
            AppUtils.isBusy("DatabaseVocabulary exception: "+e.getMessage());
            AppUtils.logMessage("DatabaseVocabulary exception: "+e.getMessage());
            e.printStackTrace();
        }

        return result;
    }

    // REFRESH SLOVICKA
    // ----------------
    public ArrayList<VocabModels.WordDetail> getLessonWords(VocabModels.LessonFilter filter, int filtr) { // LOAD SELECTED SLOVICKA FROM FOLDER
        // vytvorit seznam s vysledkem
        ArrayList<VocabModels.WordDetail> list = new ArrayList<>();

        try
        {
            // otevrit
            if (database==null || database.isOpen()==false)
                database = getWritableDatabase();

            // nacist slovicka lekce podle zvoleneho razeni; neznamy filtr nevrati nic
            Cursor cursor = null;
            // filtr picks the order. Values 2 and 3 sort alphabetically by the English or Czech
            // side. Values 4 to 7 put active words first, then sort by mark, descending in 4 and 5
            // and ascending in 6 and 7. Value 8 keeps only words with aktiv = 1, and value 9
            // shuffles. Any other value returns an empty list.
            switch (filtr) {
                // SELECT * over the join yields the slovicka columns first and the lessons columns
                // after them, so positions 0 to 15 below still refer to slovicka only. Swapping
                // the tables in FROM would shift every index.
                case 0: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 1: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 2: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY LOWER(slovicka.anglicky), slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 3: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY LOWER(slovicka.cesky), slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 4: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.aktiv DESC, slovicka.enmark DESC, slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 5: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.aktiv DESC, slovicka.czmark DESC, slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 6: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.aktiv DESC, slovicka.enmark, slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 7: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.aktiv DESC, slovicka.czmark, slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 8: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.level, slovicka.poradi", new String[]{filter.getFolder()});
                    break;
                case 9: cursor = database.rawQuery("SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                        "WHERE lessons.folder = ? AND lessons.typ = " + filter.getType() + " ORDER BY RANDOM()", new String[]{filter.getFolder()});
                    break;
                default:
                    break;
            }

            if (cursor != null)
                if (cursor.moveToFirst())
                    do {
                        // Integer.parseInt and Long.parseLong fail on a NULL column, and the catch
                        // below then stops the loop. The caller gets only the words read before
                        // the bad row.
                        VocabModels.WordDetail item = new VocabModels.WordDetail(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4),  cursor.getString(5), cursor.getString(6), cursor.getString(7),
                                Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)),
                                Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15)),2);
                        list.add(item);
                    } while (cursor.moveToNext());

            if (cursor != null)
                cursor.close();
        }
        catch (Exception e) {
            // Errors are swallowed here, so a failed query and an empty lesson both return an
            // empty list.
            e.getMessage();
        }

        return list;
    }

    /** Znovu nacte slovicka podle ID z prijateho seznamu; vraci jen ta s getActive() >= 1. */
    public ArrayList<VocabModels.WordRecord> reloadWords(ArrayList<VocabModels.WordRecord> listSlovicka)
    {
        // vytvorit list
        ArrayList<VocabModels.WordRecord> list = new ArrayList<>();

        try
        {
            // otevrit databazi
            if (database==null || database.isOpen()==false)
                database = getWritableDatabase();

            VocabModels.WordRecord item;
            int id;
            Cursor c;
            // One query runs per input ID, so the result keeps the input order. IDs no longer in
            // the table, and words with aktiv below 1, are left out.
            int max = listSlovicka.size();
            // prejit vsechna id slovicek
            for (int i=0;i<max;i++)
            {
                // ziskat id
                id = listSlovicka.get(i).getWordId();

                // nacist slovicko
                c = database.query("slovicka", new String[]{"id", "anglicky", "vyslovnostUK", "vyslovnostUS",
                                "cesky", "druh", "level", "popis", "poradi", "enmark", "ennextzk", "enlastzk",
                                "czmark", "cznextzk", "czlastzk", "aktiv"}, "id=?", new String[]{String.valueOf(id)},
                        null, null, null, null);
                if (c.moveToFirst())
                {
                    item = new VocabModels.WordRecord(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2),
                            c.getString(3), c.getString(4),  c.getString(5), c.getString(6), c.getString(7),
                            Integer.parseInt(c.getString(8)), Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)),
                            Long.parseLong(c.getString(11)), Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)),
                            Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15)));
                    if (item.getActive()>=1)
                        list.add(item);
                }
                c.close();
            }
        }
        catch (Exception e) {
            // An exception ends the loop, and the words loaded so far are still returned.
            System.out.println("Exception ERROR Voc getSlovicka: "+e.getMessage());System.out.println("Exception ERROR Voc getSlovicka: "+e.getMessage());
        }

        System.out.println("reloadSlovicka finish with:"+list.size());
        return list;
    }

    /** Hledane slovicko/i (LIKE, bez ohledu na velikost pismen) v tabulce slovicka (aktiv je i 0) + urceni jazyka.
     Limit=kolik slovicek zadat, searched slovicko, jazyk (EN, CZ nebo '') */
    public List<VocabModels.WordDetail> findWordsLike(int limit, String searched, String jazyk)
    {
        List<VocabModels.WordDetail> list = new ArrayList<>();

        try
        {
            // otevrit
            if (database==null || database.isOpen()==false)
                database = getWritableDatabase();

            Cursor c;
            // nejdriv ANG slovicka
            if (jazyk.equals("EN") || jazyk.equals(""))
            {
                // searched is used as the whole LIKE pattern. The caller must add % or _ itself,
                // or else only a full case-insensitive match is found.
                String sInter = "SELECT * FROM slovicka " +
                        "WHERE LOWER(anglicky) LIKE ? ORDER BY level, poradi LIMIT " + String.valueOf(limit);

                c =database.rawQuery(sInter, new String[]{searched.toLowerCase(Locale.ENGLISH)});
                if (c.moveToFirst()) {
                    VocabModels.WordDetail item;
                    do {
                        item = new VocabModels.WordDetail(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2),
                                c.getString(3), c.getString(4),  c.getString(5), c.getString(6), c.getString(7),
                                Integer.parseInt(c.getString(8)), Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)),
                                Long.parseLong(c.getString(11)), Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)),
                                Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15)),2);
                        list.add(item);
                    }
                    while (c.moveToNext());
                }
                c.close();
            }
            // a pak CZ slovicka v lokalnim LOWER
            if (jazyk.equals("CZ") || jazyk.equals(""))
            {
                String sInter = "SELECT * FROM slovicka " +
                        "WHERE LOWER(cesky) LIKE ? ORDER BY level, poradi LIMIT " + String.valueOf(limit);

                // The Czech side is lowercased with the device locale, the English side with
                // Locale.ENGLISH. A word matching both sides can still be found on either.
                c =database.rawQuery(sInter, new String[]{searched.toLowerCase(Locale.getDefault())});
                if (c.moveToFirst()) {
                    VocabModels.WordDetail item;
                    do {
                        item = new VocabModels.WordDetail(Integer.parseInt(c.getString(0)), c.getString(1), c.getString(2),
                                c.getString(3), c.getString(4),  c.getString(5), c.getString(6), c.getString(7),
                                Integer.parseInt(c.getString(8)), Integer.parseInt(c.getString(9)), Long.parseLong(c.getString(10)),
                                Long.parseLong(c.getString(11)), Integer.parseInt(c.getString(12)), Long.parseLong(c.getString(13)),
                                Long.parseLong(c.getString(14)), Integer.parseInt(c.getString(15)),2);
                        list.add(item);
                    }
                    while (c.moveToNext());
                }
                c.close();
            }
        }
        catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickoLikeLower: "+e.getMessage());System.out.println("Exception ERROR Voc getFindSlovickoLikeLower: "+e.getMessage());
        }

        return list;
    }

    /** Vrátí české překlady anglického slovíčka oddělené "; ". */
    public String getCzechTranslations(String anglicky, int vsechna)
    {
        String inter="";
        StringBuilder result=new StringBuilder(64);

        try
        {
            if (database==null || database.isOpen()==false)
                database = getWritableDatabase();

            // nacist vsechna slovicka CZ typ
            inter = "SELECT cesky FROM slovicka WHERE anglicky = ? AND aktiv >= "+vsechna+" ORDER BY poradi";

            Cursor v = database.rawQuery(inter, new String[]{anglicky});

            // Rows "a" and "b" give "a; b". No match or an error gives "".
            if (v.moveToFirst())
            {
                result.append(v.getString(0));
                while (v.moveToNext())
                    result.append("; ").append(v.getString(0));
            }
            v.close();
        }
        catch (Exception e) {
            System.out.println("Exception ERROR Voc getAllCz: "+e.getMessage());
            System.out.println("Exception ERROR Voc getAllCz: "+e.getMessage());
        }

        return result.toString();
    }

    /** Náhodná slovíčka zkoušená po daném čase, nejdřív anglická, pak česká strana. */
    public List<VocabModels.WordDetail> getDueWords(long timestamp2, int limit) {
        String timestamp = String.valueOf(timestamp2);
        List<VocabModels.WordDetail> slovicka = new ArrayList<>();

        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }

            // nacist slovicka anglicky, naposledy zkousena po zadanem case
            Cursor v = database.rawQuery("SELECT * FROM slovicka WHERE enlastzk > " + timestamp +
                    " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), null);

            if (v.moveToFirst()) {
                do {
                    VocabModels.WordDetail sl = new VocabModels.WordDetail(Integer.parseInt(v.getString(0)), v.getString(1), v.getString(2),
                            v.getString(3), v.getString(4), v.getString(5), v.getString(6), v.getString(7),
                            Integer.parseInt(v.getString(8)), Integer.parseInt(v.getString(9)), Long.parseLong(v.getString(10)),
                            Long.parseLong(v.getString(11)), Integer.parseInt(v.getString(12)), Long.parseLong(v.getString(13)),
                            Long.parseLong(v.getString(14)), Integer.parseInt(v.getString(15)), 2);
                    slovicka.add(sl);
                } while (v.moveToNext());
            }
            v.close();

            // potom to same s ceskými
            v = database.rawQuery("SELECT * FROM slovicka WHERE czlastzk > " + timestamp +
                    " ORDER BY RANDOM() LIMIT " + String.valueOf(limit), null);

            if (v.moveToFirst()) {
                do {
                    VocabModels.WordDetail sl = new VocabModels.WordDetail(Integer.parseInt(v.getString(0)), v.getString(1), v.getString(2),
                            v.getString(3), v.getString(4), v.getString(5), v.getString(6), v.getString(7),
                            Integer.parseInt(v.getString(8)), Integer.parseInt(v.getString(9)), Long.parseLong(v.getString(10)),
                            Long.parseLong(v.getString(11)), Integer.parseInt(v.getString(12)), Long.parseLong(v.getString(13)),
                            Long.parseLong(v.getString(14)), Integer.parseInt(v.getString(15)), 2);
                    slovicka.add(sl);
                } while (v.moveToNext());
            }
            v.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getFindSlovickaZopakovano: " + e.getMessage());
            System.out.println("Exception ERROR Voc getFindSlovickaZopakovano: " + e.getMessage());
        }

        return slovicka;
    }

    /** Vrátí anglické překlady českého slovíčka oddělené "; ". */
    public String getEnglishTranslations(String cesky, int vsechna) {
        String inter = "";
        StringBuilder result = new StringBuilder(64);

        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }

            // nacist vsechna slovicka EN typ
            inter = "SELECT anglicky FROM slovicka WHERE cesky = ? AND aktiv >= " +vsechna +" ORDER BY poradi";
            Cursor v = database.rawQuery(inter, new String[]{cesky});

            if (v.moveToFirst()) {
                result.append(v.getString(0));
                while (v.moveToNext()) {
                    result.append("; ").append(v.getString(0));
                }
            }
            v.close();
        } catch (Exception e) {
            System.out.println("Exception ERROR Voc getAllEng: " + e.getMessage());
            System.out.println("Exception ERROR Voc getAllEng: " + e.getMessage());
        }

        return result.toString();
    }

    /** Přesune lekci do jiné složky. */
    public void renameLesson(VocabModels.LessonFilter lekcie, String cilova) {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }

            // The lessons table holds one row per word of a lesson, so this moves every row with
            // that folder, name and type. If the target folder already has a lesson with the same
            // name and type, the two lists merge.
            database.execSQL("UPDATE lessons SET folder = ? WHERE folder = ? AND nazev = ? AND typ = " + lekcie.getType(),
                    new Object[]{cilova, lekcie.getFolder(), lekcie.getName()});
        } catch (Exception e) {
            System.out.println("Exception ERROR removeLesson: " + e.getMessage());
            System.out.println("Exception ERROR removeLesson: " + e.getMessage());
        }
    }
}
