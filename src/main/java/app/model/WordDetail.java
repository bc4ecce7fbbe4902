/*
 * Immutable holder for one word row. The constructor fills it once, getters read it, and every
 * field is final. WordListAdapter reads the word, meaning, both phonetics, the English and Czech
 * marks, status and flag to build and colour a list row. Equality and hashing rest only on the
 * word and meaning text, so sets and maps treat entries with the same pair as one entry, whatever
 * their id, marks or flag.
 */
package app.model;

/**
 * One word with the columns of the slovicka table (anglicky, vyslovnostUK/US, cesky, druh, level,
 * popis, poradi, enmark, ennextzk, enlastzk, czmark, cznextzk, czlastzk, aktiv as status), plus a
 * flag: 1 for a dictionary word, 2 for a vocabulary word. WordListAdapter uses the flag with
 * status 1 to pick the row colour.
 */
public class WordDetail {
    private final int id;
    private final String word;
    private final String phonetic;
    private final String phoneticAlt;
    private final String meaning;
    private final String wordType;
    private final String level;
    private final String note;
    private final int order;
    /**
     * Score for the English direction; WordListAdapter reads it in place of czMark when
     * MainActivity.wordFirst is true and maps it to a strip colour.
     */
    private final int enMark;
    private final long enNextTest;
    private final long enLastTest;
    /**
     * Czech-direction counterpart of enMark, read by WordListAdapter when MainActivity.wordFirst
     * is false.
     */
    private final int czMark;
    private final long czNextTest;
    private final long czLastTest;
    private final int status;
    private final int flag;

    public WordDetail(int id, String word, String phonetic, String phoneticAlt, String meaning,
                      String wordType, String level, String note, int order, int enMark,
                      long enNextTest, long enLastTest, int czMark, long czNextTest, long czLastTest,
                      int status, int flag) {
        this.id = id;
        this.word = word;
        this.phonetic = phonetic;
        this.phoneticAlt = phoneticAlt;
        this.meaning = meaning;
        this.wordType = wordType;
        this.level = level;
        this.note = note;
        this.order = order;
        this.enMark = enMark;
        this.enNextTest = enNextTest;
        this.enLastTest = enLastTest;
        this.czMark = czMark;
        this.czNextTest = czNextTest;
        this.czLastTest = czLastTest;
        this.status = status;
        this.flag = flag;
    }

    public int getStatus() {
        return status;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }

    public long getCzLastTest() {
        return czLastTest;
    }

    public int getCzMark() {
        return czMark;
    }

    public long getCzNextTest() {
        return czNextTest;
    }

    public String getWordType() {
        return wordType;
    }

    public long getEnLastTest() {
        return enLastTest;
    }

    public int getEnMark() {
        return enMark;
    }

    public long getEnNextTest() {
        return enNextTest;
    }

    public int getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getNote() {
        return note;
    }

    public int getOrder() {
        return order;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getPhoneticAlt() {
        return phoneticAlt;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Two entries are equal when word and meaning match exactly, even if id, marks, status or flag
     * differ. For example, a dictionary copy (flag 1) and a vocabulary copy (flag 2) of the same
     * pair compare equal. This object's word and meaning must be non-null, because equals is
     * called on them; any argument that is not a WordDetail, null included, gives false.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof WordDetail) {
            WordDetail word = (WordDetail) object;
            return this.getWord().equals(word.getWord()) && this.getMeaning().equals(word.getMeaning());
        }
        return false;
    }

    /**
     * Hashes the same two fields that equals compares, so equal entries always get equal hash
     * codes; Objects.hash accepts null fields, unlike equals.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hash(getWord(), getMeaning());
    }
}
