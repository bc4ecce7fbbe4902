/*
 * Lets the user edit five user names and pick the active user, keeping both in static fields on
 * MainActivity that this screen reads and writes directly. onCreate fills the text fields from
 * MainActivity.userName1 to userName5 and wires each radio button to set MainActivity.userIndex
 * and redraw the selection. Leaving through the back key or the up arrow copies the texts back and
 * returns RESULT_OK to the caller.
 */
package jalbenex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

// użytkownicy - nazwy + wybór
public class Users extends AppCompatActivity {

    /**
     * Hides the home icon, shows the up arrow and the title from menu_users; the null check covers
     * the case where no action bar has been set.
     */
    private void setupActionBar() {

        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.menu_users));
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * String.valueOf turns each Editable into a plain string stored in the shared MainActivity
     * fields; an empty field stores an empty string. The result intent carries the extra "users"
     * set to "ok" so the caller can tell the names came back. This must run before finish() so the
     * result is delivered.
     */
    private void saveUserNames() {

        MainActivity.userName1 = String.valueOf(((EditText)findViewById(R.id.editTextUser1)).getText());
        MainActivity.userName2 = String.valueOf(((EditText)findViewById(R.id.editTextUser2)).getText());
        MainActivity.userName3 = String.valueOf(((EditText)findViewById(R.id.editTextUser3)).getText());
        MainActivity.userName4 = String.valueOf(((EditText)findViewById(R.id.editTextUser4)).getText());
        MainActivity.userName5 = String.valueOf(((EditText)findViewById(R.id.editTextUser5)).getText());

        // przekazanie info
        Intent intent = new Intent();
        intent.putExtra("users", "ok");
        // set activity result code
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Clears all five buttons first so at most one stays checked, then checks the one matching
     * userIndex.
     */
    private void updateSelectedUser() {

        // radiobuttony
        RadioButton radioButton1 = findViewById(R.id.buttonUser1);
        RadioButton radioButton2 = findViewById(R.id.buttonUser2);
        RadioButton radioButton3 = findViewById(R.id.buttonUser3);
        RadioButton radioButton4 = findViewById(R.id.buttonUser4);
        RadioButton radioButton5 = findViewById(R.id.buttonUser5);

        radioButton1.setChecked(false);
        radioButton2.setChecked(false);
        radioButton3.setChecked(false);
        radioButton4.setChecked(false);
        radioButton5.setChecked(false);

        // sprawdzenie jego
        switch(MainActivity.userIndex) {
            case 0:
            case 1:
                radioButton1.setChecked(true);
                break;
            case 2:
                radioButton2.setChecked(true);
                break;
            case 3:
                radioButton3.setChecked(true);
                break;
            case 4:
                radioButton4.setChecked(true);
                break;
            case 5:
                radioButton5.setChecked(true);
                break;
        }

    }

    /**
     * setContentView must come before any findViewById, and the toolbar must be installed before
     * setupActionBar can get an action bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // dodaj widok
        setContentView(R.layout.users);

        // dodaj pasek narzędzi
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // aktualizacja nazw
        ((EditText)findViewById(R.id.editTextUser1)).setText(MainActivity.userName1);
        ((EditText)findViewById(R.id.editTextUser2)).setText(MainActivity.userName2);
        ((EditText)findViewById(R.id.editTextUser3)).setText(MainActivity.userName3);
        ((EditText)findViewById(R.id.editTextUser4)).setText(MainActivity.userName4);
        ((EditText)findViewById(R.id.editTextUser5)).setText(MainActivity.userName5);

        // radiobuttony
        final RadioButton radioButton1 = findViewById(R.id.buttonUser1);
        final RadioButton radioButton2 = findViewById(R.id.buttonUser2);
        final RadioButton radioButton3 = findViewById(R.id.buttonUser3);
        final RadioButton radioButton4 = findViewById(R.id.buttonUser4);
        final RadioButton radioButton5 = findViewById(R.id.buttonUser5);

        // userIndex is 1-based here: button 1 stores 1, button 5 stores 5, matching the switch in
        // updateSelectedUser.
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.userIndex = 1;
                updateSelectedUser();
            }
        });

        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.userIndex = 2;
                updateSelectedUser();
            }
        });

        radioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.userIndex = 3;
                updateSelectedUser();
            }
        });

        radioButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.userIndex = 4;
                updateSelectedUser();
            }
        });

        radioButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.userIndex = 5;
                updateSelectedUser();
            }
        });

        // Draws the stored selection once at start, before any click happens.
        updateSelectedUser();

    }

    /**
     * Saves the names and sets the result before finishing; without saveUserNames the edits made
     * on this screen would be lost.
     */
    @Override
    public void onBackPressed() {
        // obsługa cofnięcia
        saveUserNames();
        // koniec
        finish();
        super.onBackPressed();
    }

    /**
     * Runs each time the options menu is prepared, so the action bar setup is applied again on
     * every pass.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // set up and display button(s)
        setupActionBar();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up arrow is handled here; it saves and finishes exactly like the back key, and
        // other items go straight to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // obsługa powrotu
                saveUserNames();
                // koniec
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
