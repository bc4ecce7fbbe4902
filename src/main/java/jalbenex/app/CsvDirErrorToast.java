/*
 * Runnable that is run with runOnUiThread when the CSV import folder is missing or can't be read,
 * and shows a long toast of the read_dir_error text through the owning activity's context.
 */
package jalbenex.app;

import android.widget.Toast;

class CsvDirErrorToast implements Runnable {
    final CsvImportClickListener importClickListener;
    CsvDirErrorToast(CsvImportClickListener importClickListener) {
        this.importClickListener = importClickListener;
    }
    public void run() {
        Toast.makeText(importClickListener.activity.getBaseContext(),
                importClickListener.activity.getResources().getString(R.string.read_dir_error), Toast.LENGTH_LONG).show();
    }
}
