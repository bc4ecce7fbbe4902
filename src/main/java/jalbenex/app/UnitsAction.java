/*
 * Shows the selected unit's name and note and lets the user tune learning and listening options.
 * From here the unit goes on to learning, listening, statistics, viewing, or menu actions such as
 * rename and delete. Nearly every control reads and writes static fields on MainActivity, so the
 * options outlive this screen, and restoreCheckboxes re-syncs the controls when the settings
 * screen returns under request code 1234. Actions meant for the caller are written to the shared
 * resultIntent, and some of them also close the screen. A Handler-driven ticker tries a
 * dismissible tip up to three times, and showSnack holds that tip back for 30 days after it is
 * acknowledged.
 */
package jalbenex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.model.WordSummary;

/**
 * Screen of actions for the unit held in MainActivity.selectedLesson. Most choices write shared
 * static fields on MainActivity, and menu actions report back to the caller through the
 * "units_action" result extra.
 */
public class UnitsAction extends AppCompatActivity {

    /**
     * Filled with the unit's folder and name in onCreate; textZkLekce below gets the unit's note.
     */
    private TextView textNameLekce;
    private TextView textZkLekce;
    /**
     * Row whose orientation follows the screen: vertical in portrait, horizontal in landscape.
     * onCreate sets it first and onConfigurationChanged updates it.
     */
    private LinearLayout layoutVzhledLekce;
    /**
     * Holders of the two word-selection spinners; both are hidden together for a type 3 unit whose
     * folder matches the dle_znalosti string.
     */
    private LinearLayout layout_vyber_slovicek;
    private LinearLayout layout_vyber_slovicek_poslech;
    /**
     * Block of level-filter checkboxes, made visible only when the unit's name equals the SET
     * string.
     */
    private RelativeLayout set_vyber;
    /**
     * These checkbox fields are null-checked at each use. The two spinners below are not, so they
     * must be present in the layout.
     */
    private CheckBox play_english_first;
    private CheckBox learning_from_english;
    private CheckBox switch_languages;
    private CheckBox switch_languages_poslech; //automaticka zmena jazyku v poslechu
    /**
     * Assigned in onCreate only when a unit is selected, and before restoreCheckboxes first runs;
     * their positions mirror MainActivity.wordSelection and listeningWordSelection.
     */
    private Spinner vyber_slovicek;
    private Spinner vyber_slovicek_poslech; //vyber slovicek pro poslech
    /**
     * Step counter of the tip ticker: 0 on start and incremented after each run; the ticker posts
     * no further run once it passes 3.
     */
    private int pocitadlo;
    /**
     * Created in onCreate just before the ticker starts and left null when no unit was selected;
     * the null checks in the runnable and stopTicker cover that case.
     */
    private Handler handler;

    /**
     * One intent is shared by every result, and each putExtra replaces the earlier units_action
     * value, so the caller sees whichever action was chosen last before the screen closed. For
     * example, choosing export and then pressing the up arrow returns action_export_unit.
     */
    private final Intent resultIntent = new Intent();


