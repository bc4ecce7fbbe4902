/*
 * Exercises VocabularyDbHelper (the words database) and VocabularyDatabase (the dictionary) on
 * real SQLite files under Robolectric. setUp deletes both files and opens a new helper before
 * every test, and tearDown closes it, so each test starts from empty tables and the tests don't
 * depend on their order. word() and lesson() build records with most fields fixed, so a test sets
 * only the columns it checks. englishOf reduces result lists of either record type to their
 * English words, so that orders can be compared as plain lists.
 */
package jalbenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.model.RecordEntry;
import app.model.WordDetail;
import app.model.WordRecord;
import app.model.WordSummary;

// The words database ("vocabulary") and the dictionary database ("dictionary"), used the way the
// screens use them, on real SQLite files.
@RunWith(RobolectricTestRunner.class)
public class VocabularyDbHelperTest {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the long literal keeps the product in long, and adding
     * it to now puts a word's next test one day ahead, so it is not due yet.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Context context;
    private VocabularyDbHelper db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("vocabulary");
        context.deleteDatabase("dictionary");
        db = new VocabularyDbHelper(context);
    }

    @After
    public void tearDown() {
        // Closes the helper opened in setUp, so no connection stays open into the next test.
        db.close();
    }

    // id, anglicky, UK, US, cesky, druh, level, popis, poradi, enmark, ennextzk, enlastzk,
    // czmark, cznextzk, czlastzk, aktiv
    private static WordRecord word(String en, String cz, int poradi, int enmark, int czmark, long cznextzk, int aktiv) {
        // The 16 arguments follow the column list above; id 0 is a placeholder, since insertWord
        // assigns the real id (the insert test gets one above 0). The level is fixed at "A1", and
        // both English test dates and the Czech last-test date are 0.
        return new WordRecord(0, en, "", "", cz, "", "A1", "", poradi, enmark, 0L, 0L, czmark, cznextzk, 0L, aktiv);
    }

    private static WordSummary lesson(String name) {
        // Only the lesson name varies; the folder tests below build WordSummary themselves, with
        // folder "f" and true for the folder entry "%".
        return new WordSummary("", name, "", 1, false);
    }

    private List<String> englishOf(List<? extends Object> words) {
        List<String> result = new ArrayList<>();
        for (Object w : words) {
            // Only WordRecord and WordDetail results are expected; any other element type fails
            // the cast with ClassCastException.
            result.add(w instanceof WordRecord ? ((WordRecord) w).getWord() : ((WordDetail) w).getWord());
        }
        return result;
    }

    @Test
    public void createsEmptyDatabaseFile() {
        assertTrue(db.isEmpty());
        assertEquals(0, db.countWords(""));
        assertTrue(db.getAllLessons().isEmpty());
        assertTrue(context.getDatabasePath("vocabulary").exists());
    }

    @Test
    public void insertsWordsAndFindsThemByWordAndSearchKey() {
        db.insertWord(word("Apple", "jablko", 1, 0, 0, 0L, 1));
        db.insertWord(word("application", "aplikace", 2, 0, 0, 0L, 1));
        // The WordDetail form takes one more argument than WordRecord and returns the new id; its
        // level "NONE" is read back unchanged below.
        int id = db.insertWord(new WordDetail(0, "banana", "bəˈnɑːnə", "", "banán", "", "NONE", "", 3,
                0, 0L, 0L, 0, 0L, 0L, 1, 2));
        assertTrue(id > 0);
        assertFalse(db.isEmpty());
        assertEquals(3, db.countWords(""));

        WordRecord found = db.findWord("banana", "banán");
        assertNotNull(found);
        assertEquals(id, found.getId());
        assertEquals("bəˈnɑːnə", found.getPhonetic());
        assertEquals("NONE", found.getLevel());
        // A look-up needs both the English word and the meaning to match: the right word with
        // another meaning gives null.
        assertNull(db.findWord("banana", "jablko"));
        assertEquals(1, db.findWords("Apple", "jablko").size());
        assertEquals("banán", db.getWordById(id).getMeaning());

        // English prefix through finda, in finda order; Czech through findc without diacritics.
        ArrayList<FastEntry> english = db.searchEnglishWords(AppUtils.toSearchKey("APP"));
        assertEquals(2, english.size());
        assertEquals("Apple", english.get(0).getPrimary());
        assertEquals("jablko", english.get(0).getSecondary());
        assertEquals("application", english.get(1).getPrimary());
        ArrayList<FastEntry> czech = db.searchCzechWords(AppUtils.toSearchKey("Bana"));
        assertEquals(1, czech.size());
        assertEquals("banán", czech.get(0).getPrimary());
        assertEquals("banana", czech.get(0).getSecondary());

        // Status change as ShowUnit and EditSlo make it.
        WordRecord w = db.getWordById(id);
        // updateWord returns the number of rows changed, 1 for this id; every field is copied from
        // the stored word and only aktiv becomes 2.
        assertEquals(1, db.updateWord(new WordRecord(w.getId(), w.getWord(), w.getPhonetic(), w.getPhoneticAlt(),
                w.getMeaning(), w.getWordType(), w.getLevel(), w.getNote(), w.getOrder(), w.getEnMark(),
                w.getEnNextTest(), w.getEnLastTest(), w.getCzMark(), w.getCzNextTest(), w.getCzLastTest(), 2)));
        assertEquals(2, db.getWordById(id).getStatus());
    }

    @Test
    public void addsWordsToLessonAndListsLessonsAndLessonWords() {
        db.insertWord(word("pear", "hruška", 1, 0, 0, 0L, 1));
        db.insertWord(word("Apple", "jablko", 2, 0, 0, 0L, 1));
        int pear = db.findWord("pear", "hruška").getId();
        int apple = db.findWord("Apple", "jablko").getId();

        assertTrue(db.addLesson(new DbRecord(0, "", "fruit", pear, 1)));
        assertTrue(db.addLesson(new DbRecord(0, "", "fruit", apple, 1)));
        // The same word in the same lesson a second time is refused with false rather than stored
        // twice.
        assertFalse(db.addLesson(new DbRecord(0, "", "fruit", apple, 1)));
        assertTrue(db.existsInAnyLesson(pear));
        // A duplicated link (written without the check) is removed, not listed as a lesson.
        db.insertLessonWords(Collections.singletonList(new DbRecord(0, "", "fruit", apple, 1)));

        List<DbRecord> lessons = db.getAllLessons();
        assertEquals(1, lessons.size());
        assertEquals("fruit", lessons.get(0).getName());
        // Still 2 words although the duplicate link was written, consistent with its removal.
        assertEquals(2, db.countLessonWords(lesson("fruit")));
        // "Fruit" finds the lesson stored as "fruit", and the stored spelling is what comes back.
        assertEquals(1, db.findLessons("", "Fruit").size());
        assertEquals("fruit", db.findLessons("", "Fruit").get(0).getName());

        // Mode 2 sorts by lower-case English.
        List<String> words = englishOf(db.loadLessonWords(lesson("fruit"), 2));
        assertEquals(Arrays.asList("Apple", "pear"), words);
        // The word id is passed as a string, and the lesson names come back as HTML-ready text
        // that starts with a line break.
        assertEquals("<br/>*/fruit", db.getLessonNamesForWord(String.valueOf(pear)));
    }

    @Test
    public void dueWordsComeInBucketOrder() {
        long now = System.currentTimeMillis();
        // Inserted in reverse so that insertion order cannot produce the expected order.
        db.insertWord(word("inactive", "x", 1, 0, 0, 0L, 0));
        db.insertWord(word("later", "x", 1, 0, 3, now + DAY, 2));
        db.insertWord(word("mark10", "x", 1, 0, 10, 0L, 2));
        db.insertWord(word("mark7", "x", 1, 0, 7, 0L, 2));
        db.insertWord(word("new", "x", 1, 0, 0, 0L, 1));
        db.insertWord(word("mark3", "x", 1, 0, 3, 0L, 2));
        db.insertWord(word("mark0", "x", 1, 0, 0, 0L, 2));

        // Words with status 2 and Czech marks 0 and 3 come first, then the new word (status 1),
        // then marks 7 and 10, and last the word whose Czech next test is a day ahead. The
        // status-0 word is never returned.
        assertEquals(Arrays.asList("mark0", "mark3", "new", "mark7", "mark10", "later"),
                englishOf(db.getDueWords(10, "")));
        // The limit caps the list: 3 of the 6 words that would be returned.
        assertEquals(3, db.getDueWords(3, "").size());
    }

    @Test
    public void countsWordsByKnowledge() {
        db.insertWord(word("a", "a", 1, 0, 0, 0L, 2));
        db.insertWord(word("b", "b", 2, 4, 2, 0L, 2));
        db.insertWord(word("c", "c", 3, 4, 5, 0L, 2));
        db.insertWord(word("d", "d", 4, 9, 8, 0L, 2));
        db.insertWord(word("e", "e", 5, 4, 3, 0L, 1));
        db.addLesson(new DbRecord(0, "", "set", db.findWord("b", "b").getId(), 1));
        db.addLesson(new DbRecord(0, "", "set", db.findWord("e", "e").getId(), 1));

        // Czech marks are b 2, c 5, d 8 and e 3; b and c count, so both ends of 1..5 are included,
        // and e is left out because its status is 1, not 2.
        assertEquals(2, db.getPocetCzSlovicekByKnow("", 1, 5));
        // The filter is SQL appended to the query: "AND poradi > 2" drops b (poradi 2) and keeps c
        // (poradi 3).
        assertEquals(1, db.getPocetCzSlovicekByKnow(" AND poradi > 2", 1, 5));
        // English marks are b 4, c 4, d 9 and e 4; again only the status-2 words b and c count.
        assertEquals(2, db.countEnMarkRange("", 1, 5));
        // Words a to d have status 2 and only e has status 1.
        assertEquals(4, db.getPocetAktivSet(2, ""));
        assertEquals(1, db.getPocetAktivSet(1, ""));
        // Lesson "set" holds b (status 2) and e (status 1), so each status counts once inside it.
        assertEquals(1, db.getPocetAktivSetVLekci(2, lesson("set")));
        assertEquals(1, db.getPocetAktivSetVLekci(1, lesson("set")));
    }

    @Test
    public void dictionaryEntryIsSavedAndFound() {
        VocabularyDatabase dictionary = new VocabularyDatabase(context);
        try {
            dictionary.addEntry(new RecordEntry(0, "house", "haʊs", "", "dům", "n", "A1", "budova", 7, 1));
            assertEquals(1, dictionary.getEntryCount());
            // The dictionary look-up also needs word and meaning together: "house" with "byt"
            // finds nothing.
            assertNull(dictionary.findFirstEntry("house", "byt"));

            RecordEntry found = dictionary.findFirstEntry("house", "dům");
            assertNotNull(found);
            RecordEntry byId = dictionary.getEntryById(found.getId());
            assertEquals("haʊs", byId.getPhonetic());
            assertEquals("n", byId.getWordType());
            assertEquals("A1", byId.getLevel());
            assertEquals("budova", byId.getNote());
            assertEquals(7, byId.getOrder());
            assertEquals(1, byId.getStatus());
            assertEquals(1, dictionary.findEntries("house", "dům").size());
            assertTrue(context.getDatabasePath("dictionary").exists());
        } finally {
            // In finally, so the dictionary database is closed even when an assertion fails.
            dictionary.close();
        }
    }

    @Test
    public void renamesAndDeletesLesson() {
        db.insertWord(word("only", "jen", 1, 0, 0, 0L, 1));
        db.insertWord(word("shared", "sdílené", 2, 0, 0, 0L, 1));
        int only = db.findWord("only", "jen").getId();
        int shared = db.findWord("shared", "sdílené").getId();
        db.addLesson(new DbRecord(0, "", "old", only, 1));
        db.addLesson(new DbRecord(0, "", "old", shared, 1));
        db.addLesson(new DbRecord(0, "", "other", shared, 1));

        assertTrue(db.renameLesson(lesson("old"), "new"));
        List<DbRecord> lessons = db.getAllLessons();
        assertEquals(2, lessons.size());
        assertEquals("new", lessons.get(0).getName());
        assertEquals("other", lessons.get(1).getName());
        // Renaming moves every link: "new" has both words and "old" has none left.
        assertEquals(2, db.countLessonWords(lesson("new")));
        assertEquals(0, db.countLessonWords(lesson("old")));

        // Deleting the lesson also deletes the words left in no lesson.
        assertTrue(db.deleteLessonAndOrphanWords(lesson("new")));
        assertEquals(1, db.getAllLessons().size());
        // "only" was in no other lesson, so it goes; "shared" stays because "other" still holds
        // it.
        assertNull(db.findWord("only", "jen"));
        assertNotNull(db.findWord("shared", "sdílené"));
        assertEquals(1, db.countLessonWords(lesson("other")));
    }

    @Test
    public void existenceChecksAreFalseWhenNothingMatches() {
        db.insertWord(word("a", "a", 1, 4, 0, 0L, 2));
        // hasWordsWithStatus takes a status and an SQL filter, while hasWordsMatching takes a
        // whole SQL condition.
        assertTrue(db.hasWordsWithStatus(2, ""));
        assertFalse(db.hasWordsWithStatus(1, ""));
        assertTrue(db.hasWordsMatching("aktiv = 2"));
        assertFalse(db.hasWordsMatching("aktiv = 1"));
        // The word's only nonzero mark is its English mark, 4, which 1..5 contains and 6..9 does
        // not.
        assertTrue(db.hasWordsInScoreRange("", 1, 5));
        assertFalse(db.hasWordsInScoreRange("", 6, 9));
    }

    @Test
    public void englishDueWordsWithNegativeLimitAreEmpty() {
        // The database is empty here too, so this shows only that a negative limit gives an empty
        // list and no error.
        assertTrue(db.getEnglishDueWords(-1, "").isEmpty());
    }

    @Test
    public void fillerWordsDoNotPushOutDueOrLearnedWords() {
        db.insertWord(word("due", "x", 1, 3, 0, 0L, 2));
        db.insertWord(new WordRecord(0, "later", "", "", "x", "", "A1", "", 2, 0,
                System.currentTimeMillis() + DAY, 0L, 0, 0L, 0L, 2));
        db.insertWord(word("new1", "x", 3, 0, 0, 0L, 1));
        db.insertWord(word("new2", "x", 4, 0, 0, 0L, 1));
        db.addLesson(new DbRecord(0, "", "set", db.findWord("due", "x").getId(), 1));
        db.addLesson(new DbRecord(0, "", "set", db.findWord("later", "x").getId(), 1));

        // The trims are random, so a run that kept the right words by chance is repeated.
        for (int i = 0; i < 20; i++) {
            // Within "set", only "due" has its English test time passed; "later" is a day ahead,
            // so the limit of 1 is filled by "due" alone.
            assertEquals(Arrays.asList("due"), englishOf(db.getDueEnglishWords(1, lesson("set"))));
            // With a limit of 3 over four words, both status-2 words stay and one new word fills
            // the rest: new1, whose poradi (3) is lower than new2's (4).
            List<String> words = englishOf(db.getEnZkOnlyOld(3, ""));
            // Sorted because only which words come back is checked, not their order.
            Collections.sort(words);
            assertEquals(Arrays.asList("due", "later", "new1"), words);
        }
    }

    @Test
    public void deletesOneLessonOfAFolderOrTheWholeFolder() {
        db.insertWord(word("a", "a", 1, 0, 0, 0L, 1));
        db.insertWord(word("b", "b", 2, 0, 0, 0L, 1));
        db.addLesson(new DbRecord(0, "f", "one", db.findWord("a", "a").getId(), 1));
        db.addLesson(new DbRecord(0, "f", "two", db.findWord("b", "b").getId(), 1));

        // Deleting lesson "one" of folder "f" leaves lesson "two" and its word in place.
        assertTrue(db.deleteLesson(new WordSummary("f", "one", "", 1, false)));
        assertEquals(1, db.countLessonWords(new WordSummary("f", "two", "", 1, false)));
        // The folder entry ("%") deletes the folder's lessons and the words left in no lesson.
        assertTrue(db.deleteLessonAndOrphanWords(new WordSummary("f", "%", "", 1, true)));
        // b was only in lesson "two" of the folder, so removing the folder removes the word as
        // well.
        assertNull(db.findWord("b", "b"));
    }
}
