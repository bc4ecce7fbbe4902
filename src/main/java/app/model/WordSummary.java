package app.model;

/**
 * A lesson or folder of the lesson list: its folder, name, note, type and whether the row is a
 * folder. The no-arg constructor leaves the texts null, type 0 and the folder flag false. No
 * setters change them later.
 */
public class WordSummary {
    private String folder;
    private boolean isFolder;
    private String note;
    private int type;
    private String name;

    public WordSummary() {
    }

    public WordSummary(String folder, String name, String note, int type, boolean isFolder) {
        this.folder = folder;
        this.name = name;
        this.note = note;
        this.type = type;
        this.isFolder = isFolder;
    }

    public String getFolder() {
        return this.folder;
    }

    public boolean isFolder() {
        return this.isFolder;
    }

    public String getNote() {
        return this.note;
    }

    public int getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }
}
