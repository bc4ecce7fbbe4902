package jalbenex.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import d.a_2;
import d.b_2;
import d.d_2;

/**
 * Drawer version of the about screen. Its header adds "MENU TEST" before the version.
 */
public class Oapp2sMenu extends d_2{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oapp2smenu);
        // Runs before the text views are filled. It sets up the toolbar and the drawer toggle.
        setupDrawer();
        TextView txtViewHeadO = findViewById(R.id.txtViewHeadOapp);
        txtViewHeadO.setText(getResources().getString(R.string.app_name) +
                "\n"+"MENU TEST"+"ver. "+getResources().getString(R.string.version_name));
        TextView txtViewTextO =  findViewById(R.id.txtViewTextOapp);
        txtViewTextO.setText(getString(R.string.oapptext) + "\n" +
                MainActivity.lastSpokenKey);
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.d(Gravity.START);
    }
    /**
     * Runs again on every menu preparation. Unlike Oapp, it makes no s(true) call.
     */
    private void setupActionBar() {
        a_2 actionBar = E();
        if (actionBar != null) {
            actionBar.t(false);
            actionBar.y(getResources().getString(R.string.menu_oapp));
            actionBar.u(true);
        }
    }
    private void setupDrawer() {
        AppUtils.log("setMenu start.");
        final Toolbar toolbar = findViewById(R.id.toolbar);
        M(toolbar);
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        b_2 mDrawerToggle = new b_2(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.a(new DrawerLayout.e_2() {
            @Override
            public void a(int newState) {
            }
            @Override
            public void b(View drawerView) {
            }
            @Override
            public void c(View drawerView, float slideOffset) {
            }
            @Override
            public void d(View drawerView) {
            }
        });
        mDrawerLayout.a(mDrawerToggle);
        mDrawerToggle.i();
        AppUtils.log("setMenu finish");
    }
    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        // Back acts only on the drawer at Gravity.START.
        if (mDrawerLayout.C(Gravity.START)) {
            mDrawerLayout.d(Gravity.START);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setupActionBar();
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The screen is finished, and super still gets the item.
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
