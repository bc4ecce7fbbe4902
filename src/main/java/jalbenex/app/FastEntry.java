package jalbenex.app;

class FastEntry {

    private String extra;
    private String secondary;
    private String note;
    private String primary;

    public FastEntry() {
    }

    /**
     * Getters do not map to the fields of the same name. getPrimary returns the first argument,
     * getNote the fourth, getExtra the third.
     */
    public FastEntry(String extra, String secondary, String note, String primary) {
        this.extra = extra;
        this.secondary = secondary;
        this.note = note;
        this.primary = primary;

    }
    public String getExtra() {
        return this.note;
    }

    public String getPrimary() {
        return this.extra;
    }

    public String getNote() {
        return this.primary;
    }

    public String getSecondary() {
        return this.secondary;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FastEntry) {
            FastEntry fastEntry = (FastEntry) obj;
            if (getExtra().length() <= fastEntry.getExtra().length()) {
                return getExtra().equals(fastEntry.getExtra().substring(0, getExtra().length()));
            }
        }
        return false;
    }
}
