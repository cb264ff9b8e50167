/*
 * Streams the single track chosen on the Media list. onCreate reads the "datanew" flag, the audio
 * URL under "idnew" and the name under "namee" from the "Login" preferences. Only when the flag is
 * "1" does it build a new MediaPlayer, set its source and prepare it asynchronously, and it shows
 * the name either way. Tapping the GIF stops the player and swaps this screen for the Media list,
 * while Back releases it and relaunches this screen.
 */
package com.lordatro.acharyakaushikproject.AUDIOMUSIC;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import pl.droidsonroids.gif.GifImageView;

/**
 * Plays the track whose URL and name are read from preference file "Login", and shows the name.
 */
public class MainMedia extends AppCompatActivity {
    /**
     * Added to the location text sent with error reports through DeviceInfo.
     */
    private static final String TAG = "MainMedia";
    BottomSheetBehavior behavior;
    ProgressDialog progress;


    TextView idtexttt;
    GifImageView gifadata;

    MediaPlayer MainMediaPlayer = new MediaPlayer();
    private Handler handler = new Handler();

    SharedPreferences preferences;
    /**
     * These defaults last only until onCreate; the preference lookups there fall back to empty
     * strings, so a missing flag means no playback.
     */
    String datanew = "0", idnew = "", idnews = "", namee = "";
    MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmedia);

        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progress = new ProgressDialog(this);
        progress.setMessage("Please Wait...");

        // Same private file that Media's play button writes, so these values describe the most
        // recently tapped track.
        preferences = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
        datanew = preferences.getString("datanew", "");
        idnew = preferences.getString("idnew", "");
        idnews = preferences.getString("idnews", "");
        namee = preferences.getString("namee", "");

        if (datanew.equalsIgnoreCase("1")) {

            // Discards the field's initial player before a new one is bound to this track.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer = null;
            }

            try {
                mediaPlayer = new MediaPlayer();
                // The stored Audio field from the list response, parsed directly as a URI.
                String audioUrl = idnew;
                mediaPlayer.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .build()
                );

                // Set source (URL or local file via Uri)
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(audioUrl));
                // Prepares without blocking the main thread; playback starts once the source is
                // ready. A source that can't be set throws here and lands in the catch; one that
                // can't be loaded never starts.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Start playback
                        mp.start();
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // Errors are only printed; the name below is still shown even though nothing
                // plays.
                e.printStackTrace();
            }

        }

        idtexttt= findViewById(R.id.idtexttt);
        // Empty when "namee" was never written.
        idtexttt.setText(namee);


        gifadata = findViewById(R.id.gifadata);
        gifadata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer = null;
                }

                Intent lInten = new Intent(MainMedia.this, Media.class);
                // Finishing first takes this screen off the back stack, so Media replaces it
                // instead of stacking above it.
                finish();
                startActivity(lInten);
            }
        });
    }

    /**
     * Back stops and releases this screen's player, then relaunches this same activity. The new
     * instance re-reads preferences and starts playback again while "datanew" is still "1".
     */
    @Override
    public void onBackPressed() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                // Released rather than reset because this instance is going away; the relaunched
                // screen builds a fresh player.
                mediaPlayer.release();
                mediaPlayer = null;
            }
            Intent lInten = new Intent(MainMedia.this, MainMedia.class);
            startActivity(lInten);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            // The exception text and method location go to DeviceInfo on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", onBackPressed Method")
                            .sendData();
                }
            });
        }
    }
}
