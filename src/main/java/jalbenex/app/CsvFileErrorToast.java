/*
 * Runnable that is run with runOnUiThread when a chosen CSV file is missing or can't be read; it
 * shows a long toast of the read_dir_error text, then ": " and the file path, using the activity
 * reached through the file listener.
 */
package jalbenex.app;

import android.widget.Toast;

import java.io.File;

class CsvFileErrorToast implements Runnable {
    final CsvFileSelectedListener fileListener;
    final File file;
    CsvFileErrorToast(CsvFileSelectedListener fileListener, File file) {
        this.fileListener = fileListener;
        this.file = file;
    }
    public void run() {
        Toast.makeText(fileListener.importClickListener.activity.getBaseContext(),
                fileListener.importClickListener.activity.getResources().getString(R.string.read_dir_error) +
                        ": " + file, Toast.LENGTH_LONG).show();
    }
}
