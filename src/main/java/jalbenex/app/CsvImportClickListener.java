/*
 * Dialog item handler that begins the CSV import by opening a FileDialog over the storage folder,
 * filtered to .csv, and passing picks to CsvFileSelectedListener. It owns the one-element levels
 * and flags arrays, which the later dialog listeners write into and CsvImportStartListener reads,
 * so every listener in the chain shares this one instance.
 */
package jalbenex.app;

import android.content.DialogInterface;

import java.io.File;

class CsvImportClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String[] levels;
    final boolean[] flags;
    CsvImportClickListener(MainActivity activity, String[] levels, boolean[] flags) {
        this.activity = activity;
        this.levels = levels;
        this.flags = flags;
    }
    public void onClick(DialogInterface dialog, int item) {
        dialog.dismiss();
        try {
            AppUtils.logDebug("File for CSV import will be selected.");
            File importDir = new File(MainActivity.storageDir.toString());
            // If the folder is missing, isn't a directory or can't be read, only a toast is shown
            // and no file dialog opens.
            if (importDir.exists() && importDir.isDirectory() && importDir.canRead()) {
                FileDialog fileDialog = new FileDialog(activity, importDir, ".csv", false);
                fileDialog.addFileClickListener(new CsvFileSelectedListener(this));
                fileDialog.show();
            } else {
                activity.runOnUiThread(new CsvDirErrorToast(this));
            }
            MainActivity.memoryStatus(true);

        } catch (Exception e) {
            AppUtils.logDebug("ImportCSVUnit: "+ e.toString());
            AppUtils.logError("ImportCSVUnit: "+ e.toString());
        }
    }
}