    /**
     * Pushes the shared MainActivity flags into the checkboxes and spinners and installs the click
     * listeners. This runs at the end of onCreate and again when the settings screen returns. A
     * view keeps a single click listener, so these calls replace any set earlier.
     */
    private void restoreCheckboxes() {
        if (play_english_first != null)
            play_english_first.setChecked(MainActivity.engListeningLanguage);
        if (play_english_first != null)
            play_english_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener flips the shared flag rather than reading isChecked, then
                    // forces the box to that flag. This keeps the field as the one source of truth
                    // even if box and field had drifted apart.
                    MainActivity.engListeningLanguage = !MainActivity.engListeningLanguage;
                    play_english_first.setChecked(MainActivity.engListeningLanguage);
                }
            });
        if (learning_from_english != null)
            learning_from_english.setChecked(MainActivity.zkLanguage);
        if (learning_from_english != null)
            learning_from_english.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.zkLanguage = !MainActivity.zkLanguage;
                    learning_from_english.setChecked(MainActivity.zkLanguage);
                }
            });
        if (switch_languages != null) switch_languages.setChecked(MainActivity.zkLanguageAutoChange);
        if (switch_languages != null) switch_languages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.zkLanguageAutoChange = !MainActivity.zkLanguageAutoChange;
                switch_languages.setChecked(MainActivity.zkLanguageAutoChange);
            }
        });
        // Unlike the checkboxes, the spinners are used without a null check; onCreate assigns both
        // before its first call here.
        vyber_slovicek.setSelection(MainActivity.wordSelection);
        vyber_slovicek_poslech.setSelection(MainActivity.listeningWordSelection);
    }

    /**
     * Shows snackKey itself as the message of a 10-second snackbar, unless the time stored under
     * that key lies within the last 30 days. Pressing OK stores now(), which holds the tip back
     * for the next 30 days. The learn and listen buttons stamp the same key, so they silence the
     * tip too.
     */
    private void showSnack(final String snackKey) {

        // A missing key reads as 0, which passes the age test below for any now() above
        // 2,592,000,000.
        long snackFreq = AppUtils.getLong(getApplicationContext(), snackKey, 0);
        // 30L makes the product long: 30 * 24 * 3600 * 1000 is 2,592,000,000 milliseconds, which
        // is more than Integer.MAX_VALUE of 2,147,483,647. Without the L, int arithmetic would
        // overflow.
        if (snackFreq < AppUtils.now() - 30L * 24 * 3600 * 1000) {
            // The snackbar is anchored to the drawer_layout view of this screen, and the duration
            // 10000 is read as milliseconds.
            final Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView()
                            .findViewById(R.id.drawer_layout),
                            snackKey, 10000);
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                    // The timestamp is written only on OK. A tip that simply times out leaves the
                    // old value in place, so the next ticker step can show it again.
                    AppUtils.putLong(getApplicationContext(), snackKey, AppUtils.now());

                }
            });
            snackbar.show();
        }
    }

    /**
     * Hides the app icon, shows an up arrow and sets the title to the action_lekce string; the up
     * arrow arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.action_lekce));
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.unit_action_menu, menu);
        // These two items are hidden for every unit, so their cases in onOptionsItemSelected are
        // reached only if this changes.
        menu.findItem(R.id.action_split_unit).setVisible(false);
        menu.findItem(R.id.action_set_system).setVisible(false);

        // Units of type 2 or 3 also lose the rename, add, delete, move, export and upload items. A
        // null selectedLesson skips this check and leaves those items shown.
        if (MainActivity.selectedLesson != null)
            if (MainActivity.selectedLesson.getType() == 2 || MainActivity.selectedLesson.getType() == 3) {
                menu.findItem(R.id.action_rename_this_unit).setVisible(false);
                menu.findItem(R.id.action_add_to_unit).setVisible(false);
                menu.findItem(R.id.action_delete_this_unit).setVisible(false);
                menu.findItem(R.id.action_move_this_unit).setVisible(false);
                menu.findItem(R.id.action_export_unit).setVisible(false);
                menu.findItem(R.id.action_export_unit_html).setVisible(false);
                menu.findItem(R.id.action_upload_unit).setVisible(false);
                menu.findItem(R.id.action_split_unit).setVisible(false);
            }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1234, the settings screen started from onOptionsItemSelected, is handled.
        // The result code and data are not read, so the controls are refreshed whatever the
        // settings screen returned.
        switch (requestCode) {
            case (1234):
                if (requestCode == 1234) {
                    restoreCheckboxes();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The view lookups below must follow setContentView, or findViewById finds nothing.
        setContentView(R.layout.units_action);

        // The layout's toolbar becomes the support action bar that setupActionBar later
        // configures.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        textNameLekce = findViewById(R.id.txtViewTextUnit);
        textZkLekce = findViewById(R.id.txtZkInfo2);
        layoutVzhledLekce = findViewById(R.id.layoutVzhledLekce);
        layout_vyber_slovicek = findViewById(R.id.layout_vyber_slovicek);
        layout_vyber_slovicek_poslech = findViewById(R.id.layout_vyber_slovicek_poslech);
        set_vyber = findViewById(R.id.set_vyber);
        play_english_first = findViewById(R.id.play_english_first);
        learning_from_english = findViewById(R.id.learning_from_english);
        switch_languages = findViewById(R.id.switch_languages);
        switch_languages_poslech = findViewById(R.id.switch_languages_poslech);

        // Without a selected unit nothing is wired: the screen logs an error and finishes, the
        // view fields stay null and no ticker starts.
        if (MainActivity.selectedLesson != null) {
            // For a unit in folder Basics named Day 1, the label reads the unit_name string, a
            // colon, then Basics/Day 1.
            textNameLekce.setText(getResources().getString(R.string.unit_name) + ": " + MainActivity.selectedLesson.getFolder() + "/" + MainActivity.selectedLesson.getName());
            textZkLekce.setText(MainActivity.selectedLesson.getNote());

            // Level filters appear only for the unit whose name equals the SET string; any other
            // name hides the block.
            if (MainActivity.selectedLesson.getName().equals(getResources().getString(R.string.SET))) {
                set_vyber.setVisibility(View.VISIBLE);

                final CheckBox checkBoxA1 = findViewById(R.id.checkBoxA1);
                checkBoxA1.setChecked(MainActivity.filterA1);
                final CheckBox checkBoxA2 = findViewById(R.id.checkBoxA2);
                checkBoxA2.setChecked(MainActivity.filterA2);
                final CheckBox checkBoxB1 = findViewById(R.id.checkBoxB1);
                checkBoxB1.setChecked(MainActivity.filterB1);
                final CheckBox checkBoxB2 = findViewById(R.id.checkBoxB2);
                checkBoxB2.setChecked(MainActivity.filterB2);
                final CheckBox checkBoxC1 = findViewById(R.id.checkBoxC1);
                checkBoxC1.setChecked(MainActivity.filterC1);
                final CheckBox checkBoxC2 = findViewById(R.id.checkBoxC2);
                checkBoxC2.setChecked(MainActivity.filterC2);
                final CheckBox checkBoxNONE = findViewById(R.id.checkBoxNONE);
                checkBoxNONE.setChecked(MainActivity.filterNone);

                // By the time this listener runs, the click has already toggled the box, so each
                // listener copies isChecked into its MainActivity filter. This differs from the
                // flip-and-force style used for the language boxes.
                checkBoxA1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         MainActivity.filterA1 = checkBoxA1.isChecked();
                    }
                });
                checkBoxA2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         MainActivity.filterA2 = checkBoxA2.isChecked();
                    }
                });
                checkBoxB1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         MainActivity.filterB1 = checkBoxB1.isChecked();
                    }
                });
                checkBoxB2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         MainActivity.filterB2 = checkBoxB2.isChecked();
                    }
                });
                checkBoxC1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         MainActivity.filterC1 = checkBoxC1.isChecked();
                    }
                });
                checkBoxC2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         MainActivity.filterC2 = checkBoxC2.isChecked();
                    }
                });
                checkBoxNONE.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         MainActivity.filterNone = checkBoxNONE.isChecked();
                    }
                });


            } else {
                set_vyber.setVisibility(View.GONE);
            }

            final Button btnStartLearningLekce = findViewById(R.id.btnLearnFromUnit);
            btnStartLearningLekce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Makes the selected unit the current one, then stores its folder, name, note,
                    // type and folder flag under the UcenaLekce keys through AppUtils.
                    MainActivity.currentLesson = MainActivity.selectedLesson;

                    AppUtils.logDebug("btnLearnFromUnit: " + MainActivity.currentLesson.getFolder() + "/" + MainActivity.currentLesson.getName());
                    AppUtils.putString(getApplicationContext(), "UcenaLekce.Folder", MainActivity.currentLesson.getFolder());
                    AppUtils.putString(getApplicationContext(), "UcenaLekce.Title", MainActivity.currentLesson.getName());
                    AppUtils.putString(getApplicationContext(), "UcenaLekce.Note", MainActivity.currentLesson.getNote());
                    AppUtils.putIntPreference(getApplicationContext(), "UcenaLekce.System", MainActivity.currentLesson.getType());
                    AppUtils.putBoolean(getApplicationContext(), "UcenaLekce.isFolder", MainActivity.currentLesson.isFolder());
                    // Stamping the tip key with now() holds the ticker's tip back for 30 days,
                    // because showSnack compares against this value.
                    AppUtils.putLong(getApplicationContext(), getResources().getString(R.string.ShowSnackUnitsaction1), AppUtils.now());
                    // lastZkItem records nav_learn; the caller then receives btnLearnFromUnit as
                    // the result and this screen closes.
                    AppUtils.putString(getApplicationContext(), "lastZkItem", "nav_learn");

                    resultIntent.putExtra("units_action", "btnLearnFromUnit");
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            });

            final Button btnListenFromUnit = findViewById(R.id.btnListenFromUnit);
            btnListenFromUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirror of the learn button for listening: the unit goes to
                    // MainActivity.listenUnit and the PoslechLekce keys, lastZkItem becomes
                    // nav_listen, and the result is btnListenFromUnit.
                    MainActivity.listenUnit = MainActivity.selectedLesson;

                    AppUtils.logDebug("btnListenFromUnit: " + MainActivity.listenUnit.getFolder() + "/" + MainActivity.listenUnit.getName());
                    AppUtils.putString(getApplicationContext(), "PoslechLekce.Folder", MainActivity.listenUnit.getFolder());
                    AppUtils.putString(getApplicationContext(), "PoslechLekce.Title", MainActivity.listenUnit.getName());
                    AppUtils.putString(getApplicationContext(), "PoslechLekce.Note", MainActivity.listenUnit.getNote());
                    AppUtils.putIntPreference(getApplicationContext(), "PoslechLekce.System", MainActivity.listenUnit.getType());
                    AppUtils.putBoolean(getApplicationContext(), "PoslechLekce.isFolder", MainActivity.listenUnit.isFolder());
                    AppUtils.putLong(getApplicationContext(), getResources().getString(R.string.ShowSnackUnitsaction1), AppUtils.now());
                    AppUtils.putString(getApplicationContext(), "lastZkItem", "nav_listen");

                    resultIntent.putExtra("units_action", "btnListenFromUnit");
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            });

            final Button btnStatFromUnit = findViewById(R.id.btnStatFromUnit);
            btnStatFromUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets MainActivity.currentFolder before opening Stat; this screen stays open
                    // beneath it.
                    MainActivity.currentFolder = MainActivity.selectedLesson;
                    Intent intent;
                    intent = new Intent(UnitsAction.this, Stat.class);
                    startActivity(intent);
                }
            });

            final Button btnShowLessonFromUnit = findViewById(R.id.btnShowLessonFromUnit);
            btnShowLessonFromUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;

                    // No extras are passed to ShowUnit, and this screen stays open beneath it.
                    intent = new Intent(UnitsAction.this, ShowUnit.class);
                    startActivity(intent);
                }
            });

            // These checkbox bindings match the ones in restoreCheckboxes, which runs further down
            // and installs its own listeners in their place.
            if (play_english_first != null)
                play_english_first.setChecked(MainActivity.engListeningLanguage);
            if (play_english_first != null)
                play_english_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.engListeningLanguage = !MainActivity.engListeningLanguage;
                        play_english_first.setChecked(MainActivity.engListeningLanguage);
                    }
                });
            if (learning_from_english != null)
                learning_from_english.setChecked(MainActivity.zkLanguage);
            if (learning_from_english != null)
                learning_from_english.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.zkLanguage = !MainActivity.zkLanguage;
                        learning_from_english.setChecked(MainActivity.zkLanguage);
                    }
                });
            if (switch_languages != null) switch_languages.setChecked(MainActivity.zkLanguageAutoChange);
            if (switch_languages != null) switch_languages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.zkLanguageAutoChange = !MainActivity.zkLanguageAutoChange;
                    switch_languages.setChecked(MainActivity.zkLanguageAutoChange);
                }
            });

            // The spinner is looked up here so that restoreCheckboxes can later set its position
            // from MainActivity.wordSelection.
            vyber_slovicek = findViewById(R.id.vyber_slovicek);
            vyber_slovicek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            // Stores the selected position, so the shared field follows each
                            // choice; onNothingSelected leaves it unchanged.
                            MainActivity.wordSelection = vyber_slovicek.getSelectedItemPosition();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    }
            );

            // The listening auto-change box is bound only here, not in restoreCheckboxes, so a
            // return from settings does not refresh it.
            if (switch_languages_poslech != null)
                switch_languages_poslech.setChecked(MainActivity.listeningAutoChangeLanguage);

            if (switch_languages_poslech != null) {
                switch_languages_poslech.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.listeningAutoChangeLanguage = !MainActivity.listeningAutoChangeLanguage;
                        switch_languages_poslech.setChecked(MainActivity.listeningAutoChangeLanguage);
                    }
                });
            }

            // Same pattern as the word-selection spinner, but it writes
            // MainActivity.listeningWordSelection.
            vyber_slovicek_poslech = findViewById(R.id.vyber_slovicek_poslech);
            vyber_slovicek_poslech.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {

                            MainActivity.listeningWordSelection = vyber_slovicek_poslech.getSelectedItemPosition();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    }
            );

            // Both selection rows hide only when the folder equals the dle_znalosti string and the
            // type is 3. For example, a type 3 unit in any other folder keeps them visible.
            if (MainActivity.selectedLesson.getFolder().equals(getResources().getString(R.string.dle_znalosti)) && MainActivity.selectedLesson.getType() == 3) {
                layout_vyber_slovicek.setVisibility(View.GONE);
                layout_vyber_slovicek_poslech.setVisibility(View.GONE);
            } else {
                layout_vyber_slovicek.setVisibility(View.VISIBLE);
                layout_vyber_slovicek_poslech.setVisibility(View.VISIBLE);
            }
            // The starting orientation comes from MainActivity.isPortrait; onConfigurationChanged
            // applies any later rotation.
            if (layoutVzhledLekce != null)
                if (MainActivity.isPortrait) {
                    layoutVzhledLekce.setOrientation(LinearLayout.VERTICAL);
                } else {
                    layoutVzhledLekce.setOrientation(LinearLayout.HORIZONTAL);
                }

            // Must run after both spinners are assigned, because it sets their positions without a
            // null check.
            restoreCheckboxes();

            // Spustim ticker
            handler = new Handler();
            // The handler must exist before startTicker, since the runnable posts each next step
            // through it.
            startTicker();

        } else {
            AppUtils.logError("UnitsAction, onCreate, MainActivity.ZobrazenaLekce == null");
            finish();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Running the setup here reapplies the bar each time the menu is prepared. A title set
        // elsewhere, such as after a rename, therefore reverts to action_lekce.
        setupActionBar();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape lays the row out horizontally and portrait vertically, matching the choice
            // onCreate makes from MainActivity.isPortrait; any other orientation leaves the row
            // unchanged.
            if (layoutVzhledLekce != null)
                layoutVzhledLekce.setOrientation(LinearLayout.HORIZONTAL);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (layoutVzhledLekce != null)
                layoutVzhledLekce.setOrientation(LinearLayout.VERTICAL);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // The ticker's pending tip goes with the screen.
        stopTicker();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case falls through to the superclass call at the end. Items that set a result
        // without finishing deliver it only when the screen later closes, for example through the
        // up arrow.
        int id = item.getItemId();

        Intent intent;
        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_settings:
                // Request code 1234 is the value onActivityResult checks before refreshing the
                // controls.
                startActivityForResult(new Intent(this, Setting.class), 1234);
                break;

            case R.id.action_lesson_stat:
                // Same hand-over as the statistics button: currentFolder is set before Stat
                // starts.
                MainActivity.currentFolder = MainActivity.selectedLesson;
                intent = new Intent(this, Stat.class);
                startActivity(intent);
                break;

            case R.id.action_rename_this_unit:
                // Builds a dialog holding one text field prefilled with the current name; the
                // layout params inset the field 90 pixels on each side.
                final LinearLayout linearLayout = new LinearLayout(UnitsAction.this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp.setMargins(90, 0, 90, 0);
                AlertDialog.Builder ad;
                ad = new AlertDialog.Builder(UnitsAction.this);
                ad.setTitle(getResources().getString(R.string.rename_unit));
                ad.setMessage("\n" + getResources().getString(R.string.write_new_unit_name));

                final EditText unitNameInput = new EditText(UnitsAction.this);
                unitNameInput.setText(MainActivity.selectedLesson.getName());
                linearLayout.addView(unitNameInput, lp);
                ad.setView(linearLayout);

                ad.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is sanitized before the rename. If renameLesson returns false,
                        // the dialog closes and the screen stays open, unchanged.
                        String newUnitName = String.valueOf(unitNameInput.getText());
                        newUnitName = AppUtils.sanitizeName(newUnitName);
                        // On success, the shared selectedLesson is rebuilt with the new name and
                        // the same folder, note, type and folder flag, so the shared field carries
                        // the new name.
                        if (MainActivity.vocabularyDb.renameLesson(MainActivity.selectedLesson, newUnitName)) {
                            MainActivity.selectedLesson = new WordSummary(MainActivity.selectedLesson.getFolder(), newUnitName,
                                    MainActivity.selectedLesson.getNote(), MainActivity.selectedLesson.getType(), MainActivity.selectedLesson.isFolder());
                            ActionBar actionBar = getSupportActionBar();
                            if (actionBar != null)
                                actionBar.setTitle(getResources().getString(R.string.unit) + " " + MainActivity.selectedLesson.getName());
                            resultIntent.putExtra("units_action", "action_rename_this_unit");
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }
                    }
                });
                ad.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                ad.show();
                break;

            // Moving is left to the caller: this screen only reports action_move_this_unit and
            // closes.
            case R.id.action_move_this_unit:
                resultIntent.putExtra("units_action", "action_move_this_unit");
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
                break;

            case R.id.action_delete_this_unit:
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        this);

                alert.setTitle(getResources().getString(R.string.unit_deleting));

                alert.setMessage("\n" + getResources().getString(R.string.unit_deleting_confirm));

                alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only a true return from deleteLessonAndOrphanWords reports the deletion
                        // and closes the screen; on false the dialog closes and the screen stays
                        // open.
                        if (MainActivity.vocabularyDb.deleteLessonAndOrphanWords(MainActivity.selectedLesson)) {
                            resultIntent.putExtra("units_action", "action_delete_this_unit");
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }
                    }
                });
                alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

                alert.show();
                break;

            case R.id.action_set_system:
                // This item, like split, export, HTML export and upload, only records its action
                // name in the result and leaves the screen open. The caller sees that name once
                // the screen finishes, unless a later action replaces it.
                resultIntent.putExtra("units_action", "action_set_system");
                setResult(Activity.RESULT_OK, resultIntent);
                break;

            case R.id.action_split_unit:
                resultIntent.putExtra("units_action", "action_split_unit");
                setResult(Activity.RESULT_OK, resultIntent);
                break;

            case R.id.action_export_unit:
                resultIntent.putExtra("units_action", "action_export_unit");
                setResult(Activity.RESULT_OK, resultIntent);
                break;

            case R.id.action_export_unit_html:
                resultIntent.putExtra("units_action", "action_export_unit_html");
                setResult(Activity.RESULT_OK, resultIntent);
                break;

            case R.id.action_add_to_unit:
                // Opens UnitAddWords over this screen without asking for a result.
                intent = new Intent(this, UnitAddWords.class);
                startActivity(intent);
                break;

            case R.id.action_show_this_unit:
                intent = new Intent(this, ShowUnit.class);
                startActivity(intent);
                break;

            case R.id.action_upload_unit:
                resultIntent.putExtra("units_action", "action_upload_unit");
                setResult(Activity.RESULT_OK, resultIntent);
                break;

            case R.id.memory_info: //zobrazi dostupnou pamet

                final Snackbar snackbar;
                // Shows MainActivity.memoryStatus(true) for 5 seconds on the same drawer_layout
                // anchor used by showSnack; unlike the tip, dismissing it stores nothing.
                snackbar = Snackbar.make(getWindow().getDecorView().getRootView()
                                .findViewById(R.id.drawer_layout),
                        MainActivity.memoryStatus(true),
                        5000);
                snackbar.setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
                snackbar.show();

                break;

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Resets the step counter and runs the first step at once; that step shows nothing and only
     * schedules the next one 1 second later.
     */
    private void startTicker() {
        pocitadlo = 0;
        runnable.run();
    }

    // Zastavime ticker
    private void stopTicker() {
        // Removing pending runs ends the chain. The null check covers a screen that finished in
        // onCreate before the handler was created.
        if (handler != null) handler.removeCallbacks(runnable);
    }

    /**
     * Each run handles the current step and then, in finally, posts the next one: step 0 waits
     * 1000 ms and steps 1 to 3 wait 30000 ms. Traced, steps run at 0, 1, 31, 61 and 91 seconds,
     * and the tip is tried at 1, 31 and 61 s. Step 4 hits default, which removes pending runs, and
     * finally posts nothing because 4 is above 3.
     */
    private final Runnable runnable = new Runnable() {

        public void run() {

            try {
                // Each tip attempt goes through showSnack, so once OK is pressed or learning or
                // listening starts, the later attempts show nothing.
                switch (pocitadlo) {
                    case 0:
                        break;
                    case 1: // po 1 s
                        showSnack(getResources().getString(R.string.ShowSnackUnitsaction1));
                        break;
                    case 2: // po 31 s
                        showSnack(getResources().getString(R.string.ShowSnackUnitsaction1));
                        break;
                    case 3: // po 61 s
                        showSnack(getResources().getString(R.string.ShowSnackUnitsaction1));
                        break;
                    default:
                        stopTicker();
                }

            } finally {
                // The post sits in finally, so a failing showSnack still schedules the next step
                // before the exception leaves run.
                if (pocitadlo == 0) {
                    if (handler != null)
                        handler.postDelayed(runnable, 1000);
                } else if (pocitadlo <= 3) {
                    if (handler != null)
                        handler.postDelayed(runnable, 30000);
                }
                // Incrementing after the post means the counter already holds the step that the
                // posted run will handle.
                pocitadlo++;
            }
        }
    };
}
