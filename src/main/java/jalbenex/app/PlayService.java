/*
 * Foreground service that plays, in a loop, the audio files listed one path per line in
 * storageDir/TTS/playlist.txt. Each start command registers a call-state listener, shows the
 * ongoing notification, reloads the playlist, resets the shared MediaPlayer and plays the track at
 * trackIndex. When a track completes, a listener advances trackIndex and plays the next path,
 * wrapping back to the first. The player is created in onCreate and stopped and released in
 * onDestroy, which also removes the phone listener.
 */
package jalbenex.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PlayService extends Service {
    private TelephonyManager telephonyManager;
    public String lastLine;
    /**
     * Index into playlist of the current track; a new start command doesn't reset it, so a
     * repeated start resumes at the current index.
     */
    public int trackIndex;
    public String playlistPath;
    public MediaPlayer mediaPlayer;
    public List<String> playlist;
    /**
     * Registered for call-state changes in onStartCommand and removed with LISTEN_NONE in
     * onDestroy.
     */
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    public PlayService() {
        trackIndex = 0;
        playlistPath = "";
        playlist = new ArrayList<>();
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // On Android O and later the channel must exist before the notification is posted, and its
        // id has to match the "ForegroundPlayService" id given to the builder.
        createForegroundChannel();
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ForegroundPlayService")
                .setContentTitle(getResources().getString(R.string.action_listen)).setContentText(getResources().getString(R.string.listening_on_background))
                .setSmallIcon(R.drawable.ic_equalizer_white_24dp).setContentIntent(pendingIntent);
        // Notification id 1 keeps the service in the foreground; tapping it opens MainActivity
        // through the immutable PendingIntent.
        startForeground(1, notificationBuilder.build());
        loadPlaylist();
        // A player still busy with an earlier start command must be idle for setDataSource.
        mediaPlayer.reset();

        playTrack(trackIndex);
        // START_REDELIVER_INTENT has the system restart a killed service and resend its last
        // intent; the new instance's constructor sets trackIndex to 0, so playback restarts at the
        // first track.
        return START_REDELIVER_INTENT;
    }
    private void createForegroundChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel
                    ("ForegroundPlayService",
                            "Foreground Play Service",
                            NotificationManager.IMPORTANCE_DEFAULT
                    );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }
    private void loadPlaylist() {
        playlistPath = MainActivity.storageDir.toString() + "/TTS/" + "playlist.txt";
        if(playlistPath != null) {
            try {
                File playlistFile = new File(playlistPath);
                InputStreamReader streamReader;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    streamReader = new InputStreamReader(new FileInputStream(playlistFile), StandardCharsets.UTF_8);
                } else {
                    streamReader = new InputStreamReader(new FileInputStream(playlistFile), Charset.forName("UTF-8"));
                }
                BufferedReader reader = new BufferedReader(streamReader);
                try {
                    // Clearing before reading stops a repeated start from appending duplicates; if
                    // opening the file fails, this line isn't reached and the earlier playlist
                    // stays.
                    playlist.clear();
                    while ((lastLine = reader.readLine()) != null) {
                        playlist.add(lastLine);
                    }
                } catch (Throwable e) {
                    // The reader is closed before rethrowing so a read error doesn't leave the
                    // file open; an IOException then reaches the outer catch, where it is only
                    // logged.
                    try { reader.close(); } catch (Throwable ignored) {}
                    throw e;
                }
                reader.close();

            } catch (IOException e) {

                AppUtils.logDebug("reading playListFile " + e.getMessage());
                AppUtils.logError("reading playListFile "+ e.getMessage());
            }
        }
    }
    /**
     * playlist.get throws when index is outside the list, for example on an empty playlist, and
     * the generic catch turns that into a toast; nothing plays then, and no later track is
     * started.
     */
    private void playTrack(int index) {
        try {
            File trackFile = new File(playlist.get(index));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // After the reset the index wraps: with three entries, finishing index 2 makes
                    // trackIndex 3, which isn't below 3, so it goes back to 0.
                    mp.reset();
                    //next song
                    if (++trackIndex >= playlist.size()) {
                        trackIndex = 0;
                    }
                    playTrack(trackIndex);
                }
            });

            if (!trackFile.exists()) {
                Toast.makeText(getApplicationContext(), "playMusic: Soubor neexistuje!",
                        Toast.LENGTH_SHORT).show();
                AppUtils.logError("playMusic: Soubor neexistuje!");
            }
            // setDataSource needs an idle player, which the reset in onStartCommand or in the
            // completion listener gives; prepare blocks until the file is ready to start.
            mediaPlayer.setDataSource(String.valueOf(trackFile));
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IllegalArgumentException ex) {
            AppUtils.logError("play Music: Exception: "+ ex.getMessage());
            Toast.makeText(getApplicationContext(), "playMusic: IllegalArgumentException: " +
                            ex.getMessage(),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            AppUtils.logError("play Music: Exception: " + ex.getMessage());
            Toast.makeText(getApplicationContext(), "play Music: Exception: " + ex.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
