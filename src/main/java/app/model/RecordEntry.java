package app.model;

/**
 * One row of the dictionary table: a word with its pronunciations, meaning, kind (druh), level,
 * note (popis), order (poradi) and status state (aktiv), without the test scores of WordRecord.
 */
public class RecordEntry {
    private final int id;
    private final String word;
    private final String phonetic;
    private final String phoneticAlt;
    private final String meaning;
    private final String wordType;
    private final String level;
    private final String note;
    private final int order;
    private final int status;

    public RecordEntry(int id, String word, String phonetic, String phoneticAlt, String meaning,
                       String wordType, String level, String note, int order, int status) {
        this.id = id;
        this.word = word;
        this.phonetic = phonetic;
        this.phoneticAlt = phoneticAlt;
        this.meaning = meaning;
        this.wordType = wordType;
        this.level = level;
        this.note = note;
        this.order = order;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getPhoneticAlt() {
        return phoneticAlt;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getWordType() {
        return wordType;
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

    public int getStatus() {
        return status;
    }
}
