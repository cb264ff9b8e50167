/*
 * Builds a home screen that reads login and playback keys from the "Login" preferences, wires
 * navigation tiles and a four-item bottom bar, and, when a network check passes, fetches banners,
 * a daily thought and an audio catalogue through Volley POSTs that share one lazily created queue.
 * The two banner lists drive two ViewPager carousels, each stepped by a Timer that posts to a
 * main-thread Handler and is cancelled in onDestroyView. The catalogue is stored through DBHelper.
 * The bottom-sheet list, the Playable callbacks and a notification-button receiver read those rows
 * back and share positionn, Trackname, audiodata, isPlaying and one MediaPlayer field, which is
 * replaced for each new track.
 */
package com.lordatro.acharyakaushikproject.FRAGMENT;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordatro.acharyakaushikproject.ACTIVITY.ArticleActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.BiographyActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.ContactUsActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.EditProfileActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.GalleryActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.ItemListActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.MotivationalActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.OnlineBookingActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.PdfListActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.SocialCommunityActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.UpcomingEventActivity;
import com.lordatro.acharyakaushikproject.ADAPTER.SlidingImage_Adapter;
import com.lordatro.acharyakaushikproject.CONSTATNT.CreateNotification;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.CONSTATNT.Playable;
import com.lordatro.acharyakaushikproject.DATABASE.DBHelper;
import com.lordatro.acharyakaushikproject.HELPER.BannerHelper;
import com.lordatro.acharyakaushikproject.HELPER.ItemListHelper;
import com.lordatro.acharyakaushikproject.HELPER.MusicItem;
import com.lordatro.acharyakaushikproject.R;
import com.lordatro.acharyakaushikproject.Services.OnClearFromRecentService;
import com.lordatro.acharyakaushikproject.YOUTUBE.YoutubeCategory;
import com.lordatro.acharyakaushikproject.YOUTUBE.YoutubeLivestream;
import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment2 extends Fragment implements Playable {
    /**
     * Created by whichever request method runs first and reused by every later one, so all POSTs
     * from this fragment go through one queue; onDestroy stops it. Each request method repeats the
     * null check, so none depends on another having run first.
     */
    RequestQueue requestQueue;

    private static final String TAG = "HomeFragment2";

    /**
     * empty_image belongs to the fragment layout, not to the sheet. getAudioFromDatabase hides it
     * when the audio table has rows, and getDataMethod shows it when the catalogue request fails
     * or returns a non-success status. The biography, donation and videos layouts get click
     * listeners in onViewCreated.
     */
    LinearLayout linearlayout_status, linearlayout_biography, linearlayout_donation, linearlayout_videos, empty_image;

    /**
     * onViewCreated gives recyclerview_status a horizontal LinearLayoutManager and
     * recyclerView_homeitemlist a two-column grid. The grid's adapter is set by getItemListMethod.
     */
    RecyclerView recyclerView_homeitemlist, recyclerview_status;

    /**
     * onViewCreated adds four cells under ID_HOME, ID_PROFILE, ID_MUSIC and ID_PDF. The bar's
     * click, show and reselect listeners branch on those same ids.
     */
    MeowBottomNavigation bottomNavigation;

    /**
     * Read from the "userid" preference, so it is "" when no login was stored. The profile cell
     * treats both "" and "0" as logged out, and getItemListMethod sends the value as UserId.
     */
    String userid = "";

    /**
     * tv_scrolltextView receives a daily thought's Description from getAllDataMethod or
     * getDailythoughtMethod and is cleared to "" on empty or non-success data. tv_selected shows
     * R.string.main_page_selected, formatted with the label of the bottom cell last shown.
     */
    TextView tv_scrolltextView, tv_selected;

    CardView cardView_kathavideos, cardView_gallery, cardView_article, cardView_upcominevents, cardView_motivationa,
            cardView_socialommunity, cardView_contactus, cardView_profile2, cardView_getfooter2, cardView_getfooter1, cardView_shareapp;

    /**
     * onViewCreated puts listeners on the relativeLayout_*2 views, on cardView_getfooter1 and
     * cardView_getfooter2, and on the three linear layouts. A tap opens a screen or shares a link;
     * the videos layout first asks the server for a live link.
     */
    RelativeLayout relativeLayout_kathavideos2, relativeLayout_gallery2, relativeLayout_article2,
            relativeLayout_upcominevents2, relativeLayout_motivationa2, relativeLayout_socialommunity2,
            relativeLayout_contactus2, relativeLayout_music2, relativeLayout_shareapp2;

    /**
     * Carousel building binds home_indicator to home_viewpager and home_indicator_footer to
     * home_viewpager_footer. Each indicator also carries the page listener that keeps its
     * carousel's counter in step with swipes.
     */
    CirclePageIndicator home_indicator, home_indicator_footer;

    ViewPager home_viewpager, home_viewpager_footer;

    /**
     * These four counters are static, so they belong to the class and not to one fragment: a
     * recreated fragment starts from the page index an earlier one left. currentPage and NUM_PAGES
     * drive the top carousel and the _footer pair the bottom one. The NUM_PAGES values are set
     * from list sizes when a carousel is built.
     */
    private static int currentPage = 0, NUM_PAGES = 0, currentPage_footer = 0, NUM_PAGES_footer = 0;

    /**
     * Each timer is created when its carousel is built and ticks every 3000 ms. onDestroyView
     * cancels both, so no page change is posted after the view is gone.
     */
    Timer swipeTimer, swipeTimer_footer;

    /**
     * The "Login" preferences file, opened in private mode. Besides the keys read at startup, it
     * receives biography_type, newvideolink, newheading and apichangestatus, and the music cell
     * blanks the four playback keys in it.
     */
    SharedPreferences preferenceslogin;

    /**
     * progress is shared by getAllDataMethod, getBannerMethod, getDailythoughtMethod,
     * getItemListMethod and the live-video tap. bannerfooterprogress belongs to the footer banner
     * request and musicprogress to the audio catalogue request. All are non-cancelable, so only
     * code dismisses them.
     */
    ProgressDialog progress, bannerprogress, bannerfooterprogress, musicprogress, footerprogress;

    /**
     * Filled by the banner responses, each of which clears its list first. A list is passed to
     * SlidingImage_Adapter when its carousel is built.
     */
    ArrayList<BannerHelper> bannerArrayList = new ArrayList<>(), bannerArrayList_footer = new ArrayList<>();

    /**
     * Playback hand-off values read from preferences at startup. A missing key reads as "" and
     * replaces the "0" initializer. Only a datanew equal to "1", ignoring case, makes idnew be
     * played as a URI.
     */
    String datanew = "0", idnew = "", idnews = "", namee = "";

    /**
     * Replaced on each new track rather than reused: the old player is stopped, reset and dropped,
     * then a new one is prepared asynchronously. onTrackPause works on whatever player the field
     * holds, and the music cell sets it to null before opening the sheet.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Holds the first two entries of the V1_Get_Donation response and backs ItemListAdapter.
     */
    ArrayList<ItemListHelper> itemListArrayList = new ArrayList<>();

    TelephonyManager telephonyManager;

    /**
     * Empty until onViewCreated fills it. Below API 29 it gets the telephony device id, and from
     * API 29 on it gets ANDROID_ID. It is sent as DeviceId with the donation request.
     */
    String deviceId = "";

    /**
     * Created in onViewCreated with the host activity. Every audio read and write goes through it,
     * including each track's play/pause status flag.
     */
    DBHelper dbHelper;

    /**
     * The current audio rows. getAudioFromDatabase and getDataMethod replace the whole list rather
     * than edit it. AudioAdapter reads this field directly and the Playable callbacks index it
     * with positionn, so a tapped row and the track positionn picks come from the same list.
     */
    ArrayList<MusicItem> filteredList = new ArrayList<>();
    /**
     * Both are set by openbottomsheetdialog. It builds a new dialog and list on every open and
     * overwrites these fields.
     */
    RecyclerView recyclerView_audio;
    BottomSheetDialog bottomSheetDialog;

    /**
     * musiclist_tvname is set to the current Trackname by every Playable callback and by the row
     * buttons. musiclist_tvurl is set only by the row buttons, with the audio URL.
     */
    TextView musiclist_tvname, musiclist_tvurl;

    /**
     * The sheet's toggle. onTrackPlay, onTrackPause and onTrackNext set it unchecked. Like the
     * sheet's text views, it is null until the sheet is first opened.
     */
    ToggleButton tbUpDown;
    /**
     * Set by createChannel on API 26 and up, where it registers the channel "channel1".
     */
    NotificationManager notificationManager;

    /**
     * Name of the current track. The row buttons and previous/next set it, and it is passed to
     * CreateNotification and to the sheet title.
     */
    String Trackname;
    /**
     * Audio URL of the current track, parsed into the player's data source. onTrackPlay and
     * onTrackPause take it as already set by their caller.
     */
    String audiodata;
    /**
     * Index of the current track in filteredList. Previous and next move it by one, and the row
     * buttons set it to the tapped row's position.
     */
    int positionn = 0;
    /**
     * Drives the notification play button in broadcastReceiver. It is true after onTrackPlay,
     * onTrackPrevious and onTrackNext, and false after onTrackPause. Each callback assigns it
     * after its try block, so it reflects the call made, not whether playback started.
     */
    boolean isPlaying = false;
    // Every play path prepares its player with prepareAsync; this starts it once prepared.
    private static final MediaPlayer.OnPreparedListener START_WHEN_PREPARED = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // start() is only valid once preparation has completed, which is why it runs in this
            // callback and not right after prepareAsync.
            mp.start();
        }
    };

    GifImageView gifadata;

    ImageView imagedata;

    /**
     * Set only after registerReceiver succeeds and cleared in onDestroyView, so unregisterReceiver
     * is called once per registration.
     */
    boolean receiverRegistered = false;

    /**
     * Receives the notification button broadcasts. It is registered for "TRACKS_TRACKS" in
     * onViewCreated, and only on API 26 and up; onDestroyView unregisters it.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action comes from the "actionname" string extra. Any value other than the three
            // cases below leaves playback untouched.
            String actionname = intent.getExtras().getString("actionname");

            switch (actionname) {
                case "actionprevious":
                    onTrackPrevious();
                    break;
                case "actionplay":
                    // Toggles on the last callback made. If isPlaying is true, onTrackPause pauses
                    // the player. Otherwise onTrackPlay builds a fresh player for audiodata, so
                    // the track starts again from its beginning instead of resuming.
                    if (isPlaying) {
                        onTrackPause();
                    } else {
                        onTrackPlay();
                    }
                    break;
                case "actionnext":
                    onTrackNext();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates fragment_home2. Lookups and listeners wait for onViewCreated, when the
        // view tree exists and getView() is available for the Snackbars.
        return inflater.inflate(R.layout.fragment_home2, container, false);
    }

    /**
     * Setup runs in a fixed order: preferences into fields, view lookups, layout managers,
     * bottom-bar cells, dialogs, device id, an optional resumed track, network-gated requests,
     * then listeners and the initial bar selection. It all sits in one try, so an exception at any
     * step skips every later step, the listeners included. Such an exception is only printed and
     * passed to DeviceInfo.sendData.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            dbHelper = new DBHelper(getActivity());

            // Every preference read and write in this class uses this one "Login" file, which is
            // private to the app.
            preferenceslogin = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "");
            datanew = preferenceslogin.getString("datanew", "");
            idnew = preferenceslogin.getString("idnew", "");
            idnews = preferenceslogin.getString("idnews", "");
            namee = preferenceslogin.getString("namee", "");

            linearlayout_status = view.findViewById(R.id.linearlayout_status);
            empty_image = view.findViewById(R.id.empty_image);
            recyclerview_status = view.findViewById(R.id.recyclerview_status);
            recyclerView_homeitemlist = view.findViewById(R.id.recyclerView_homeitemlist);
            relativeLayout_kathavideos2 = view.findViewById(R.id.relativeLayout_kathavideos2);
            relativeLayout_gallery2 = view.findViewById(R.id.relativeLayout_gallery2);
            relativeLayout_article2 = view.findViewById(R.id.relativeLayout_article2);
            relativeLayout_upcominevents2 = view.findViewById(R.id.relativeLayout_upcominevents2);
            relativeLayout_motivationa2 = view.findViewById(R.id.relativeLayout_motivationa2);
            relativeLayout_contactus2 = view.findViewById(R.id.relativeLayout_contactus2);
            relativeLayout_socialommunity2 = view.findViewById(R.id.relativeLayout_socialommunity2);
            relativeLayout_music2 = view.findViewById(R.id.relativeLayout_music2);
            relativeLayout_shareapp2 = view.findViewById(R.id.relativeLayout_shareapp2);

            home_indicator = view.findViewById(R.id.home_indicator);

            home_indicator_footer = view.findViewById(R.id.home_indicator_footer);

            home_viewpager = view.findViewById(R.id.home_viewpager);
            home_viewpager_footer = view.findViewById(R.id.home_viewpager_footer);
            tv_scrolltextView = view.findViewById(R.id.tv_scrolltextView2);
            tv_selected = view.findViewById(R.id.tv_selected);

            cardView_kathavideos = view.findViewById(R.id.cardView_kathavideos2);
            cardView_gallery = view.findViewById(R.id.cardView_gallery2);
            cardView_article = view.findViewById(R.id.cardView_article2);
            cardView_upcominevents = view.findViewById(R.id.cardView_upcominevents2);
            cardView_motivationa = view.findViewById(R.id.cardView_motivationa2);
            cardView_contactus = view.findViewById(R.id.cardView_contactus2);
            cardView_socialommunity = view.findViewById(R.id.cardView_socialommunity2);
            cardView_profile2 = view.findViewById(R.id.cardView_profile2);
            cardView_shareapp = view.findViewById(R.id.cardView_shareapp2);
            cardView_getfooter2 = view.findViewById(R.id.cardView_getfooter2);
            cardView_getfooter1 = view.findViewById(R.id.cardView_getfooter1);

            linearlayout_biography = view.findViewById(R.id.linearlayout_biography2);
            linearlayout_donation = view.findViewById(R.id.linearlayout_donation2);
            linearlayout_videos = view.findViewById(R.id.linearlayout_videos2);

            bottomNavigation = view.findViewById(R.id.bottomNavigation);

            imagedata = view.findViewById(R.id.imagedata);

            gifadata = view.findViewById(R.id.gifadata);

            // The grid has two columns, so the two donation items taken by getItemListMethod fill
            // exactly one row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerview_status.setLayoutManager(linearLayoutManager);

            GridLayoutManager gridLayoutManager_itemList = new GridLayoutManager(getActivity(), 2);
            recyclerView_homeitemlist.setLayoutManager(gridLayoutManager_itemList);

            // Cell ids must equal the ID_ constants, because the click, show and reselect
            // listeners compare item.getId() against them.
            bottomNavigation.add(new MeowBottomNavigation.Model(ID_HOME, R.drawable.ic_homebottom));
            bottomNavigation.add(new MeowBottomNavigation.Model(ID_PROFILE, R.drawable.ic_userwhite));
            bottomNavigation.add(new MeowBottomNavigation.Model(ID_MUSIC, R.drawable.ic_music_note));
            bottomNavigation.add(new MeowBottomNavigation.Model(ID_PDF, R.drawable.ic_open_bookicon));

            // Each dialog is non-cancelable, so back presses and outside taps cannot hide it. The
            // request that shows a dialog dismisses it in its response, error and catch paths.
            progress = new ProgressDialog(getActivity());
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);

            bannerprogress = new ProgressDialog(getActivity());
            bannerprogress.setMessage("Please Wait...");
            bannerprogress.setCancelable(false);

            bannerfooterprogress = new ProgressDialog(getActivity());
            bannerfooterprogress.setMessage("Please Wait...");
            bannerfooterprogress.setCancelable(false);

            footerprogress = new ProgressDialog(getActivity());
            footerprogress.setMessage("Please Wait...");
            footerprogress.setCancelable(false);

            musicprogress = new ProgressDialog(getActivity());
            musicprogress.setMessage("Please Wait...");
            musicprogress.setCancelable(false);

            // Build.VERSION.SDK is the API level as a string, so it is parsed before being
            // compared with Q, which is 29. Below 29 the telephony device id is read. From 29 on,
            // ANDROID_ID from the settings provider is used, because getDeviceId is restricted to
            // privileged apps there.
            if (Integer.valueOf(android.os.Build.VERSION.SDK) < Build.VERSION_CODES.Q) {
                telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                // Without the phone-state permission the device id stays empty.
                if (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } else {
                deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            System.out.println("userid001deviceId=" + deviceId);

            // A stored "1" replays the idnew URI as soon as the screen opens. Choosing the music
            // cell blanks these keys, so this branch is skipped on later visits until something
            // stores "1" again.
            if (datanew.equalsIgnoreCase("1")) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer = null;
                }

                try {
                    mediaPlayer = new MediaPlayer();
                    // CONTENT_TYPE_MUSIC with USAGE_MEDIA puts playback on the media stream, so
                    // the media volume controls it. Every play path builds its player with these
                    // same attributes.
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().
                            setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).
                            setUsage(AudioAttributes.USAGE_MEDIA).
                            build());

                    mediaPlayer.setDataSource(getActivity(), Uri.parse(idnew));
                    // Prepared off the main thread; start() runs once the player has finished
                    // preparing. A source that can't be set throws and is only printed, one that
                    // can't be loaded never starts; the rest of setup goes on.
                    mediaPlayer.setOnPreparedListener(START_WHEN_PREPARED);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            System.out.println("userid001=" + userid);

            // Selecting the view lets a marquee-ellipsized TextView scroll without holding focus.
            tv_scrolltextView.setSelected(true);

            // The network check gates only the requests, the notification channel, the receiver
            // and the service; the click listeners below are attached either way. With no
            // connection, ErrorMessageClass is called and the carousels, the thought and the
            // catalogue stay empty.
            NetworkConnection networkConnection = new NetworkConnection();
            if (networkConnection.getConnection(getActivity())) {
                getAllDataMethod();
                getDataMethod();

                // Notification channels exist from API 26, so the channel, the receiver and
                // OnClearFromRecentService are set up only there. On older versions
                // receiverRegistered stays false and onDestroyView skips the unregister.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createChannel();
                    // Registered against the host activity, until onDestroyView unregisters it.
                    getActivity().registerReceiver(broadcastReceiver, new IntentFilter("TRACKS_TRACKS"));
                    receiverRegistered = true;
                    getActivity().startService(new Intent(getActivity(), OnClearFromRecentService.class));
                }
            } else {
                ErrorMessageClass.checkInternetConnection(getActivity());
            }

            // Finishes the host before starting OnlineBookingActivity. The other tiles start their
            // target first and finish afterwards.
            relativeLayout_music2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), OnlineBookingActivity.class);
                        getActivity().finish();
                        startActivity(intent);
                    } catch (final Exception e) {
                        // Each tile's catch dismisses progress, prints the trace, and hands
                        // e.toString() with a fixed label to DeviceInfo.sendData on the UI thread.
                        // The user stays on this screen.
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, relativeLayout_music2 Relative Layout").sendData();
                            }
                        });
                    }
                }
            });

            // Start-then-finish: the target activity opens and the host finishes, so back from the
            // target does not return here. The gallery, article, contact, events, motivational,
            // video-category, footer-card and donation tiles follow the same pattern.
            relativeLayout_socialommunity2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), SocialCommunityActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, cardView_socialommunity CardView").sendData();
                            }
                        });
                    }
                }
            });

            // Builds a plain-text ACTION_SEND with a fixed subject and a store link, wrapped in a
            // chooser so the user picks the app. The host is not finished, so returning from the
            // share lands back here.
            relativeLayout_shareapp2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i=new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Swami Harinath"); // String subject
                        i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.spiritualapp");
                        startActivity(Intent.createChooser(i, "Share via"));

                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, cardView_shareapp CardView").sendData();
                            }
                        });
                    }
                }
            });

            relativeLayout_contactus2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, cardView_literal CardView").sendData();
                            }
                        });
                    }
                }
            });

            relativeLayout_gallery2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), GalleryActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, cardView_gallery CardView").sendData();
                            }
                        });
                    }
                }
            });

            relativeLayout_article2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), ArticleActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, cardView_article CardView").sendData();
                            }
                        });
                    }
                }
            });

            // Both footer cards and the donation layout open ItemListActivity.
            cardView_getfooter2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), ItemListActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, cardView_getfooter2 CardView").sendData();
                            }
                        });
                    }
                }
            });

            cardView_getfooter1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), ItemListActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, cardView_getfooter1 CardView").sendData();
                            }
                        });
                    }
                }
            });

            relativeLayout_upcominevents2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), UpcomingEventActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, cardView_upcominevents CardView").sendData();
                            }
                        });
                    }
                }
            });

            relativeLayout_motivationa2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), MotivationalActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, cardView_motivationa CardView").sendData();
                            }
                        });
                    }
                }
            });

            relativeLayout_kathavideos2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), YoutubeCategory.class);
                        startActivity(intent);
                        getActivity().finish();
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, cardView_kathavideos CardView").sendData();
                            }
                        });
                    }
                }
            });

            linearlayout_biography.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), BiographyActivity.class);
                        SharedPreferences.Editor editor = preferenceslogin.edit();
                        editor.putString("biography_type", "1");
                        // commit writes biography_type to disk synchronously, so the value is
                        // stored before BiographyActivity is started.
                        editor.commit();
                        startActivity(intent);
                        getActivity().finish();
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, linearlayout_biography LinearLayout").sendData();
                            }
                        });
                    }
                }
            });

            linearlayout_donation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), ItemListActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, linearlayout_donation LinearLayout").sendData();
                            }
                        });
                    }
                }
            });

            // The connection is checked again on each tap, because the check in onViewCreated only
            // gated startup. This tile asks the server before navigating: it posts to V1_Get_Live
            // and opens YoutubeLivestream from the response.
            linearlayout_videos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkConnection networkConnection = new NetworkConnection();
                    if (networkConnection.getConnection(getActivity())) {
                        try {
                            StringRequest sr = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Live", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        progress.dismiss();
                                        Log.e("V1_Get_Livee", response);
                                        JSONObject jsonObject = new JSONObject(response);
                                        // equalsIgnoreCase accepts "Success" in any letter case.
                                        // The banner and donation parsers use equals and need the
                                        // exact case.
                                        if (jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                            // Each Data entry stores its URL and VideoHeading
                                            // under newvideolink and newheading and starts
                                            // YoutubeLivestream, so after the loop the keys hold
                                            // the last entry's values. An empty Data array only
                                            // dismisses the dialog and leaves the user on this
                                            // screen.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject c = jsonArray.getJSONObject(i);

                                                String videoheading_snp = c.getString("VideoHeading");
                                                String url_snp = c.getString("URL");

                                                SharedPreferences.Editor editor = preferenceslogin.edit();
                                                editor.putString("newvideolink", url_snp);
                                                editor.putString("newheading", videoheading_snp);
                                                editor.commit();

                                                Intent intent = new Intent(getActivity(), YoutubeLivestream.class);
                                                startActivity(intent);
                                                getActivity().finish();
                                            }

                                        } else {
                                            // A non-success status shows the server's Message
                                            // exactly as sent.
                                            Snackbar.make(getView(), jsonObject.getString("Message"), Snackbar.LENGTH_SHORT).show();
                                        }

                                    } catch (final JSONException e) {
                                        // A body that is not JSON, or that lacks Status, Data, URL
                                        // or VideoHeading, lands here. The user gets a generic
                                        // Snackbar and a DeviceInfo report is sent.
                                        e.printStackTrace();
                                        progress.dismiss();
                                        Snackbar.make(getView(), "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, Exception in Response.onresponse linearlayout_videos Method").sendData();
                                            }
                                        });
                                    }
                                }
                            }, new Response.ErrorListener() {
                                // Timeouts and HTTP errors arrive here after Volley's retry. The
                                // Snackbar blames the connection whatever the error was.
                                @Override
                                public void onErrorResponse(final VolleyError error) {
                                    try {
                                        progress.dismiss();
                                        Snackbar.make(getView(), "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                new DeviceInfo(getActivity(), error.toString(), "HomeFragment2, onErrorResponse in linearlayout_videos Method").sendData();
                                            }
                                        });
                                    } catch (final Exception e) {
                                        progress.dismiss();
                                        e.printStackTrace();
                                        Snackbar.make(getView(), "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, onErrorListener in linearlayout_videos Method").sendData();
                                            }
                                        });
                                    }
                                }
                            }) {
                                // Volley form-encodes this map into the POST body, so the api_key
                                // string resource travels in the body, not in the URL. getParams
                                // runs when the body is built, after the request has been queued.
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("api_key", getString(R.string.apikey));
                                    return params;
                                }
                            };
                            // 180000 ms gives each attempt a three-minute socket timeout.
                            // DefaultRetryPolicy's default retry count of one and backoff
                            // multiplier of one mean a timed-out first attempt is retried once
                            // with 180000 + 180000 × 1 = 360000 ms. The other request methods use
                            // the same values.
                            int socketTimeout = 180000;
                            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                            sr.setRetryPolicy(policy);
                            if (requestQueue == null) {
                                requestQueue = Volley.newRequestQueue(getActivity());
                            }
                            // The dialog is shown after queueing. Volley delivers responses by
                            // posting to the main thread, so no callback can dismiss the dialog
                            // before this show has run.
                            requestQueue.add(sr);
                            progress.show();
                        } catch (final Exception e) {
                            progress.dismiss();
                            e.printStackTrace();
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, linearlayout_videos LinearLayout").sendData();
                                }
                            });
                        }
                    } else {
                        ErrorMessageClass.checkInternetConnection(getActivity());
                    }
                }
            });

            // Home restarts NavigationActivity and finishes this one. Profile needs a stored
            // userid other than "0". Music stays on this screen and opens the audio sheet.
            bottomNavigation.setOnClickMenuListener(new MeowBottomNavigation.ClickListener() {
                @Override
                public void onClickItem(MeowBottomNavigation.Model item) {
                    try {
                        if (item.getId() == ID_HOME) {
                            Intent intent = new Intent(getActivity(), NavigationActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (item.getId() == ID_PROFILE) {
                            // An empty userid (no login stored) or "0" (logged out) means only
                            // a message is shown.
                            if (userid.equalsIgnoreCase("") || userid.equalsIgnoreCase("0")) {
                                Snackbar.make(getView(), "Please Login First!!", Snackbar.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        } else if (item.getId() == ID_MUSIC) {
                            try {
                                // Releases the current player and blanks the four playback keys
                                // with a synchronous commit before opening the sheet, so a later
                                // onViewCreated will not replay idnew. The datanew field in memory
                                // keeps the value read at startup.
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                    mediaPlayer = null;
                                }
                                SharedPreferences.Editor editor = preferenceslogin.edit();
                                editor.putString("datanew", "");
                                editor.putString("idnew", "");
                                editor.putString("idnews", "");
                                editor.putString("namee", "");
                                editor.commit();

                                openbottomsheetdialog();
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, bottomNavigation BottoM Navigation").sendData();
                                    }
                                });
                            }
                        } else if (item.getId() == ID_PDF) {
                            try {
                                Intent intent = new Intent(getActivity(), PdfListActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, bottomNavigation BottoM Navigation").sendData();
                                    }
                                });
                            }
                        }
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, bottomNavigation Bottom Navigation").sendData();
                            }
                        });
                    }
                }


            });

            // Only relabels tv_selected. The id maps to HOME, PROFILE, MUSIC or PDF, and any other
            // id passes an empty label to R.string.main_page_selected.
            bottomNavigation.setOnShowListener(new MeowBottomNavigation.ShowListener() {
                @Override
                public void onShowItem(MeowBottomNavigation.Model item) {
                    try {
                        String name;
                        switch (item.getId()) {
                            case ID_HOME:
                                name = "HOME";
                                break;
                            case ID_PROFILE:
                                name = "PROFILE";
                                break;
                            case ID_MUSIC:
                                name = "MUSIC";
                                break;
                            case ID_PDF:
                                name = "PDF";
                                break;
                            default:
                                name = "";
                                break;
                        }

                        tv_selected.setText(getString(R.string.main_page_selected, name));
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, bottomNavigation MeowBottomNavigation").sendData();
                            }
                        });
                    }
                }
            });

            // Repeats the click listener's branches, so tapping the selected cell again acts like
            // a first tap. On the music cell that stops any track and opens a fresh sheet.
            bottomNavigation.setOnReselectListener(new MeowBottomNavigation.ReselectListener() {
                @Override
                public void onReselectItem(MeowBottomNavigation.Model item) {
                    try {
                        if (item.getId() == ID_HOME) {
                            Intent intent = new Intent(getActivity(), NavigationActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (item.getId() == ID_PROFILE) {
                            if (userid.equalsIgnoreCase("") || userid.equalsIgnoreCase("0")) {
                                Snackbar.make(getView(), "Please Login First!!", Snackbar.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        } else if (item.getId() == ID_MUSIC) {
                            try {
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                    mediaPlayer = null;
                                }
                                SharedPreferences.Editor editor = preferenceslogin.edit();
                                editor.putString("datanew", "");
                                editor.putString("idnew", "");
                                editor.putString("idnews", "");
                                editor.putString("namee", "");
                                editor.commit();

                                openbottomsheetdialog();
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, bottomNavigation BottoM Navigation").sendData();
                                    }
                                });
                            }
                        } else if (item.getId() == ID_PDF) {
                            try {
                                Intent intent = new Intent(getActivity(), PdfListActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, bottomNavigation BottoM Navigation").sendData();
                                    }
                                });
                            }
                        }
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, bottomNavigation Bottom Navigation").sendData();
                            }
                        });
                    }

                }
            });

            // Runs after all three listeners are attached, so any callback the bar makes for this
            // initial selection reaches them. It also marks home as the selected cell.
            bottomNavigation.show(ID_HOME, true);
        } catch (final Exception e) {
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, onCreateView Method").sendData();
                }
            });
        }

    }

    /**
     * Stops the banner carousels' timers and unregisters the notification receiver, both set up
     * with this view.
     */
    @Override
    public void onDestroyView() {
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        if (swipeTimer_footer != null) {
            swipeTimer_footer.cancel();
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The flag therefore guards the API-26-only registration, and clearing it
        // stops a second call from unregistering again.
        if (receiverRegistered) {
            getActivity().unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
        super.onDestroyView();
    }

    /**
     * One POST to BFBDT returns BannerData, FooterBannerData and DailyThougtData together, so a
     * single round trip fills both carousels and the thought. onViewCreated calls it once, when
     * the network check passes. progress is shown after queueing and dismissed first in every
     * callback.
     */
    private void getAllDataMethod() {
        try {
            StringRequest sr = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "BFBDT", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progress.dismiss();
                        System.out.println("V1_Get_Banner001=" + response);
                        // Both lists are cleared before parsing, so each response replaces the
                        // previous one instead of appending. The zero-length branches below then
                        // leave them empty.
                        bannerArrayList.clear();
                        bannerArrayList_footer.clear();
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Status").equals("Success")) {

                            // With an empty array the list stays empty, and the carousel below is
                            // still built, with NUM_PAGES 0.
                            if (jsonObject.getJSONArray("BannerData").length() == 0) {
                                bannerArrayList.clear();
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("BannerData");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject c = jsonArray.getJSONObject(i);
                                    BannerHelper item = new BannerHelper();
                                    item.setId(c.getString("Id"));
                                    item.setImagename(c.getString("Name"));
                                    item.setImageurl(c.getString("Photo"));
                                    bannerArrayList.add(item);
                                }
                            }

                            if (jsonObject.getJSONArray("FooterBannerData").length() == 0) {
                                bannerArrayList_footer.clear();
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("FooterBannerData");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject c = jsonArray.getJSONObject(i);
                                    BannerHelper item = new BannerHelper();
                                    item.setId(c.getString("Id"));
                                    item.setImagename(c.getString("Name"));
                                    item.setImageurl(c.getString("Photo"));
                                    bannerArrayList_footer.add(item);
                                }
                            }

                            // Only entry 0 is used: with three thoughts, the first one's
                            // Description scrolls and the other two are ignored. An empty array
                            // clears the text.
                            if (jsonObject.getJSONArray("DailyThougtData").length() == 0) {
                                tv_scrolltextView.setText("");
                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("DailyThougtData");
                                JSONObject c = jsonArray.getJSONObject(0);

                                tv_scrolltextView.setText(c.getString("Description"));
                            }


                            // Both carousels are rebuilt only on Success, and only after both
                            // lists are filled. Each call makes a new adapter and a new timer.
                            show_banner_Method();
                            show_footer_banner_Method();

                            // Written only after a successful parse. Nothing in this class reads
                            // the key back.
                            SharedPreferences.Editor editor = preferenceslogin.edit();
                            editor.putString("apichangestatus", "0");
                            editor.commit();

                        } else {
                            // A non-success status clears the lists and the thought without
                            // rebuilding the carousels, so adapters built earlier stay attached.
                            bannerArrayList.clear();
                            bannerArrayList_footer.clear();
                            tv_scrolltextView.setText("");
                        }
                    } catch (final Exception e) {
                        // A body that is not JSON, or that lacks one of the keys, lands here. The
                        // lists may be partly filled, the carousels are not rebuilt, and a
                        // Snackbar and a DeviceInfo report follow.
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(getView(), "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, showSuccessDialog Method").sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                // Network and HTTP failures dismiss the dialog and are only reported through
                // DeviceInfo. The user sees no message and the banners stay empty.
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), error.toString(), "HomeFragment2, onErrorResponse in getAllDataMethod Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, onErrorListener in getAllDataMethod Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            requestQueue.add(sr);
            progress.show();
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, getAllDataMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Rebuilds the top carousel from bannerArrayList: a new adapter, the indicator bound to the
     * pager, the dot radius, the page count and a timer. runOnUiThread runs the block at once when
     * the caller is already on the main thread, as the Volley callbacks that call this are;
     * otherwise it posts the block.
     */
    private void show_banner_Method() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    home_viewpager.setAdapter(new SlidingImage_Adapter(getActivity(), bannerArrayList));
                    home_indicator.setViewPager(home_viewpager);
                    // The dot radius scales with screen density. At density 2.0 the radius is 10
                    // px, and at density 3.0 it is 15 px.
                    final float density = getResources().getDisplayMetrics().density;

                    //Set circle indicator radius
                    home_indicator.setRadius(5 * density);

                    // Taken from the list at build time. If the list changes later, NUM_PAGES only
                    // follows when this method runs again.
                    NUM_PAGES = bannerArrayList.size();

                    // Auto start of viewpager
                    final Handler handler = new Handler();
                    // Shows currentPage, then advances it. When the counter reaches NUM_PAGES it
                    // is reset first, so with three banners index 3 is never requested and page 0
                    // is shown next.
                    final Runnable Update = new Runnable() {
                        public void run() {
                            if (currentPage == NUM_PAGES) {
                                currentPage = 0;
                            }
                            home_viewpager.setCurrentItem(currentPage++, true);
                        }
                    };
                    // The first tick comes 3000 ms after scheduling, then one every 3000 ms, on
                    // the Timer's own thread. Each tick only posts Update to the Handler, which
                    // was created inside the main-thread block and so runs Update where views may
                    // be changed.
                    swipeTimer = new Timer();
                    swipeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 3000, 3000);

                    // Pager listener over indicator
                    home_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        // The selected page is written back to currentPage, so after a manual
                        // swipe the automatic step continues from the page the user chose.
                        @Override
                        public void onPageSelected(int position) {
                            currentPage = position;

                        }

                        @Override
                        public void onPageScrolled(int pos, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int pos) {

                        }
                    });
                }
            });

        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, show_banner_Method Method").sendData();
                }
            });
        }
    }

    /**
     * The footer twin of show_banner_Method. It uses bannerArrayList_footer, the footer pager and
     * indicator, the _footer counters and swipeTimer_footer, and its catch dismisses
     * bannerfooterprogress instead of progress.
     */
    private void show_footer_banner_Method() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    home_viewpager_footer.setAdapter(new SlidingImage_Adapter(getActivity(), bannerArrayList_footer));
                    home_indicator_footer.setViewPager(home_viewpager_footer);
                    final float density = getResources().getDisplayMetrics().density;

                    //Set circle indicator radius
                    home_indicator_footer.setRadius(5 * density);

                    // Like NUM_PAGES, this is fixed at build time from the footer list's size.
                    NUM_PAGES_footer = bannerArrayList_footer.size();

                    // Auto start of viewpager
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            // Same wrap as the top carousel: with two footer banners, a counter
                            // that reaches 2 is reset to 0 before the page is set.
                            if (currentPage_footer == NUM_PAGES_footer) {
                                currentPage_footer = 0;
                            }
                            home_viewpager_footer.setCurrentItem(currentPage_footer++, true);
                        }
                    };
                    // Kept in swipeTimer_footer so onDestroyView can cancel it together with the
                    // top carousel's timer.
                    swipeTimer_footer = new Timer();
                    swipeTimer_footer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 3000, 3000);

                    // Pager listener over indicator
                    home_indicator_footer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            currentPage_footer = position;

                        }

                        @Override
                        public void onPageScrolled(int pos, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int pos) {

                        }
                    });

                }
            });
        } catch (final Exception e) {
            bannerfooterprogress.dismiss();
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, sendData Method").sendData();
                }
            });

        }
    }

    /**
     * POSTs api_key to V1_Get_Banner and rebuilds only the top carousel from its Data array. The
     * list is cleared first, so a non-success status leaves it empty without a rebuild. Any parse
     * error gives a Snackbar and a DeviceInfo report.
     */
    private void getBannerMethod() {
        try {
            StringRequest sr = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Banner", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progress.dismiss();
                        System.out.println("V1_Get_Banner001=" + response);
                        bannerArrayList.clear();
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Status").equals("Success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                BannerHelper item = new BannerHelper();
                                item.setId(c.getString("Id"));
                                item.setImagename(c.getString("Name"));
                                item.setImageurl(c.getString("Photo"));
                                bannerArrayList.add(item);
                            }
                            show_banner_Method();
                        }
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(getView(), "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, showSuccessDialog Method").sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), error.toString(), "HomeFragment2, onErrorResponse in getBannerMethod Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, onErrorListener in getBannerMethod Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            requestQueue.add(sr);
            progress.show();
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, getBannerMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Fetches thoughts from V1_Get_DailyThought and writes each Description in turn, so the last
     * entry wins. With entries A and B the text ends as B, unlike getAllDataMethod, which keeps
     * the first. A non-success status clears the text; an empty Data array leaves it unchanged.
     */
    private void getDailythoughtMethod() {
        try {
            StringRequest sr = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_DailyThought", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progress.dismiss();
                        System.out.println("V1_Get_DailyThought001=" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Status").equals("Success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                tv_scrolltextView.setText(c.getString("Description"));
                            }
                        } else {
                            tv_scrolltextView.setText("");
                        }
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(getView(), "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, onResponse in  getDailythoughtMethod Method").sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), error.toString(), "HomeFragment2, onErrorResponse in getDailythoughtMethod Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, onErrorListener in getDailythoughtMethod Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            requestQueue.add(sr);
            progress.show();
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, getDailythoughtMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Fetches footer banners from V1_Get_Banner_Footer and rebuilds only the footer carousel,
     * using its own bannerfooterprogress dialog. Parse errors here are only reported through
     * DeviceInfo, with no Snackbar.
     */
    private void getBannerMethod_Footer() {
        try {
            StringRequest sr = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Banner_Footer", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        bannerfooterprogress.dismiss();
                        System.out.println("V1_Get_Banner_Footer001=" + response);
                        bannerArrayList_footer.clear();
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Status").equals("Success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                BannerHelper item = new BannerHelper();
                                item.setId(c.getString("Id"));
                                item.setImagename(c.getString("Name"));
                                item.setImageurl(c.getString("Photo"));
                                bannerArrayList_footer.add(item);
                            }
                            show_footer_banner_Method();
                        }
                    } catch (final Exception e) {
                        bannerfooterprogress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, on OnResponseMethod in getBannerMethod_Footer Method").sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        bannerfooterprogress.dismiss();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), error.toString(), "HomeFragment2, onErrorResponse in getBannerMethod_Footer Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        bannerfooterprogress.dismiss();
                        e.printStackTrace();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, onErrorListener in getBannerMethod_Footer Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            requestQueue.add(sr);
            bannerfooterprogress.show();
        } catch (final Exception e) {
            bannerfooterprogress.dismiss();
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, getBannerMethod_Footer Method").sendData();
                }
            });
        }
    }

    private void getFooterDataMethod() {
    }

    /**
     * POSTs UserId, DeviceId and api_key to V1_Get_Donation and shows the first two returned items
     * in the home grid. Each item's Quatity decides which button its row shows.
     */
    private void getItemListMethod() {
        try {
            StringRequest sr = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Donation", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progress.dismiss();
                        System.out.println("V1_Get_Donation001=" + response);
                        itemListArrayList.clear();
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Status").equals("Success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            // Reads indices 0 and 1 only, whatever the array length: with five
                            // entries the grid still shows two, one row of the two-column layout.
                            // A Data array with fewer than two entries makes getJSONObject throw,
                            // and the catch below hides the grid.
                            for (int i = 0; i < 2; i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                ItemListHelper item = new ItemListHelper();
                                item.setItemList_Id(c.getString("Id"));
                                item.setItemList_DonationName(c.getString("DonationName"));
                                item.setItemList_Amount(c.getString("Amount"));
                                item.setItemList_Photo(c.getString("Photo"));
                                item.setQuatity(c.getString("Quatity"));
                                item.setTotalAmount(c.getString("TotalAmount"));
                                itemListArrayList.add(item);
                            }

                            if (itemListArrayList.size() > 0) {
                                recyclerView_homeitemlist.setVisibility(View.VISIBLE);
                                ItemListAdapter adapter = new ItemListAdapter(getActivity(), itemListArrayList);
                                recyclerView_homeitemlist.setAdapter(adapter);
                            } else {
                                recyclerView_homeitemlist.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-success status hides the grid rather than leaving earlier rows
                            // on screen.
                            recyclerView_homeitemlist.setVisibility(View.GONE);
                        }
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        // The grid is hidden on a parse error too, so it is visible only after a
                        // complete two-item parse.
                        recyclerView_homeitemlist.setVisibility(View.GONE);
                        Snackbar.make(getView(), "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, showSuccessDialog Method").sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        // Connection and HTTP failures get a Snackbar here as well as a DeviceInfo
                        // report, unlike the banner requests, which report silently.
                        Snackbar.make(getView(), "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), error.toString(), "HomeFragment2, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(getView(), "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }) {
                // The user and device ids are read when Volley builds the body, not when the
                // request is created, and they are logged before being added. An id that is still
                // "" is sent as an empty value.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    System.out.println("itemlist001=" + userid);
                    System.out.println("itemlist002=" + deviceId);
                    params.put("UserId", userid);
                    params.put("DeviceId", deviceId);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            requestQueue.add(sr);
            progress.show();
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, sendData Method").sendData();
                }
            });
        }
    }

    /**
     * Binds a BannerHelper list to statuslayout rows, loading each row's imageurl into
     * image_footerimg with Picasso. The item count is the list's size at each call.
     */
    class FooterAdapter extends RecyclerView.Adapter<FooterAdapter.FooterViewholder> {

        Context context;
        ArrayList<BannerHelper> footerHelperArrayList;

        public FooterAdapter(Context context, ArrayList<BannerHelper> footerHelperArrayList) {
            this.context = context;
            this.footerHelperArrayList = footerHelperArrayList;
        }

        @NonNull
        @Override
        public FooterAdapter.FooterViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // As an inner class it inflates through the fragment's getActivity() rather than the
            // stored context, so it needs the fragment to be attached.
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.statuslayout, parent, false);

            return new FooterAdapter.FooterViewholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FooterAdapter.FooterViewholder holder, int position) {

            BannerHelper holderHelperObject = footerHelperArrayList.get(position);
            Picasso.get().load(holderHelperObject.getImageurl()).into(holder.image_footerimg);
        }

        @Override
        public int getItemCount() {
            return footerHelperArrayList.size();

        }

        class FooterViewholder extends RecyclerView.ViewHolder {
            ImageView image_footerimg;
            CircleImageView footerstatus_image;

            public FooterViewholder(@NonNull View itemView) {
                super(itemView);

                image_footerimg = itemView.findViewById(R.id.image_footerimg);

                footerstatus_image = itemView.findViewById(R.id.footerstatus_image);
            }
        }

    }

    /**
     * Binds donation items to latest_itemlist rows: name, price and photo, plus a Quatity test
     * that chooses between the add button and the remove layout.
     */
    class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemListViewHolder> {

        Context context;
        ArrayList<ItemListHelper> itemListHelperArrayList;

        public ItemListAdapter(Context context, ArrayList<ItemListHelper> itemListHelperArrayList) {
            this.context = context;
            this.itemListHelperArrayList = itemListHelperArrayList;
        }

        @NonNull
        @Override
        public ItemListAdapter.ItemListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.latest_itemlist, parent, false);

            return new ItemListAdapter.ItemListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemListAdapter.ItemListViewHolder holder, int position) {

            try {
                ItemListHelper holderHelperObject = itemListHelperArrayList.get(position);
                holder.name.setText(holderHelperObject.getItemList_DonationName());
                // The price is the Amount string as received, prefixed with the escaped character
                // and a space; no number formatting is applied.
                holder.price.setText("\u20b9 " + holderHelperObject.getItemList_Amount());
                Picasso.get().load(holderHelperObject.getItemList_Photo()).into(holder.itemimage);

                // Quatity is parsed as a double. "2" or "0.5" shows the remove layout and hides
                // the add button; "0" or a negative value does the reverse. A non-numeric value
                // throws NumberFormatException and is caught below, leaving both views as they
                // were, which on a recycled row means the previous item's state.
                if (Double.parseDouble(holderHelperObject.getQuatity()) > 0) {
                    holder.itemlist_btnaddtocart.setVisibility(View.GONE);
                    holder.linearlayout_btnremove.setVisibility(View.VISIBLE);
                } else {
                    holder.linearlayout_btnremove.setVisibility(View.GONE);
                    holder.itemlist_btnaddtocart.setVisibility(View.VISIBLE);
                }

            } catch (final Exception e) {
                // A binding failure is printed and reported with the adapter's label. The row
                // keeps whatever it showed before.
                progress.dismiss();
                e.printStackTrace();
                progress.dismiss();
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, onBindViewHolder Method in ItemListAdapter class").sendData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return itemListHelperArrayList.size();
        }

        class ItemListViewHolder extends RecyclerView.ViewHolder {

            ImageView itemlist_successimg, itemlist_deleteimg, itemimage;
            LinearLayout linearlayout_btnremove;
            Button itemlist_btnaddtocart;
            TextView name, price;

            public ItemListViewHolder(@NonNull View itemView) {
                super(itemView);

                try {
                    itemlist_successimg = itemView.findViewById(R.id.itemlist_successimg);
                    itemlist_deleteimg = itemView.findViewById(R.id.itemlist_deleteimg);
                    linearlayout_btnremove = itemView.findViewById(R.id.linearlayout_btnremove);
                    itemlist_btnaddtocart = itemView.findViewById(R.id.itemlist_btnaddtocart);

                    name = itemView.findViewById(R.id.name);
                    price = itemView.findViewById(R.id.price);
                    itemimage = itemView.findViewById(R.id.itemimage);
                } catch (final Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                    progress.dismiss();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, ItemListViewHolder class in ItemListAdapter class").sendData();
                        }
                    });
                }
            }
        }
    }

    /**
     * The four bottom-bar cell ids. As static final ints they are compile-time constants, which is
     * what lets them serve as case labels in onShowItem.
     */
    private static final int ID_HOME = 1;
    private static final int ID_PROFILE = 2;
    private static final int ID_MUSIC = 3;
    private static final int ID_PDF = 4;

    /**
     * Builds a new BottomSheetDialog from bottom_sheet on every call, shows it, looks up its list,
     * title, URL text and toggle, and fills the list from the database. The playback callbacks
     * write to those fields, so they need this method to have run at least once.
     */
    private void openbottomsheetdialog() {
        try {
            bottomSheetDialog = new BottomSheetDialog(getActivity());
            View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);

            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.show();

            // Lookups go through the dialog after setContentView, because these views belong to
            // the sheet and not to the fragment's layout.
            recyclerView_audio = bottomSheetDialog.findViewById(R.id.recyclerView_audio);

            musiclist_tvname = bottomSheetDialog.findViewById(R.id.musiclist_tvname);
            musiclist_tvurl = bottomSheetDialog.findViewById(R.id.musiclist_tvurl);
            tbUpDown = bottomSheetDialog.findViewById(R.id.toggleButton);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView_audio.setLayoutManager(linearLayoutManager);

            // Filled from the local table, not from the network, so the sheet shows whatever
            // getDataMethod last stored.
            getAudioFromDatabase();

        } catch (final Exception e) {
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, openbottomsheetdialog Method").sendData();
                }
            });
        }
    }

    /**
     * POSTs api_key to V1_Get_Audio and rewrites the local audio table from the Data array, with
     * musicprogress shown while the request runs. An open sheet is not refreshed here;
     * getAudioFromDatabase picks up the new rows on the next open or track change.
     */
    private void getDataMethod() {
        try {
            StringRequest sr = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Audio", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("response1000=" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("Status");
                        if (status.equalsIgnoreCase("Success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                            // The stored rows are read only to decide whether deleteAudio runs
                            // first. Both branches then insert every entry, and both finish by
                            // dismissing musicprogress.
                            filteredList = dbHelper.getAudio();
                            if (filteredList.size() > 0) {
                                dbHelper.deleteAudio();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    MusicItem item = new MusicItem();
                                    // optString returns "" for a missing key, so an entry without
                                    // Audio is still stored, with an empty URL.
                                    item.setId(object.optString("Id"));
                                    item.setName(object.optString("Name"));
                                    item.setAudio(object.optString("Audio"));
                                    item.setImage(R.drawable.cover);
                                    // Every inserted track starts with status "0", which
                                    // AudioAdapter shows as a play button.
                                    item.setStatus("0");
                                    dbHelper.insertaudio(item);
                                }
                                musicprogress.dismiss();
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    MusicItem item = new MusicItem();
                                    item.setId(object.optString("Id"));
                                    item.setName(object.optString("Name"));
                                    item.setAudio(object.optString("Audio"));
                                    item.setImage(R.drawable.cover);
                                    item.setStatus("0");
                                    dbHelper.insertaudio(item);
                                }
                                musicprogress.dismiss();
                            }


                        } else {
                            musicprogress.dismiss();
                            // A non-success status shows empty_image on the home layout.
                            empty_image.setVisibility(View.VISIBLE);
                            // The sheet's list exists only once the sheet has been opened.
                            if (recyclerView_audio != null) {
                                recyclerView_audio.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        // A parse failure is handled like a non-success status: the dialog is
                        // dismissed, empty_image is shown, and the sheet list is hidden if it
                        // exists.
                        musicprogress.dismiss();
                        e.printStackTrace();
                        empty_image.setVisibility(View.VISIBLE);
                        if (recyclerView_audio != null) {
                            recyclerView_audio.setVisibility(View.GONE);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        empty_image.setVisibility(View.VISIBLE);
                        if (recyclerView_audio != null) {
                            recyclerView_audio.setVisibility(View.GONE);
                        }
                        // The Snackbar shows the VolleyError text as it is.
                        Snackbar.make(getView(), error.toString(), Snackbar.LENGTH_LONG).show();
                        musicprogress.dismiss();
                    } catch (Exception e) {
                        musicprogress.dismiss();
                        e.printStackTrace();
                        // If the error handling itself throws, only a fixed message is shown.
                        Snackbar.make(getView(), "Authentication Failed...", Snackbar.LENGTH_LONG).show();
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            int socketTimeout = 180000;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            requestQueue.add(sr);
            musicprogress.show();
        } catch (Exception e) {
            musicprogress.dismiss();
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, getDataMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Has no constructor or list of its own: every call reads the filteredList field, so its rows
     * follow whichever list getAudioFromDatabase last assigned.
     */
    class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {

        @NonNull
        @Override
        public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playcardview, parent, false);
            return new AudioViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AudioViewHolder holder, final int position) {
            try {
                final MusicItem item = filteredList.get(position);
                holder.headingd.setText(item.getName());
                holder.pplay.setVisibility(View.VISIBLE);
                holder.newtask.setVisibility(View.GONE);

                // Status "1" marks the track as playing and shows the pause icon; any other value
                // shows the play icon.
                if (item.getStatus().equalsIgnoreCase("1")) {
                    holder.playbutton.setVisibility(View.GONE);
                    holder.pausee.setVisibility(View.VISIBLE);
                } else {
                    holder.playbutton.setVisibility(View.VISIBLE);
                    holder.pausee.setVisibility(View.GONE);
                }

                // On a play tap the row shows pause, the texts, Trackname, audiodata and positionn
                // are set, and the row is marked "1" in the table. The list is then reloaded and
                // onTrackPlay runs, which marks the same row again and starts a new player.
                holder.playbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // position is the final index captured at bind time, so a tap acts on
                            // the row at that index in the current filteredList.
                            MusicItem item1 = filteredList.get(position);
                            holder.playbutton.setVisibility(View.GONE);
                            holder.pausee.setVisibility(View.VISIBLE);
                            musiclist_tvname.setText(item1.getName());
                            musiclist_tvurl.setText(item1.getAudio());
                            Trackname = "";
                            audiodata = "";
                            MusicItem item = filteredList.get(position);
                            Trackname = item.getName();
                            audiodata = item.getAudio();
                            positionn = position;
                            dbHelper.updatedata("1", item.getId());
                            getAudioFromDatabase();
                            onTrackPlay();
                        } catch (final Exception e) {
                            e.printStackTrace();
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, " + " holder.playbutton Method").sendData();
                                }
                            });
                        }
                    }
                });

                // On a pause tap, onTrackPause runs before the row is marked "0". The notification
                // and player change first and the list reload comes last.
                holder.pausee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            MusicItem item1 = filteredList.get(position);
                            holder.pausee.setVisibility(View.GONE);
                            holder.playbutton.setVisibility(View.VISIBLE);

                            musiclist_tvname.setText(item1.getName());
                            musiclist_tvurl.setText(item1.getAudio());
                            Trackname = "";
                            audiodata = "";
                            MusicItem item = filteredList.get(position);
                            Trackname = item.getName();
                            audiodata = item.getAudio();
                            positionn = position;
                            onTrackPause();
                            dbHelper.updatedata("0", item.getId());
                            getAudioFromDatabase();
                        } catch (final Exception e) {
                            e.printStackTrace();
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, " + " holder.pausee Method").sendData();
                                }
                            });
                        }
                    }
                });
            } catch (final Exception e) {
                e.printStackTrace();
                progress.dismiss();
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, " + " holder.onBindViewHolder Method").sendData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return filteredList.size();
        }

        class AudioViewHolder extends RecyclerView.ViewHolder {
            public TextView headingd;
            public ImageView playbutton, pausee, stopimage;
            LinearLayout pplay, newtask;

            public AudioViewHolder(View itemView) {
                super(itemView);

                pplay = itemView.findViewById(R.id.pplay);
                newtask = itemView.findViewById(R.id.newtask);
                headingd = itemView.findViewById(R.id.headingd);
                playbutton = itemView.findViewById(R.id.playbutton);
                pausee = itemView.findViewById(R.id.pausee);
                stopimage = itemView.findViewById(R.id.stopimage);
            }
        }
    }

    /**
     * Reloads filteredList from the table and attaches a new AudioAdapter, so every status change
     * redraws the whole list. With no rows, empty_image is shown and the list is hidden. It uses
     * recyclerView_audio, so the sheet must have been opened before it is called.
     */
    private void getAudioFromDatabase() {
        try {
            filteredList = dbHelper.getAudio();
            System.out.println("musicItemArrayList003==" + filteredList.size());
            if (filteredList.size() > 0) {
                recyclerView_audio.setVisibility(View.VISIBLE);
                empty_image.setVisibility(View.GONE);
                AudioAdapter adapters = new AudioAdapter();
                recyclerView_audio.setAdapter(adapters);
            } else {
                empty_image.setVisibility(View.VISIBLE);
                recyclerView_audio.setVisibility(View.GONE);
            }
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, getAudioFromDatabase Method").sendData();
                }
            });
        }
    }


    /**
     * Moves back one track. positionn drops by one, e.g. from 3 to 2, and the name and URL come
     * from that row. The row is marked "1", and the notification gets the pause icon with
     * filteredList.size() - 1 as the last index, which is 4 for five tracks. The old player is
     * then dropped and a new one prepared.
     */
    @Override
    public void onTrackPrevious() {
        try {

            positionn--;
            MusicItem item1 = filteredList.get(positionn);
            Trackname = item1.getName();
            audiodata = item1.getAudio();
            dbHelper.updatedata("1", item1.getId());
            getAudioFromDatabase();

            CreateNotification.createNotification(getActivity(), Trackname, audiodata, R.drawable.cover, R.drawable.ic_pause_black_24dp, positionn, filteredList.size() - 1);
            musiclist_tvname.setText(Trackname);

            // Stopping and resetting before the reference is dropped ends the old track's
            // playback, so it does not overlap the new player.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer = null;
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().
                    setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).
                    setUsage(AudioAttributes.USAGE_MEDIA).
                    build());

            mediaPlayer.setDataSource(getActivity(), Uri.parse(audiodata));
            mediaPlayer.setOnPreparedListener(START_WHEN_PREPARED);
            mediaPlayer.prepareAsync();
        } catch (final Exception e) {
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, " + " onTrackPrevious Method").sendData();
                }
            });
        }
        // Set after the try block, so it is true even when the catch ran.
        isPlaying = true;
    }

    /**
     * Starts the track at positionn from its beginning with a new player, using Trackname and
     * audiodata as the caller left them. positionn is used only to mark the row "1". The
     * notification gets the pause icon.
     */
    @Override
    public void onTrackPlay() {
        try {
            tbUpDown.setChecked(false);
            MusicItem item = filteredList.get(positionn);
            dbHelper.updatedata("1", item.getId());
            getAudioFromDatabase();

            CreateNotification.createNotification(getActivity(), Trackname, audiodata, R.drawable.cover, R.drawable.ic_pause_black_24dp, positionn, filteredList.size() - 1);
            musiclist_tvname.setText(Trackname);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer = null;
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().
                    setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).
                    setUsage(AudioAttributes.USAGE_MEDIA).
                    build());

            mediaPlayer.setDataSource(getActivity(), Uri.parse(audiodata));
            mediaPlayer.setOnPreparedListener(START_WHEN_PREPARED);
            mediaPlayer.prepareAsync();
        } catch (final Exception e) {
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, " + " onTrackPlay Method").sendData();
                }
            });
        }
        isPlaying = true;
    }

    /**
     * Updates the notification with the play icon and marks the row "0", then toggles the existing
     * player instead of replacing it.
     */
    @Override
    public void onTrackPause() {
        try {
            tbUpDown.setChecked(false);
            CreateNotification.createNotification(getActivity(), Trackname, audiodata, R.drawable.cover, R.drawable.ic_play_arrow_black_24dp, positionn, filteredList.size() - 1);
            musiclist_tvname.setText(Trackname);
            MusicItem item = filteredList.get(positionn);
            dbHelper.updatedata("0", item.getId());
            getAudioFromDatabase();

            // The same call pauses a playing player and starts one that is not playing. isPlaying
            // is set false afterwards in both cases.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, " + " onTrackPause Method").sendData();
                }
            });
        }
        isPlaying = false;
    }

    /**
     * The mirror of onTrackPrevious, with positionn raised by one, e.g. from 2 to 3. It also
     * unchecks the toggle before updating the notification with the pause icon.
     */
    @Override
    public void onTrackNext() {
        try {

            positionn++;
            MusicItem item = filteredList.get(positionn);
            Trackname = item.getName();
            audiodata = item.getAudio();
            dbHelper.updatedata("1", item.getId());
            getAudioFromDatabase();
            tbUpDown.setChecked(false);
            CreateNotification.createNotification(getActivity(), Trackname, audiodata, R.drawable.cover, R.drawable.ic_pause_black_24dp, positionn, filteredList.size() - 1);
            musiclist_tvname.setText(Trackname);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer = null;
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().
                    setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).
                    setUsage(AudioAttributes.USAGE_MEDIA).
                    build());

            mediaPlayer.setDataSource(getActivity(), Uri.parse(audiodata));
            mediaPlayer.setOnPreparedListener(START_WHEN_PREPARED);
            mediaPlayer.prepareAsync();
        } catch (final Exception e) {
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getActivity(), e.toString(), "HomeFragment2, " + " onTrackNext Method").sendData();
                }
            });
        }
        isPlaying = true;
    }

    /**
     * Registers the channel "channel1", named "KOD Dev", at IMPORTANCE_LOW, which shows
     * notifications without sound. Creating a channel whose id already exists does not add a
     * second one, so each onViewCreated can call this again.
     */
    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("channel1", "KOD Dev", NotificationManager.IMPORTANCE_LOW);
            notificationManager = getActivity().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Stopping the queue halts its dispatcher threads, so requests still waiting are not run. The
     * field is not cleared. The timers and the receiver are released earlier, in onDestroyView.
     */
    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
