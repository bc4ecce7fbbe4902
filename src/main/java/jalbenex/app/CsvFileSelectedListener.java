/*
 * Handles the file picked in the CSV file dialog. A readable file opens the level dialog, and that
 * dialog's OK button opens the separator dialog; a missing or unreadable file only gets an error
 * toast and a log line. When the device is online it also starts the activity's BackgroundTask
 * with the "import" tag, the file path and a generated name, before any dialog is shown. The
 * chosen level isn't kept here: the dialog listeners write it into the shared levels array of the
 * import click listener.
 */
package jalbenex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;

class CsvFileSelectedListener implements FileDialog.FileClickListener {
    final CsvImportClickListener importClickListener;
    CsvFileSelectedListener(CsvImportClickListener importClickListener) {
        this.importClickListener = importClickListener;
    }
    public void onFileClick(File file) {
        if (file.exists() && file.canRead()) {
            if(NetworkUtils.isOnline(importClickListener.activity)) {
                // The name passed is normalizeFileName(userId + "-" + formatted now + "-" + file
                // name), with ".csv" appended after normalizing, so for words.csv the raw string
                // ends in "-words.csv" before the suffix is added; offline, this step is skipped
                // and the dialogs still open.
                importClickListener.activity.new BackgroundTask(importClickListener.activity, true, "import",
                    file.toString(), AppUtils.normalizeFileName(
                    MainActivity.userId + "-" + AppUtils.formatDate(AppUtils.now()) + "-" + file.getName()) + ".csv").execute();
            }
            AppUtils.logDebug("File for CSV import selected:" + file.toString());

            AlertDialog.Builder builder = new AlertDialog.Builder(importClickListener.activity);
            builder.setTitle(importClickListener.activity.getResources().getString(R.string.menu_csv_unit_imp_level));
            String names[] = {importClickListener.activity.getResources().getString(R.string.A1),
                importClickListener.activity.getResources().getString(R.string.A2),
                importClickListener.activity.getResources().getString(R.string.B1),
                importClickListener.activity.getResources().getString(R.string.B2),
                importClickListener.activity.getResources().getString(R.string.C1),
                importClickListener.activity.getResources().getString(R.string.C2),
                importClickListener.activity.getResources().getString(R.string.NONE)};
            // Index 6 is the NONE row, so it starts checked; the row order must match the index
            // mapping in CsvLevelChoiceListener.
            builder.setSingleChoiceItems(names, 6, new CsvLevelChoiceListener(this));
            builder.setPositiveButton(importClickListener.activity.getResources().getString(R.string.ok),new CsvSeparatorDialog(this, file));
            builder.setNeutralButton(importClickListener.activity.getResources().getString(R.string.menu_help),
                new CsvLevelHelpListener(this));
            builder.setNegativeButton(importClickListener.activity.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            importClickListener.activity.runOnUiThread(new CsvFileErrorToast(this, file));
            AppUtils.logDebug("Can't read file: "+file.toString());
        }
    }
}
