/*
 * Checks that ThemeOverlayUtils.wrapContext reads the overlay named by the bottom app bar's
 * default style, that the overlay changes attribute values, and that wrapping an already wrapped
 * context gives the same context back.
 */
package themeoverlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayUtilsTest {
    @Test
    public void wrapsContextWithOverlayOnce() {
        // Wraps the application in the app theme, so that the Material attributes read below
        // resolve at all.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), jalbenex.app.R.style.AppTheme);
        int defStyleRes = R.style.Widget_MaterialComponents_BottomAppBar_Colored;

        // With null attributes and defStyleAttr 0, the overlay can come only from defStyleRes.
        Context wrapped = ThemeOverlayUtils.wrapContext(context, null, 0, defStyleRes);

        assertEquals(R.style.ThemeOverlay_MaterialComponents_BottomAppBar_Primary, ((ContextThemeWrapper) wrapped).getThemeResId());
        // The overlay sets colorControlNormal to colorOnPrimary over the app theme.
        assertNotEquals(color(context, R.attr.colorOnPrimary), color(context, R.attr.colorControlNormal));
        assertEquals(color(wrapped, R.attr.colorOnPrimary), color(wrapped, R.attr.colorControlNormal));
        // Wrapping again returns the very same context, so the overlay is not stacked twice.
        assertSame(wrapped, ThemeOverlayUtils.wrapContext(wrapped, null, 0, defStyleRes));
    }

    private static int color(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a reference is followed to its final value, so data holds the
        // color itself.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
