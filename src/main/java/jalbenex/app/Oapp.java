/*
 * About screen activity with a toolbar used as its action bar; both the up arrow and the back key
 * close it.
 */
package jalbenex.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app name, version and oapptext followed by MainActivity.userId. Tapping the
 * text copies userId.
 */
public class Oapp extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oapp);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txtViewHeadO = findViewById(R.id.txtViewHeadOapp);
        txtViewHeadO.setText(getResources().getString(R.string.app_name)+
                "\n"+"ver. "+getResources().getString(R.string.version_name));
        TextView txtViewTextO =  findViewById(R.id.txtViewTextOapp);
        // String concatenation shows a null userId as the text "null".
        txtViewTextO.setText(getString(R.string.oapptext) + "\n---------------" +
                MainActivity.userId);
        //Click on txtViewTextO to clip:
        txtViewTextO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Only userId is copied, not the whole displayed text. "Jiki" is the clip
                // label.
                ClipData clipData = ClipData.newPlainText("Jiki", MainActivity.userId);
                clipboard.setPrimaryClip(clipData);
                // The click listener already runs on the UI thread, so runOnUiThread runs this
                // toast at once instead of posting it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getBaseContext(),
                                getResources().getString(R.string.do_schranky), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    /**
     * Called from onPrepareOptionsMenu, so it is applied again each time the menu is prepared; it
     * depends on the toolbar set as action bar in onCreate, and if there is no action bar nothing
     * is set.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.menu_oapp));
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }
    @Override
    public void onBackPressed() {
        // finish() comes before super, whose default handling also finishes the activity, so back
        // leaves the screen either way.
        this.finish();
        super.onBackPressed();
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setupActionBar();
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setupActionBar arrives as android.R.id.home and closes the
            // screen; every item still goes on to super for its default handling.
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
