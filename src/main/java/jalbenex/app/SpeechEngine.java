/*
 * Wraps one Android TextToSpeech engine held in a static field, so every instance drives the same
 * engine, while ready and initTime belong to each instance. Three init methods replace that
 * engine: init records engine and language details, initWithListener only marks readiness, and
 * initAndSpeak speaks once the new engine reports success. speak() blocks while earlier speech and
 * media playback finish, then speaks on a ready engine or falls back to initAndSpeak. Diagnostic
 * text builds up in two static strings, log and errorLog, and most entries are added only when the
 * same text is not already there.
 */
package jalbenex.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * isReady() on one instance reflects only that instance's own init and failure calls, even though
 * the engine it checks is shared.
 */
@SuppressWarnings("deprecation")
@TargetApi (Build.VERSION_CODES.FROYO) // 8
public class SpeechEngine {
    // Every init method shuts down and replaces this shared engine, so a new init on any instance
    // affects all others.
    private static TextToSpeech tts;
    // Diagnostic text shared by all instances, with entries separated by a blank line and returned
    // by getLog.
    private static String log = "";
    // Holds only the failure entries, shared by all instances and returned by getErrorLog.
    private static String errorLog = "";
    // Becomes true only inside a successful onInit callback. It is cleared at each init, at
    // shutdown and after a failed setLanguage, which sends the next speak() call to initAndSpeak.
    private boolean ready = false;
    // Set to AppUtils.now() in each successful onInit of every init method.
    private long initTime;

    // Returns true only when the shared engine exists, engineName is not found in the default
    // engine string, it is found in the engine list string, and setEngineByPackageName returns 0.
    // Both checks use contains on String.valueOf results, so a partial package name also matches.
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private boolean trySetEngine(Context context, String engineName) {
        boolean res = false;

        try {
            if (tts != null) {
                //preferred tts engine set and not default tts engine
                if (!String.valueOf(tts.getDefaultEngine()).contains(engineName) &&
                        String.valueOf(tts.getEngines()).contains(engineName)) {

                    // A return value of 0 is TextToSpeech.SUCCESS; any other value is logged as an
                    // error and res stays false.
                    int val = tts.setEngineByPackageName(engineName);
                    //error status
                    if (val != 0) {
                        // These entries have no contains check, so each failed attempt adds a new
                        // copy to both strings.
                        log += "setEngine " + engineName + ": " + val + "\n\n";
                        errorLog += "setEngine " + engineName + ": " + val + "\n\n";
                        AppUtils.logDebug("setEngine " + engineName + ": " + val + "\n\n");
                        AppUtils.logError("setEngine " + engineName + ": " + val + "\n\n");
                    } else { //success status
                        res = true;
                        log += "setEngine " + engineName + ": " + val + " (success)\n\n";
                        AppUtils.logDebug("setEngine " + engineName + ": " + val + " (success)\n\n");
                    }

                } else if (AppUtils.isPackageInstalled(engineName, context.getPackageManager())) {
                    // Runs when either check above fails and the package is installed.
                    log += "setEngine " + engineName + " is NOT available but is installed\n\n";
                    errorLog += "setEngine " + engineName + " is NOT available but is installed\n\n";
                    AppUtils.logDebug(engineName + " is NOT available but is installed");
                    AppUtils.logError(engineName + " is NOT available but is installed");
                }
            }
        } catch (Exception ex) {
            // Unlike the status failures above, exceptions go to log but not to errorLog, and res
            // stays false.
            log += "setEngine Exception: " + ex.getMessage() + "\n\n";
            AppUtils.logDebug("setEngine Exception: " + ex.getMessage());
            AppUtils.logError("setEngine Exception: " + ex.getMessage());
        }

        return res;
    }

