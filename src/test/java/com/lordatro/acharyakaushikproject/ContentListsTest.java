/*
 * Drives the biography, article, gallery, motivational quote and upcoming event screens through
 * Robolectric against the StubBackend that BackendTestBase rebuilds from its default data before
 * every test, so the edits and cleared tables below last for one test only. Each list test taps a
 * row, checks the id the tap wrote to the "Login" shared preferences, then opens the activity the
 * list started and checks what it loads. Text and pictures arrive from Volley and Picasso threads
 * on the main looper, so every check on loaded content first waits in idleUntil, which fails after
 * twenty seconds.
 */
package com.lordatro.acharyakaushikproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordatro.acharyakaushikproject.ACTIVITY.AboutusActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.ArticleActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.ArticleDetailsActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.BiographyActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.GalleryActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.GalleryDetailsActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.MotivationalActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.MotivationalDetailsActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.UpcomingEventActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.UpcomingEventsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Biographies, articles, gallery, motivational quotes and upcoming events: lists and details. */
public class ContentListsTest extends ContentTestBase {

    // ---- biography ----

    @Test
    public void biographyTileListsBiographiesAndARowOpensThatOneWithTextSizesAndBack() {
        // Row index 1 is the second biography, so its id "2" must be in the Login preferences as
        // soon as the click returns, before the next screen exists.
        BiographyActivity list = open(BiographyActivity.class, fromHome(R.id.linearlayout_biography2));
        row(rows(list, R.id.recyclerView_biography, 2), 1).findViewById(R.id.biographylist_llheader).performClick();
        assertEquals("2", login().getString("biography_detailsid", ""));

        // Name, description and photo load separately, so the wait covers both the text and the
        // picture; asserting earlier could read an empty field.
        AboutusActivity about = open(AboutusActivity.class, next(list));
        idleUntil(() -> text(about, R.id.tv_namebigraphy).length() > 0 && picture(about.findViewById(R.id.aboutus_img)) != null);
        assertEquals("Swami Prakash Dev Ji", text(about, R.id.toolbartext));
        assertEquals("Swami Prakash Dev Ji", text(about, R.id.tv_namebigraphy));
        assertEquals("Swami Prakash Dev Ji founded the gaushala near Mathura.", text(about, R.id.tv_decription));
        assertTextSizes(about, R.id.aboutus_tvsmallsize, R.id.aboutus_tvbigsize, R.id.tv_decription);

        // opened from the list (status "0"), Back returns to the list and forgets the choice
        about.findViewById(R.id.aboutus_back).performClick();
        // The "x" default tells a cleared value from a missing key: getString returns "" here only
        // while the key is still stored with an empty string.
        assertEquals(BiographyActivity.class.getName(), next(about).getComponent().getClassName());
        assertEquals("", login().getString("biography_detailsid", "x"));
    }

