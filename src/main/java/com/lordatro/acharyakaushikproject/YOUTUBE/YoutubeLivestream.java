/*
 * Shows one YouTube video whose link and title were saved in the "Login" shared preferences, plus
 * buttons that open a YouTube channel and Facebook, Instagram and Twitter links fetched from the
 * server. onCreate reads those preferences and starts the player. The player reports back later
 * through onInitializationSuccess, which turns the saved link into a video id with getVideoId.
 * When a connection is present, onCreate also calls GetSocialMediaLink, which posts the api key
 * through a shared, lazily created Volley queue. Its response fills the three link fields that the
 * click handlers open, and hides any button whose link is empty. GeteData sends a similar request
 * that sets the heading and the video id. Each back path returns to NavigationActivity, and
 * failures are reported through DeviceInfo.sendData.
 */
package com.lordatro.acharyakaushikproject.YOUTUBE;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeLivestream extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Created by whichever request method runs first and then reused by both. It stays null if
     * neither runs, for example when onCreate finds no connection, which is why onDestroy checks
     * it.
     */
    RequestQueue requestQueue;

    /**
     * GeteData loads and plays a video in this player only when it is non-null.
     */
    YouTubePlayer mYoutubePlayer;
    YouTubePlayerView youTubePlayerView;
    private static final String TAG = "YoutubeLivestream";
    /**
     * Holds the last "Data" array received, and each of the two request methods overwrites it.
     */
    JSONArray dataArray = null;
    /**
     * Video id passed to the player, set by onInitializationSuccess from the saved link and by
     * GeteData from the server list. Null whenever getVideoId finds no id.
     */
    String videodata;
    TextView headingd, youtubelive_btnsubscription;
    String videoname;
    LinearLayout linearalyout_livemain;
    LinearLayout linearlayout_livetwitter, linearlayout_livefacebook, linearlayout_livetinstagram;


    /**
     * Start empty and get a value only when GetSocialMediaLink receives a non-empty link for that
     * network. The matching click handler hands the string to Uri.parse as it stands.
     */
    String Facebook_Link_str = "", Instagram_Link_str = "", Twiter_Link_str = "";
    /**
     * Full saved URL, not the id; getVideoId extracts the id when the player is ready.
     */
    String youtubelinkk;

    Button backbutton;
    ImageView livevideos_back;

    View parentLayout;


    /**
     * Non-cancelable "Loading..." dialog that is dismissed on the error paths of onCreate, the
     * social click handlers and GeteData.
     */
    ProgressDialog progress;
    /**
     * Shown by GetSocialMediaLink after its request is queued, and dismissed on each response,
     * error and exception path of that method.
     */
    ProgressDialog getsocialprogress;


    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below sits in one try, so a failure at any step skips the remaining listener
        // setup and goes to the catch at the end of the method.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_youtubelive);
            parentLayout = findViewById(android.R.id.content);

            livevideos_back = (ImageView) findViewById(R.id.livevideos_back);
            linearalyout_livemain = (LinearLayout) findViewById(R.id.linearalyout_livemain);


            linearlayout_livetwitter = (LinearLayout) findViewById(R.id.linearlayout_livetwitter);
            linearlayout_livefacebook = (LinearLayout) findViewById(R.id.linearlayout_livefacebook);
            linearlayout_livetinstagram = (LinearLayout) findViewById(R.id.linearlayout_livetinstagram);


            youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);


            // Both keys default to "" when they are absent from the
            // "Login" preferences.
            preferences = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            youtubelinkk = preferences.getString("newvideolink", "");
            videoname = preferences.getString("newheading", "");

            backbutton = (Button) findViewById(R.id.backbutton);

            youtubelive_btnsubscription = (TextView) findViewById(R.id.youtubelive_btnsubscription);

            // Initialization is asynchronous and ends in onInitializationSuccess or
            // onInitializationFailure on this activity. youtubelinkk is read above first, because
            // the success callback depends on it.
            youTubePlayerView.initialize(getString(R.string.YOU_API_KEY), this);


            headingd = (TextView) findViewById(R.id.headingd);

            // Both dialogs are built here, before any request can complete, so the response
            // callbacks can always dismiss them. Any exception thrown earlier in this try reaches
            // the outer catch while they are still null.
            progress = new ProgressDialog(this);
            progress.setMessage("Loading...");
            progress.setCancelable(false);

            getsocialprogress = new ProgressDialog(this);
            getsocialprogress.setMessage("Loading...");
            getsocialprogress.setCancelable(false);

            NetworkConnection cd = new NetworkConnection();
            boolean isInternetPresent = cd.getConnection(getApplicationContext());

            // The heading is set and the links are fetched only when a connection is present.
            // Otherwise the social buttons stay visible with empty link strings.
            if (isInternetPresent) {
                headingd.setText(videoname);
                GetSocialMediaLink();
            } else {
                ErrorMessageClass.checkInternetConnection(this);

            }

            livevideos_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Starting NavigationActivity explicitly and finishing keeps this screen
                        // off the back stack. The back button below and onBackPressed do the
                        // same.
                        Intent intent = new Intent(YoutubeLivestream.this, NavigationActivity.class);
                        startActivity(intent);
                        YoutubeLivestream.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Sends the exception text to DeviceInfo, tagged with where it
                                // happened. runOnUiThread runs the block at once here because
                                // click callbacks already run on the main thread.
                                DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "YoutubeLivestream, livevideos_back ImageView");
                                deviceInfo.sendData();
                            }
                        });

                    }
                }
            });

            backbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(YoutubeLivestream.this, NavigationActivity.class);
                        startActivity(intent);
                        YoutubeLivestream.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "YoutubeLivestream, backbutton ImageView");
                                deviceInfo.sendData();
                            }
                        });

                    }
                }
            });


            youtubelive_btnsubscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The channel id comes from string resources. YouTubeIntents builds an
                        // intent that opens that channel, and startActivity throws if nothing can
                        // handle it, which lands in the catch.
                        String channelId = getString(R.string.YouTube_Channel_Key);
                        Intent intent = YouTubeIntents.createChannelIntent(getApplicationContext(), channelId);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "YoutubeLivestream, youtubelive_btnsubscription Button");
                                deviceInfo.sendData();
                            }
                        });

                    }
                }
            });


            linearlayout_livefacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Uses whatever GetSocialMediaLink stored. Until a non-empty Facebook link
                        // arrives, the string is still its initial "".
                        intent.setData(Uri.parse(Facebook_Link_str));
                        startActivity(intent);

                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "YoutubeLivestream, linearlayout_livefacebook Linear Layout");
                                deviceInfo.sendData();
                            }
                        });

                    }
                }
            });


            linearlayout_livetinstagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Same pattern as Facebook, with the Instagram link that
                        // GetSocialMediaLink stored.
                        intent.setData(Uri.parse(Instagram_Link_str));
                        startActivity(intent);
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "YoutubeLivestream, linearlayout_livetinstagram Linear Layout");
                                deviceInfo.sendData();
                            }
                        });

                    }
                }
            });


            linearlayout_livetwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Same pattern again, with the Twitter link stored from the "Twiter_Link"
                        // key.
                        intent.setData(Uri.parse(Twiter_Link_str));
                        startActivity(intent);
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "YoutubeLivestream, linearlayout_livetinstagram Linear Layout");
                                deviceInfo.sendData();
                            }
                        });

                    }
                }
            });


        } catch (final Exception e) {
            // Catch-all for the whole setup. The dialogs are dismissed before the error is
            // reported.
            e.printStackTrace();
            progress.dismiss();
            getsocialprogress.dismiss();

            runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "YoutubeLivestream, onCreate Method");
                    deviceInfo.sendData();
                }
            });

        }
    }

    /**
     * Posts the api key to apiurllink plus "Get_Live_Video_Link" and reads the social links from
     * the first "Data" entry. Volley delivers both listeners on the main thread, so they can touch
     * views directly. Success with links sets the fields, an explicit failure status hides all
     * three buttons, and malformed JSON or a network error hides the whole main layout.
     */
    private void GetSocialMediaLink() {
        try {
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST, this.getString(R.string.apiurllink) + "Get_Live_Video_Link",
                    new Response.Listener<String>() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onResponse(String pResponse) {
                            try {
                                Log.e("V1_Get_Live", pResponse);
                                JSONObject jObj = new JSONObject(pResponse);
                                // A missing "Status" key throws JSONException here, which takes
                                // the catch path that hides the main layout.
                                String status = jObj.getString("Status");

                                // Compared case-insensitively, so "success" and "SUCCESS" both
                                // take this branch.
                                if (status.equalsIgnoreCase("Success")) {
                                    dataArray = jObj.getJSONArray("Data");
                                    // Only the first entry is read. An empty array makes
                                    // getJSONObject(0) throw JSONException, which hides the main
                                    // layout.
                                    JSONObject linkObject = dataArray.getJSONObject(0);
                                    // An empty link hides its button and leaves the field as "".
                                    // For example, a response with only Facebook_Link filled keeps
                                    // just the Facebook button and hides Instagram and Twitter.
                                    if (linkObject.getString("Facebook_Link").equalsIgnoreCase("")) {
                                        linearlayout_livefacebook.setVisibility(View.GONE);
                                    } else {
                                        Facebook_Link_str = linkObject.getString("Facebook_Link");
                                    }

                                    if (linkObject.getString("Instagram_Link").equalsIgnoreCase("")) {
                                        linearlayout_livetinstagram.setVisibility(View.GONE);
                                    } else {
                                        Instagram_Link_str = linkObject.getString("Instagram_Link");
                                    }

                                    if (linkObject.getString("Twiter_Link").equalsIgnoreCase("")) {
                                        linearlayout_livetwitter.setVisibility(View.GONE);
                                    } else {
                                        Twiter_Link_str = linkObject.getString("Twiter_Link");
                                    }
                                    getsocialprogress.dismiss();
                                } else {

                                    // A non-success status hides all three buttons and shows the
                                    // server's "Message". If "Message" is missing, getString
                                    // throws and the JSON catch hides the main layout instead.
                                    getsocialprogress.dismiss();
                                    linearlayout_livefacebook.setVisibility(View.GONE);
                                    linearlayout_livetinstagram.setVisibility(View.GONE);
                                    linearlayout_livetwitter.setVisibility(View.GONE);
                                    String msg = jObj.getString("Message");
                                    Snackbar.make(parentLayout, msg, Snackbar.LENGTH_SHORT).show();

                                }


                            } catch (final JSONException e) {
                                e.printStackTrace();
                                getsocialprogress.dismiss();
                                // A parse failure hides the entire live layout, not just the
                                // social buttons.
                                linearalyout_livemain.setVisibility(View.GONE);
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "YoutubeLivestream, Exception in Response.onresponse GetSocialMediaLink Method");
                                        deviceInfo.sendData();
                                    }
                                });
                            }


                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError volleyError) {
                            try {
                                getsocialprogress.dismiss();
                                // A network failure also hides the main layout and reports the
                                // VolleyError text.
                                linearalyout_livemain.setVisibility(View.GONE);
                                Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        DeviceInfo deviceInfo = new DeviceInfo(YoutubeLivestream.this, volleyError.toString(), "YoutubeLivestream, onErrorResponse in GetSocialMediaLink Method");
                                        deviceInfo.sendData();
                                    }
                                });

                            } catch (final Exception e) {
                                // The dialog is dismissed again here in case an exception stopped
                                // the try before its own dismiss ran.
                                getsocialprogress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        DeviceInfo deviceInfo = new DeviceInfo(YoutubeLivestream.this, e.toString(), "YoutubeLivestream, onErrorListener in GetSocialMediaLink Method");
                                        deviceInfo.sendData();
                                    }
                                });

                            }

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley sends these params as a form-encoded POST body. The only field is
                    // api_key, taken from string resources.
                    Map<String, String> params = new HashMap<>();
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };

            // 180000 ms gives an initial timeout of three minutes. The retry count and backoff
            // multiplier use Volley's defaults, so a retry can wait longer than this.
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            //Creating a Request Queue
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(YoutubeLivestream.this);
            }
            //Adding request to the queue
            requestQueue.add(stringRequest);
            // The dialog is shown after queuing. This is safe because the response callbacks are
            // posted to the main thread later, so they cannot run before show().
            getsocialprogress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            // Also reached if building or queuing the request throws, so the dialog never stays on
            // screen.
            getsocialprogress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "YoutubeLivestream, GetSocialMediaLink Method");
                    deviceInfo.sendData();
                }
            });

        }
    }

    private static final String expression = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200c\u200b2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";

    // Extracts the video id from the usual YouTube URL forms, or returns null.
    public static String getVideoId(String url) {
        // Null, empty or whitespace-only input returns null before any matching.
        if (url == null || url.trim().length() <= 0)
            return null;


        // The pattern is compiled again on every call, because it is not cached.
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(url);

        try {

            if (matcher.find()) {

                return matcher.group();
            }
        } catch (
                ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();

        }

        return null;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true, the player has restored its own state, so nothing is reloaded.
        // Only a fresh player gets the default style and the saved video.
        if (!wasRestored) {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

            // Derives the id from the link saved in preferences. An empty or unrecognised link
            // yields null, and that null is what loadVideo receives.
            videodata = getVideoId(youtubelinkk);
            player.loadVideo(videodata);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // The failure is only reported as a toast. The player view stays empty and the rest of the
        // screen keeps working.
        Toast.makeText(this, "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }


    /**
     * Posts the api key to apiurllink plus "V1_Get_Live" and walks the returned video list, then
     * loads the result into mYoutubePlayer if that player is set. Unlike GetSocialMediaLink, it
     * shows no dialog and hides no views on failure.
     */
    public void GeteData() {
        try {
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST, this.getString(R.string.apiurllink) + "V1_Get_Live",
                    new Response.Listener<String>() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onResponse(String pResponse) {
                            try {
                                Log.e("V1_Get_Livee", pResponse);
                                JSONObject jObj = new JSONObject(pResponse);
                                String status = jObj.getString("Status");

                                if (status.equalsIgnoreCase("Success")) {
                                    dataArray = jObj.getJSONArray("Data");

                                    // Each pass overwrites videodata and the heading, so the last
                                    // entry wins. With three entries, the third one's heading is
                                    // shown and its id is loaded.
                                    for (int j = 0; j < dataArray.length(); j++) {
                                        JSONObject videoObject = dataArray.getJSONObject(j);
                                        // These locals shadow the fields of the same names, so the
                                        // fields videoname and youtubelinkk keep their values from
                                        // preferences.
                                        String videoname = videoObject.getString("VideoHeading");
                                        String youtubelinkk = videoObject.getString("URL");
                                        videodata = getVideoId(youtubelinkk);
                                        headingd.setText(videoname);

                                    }
                                    if (mYoutubePlayer != null) {
                                        Toast.makeText(getApplicationContext(), "ggg", Toast.LENGTH_LONG).show();
                                        // videodata here is the id from the last loop pass. If
                                        // "Data" was empty, it still holds the id set earlier by
                                        // onInitializationSuccess.
                                        mYoutubePlayer.loadVideo(videodata);
                                        mYoutubePlayer.play();
                                    }

                                } else {
                                    // A non-success status only shows the server's "Message"; the
                                    // heading and player stay as they were.
                                    String msg = jObj.getString("Message");
                                    Snackbar.make(parentLayout, msg, Snackbar.LENGTH_SHORT).show();

                                }


                            } catch (final JSONException e) {
                                e.printStackTrace();
                                progress.dismiss();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "YoutubeLivestream, Exception in Response.onresponse GeteData Method");
                                        deviceInfo.sendData();
                                    }
                                });
                            }


                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError volleyError) {
                            try {

                                // Network errors only show a snackbar and report the error. No
                                // views are hidden here.
                                Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        DeviceInfo deviceInfo = new DeviceInfo(YoutubeLivestream.this, volleyError.toString(), "YoutubeLivestream, onErrorResponse in GeteData Method");
                                        deviceInfo.sendData();
                                    }
                                });

                            } catch (final Exception e) {
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        DeviceInfo deviceInfo = new DeviceInfo(YoutubeLivestream.this, e.toString(), "YoutubeLivestream, onErrorListener in GeteData Method");
                                        deviceInfo.sendData();
                                    }
                                });

                            }

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };

            // Same policy as in GetSocialMediaLink: a three-minute initial timeout with Volley's
            // default retries and backoff.
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            //Creating a Request Queue
            if (requestQueue == null) {
                // Shares the queue with GetSocialMediaLink, so when both run only one queue is
                // ever created.
                requestQueue = Volley.newRequestQueue(YoutubeLivestream.this);
            }
            //Adding request to the queue
            requestQueue.add(stringRequest);


        } catch (final Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "YoutubeLivestream, GeteData Method");
                    deviceInfo.sendData();
                }
            });

        }


    }

    @Override
    public void onBackPressed() {
        try {
            startActivity(new Intent(YoutubeLivestream.this, NavigationActivity.class));
            YoutubeLivestream.this.finish();
        } catch (final Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "YoutubeLivestream, onBackPressed Method");
                    deviceInfo.sendData();
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads so they do not outlive the activity. The null check
        // covers the case where no request method ever ran.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
