/*
 * Robolectric tests of audio playback and its hand-offs. The home screen copies the backend's
 * Audio table into the DBHelper store. The MUSIC bottom sheet plays and pauses tracks through
 * HomeFragment2's MediaPlayer and posts notification 1 with Previous, Play and Next actions. The
 * Media list passes a chosen track to the home screen through the login preferences, and MainMedia
 * plays the track stored there. Before each test, `tracks()` registers media info for every
 * backend track address so the shadow players can prepare. Each player is read from its screen's
 * `mediaPlayer` field.
 */
package com.lordatro.acharyakaushikproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.AUDIOMUSIC.MainMedia;
import com.lordatro.acharyakaushikproject.AUDIOMUSIC.Media;
import com.lordatro.acharyakaushikproject.DATABASE.DBHelper;
import com.lordatro.acharyakaushikproject.FRAGMENT.HomeFragment2;
import com.lordatro.acharyakaushikproject.HELPER.MusicItem;
import com.lordatro.acharyakaushikproject.Services.OnClearFromRecentService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class AudioTest extends BackendTestBase {
    /**
     * Kept in Audio table order, so track index i in the assertions means row i.
     */
    private List<String> urls = new ArrayList<>();
    private NavigationActivity home;
    private RecyclerView rows;

    /** The host's part: the media info of every track address the stand-in serves. */
    @Before
    public void tracks() {
        for (Map<String, String> t : backend.table("Audio")) {
            urls.add(t.get("Audio"));
            // A duration of 180000 ms and a preparation delay of 0, so preparing completes as soon
            // as the looper runs.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(t.get("Audio")), new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
    }

    private void openHome() {
        home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Sync is done when the local store holds exactly as many tracks as the backend.
        idleUntil(() -> new DBHelper(app).getAudio().size() == urls.size());
    }

    /** Taps the home screen's MUSIC item and keeps the rows of the sheet it opens in rows. */
    private void openSheet() {
        ((ViewGroup) home.findViewById(R.id.bottomNavigation)).getChildAt(2).performClick();
        // The sheet is the most recent dialog; its rows are looked up inside it.
        rows = ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recyclerView_audio);
        // Running the main looper lets the adapter receive and bind its tracks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int i) {
        // Test views get no real layout pass, so measuring and laying out by hand creates the view
        // holders; 3000 pixels is tall enough for every row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        return rows.findViewHolderForAdapterPosition(i).itemView;
    }

    private MediaPlayer player(Object screen) {
        // Reads the private field by name, so renaming `mediaPlayer` in a screen breaks these
        // tests.
        return ReflectionHelpers.getField(screen, "mediaPlayer");
    }

    private HomeFragment2 fragment() {
        return (HomeFragment2) home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private void assertPlays(Object screen, int track) {
        // Idling first lets pending preparation and start callbacks run.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer p = player(screen);
        assertEquals(DataSource.toDataSource(urls.get(track)), shadowOf(p).getDataSource());
        assertTrue(p.isPlaying());
    }

    /** The banner carousels' auto-advance timers alive now: each java.util.Timer runs one thread. */
    private static long timerThreads() {
        // Counts live threads whose names start with "Timer-".
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    private Notification notification() {
        // The player notification is always posted under id 1.
        return notifications().getNotification(1);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private String status(int track) {
        // Reads the status column fresh from the store, not from the adapter.
        return new DBHelper(app).getAudio().get(track).getStatus();
    }

    /** Taps a notification button and lets its broadcasts arrive. */
    private void tap(int action) throws Exception {
        // Sends the button's PendingIntent to NotificationActionService, which rebroadcasts it as
        // "TRACKS_TRACKS"; idling delivers both broadcasts.
        notification().actions[action].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHomeScreenReplacesTheStoredCatalogueWithTheStandInsTracks() {
        MusicItem old = new MusicItem();
        old.setId("99");
        old.setName("Old track");
        old.setAudio("http://127.0.0.1:8765/files/audio/old.mp3");
        old.setStatus("1");
        // This old stored track must not survive the sync.
        new DBHelper(app).insertaudio(old);
        Map<String, String> added = new LinkedHashMap<>();
        added.put("Id", "4");
        added.put("Name", "Om Jai Jagdish Hare");
        added.put("Audio", "http://127.0.0.1:8765/files/audio/om-jai.mp3");
        // The extra row is added both to the backend and to `urls`, keeping the two lists aligned
        // for the checks.
        backend.table("Audio").add(added);
        urls.add(added.get("Audio"));

        openHome();
        List<MusicItem> stored = new DBHelper(app).getAudio();
        for (int i = 0; i < stored.size(); i++) {
            assertEquals(backend.table("Audio").get(i).get("Id"), stored.get(i).getId());
            assertEquals(backend.table("Audio").get(i).get("Name"), stored.get(i).getName());
            assertEquals(urls.get(i), stored.get(i).getAudio());
            // Every synced track starts with status "0", whatever was stored before.
            assertEquals("0", stored.get(i).getStatus());
        }
    }

    @Test
    public void theMusicItemsSheetPlaysAndPausesATrackWithItsNotification() {
        openHome();
        openSheet();
        // The backend is seeded with three tracks.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Shiv Tandav Stotram", ((TextView) row(1).findViewById(R.id.headingd)).getText().toString());

        row(1).findViewById(R.id.playbutton).performClick();
        assertPlays(fragment(), 1);
        // Playing marks the track's stored status "1"; pausing sets it back to "0".
        assertEquals("1", status(1));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.pausee).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.playbutton).getVisibility());
        Notification n = notification();
        assertEquals("channel1", n.getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("channel1"));
        assertEquals("Shiv Tandav Stotram", n.extras.getString(Notification.EXTRA_TITLE));
        // Action indices 0, 1 and 2 are Previous, Play and Next, which `tap` relies on.
        assertEquals("Previous", n.actions[0].title.toString());
        assertEquals("Play", n.actions[1].title.toString());
        assertEquals("Next", n.actions[2].title.toString());

        row(1).findViewById(R.id.pausee).performClick();
        assertFalse(player(fragment()).isPlaying());
        assertEquals("0", status(1));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.playbutton).getVisibility());
    }

    @Test
    public void theNotificationsNextAndPreviousChangeTheTrack() throws Exception {
        openHome();
        openSheet();
        row(0).findViewById(R.id.playbutton).performClick();

        // `tap(2)` is Next, `tap(1)` is Play and `tap(0)` is Previous.
        tap(2);
        assertPlays(fragment(), 1);
        assertEquals("1", status(1));
        assertEquals("Shiv Tandav Stotram", notification().extras.getString(Notification.EXTRA_TITLE));

        tap(0);
        assertPlays(fragment(), 0);
        assertEquals("Hanuman Chalisa", notification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aPlayActionWhilePlayingPausesAlsoAfterNext() throws Exception {
        openHome();
        openSheet();
        row(0).findViewById(R.id.playbutton).performClick();

        // Play while a track is playing pauses it and resets its status.
        tap(1);
        assertFalse(player(fragment()).isPlaying());
        assertEquals("0", status(0));

        tap(2);
        assertPlays(fragment(), 1);
        tap(1);
        assertFalse(player(fragment()).isPlaying());
        assertEquals("0", status(1));
    }

    @Test
    public void theFirstTrackOffersNoPreviousAndTheLastNoNext() {
        openHome();
        openSheet();
        row(0).findViewById(R.id.playbutton).performClick();
        // Previous has no PendingIntent on the first track, and Next has none on the last.
        assertNull(notification().actions[0].actionIntent);
        assertNotNull(notification().actions[2].actionIntent);

        row(2).findViewById(R.id.playbutton).performClick();
        assertNotNull(notification().actions[0].actionIntent);
        assertNull(notification().actions[2].actionIntent);
    }

    @Test
    public void removingTheTaskClearsTheNotification() {
        openHome();
        openSheet();
        row(0).findViewById(R.id.playbutton).performClick();
        // Starting playback also starts OnClearFromRecentService.
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(OnClearFromRecentService.class.getName(), started.getComponent().getClassName());

        // `startCommand(0, 1)` passes flags 0 and start id 1.
        OnClearFromRecentService service = Robolectric.buildService(OnClearFromRecentService.class, started).create().startCommand(0, 1).get();
        // Removing the task cancels every notification.
        service.onTaskRemoved(new Intent());
        assertEquals(0, notifications().size());
    }

    @Test
    public void theAudioListStoresTheTrackAndTheHomeScreenResumesIt() {
        MainMedia nowPlaying = Robolectric.buildActivity(MainMedia.class).setup().get();
        // This view opens the Media track list.
        nowPlaying.findViewById(R.id.gifadata).performClick();
        Media list = Robolectric.buildActivity(Media.class, shadowOf(nowPlaying).getNextStartedActivity()).setup().get();
        rows = list.findViewById(R.id.recyclerViews);
        idleUntil(() -> rows.getAdapter() != null);
        assertEquals("Govind Bolo Hari Gopal Bolo", ((TextView) row(2).findViewById(R.id.headingd)).getText().toString());

        row(2).findViewById(R.id.playbutton).performClick();
        // The hand-off keys: "datanew" is "1", "idnew" holds the track address, "idnews" its id
        // and "namee" its name.
        assertEquals("1", login().getString("datanew", ""));
        assertEquals(urls.get(2), login().getString("idnew", ""));
        assertEquals("3", login().getString("idnews", ""));
        assertEquals("Govind Bolo Hari Gopal Bolo", login().getString("namee", ""));

        // Media starts the home screen, which must resume the stored track.
        home = Robolectric.buildActivity(NavigationActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertPlays(fragment(), 2);
    }

    @Test
    public void theMusicLauncherEntryPlaysTheStoredTrack() {
        login().edit().putString("datanew", "1").putString("idnew", urls.get(0)).putString("idnews", "1")
                .putString("namee", "Hanuman Chalisa").commit();
        // Lists the app's launcher entries to find the one for MainMedia.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo entry = null;
        for (ResolveInfo r : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (r.activityInfo.name.equals(MainMedia.class.getName())) entry = r;
        }
        assertEquals("Acharya Kaushik Music", entry.loadLabel(app.getPackageManager()).toString());

        MainMedia nowPlaying = Robolectric.buildActivity(MainMedia.class,
                new Intent(launcher).setComponent(new ComponentName(app, entry.activityInfo.name))).setup().get();
        assertPlays(nowPlaying, 0);
        assertTrue(texts(nowPlaying).contains("Hanuman Chalisa"));
    }

    @Test
    public void aFailedCatalogueAnswerBeforeTheSheetWasOpenedShowsNoTracks() {
        // Swaps the backend's V1_Get_Audio handler through its private `endpoints` map so the
        // catalogue answer fails.
        Map<String, Function<Map<String, String>, Object>> endpoints = ReflectionHelpers.getField(backend, "endpoints");
        endpoints.put("V1_Get_Audio", p -> {
            Map<String, String> failed = new LinkedHashMap<>();
            failed.put("Status", "Failed");
            failed.put("Message", "No tracks");
            return failed;
        });
        home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // A failed answer shows the empty image and message instead of closing the screen.
        idleUntil(() -> home.findViewById(R.id.empty_image).getVisibility() == View.VISIBLE);
        assertTrue(texts(home).contains("No audio tracks available"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void aSlowTrackIsPreparedOffTheMainThreadAndThenPlays() {
        for (String url : urls) {
            // Re-registers every track with a 5000 ms preparation delay, replacing the info set by
            // `tracks()`.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 5000));
        }
        openHome();
        openSheet();
        long tapped = SystemClock.uptimeMillis();
        row(1).findViewById(R.id.playbutton).performClick();
        // The simulated clock advancing less than the delay shows that the tap did not wait for
        // preparation; `idleFor` then lets it complete.
        assertTrue(SystemClock.uptimeMillis() - tapped < 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertPlays(fragment(), 1);

        // No "idnews" is stored here; MainMedia still plays from "idnew".
        login().edit().putString("datanew", "1").putString("idnew", urls.get(0)).putString("namee", "Hanuman Chalisa").commit();
        long opened = SystemClock.uptimeMillis();
        MainMedia nowPlaying = Robolectric.buildActivity(MainMedia.class).setup().get();
        assertTrue(SystemClock.uptimeMillis() - opened < 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertPlays(nowPlaying, 0);
    }

    @Test
    public void backOnTheNowPlayingScreenReleasesItsPlayer() {
        login().edit().putString("datanew", "1").putString("idnew", urls.get(0)).putString("namee", "Hanuman Chalisa").commit();
        MainMedia nowPlaying = Robolectric.buildActivity(MainMedia.class).setup().get();
        assertPlays(nowPlaying, 0);
        MediaPlayer playing = player(nowPlaying);

        nowPlaying.onBackPressed();
        // Back must release the player, leaving it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void leavingTheHomeScreenStopsTheBannerTimers() {
        long before = timerThreads();
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class).setup();
        // The home screen's two banner carousels each start one Timer thread; counting relative to
        // `before` ignores threads left over from earlier tests.
        idleUntil(() -> timerThreads() == before + 2);

        screen.pause().stop().destroy();
        // Destroying the screen must cancel both timers so their threads end.
        idleUntil(() -> timerThreads() <= before);
    }
}
