package app.model;

/**
 * Same fields as WordDetail, without flag.
 */
public class WordRecord {
    private final int id;
    private final String word;
    private final String phonetic;
    private final String phoneticAlt;
    private final String meaning;
    private final String example;
    private final String extra;
    private final String note;
    private final int sourceScore;
    private final int targetScore;
    private final long createdTime;
    private final long updatedTime;
    private final int score;
    private final long reviewTime;
    private final long dueTime;
    private final int status;

    /**
     * Sixteen positional arguments, with many ints and longs side by side. A swapped pair still
     * compiles, so match the field order.
     */
    public WordRecord(int id, String word, String phonetic, String phoneticAlt, String meaning,
                      String example, String extra, String note, int sourceScore, int targetScore,
                      long createdTime, long updatedTime, int score, long reviewTime, long dueTime, int status) {
        this.id = id;
        this.word = word;
        this.phonetic = phonetic;
        this.phoneticAlt = phoneticAlt;
        this.meaning = meaning;
        this.example = example;
        this.extra = extra;
        this.note = note;
        this.sourceScore = sourceScore;
        this.targetScore = targetScore;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.score = score;
        this.reviewTime = reviewTime;
        this.dueTime = dueTime;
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

    public long getDueTime() {
        return dueTime;
    }

    public long getReviewTime() {
        return reviewTime;
    }

    public int getScore() {
        return score;
    }

    public String getExample() {
        return example;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public int getTargetScore() {
        return targetScore;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getId() {
        return id;
    }

    public String getExtra() {
        return extra;
    }

    public String getNote() {
        return note;
    }

    public int getSourceScore() {
        return sourceScore;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getPhoneticAlt() {
        return phoneticAlt;
    }

    // Older names the database code uses for the same columns (anglicky, cesky, vyslovnostUK/US,
    // druh, level, popis, poradi, enmark, ennextzk, enlastzk, czmark, cznextzk, czlastzk, aktiv).
    public int getWordId() { return id; }
    public String getEnglish() { return word; }
    public String getCzech() { return meaning; }
    public String getPronunciationUk() { return phonetic; }
    public String getPronunciationUs() { return phoneticAlt; }
    public String getKind() { return example; }
    public String getLevel() { return extra; }
    public String getDescription() { return note; }
    public int getOrder() { return sourceScore; }
    public int getPosition() { return sourceScore; }
    public int getEnMark() { return targetScore; }
    public long getEnNextTest() { return createdTime; }
    public long getEnLastTest() { return updatedTime; }
    public int getCzMark() { return score; }
    public long getCzNextTest() { return reviewTime; }
    public long getCzLastTest() { return dueTime; }
    public int getActive() { return status; }
    public int getIdSlovicka() { return id; }
    public String getVyslovnostUK() { return phonetic; }
    public String getVyslovnostUS() { return phoneticAlt; }
    public String getDruh() { return example; }
    public String getPopis() { return note; }
    public int getPoradi() { return sourceScore; }
    public int getMarkEn() { return targetScore; }
    public long getNextReviewEn() { return createdTime; }
    public long getLastReviewEn() { return updatedTime; }
    public long getNextReviewCz() { return reviewTime; }
    public long getLastReviewCz() { return dueTime; }

    /**
     * Equality uses id only; word text, scores and times are ignored.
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
