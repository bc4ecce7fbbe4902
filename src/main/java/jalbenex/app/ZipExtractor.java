package jalbenex.app;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of zipPath under targetDir, keeping the entry paths. IOExceptions are
 * logged and not thrown; unzip returns false when extraction failed or stopped.
 */
class ZipExtractor {

        private final String zipPath; // path of the zip file which needs to be extracted
        private final String targetDir; // target dir where zip is to be extracted

        public ZipExtractor(String path, String targetDir) {
            this.zipPath = path;
            this.targetDir = targetDir;
        }

    /**
     * Compares canonical paths, so names containing ".." that resolve outside dir are rejected.
     */
    private void verifyEntryPath(File entryFile, String dir)
            throws Exception {
        String canonicalDestinationPath = new File(dir).getCanonicalPath();
        String canonicalEntryPath = entryFile.getCanonicalPath();
        if (!canonicalEntryPath.startsWith(canonicalDestinationPath + File.separator)) {
            throw new Exception(String.format(
                    "Found Zip Path Traversal Vulnerability with %s",
                    canonicalEntryPath));
        }
    }

    public boolean unzip() {


            try (FileInputStream fis = new FileInputStream(this.zipPath);
            ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(fis))
            ) {

                ZipEntry entry;
                byte[] buffer = new byte[1024];
                int read;

                while ((entry = zipIn.getNextEntry()) != null) {

                    File entryDestination = new File(this.targetDir,  entry.getName());
                    try {
                        verifyEntryPath(entryDestination, this.targetDir);
                    } catch (Exception e) {
                        // stop extracting at the first entry outside the target dir
                        e.printStackTrace();
                        // Extraction stops here rather than skipping the entry. Files extracted
                        // before it remain and later entries are not written.
                        return false;
                    }


                    String filePath = entry.getName();

                    if(entry.isDirectory()){
                        File file = new File(this.targetDir + "/" + filePath);
                        file.mkdirs();
                    }
                    else {

                        // Parent folders are created here too, as an archive need not list them.
                        new File(this.targetDir + "/" + filePath).getParentFile().mkdirs();
                        try (FileOutputStream out = new FileOutputStream(this.targetDir + "/" + filePath)) {
                            while ((read = zipIn.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                        zipIn.closeEntry();
                    }
                }
            }

        catch (IOException e) {
            e.printStackTrace();
            AppUtils.logError( "Compress.java " + e.getMessage());
            return false;
        }
        return true;

    }

}
