/*
 * Neutral button of the level dialog: it dismisses the dialog, sets the static
 * MainActivity.helpTitle, then opens WebViewActivity with the WEBURL extra pointing at the
 * csv_import anchor of a bundled help page, so the import stops without starting the loader.
 */
package jalbenex.app;

import android.content.DialogInterface;
import android.content.Intent;

class CsvLevelHelpListener implements DialogInterface.OnClickListener {
    final CsvFileSelectedListener fileListener;
    CsvLevelHelpListener(CsvFileSelectedListener fileListener) {
        this.fileListener = fileListener;
    }
    public void onClick(DialogInterface dialog, int item) {
        dialog.dismiss();
        MainActivity.helpTitle = (fileListener.importClickListener.activity.getResources().getString(R.string.menu_help));
        Intent helpIntent = new Intent(fileListener.importClickListener.activity, WebViewActivity.class);
        helpIntent.putExtra("WEBURL", "file:///android_asset/www/dalsi.html#csv_import");
        fileListener.importClickListener.activity.startActivity(helpIntent);
    }
}
