/*
 * Reads a text file into an array with one element per line, counting the lines in a separate pass
 * and then reading that many lines from a second reader.
 */
package jalbenex.app;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

class LogReader {

    private final String path;

    public LogReader(final String path) {
        this.path = path;
    }

	private int countLines() throws IOException {
		FileReader fr = new FileReader(path);
        try (BufferedReader br = new BufferedReader(fr)) {
            int lines = 0;
            while (br.readLine() != null)
                lines++;
            return lines;
        }
	}

    /**
     * The array size comes from countLines' own pass, so an empty file gives an empty array; if
     * the file changes between passes, extra lines are dropped or trailing elements stay null.
     */
    public String[] readLines() throws IOException {
        FileReader fr = new FileReader(path);
        try (BufferedReader br = new BufferedReader(fr)) {
            int lines = countLines();
            String tempContent[] = new String[lines];
            for (int i = 0; i < lines; i++) {
                tempContent[i] = br.readLine();
            }
            return tempContent;
        }
    }

}
