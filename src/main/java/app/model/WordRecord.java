/*
 * Immutable holder for one row with the same word columns as WordDetail but no
 * dictionary/vocabulary flag; all fields are final and only getters read them. Its equality
 * differs from WordDetail: records match by id alone, not by their text.
 */
package app.model;

public class WordRecord {
    private final int id;
    private final String word;
    private final String phonetic;
    private final String phoneticAlt;
    private final String meaning;
    private final String wordType;
    private final String level;
    private final String note;
    private final int order;
    private final int enMark;
    private final long enNextTest;
    private final long enLastTest;
    private final int czMark;
    private final long czNextTest;
    private final long czLastTest;
    private final int status;

    /**
     * Stores every argument as given, without checking or trimming; nulls are accepted here and
     * only fail later where a caller dereferences them.
     */
    public WordRecord(int id, String word, String phonetic, String phoneticAlt, String meaning,
                      String wordType, String level, String note, int order, int enMark,
                      long enNextTest, long enLastTest, int czMark, long czNextTest, long czLastTest, int status) {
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
    }

    public int getStatus() {
        return status;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getWord() {
        return word;
    }

    public long getCzLastTest() {
        return czLastTest;
    }

    public long getCzNextTest() {
        return czNextTest;
    }

    public int getCzMark() {
        return czMark;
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

    /**
     * Equal only when ids match. Two records with the same id but different word or meaning are
     * equal, while two with the same text but different ids are not. Any argument that is not a
     * WordRecord, null included, gives false.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof WordRecord) {
            WordRecord word = (WordRecord) object;
            return this.getId() == word.getId();
        }
        return false;
    }
}
