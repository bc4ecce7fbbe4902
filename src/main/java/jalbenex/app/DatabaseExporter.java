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
 * entry.
 */
class DatabaseExporter {

    private final String[] files;
    private final String outputPath;

    public DatabaseExporter(String[] files, String output_path) {
        this.files = files;
        this.outputPath = output_path;
    }

    public void compress() {

        try {
            AppUtils.log("Compress.java start ");

            BufferedInputStream origin = null;

            FileOutputStream dest = new FileOutputStream(this.outputPath);

            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));

            byte[] data = new byte[2048];

            for (String file : this.files) {

                AppUtils.log("Compress.java file: " + file);

                File f = new File(file);

                // Missing or unreadable files are skipped, leaving only a log line.
                if (f.exists() && f.canRead()) {

                    AppUtils.log("Compress.java Adding: " + f.toString());
                    FileInputStream fi = new FileInputStream(file);
                    origin = new BufferedInputStream(fi, 2048);

                    ZipEntry entry = new ZipEntry(file.substring(file.lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;

                    // The last read may return fewer than 2048 bytes, so only count bytes are
                    // written.
                    while ((count = origin.read(data, 0, 2048)) != -1) {
                        out.write(data, 0, count);
                    }
                    origin.close();
                }
            }

            out.close();

            AppUtils.log("Compress.java finished: " + this.outputPath);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.log("Compress.java Exception: " + e.getMessage());
            AppUtils.logError("Compress.java Exception: " + e.getMessage());
        }
    }
}
