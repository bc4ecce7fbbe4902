/*
 * Holds four strings for one fast-list row, set once through the constructor and exposed only by
 * getters. Equality depends only on the extra string.
 */
package jalbenex.app;

class FastEntry {

    private String primary;
    private String secondary;
    private String extra;
    private String note;

    public FastEntry() {
    }

    public FastEntry(String primary, String secondary, String extra, String note) {
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
        this.note = note;

    }
    public String getExtra() {
        return this.extra;
    }

    public String getPrimary() {
        return this.primary;
    }

    public String getNote() {
        return this.note;
    }

    public String getSecondary() {
        return this.secondary;
    }

    /**
     * Equal when this entry's extra is a prefix of the other's extra. With extras "ab" and "abc",
     * "ab".equals("abc") is true but "abc".equals("ab") is false, because the longer one cannot be
     * a prefix.
     */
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
