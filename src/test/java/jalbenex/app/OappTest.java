/*
 * Starts MainActivity on a freshly deleted vocabulary database, opens each about screen through
 * its main menu item, and builds that screen from the intent MainActivity recorded. One test
 * checks the texts Oapp assembles from string resources and MainActivity.userId, and that a tap
 * copies the key; the other checks that back on Oapp2sMenu does not finish the screen while the
 * drawer is open.
 */
package jalbenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The about screens as the main menu opens them.
@RunWith(RobolectricTestRunner.class)
public class OappTest {

    private Context context;
    private MainActivity main;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("vocabulary");
        // ttsEngine is static, so it is cleared before MainActivity starts.
        MainActivity.ttsEngine = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsVersionAndKeyAndATapCopiesTheKey() {
        shadowOf(main).clickMenuItem(R.id.action_main_oapp);
        // getNextStartedActivity returns the intent the menu item started, so Oapp is created
        // exactly as the menu opens it.
        Oapp oapp = Robolectric.buildActivity(Oapp.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(context.getString(R.string.app_name) + "\nver. " + context.getString(R.string.version_name),
                ((TextView) oapp.findViewById(R.id.txtViewHeadOapp)).getText().toString());
        TextView text = oapp.findViewById(R.id.txtViewTextOapp);
        // The body is oapptext, a line of dashes, and then the key, with nothing between the
        // dashes and the key.
        assertEquals(context.getString(R.string.oapptext) + "\n---------------" + MainActivity.userId, text.getText().toString());

        // The tap copies only the key, not the whole text, and confirms this with the do_schranky
        // toast.
        text.performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(MainActivity.userId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.do_schranky), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerVariantShowsTheKeyAndBackLeavesOnceTheDrawerIsShut() {
        shadowOf(main).clickMenuItem(R.id.action_main_oapp2s);
        Oapp2sMenu oapp = Robolectric.buildActivity(Oapp2sMenu.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) oapp.findViewById(R.id.txtViewTextOapp)).getText().toString().endsWith("\n" + MainActivity.userId));

        DrawerLayout drawer = oapp.findViewById(R.id.drawer_layout);
        // Opening without animation leaves the drawer fully open at once, so the back press below
        // sees it open.
        drawer.openDrawer(Gravity.START, false);
        oapp.onBackPressed();
        assertFalse(oapp.isFinishing());
        // the closing slide ends when the drawer is drawn, which no test does
        drawer.closeDrawer(Gravity.START, false);
        oapp.onBackPressed();
        assertTrue(oapp.isFinishing());
    }
}
