package jalbenex.app;

/**
 * One row of the lessons table: its id, folder, lesson name (nazev), the linked word id
 * (idslovicka) and the type (typ).
 */
class DbRecord {
    private final int id;
    private final String folder;
    private final String name;
    private final int wordId;
    private final int type;

    public DbRecord(int id, String folder, String name, int wordId, int type) {
        this.id = id;
        this.folder = folder;
        this.name = name;
        this.wordId = wordId;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getFolder() {
        return folder;
    }

    public String getName() {
        return name;
    }

    public int getWordId() {
        return wordId;
    }

    public int getType() {
        return type;
    }
}