    @Test
    public void aBiographyWithoutAPhotoShowsTheLogo() {
        // The Photo field of the row with Id 2 is blanked before the list is built, because the
        // list requests its data as it starts.
        backend.where("Biography", "Id", "2").get(0).put("Photo", "");
        BiographyActivity list = open(BiographyActivity.class, fromHome(R.id.linearlayout_biography2));
        ImageView photo = row(rows(list, R.id.recyclerView_biography, 2), 1).findViewById(R.id.biographylist_image);
        // The drawable's source resource id shows the row fell back to the logooo image instead of
        // a loaded photo.
        assertEquals(R.drawable.logooo, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    // ---- articles ----

    @Test
    public void articlesFromTheDrawerOpenTheTappedArticleWithBothDescriptionsAndTextSizes() {
        ArticleActivity list = open(ArticleActivity.class, fromDrawer(R.id.nav_article));
        RecyclerView articles = rows(list, R.id.recyclerview_article, 2);
        // Row 0 holds a different title from the detail checked below, which proves the details
        // follow the tapped row 1 and not the first one.
        assertEquals("The Meaning of Seva", ((TextView) row(articles, 0).findViewById(R.id.name)).getText().toString());
        row(articles, 1).findViewById(R.id.linearlayout_articleheader).performClick();

        ArticleDetailsActivity article = open(ArticleDetailsActivity.class, next(list));
        idleUntil(() -> text(article, R.id.articletv_name).length() > 0 && picture(article.findViewById(R.id.article_img)) != null);
        assertEquals("Why We Chant", text(article, R.id.articletv_name));
        // The expected description joins two parts with a newline, covering both descriptions the
        // article carries.
        assertEquals("Chanting steadies the mind.\nA few minutes each morning are enough to begin.", text(article, R.id.articletv_decription));
        assertTextSizes(article, R.id.article_tvsmallsize, R.id.article_tvbigsize, R.id.articletv_decription);
    }

    @Test
    public void noArticlesShowTheEmptyImage() {
        backend.table("Article").clear();
        // Built directly with buildActivity, since only the empty state matters and no drawer path
        // is needed.
        ArticleActivity list = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        idleUntil(() -> list.findViewById(R.id.empty_image).getVisibility() == View.VISIBLE);
        // The list is GONE, not merely empty, so the empty image is the only thing shown.
        assertEquals(View.GONE, list.findViewById(R.id.recyclerview_article).getVisibility());
    }

    // ---- gallery ----

    @Test
    public void galleryFromTheDrawerOpensAGalleryAndATappedPhotoBecomesItsHeader() {
        GalleryActivity list = open(GalleryActivity.class, fromDrawer(R.id.nav_gallery));
        row(rows(list, R.id.recyclerView_gallery, 2), 0).findViewById(R.id.gallerylist_llheader).performClick();
        assertEquals("1", login().getString("gallerydetails_id", ""));

        // The header and every photo load through Picasso, so the wait needs both the header and
        // row 2 to hold a picture.
        GalleryDetailsActivity gallery = open(GalleryDetailsActivity.class, next(list));
        ImageView header = gallery.findViewById(R.id.gallerydetails_img);
        RecyclerView photos = rows(gallery, R.id.recyclerView_gallerydetails, 3);
        idleUntil(() -> picture(header) != null && picture(row(photos, 2).findViewById(R.id.image_view)) != null);
        // The header starts with a different picture from row 2, so the header change awaited
        // after the tap is caused by the tap.
        assertNotSame(picture(header), picture(row(photos, 2).findViewById(R.id.image_view)));

        row(photos, 2).findViewById(R.id.gallerylistdetails_llheader).performClick();
        idleUntilHeaderShows(header, photos, 2);
        // Tapping a photo changes only the header; the list still holds all three photos.
        assertEquals(3, photos.getAdapter().getItemCount());
    }

    @Test
    public void anUnknownGalleryIdShowsDataNotFoundWhoseOkReturnsToTheList() {
        // No gallery has id "99"; writing it straight into the preferences reaches the details
        // screen without the list.
        login().edit().putString("gallerydetails_id", "99").commit();
        GalleryDetailsActivity gallery = Robolectric.buildActivity(GalleryDetailsActivity.class).setup().get();
        // The wait requires a dialog that has a d_ok button, so any earlier dialog without one
        // does not end it.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.d_ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Data not found", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.d_ok).performClick();
        // Pressing OK on the error dialog starts GalleryActivity, the list the choice would have
        // come from.
        assertEquals(GalleryActivity.class.getName(), next(gallery).getComponent().getClassName());
    }

    @Test
    public void anEmptyGalleryListShowsTheEmptyImage() {
        backend.table("Gallery").clear();
        GalleryActivity list = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idleUntil(() -> list.findViewById(R.id.empty_image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.recyclerView_gallery).getVisibility());
    }

    // ---- motivational quotes ----

    @Test
    public void quotesFromTheDrawerOpenTheTappedQuoteAndAnotherQuoteReloadsIt() {
        MotivationalActivity list = open(MotivationalActivity.class, fromDrawer(R.id.nav_motivationquotes));
        // The quote is chosen by its image, and row index 1 stores the id "2".
        row(rows(list, R.id.recyclerview_motivational, 3), 1).findViewById(R.id.image).performClick();
        assertEquals("2", login().getString("motivationdetails_id", ""));

        MotivationalDetailsActivity quote = open(MotivationalDetailsActivity.class, next(list));
        ImageView header = quote.findViewById(R.id.motivationdetails_img);
        RecyclerView quotes = rows(quote, R.id.recyclerView_motivationdetails, 3);
        // The header must first show row 1, the quote picked in the list.
        idleUntilHeaderShows(header, quotes, 1);

        // Tapping another row inside the details screen swaps the header to row 2 without leaving
        // the screen.
        row(quotes, 2).findViewById(R.id.gallerylistdetails_llheader).performClick();
        idleUntilHeaderShows(header, quotes, 2);
    }

    // ---- upcoming events ----

    @Test
    public void eventsFromTheDrawerShowTheirDetailsAndATappedEventReloadsThem() {
        UpcomingEventActivity list = open(UpcomingEventActivity.class, fromDrawer(R.id.nav_upcomingevents));
        // The first row's date, time, name and description text are bound at once, but its picture
        // is awaited separately below.
        View first = row(rows(list, R.id.recyclerView_savedStudents, 2), 0);
        assertEquals("12/01/2027", ((TextView) first.findViewById(R.id.txt_date)).getText().toString());
        assertEquals("10:00 AM", ((TextView) first.findViewById(R.id.txt_time)).getText().toString());
        assertEquals("BHAGAVAT KATHA, MATHURA", ((TextView) first.findViewById(R.id.eventname)).getText().toString());
        assertEquals("Seven days of Shrimad Bhagavat Katha.", ((TextView) first.findViewById(R.id.discription)).getText().toString());
        idleUntil(() -> picture(first.findViewById(R.id.upcomingevents_image)) != null);
        // Row 1's image tap stores "2" under upcomingimg_id.
        row(rows(list, R.id.recyclerView_savedStudents, 2), 1).findViewById(R.id.image_view).performClick();
        assertEquals("2", login().getString("upcomingimg_id", ""));

        UpcomingEventsDetailActivity event = open(UpcomingEventsDetailActivity.class, next(list));
        ImageView header = event.findViewById(R.id.upcomimgdetails_img);
        RecyclerView events = rows(event, R.id.recyclerView_upcomingetails, 2);
        // The header first shows row 1, the event picked in the list.
        idleUntilHeaderShows(header, events, 1);

        // Tapping row 0 switches the header back to the first event.
        row(events, 0).findViewById(R.id.gallerylistdetails_llheader).performClick();
        idleUntilHeaderShows(header, events, 0);
    }

    @Test
    public void theEventAndGalleryScreensLoadThroughOneRequestQueueEachAndStopItWhenClosed() {
        // Dispatcher threads from earlier tests may still be alive, so every check counts relative
        // to this baseline.
        long before = volleyThreads();
        // Both ids are stored first so the two details screens can be built directly, without
        // tapping through their lists.
        login().edit().putString("upcomingimg_id", "1").putString("gallerydetails_id", "1").commit();
        ActivityController<UpcomingEventActivity> list = Robolectric.buildActivity(UpcomingEventActivity.class).setup();
        rows(list.get(), R.id.recyclerView_savedStudents, 2);
        ActivityController<UpcomingEventsDetailActivity> event = Robolectric.buildActivity(UpcomingEventsDetailActivity.class).setup();
        RecyclerView events = rows(event.get(), R.id.recyclerView_upcomingetails, 2);
        // Each tap reloads the screen's data; if a tap made a new request queue, the dispatcher
        // count would rise by four for it.
        row(events, 1).findViewById(R.id.gallerylistdetails_llheader).performClick();
        row(events, 0).findViewById(R.id.gallerylistdetails_llheader).performClick();
        ActivityController<GalleryDetailsActivity> gallery = Robolectric.buildActivity(GalleryDetailsActivity.class).setup();
        RecyclerView photos = rows(gallery.get(), R.id.recyclerView_gallerydetails, 3);
        row(photos, 2).findViewById(R.id.gallerylistdetails_llheader).performClick();
        row(photos, 1).findViewById(R.id.gallerylistdetails_llheader).performClick();
        // Three screens with one queue each, at four dispatchers a queue, give at most 12 new
        // threads; the four taps must add none.
        assertTrue(volleyThreads() <= before + 12);

        // Each screen is taken through pause, stop and destroy, which must stop its request queue.
        list.pause().stop().destroy();
        event.pause().stop().destroy();
        gallery.pause().stop().destroy();
        // Stopped dispatchers end on their own threads, so the count is awaited rather than
        // asserted at once.
        idleUntil(() -> volleyThreads() <= before);
    }
}
