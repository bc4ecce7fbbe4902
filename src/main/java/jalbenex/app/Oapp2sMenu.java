/*
 * Test variant of the about screen with a menu: it shows the app name, version, oapptext and
 * MainActivity.userId inside a DrawerLayout whose toolbar toggle opens a side drawer. setupDrawer
 * has to run first in onCreate, because it installs the toolbar as the action bar that
 * setupActionBar later changes.
 */
package jalbenex.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

public class Oapp2sMenu extends AppCompatActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oapp2smenu);
        setupDrawer();
        TextView txtViewHeadO = findViewById(R.id.txtViewHeadOapp);
        // The head text is the app name, a newline, then "MENU TEST" joined directly to "ver. "
        // and the version, with no space between them.
        txtViewHeadO.setText(getResources().getString(R.string.app_name) +
                "\n"+"MENU TEST"+"ver. "+getResources().getString(R.string.version_name));
        TextView txtViewTextO =  findViewById(R.id.txtViewTextOapp);
        txtViewTextO.setText(getString(R.string.oapptext) + "\n" +
                MainActivity.userId);
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        // Closing the start-side drawer here makes the screen open with the drawer shut.
        mDrawerLayout.closeDrawer(Gravity.START);
    }
    /**
     * Runs again on every menu preparation. Unlike Oapp, it makes no setDisplayHomeAsUpEnabled(true) call.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setTitle(getResources().getString(R.string.menu_oapp));
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }
    private void setupDrawer() {
        AppUtils.logDebug("setMenu start.");
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer; the two string ids are
        // its accessibility descriptions for the open and closed states.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }
            @Override
            public void onDrawerOpened(View drawerView) {
            }
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState sets the toggle icon to match the drawer's current open or closed state, so it
        // runs after the toggle is attached as a listener.
        mDrawerToggle.syncState();
        AppUtils.logDebug("setMenu finish");
    }
    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        // Back closes an open drawer at Gravity.START first, else leaves the screen.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setupActionBar();
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home id is handled here; every item, handled or not, is still passed to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
