package jalbenex.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.WordRecord;

/**
 * Every method here reuses the shared connection in database and opens it again if it is null or
 * closed.
 */
class VocabularyDbHelper extends SQLiteOpenHelper {
	/**
	 * Shared connection, opened lazily by each method. resetDatabase closes it, and the next call
	 * reopens it.
	 */
	SQLiteDatabase database;
	

		// возвращает слова по английскому написанию и чешскому переводу
		public List<WordRecord> findWords(String english, String russian) {
			List<WordRecord> wordList = new ArrayList<>(); // список найденных слов
			try{
				SQLiteDatabase db = database;
				if(db == null || !db.isOpen()){ 
					// Reassigns the field, so later methods reuse this connection.
					database = getWritableDatabase(); 
				}

			// выборка:
			Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ? ORDER BY poradi", new String[]{english, russian});

			// добавление в список
			if (cursor.moveToFirst()) {
				do {
					// Columns are read by position from SELECT *, so this depends on the table's
					// column order. A null or non-numeric value in a parsed column throws here.
					// The catch below then returns the rows collected before it.
					wordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
							cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
							cursor.getString(7), Integer.parseInt(cursor.getString(8)),
							Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
							Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
							Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
							Integer.parseInt(cursor.getString(15))));
				} while (cursor.moveToNext());
			}
			cursor.close(); 

			}
			catch(Exception e) {
				// On any error the list so far is returned, possibly empty, and never null.
				System.out.println("Exception ERROR Voc getEnCz: "+e.getMessage());
				System.out.println("Exception ERROR Voc getEnCz: "+e.getMessage());
			}
			
			return wordList;
		}

		// vraci počet lekci (skupin podle nazvu) v tabulce lekci
		public int countLessons() {
			int count = 0; // vychozi hodnota
			
			try{
				SQLiteDatabase db = database;
				if(db == null || !db.isOpen()){  
					database = getWritableDatabase(); 
				}
				
				// Yields one row per distinct nazev, so the count is the number of lessons, not
				// lesson rows. HAVING COUNT(*) > 0 holds for every group.
				Cursor cursor = database.rawQuery("SELECT * FROM lessons GROUP BY nazev HAVING COUNT (*) > 0 ORDER BY nazev", null);

				if (cursor.moveToFirst()) {
					count = cursor.getCount();
				} 
				cursor.close();
				
			}
			catch(Exception e) {
				System.out.println("Exception ERROR Less: "+e.getMessage());
				System.out.println("Exception ERROR Less: "+e.getMessage());
			}
			
			// 0 when the table is empty or the query fails.
			return count;
		}

		// smaze tabulky slovicek a lekci a vytvori je znovu
		public void resetDatabase() {
			SQLiteDatabase db = database;
			if(db == null || !db.isOpen()){
				database = getWritableDatabase();
			}
		database.execSQL("DROP TABLE IF EXISTS slovicka");
		database.execSQL("DROP TABLE IF EXISTS lessons");
		// Must follow both drops, so that onCreate builds both tables from scratch.
		onCreate(database);

			// uzavre database
			SQLiteDatabase db1 = database;
			// Closes the connection after the reset. The next call reopens it through the null or
			// closed check.
			if(db1 != null && db1.isOpen()){
				database.close();
			}
		}
		
		
		
        // возвращает 1 слово по английскому написанию и чешскому переводу
        public WordRecord findWord(String english, String russian) {
            List<WordRecord> wordList = new ArrayList<>(); // список найденных слов
            try{
                SQLiteDatabase db = database;
                if(db == null || !db.isOpen()){
                    database = getWritableDatabase();
                }

                // выборка:
                Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE anglicky = ? AND cesky = ? ORDER BY poradi", new String[]{english, russian});

                // добавление в список
                if (cursor.moveToFirst()) {
                    do {
                        wordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                                Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
                                Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                                Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
                                Integer.parseInt(cursor.getString(15))));
                    } while (cursor.moveToNext());
                }
                cursor.close();

            }catch(Exception e) {
                System.out.println("Exception ERROR Voc getEnCzSlovicko: "+e.getMessage());
                System.out.println("Exception ERROR Voc getEnCzSlovicko: "+e.getMessage());
            }

            if(wordList.size() >= 1) {
                return wordList.get(0); // вернем первый элемент из списка
            } else {
                return null;
            }
        }

        // возвращает количество слов, подходящих под условие (или всех слов)
        public int countWords(String parameter) {
            int count = 0; // исходное значение ф-ции

            try{
                SQLiteDatabase db = database;
                if(db == null || !db.isOpen()){ // проверяем открытие БД
                    database = getWritableDatabase();
                }

										Cursor cursor;
								// возвр. число записей по введ. условию
										if(parameter != null && !parameter.equals("")) {
											cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE "+parameter ,null);
									// возвр. число ВСЕХ записей
										} else {
											cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka", null);
										}
										// просчитываем результат
										if (cursor.moveToFirst()) {
											count = cursor.getInt(0);
										}
										cursor.close();

							} catch(Exception e) {
        System.out.println("Exception ERROR Voc - getPocetSlovicek "+parameter+": "+e.getMessage());
      }

							System.out.println("getPocetSlovicek finish: "+String.valueOf(count));
										return count;
		}

		// существует ли слово с тем же английским написанием и переводом
	public boolean exists(WordRecord word) {
		// проверяем открытие БД
		SQLiteDatabase db = database;
		if(db == null || !db.isOpen()) {
			database = getWritableDatabase();
		}

		boolean exist = false; // исходное значение булевого

		// выборка по АНГ+ЧЕШ
		try {
			Cursor cursor = database.rawQuery("SELECT id FROM slovicka WHERE anglicky = ? AND cesky = ?", new String[]{word.getWord(), word.getMeaning()});
			// true если результат содержит запись
			exist = cursor.moveToFirst();
			
			// закрываем курсор для освобождения ресурсов
			cursor.close();
		} catch(Exception e){ // если сбой
			System.out.println("Exception ERROR Voc ExistsByEngCz: "+e.getMessage());
		}

		return exist;  // возвращаем искомое
	}

    // выборка слов для повторения (английский), не более paramCount слов
    public List<WordRecord> getWordsForStudy(int paramCount, String SQLfilter) {
        // Read the time once so every stage uses the same due cutoff.
        long currentDate = AppUtils.getCurrentTime(); // текущее время
        List<WordRecord> $WordList = new ArrayList<>(); // список слов текущей выборки

        try{
            SQLiteDatabase db = database;
            if (db == null || !db.isOpen()){
                database = getWritableDatabase();
            }

        // к повторению, оценка <= 0
            Cursor cursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + currentDate + " AND enmark <= 0 AND aktiv = 2" + SQLfilter + " ORDER BY level, poradi LIMIT " + String.valueOf(paramCount), null);

									if(cursor.moveToFirst()){
                      int numberOfRecords = 0; // счетчик слов
                      do {
                      $WordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                              cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                              cursor.getString(7), Integer.parseInt(cursor.getString(8)),
                              Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
                              Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
                              Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
                              Integer.parseInt(cursor.getString(15))));
									// выйти из цикла если кол-во записей
									// уже достигло указанного в параметре
                      numberOfRecords++;
                      } while (cursor.moveToNext() && numberOfRecords < paramCount);
									}
									cursor.close();


            // к повторению, оценка 1..5, в случайном порядке
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + currentDate + " AND enmark <= 5 AND enmark >= 1 AND aktiv = 2" + SQLfilter + " ORDER BY RANDOM() LIMIT " + String.valueOf(paramCount), null);
									if (cursor.moveToFirst()) {
										int numberOfRecords = 0;
            do {
											$WordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
													cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
													cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
													Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
													Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
													Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
													Integer.parseInt(cursor.getString(15))));
 											numberOfRecords++;
											} while (cursor.moveToNext() && numberOfRecords < paramCount);
									}
									cursor.close();

        // добор неактивных слов (aktiv = 1), если слов меньше paramCount + 1
        if($WordList.size() < paramCount + 1) {
            // Top up with inactive words to one more than paramCount, not paramCount. With
            // paramCount 10 and 4 words found, hmN is 7 and the list can reach 11. The surplus is
            // cut at the end by random removal.
            int hmN = ((paramCount + 1 - $WordList.size() ));
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE aktiv = 1" + SQLfilter + " ORDER BY level, poradi LIMIT " + String.valueOf(hmN), null);
									if(cursor.moveToFirst()){
										int numberOfRecords = 0; // счетчик
					       do {
											$WordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
													cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
													cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
													Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
													Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
													Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
													Integer.parseInt(cursor.getString(15))));
											numberOfRecords++;
											} while (cursor.moveToNext() && numberOfRecords < hmN);

									}
						cursor.close();
        }

            // к повторению, оценка 6..9, в случайном порядке
            cursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + currentDate + " AND enmark <= 9 AND enmark >= 6 AND aktiv = 2" + SQLfilter + " ORDER BY RANDOM() LIMIT " + String.valueOf(paramCount), null);
									if (cursor.moveToFirst()) {
										int numberOfRecords = 0;
            do {
											$WordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
													cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
													cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
													Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
													Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
													Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
													Integer.parseInt(cursor.getString(15))));
											numberOfRecords++;
        								} while (cursor.moveToNext() && numberOfRecords < paramCount);
									}
									cursor.close();

            // добор слов с оценкой 10, если не хватает
            if($WordList.size() < paramCount) {
                int hmN = (paramCount - $WordList.size());
                // Mark-10 words are used only while the list is still short of paramCount. The
                // earlier stages can already overshoot it, so this step is often skipped.
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk <= " + currentDate + " AND enmark = 10 AND aktiv = 2" + SQLfilter + " ORDER BY RANDOM() LIMIT " + String.valueOf(hmN), null);
									if (cursor.moveToFirst()) {
										int numberOfRecords = 0;
            do {
											$WordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
													cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
													cursor.getString(6), cursor.getString(7), Integer.parseInt(cursor.getString(8)),
													Integer.parseInt(cursor.getString(9)), Long.parseLong(cursor.getString(10)),
													Long.parseLong(cursor.getString(11)), Integer.parseInt(cursor.getString(12)),
													Long.parseLong(cursor.getString(13)), Long.parseLong(cursor.getString(14)),
													Integer.parseInt(cursor.getString(15))));
											numberOfRecords++;
         									} while (cursor.moveToNext() && numberOfRecords < hmN);
									}
									cursor.close();
            }


            // если всё ещё не хватает - слова, срок повторения которых ещё не наступил
            if($WordList.size() < paramCount) {
                int hmN = (paramCount - $WordList.size());
                // Last resort: words not yet due, oldest enlastzk first, to fill the remaining
                // slots.
                cursor = database.rawQuery("SELECT * FROM slovicka WHERE ennextzk > " + currentDate + " AND aktiv = 2" + SQLfilter + " ORDER BY enlastzk LIMIT " + String.valueOf(hmN), null);
									if (cursor.moveToFirst()) {
										int i = 0;
            do {
											$WordList.add(new WordRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
													cursor.getString(2), cursor.getString(3), cursor.getString(4),
													cursor.getString(5), cursor.getString(6), cursor.getString(7),
													Integer.parseInt(cursor.getString(8)), Integer.parseInt(cursor.getString(9)),
													Long.parseLong(cursor.getString(10)), Long.parseLong(cursor.getString(11)),
													Integer.parseInt(cursor.getString(12)), Long.parseLong(cursor.getString(13)),
													Long.parseLong(cursor.getString(14)), Integer.parseInt(cursor.getString(15))));
											i++;
          										} while (cursor.moveToNext() && i < hmN);
									}
									cursor.close();
            	}
				 } catch(Exception e) {
        System.out.println("Exception ERROR Voc - getEnZk: " + e.getMessage());
        System.out.println("Exception ERROR Voc - getEnZk: " + e.getMessage());
      }

        // лишние слова удаляются случайно, пока не останется paramCount
        while($WordList.size() > paramCount) {
            // Trims to paramCount by removing random entries, so any stage's words can be dropped,
            // including overdue words with mark <= 0. With paramCount 0, the top-up above still
            // adds one inactive word, and this loop then removes it.
            $WordList.remove(new Random().nextInt($WordList.size()));
        }
        return $WordList;
    }


    // CZECH, кол-во слов, последний раз повторенных позже заданного времени
   public int countRepeatedCz(String SQLFilter, long InMinut) {

									int count = 0;

							try{
        SQLiteDatabase db = database;
        if(db == null || !db.isOpen()) {
            database = getWritableDatabase();
        }
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM slovicka WHERE czlastzk > " +String.valueOf(InMinut) + SQLFilter, null);

        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();

    } catch(Exception e) {
        System.out.println("Exception ERROR Voc getPocetSlovicekCzZopakovano: " + e.getMessage());
        System.out.println("Exception ERROR Voc getPocetSlovicekCzZopakovano: " + e.getMessage());
    }
    return count;
}

   // существует ли слово в любом из уроков
    public boolean existsInAnyLesson(int paramWordId) {
        SQLiteDatabase db = database;
        if(db == null || !db.isOpen()) {
            database = getWritableDatabase();
        }
        boolean result = false;

        // выбираем записи с idslovicka равным переданному значению
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM lessons WHERE idslovicka = "+paramWordId, null);
            // Если результат содержит хотя бы одну запись, слово присутствует в таблице lessons
            result = cursor.moveToFirst();
            cursor.close();
        } catch(Exception e) {
            System.out.println("Exception ERROR ExistsInAnyLesson: "+e.getMessage());
            System.out.println("Exception ERROR ExistsInAnyLesson: "+e.getMessage());
        }
        return result;
    }


    
}
