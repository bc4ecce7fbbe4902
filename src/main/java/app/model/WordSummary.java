package app.model;

/**
 * The no-arg constructor leaves word, definition and pronunciation null, rank 0 and favourite
 * false. No setters change them later.
 */
public class WordSummary {
    private String word;
    private boolean favourite;
    private String definition;
    private int rank;
    private String pronunciation;

    public WordSummary() {
    }

    public WordSummary(String word, String pronunciation, String definition, int rank, boolean favourite) {
        this.word = word;
        this.pronunciation = pronunciation;
        this.definition = definition;
        this.rank = rank;
        this.favourite = favourite;
    }

    public String getWord() {
        return this.word;
    }

    public boolean isFavourite() {
        return this.favourite;
    }

    public String getDefinition() {
        return this.definition;
    }

    public int getRank() {
        return this.rank;
    }

    public String getPronunciation() {
        return this.pronunciation;
    }

    // Other names the callers use for the same slots: folder, lesson name, note, type, folder flag.
    public String getFolder() { return this.word; }
    public String getParentId() { return this.word; }
    public String getCategory() { return this.word; }
    public String getId() { return this.word; }
    public String getNazevPor() { return this.word; }
    public String getTitle() { return this.pronunciation; }
    public String getName() { return this.pronunciation; }
    public String getLesson() { return this.pronunciation; }
    public String getLessonName() { return this.pronunciation; }
    public String getNazev() { return this.pronunciation; }
    public String getNote() { return this.definition; }
    public String getDescription() { return this.definition; }
    public int getSystem() { return this.rank; }
    public int getType() { return this.rank; }
    public int getTyp() { return this.rank; }
    public int getState() { return this.rank; }
    public boolean isFolder() { return this.favourite; }
}
