/*
 * Covers speaking through TextToSpeech and listening through PlayService from MainActivity, with
 * Robolectric shadows standing in for the engine and the media player. setUp writes two words and
 * their lesson straight into the database before MainActivity starts, and each test reports the
 * engine start itself through engineReady, so the order of speaking and engine start is under the
 * test's control. The listening test follows the request MainActivity started for UnitsAction,
 * hands back the listen result, and then checks permissions, the playlist, the synthesized files
 * and the started service; the last test runs PlayService alone on a hand-made playlist.
 */
package jalbenex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import app.model.WordDetail;
import app.model.WordSummary;

// Speaking and listening from the main screen: TextToSpeech is Robolectric's shadow, which writes
// the text into the file it synthesizes; the listening task runs on the calling thread.
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("vocabulary");
        // Both databases are deleted so the tables are new and the two words get ids 1 and 2,
        // which the lesson rows and the file names 1_n.wav and 2_f.wav rely on.
        app.deleteDatabase("dictionary");
        // lesson "Zvirata": "cat" due for review, "dog" new
        VocabularyDbHelper db = new VocabularyDbHelper(app);
        db.insertWord(new WordDetail(0, "cat", "", "", "kočka", "", "A1", "", 1, 0, 0L, 0L, 0, 0L, 0L, 2, 2));
        db.insertWord(new WordDetail(0, "dog", "", "", "pes", "", "A1", "", 2, 0, 0L, 0L, 0, 0L, 0L, 1, 2));
        // Each lesson row links one word id to Zvirata: cat as 1 and dog as 2.
        db.addLesson(new DbRecord(0, "", "Zvirata", 1, 1));
        db.addLesson(new DbRecord(0, "", "Zvirata", 2, 1));
        // The helper is closed before MainActivity opens the same database itself.
        db.close();
        MainActivity.ttsEngine = null;
        // Both statics are cleared so no engine or player from an earlier test is seen.
        MainActivity.mediaPlayer = null;
        // AsyncTasks then run at once on the calling thread, so the listening task has finished
        // when receiveResult returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // UK is made available before MainActivity creates its engine, so the engine can take that
        // language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // The engine made last reports a successful start
    private static void engineReady() {
        // The shadow engine never starts by itself, so a test calls this at the point where it
        // wants the start to happen.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    private static String lastSpoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    // Searching "cat" on the main screen, then its speaker button
    private void speakCat() {
        EditText search = main.findViewById(R.id.editMainSearch);
        search.setText("cat");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Position 0 is cat, the only hit for the search.
        main.onWordAction("WORD_AUDIO_CLICK", 0);
    }

    @Test
    public void speaksAWordWithTheEngine() {
        engineReady();
        speakCat();
        assertEquals("cat", lastSpoken());
        assertEquals(Locale.UK, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
    }

    // Said before the engine has started, beside a player set to loop (so never done): the waiting
    // engine is shut down for a new one, which says the word once started, and the next one too
    @Test
    public void wordsAreSpokenBeforeTheEngineStartsAndBesideALoopingPlayer() {
        TextToSpeech waiting = ShadowTextToSpeech.getLastTextToSpeechInstance();
        MainActivity.mediaPlayer = new MediaPlayer();
        MainActivity.mediaPlayer.setLooping(true);
        speakCat();
        assertTrue(shadowOf(waiting).isShutdown());
        // engineReady now reaches the newer instance, made after the shutdown.
        engineReady();
        speakCat();
        // That one instance spoke both words, the one asked for before its start and the one asked
        // for after it.
        assertEquals(Arrays.asList("cat", "cat"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
    }

    @Test
    public void afterAnEngineChangeInSettingTheNextWordIsSpoken() {
        engineReady();
        shadowOf(main).clickMenuItem(R.id.action_main_settings);
        Setting setting = Robolectric.buildActivity(Setting.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // btn_tts changes the stored preferred engine, and the result of back is never handed to
        // MainActivity here.
        setting.findViewById(R.id.btn_tts).performClick();
        setting.onBackPressed();

        speakCat();
        // The word is asked for before the latest engine reports its start, and is expected once
        // it does.
        engineReady();
        assertEquals("cat", lastSpoken());
    }

    @Test
    public void listeningWritesThePlaylistAndStartsPlayService() throws IOException {
        RecyclerView lessons = main.findViewById(R.id.recycler_view_main);
        // The click on the last lesson row starts UnitsAction, recorded as request.
        main.onWordAction("LESSON_ROW_CLICK", lessons.getAdapter().getItemCount() - 1);
        Intent request = shadowOf(main).getNextStartedActivity();
        // UnitsAction's btnListenFromUnit
        MainActivity.listenUnit = MainActivity.selectedLesson;
        Intent result = new Intent().putExtra("units_action", "btnListenFromUnit");

        // PlayService needs the phone state: asked for first
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        // Without READ_PHONE_STATE, the result only asks for the phone state and notification
        // permissions, and no service starts.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, "android.permission.POST_NOTIFICATIONS"},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertNull(shadowOf(app).getNextStartedService());

        // Only the phone state is granted, and that is enough for the service to start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        // Idling lets any work posted to the main looper finish before the files are read.
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File(MainActivity.storageDir, "TTS");
        // Each word id gives two files, _f then _n, in lesson order, one path per line.
        assertEquals(String.join("\n", dir + "/1_f.wav", dir + "/1_n.wav", dir + "/2_f.wav", dir + "/2_n.wav"),
                new String(Files.readAllBytes(new File(dir, "playlist.txt").toPath()), "UTF-8").trim());
        // The shadow engine writes the spoken text into the file, so 1_n.wav holding kočka shows
        // that _n is the meaning, and 2_f.wav holding dog shows that _f is the word.
        assertEquals("kočka", new String(Files.readAllBytes(new File(dir, "1_n.wav").toPath()), "UTF-8").trim());
        assertEquals("dog", new String(Files.readAllBytes(new File(dir, "2_f.wav").toPath()), "UTF-8").trim());
        assertEquals(PlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // a lesson with no words is said to be empty and not played
        MainActivity.listenUnit = new WordSummary("", "Prázdná", "", 1, false);
        // No lesson named Prázdná is in the database, so the same result finds nothing to play.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(app.getString(R.string.empty_lesson), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void playServicePlaysThePlaylistInALoopWithItsNotification() throws IOException {
        File dir = new File(MainActivity.storageDir, "TTS");
        dir.mkdirs();
        String a = new File(dir, "a.wav").getPath(), b = new File(dir, "b.wav").getPath();
        for (String f : new String[]{a, b}) {
            // One byte is enough for the file to exist, because the shadow player plays from the
            // registered media info and not from the bytes.
            Files.write(new File(f).toPath(), new byte[1]);
            // Each file is registered as 1000 ms long, so the player moves to the next entry after
            // one second of looper time.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // CsvWriter writes the two paths, one per line, as the playlist PlayService reads.
        new CsvWriter(new File(dir, "playlist.txt").getPath(), false).write(a + "\n" + b);

        // startCommand runs onStartCommand with no flags and start id 1, which puts the service in
        // the foreground with its notification.
        PlayService service = Robolectric.buildService(PlayService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.action_listen), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.listening_on_background), notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        // The service's mediaPlayer field is the player, and its shadow reports the data source
        // and the play state.
        ShadowMediaPlayer player = shadowOf(service.mediaPlayer);
        assertEquals(DataSource.toDataSource(a), player.getDataSource());
        assertTrue(player.isReallyPlaying());

        // Advancing the clock by the registered 1000 ms ends a and starts b.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(DataSource.toDataSource(b), player.getDataSource());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After b the playlist starts over at a, and the service stays in the foreground.
        assertEquals(DataSource.toDataSource(a), player.getDataSource());
        assertFalse(shadowOf(service).isForegroundStopped());
    }
}
