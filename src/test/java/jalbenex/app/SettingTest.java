/*
 * Opens Setting the way MainActivity's settings menu item does, then checks three paths: edits
 * saved on back and read again by a new MainActivity, the day theme button, and the speech engine
 * buttons. setUp deletes both databases, starts MainActivity and keeps the intent it started, so
 * each test builds Setting from that intent and can hand a result back against the same request.
 * Values travel through preferences and MainActivity's static fields, which is why a test resets
 * some statics before it checks them.
 */
package jalbenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// Setting as the main menu opens it; its result goes back to MainActivity, which keeps the values.
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private Context context;
    private MainActivity main;
    private Intent request;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("vocabulary");
        context.deleteDatabase("dictionary");
        MainActivity.ttsEngine = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_main_settings);
        // receiveResult needs this recorded intent to match the pending request.
        request = shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void savesChangesWithResultOkAndMainActivityKeepsThem() {
        Setting setting = Robolectric.buildActivity(Setting.class, request).setup().get();
        // Each click flips one stored setting; the assertions further down show which static each
        // one feeds.
        setting.findViewById(R.id.btn_clipboard_dictionary).performClick();
        setting.findViewById(R.id.checkBoxB2).performClick();
        setting.findViewById(R.id.TTS_auto_start).performClick();
        setting.findViewById(R.id.play_brackets).performClick();
        ((EditText) setting.findViewById(R.id.editTextStandardUnit)).setText("15");
        ((EditText) setting.findViewById(R.id.editTextMatchUnit)).setText("20");
        ((EditText) setting.findViewById(R.id.editTextAudioInterval)).setText("3");
        ((Spinner) setting.findViewById(R.id.spinner_writing)).setSelection(1);
        // Back both saves and finishes, setting RESULT_OK with the extra "setting" set to "ok".
        setting.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        Intent result = shadowOf(setting).getResultIntent();
        assertEquals("ok", result.getStringExtra("setting"));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);

        // the next start of the app reads what MainActivity stored
        MainActivity.standardUnitSize = 0;
        MainActivity.filterB2 = false;
        MainActivity.autoENG = false;
        // The new MainActivity is built only for its start, which fills the statics again.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The clipboard dictionary button gives mode 2, and the single TTS_auto_start click turns
        // on both autoAudio and autoENG.
        assertEquals(2, MainActivity.clipboardMode);
        assertTrue(MainActivity.filterB2);
        assertTrue(MainActivity.autoAudio && MainActivity.autoENG);
        assertTrue(MainActivity.playBrackets);
        assertEquals(15, MainActivity.standardUnitSize);
        assertEquals(12, MainActivity.matchUnitSize);
        assertEquals(3, MainActivity.ttsInterval);
        assertEquals(1, MainActivity.gameWriting);
    }

    // Day, as the test screen is: AppCompat recreates only on the button's request
    @Test
    public void themeButtonSavesAppliesAndRecreates() {
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class, request).setup();
        Setting first = controller.get();
        first.findViewById(R.id.btn_theme_day).performClick();
        // Idling lets the recreate requested by the button run before the controller is asked for
        // its activity again.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppUtils.getIntPreference(context, "ModeNight", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // The controller now holds a new instance, which shows Setting was recreated, and the day
        // button is checked in it.
        assertNotSame(first, controller.get());
        assertTrue(((RadioButton) controller.get().findViewById(R.id.btn_theme_day)).isChecked());
        controller.pause().stop().destroy();
        // The default night mode is process-wide AppCompat state, so it is set back to follow the
        // system for the tests that run after this one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void engineButtonsSaveTheEngineOrOpenSettingsOrStore() {
        PackageInfo engine = new PackageInfo();
        engine.packageName = "com.google.android.tts";
        // Registering the package with the shadow package manager is what makes Setting list this
        // engine.
        shadowOf(context.getPackageManager()).installPackage(engine);
        Setting setting = Robolectric.buildActivity(Setting.class, request).setup().get();
        // the engine list starts with the Google engine, installed here
        RadioButton google = setting.findViewById(R.id.btn_tts0);
        assertEquals("com.google.android.tts", google.getText().toString());
        assertTrue(google.isChecked());
        google.performClick();
        // A click on an installed engine stores its package name as preferredEngine.
        assertEquals("com.google.android.tts", AppUtils.getString(context, "preferredEngine", ""));

        setting.findViewById(R.id.btn_tts).performClick();
        assertEquals("default", AppUtils.getString(context, "preferredEngine", ""));
        // btn_tts stores "default" as preferredEngine and opens the system TTS settings screen by
        // its action.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // a missing engine, online: its store page
        shadowOf(context.getPackageManager()).removePackage("com.google.android.tts");
        // Once the package is removed, the same button leaves preferredEngine at "default" and
        // starts a market URI for that package instead.
        google.performClick();
        assertEquals("default", AppUtils.getString(context, "preferredEngine", ""));
        assertEquals("market://details?id=com.google.android.tts", shadowOf(setting).getNextStartedActivity().getDataString());
    }
}
