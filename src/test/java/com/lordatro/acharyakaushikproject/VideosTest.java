/*
 * Drives the app's video screens under Robolectric against the test backend and checks what they
 * show and what they record. The path goes from the home tile to the category list, then the grid
 * of one category, then a video page, with a separate path from home to the live stream. next()
 * chains the screens by taking the intent the previous screen started and building the target from
 * it. row() forces a layout so that list rows exist. playing() reads the id that the player view
 * shows. The screens hand the chosen category and video to each other through the login
 * preferences, and likes, shares and comments land in backend tables that the tests read back.
 * Tests that lock the backend keep its replies back until a screen is destroyed, to check that no
 * dialog or late reply outlives that screen.
 */
package com.lordatro.acharyakaushikproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.youtube.player.YouTubePlayerView;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.YOUTUBE.MainYoutubeActivity;
import com.lordatro.acharyakaushikproject.YOUTUBE.YoutubeCategory;
import com.lordatro.acharyakaushikproject.YOUTUBE.YoutubeLivestream;
import com.lordatro.acharyakaushikproject.YOUTUBE.Youtubealldata;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class VideosTest extends BackendTestBase {

    /** Starts the screen the activity started last, and checks it is the one expected. */
    private <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // screen that was started. If nothing was started, the intent is null and the test fails
        // here with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the same intent hands the new screen whatever extras the previous one put
        // in it. setup() takes the screen through create, start and resume, so it is visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The adapter is set only once a reply arrives, so it is checked for null before its count
        // is read. Row 2, for example, needs at least 3 items.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Robolectric runs no layout pass on its own, so without this measure and layout no view
        // holder is bound and findViewHolderForAdapterPosition returns null. Only rows that fall
        // within the fixed 1080 by 1920 area get bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String playing(Activity a) {
        YouTubePlayerView player = a.findViewById(R.id.youtube_player);
        // The player view's first child is the TextView that shows "Video: " and the loaded id. It
        // is filled only after the posted initialization runs, which is why the text is awaited.
        TextView shown = (TextView) player.getChildAt(0);
        idleUntil(() -> shown.getText().length() > 0);
        return shown.getText().toString();
    }

    private YoutubeCategory categoriesFromHome() {
        // User id "1" is what later assertions expect in the UserId and UserID columns.
        logInAs("1", "Ravi Sharma");
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        home.findViewById(R.id.relativeLayout_kathavideos2).performClick();
        return next(home, YoutubeCategory.class);
    }

    /** Categories, then the grid of the first one, then its first video's page. */
    private Youtubealldata firstVideoPage() {
        YoutubeCategory categories = categoriesFromHome();
        row(categories, 0).findViewById(R.id.gallerylist_llheader).performClick();
        MainYoutubeActivity grid = next(categories, MainYoutubeActivity.class);
        row(grid, 0).findViewById(R.id.image_view).performClick();
        Youtubealldata page = next(grid, Youtubealldata.class);
        TextView heading = page.findViewById(R.id.headingd);
        // The page is returned only after the heading is filled, meaning the video's details have
        // arrived, so callers can read its counts at once.
        idleUntil(() -> heading.getText().length() > 0);
        return page;
    }

    @Test
    public void theVideoTileListsTheSubCategoriesWithCountsAndARowOpensItsGrid() {
        YoutubeCategory categories = categoriesFromHome();
        View first = row(categories, 0);
        assertEquals("Shrimad Bhagwat Katha", ((TextView) first.findViewById(R.id.youtube_category_heading)).getText().toString());
        assertEquals("245", ((TextView) first.findViewById(R.id.youtube_category_views)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.youtube_category_likes)).getText().toString());
        ImageView image = first.findViewById(R.id.youtube_category_image_view);
        // The thumbnail loads asynchronously, so the test waits for a drawable instead of checking
        // it right away.
        idleUntil(() -> image.getDrawable() != null);

        row(categories, 1).findViewById(R.id.gallerylist_llheader).performClick();
        // The row tap stores the category id in the login preferences before the grid starts. The
        // grid's toolbar then shows the second category's name.
        assertEquals("2", login().getString("categoryid", ""));
        MainYoutubeActivity grid = next(categories, MainYoutubeActivity.class);
        assertEquals("Shri Ram Katha", text(grid, R.id.tooltext));
    }

    @Test
    public void theGridShowsTheSubCategorysVideosATapOpensOneAndBackReturnsToTheCategories() {
        YoutubeCategory categories = categoriesFromHome();
        row(categories, 0).findViewById(R.id.gallerylist_llheader).performClick();
        MainYoutubeActivity grid = next(categories, MainYoutubeActivity.class);
        // Called only to wait until the grid's adapter has loaded, so that the item count below is
        // final.
        row(grid, 0);
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, grid.findViewById(R.id.empty_image).getVisibility());

        row(grid, 1).findViewById(R.id.image_view).performClick();
        // The tapped row (position 1, the second video) stores its id and its URL before the page
        // opens.
        assertEquals("12", login().getString("videoidd", ""));
        assertEquals("https://www.youtube.com/watch?v=bhgDay2bbbb&t=15s", login().getString("videoidd_url", ""));
        Youtubealldata page = next(grid, Youtubealldata.class);

        // Back from the video page starts the grid again instead of only finishing, and the grid
        // still shows the first category's title from the stored state.
        page.onBackPressed();
        MainYoutubeActivity back = next(page, MainYoutubeActivity.class);
        assertEquals("Shrimad Bhagwat Katha", text(back, R.id.tooltext));
        // Waiting for the third row makes sure the reloaded grid has finished loading before back
        // is pressed.
        row(back, 2);
        back.onBackPressed();
        // The default "x" tells a cleared value apart from an absent key. Back from the grid
        // leaves the key present with an empty value.
        assertEquals("", login().getString("categoryid", "x"));
        next(back, YoutubeCategory.class);
    }

    @Test
    public void leavingTheGridWhileItLoadsClosesItsDialogAndNoReplyReachesIt() {
        logInAs("1", "Ravi Sharma");
        // The grid is built here without the category list, so the category it needs is put
        // straight into the preferences.
        login().edit().putString("categoryid", "1").putString("categoryname", "Shrimad Bhagwat Katha").commit();
        long before = volleyThreads();
        ActivityController<MainYoutubeActivity> controller;
        synchronized (backend) { // the backend answers only once the screen is gone
            controller = Robolectric.buildActivity(MainYoutubeActivity.class).setup();
            // The latest dialog is the loading dialog the grid showed on create, while its request
            // is still held back.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // The screen is destroyed while its request is unanswered, so the dialog must already
            // be dismissed by destroy.
            controller.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
        idleUntil(() -> volleyThreads() <= before);
        // Running the main looper delivers anything the finished request posted. A still-null
        // adapter shows that no reply was bound to the dead screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) controller.get().findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void aSubCategoryWithoutVideosShowsTheEmptyState() {
        YoutubeCategory categories = categoriesFromHome();
        // The third category (row 2) has no videos, so its grid must show the empty state and hide
        // the list.
        row(categories, 2).findViewById(R.id.gallerylist_llheader).performClick();
        MainYoutubeActivity grid = next(categories, MainYoutubeActivity.class);
        View empty = grid.findViewById(R.id.empty_image);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.findViewById(R.id.recyclerView).getVisibility());
        assertTrue(texts(grid).contains("No videos found"));
    }

    @Test
    public void theVideoPagePlaysTheVideoWithItsCountsAndRecordsLikeShareAndAComment() {
        Youtubealldata page = firstVideoPage();
        assertEquals("Video: bhgDay1aaaa", playing(page));
        assertEquals("Bhagwat Katha Day 1", text(page, R.id.headingd));
        assertEquals("2", text(page, R.id.tv_videolike));
        assertEquals("1", text(page, R.id.tv_videoshare));
        assertEquals("1", text(page, R.id.tv_videocomment));
        // The related list leaves out the video being played. With video 11 (Day 1) open, its
        // first row is Day 2.
        assertEquals("Bhagwat Katha Day 2", ((TextView) row(page, 0).findViewById(R.id.headinggg)).getText().toString());

        page.findViewById(R.id.linearlayout_like).performClick();
        // The like count goes from 2 to 3 only after the backend replies. The last VideoAction row
        // is then the like just sent, with Type "1".
        idleUntil(() -> text(page, R.id.tv_videolike).equals("3"));
        Map<String, String> like = backend.table("VideoAction").get(backend.table("VideoAction").size() - 1);
        assertEquals("11", like.get("VideoId"));
        assertEquals("1", like.get("Type"));
        assertEquals("1", like.get("UserId"));
        assertEquals(DEVICE_ID, like.get("DeviceID"));

        page.findViewById(R.id.linearlayout_share).performClick();
        idleUntil(() -> text(page, R.id.tv_videoshare).equals("2"));
        // Shares are VideoAction rows of Type "3". After one share, two such rows exist, matching
        // the shown count of 2.
        assertEquals(2, backend.where("VideoAction", "Type", "3").size());

        EditText box = page.findViewById(R.id.video_etcomment);
        page.findViewById(R.id.youtubelinearlayout_comment).performClick();
        // An empty comment only sets an error on the box and sends nothing, so VideoComment keeps
        // its single row.
        assertEquals("Please Enter Comment", box.getError().toString());
        assertEquals(1, backend.table("VideoComment").size());
        box.setText("Radhe Radhe");
        page.findViewById(R.id.youtubelinearlayout_comment).performClick();
        idleUntil(() -> text(page, R.id.tv_videocomment).equals("2"));
        Map<String, String> comment = backend.where("VideoComment", "Comment", "Radhe Radhe").get(0);
        assertEquals("11", comment.get("VideoID"));
        assertEquals("1", comment.get("UserID"));
        // The comment box is emptied once the comment has been accepted.
        assertEquals("", text(page, R.id.video_etcomment));
    }

    @Test
    public void aLikeRaisesTheCountTheNextLoadShows() {
        Youtubealldata page = firstVideoPage();
        page.findViewById(R.id.linearlayout_like).performClick();
        idleUntil(() -> text(page, R.id.tv_videolike).equals("3"));

        // The reloaded page is built without an intent, so it relies on the state stored earlier.
        // Its count of 3 shows that the backend kept the like, not just the first page's display.
        Youtubealldata reloaded = Robolectric.buildActivity(Youtubealldata.class).setup().get();
        idleUntil(() -> text(reloaded, R.id.headingd).length() > 0);
        assertEquals("3", text(reloaded, R.id.tv_videolike));
    }

    @Test
    public void aRelatedRowOpensThatVideoAndSubscribeOpensTheChannel() {
        Youtubealldata page = firstVideoPage();
        page.findViewById(R.id.tv_allsubscription).performClick();
        // The subscribe link opens the channel as a view intent rather than a screen of the app.
        Intent channel = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertEquals("https://www.youtube.com/channel/UCacharyakaushikchannel", channel.getDataString());

        row(page, 1).findViewById(R.id.holderlinear).performClick();
        // With video 11 open, the related rows are 12 then 13, so row 1 stores id 13, the Day 3
        // video.
        assertEquals("13", login().getString("videoidd", ""));
        Youtubealldata other = next(page, Youtubealldata.class);
        assertEquals("Video: bhgDay3cccc", playing(other));
        idleUntil(() -> text(other, R.id.headingd).equals("Bhagwat Katha Day 3"));
    }

    @Test
    public void aRelatedRowLeavesNoLoadingDialogOrLateReplyOnThePageItCloses() {
        Youtubealldata page = firstVideoPage();
        String shown = text(page, R.id.headingd);
        long before = volleyThreads();
        synchronized (backend) { // the backend answers only once the page is gone
            row(page, 1).findViewById(R.id.holderlinear).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            // Tapping a related row finishes the page at once, while its requests are still held
            // by the lock.
            assertTrue(page.isFinishing());
            // the system destroys the finished page
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(page);
            assertFalse(loading.isShowing());
        }
        idleUntil(() -> volleyThreads() <= before - 4);
        shadowOf(Looper.getMainLooper()).idle();
        // The unchanged heading shows that replies arriving after destroy were not applied to the
        // closed page.
        assertEquals(shown, text(page, R.id.headingd));
    }

    @Test
    public void theLiveTileOpensTheLiveStreamWithItsLinksAndChannel() {
        logInAs("1", "Ravi Sharma");
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        home.findViewById(R.id.linearlayout_videos2).performClick();
        // The live tile finishes home only after its own work completes, so the start of the live
        // screen is read after that.
        idleUntil(home::isFinishing);
        YoutubeLivestream live = next(home, YoutubeLivestream.class);
        assertEquals("Video: liveVrndvn1", playing(live));
        assertEquals("Live: Bhagwat Katha from Vrindavan", text(live, R.id.headingd));
        // The loading dialog has to be gone before the link rows are tapped.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        live.findViewById(R.id.linearlayout_livefacebook).performClick();
        // Each link tap starts a view intent with the address the backend gave.
        // getNextStartedActivity consumes it, so every check sees only the latest tap.
        assertEquals("https://www.facebook.com/acharyakaushik", shadowOf(live).getNextStartedActivity().getDataString());
        live.findViewById(R.id.linearlayout_livetinstagram).performClick();
        assertEquals("https://www.instagram.com/acharyakaushik", shadowOf(live).getNextStartedActivity().getDataString());
        live.findViewById(R.id.linearlayout_livetwitter).performClick();
        assertEquals("https://twitter.com/acharyakaushik", shadowOf(live).getNextStartedActivity().getDataString());

        live.findViewById(R.id.youtubelive_btnsubscription).performClick();
        assertEquals("https://www.youtube.com/channel/UCacharyakaushikchannel", shadowOf(live).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEmptyLiveLinkHidesItsRow() {
        // The seeded live row is changed before the screen is built, so the screen's first load
        // sees an empty Instagram link.
        backend.table("LiveVideoLink").get(0).put("Instagram_Link", "");
        // The live screen is built without an intent here, so the video link it plays is put into
        // the preferences.
        login().edit().putString("newvideolink", "https://www.youtube.com/watch?v=liveVrndvn1").commit();
        YoutubeLivestream live = Robolectric.buildActivity(YoutubeLivestream.class).setup().get();
        View instagram = live.findViewById(R.id.linearlayout_livetinstagram);
        idleUntil(() -> instagram.getVisibility() == View.GONE);
        // Only the row whose link is empty is hidden, and the other two link rows stay visible.
        assertEquals(View.VISIBLE, live.findViewById(R.id.linearlayout_livefacebook).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.linearlayout_livetwitter).getVisibility());
    }
}
