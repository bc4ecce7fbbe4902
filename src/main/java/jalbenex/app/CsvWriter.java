/*
 * Writes one line per call to a file, either replacing the file's contents or appending to it, as
 * chosen when the object is built.
 */
package jalbenex.app;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

class CsvWriter {
    private boolean append = false;
    private final String filePath;

    public CsvWriter(String filePath) {
        this.filePath = filePath;
    }

    public CsvWriter(String filePath, boolean append) {
        this.filePath = filePath;
        this.append = append;
    }

    public void write(String data) throws IOException {
        // Without append, each call truncates the file, so only the last line written remains.
        FileWriter fw = new FileWriter(filePath, append);
        PrintWriter pw = new PrintWriter(fw);
        // %n adds the platform line separator after the data.
        pw.printf("%s%n", data);
        pw.close();
    }
}
