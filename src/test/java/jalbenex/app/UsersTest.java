/*
 * Drives the users screen the way the main menu opens it, under Robolectric. A MainActivity on a
 * fresh words database clicks its users item, and the intent it starts launches Users. Two names
 * are typed, the second user is picked and the screen is backed out of. The result is handed back
 * to MainActivity, and a second MainActivity is built after some static fields are cleared, so the
 * final checks need setup to read the names and the index back.
 */
package jalbenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Users as the main menu opens it; MainActivity keeps the names and the active user.
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    @Test
    public void renamesUsersPicksOneAndMainActivityKeepsThem() {
        Context context = RuntimeEnvironment.getApplication();
        // Removes any words database left by an earlier test, so the first check really sees the
        // state with no user picked.
        context.deleteDatabase("vocabulary");
        MainActivity.ttsEngine = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_main_users);
        // The intent the menu click started serves both as the launch intent for Users and as the
        // request passed to receiveResult below, which ties the result to that request.
        Intent request = shadowOf(main).getNextStartedActivity();
        Users users = Robolectric.buildActivity(Users.class, request).setup().get();
        // no user picked yet: the first one is shown as active
        assertTrue(((RadioButton) users.findViewById(R.id.buttonUser1)).isChecked());

        ((EditText) users.findViewById(R.id.editTextUser2)).setText("Eva");
        ((EditText) users.findViewById(R.id.editTextUser5)).setText("Petr");
        users.findViewById(R.id.buttonUser2).performClick();
        assertFalse(((RadioButton) users.findViewById(R.id.buttonUser1)).isChecked());
        assertTrue(((RadioButton) users.findViewById(R.id.buttonUser2)).isChecked());
        // Backing out is what sets the result here: the checks below expect RESULT_OK with the
        // extra "users" set to "ok".
        users.onBackPressed();

        Intent result = shadowOf(users).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(users).getResultCode());
        assertEquals("ok", result.getStringExtra("users"));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        // userName2 and userIndex are cleared before the new MainActivity is built, so their
        // checks can only pass if setup reloads them; userName5 is not cleared, so its check alone
        // does not prove a reload.
        MainActivity.userName2 = "";
        MainActivity.userIndex = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Eva", MainActivity.userName2);
        assertEquals("Petr", MainActivity.userName5);
        // Picking buttonUser2 gives index 2, the same number as the button.
        assertEquals(2, MainActivity.userIndex);
    }
}
