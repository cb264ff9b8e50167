package com.lordatro.acharyakaushikproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;

import backend.StubBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Starts the stand-in backend with fresh data for each test, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected static final String DEVICE_ID = "a1b2c3d4e5f60718";
    protected StubBackend backend;
    protected Context app;

    /** The screens a test opened and left open: destroyed after it, as the system would, so nothing they run outlives it. */
    private final List<Activity> open = new ArrayList<>();
    private final Application.ActivityLifecycleCallbacks tracking = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity a, Bundle state) { open.add(a); }
        @Override public void onActivityStarted(Activity a) {}
        @Override public void onActivityResumed(Activity a) {}
        @Override public void onActivityPaused(Activity a) {}
        @Override public void onActivityStopped(Activity a) {}
        @Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}
        @Override public void onActivityDestroyed(Activity a) { open.remove(a); }
    };

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ((Application) app).registerActivityLifecycleCallbacks(tracking);
        backend = new StubBackend(app.getString(R.string.apiurllink), StubBackend.DEFAULT_DATA);
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                "com.lordatro.acharyakaushikproject.com.squareup.picasso");
        setNetworks(true);
        // the host's device id, which a device always has
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    @After
    public void stopBackend() {
        for (Activity a : new ArrayList<>(open)) {
            try {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
            } catch (RuntimeException e) {
                // a screen the test left half set up is left as it is
            }
        }
        backend.close();
    }

    /** Volley and Picasso answer on the main looper from their own threads: run it until done. */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > deadline) throw new AssertionError("timed out waiting on the main looper");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Volley's network dispatchers alive now: each request queue starts four of them. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof com.android.volley.NetworkDispatcher && t.isAlive()).count();
    }

    /** Five loads in the screen's viewer that come back untitled, as a page that never renders; the reloads asked. */
    protected static int reloadsForAnUntitledPage(Activity a, int webView) {
        WebViewClient client = shadowOf((WebView) a.findViewById(webView)).getWebViewClient();
        WebView untitled = new WebView(a);
        for (int i = 0; i < 5; i++) {
            client.onPageStarted(untitled, "", null);
            client.onPageFinished(untitled, "");
        }
        return shadowOf(untitled).getReloadInvocations();
    }

    protected SharedPreferences login() {
        return app.getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    protected void logInAs(String userId, String name) {
        login().edit().putString("userid", userId).putString("username", name).commit();
    }

    protected void goOffline() {
        setNetworks(false);
    }

    /** The host's networks, named as a device names them: Wi-Fi (connected or not), mobile off. */
    private void setNetworks(boolean wifiConnected) {
        ShadowConnectivityManager networks = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", wifiConnected));
        networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
    }

    private static NetworkInfo network(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** Every text shown in the activity's windows' view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the app's own dialog (layoutdialog or errorlayoutdialog), once it shows. */
    protected static String dialogTitle() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
    }

    protected static Menu drawerMenu(NavigationActivity a) {
        return ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
    }

    /** The text of the Snackbar the activity shows, once there is one. */
    protected static String snackbarText(Activity activity) {
        idleUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }
}
