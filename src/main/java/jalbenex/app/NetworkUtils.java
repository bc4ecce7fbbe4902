/*
 * Reports whether the device has a connected active network, as ConnectivityManager sees it. The
 * backup upload is allowed on exactly that answer, with no further condition.
 */
package jalbenex.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks (needs ACCESS_NETWORK_STATE).
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both give null here, so both count
        // as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Gate of the backup upload. */
    public static boolean isBackupAllowed(Context context) { return isOnline(context); }
}
