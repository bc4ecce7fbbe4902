package app.model;

/**
 * One word with its scores and times, plus a flag. WordListAdapter uses the flag with status 1 to
 * pick the row colour.
 */
public class WordDetail {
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
    private final int flag;

    /**
     * This constructor takes seventeen positional arguments, several sharing a type. A swapped int
     * or long pair still compiles, so keep the order of the fields.
     */
    public WordDetail(int id, String word, String phonetic, String phoneticAlt, String meaning,
                      String example, String extra, String note, int sourceScore, int targetScore,
                      long createdTime, long updatedTime, int score, long reviewTime, long dueTime,
                      int status, int flag) {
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

    public long getDueTime() {
        return dueTime;
    }

    public int getScore() {
        return score;
    }

    public long getReviewTime() {
        return reviewTime;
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
    // Unit reads the flag as the type (1 dictionary, 2 vocabulary) and the status as favorite.
    public int getType() { return flag; }
    public int getFavorite() { return status; }

    public int getFlag() {
        return flag;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof WordDetail) {
            WordDetail word = (WordDetail) object;
            return this.getWord().equals(word.getWord()) && this.getMeaning().equals(word.getMeaning());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(getWord(), getMeaning());
    }
}
