/*
 * Stores the separator mode tapped in the separator dialog into flags[0] of the shared import
 * listener and shows that mode's label in a toast: index 1 stores false with "věta", and any other
 * index, here only 0, stores true with "synonyma". The dialog preselects index 1 without calling
 * this listener, so flags[0] keeps its earlier value until a row is tapped.
 */
package jalbenex.app;

import android.content.DialogInterface;
import android.widget.Toast;

class CsvSeparatorChoiceListener implements DialogInterface.OnClickListener {
    final CsvSeparatorDialog separatorDialog;
    CsvSeparatorChoiceListener(CsvSeparatorDialog separatorDialog) {
        this.separatorDialog = separatorDialog;
    }
    public void onClick(DialogInterface dialog, int item) {
        if (item == 1){
            Toast.makeText(separatorDialog.fileListener.importClickListener.activity.getApplicationContext(),
                    "věta", Toast.LENGTH_LONG).show();
            separatorDialog.fileListener.importClickListener.flags[0] = false;
        } else {
            Toast.makeText(separatorDialog.fileListener.importClickListener.activity.getApplicationContext(),
                "synonyma", Toast.LENGTH_LONG).show();
            separatorDialog.fileListener.importClickListener.flags[0] = true;
        }
    }
}
