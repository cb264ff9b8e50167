/*
 * Drives the home screen (NavigationActivity) under Robolectric against the inherited backend
 * fixture. The tests check what the screen shows and where its drawer items and tiles lead. They
 * also cover back handling, the notification bell, push notifications, device token upload and the
 * app update dialog. Each test builds the activity, seeds or reads backend tables, and polls with
 * idleUntil for asynchronous loads before asserting. Started screens are read from the shadow's
 * queue of started intents, so each read consumes one launch in the order the launches happened.
 */
package com.lordatro.acharyakaushikproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.lordatro.acharyakaushikproject.ACTIVITY.ArticleActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.BankDetailActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.BiographyActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.ContactUsActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.EditProfileActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.GalleryActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.GeetaUpdeshActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.ItemListActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.LoginScreenActivity2;
import com.lordatro.acharyakaushikproject.ACTIVITY.MotivationalActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.OnlineBookingActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.ShowNoticationActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.SocialCommunityActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.UpcomingEventActivity;
import com.lordatro.acharyakaushikproject.CONSTATNT.MyFirebaseMessagingService;
import com.lordatro.acharyakaushikproject.REPORT.MemberReport;
import com.lordatro.acharyakaushikproject.REPORT.OnlineBookingReport;
import com.lordatro.acharyakaushikproject.YOUTUBE.YoutubeCategory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class HomeTest extends BackendTestBase {

    /**
     * setup() creates, starts and resumes a fresh activity, so its network loads are already under
     * way when the caller begins polling.
     */
    private NavigationActivity openHome() {
        return Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    /**
     * Returns the bell badge's count as text, so tests compare it with strings such as "3" and "0"
     * rather than numbers.
     */
    private static String badge(NavigationActivity a) {
        return ((TextView) a.findViewById(R.id.notificationsize)).getText().toString();
    }

    /**
     * Pops the next queued started intent and returns its target class name. Two calls read two
     * different launches, and it throws a NullPointerException if nothing was started.
     */
    private String startedClass(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Slides the drawer to its end as drawn frames would (the host draws none). */
    private static void idleUntilClosed(DrawerLayout drawer) {
        // Each poll advances the drawer's settle by one step and then checks the start-gravity
        // drawer, so the wait ends only after the closing slide has fully run.
        idleUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    /** The app update dialog, once it shows. */
    private static Dialog updateDialog() {
        // The update dialog is told apart from progress dialogs by its R.id.update view. Waiting
        // first guarantees the findFirst below has a match to return.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.update) != null));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.update) != null).findFirst().get();
    }

    /** A release newer than the app's 1.4 in the stand-in's data; the store page then shows it. */
    private void release(String version, String flag) {
        // The row is appended to the AppRelease table. Its Heading carries bold HTML tags, which
        // the dialog renders away, as the "New version 1.5" assertion shows.
        Map<String, String> r = new LinkedHashMap<>();
        r.put("Version", version);
        r.put("Date", "2026-12-01");
        r.put("Heading", "<b>New version " + version + "</b>");
        r.put("SubContents", "Daily thought reminders.");
        r.put("Photo", "http://127.0.0.1:8765/files/update_" + version + ".png");
        // Flag "0" yields a notice the user can dismiss and "1" a forced one, as the two update
        // tests below show.
        r.put("Flag", flag);
        backend.table("AppRelease").add(r);
    }

    @Test
    public void homeShowsTitleVersionLoginItemBannersAndTheNewestThought() {
        NavigationActivity a = openHome();
        TextView thought = a.findViewById(R.id.tv_scrolltextView2);
        // The thought arrives asynchronously, so the text is compared only after it becomes
        // non-empty.
        idleUntil(() -> thought.getText().length() > 0);
        assertEquals("A calm mind is the beginning of every good deed.", thought.getText().toString());
        assertTrue(texts(a).contains("संत दर्शन"));
        // The toolbar carries the Hindi title rather than the app_name string.
        assertFalse(texts(a).contains(a.getString(R.string.app_name)));
        assertTrue(texts(a).contains("Version : 1.4"));
        // Logged out, the drawer shows the login item and hides logout and profile editing.
        Menu menu = drawerMenu(a);
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
        assertFalse(menu.findItem(R.id.nav_updateprofile).isVisible());
        ViewPager header = a.findViewById(R.id.home_viewpager);
        ViewPager footer = a.findViewById(R.id.home_viewpager_footer);
        assertEquals(3, header.getAdapter().getCount());
        assertEquals(2, footer.getAdapter().getCount());
        ImageView banner = header.getChildAt(0).findViewById(R.id.image);
        // Page 0's image gets a drawable only after its download completes, which proves the
        // banner images load.
        idleUntil(() -> banner.getDrawable() != null);
        // the carousels advance on their 3 s timers
        idleUntil(() -> header.getCurrentItem() > 0);
        idleUntil(() -> footer.getCurrentItem() > 0);
    }

    @Test
    public void loggedInTheDrawerShowsTheAccountItems() {
        // Logging in must happen before openHome, because the drawer items are chosen while the
        // activity is created.
        logInAs("1", "Ravi Sharma");
        Menu menu = drawerMenu(openHome());
        assertFalse(menu.findItem(R.id.nav_login).isVisible());
        assertTrue(menu.findItem(R.id.nav_logout).isVisible());
        assertTrue(menu.findItem(R.id.nav_updateprofile).isVisible());
        assertTrue(menu.findItem(R.id.nav_paymenthistory).isVisible());
        assertTrue(menu.findItem(R.id.nav_bookinghistory).isVisible());
    }

    @Test
    public void tilesAndDrawerItemsOpenTheirScreens() {
        logInAs("1", "Ravi Sharma");
        NavigationActivity a = openHome();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        Menu menu = drawerMenu(a);

        // The drawer is opened without animation so the privacy item runs with it open. The test
        // then checks that the item closes the drawer and leaves home running.
        drawer.openDrawer(GravityCompat.START, false);
        menu.performIdentifierAction(R.id.optionmenu_privacylink, 0);
        // The privacy item opens a browser view intent rather than an app screen.
        Intent privacy = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://portal.example/Privacy_Policy.aspx", privacy.getDataString());
        assertFalse(a.isFinishing());
        idleUntilClosed(drawer);

        // The current fragment is kept so the test can prove nav_home swaps in a new instance.
        // executePendingTransactions applies that commit synchronously.
        Object home = a.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        menu.performIdentifierAction(R.id.nav_home, 0);
        a.getSupportFragmentManager().executePendingTransactions();
        assertNotSame(home, a.getSupportFragmentManager().findFragmentById(R.id.frame_layout));

        // Pairs of drawer item and expected screen. Because startedClass consumes one intent per
        // item, an item that launched nothing or two screens would misalign every later pair.
        Object[][] items = {
            {R.id.nav_updateprofile, EditProfileActivity.class}, {R.id.nav_donation, ItemListActivity.class},
            {R.id.nav_upcomingevents, UpcomingEventActivity.class}, {R.id.nav_bookinghistory, OnlineBookingReport.class},
            {R.id.nav_gallery, GalleryActivity.class}, {R.id.nav_article, ArticleActivity.class},
            {R.id.nav_contactus, ContactUsActivity.class}, {R.id.nav_socialmedia, SocialCommunityActivity.class},
            {R.id.nav_motivationquotes, MotivationalActivity.class}, {R.id.nav_paymenthistory, MemberReport.class},
            {R.id.nav_bankdetails, BankDetailActivity.class}};
        for (Object[] item : items) {
            menu.performIdentifierAction((Integer) item[0], 0);
            assertEquals(((Class<?>) item[1]).getName(), startedClass(a));
        }
        // At least one of the items above finishes the home screen.
        assertTrue(a.isFinishing());

        // Pairs of home tile and expected screen, checked in launch order as above. Several tiles
        // share ItemListActivity.
        Object[][] tiles = {
            {R.id.relativeLayout_music2, OnlineBookingActivity.class}, {R.id.relativeLayout_socialommunity2, SocialCommunityActivity.class},
            {R.id.relativeLayout_contactus2, ContactUsActivity.class}, {R.id.relativeLayout_gallery2, GalleryActivity.class},
            {R.id.relativeLayout_article2, ArticleActivity.class}, {R.id.cardView_getfooter2, ItemListActivity.class},
            {R.id.cardView_getfooter1, ItemListActivity.class}, {R.id.relativeLayout_upcominevents2, UpcomingEventActivity.class},
            {R.id.relativeLayout_motivationa2, MotivationalActivity.class}, {R.id.relativeLayout_kathavideos2, YoutubeCategory.class},
            {R.id.linearlayout_biography2, BiographyActivity.class}, {R.id.linearlayout_donation2, ItemListActivity.class},
            {R.id.navgation_booking, GeetaUpdeshActivity.class}};
        for (Object[] tile : tiles) {
            a.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), startedClass(a));
        }
        // The tile clicks also leave biography_type set to "1" in the login preferences.
        assertEquals("1", login().getString("biography_type", ""));
    }

    @Test
    public void loggedOutTheLoginItemOpensTheLoginScreen() {
        NavigationActivity a = openHome();
        // Logged out, the login item launches LoginScreenActivity2 and finishes home.
        drawerMenu(a).performIdentifierAction(R.id.nav_login, 0);
        assertEquals(LoginScreenActivity2.class.getName(), startedClass(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backClosesTheOpenDrawerElseAsksToExit() {
        NavigationActivity a = openHome();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // With the drawer open, the first back press must only close it. The latest alert dialog
        // staying the same object proves no exit prompt was created.
        drawer.openDrawer(GravityCompat.START, false);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.onBackPressed();
        idleUntilClosed(drawer);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // With the drawer now closed, the second back press raises the exit confirmation.
        a.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("Do you want to Exit?", shadowOf(exit).getMessage().toString());
    }

    @Test
    public void theBellMarksThisDevicesNotificationsReadAndListsThem() {
        NavigationActivity a = openHome();
        // The badge reads 3 once this device's unread count loads.
        idleUntil(() -> badge(a).equals("3"));
        // The bell finishes home after writing one NotificationRead row per notification for
        // DEVICE_ID.
        a.findViewById(R.id.navgation_bell1).performClick();
        idleUntil(a::isFinishing);
        assertEquals(3, backend.where("NotificationRead", "Device", DEVICE_ID).size());

        // The list is built from the intent the bell started, so it receives whatever extras home
        // passed.
        ShowNoticationActivity list = Robolectric.buildActivity(ShowNoticationActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView_savedStudents);
        idleUntil(() -> rows.getAdapter() != null);
        // Idling lets the attached adapter bind its rows before they are counted and their texts
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(texts(list).contains("Live satsang this Sunday at 7 pm."));

        list.findViewById(R.id.shownotificstion_back).performClick();
        // Back from the list relaunches home. Once all its dialogs have closed, its loads have
        // returned, and the badge must read 0 because all three notifications are now marked read.
        NavigationActivity again = Robolectric.buildActivity(NavigationActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // its progress dialogs close once the count (and the home data) came back
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("0", badge(again));
    }

    @Test
    public void aPushMessagePostsTheNotificationThatOpensTheList() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The message is handed straight to onMessageReceived, without any real Firebase delivery.
        service.onMessageReceived(new RemoteMessage("/topics/all", "Live satsang this Sunday at 7 pm."));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts the notification with id 0. Its channel must also be registered with
        // the manager under the same id.
        Notification n = shadowOf(manager).getNotification(0);
        String channel = app.getString(R.string.default_notification_channel_id);
        assertEquals(channel, n.getChannelId());
        assertEquals(channel, manager.getNotificationChannel(channel).getId());
        assertEquals(app.getString(R.string.fcm_message), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Live satsang this Sunday at 7 pm.", n.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent unwraps the PendingIntent, so a tap is simulated by building the list
        // screen from it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        ShowNoticationActivity list = Robolectric.buildActivity(ShowNoticationActivity.class, tap).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView_savedStudents);
        idleUntil(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void theHomeScreenUploadsThisDevicesLatestToken() {
        // An existing row for this device, with an old token and UserID "0", checks that home
        // updates that row instead of adding a second one.
        Map<String, String> old = new LinkedHashMap<>();
        old.put("DeviceID", DEVICE_ID);
        old.put("Regid", "an-old-token");
        old.put("UserID", "0");
        backend.table("DeviceToken").add(old);
        logInAs("1", "Ravi Sharma");
        openHome();
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The test waits until exactly one row holds the current token. It then requires a single
        // row for the device, now tied to user "1".
        idleUntil(() -> backend.where("DeviceToken", "Regid", token).size() == 1);
        assertEquals(1, backend.where("DeviceToken", "DeviceID", DEVICE_ID).size());
        assertEquals("1", backend.where("DeviceToken", "DeviceID", DEVICE_ID).get(0).get("UserID"));
    }

    @Test
    public void aStoreVersionEqualToTheAppsShowsNoNotice() {
        // Running AsyncTask work inline makes the version check finish during setup and idle. The
        // dialog's absence afterwards is then conclusive, not merely early.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        openHome();
        shadowOf(Looper.getMainLooper()).idle();
        // No release row was added, so the store version equals the app's 1.4 and no dialog
        // holding R.id.update appears.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.update) != null));
    }

    @Test
    public void aNewerStoreVersionShowsTheNoticeAndNotNowClosesIt() {
        // 1.5 is newer than 1.4, and Flag "0" lets the user decline.
        release("1.5", "0");
        openHome();
        Dialog notice = updateDialog();
        assertEquals("New version 1.5", ((TextView) notice.findViewById(R.id.heading)).getText().toString());
        assertEquals("Daily thought reminders.", ((TextView) notice.findViewById(R.id.subheading)).getText().toString());
        // Not now dismisses the notice.
        notice.findViewById(R.id.not_now_layout).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void aForcedNoticeOffersOnlyTheUpdateWhichOpensTheStore() {
        // Flag "1" forces the update: Not now is hidden, and the dialog cannot be cancelled.
        release("1.5", "1");
        NavigationActivity a = openHome();
        Dialog notice = updateDialog();
        assertEquals(View.GONE, notice.findViewById(R.id.not_now_layout).getVisibility());
        assertFalse(shadowOf(notice).isCancelable());
        // Update opens this app's own store details page and finishes home.
        notice.findViewById(R.id.update).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lordatro.acharyakaushikproject&hl=en", store.getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theShareTileSendsTheAppLinkThroughAChooser() {
        NavigationActivity a = openHome();
        // The share tile wraps a plain-text ACTION_SEND in a chooser. The subject and link are
        // checked as literal strings, and home stays open.
        a.findViewById(R.id.relativeLayout_shareapp2).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Swami Harinath", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.spiritualapp", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(a.isFinishing());
    }
}
