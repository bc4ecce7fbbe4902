/*
 * Second step of the CSV import: as the OK handler of the level dialog, it builds and shows the
 * separator dialog for the chosen file. It keeps the file listener and the file so its child
 * listeners for choice, start and help can reach the activity, the shared arrays and the file path
 * through it.
 */
package jalbenex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;

class CsvSeparatorDialog implements DialogInterface.OnClickListener {
    final CsvFileSelectedListener fileListener;
    final File file;
    CsvSeparatorDialog(CsvFileSelectedListener fileListener, File file) {
        this.fileListener = fileListener;
        this.file = file;
    }
    public void onClick(DialogInterface dialog, int item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fileListener.importClickListener.activity);
        builder.setTitle(fileListener.importClickListener.activity.getResources().getString(R.string.menu_csv_unit_imp_carka));
        String names[] = {fileListener.importClickListener.activity.getResources().getString(R.string.menu_csv_unit_imp_carkaT),
                fileListener.importClickListener.activity.getResources().getString(R.string.menu_csv_unit_imp_carkaF)};

        // Row 1 is checked first; the row order must match CsvSeparatorChoiceListener, which
        // stores false for index 1 and true for any other index.
        builder.setSingleChoiceItems(names, 1, new CsvSeparatorChoiceListener(this));
        builder.setPositiveButton(fileListener.importClickListener.activity.getResources().getString(R.string.ok),
            new CsvImportStartListener(this));
        builder.setNeutralButton(fileListener.importClickListener.activity.getResources().getString(R.string.menu_help),
            new CsvSeparatorHelpListener(this));
        builder.setNegativeButton(fileListener.importClickListener.activity.getResources().getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
