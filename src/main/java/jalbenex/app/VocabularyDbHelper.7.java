package jalbenex.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Every method opens the shared handle on demand and catches its own exceptions. Callers see only
 * sentinel results: -1 from the update methods, 0 from the counts, and an empty or partial list
 * from the queries.
 */
class VocabularyDbHelper extends SQLiteOpenHelper {

    /**
     * The shared handle is opened lazily by whichever method runs first. Each method reopens it
     * with getWritableDatabase when it is null or closed, and no method here closes it.
     */
    SQLiteDatabase db;


    //******** AKTUALIZACE SLOVICKA **********************************************************

    public int updateSlovicko(VocabModels.WordRecord newSlovicko)
    {
        int i = -1;

        try
        {
            if(db == null || !db.isOpen())
            {
                db = this.getWritableDatabase();
            }

            String selectQuery = "SELECT * FROM slovicka WHERE id = " + newSlovicko.getId();

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst())
            {
                // Reads rely on the SELECT * column positions 0 to 15 in this exact order. A NULL
                // in any numeric column makes its parse throw, and the method then returns -1
                // without updating.
                final VocabModels.WordRecord oldSlovicko = new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), //id
                        cursor.getString(1), //anglicky
                        cursor.getString(2), //vyslovnostUK
                        cursor.getString(3), //vyslovnostUS
                        cursor.getString(4), //cesky
                        cursor.getString(5), //druh
                        cursor.getString(6), //level
                        cursor.getString(7), //popis
                        Integer.parseInt(cursor.getString(8)), //poradi
                        Integer.parseInt(cursor.getString(9)), //enmark
                        Long.parseLong(cursor.getString(10)), //ennextzk
                        Long.parseLong(cursor.getString(11)), //enlastzk
                        Integer.parseInt(cursor.getString(12)), //czmark
                        Long.parseLong(cursor.getString(13)), //cznextzk
                        Long.parseLong(cursor.getString(14)), //czlastzk
                        Integer.parseInt(cursor.getString(15))); //aktiv

                // The comparison uses the new values before trimming, so a new word or meaning
                // that differs only by surrounding spaces is still logged as a change.
                if ((!oldSlovicko.getWord().equals(newSlovicko.getWord())) || (!oldSlovicko.getMeaning().equals(newSlovicko.getMeaning())))
                {
                    // The log line holds old word, old meaning, new word and new meaning in that
                    // order, e.g. "cat;kočka;cat;kocour".
                    String oldData = oldSlovicko.getWord() + ";" + oldSlovicko.getMeaning() + ";" + newSlovicko.getWord() + ";" + newSlovicko.getMeaning();

                    AppUtils.logChange(oldData);
                }


                ContentValues contentValues = new ContentValues();
                // All fifteen data columns are written back, and the text ones are trimmed first.
                // A null text in newSlovicko makes trim throw, and the method returns -1.
                contentValues.put("anglicky", newSlovicko.getWord().trim());
                contentValues.put("vyslovnostUK", newSlovicko.getPhonetic().trim());
                contentValues.put("vyslovnostUS", newSlovicko.getPhoneticAlt().trim());
                contentValues.put("cesky", newSlovicko.getMeaning().trim());
                contentValues.put("druh", newSlovicko.getExample().trim());
                contentValues.put("level", newSlovicko.getExtra().trim());
                contentValues.put("popis", newSlovicko.getNote().trim());
                contentValues.put("poradi", newSlovicko.getSourceScore());
                contentValues.put("enmark", newSlovicko.getTargetScore());
                contentValues.put("ennextzk", newSlovicko.getCreatedTime());
                contentValues.put("enlastzk", newSlovicko.getUpdatedTime());
                contentValues.put("czmark", newSlovicko.getScore());
                contentValues.put("cznextzk", newSlovicko.getReviewTime());
                contentValues.put("czlastzk", newSlovicko.getDueTime());
                contentValues.put("aktiv", newSlovicko.getStatus());

                //tohle je pro plnotextové sekce...
                contentValues.put("finda", AppUtils.toSearchKey(newSlovicko.getWord()));
                // finda and findc are rebuilt on every write, so search follows anglicky and
                // cesky. They are built from the untrimmed texts. Both columns must already exist,
                // or the update throws and -1 is returned.
                contentValues.put("findc", AppUtils.toSearchKey(newSlovicko.getMeaning()));

