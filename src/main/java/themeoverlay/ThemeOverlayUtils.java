/*
 * Wraps a view's Context in the theme overlay named by the materialThemeOverlay attribute, then
 * reapplies any theme the view sets itself on top. wrapContext uses readOverlayId to find the
 * overlay from the XML attributes and default style, and resolveThemeOverlayId to find the view's
 * own theme. Both helpers only read attributes and recycle their arrays.
 */
package themeoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;
import com.google.android.material.R;

public class ThemeOverlayUtils {
    private static final int[] themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
    private static final int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};

    /**
     * android:theme (index 0) wins over the app theme (index 1); the result is 0 when neither is
     * set.
     */
    private static int resolveThemeOverlayId(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, themeAttrs);
        int androidThemeId = typedArray.getResourceId(0, 0);
        int appThemeId = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        return androidThemeId == 0 ? appThemeId : androidThemeId;
    }

    private static int readOverlayId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return overlayId;
    }

    public static Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayId = readOverlayId(context, attrs, defStyleAttr, defStyleRes);
        // A wrapper already themed with this exact overlay is returned as is, so wrapping the same
        // context again does not stack the overlay.
        boolean alreadyWrapped = false;
        if (context instanceof ContextThemeWrapper) {
            ContextThemeWrapper contextWrapper = (ContextThemeWrapper) context;
            if (contextWrapper.getThemeResId() == overlayId) {
                alreadyWrapped = true;
            }
        }
        if (overlayId == 0 || alreadyWrapped) {
            return context;
        }
        Context wrappedContext = new ContextThemeWrapper(context, overlayId);
        // the theme attributes are read from the original context
        int themeId = resolveThemeOverlayId(context, attrs);

        if (themeId != 0) {
            // force true makes the view's own theme values override those of the overlay.
            wrappedContext.getTheme().applyStyle(themeId, true);
        }
        return wrappedContext;
    }
}
