/*
 * Builds a settings screen whose widgets are filled from static fields on MainActivity and write
 * back into those same fields. Check boxes and radio buttons change their fields the moment they
 * are clicked. Text fields and spinners are copied only by saveSettings, which runs when the user
 * leaves through the back key or the up arrow and then returns RESULT_OK with the extra "setting"
 * set to "ok". Theme buttons store the chosen night mode as a preference and recreate the screen.
 * A speech-engine section lists up to six installed engines from the shared SpeechEngine and
 * checks the one picked from the stored "preferredEngine" preference.
 */
package jalbenex.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;

/**
 * Holds almost no state of its own: every value shown here lives in static fields of MainActivity,
 * so a click is visible to MainActivity as soon as the listener runs.
 */
public class Setting extends AppCompatActivity {
    /**
     * Kept as a field, unlike the other widgets, because saveSettings reads the selected position
     * after onCreate has returned. It stays null until onCreate assigns it, which is why
     * saveSettings checks it.
     */
    private Spinner audioSpinner;
    private Spinner writingSpinner;

    /**
     * Configures the action bar returned by getSupportActionBar(), with its title taken from
     * R.string.action_settings. Does nothing when it returns null.
     */
    private void configureActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The home icon is hidden while the up arrow is shown; tapping the arrow arrives in
            // onOptionsItemSelected as android.R.id.home, which saves and closes the screen.
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.action_settings));
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Copies the six numeric text fields and the two spinner positions into MainActivity. For most
     * fields an empty entry or the exact text "0" keeps the previous value, but match unit and
     * audio length are reset to 0 instead. One catch covers the whole block, so a bad entry stops
     * the copying at that field: with "abc" in the audio unit field, standardUnitSize is updated,
     * audioUnitSize is not, and the later fields and both spinners are skipped.
     */
    private void saveSettings() {
        try {

            //standardUnitSize
            EditText stU = findViewById(R.id.editTextStandardUnit);
            // The test compares text, not numbers, so "00" passes it and stores 0, and "-5" parses
            // and is stored as -5. Integer.parseInt throws for a value outside int range such as
            // "3000000000" and for surrounding spaces.
            if (!String.valueOf(stU.getText()).equals("") && !String.valueOf(stU.getText()).equals("0")) {
                MainActivity.standardUnitSize = Integer.parseInt(String.valueOf(stU.getText()));
            }
            EditText auU = findViewById(R.id.editTextAudioUnit);
            if (!String.valueOf(auU.getText()).equals("") && !String.valueOf(auU.getText()).equals("0")) {
                MainActivity.audioUnitSize = Integer.parseInt(String.valueOf(auU.getText()));
            }
            EditText auT = findViewById(R.id.editTextAudioTimes);
            if (!String.valueOf(auT.getText()).equals("") && !String.valueOf(auT.getText()).equals("0")) {
                MainActivity.audioUnitTimes = Integer.parseInt(String.valueOf(auT.getText()));
            }
            EditText maU = findViewById(R.id.editTextMatchUnit);
            if (!String.valueOf(maU.getText()).equals("") && !String.valueOf(maU.getText()).equals("0")) {
                MainActivity.matchUnitSize = Integer.parseInt(String.valueOf(maU.getText()));
                // Entries above 12 are capped: "20" stores 12. onCreate applies the same cap when
                // filling this field.
                if (MainActivity.matchUnitSize > 12) MainActivity.matchUnitSize = 12;
            } else {
                // Unlike the fields above, an empty entry or "0" here sets matchUnitSize to 0
                // rather than keeping the old value.
                MainActivity.matchUnitSize = 0;
            }
            EditText inter = findViewById(R.id.editTextAudioInterval);
            if (!String.valueOf(inter.getText()).equals("") && !String.valueOf(inter.getText()).equals("0")) {
                MainActivity.ttsInterval = Integer.parseInt(String.valueOf(inter.getText()));
            }
            EditText audlo = findViewById(R.id.editTextAudioLong);
            if (!String.valueOf(audlo.getText()).equals("") && !String.valueOf(audlo.getText()).equals("0")) {
                MainActivity.ttsLong = Integer.parseInt(String.valueOf(audlo.getText()));
            } else {
                // Same rule as match unit: an empty entry or "0" clears ttsLong to 0.
                MainActivity.ttsLong = 0;
            }
            // Spinner positions are stored as zero-based indexes, and onCreate passes them
            // straight back to setSelection.
            if (audioSpinner != null) {
                MainActivity.gameAudio = audioSpinner.getSelectedItemPosition();
            }
            if (writingSpinner != null) {
                MainActivity.gameWriting = writingSpinner.getSelectedItemPosition();
            }
        } catch (NumberFormatException ex) {
            // The exception text is logged and shown as a long toast, and the method carries on to
            // set the result.
            AppUtils.logDebug("NumberFormatException: " + ex);
            Toast.makeText(getApplicationContext(), "NumberFormatException: " + ex, Toast.LENGTH_LONG).show();
        }

        // The result is set after the try block, so the caller gets RESULT_OK with "setting" =
        // "ok" even when a field failed to parse.
        final Intent intent = new Intent();
        intent.putExtra("setting", "ok");
        // setResult must run before finish for the caller to receive it, which is why both callers
        // call saveSettings first.
        setResult(RESULT_OK, intent);

    }

    /**
     * Stops any speech in progress and shuts the shared engine down. The MainActivity.ttsEngine
     * reference is not cleared, so other code still sees the same object after this returns.
     */
    private void resetTts() {
        AppUtils.logDebug("speakTTS from setting start");
        try {
            // Null only if no engine has been created yet; onCreate creates one when it is
            // missing.
            if (MainActivity.ttsEngine != null) {
                MainActivity.ttsEngine.stop();
                MainActivity.ttsEngine.shutdown();
            }
        } catch (IllegalArgumentException ex) {
            AppUtils.logDebug("speakTTS from setting IllegalArgumentException: " + ex.getMessage());
            AppUtils.logError("speakTTS from setting IllegalArgumentException: " + ex.getMessage());
        }
        AppUtils.logDebug("speakTTS from setting finish");

    }

    @Override
    public void onBackPressed() {
        // Saving comes first so the values and the result are recorded before the activity
        // finishes.
        saveSettings();
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those calls find no views.
        setContentView(R.layout.settings);
        AppUtils.logDebug("Setting onCreate start");

        Toolbar tb=findViewById(R.id.toolbar);
        // Makes the toolbar the support action bar, so getSupportActionBar in configureActionBar
        // returns it instead of null.
        setSupportActionBar(tb);



        final RadioButton btnDay = findViewById(R.id.btn_theme_day);
        btnDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every theme button follows the same steps: set themeChanged, save the code
                // under "ModeNight", pass the same code to setDefaultNightMode, then recreate the activity so
                // onCreate runs again.
                MainActivity.themeChanged=true;
                AppUtils.putIntPreference(getApplicationContext(), "ModeNight", AppCompatDelegate.MODE_NIGHT_NO);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                recreate();
            }
        });
        final RadioButton btnNight = findViewById(R.id.btn_theme_night);
        btnNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.themeChanged=true;
                AppUtils.putIntPreference(getApplicationContext(), "ModeNight", AppCompatDelegate.MODE_NIGHT_YES);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                recreate();
            }
        });
        final RadioButton btnAuto = findViewById(R.id.btn_theme_auto);
        btnAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.themeChanged=true;
                AppUtils.putIntPreference(getApplicationContext(), "ModeNight", AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                recreate();
            }
        });
        final RadioButton btnSystem = findViewById(R.id.btn_theme_system);
        btnSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.themeChanged=true;
                AppUtils.putIntPreference(getApplicationContext(), "ModeNight", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                recreate();
            }
        });


        // Checks the theme button that matches the current default night mode. Any other mode,
        // such as MODE_NIGHT_UNSPECIFIED before a mode has been set, leaves all four unchecked.
        // setChecked does not fire OnClickListener, so this does not trigger the recreate in the
        // listeners above.
        switch (AppCompatDelegate.getDefaultNightMode()) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                btnDay.setChecked(true);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                btnNight.setChecked(true);
                break;
            case AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY:
                btnAuto.setChecked(true);
                break;
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                btnSystem.setChecked(true);
                break;
        }


        final RadioButton btnWordType = findViewById(R.id.btn_clipboard_word);
        btnWordType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes directly to the shared field on click; saveSettings does not touch
                // clipboardMode.
                MainActivity.clipboardMode = 1;
            }
        });
        final RadioButton btnDictionaryType = findViewById(R.id.btn_clipboard_dictionary);
        btnDictionaryType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.clipboardMode = 2;
            }
        });
        final RadioButton btnToastType = findViewById(R.id.btn_clipboard_toast);
        btnToastType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.clipboardMode = 0;
            }
        });
        // The clipboard buttons store 0, 1 or 2 in clipboardMode. Any other value leaves all three
        // unchecked.
        switch (MainActivity.clipboardMode) {
            case 0 -> btnToastType.setChecked(true);
            case 1 -> btnWordType.setChecked(true);
            case 2 -> btnDictionaryType.setChecked(true);
        }

        // The level filter boxes start from the MainActivity flags. Each listener copies isChecked
        // back on click, so the flags change at the click, without waiting for saveSettings.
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
        final CheckBox checkBoxNone = findViewById(R.id.checkBoxNONE);
        checkBoxNone.setChecked(MainActivity.filterNone);
        checkBoxA1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.filterA1 = checkBoxA1.isChecked();
            }
        });
        checkBoxA2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.filterA2 = checkBoxA2.isChecked();
            }
        });
        checkBoxB1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.filterB1 = checkBoxB1.isChecked();
            }
        });
        checkBoxB2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.filterB2 = checkBoxB2.isChecked();
            }
        });
        checkBoxC1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.filterC1 = checkBoxC1.isChecked();
            }
        });
        checkBoxC2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.filterC2 = checkBoxC2.isChecked();
            }
        });
        checkBoxNone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.filterNone = checkBoxNone.isChecked();
            }
        });
        // Uses the same pattern for the bottom panel, fast search and clipboard monitoring flags:
        // the initial state is read from MainActivity, and each click writes it back.
        final CheckBox checkBoxMenuBottom = findViewById(R.id.checkBoxBottomMenu);
        checkBoxMenuBottom.setChecked(MainActivity.panelVisible);
        checkBoxMenuBottom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.panelVisible = checkBoxMenuBottom.isChecked();

            }
        });
        final CheckBox checkBoxFastSearch = findViewById(R.id.checkBoxFastSearch);
        checkBoxFastSearch.setChecked(MainActivity.fastSearch);
        checkBoxFastSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.fastSearch = checkBoxFastSearch.isChecked();

            }
        });
        final CheckBox checkBoxMonitorClipboard = findViewById(R.id.checkBoxMonitorClipboard);
        checkBoxMonitorClipboard.setChecked(MainActivity.monitorClipboard);
        checkBoxMonitorClipboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.monitorClipboard = checkBoxMonitorClipboard.isChecked();

            }
        });

        // The text fields are filled from the current values; saveSettings reads these same ids
        // back when the screen is left.
        EditText stU = findViewById(R.id.editTextStandardUnit);
        stU.setText(String.valueOf(MainActivity.standardUnitSize));
        EditText auU = findViewById(R.id.editTextAudioUnit);
        auU.setText(String.valueOf(MainActivity.audioUnitSize));
        EditText auT = findViewById(R.id.editTextAudioTimes);
        auT.setText(String.valueOf(MainActivity.audioUnitTimes));
        EditText inter = findViewById(R.id.editTextAudioInterval);
        inter.setText(String.valueOf(MainActivity.ttsInterval));
        EditText audiolo = findViewById(R.id.editTextAudioLong);
        audiolo.setText(String.valueOf(MainActivity.ttsLong));
        EditText maU = findViewById(R.id.editTextMatchUnit);
        // Shows at most 12, matching the cap saveSettings applies, so a larger stored value
        // appears as 12 and is saved back as 12 unless the user edits it.
        if (MainActivity.matchUnitSize > 12) {

            maU.setText(String.valueOf(12));
        } else {
            maU.setText(String.valueOf(MainActivity.matchUnitSize));
        }

        // All four boxes are looked up before any listener is attached, because the listeners
        // below change one another's state.
        final CheckBox checkBoxAutoEng = findViewById(R.id.checkBoxAutoENG);
        final CheckBox checkBoxAutoAudio = findViewById(R.id.TTS_auto_start);
        final CheckBox checkBoxPreferUK = findViewById(R.id.checkBoxPreferUK);
        final CheckBox checkBoxAutoCZ = findViewById(R.id.checkBoxAutoCZ);
        checkBoxAutoAudio.setChecked(MainActivity.autoAudio);
        // Checking auto audio also turns autoENG on. Unchecking it turns both autoENG and autoCZ
        // off and leaves autoCzech alone. For example, with all three on, one click on this box
        // leaves autoAudio, autoENG and autoCZ all false.
        checkBoxAutoAudio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.autoAudio = checkBoxAutoAudio.isChecked();
                if (MainActivity.autoAudio) {
                    MainActivity.autoENG = true;
                    checkBoxAutoEng.setChecked(true);
                } else {
                    MainActivity.autoENG = false;
                    checkBoxAutoEng.setChecked(false);
                    MainActivity.autoCZ = false;
                    checkBoxAutoCZ.setChecked(false);
                }

            }
        });
        checkBoxAutoEng.setChecked(MainActivity.autoENG);
        // Checking this box forces autoAudio on; unchecking it leaves autoAudio as it was.
        checkBoxAutoEng.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.autoENG = checkBoxAutoEng.isChecked();
                if (MainActivity.autoENG) {
                    MainActivity.autoAudio = true;
                    checkBoxAutoAudio.setChecked(true);
                }
            }
        });
        // This box is bound to MainActivity.autoCzech and is independent of the auto audio box.
        checkBoxPreferUK.setChecked(MainActivity.autoCzech);
        checkBoxPreferUK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.autoCzech = checkBoxPreferUK.isChecked();
            }
        });
        checkBoxAutoCZ.setChecked(MainActivity.autoCZ);
        // Like the autoENG box, checking this box forces autoAudio on, and unchecking it leaves
        // autoAudio as it was.
        checkBoxAutoCZ.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.autoCZ = checkBoxAutoCZ.isChecked();
                if (MainActivity.autoCZ) {
                    MainActivity.autoAudio = true;
                    checkBoxAutoAudio.setChecked(true);
                }
            }
        });
        final CheckBox checkBoxAutoSPEAK = findViewById(R.id.checkBoxAutoSpeak);
        checkBoxAutoSPEAK.setChecked(MainActivity.autoSpeak);
        checkBoxAutoSPEAK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.autoSpeak = checkBoxAutoSPEAK.isChecked();
            }
        });
        final CheckBox checkBoxEngListeningLang = findViewById(R.id.play_english_first);
        // findViewById returns null when the layout has no view with this id, so these boxes are
        // guarded before use.
        if (checkBoxEngListeningLang != null) {
            checkBoxEngListeningLang.setChecked(MainActivity.engListeningLanguage);
        }
        if (checkBoxEngListeningLang != null) {
            checkBoxEngListeningLang.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener flips the static field instead of reading isChecked and then
                    // writes it back to the box. Box and field stay equal only because the
                    // setChecked above makes them equal at the start.
                    MainActivity.engListeningLanguage = !MainActivity.engListeningLanguage;
                    checkBoxEngListeningLang.setChecked(MainActivity.engListeningLanguage);
                }
            });
        }
        final CheckBox checkBoxZKLanguage = findViewById(R.id.learning_from_english);
        final CheckBox checkBoxSwitch = findViewById(R.id.switch_languages);
        if (checkBoxZKLanguage != null) {
            checkBoxZKLanguage.setChecked(MainActivity.zkLanguage);
        }
        if (checkBoxZKLanguage != null) {
            checkBoxZKLanguage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Uses the same toggle-and-write-back pattern as the box above, here for
                    // zkLanguage.
                    MainActivity.zkLanguage = !MainActivity.zkLanguage;
                    checkBoxZKLanguage.setChecked(MainActivity.zkLanguage);
                }
            });
        }

        if (checkBoxSwitch != null) {
            checkBoxSwitch.setChecked(MainActivity.zkLanguageAutoChange);
        }
        if (checkBoxSwitch != null) {
            checkBoxSwitch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Uses the same toggle pattern for zkLanguageAutoChange.
                    MainActivity.zkLanguageAutoChange = !MainActivity.zkLanguageAutoChange;
                    checkBoxSwitch.setChecked(MainActivity.zkLanguageAutoChange);
                }
            });
        }

        audioSpinner = findViewById(R.id.spinner_audio);
        // Restores the stored index. An index outside the adapter's range is handled by Spinner
        // itself, not checked here.
        audioSpinner.setSelection(MainActivity.gameAudio);
        writingSpinner = findViewById(R.id.spinner_writing);
        writingSpinner.setSelection(MainActivity.gameWriting);
        final CheckBox checkBoxplayBrackets = findViewById(R.id.play_brackets);
        if (checkBoxplayBrackets != null) {
            checkBoxplayBrackets.setChecked(MainActivity.playBrackets);
        }
        if (checkBoxplayBrackets != null) {
            checkBoxplayBrackets.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Uses the same toggle pattern for playBrackets.
                    MainActivity.playBrackets = !MainActivity.playBrackets;
                    checkBoxplayBrackets.setChecked(MainActivity.playBrackets);
                }
            });
        }

        final RadioButton btnTTS = findViewById(R.id.btn_tts);
        btnTTS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the literal "default", so the next onCreate checks this button instead of
                // an engine button.
                AppUtils.putString(getApplicationContext(), "preferredEngine", "default");
                resetTts();
                Intent intent = new Intent();
                intent.setAction("com.android.settings.TTS_SETTINGS");
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than from this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);

            }
        });
        final RadioButton btnTTS0 = findViewById(R.id.btn_tts0);
        btnTTS0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text holds an engine package name, set from the engine list further
                // down. If that package is installed it is saved as the preferred engine.
                // Otherwise the store page for it is opened, trying the market scheme first and
                // the web address when no app handles that scheme. Offline, only a snackbar is
                // shown. resetTts runs after either branch.
                if (AppUtils.isPackageInstalled(String.valueOf(btnTTS0.getText()), getApplicationContext().getPackageManager())) {
                    AppUtils.putString(getApplicationContext(), "preferredEngine", String.valueOf(btnTTS0.getText()));
                } else {
                    if (NetworkUtils.isOnline(getApplicationContext())) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + btnTTS0.getText())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + btnTTS0.getText())));
                        } catch (Exception ex) {
                            AppUtils.logDebug("Exception getApplicationContext().startActivity: " + ex.getMessage());
                            AppUtils.logError("Exception getApplicationContext().startActivity: " + ex.getMessage());
                        }
                    } else {
                        // The snackbar is anchored to the view with id drawer_layout, looked up
                        // from this window's root view.
                        Snackbar.make(getWindow().getDecorView().getRootView().findViewById(R.id.drawer_layout), getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
                    }
                }
                resetTts();
            }
        });
        // Does the same as the first engine button, using the second engine's package name.
        final RadioButton btnTTS1 = findViewById(R.id.btn_tts1);
        btnTTS1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isPackageInstalled(String.valueOf(btnTTS1.getText()), getApplicationContext().getPackageManager())) {
                    AppUtils.putString(getApplicationContext(), "preferredEngine", String.valueOf(btnTTS1.getText()));
                } else {
                    if (NetworkUtils.isOnline(getApplicationContext())) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + btnTTS1.getText())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + btnTTS1.getText())));
                        } catch (Exception ex) {
                            AppUtils.logDebug("Exception getApplicationContext().startActivity: " + ex.getMessage());
                            AppUtils.logError("Exception getApplicationContext().startActivity: " + ex.getMessage());
                        }
                    } else {
                        Snackbar.make(getWindow().getDecorView().getRootView().findViewById(R.id.drawer_layout), getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
                    }
                }
                resetTts();
            }
        });
        // Does the same as the first engine button, using the third engine's package name.
        final RadioButton btnTTS2 = findViewById(R.id.btn_tts2);
        btnTTS2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isPackageInstalled(String.valueOf(btnTTS2.getText()), getApplicationContext().getPackageManager())) {
                    AppUtils.putString(getApplicationContext(), "preferredEngine", String.valueOf(btnTTS2.getText()));
                } else {
                    if (NetworkUtils.isOnline(getApplicationContext())) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + btnTTS2.getText())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + btnTTS2.getText())));
                        } catch (Exception ex) {
                            AppUtils.logDebug("Exception getApplicationContext().startActivity: " + ex.getMessage());
                            AppUtils.logError("Exception getApplicationContext().startActivity: " + ex.getMessage());
                        }
                    } else {
                        Snackbar.make(getWindow().getDecorView().getRootView().findViewById(R.id.drawer_layout), getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
                    }
                }
                resetTts();
            }
        });
        // Does the same as the first engine button, using the fourth engine's package name.
        final RadioButton btnTTS3 = findViewById(R.id.btn_tts3);
        btnTTS3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isPackageInstalled(String.valueOf(btnTTS3.getText()), getApplicationContext().getPackageManager())) {
                    AppUtils.putString(getApplicationContext(), "preferredEngine", String.valueOf(btnTTS3.getText()));
                } else {
                    if (NetworkUtils.isOnline(getApplicationContext())) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + btnTTS3.getText())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + btnTTS3.getText())));
                        } catch (Exception ex) {
                            AppUtils.logDebug("Exception getApplicationContext().startActivity: " + ex.getMessage());
                            AppUtils.logError("Exception getApplicationContext().startActivity: " + ex.getMessage());
                        }
                    } else {
                        Snackbar.make(getWindow().getDecorView().getRootView().findViewById(R.id.drawer_layout), getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
                    }
                }
                resetTts();
            }
        });
        // Does the same as the first engine button, using the fifth engine's package name.
        final RadioButton btnTTS4 = findViewById(R.id.btn_tts4);
        btnTTS4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isPackageInstalled(String.valueOf(btnTTS4.getText()), getApplicationContext().getPackageManager())) {
                    AppUtils.putString(getApplicationContext(), "preferredEngine", String.valueOf(btnTTS4.getText()));
                } else {
                    if (NetworkUtils.isOnline(getApplicationContext())) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + btnTTS4.getText())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + btnTTS4.getText())));
                        } catch (Exception ex) {
                            AppUtils.logDebug("Exception getApplicationContext().startActivity: " + ex.getMessage());
                            AppUtils.logError("Exception getApplicationContext().startActivity: " + ex.getMessage());
                        }
                    } else {
                        Snackbar.make(getWindow().getDecorView().getRootView().findViewById(R.id.drawer_layout), getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
                    }
                }
                resetTts();
            }
        });
        // Does the same as the first engine button, using the sixth engine's package name.
        final RadioButton btnTTS5 = findViewById(R.id.btn_tts5);
        btnTTS5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isPackageInstalled(String.valueOf(btnTTS5.getText()), getApplicationContext().getPackageManager())) {
                    AppUtils.putString(getApplicationContext(), "preferredEngine", String.valueOf(btnTTS5.getText()));
                } else {
                    if (NetworkUtils.isOnline(getApplicationContext())) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + btnTTS5.getText())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + btnTTS5.getText())));
                        } catch (Exception ex) {
                            AppUtils.logDebug("Exception getApplicationContext().startActivity: " + ex.getMessage());
                            AppUtils.logError("Exception getApplicationContext().startActivity: " + ex.getMessage());
                        }
                    } else {
                        Snackbar.make(getWindow().getDecorView().getRootView().findViewById(R.id.drawer_layout), getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
                    }
                }
                resetTts();
            }
        });
        // All six engine buttons start hidden; only those with an entry in the engine list are
        // shown again below, so at most six engines appear and any beyond the sixth are not
        // listed.
        btnTTS0.setVisibility(View.GONE);
        btnTTS1.setVisibility(View.GONE);
        btnTTS2.setVisibility(View.GONE);
        btnTTS3.setVisibility(View.GONE);
        btnTTS4.setVisibility(View.GONE);
        btnTTS5.setVisibility(View.GONE);
        // A SpeechEngine is created here when none exists, so the engine list below can be read on
        // first entry to this screen.
        if(MainActivity.ttsEngine==null) {
            MainActivity.ttsEngine=new SpeechEngine();
        }
        if (MainActivity.ttsEngine != null) {
            if (!MainActivity.ttsEngine.isReady()) {
                // Initialises the engine with this activity when it is not ready. The list is read
                // straight afterwards, and what getEngines returns at that point depends on
                // SpeechEngine.
                MainActivity.ttsEngine.initWithListener(this);
            }

            String[] engines = MainActivity.ttsEngine.getEngines();
            AppUtils.logDebug("Setting getTtsEngines:" + Arrays.toString(engines));

            String defaultEng = MainActivity.ttsEngine.getDefaultEngineName();
            AppUtils.logDebug("Setting getDefaultTtsEngine:" + defaultEng);
            // The preference defaults to the empty string, which below means no preference has
            // been saved.
            String prefEng = AppUtils.getString(getApplicationContext(), "preferredEngine", "");
            // defaultEng ends up holding the engine whose button gets checked
            if (prefEng.equals("default")) {
                // Besides checking the system button, defaultEng becomes "default", so an engine
                // button is checked only if its name equals that string.
                btnTTS.setChecked(true);
                defaultEng = prefEng;
            } else {

                // A saved package that is no longer installed is treated as no preference; the
                // stored value itself is left unchanged.
                if (!prefEng.equals("") && !AppUtils.isPackageInstalled(prefEng, getApplicationContext().getPackageManager())) {
                    prefEng = "";
                }
                if (prefEng.equals("")) {
                    // With no usable preference, the Google engine package is checked when
                    // installed. Otherwise the name from getDefaultEngineName is kept. For
                    // example, with no preference, no Google engine and a system default of engine
                    // E, the button showing E is checked.
                    if (AppUtils.isPackageInstalled("com.google.android.tts", getApplicationContext().getPackageManager())) {
                        defaultEng = "com.google.android.tts";
                    } else {
                        if (defaultEng.equals("")) {
                            defaultEng = prefEng;
                        }
                    }
                } else {
                    // A saved and installed package wins over both the system default and the
                    // Google engine.
                    defaultEng = prefEng;
                }
            }


            // Each block shows the button for one list position, puts the engine name in its text
            // (the click listeners read this text back), and checks it when it equals the chosen
            // engine.
            if (engines.length > 0) {
                btnTTS0.setVisibility(View.VISIBLE);
                btnTTS0.setText(engines[0]);
                if (engines[0].equals(defaultEng)) {
                    btnTTS0.setChecked(true);
                }
            }
            if (engines.length > 1) {
                btnTTS1.setVisibility(View.VISIBLE);
                btnTTS1.setText(engines[1]);
                if (engines[1].equals(defaultEng)) {
                    btnTTS1.setChecked(true);
                }
            }
            if (engines.length > 2) {
                btnTTS2.setVisibility(View.VISIBLE);
                btnTTS2.setText(engines[2]);
                if (engines[2].equals(defaultEng)) {
                    btnTTS2.setChecked(true);
                }
            }
            if (engines.length > 3) {
                btnTTS3.setVisibility(View.VISIBLE);
                btnTTS3.setText(engines[3]);
                if (engines[3].equals(defaultEng)) {
                    btnTTS3.setChecked(true);
                }
            }
            if (engines.length > 4) {
                btnTTS4.setText(engines[4]);
                btnTTS4.setVisibility(View.VISIBLE);
                if (engines[4].equals(defaultEng)) {
                    btnTTS4.setChecked(true);
                }
            }
            if (engines.length > 5) {
                btnTTS5.setVisibility(View.VISIBLE);
                btnTTS5.setText(engines[5]);
                if (engines[5].equals(defaultEng)) {
                    btnTTS5.setChecked(true);
                }
            }
        } else AppUtils.logError("Setting getTtsEngines: tts_speaker == null");

        final CheckBox checkBoxSwitchPoslech = findViewById(R.id.switch_languages_poslech);
        if (checkBoxSwitchPoslech != null) {
            checkBoxSwitchPoslech.setChecked(MainActivity.listeningAutoChangeLanguage);
        }
        // Uses the same toggle pattern as the language boxes, here for
        // listeningAutoChangeLanguage.
        if (checkBoxSwitchPoslech != null) {
            checkBoxSwitchPoslech.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MainActivity.listeningAutoChangeLanguage = !MainActivity.listeningAutoChangeLanguage;
                    checkBoxSwitchPoslech.setChecked(MainActivity.listeningAutoChangeLanguage);
                }
            });
        }

        AppUtils.logDebug("Setting onCreate finish");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow saves and closes the screen like the back key. The item still goes to
        // super, whose return value is passed on.
        if (id == android.R.id.home) {
            saveSettings();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the action bar settings are applied again before
        // the menu is shown.
        configureActionBar();
        return super.onPrepareOptionsMenu(menu);
    }


}
