/*
 * OK handler of the separator dialog that starts the activity's BackgroundLoader with the file
 * path, levels[0] and flags[0]; these are read at click time, so they hold the last rows tapped in
 * the two dialogs, or whatever the arrays held if no row was tapped.
 */
package jalbenex.app;

import android.content.DialogInterface;

class CsvImportStartListener implements DialogInterface.OnClickListener {
    final CsvSeparatorDialog separatorDialog;
    CsvImportStartListener(CsvSeparatorDialog separatorDialog) {
        this.separatorDialog = separatorDialog;
    }
    public void onClick(DialogInterface dialog, int item) {
        separatorDialog.fileListener.importClickListener.activity.new BackgroundLoader (separatorDialog.fileListener.importClickListener.activity,
            separatorDialog.file.toString(),
            separatorDialog.fileListener.importClickListener.levels[0],
            separatorDialog.fileListener.importClickListener.flags[0]).execute();
    }
}
