package jalbenex.app;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the listed files into one archive at outputPath. Each entry is named by the text after the
 * last "/", so equal names from different folders make ZipOutputStream throw on the duplicate
 * entry. compress returns false, and leaves no partial archive, when the archive could not be
 * made.
 */
class DatabaseExporter {

    private final String[] files;
    private final String outputPath;

    public DatabaseExporter(String[] files, String output_path) {
        this.files = files;
        this.outputPath = output_path;
    }

    public boolean compress() {

        try (FileOutputStream dest = new FileOutputStream(this.outputPath);
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest))) {
            AppUtils.logDebug("Compress.java start ");

            byte[] data = new byte[2048];

            for (String file : this.files) {

                AppUtils.logDebug("Compress.java file: " + file);

                File f = new File(file);

                // Missing or unreadable files are skipped, leaving only a log line.
                if (f.exists() && f.canRead()) {

                    AppUtils.logDebug("Compress.java Adding: " + f.toString());
                    try (FileInputStream fi = new FileInputStream(file);
                         BufferedInputStream origin = new BufferedInputStream(fi, 2048)) {

                        ZipEntry entry = new ZipEntry(file.substring(file.lastIndexOf("/") + 1));
                        out.putNextEntry(entry);
                        int count;

                        // The last read may return fewer than 2048 bytes, so only count bytes are
                        // written.
                        while ((count = origin.read(data, 0, 2048)) != -1) {
                            out.write(data, 0, count);
                        }
                    }
                }
            }

            out.close();

            AppUtils.logDebug("Compress.java finished: " + this.outputPath);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logDebug("Compress.java Exception: " + e.getMessage());
            AppUtils.logError("Compress.java Exception: " + e.getMessage());
            new File(this.outputPath).delete();
            return false;
        }
        return true;
    }
}
