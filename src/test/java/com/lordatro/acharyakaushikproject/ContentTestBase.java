/*
 * Helpers for tests that reach content screens from NavigationActivity and then read what those
 * screens show. home builds a fully set-up hub, fromDrawer and fromHome fire a drawer item or a
 * tile click on a fresh hub and return the Intent it started, and open checks that Intent's target
 * before building that screen from it. rows, row, sp, picture and idleUntilHeaderShows then read
 * laid-out list rows, text sizes in sp and the bitmaps that image views hold.
 */
package com.lordatro.acharyakaushikproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;

import org.robolectric.Robolectric;

/** The way to the content screens from the home hub, and what their lists and pictures show. */
public abstract class ContentTestBase extends BackendTestBase {

    // ---- the way there: the home hub's drawer, tiles and icons, then the screen it started ----

    protected NavigationActivity home() {
        return Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    /**
     * Each call builds its own hub, so only this item's start is queued; Robolectric's
     * getNextStartedActivity gives null if the item started nothing.
     */
    protected Intent fromDrawer(int itemId) {
        NavigationActivity nav = home();
        nav.onNavigationItemSelected(((NavigationView) nav.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        return shadowOf(nav).getNextStartedActivity();
    }

    protected Intent fromHome(int viewId) {
        NavigationActivity nav = home();
        nav.findViewById(viewId).performClick();
        return shadowOf(nav).getNextStartedActivity();
    }

    /**
     * The class name is compared before anything is built, so a wrong target fails on the two
     * names; an intent without a component throws NullPointerException here.
     */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The list once the stand-in's rows are in and laid out. */
    protected static RecyclerView rows(Activity a, int id, int count) {
        RecyclerView list = a.findViewById(id);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // A RecyclerView binds view holders only during layout, so without this measure and layout
        // row(list, i) would find none; the 20000-pixel height lets rows far down the list be
        // bound too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    protected static View row(RecyclerView list, int i) {
        // Gives a NullPointerException if position i was not bound by the last layout.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static float sp(Activity a, int id) {
        // getTextSize is in pixels, so dividing by scaledDensity gives sp; with scaledDensity 2,
        // 44-pixel text reads as 22.
        return ((TextView) a.findViewById(id)).getTextSize() / a.getResources().getDisplayMetrics().scaledDensity;
    }

    protected static Bitmap picture(ImageView view) {
        // Null when the view has no drawable or one that is not a BitmapDrawable.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Picasso keeps one picture per address, so a header showing a cell's address shows its bitmap. */
    protected static void idleUntilHeaderShows(ImageView header, RecyclerView grid, int cell) {
        idleUntil(() -> {
            // Laying the grid out again on each poll rebinds the cell, and == then checks that
            // header and cell hold the very same Bitmap object.
            grid.layout(0, 0, 1080, 20000);
            Bitmap shown = picture(header);
            return shown != null && shown == picture(row(grid, cell).findViewById(R.id.image_view));
        });
    }

    /**
     * The big control is clicked before the small one, so the screen is left at 16 sp.
     */
    protected static void assertTextSizes(Activity a, int small, int big, int text) {
        a.findViewById(big).performClick();
        assertEquals(22f, sp(a, text), 0.01f);
        a.findViewById(small).performClick();
        assertEquals(16f, sp(a, text), 0.01f);
    }
}