    // Replaces the shared engine and, once onInit reports success, records the default engine,
    // engine list and languages in log and switches to the preferred engine from preferences.
    // ready stays false until that callback, so a speak() call made earlier goes through
    // initAndSpeak.
    public void init(final Context context) {
        ready = false;
        // Because log is static, this header is added once for the class as a whole, not once per
        // instance.
        if (!log.contains("TTS: Initialize")) log += "TTS: Initialize" + "\n\n";

        AppUtils.logDebug("Check - new TTS");

        // The previous engine is shut down before the reference is overwritten, so the field only
        // ever points to the newest engine.
        if (tts != null) tts.shutdown();
        // The constructor returns at once and onInit runs later with the result; in between, tts
        // is non-null but ready is false.
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onInit(int status) {

                if (status == TextToSpeech.SUCCESS) {
                    initTime = AppUtils.now();
                    if (!log.contains("TTS init status: SUCCESS")) log += "TTS init status: SUCCESS" + "\n\n";
                    AppUtils.logDebug("TTS init status: SUCCESS");
                    try {
                        // String.valueOf turns a null engine name into the text "null" instead of
                        // throwing.
                        String defEngine = String.valueOf(tts.getDefaultEngine());

                        if (!log.contains("Default TTS engine: " + defEngine))
                            log += "Default TTS engine: " + defEngine + "\n\n";

                        AppUtils.logDebug("Default TTS engine: " + defEngine);
                        // The preference defaults to the hard-coded package. "default" keeps the
                        // system engine. For example, if the preference equals the default
                        // engine's name, no switch is tried.
                        String setEngine = AppUtils.getString(context, "preferredEngine", "com.google.android.tts");
                        if (!setEngine.equals("default") && !defEngine.equals(setEngine))
                            AppUtils.logDebug("setEngine finished with " + trySetEngine(context, setEngine));

                        // Set even when trySetEngine failed; its result is only logged.
                        ready = true;
                        String engines = String.valueOf(tts.getEngines());
                        // prevent from spamming in log
                        if (!log.contains("Engines: " + engines + "\n\n")) {
                            log += "Engines: " + engines + "\n\n";
                            AppUtils.logDebug("\n\nTTSErrReport: " + errorLog);
                        }

                        // getAvailableLanguages needs API 21, so older devices get a fixed note in
                        // both strings instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            String languages = String.valueOf(tts.getAvailableLanguages());
                            if (!log.contains("Available languages: " + languages)) {
                                log += "Available languages: " + languages + "\n\n";
                                AppUtils.logDebug("Available languages: " + languages);
                            }
                        } else {
                            if (!log.contains("Older versions of Android don't support all languages"))
                                log += "Older versions of Android don't support all languages" + "\n\n";

                            if (!errorLog.contains("Older versions of Android don't support all languages"))
                                errorLog += "Older versions of Android don't support all languages" + "\n\n";
                        }

                    } catch (Exception ex) {
                        // An exception thrown before ready = true leaves ready false; one thrown
                        // after it, for example while reading languages, leaves the engine ready.
                        if (!errorLog.contains("Exception: " + ex.getMessage()))
                            errorLog += "Exception: " + ex.getMessage() + "\n\n";

                        if (!log.contains("Exception: " + ex.getMessage())) log += "Exception: " + ex.getMessage() + "\n\n";
                        AppUtils.logDebug("Exception: " + ex.getMessage());
                        AppUtils.logError("Exception: " + ex.getMessage());
                    }

                } else {
                    // On a failed status ready stays false. Each distinct status value is recorded
                    // once.
                    if (!log.contains("TTS init status ERROR: " + status))
                        log += "TTS init status ERROR: " + status + "\n\n";

                    if (!errorLog.contains("TTS init status ERROR: " + status))
                        errorLog += "TTS init status ERROR: " + status + "\n\n";

                    AppUtils.logDebug("TTS init ERROR: " + status);
                }

                // Recorded on success and failure alike, once per distinct default locale.
                if (!log.contains("Default locale: " + Locale.getDefault()))
                    log += "Default locale: " + Locale.getDefault() + "\n\n";
            }
        });
    }

    // Minimal init used by synthesizeToFile: onInit only sets ready on success. On failure it
    // turns off MainActivity.autoAudio when the "tts_google_install" preference holds -1.
    public void initWithListener(final Context context) {
        ready = false;

        AppUtils.logDebug("Initialize new TTS");

        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    initTime = AppUtils.now();
                    if (!log.contains("TTS init status: SUCCESS")) log += "TTS init status: SUCCESS" + "\n\n";
                    AppUtils.logDebug("TTS init status: SUCCESS");
                    ready = true;
                } else {
                    if (!log.contains("TTS init status ERROR: " + status))
                        log += "TTS init status ERROR: " + status + "\n\n";

                    if (!errorLog.contains("TTS init status ERROR: " + status))
                        errorLog += "TTS init status ERROR: " + status + "\n\n";

                    AppUtils.logDebug("TTS init ERROR: " + status);

                    // The preference defaults to 0, so only an explicitly stored -1 disables auto
                    // audio.
                    if (AppUtils.getIntPreference(context, "tts_google_install", 0) == -1) {
                        MainActivity.autoAudio = false;
                    }
                }
            }
        });

        // Attached right after construction, before onInit has run; all three callbacks are empty,
        // so progress events are received and ignored.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
    }

    // Replaces the shared engine and, in onInit, applies the preferred engine the same way init
    // does, then waits, sets lang and speaks text with QUEUE_FLUSH. Nothing is spoken when init
    // fails or lang is null. Any language status other than the three available ones clears ready,
    // so the next speak() re-creates the engine again.
    public void initAndSpeak(final Context context, final String text, final Locale lang, final int mode) {
        ready = false;

        AppUtils.logDebug("InitializeAndSpeak new TTS");

        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @TargetApi (Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    initTime = AppUtils.now();
                    if (!log.contains("TTS init status: SUCCESS")) log += "TTS init status: SUCCESS" + "\n\n";
                    AppUtils.logDebug("TTS init status: SUCCESS");
                    try {
                        String defEngine = String.valueOf(tts.getDefaultEngine());

                        if (!log.contains("Default TTS engine: " + defEngine))
                            log += "Default TTS engine: " + defEngine + "\n\n";

                        AppUtils.logDebug("Default TTS engine: " + defEngine);
                        String setEngine = AppUtils.getString(context, "preferredEngine", "com.google.android.tts");
                        if (!setEngine.equals("default") && !defEngine.equals(setEngine)) {
                            AppUtils.logDebug("setEngine finished with " + trySetEngine(context, setEngine));
                        }

                        // Set before the language is checked; it is cleared again below unless the
                        // text gets spoken.
                        ready = true;

                        // wait up to 4 seconds for the current utterance to finish
                        if (tts != null) {
                            // Gives up 4000 ms after waitStart. For example, with waitStart = 10000 the loop
                            // breaks once now() exceeds 14000.
                            long waitStart = AppUtils.now();
                            // The loop polls without sleeping. isWaiting makes the wait message
                            // appear only once per wait.
                            boolean isWaiting = false;
                            while (tts != null && tts.isSpeaking()) {
                                if (!isWaiting) {
                                    AppUtils.logDebug("WAIT WHILE TTS.IS SPEAKING");
                                    isWaiting = true;
                                }
                                if (AppUtils.now() > waitStart + 4000) {
                                    AppUtils.logDebug("BREAK WHILE TTS.IS SPEAKING");
                                    break;
                                }
                            }
                        }
                        // wait for the media player to finish
                        if (MainActivity.mediaPlayer != null) {
                            // There is no time limit here. The loop ends when the player is not
                            // playing, or loops and so would never finish.
                            while (true) {
                                if (!MainActivity.mediaPlayer.isPlaying() || MainActivity.mediaPlayer.isLooping()) {
                                    break;
                                }
                            }
                        }

                        // With a null lang nothing is spoken and ready stays true.
                        if (tts != null && lang != null) {
                            try {
                                int stat = tts.setLanguage(lang);
                                AppUtils.logDebug("TTS InitializeAndSpeak:" + (stat));

                                // LANG_AVAILABLE, LANG_COUNTRY_AVAILABLE and
                                // LANG_COUNTRY_VAR_AVAILABLE are 0, 1 and 2; any of them means
                                // lang can be used.
                                switch (stat) {
                                    case TextToSpeech.LANG_AVAILABLE:
                                    case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                                    case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            // API 21+ uses the four-argument speak, with the
                                            // context's hash code as the utterance id. Older
                                            // versions pass the fixed id "MessageId" in a
                                            // parameter map. QUEUE_FLUSH drops anything still
                                            // queued on the engine.
                                            String utteranceId = context.hashCode() + "";
                                            // The text is passed through
                                            // AppUtils.prepareSpeechText with mode and
                                            // MainActivity.playBrackets before it is spoken.
                                            tts.speak(AppUtils.prepareSpeechText(text, mode, MainActivity.playBrackets), TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                                        } else {
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                                            tts.speak(AppUtils.prepareSpeechText(text, mode, MainActivity.playBrackets), TextToSpeech.QUEUE_FLUSH, map);
                                        }

                                        //Prevent from spamming in log
                                        if (!log.contains("tts.setLanguage " + lang + " is available")) {
                                            log += "tts.setLanguage " + lang + " is available" + "\n\n";
                                            AppUtils.logDebug("tts.setLanguage " + lang + " is available");
                                        }

                                        // Returning here skips the ready = false below, so the
                                        // engine stays ready for the next speak().
                                        return;

                                    // LANG_MISSING_DATA is -1; it is recorded once in each string
                                    // and then falls through to ready = false.
                                    case TextToSpeech.LANG_MISSING_DATA:
                                        if (!log.contains("tts.setLanguage " + lang + " language data is missing")) {
                                            log += "tts.setLanguage " + lang + " language data is missing" + "\n\n";
                                            AppUtils.logDebug("tts.setLanguage " + lang + " language data is missing");
                                        }

                                        if (!errorLog.contains("tts.setLanguage " + lang + " language data is missing")) {
                                            errorLog += "tts.setLanguage " + lang + " language data is missing" + "\n\n";
                                        }
                                        break;

                                    case TextToSpeech.LANG_NOT_SUPPORTED:
                                        // errorLog gets this entry only on the second occurrence.
                                        // For example, on the first LANG_NOT_SUPPORTED for lang X,
                                        // log does not yet hold the text, so only the log entry
                                        // below is added. On the second, this check passes and
                                        // errorLog is written. From the third on, errorLog already
                                        // holds it.
                                        if (!errorLog.contains("tts.setLanguage " + lang + "  language is not supported") &&
                                        log.contains("tts.setLanguage " + lang + " returned language is not supported")) {
                                            errorLog += "tts.setLanguage " + lang + "  language is not supported" + "\n\n";
                                        }

                                        if (!log.contains("tts.setLanguage " + lang + " returned language is not supported")) {
                                            log += "InitializeAndSpeak: tts.setLanguage " + lang + " returned language is not supported" + "\n\n";
                                            AppUtils.logDebug("InitializeAndSpeak: tts.setLanguage " + lang + " returned language is not supported");
                                            AppUtils.logDebug("Default engine: " + tts.getDefaultEngine());
                                        }

                                        break;

                                    // Handles any status not listed above.
                                    default:
                                        if (!log.contains("tts.setLanguage" + lang + "UNEXPECTED VALUE")) {
                                            log += "tts.setLanguage " + lang + "  UNEXPECTED VALUE" + "\n\n";
                                            AppUtils.logDebug("tts.setLanguage " + lang + " UNEXPECTED VALUE");
                                        }

                                        if (!errorLog.contains("tts.setLanguage" + lang + "UNEXPECTED VALUE")) {
                                            errorLog += "tts.setLanguage " + lang + "  UNEXPECTED VALUE" + "\n\n";
                                            AppUtils.logError("tts.setLanguage " + lang + " UNEXPECTED VALUE");
                                        }
                                        break;
                                }
                                // Reached after every break above, so any unusable language makes
                                // the next speak() call re-initialize.
                                ready = false;

                            } catch (IllegalArgumentException ex) {
                                // Exceptions from setLanguage or speak are recorded, but ready
                                // stays true.
                                log += "IllegalArgumentException TTS1: " + ex.getMessage() + "\n\n";
                                errorLog += "IllegalArgumentException TTS1: " + ex.getMessage() + "\n\n";
                                AppUtils.logDebug("IllegalArgumentException TTS1: " + ex.getMessage());
                                AppUtils.logError("IllegalArgumentException TTS1: " + ex.getMessage());
                            } catch (Exception ex) {
                                log += "Exception: " + ex.getMessage() + "\n\n";
                                errorLog += "Exception: " + ex.getMessage() + "\n\n";
                                AppUtils.logDebug("Exception: " + ex.getMessage());
                                AppUtils.logError("Exception: " + ex.getMessage());
                            }
                        }
                    } catch (Exception ex) {
                        // Catches exceptions from the engine queries and waits. They go to log
                        // only, not to errorLog.
                        if (!log.contains("Exception: " + ex.getMessage()))
                            log += "Exception: " + ex.getMessage() + "\n\n";
                        AppUtils.logDebug("Exception: " + ex.getMessage());
                        AppUtils.logError("Exception: " + ex.getMessage());
                    }
                } else {
                    // The text is not spoken and ready stays false, so the next speak() tries a
                    // fresh engine.
                    if (!log.contains("TTS init status ERROR: " + status))
                        log += "TTS init status ERROR: " + status + "\n\n";

                    if (!errorLog.contains("TTS init status ERROR: " + status))
                        errorLog += "TTS init status ERROR: " + status + "\n\n";

                    AppUtils.logDebug("TTS init ERROR: " + status);
                }
            }
        });
    }

    // Blocks the calling thread while earlier speech (for up to 4000 ms) and media playback
    // finish. On a ready engine it sets lang and speaks; an unusable language clears ready and
    // returns silently. If the engine is not ready, or setLanguage throws
    // IllegalArgumentException, it hands the same arguments to initAndSpeak, which speaks after
    // the new engine's onInit.
    public void speak(final Context context, final String text, final Locale lang, final int mode) {
        // wait up to 4 seconds for the current utterance to finish
        if (tts != null) {
            // This uses the same 4000 ms bound and unsleeping poll as initAndSpeak; speech that
            // ends sooner ends the wait at once.
            long waitStart = AppUtils.now();

            boolean isWaiting = false;
            while (tts != null && tts.isSpeaking()) {
                if (!isWaiting) {
                    AppUtils.logDebug("WAIT WHILE TTS.IS SPEAKING");
                    isWaiting = true;
                }
                if (AppUtils.now() > waitStart + 4000) {
                    AppUtils.logDebug("BREAK WHILE TTS.IS SPEAKING");
                    break;
                }
            }
        }

        // wait for the media player to finish
        if (MainActivity.mediaPlayer != null) {
            // This uses the same poll as initAndSpeak, and a null mediaPlayer skips it entirely.
            while (true) {
                if (!MainActivity.mediaPlayer.isPlaying() || MainActivity.mediaPlayer.isLooping()) {
                    break;
                }
            }
        }

        // True only if an engine exists and this instance's last init succeeded without being
        // cleared since.
        boolean isReady = isReady();

        if (isReady) {
            // On a ready engine a null lang returns at once: nothing is spoken and no re-init
            // happens.
            if (lang == null) {
                return;
            }
            try {
                int stat = tts.setLanguage(lang);
                AppUtils.logDebug("TTS Speak:" + (stat));

                switch (stat) {
                    case TextToSpeech.LANG_AVAILABLE:
                    case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                    case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            String utteranceId = context.hashCode() + "";
                            tts.speak(AppUtils.prepareSpeechText(text, mode, MainActivity.playBrackets), TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                            tts.speak(AppUtils.prepareSpeechText(text, mode, MainActivity.playBrackets), TextToSpeech.QUEUE_FLUSH, map);
                        }

                        if (!log.contains("tts.setLanguage " + lang + " is available")) {
                            log += "tts.setLanguage " + lang + " is available" + "\n\n";
                            AppUtils.logDebug("tts.setLanguage " + lang + " is available");
                        }
                        return;

                    case TextToSpeech.LANG_MISSING_DATA:
                        if (!log.contains("tts.setLanguage " + lang + " language data is missing")) {
                            log += "tts.setLanguage " + lang + " language data is missing" + "\n\n";
                            AppUtils.logDebug("tts.setLanguage " + lang + " language data is missing");
                        }

                        if (!errorLog.contains("tts.setLanguage " + lang + " language data is missing"))
                            errorLog += "tts.setLanguage " + lang + " language data is missing" + "\n\n";

                        break;

                    case TextToSpeech.LANG_NOT_SUPPORTED:
                        // The checks look for the text without the "Speak: " prefix, so an entry
                        // written by either speak or initAndSpeak also stops the other from adding
                        // the same one.
                        if (!errorLog.contains("tts.setLanguage " + lang + "  language is not supported") &&
                                log.contains("tts.setLanguage " + lang + " returned language is not supported")) {
                            errorLog += "Speak: tts.setLanguage " + lang + "  language is not supported" + "\n\n";
                        }
                        if (!log.contains("tts.setLanguage " + lang + " returned language is not supported")) {
                            log += "Speak: tts.setLanguage " + lang + " returned language is not supported" + "\n\n";
                            AppUtils.logDebug("Speak: tts.setLanguage " + lang + " returned language is not supported");
                            AppUtils.logDebug("Default engine: " + tts.getDefaultEngine());
                        }
                        break;

                    default:
                        if (!log.contains("tts.setLanguage" + lang + "UNEXPECTED VALUE")) {
                            log += "tts.setLanguage " + lang + "  UNEXPECTED VALUE" + "\n\n";
                            AppUtils.logDebug("tts.setLanguage " + lang + " UNEXPECTED VALUE");
                        }

                        if (!errorLog.contains("tts.setLanguage" + lang + "UNEXPECTED VALUE")) {
                            errorLog += "tts.setLanguage " + lang + "  UNEXPECTED VALUE" + "\n\n";
                            AppUtils.logError("tts.setLanguage " + lang + " UNEXPECTED VALUE");
                        }
                        break;
                }
                // After an unusable language this call returns without falling back to
                // initAndSpeak; only the next call re-initializes.
                ready = false;
                return;

            } catch (IllegalArgumentException ex) {
                // There is no return here, so control reaches initAndSpeak below and the text is
                // tried again on a new engine.
                log += "IllegalArgumentException TTS2: " + ex.getMessage() + "\n\n";
                errorLog += "IllegalArgumentException TTS2: " + ex.getMessage() + "\n\n";
                AppUtils.logDebug("IllegalArgumentException TTS2: " + ex.getMessage());
            } catch (Exception ex) {
                log += "Exception: " + ex.getMessage() + "\n\n";
                errorLog += "Exception: " + ex.getMessage() + "\n\n";
                AppUtils.logDebug("Exception: " + ex.getMessage());
                AppUtils.logError("Exception: " + ex.getMessage());
                // Other exceptions end the call without a retry.
                return;
            }
        }

        // Reached when the engine was not ready or setLanguage threw IllegalArgumentException.
        initAndSpeak(context, text, lang, mode);
    }

    // Writes text spoken in lang to audioFile. It creates an engine only when none exists yet, and
    // then waits up to 5 seconds for its onInit.
    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    public void synthesizeToFile(final Context context, final String text, final Locale lang, final File audioFile) {
        // When an engine already exists, it is used as is, without checking ready.
        if (tts == null) {
            initWithListener(context);
            // Polling stops as soon as isReady() turns true; after 50 tries of 100 ms it goes on
            // regardless.
            for (int i = 0; i < 50 && !isReady(); i++) SystemClock.sleep(100);
        }

        // The result of setLanguage is not checked here.
        tts.setLanguage(lang);

        // API 21+ takes a File and a null bundle and utterance id; older versions take the
        // absolute path instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.synthesizeToFile(text, null, audioFile, null);
        } else {
            tts.synthesizeToFile(text, null, audioFile.getAbsolutePath());
        }
        // Then polls isSpeaking() for at most 4000 ms, in the same way as speak().
        long waitStart = AppUtils.now();

        boolean isWaiting = false;
        while (tts != null && tts.isSpeaking()) {
            if (!isWaiting) {
                isWaiting = true;
                AppUtils.logDebug("WAIT WHILE TTS.IS SPEAKING");
            }
            if (AppUtils.now() > waitStart + 4000) {
                AppUtils.logDebug("BREAK WHILE TTS.IS SPEAKING");
                break;
            }
        }
    }

    // Returns "" when no engine exists, otherwise String.valueOf of the default engine name.
    String getDefaultEngineName() {
        String defaultEngineName = "";

        if (tts != null) {
            defaultEngineName = String.valueOf(tts.getDefaultEngine());
        }
        return defaultEngineName;
    }

    // Returns the errorLog text shared by all instances; context is not used.
    public String getErrorLog(Context context) {
        return errorLog;
    }

    // Returns the log text shared by all instances; context is not used.
    public String getLog(Context context) {
        return log;
    }

    // Turns the engine list's text form into package names by stripping brackets, spaces,
    // "EngineInfo{name=" prefixes and closing braces, then puts the hard-coded package first if it
    // is missing. For example, "[EngineInfo{name=com.a}, EngineInfo{name=com.b}]" becomes
    // "com.a,com.b" and then three names. Returns null when no engine exists.
    @TargetApi (Build.VERSION_CODES.ECLAIR_0_1)
    String[] getEngines() {
        String[] enginesArray = null;
        if (tts != null) {
            String enginesVal = String.valueOf(tts.getEngines());

            // An empty list prints as "[]", which passes this check and is stripped to "";
            // prepending gives "pkg," and split drops the trailing empty part, so one name
            // remains.
            if (!enginesVal.equals("")) {
                enginesVal = enginesVal.replace("[", "").replace("]", "").replace(" ", "");
                enginesVal = enginesVal.replace("EngineInfo{name=", "");
                enginesVal = enginesVal.replace("}", "");
                AppUtils.logDebug("getTtsEngines:" + enginesVal);

                if (!enginesVal.contains("com.google.android.tts")) {
                    enginesVal = "com.google.android.tts" + "," + enginesVal;
                }

                if (enginesVal.contains(",")) {
                    enginesArray = enginesVal.split(",");
                } else {
                    enginesArray = new String[] { enginesVal };
                }
            } else {
                enginesArray = new String[] { "com.google.android.tts" };
            }
        }

        AppUtils.logDebug("getTtsEngines:" + Arrays.toString(enginesArray));

        return enginesArray;
    }

    // Both conditions are needed: ready is per instance, while tts can be set by any instance.
    public boolean isReady() {
        return tts != null && ready;
    }

    // Returns false when no engine exists.
    public boolean isSpeaking() {
        boolean isTalking = false;
        if (tts != null && tts.isSpeaking()) {
            isTalking = true;
        }
        return isTalking;
    }

    // Stops any speech and releases the engine but keeps the reference, so isReady() stays false
    // until an init method replaces it.
    public void shutdown() {
        ready = false;
        if (tts != null) {
            if (tts.isSpeaking()) tts.stop();
            tts.shutdown();
        }
    }

    // Interrupts the current speech only; the engine and ready stay as they are.
    public void stop() {
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
        }
    }
}
