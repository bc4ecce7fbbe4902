package jalbenex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.model.RecordEntry;
import app.model.WordDetail;
import app.model.WordRecord;

/**
 * Shared helpers: the clock, logging, preferences, text clean-up and model conversion.
 */
public final class AppUtils {

    private static final String TAG = "jalbenex";

    private AppUtils() {
    }

    // Clock: epoch milliseconds, the unit of every time column in the databases.
    public static long now() {
        return System.currentTimeMillis();
    }

    /** File-name safe date and time. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date(millis));
    }

    public static String currentMethodName() {
        return Thread.currentThread().getStackTrace()[3].getMethodName();
    }

    public static boolean isLangEnglish() {
        return MainActivity.zkLanguage;
    }

    // Logging: debug to logcat; errors also to storageDir/error.log, which travels with backups.
    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
        if (MainActivity.storageDir != null) {
            try {
                new CsvWriter(new File(MainActivity.storageDir, "error.log").getPath(), true).write(formatDate(now()) + " " + msg);
            } catch (IOException e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        }
    }

    /** May be called from any thread. */
    public static void toast(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    // Preferences, all in one store.
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static int getIntPreference(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putIntPreference(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // Text
    /** Key of the finda/findc columns; the query must go through it too. */
    public static String toSearchKey(String text) {
        String s = text == null ? "" : text.toLowerCase(Locale.ROOT);
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('\'', 'ˈ').trim();
    }

    /** Form input: keeps line breaks, single spaces, ' stored as ˈ. */
    public static String cleanText(String text) {
        return text.replace('\'', 'ˈ').replace("\r", "").replaceAll("[ \\t]+", " ").replaceAll(" ?\n ?", "\n").trim();
    }

    public static String toQuery(String text) {
        return cleanText(text).replace("ˈ", "'");
    }

    /** Phonetics are stored without the brackets the adapters add. */
    public static String cleanPronunciation(String text) {
        return text.replaceAll("[\\[\\]/]", "").trim();
    }

    /** Drops the LIKE wildcards and quotes from names. */
    public static String cleanInput(String text) {
        return text.replaceAll("[%_'\"]", "");
    }

    public static String trimSpaces(String text) {
        return text.replaceAll("\\s+", " ").trim();
    }

    public static String sanitizeName(String text) { return trimSpaces(cleanInput(text)); }

    public static String normalizeFileName(String text) {
        return text.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
    }

    /** Bracketed parts are spoken only when playBrackets is set. */
    public static String prepareSpeechText(String text, int mode, boolean playBrackets) {
        return (playBrackets ? text : text.replaceAll("\\(.*?\\)", "")).replace("ˈ", "'").trim();
    }

    /** Number of Czech letters. */
    public static int score(String text) {
        return text.toLowerCase().replaceAll("[^ščřžóňěůďťáéíýú]", "").length();
    }

    // Models
    public static WordRecord toWordRecord(WordDetail d) {
        return new WordRecord(d.getId(), d.getWord(), d.getPhonetic(), d.getPhoneticAlt(), d.getMeaning(), d.getWordType(), d.getLevel(), d.getNote(),
                d.getOrder(), d.getEnMark(), d.getEnNextTest(), d.getEnLastTest(), d.getCzMark(), d.getCzNextTest(), d.getCzLastTest(), d.getStatus());
    }

    public static RecordEntry toRecordEntry(WordDetail d) {
        return new RecordEntry(d.getId(), d.getWord(), d.getPhonetic(), d.getPhoneticAlt(), d.getMeaning(), d.getWordType(), d.getLevel(), d.getNote(),
                d.getOrder(), d.getStatus());
    }

    // Misc
    public static boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Appends a line to storageDir/name.csv. */
    public static void appendCsvLine(String name, String line) {
        try {
            new CsvWriter(new File(MainActivity.storageDir, normalizeFileName(name) + ".csv").getPath(), true).write(line);
        } catch (IOException e) {
            logError("appendCsvLine " + e.getMessage());
        }
    }

    /** Keeps navigation inside the WebView. */
    public static class AppWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