                // The update matches the bound id, so the result is the number of changed rows,
                // normally 1. It stays -1 when no row with that id was found or something threw.
                i = db.update("slovicka", contentValues, "id=?", new String[] {String.valueOf(newSlovicko.getId())});
            }

            cursor.close();
        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR Voc updateSlovicko: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc updateSlovicko: " + ex.getMessage());
        }

        return i;
    }

    //******** AKTUALIZACE SLOVICKA **********************************************************

    //******** CESKY ZKOUSENI - POUZE STAREJSI ZNALOSTI **********************************************************

    public List<VocabModels.WordRecord> getCzOldWords(int pocetSlov, String sScoreSql)
    {
        AppUtils.getCurrentTime();

    	List<VocabModels.WordRecord> listslovicka = new ArrayList<>();
        try
        {
	        if(db == null || !db.isOpen())
            {
	            db = this.getWritableDatabase();
	        }

	        //nejdriv vyberu slovicka, ktera jsem zkousel minimalne jednou

	        String selectQuery = "SELECT * FROM slovicka WHERE aktiv = 2" + sScoreSql + " ORDER BY czlastzk LIMIT " + String.valueOf(pocetSlov);

	        // sScoreSql is pasted straight after "aktiv = 2", so it must be empty or start with a
	        // space and a further condition such as " AND ...". It must not carry its own ORDER BY
	        // or LIMIT, because both are appended after it.
	        Cursor cursor = db.rawQuery(selectQuery, null);
	        if (cursor.moveToFirst())
	        {
	            // The LIMIT already caps the rows at pocetSlov, and the counter is a second cap.
	            // With pocetSlov 0 the list stays empty and no top-up runs.
	            int m = 0;
	        	do
	            {
	        		//cist slovicka dokud mam co, nebo dokud jich nemam pocet
	                if (m < pocetSlov)
                    {
	                    listslovicka.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), //id
                                cursor.getString(1), //anglicky
                                cursor.getString(2), //vyslovnostUK
                                cursor.getString(3), //vyslovnostUS
                                cursor.getString(4), //cesky
                                cursor.getString(5), //druh
                                cursor.getString(6), //level
                                cursor.getString(7), //popis
                                Integer.parseInt(cursor.getString(8)), //poradi
                                Integer.parseInt(cursor.getString(9)), //enmark
                                Long.parseLong(cursor.getString(10)), //ennextzk
                                Long.parseLong(cursor.getString(11)), //enlastzk
                                Integer.parseInt(cursor.getString(12)), //czmark
                                Long.parseLong(cursor.getString(13)), //cznextzk
                                Long.parseLong(cursor.getString(14)), //czlastzk
                                Integer.parseInt(cursor.getString(15)))); //aktiv

	                    m++;
	                }
	                else
	                {
	                	break;
	                }
	            }
	            while (cursor.moveToNext());
	        }
        	cursor.close();
        	
        	// Top-up step: if fewer tested words exist than were asked for, the gap is filled with
        	// aktiv = 1 words. Example: pocetSlov 20 and 12 rows from the first query give
        	// pocetSlovZbyv 8. The two queries select different aktiv values, so no word is added
        	// twice.
        	if (listslovicka.size() < pocetSlov)
        	{
        		//espremu pokryt zbytek vybranymi neznamymi - kdyby nahodou
        		int pocetSlovZbyv = pocetSlov - listslovicka.size();

	        	// Untested words come in level order, then poradi, so the fill follows course
	        	// order rather than any score.
	        	String selectQuery2 = "SELECT * FROM slovicka WHERE aktiv = 1" + sScoreSql + " ORDER BY level, poradi LIMIT " + String.valueOf(pocetSlovZbyv);
	    	    
		        Cursor cursor2 = db.rawQuery(selectQuery2, null);
		        if (cursor2.moveToFirst()) 
		        {
		            int m = 0;
		            do 
		            {
		            	//cist slovicka dokud mam co, nebo dokud jich nemam pocet
		            	if ((m < pocetSlovZbyv))
                        {
                            listslovicka.add(new VocabModels.WordRecord(Integer.parseInt(cursor2.getString(0)), //id
	                                cursor2.getString(1), //anglicky
	                                cursor2.getString(2), //vyslovnostUK
	                                cursor2.getString(3), //vyslovnostUS
	                                cursor2.getString(4), //cesky
	                                cursor2.getString(5), //druh
	                                cursor2.getString(6), //level
	                                cursor2.getString(7), //popis
                                    Integer.parseInt(cursor2.getString(8)), //poradi
                                    Integer.parseInt(cursor2.getString(9)), //enmark
                                    Long.parseLong(cursor2.getString(10)), //ennextzk
	                                Long.parseLong(cursor2.getString(11)), //enlastzk
	                                Integer.parseInt(cursor2.getString(12)), //czmark
	                                Long.parseLong(cursor2.getString(13)), //cznextzk
	                                Long.parseLong(cursor2.getString(14)), //czlastzk
	                                Integer.parseInt(cursor2.getString(15)))); //aktiv
		                    
		                    m++;		                    
		            	}
		            	else
		            	{
		            		break;
		            	}
		            } 
		            while (cursor2.moveToNext());		            	
		        }
        		cursor2.close();
        		
        	}

        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR Voc - getCzZkOnlyOld: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc - getCzZkOnlyOld: " + ex.getMessage());
        }

        //tohle je aby se nemohlo stat, ze v poli je vic slovicek, nez
        //jsem chtel vybrat, coz pozdeji muze delat potize
        
        while (listslovicka.size() > pocetSlov) 
        {
            // Randomize which WordItem to remove
            listslovicka.remove(new Random().nextInt(listslovicka.size()));           
        }
        
    	// Both LIMITs and both counters already cap the total at pocetSlov, so the trim loop above
    	// is a last guard. It drops random entries and keeps the order of the rest, and it runs
    	// even after a caught exception has left a partial list.
    	return listslovicka;
    }

    //******** CESKY ZKOUSENI - POUZE STAREJSI ZNALOSTI **********************************************************

    //******** POCET CZ SLOVICEK VE ZVOLENE ZNALOSTI V KONKRETNI LEKCI **********************************************************

    public int countCzMarkRangeInLesson(VocabModels.LessonFilter filter, int minMark, int maxMark)
    {
        int i = 0;
        try
        {
            if(db == null || !db.isOpen())
            {
                db = this.getWritableDatabase();
            }

            // The mark range is inclusive at both ends: minMark 2 and maxMark 4 count marks 2, 3
            // and 4. The lesson name is matched with LIKE, so % and _ in it act as wildcards and
            // ASCII case is ignored. Folder and name are bound, while the type is written into the
            // text.
            String selectQuery = "SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
            "WHERE slovicka.aktiv = 2 AND slovicka.czmark >= " + String.valueOf(minMark) +" AND slovicka.czmark <= " + String.valueOf(maxMark) +
            " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType();

            Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(filter.getFolder()), String.valueOf(filter.getName())});
            if (cursor.moveToFirst())
            {
                // The result is 0 both when nothing matches and after a caught error.
                i = cursor.getInt(0);
            }

            cursor.close();
        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR getPocetCzSlovicekByKnowVLekci: " + ex.getMessage());
        	System.out.println("Exception ERROR getPocetCzSlovicekByKnowVLekci: " + ex.getMessage());
        }
        return i;
    }

    //******** POCET CZ SLOVICEK VE ZVOLENE ZNALOSTI V KONKRETNI LEKCI **********************************************************

    public int upgradeWord(VocabModels.WordRecord newSlovicko)
    {
        int i = -1;
            
        try
        {
            if(db == null || !db.isOpen())
            {
                db = this.getWritableDatabase();
            }

            // The row is read first so that the kept columns can be copied back. If the id is
            // missing, nothing is written and -1 is returned.
            String selectQuery = "SELECT * FROM slovicka WHERE id = " + newSlovicko.getId();

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst())
            {
                // texty a poradi se berou z noveho slovicka, vyslovnost, popis a znalosti zustavaji z databaze
                ContentValues contentValues = new ContentValues();
                contentValues.put("anglicky", newSlovicko.getWord().trim());
                contentValues.put("vyslovnostUK", cursor.getString(2));
                contentValues.put("vyslovnostUS", cursor.getString(3));
                contentValues.put("cesky", newSlovicko.getMeaning().trim());
                contentValues.put("druh", cursor.getString(5));
                contentValues.put("level", newSlovicko.getExtra().trim());
                contentValues.put("popis", cursor.getString(7));
                contentValues.put("poradi", newSlovicko.getSourceScore());
                // Stored marks and times are parsed back into numbers before being written
                // unchanged. A NULL in any of them throws, and nothing is updated.
                contentValues.put("enmark", Integer.parseInt(cursor.getString(9)));
                contentValues.put("ennextzk", Long.parseLong(cursor.getString(10)));
                contentValues.put("enlastzk", Long.parseLong(cursor.getString(11)));
                contentValues.put("czmark", Integer.parseInt(cursor.getString(12)));
                contentValues.put("cznextzk", Long.parseLong(cursor.getString(13)));
                contentValues.put("czlastzk", Long.parseLong(cursor.getString(14)));

                // A word already at aktiv 2 keeps that state. Any other stored state is replaced
                // by the incoming status, so an upgrade never moves a tested word back to a lower
                // state.
                if (Integer.parseInt(cursor.getString(15)) == 2)
                {
                    contentValues.put("aktiv", Integer.parseInt(cursor.getString(15)));
                }
                else
                {
                    contentValues.put("aktiv", newSlovicko.getStatus());
                }

                //tohle je pro plnotextové sekce...
                contentValues.put("finda", AppUtils.toSearchKey(newSlovicko.getWord()));
                contentValues.put("findc", AppUtils.toSearchKey(newSlovicko.getMeaning()));

                i = db.update("slovicka", contentValues, "id=?", new String[] {String.valueOf(newSlovicko.getId())});
            }
            cursor.close();
        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR Voc updgradeSlovicko: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc updgradeSlovicko: " + ex.getMessage());
        }

        return i;
    }

    //******** CESKY ZKOUSENI - POUZE STAREJSI ZNALOSTI V KONKRETNI LEKCI **********************************************************

    public List<VocabModels.WordRecord> getCzOldWordsFromUnit(int pocetSlov, VocabModels.LessonFilter filter)
    {
        AppUtils.getCurrentTime();

    	List<VocabModels.WordRecord> listslovicka = new ArrayList<>();
        try
        {
	        if(db == null || !db.isOpen())
            {
	            db = this.getWritableDatabase();
	        }

	        //nejdriv vyberu slovicka, ktera jsem zkousel minimalne jednou

	        String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
            "WHERE slovicka.aktiv = 2 AND lessons.folder = ? AND lessons.nazev LIKE ? " +
            "AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.czlastzk LIMIT " + String.valueOf(pocetSlov);

	        // Arguments bind in order: the folder fills the first ?, and the lesson name fills the
	        // LIKE.
	        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(filter.getFolder()), String.valueOf(filter.getName())});
	        if (cursor.moveToFirst())
	        {
	            int m = 0;
                do
                {
                    //cist slovicka dokud mam co, nebo dokud jich nemam pocet
                    if (m < pocetSlov)
                    {
                        // slovicka comes first in the FROM clause, so its columns lead the SELECT
                        // * row and indices 0 to 15 still address it; the lessons columns follow
                        // after all slovicka columns. Reversing the join would shift every index.
                        listslovicka.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), //id
                                cursor.getString(1), //anglicky
                                cursor.getString(2), //vyslovnostUK
                                cursor.getString(3), //vyslovnostUS
                                cursor.getString(4), //cesky
                                cursor.getString(5), //druh
                                cursor.getString(6), //level
                                cursor.getString(7), //popis
                                Integer.parseInt(cursor.getString(8)), //poradi
                                Integer.parseInt(cursor.getString(9)), //enmark
                                Long.parseLong(cursor.getString(10)), //ennextzk
                                Long.parseLong(cursor.getString(11)), //enlastzk
                                Integer.parseInt(cursor.getString(12)), //czmark
                                Long.parseLong(cursor.getString(13)), //cznextzk
                                Long.parseLong(cursor.getString(14)), //czlastzk
                                Integer.parseInt(cursor.getString(15)))); //aktiv

                        m++;
                    }
                    else
                    {
                        break;
                    }
	            }
	            while (cursor.moveToNext());
	        }
        	cursor.close();
        	
        	if (listslovicka.size() < pocetSlov)
        	{
                //espremu pokryt zbytek vybranymi neznamymi - kdyby nahodou
                int quizPocetSlov = pocetSlov - listslovicka.size();

	        	// The top-up is limited to the same lesson filter, so an untested word outside the
	        	// lesson is never used to fill the gap.
	        	String selectQuery2 = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                "WHERE slovicka.aktiv = 1 AND lessons.folder = ? AND lessons.nazev LIKE ? " +
                "AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.level, slovicka.poradi LIMIT " + String.valueOf(quizPocetSlov);

		        Cursor cursor2 = db.rawQuery(selectQuery2, new String[] {String.valueOf(filter.getFolder()), String.valueOf(filter.getName())});
		        if (cursor2.moveToFirst()) 
		        {
		            int m = 0;
		            do 
		            {
		            	//cist slovicka dokud mam co, nebo dokud jich nemam pocet
		            	if ((m < quizPocetSlov))
                        {
                            listslovicka.add(new VocabModels.WordRecord(Integer.parseInt(cursor2.getString(0)), //id
	                                cursor2.getString(1), //anglicky
	                                cursor2.getString(2), //vyslovnostUK
	                                cursor2.getString(3), //vyslovnostUS
	                                cursor2.getString(4), //cesky
	                                cursor2.getString(5), //druh
	                                cursor2.getString(6), //level
	                                cursor2.getString(7), //popis
                                    Integer.parseInt(cursor2.getString(8)), //poradi
                                    Integer.parseInt(cursor2.getString(9)), //enmark
                                    Long.parseLong(cursor2.getString(10)), //ennextzk
	                                Long.parseLong(cursor2.getString(11)), //enlastzk
	                                Integer.parseInt(cursor2.getString(12)), //czmark
	                                Long.parseLong(cursor2.getString(13)), //cznextzk
	                                Long.parseLong(cursor2.getString(14)), //czlastzk
	                                Integer.parseInt(cursor2.getString(15)))); //aktiv
		                    
		                    m++;		                    
		            	}
		            	else
		            	{
		            		break;
		            	}
		            } 
		            while (cursor2.moveToNext());		            	
		        }
        		cursor2.close();
        		
        	}

        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR Voc - getCzZkOnlyOldFromUnit: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc - getCzZkOnlyOldFromUnit: " + ex.getMessage());
        }

        //tohle je aby se nemohlo stat, ze v poli je vic slovicek, nez
        //jsem chtel vybrat, coz pozdeji muze delat potize
        
        while (listslovicka.size() > pocetSlov) 
        {
            // Randomize which WordItem to remove
            listslovicka.remove(new Random().nextInt(listslovicka.size()));           
        }
        
    	return listslovicka;
    }

    //******** CESKY ZKOUSENI - POUZE STAREJSI ZNALOSTI V KONKRETNI LEKCI **********************************************************

    //******** POCET CZ SLOVICEK K ZOPAKOVANI **********************************************************

    public int countCzDueForTest(String sScoreSql)
    {
        long nyniDatum = AppUtils.getCurrentTime();
        int i = 0;

        try
        {
            if(db == null || !db.isOpen())
            {
                db = this.getWritableDatabase();
            }

            // A word is due when cznextzk is at or before the current time. With nyniDatum 1000, a
            // row with cznextzk 1000 counts and one with 1001 does not.
            String selectWhatQuery = "SELECT COUNT(*) FROM slovicka WHERE cznextzk <= " + nyniDatum + " AND aktiv = 2";

            String selectQuery;

            // Here null and "" both give the bare query. Any other value is appended and must
            // begin with a space and a condition such as " AND ...".
            if ((sScoreSql == null) || (sScoreSql.equals("")))
            {
                selectQuery = selectWhatQuery;
            }
            else
            {
                selectQuery = selectWhatQuery + sScoreSql;
            }

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst())
            {
                i = cursor.getInt(0);
            }

            cursor.close();
        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR Voc getPocetCzSlovicekProZkouseni: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc getPocetCzSlovicekProZkouseni: " + ex.getMessage());
        }
        return i;
    }

    //******** POCET CZ SLOVICEK K ZOPAKOVANI **********************************************************

    public void addFindaColumn()
    {
        try
        {
            if(db == null || !db.isOpen())
            {
                db = this.getWritableDatabase();
            }

            // ALTER TABLE ADD puts finda after all existing columns, so the positional reads 0 to
            // 15 elsewhere stay valid. Existing rows hold NULL in it until they are next written
            // by updateSlovicko or upgradeWord. Running this when the column already exists
            // throws; the error is logged and the method returns normally.
            db.execSQL("ALTER TABLE slovicka ADD finda TEXT");
    	}
	    catch(Exception e)
	    {
	    	AppUtils.logError("DatabaseVocabulary upgradeDatabase exception: " + e.getMessage());
	    	e.printStackTrace();
        }
	}

    //******** NEZNAME CESKY ZKOUSENI - POUZE NEJSLABSI ZNALOSTI **********************************************************

    public java.util.List<VocabModels.WordRecord> getCzUnknownWords(int pocetSlov, String sScoreSql)
    {
    	List<VocabModels.WordRecord> listslovicka = new ArrayList<>();
        try
        {
	        if(db == null || !db.isOpen())
            {
	            db = this.getWritableDatabase();
	        }

	        //nejdriv vyberu slovicka, ktera jsem zkousel minimalne jednou

	        String selectQuery = "SELECT * FROM slovicka WHERE aktiv = 2" + sScoreSql + " ORDER BY czmark LIMIT " + String.valueOf(pocetSlov);
	    	    
	        // Tested words come weakest first by czmark. sScoreSql follows the same rule as in
	        // getCzOldWords: empty, or starting with a space and an extra condition.
	        Cursor cursor = db.rawQuery(selectQuery, null);
	        if (cursor.moveToFirst()) 
	        {
	            int m = 0;
	            do 
	            {
	            	//cist slovicka dokud mam co, nebo dokud jich nemam pocet
	            	if ((m < pocetSlov))
                    {
                        listslovicka.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), //id
	                                cursor.getString(1), //anglicky
	                                cursor.getString(2), //vyslovnostUK
	                                cursor.getString(3), //vyslovnostUS
	                                cursor.getString(4), //cesky
	                                cursor.getString(5), //druh
	                                cursor.getString(6), //level
	                                cursor.getString(7), //popis
                                    Integer.parseInt(cursor.getString(8)), //poradi
                                    Integer.parseInt(cursor.getString(9)), //enmark
                                    Long.parseLong(cursor.getString(10)), //ennextzk
	                                Long.parseLong(cursor.getString(11)), //enlastzk
	                                Integer.parseInt(cursor.getString(12)), //czmark
	                                Long.parseLong(cursor.getString(13)), //cznextzk
	                                Long.parseLong(cursor.getString(14)), //czlastzk
	                                Integer.parseInt(cursor.getString(15)))); //aktiv
	                    
	                    m++;
	            	}
	            	else
	            	{
	            		break;
	            	}
	            } 
	            while (cursor.moveToNext());
	         }
        	cursor.close();
        	
        	if (listslovicka.size() < pocetSlov)
        	{
        		//espremu pokryt zbytek vybranymi neznamymi - kdyby nahodou
        		int pocetSlovZbyv = pocetSlov - listslovicka.size();
	        	
	        	// Untested words fill any gap in level, then poradi order, exactly as in
	        	// getCzOldWords.
	        	String selectQuery2 = "SELECT * FROM slovicka WHERE aktiv = 1" + sScoreSql + " ORDER BY level, poradi LIMIT " + String.valueOf(pocetSlovZbyv);
		    	    
		        Cursor cursor2 = db.rawQuery(selectQuery2, null);
		        if (cursor2.moveToFirst()) 
		        {
		            int m = 0;
		            do 
		            {
		            	//cist slovicka dokud mam co, nebo dokud jich nemam pocet
		            	if ((m < pocetSlovZbyv))
                        {
                            listslovicka.add(new VocabModels.WordRecord(Integer.parseInt(cursor2.getString(0)), //id
	                                cursor2.getString(1), //anglicky
	                                cursor2.getString(2), //vyslovnostUK
	                                cursor2.getString(3), //vyslovnostUS
	                                cursor2.getString(4), //cesky
	                                cursor2.getString(5), //druh
	                                cursor2.getString(6), //level
	                                cursor2.getString(7), //popis
                                    Integer.parseInt(cursor2.getString(8)), //poradi
                                    Integer.parseInt(cursor2.getString(9)), //enmark
                                    Long.parseLong(cursor2.getString(10)), //ennextzk
	                                Long.parseLong(cursor2.getString(11)), //enlastzk
	                                Integer.parseInt(cursor2.getString(12)), //czmark
	                                Long.parseLong(cursor2.getString(13)), //cznextzk
	                                Long.parseLong(cursor2.getString(14)), //czlastzk
	                                Integer.parseInt(cursor2.getString(15)))); //aktiv
		                    
		                    m++;		                    
		            	}
		            	else
		            	{
		            		break;
		            	}
		            } 
		            while (cursor2.moveToNext());		            	
		        }
        		cursor2.close();
        		
        	}

        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR Voc - getCzZkOnlyUnknown: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc - getCzZkOnlyUnknown: " + ex.getMessage());
        }

        //tohle je aby se nemohlo stat, ze v poli je vic slovicek, nez
        //jsem chtel vybrat, coz pozdeji muze delat potize
        
        while (listslovicka.size() > pocetSlov) 
        {
            // Randomize which WordItem to remove
            listslovicka.remove(new Random().nextInt(listslovicka.size()));           
        }
        
    	return listslovicka;    	
    }

    //******** NEZNAME CESKY ZKOUSENI - POUZE NEJSLABSI ZNALOSTI **********************************************************

    //******** CESKY ZKOUSENI - POCET SLOVICEK ZVOLENE ZNALOSTI V URCITE LEKCI K ZOPAKOVANI **********************************************************

    public int countCzDueInLesson(VocabModels.LessonFilter filter)
    {
        long nyniDatum = AppUtils.getCurrentTime();
        int i = 0;

        try
        {
            if(db == null || !db.isOpen())
            {
                db = this.getWritableDatabase();
            }

            // This uses the same due rule as countCzDueForTest, limited to one lesson. 0 is
            // returned for no match and also after an error.
            String selectQuery = "SELECT COUNT(*) FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
            "WHERE slovicka.aktiv = 2 AND slovicka.cznextzk <= " + nyniDatum + " AND lessons.folder = ? AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType();

            Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(filter.getFolder()), String.valueOf(filter.getName())});
            if (cursor.moveToFirst())
            {
                i = cursor.getInt(0);
            }
            cursor.close();
        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR getPocetCzSlovicekProZkouseniVLekci: " + ex.getMessage());
        	System.out.println("Exception ERROR getPocetCzSlovicekProZkouseniVLekci: " + ex.getMessage());
        }
        return i;
    }

    //******** CESKY ZKOUSENI - POCET SLOVICEK ZVOLENE ZNALOSTI V URCITE LEKCI K ZOPAKOVANI **********************************************************

    public void addFindcColumn()
    {
        try
        {
            if(db == null || !db.isOpen())
            {
                db = this.getWritableDatabase();
            }

            // Same as addFindaColumn, for findc: the column is appended after the others, old rows
            // hold NULL until rewritten, and a repeat call only logs the error.
            db.execSQL("ALTER TABLE slovicka ADD findc TEXT");
	    }
	    catch(Exception e)
	    {
	    	AppUtils.logError("DatabaseVocabulary upgradeDatabase exception: " + e.getMessage());
	    	e.printStackTrace();
        }
	}

    //******** CESKY ZKOUSENI - POUZE NEZNAME ZNALOSTI V KONKRETNI LEKCI **********************************************************

    public List<VocabModels.WordRecord> getCzUnknownWordsFromUnit(int pocetSlov, VocabModels.LessonFilter filter)
    {
    	List<VocabModels.WordRecord> listslovicka = new ArrayList<>();
        try
        {
	        if(db == null || !db.isOpen())
            {
	            db = this.getWritableDatabase();
	        }

	        //nejdriv vyberu slovicka, ktera jsem zkousel minimalne jednou

	        String selectQuery = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
            "WHERE slovicka.aktiv = 2 AND lessons.folder = ? AND lessons.nazev LIKE ? " +
            "AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.czmark LIMIT " + String.valueOf(pocetSlov);
	    	    
	        // Weakest tested words in the lesson come first. The lesson filter binds folder and
	        // name the same way as in getCzOldWordsFromUnit.
	        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(filter.getFolder()), String.valueOf(filter.getName())});
	        if (cursor.moveToFirst()) 
	        {
	            int m = 0;
	            do 
	            {
	            	//cist slovicka dokud mam co, nebo dokud jich nemam pocet
	            	if ((m < pocetSlov))
                    {
                        listslovicka.add(new VocabModels.WordRecord(Integer.parseInt(cursor.getString(0)), //id
	                                cursor.getString(1), //anglicky
	                                cursor.getString(2), //vyslovnostUK
	                                cursor.getString(3), //vyslovnostUS
	                                cursor.getString(4), //cesky
	                                cursor.getString(5), //druh
	                                cursor.getString(6), //level
	                                cursor.getString(7), //popis
                                    Integer.parseInt(cursor.getString(8)), //poradi
                                    Integer.parseInt(cursor.getString(9)), //enmark
                                    Long.parseLong(cursor.getString(10)), //ennextzk
	                                Long.parseLong(cursor.getString(11)), //enlastzk
	                                Integer.parseInt(cursor.getString(12)), //czmark
	                                Long.parseLong(cursor.getString(13)), //cznextzk
	                                Long.parseLong(cursor.getString(14)), //czlastzk
	                                Integer.parseInt(cursor.getString(15)))); //aktiv

	                    m++;
	            	}
	            	else
	            	{
	            		break;
	            	}
	            } 
	            while (cursor.moveToNext());
	         }
        	cursor.close();
        	
        	if (listslovicka.size() < pocetSlov)
        	{
        		//espremu pokryt zbytek vybranymi neznamymi - kdyby nahodou
        		int pocetSlovZbyv = pocetSlov - listslovicka.size();

	        	// The top-up keeps the lesson filter and uses level, then poradi order.
	        	String selectQuery2 = "SELECT * FROM slovicka INNER JOIN lessons ON slovicka.id = lessons.idslovicka " +
                "WHERE slovicka.aktiv = 1 AND lessons.folder = ? " +
                "AND lessons.nazev LIKE ? AND lessons.typ = " + filter.getType() + " ORDER BY slovicka.level, " +
                "slovicka.poradi LIMIT " + String.valueOf(pocetSlovZbyv);

		        Cursor cursor2 = db.rawQuery(selectQuery2, new String[] {String.valueOf(filter.getFolder()), String.valueOf(filter.getName())});
		        if (cursor2.moveToFirst()) 
		        {
		            int m = 0;
		            do 
		            {
		            	//cist slovicka dokud mam co, nebo dokud jich nemam pocet
		            	if ((m < pocetSlovZbyv))
                        {
                            listslovicka.add(new VocabModels.WordRecord(Integer.parseInt(cursor2.getString(0)), //id
	                                cursor2.getString(1), //anglicky
	                                cursor2.getString(2), //vyslovnostUK
	                                cursor2.getString(3), //vyslovnostUS
	                                cursor2.getString(4), //cesky
	                                cursor2.getString(5), //druh
	                                cursor2.getString(6), //level
	                                cursor2.getString(7), //popis
                                    Integer.parseInt(cursor2.getString(8)), //poradi
                                    Integer.parseInt(cursor2.getString(9)), //enmark
                                    Long.parseLong(cursor2.getString(10)), //ennextzk
	                                Long.parseLong(cursor2.getString(11)), //enlastzk
	                                Integer.parseInt(cursor2.getString(12)), //czmark
	                                Long.parseLong(cursor2.getString(13)), //cznextzk
	                                Long.parseLong(cursor2.getString(14)), //czlastzk
	                                Integer.parseInt(cursor2.getString(15)))); //aktiv
		                    
		                    m++;		                    
		            	}
		            	else
		            	{
		            		break;
		            	}
		            } 
		            while (cursor2.moveToNext());		            	
		        }
        		cursor2.close();
	        }
        }
        catch (Exception ex)
        {
        	System.out.println("Exception ERROR Voc - getCzZkOnlyUnknownFromUnit: " + ex.getMessage());
        	System.out.println("Exception ERROR Voc - getCzZkOnlyUnknownFromUnit: " + ex.getMessage());
        }

        //tohle je aby se nemohlo stat, ze v poli je vic slovicek, nez
        //jsem chtel vybrat, coz pozdeji muze delat potize
        
        while (listslovicka.size() > pocetSlov) 
        {
            // Randomize which WordItem to remove
            listslovicka.remove(new Random().nextInt(listslovicka.size()));           
        }
        
    	return listslovicka;    	
    }

    //******** CESKY ZKOUSENI - POUZE NEZNAME ZNALOSTI V KONKRETNI LEKCI **********************************************************

    //******** POCET EN SLOVICEK V ZADANYCH ZNALOSTECH **********************************************************

    public int countEnMarkRange(String sScoreSql, int minMark, int maxMark)
    {
        int i = 0;

        try
        {
            if(db == null || !db.isOpen())
            {
                db = this.getWritableDatabase();
            }

            // This counts by enmark with the same inclusive range as countCzMarkRangeInLesson,
            // e.g. minMark 0 and maxMark 0 counts only words whose enmark is 0.
            String selectWhatQuery = "SELECT COUNT(*) FROM slovicka WHERE aktiv = 2 AND enmark >= " + String.valueOf(minMark) +" AND enmark <= " + String.valueOf(maxMark);

            // sScoreSql is appended with no null check here, so pass "" for no extra condition.
            // Non-empty values must start with a space and a condition.
            Cursor cursor = db.rawQuery(selectWhatQuery + sScoreSql, null);
            if (cursor.moveToFirst())
            {
                i = cursor.getInt(0);
            }
        	cursor.close();
        }
        catch (Exception ex)
        {
            System.out.println("Exception ERROR getPocetEnSlovicekByKnow: " + ex.getMessage());
            System.out.println("Exception ERROR getPocetEnSlovicekByKnow: " + ex.getMessage());
        }
        return i;
    }

    //******** POCET EN SLOVICEK V ZADANYCH ZNALOSTECH **********************************************************
}
