/*
 * Neutral button of the separator dialog; it closes the dialog, sets MainActivity.helpTitle and
 * opens WebViewActivity on the same csv_import help anchor as the level dialog's help button, so
 * the loader is never started on this path.
 */
package jalbenex.app;

import android.content.DialogInterface;
import android.content.Intent;

class CsvSeparatorHelpListener implements DialogInterface.OnClickListener {
    final CsvSeparatorDialog separatorDialog;
    CsvSeparatorHelpListener(CsvSeparatorDialog separatorDialog) {
        this.separatorDialog = separatorDialog;
    }
    public void onClick(DialogInterface dialog, int item) {
        dialog.dismiss();
        MainActivity.helpTitle = (separatorDialog.fileListener.importClickListener.activity.getResources().getString(R.string.menu_help));
        Intent helpIntent = new Intent(separatorDialog.fileListener.importClickListener.activity, WebViewActivity.class);
        helpIntent.putExtra("WEBURL", "file:///android_asset/www/dalsi.html#csv_import");
        separatorDialog.fileListener.importClickListener.activity.startActivity(helpIntent);
    }
}
