/*
 * Exposes the app's AppTheme style resource id as one shared constant.
 */
package ids;

public final class ResourceIds {
    public static final int styleId = jalbenex.app.R.style.AppTheme;
}
