/*
 * Stores the tapped language level in levels[0] of the shared import listener and shows it in a
 * long toast. Indexes 0 to 5 map in order to A1, A2, B1, B2, C1 and C2; any other index, such as 6
 * for the NONE row, stores "NONE". For example, tapping the third row, index 2, stores "B1". The
 * preselected row doesn't call this listener, so levels[0] changes only when a row is tapped.
 */
package jalbenex.app;

import android.content.DialogInterface;
import android.widget.Toast;

class CsvLevelChoiceListener implements DialogInterface.OnClickListener {
    final CsvFileSelectedListener fileListener;
    CsvLevelChoiceListener(CsvFileSelectedListener fileListener) {
        this.fileListener = fileListener;
    }
    public void onClick(DialogInterface dialog, int item) {
        switch (item) {
            case 0:
                fileListener.importClickListener.levels[0] = "A1";
                break;
            case 1:
                fileListener.importClickListener.levels[0] = "A2";
                break;
            case 2:
                fileListener.importClickListener.levels[0] = "B1";
                break;
            case 3:
                fileListener.importClickListener.levels[0] = "B2";
                break;
            case 4:
                fileListener.importClickListener.levels[0] = "C1";
                break;
            case 5:
                fileListener.importClickListener.levels[0] = "C2";
                break;
            default:
                fileListener.importClickListener.levels[0] = "NONE";
        }
        Toast.makeText(fileListener.importClickListener.activity.getApplicationContext(), fileListener.importClickListener.levels[0],
            Toast.LENGTH_LONG).show();
    }
}
