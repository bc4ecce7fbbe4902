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
}
