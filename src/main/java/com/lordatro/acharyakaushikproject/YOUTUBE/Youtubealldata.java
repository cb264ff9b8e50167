/*
 * Plays one video and lists related videos beside it, with like, share and comment counters.
 * onCreate reads the selected video's id, name and URL from the "Login" preferences. It starts the
 * YouTube player on that URL and POSTs the id to fetch the heading, counts and related rows. That
 * reply stores the server-side video ID in IDstr, which the like and share posts send later, so
 * IDstr stays empty until the reply arrives. Counter taps post through one shared Volley queue and
 * move the shown count up by one on "Success". Tapping a related row rewrites the preferences and
 * restarts the activity, and back clears the stored id and name before returning to
 * MainYoutubeActivity.
 */
package com.lordatro.acharyakaushikproject.YOUTUBE;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.HELPER.YoutubeHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Youtubealldata extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    // YouTube player view
    YouTubePlayerView youTubePlayerView;
    YouTubePlayer mYoutubePlayer;
    private static final String TAG = "Youtubealldata";
    Toolbar toolbar;
    TextView headingd, tv_allsubscription;
    TextView tooltext, tv_videolike, tv_videoshare, tv_videocomment;
    ImageView backimage;
    /**
     * Holds the "Data" array of the most recent successful detail reply and is replaced by each
     * new reply.
     */
    JSONArray dataArray = null;
    TelephonyManager telephonyManager;
    RecyclerView recyclerView;
    /**
     * videoided is the id posted to the detail and comment endpoints, and a row tap can reassign
     * it. videodata receives whatever getVideoId last returned, from the player callback or from a
     * row bind, so its value depends on which of those ran last.
     */
    String videoided = "", videodata = "", videoidd_url = "", videoidd_name = "";
    /**
     * This list is filled by GeteData and handed to Cardadpetr by reference, so the adapter reads
     * these same objects rather than a copy.
     */
    ArrayList<YoutubeHelper> youtubeArrayList = new ArrayList<>();
    /**
     * This dialog is shown after each request is queued and dismissed on every reply path and in
     * onDestroy. It is built non-cancelable, so the user cannot close it by tapping outside.
     */
    ProgressDialog progress;
    /**
     * Created lazily by whichever request method runs first, then reused by the rest.
     */
    RequestQueue requestQueue;
    SharedPreferences preferenceslogin;
    LinearLayout linearlayout_like, linearlayout_share, youtubelinearlayout_comment, empty_image;
    /**
     * Read from preferences in onCreate and sent as the user id by every endpoint. It is an empty
     * string when the key was never stored.
     */
    String userid = "";
    View parentLayout;
    /**
     * The "ID" field of the detail reply, sent as VideoId by the like and share posts. Before a
     * successful detail reply it is still "".
     */
    String IDstr = "";
    EditText video_etcomment;
    /**
     * Filled in onCreate from the telephony service or from ANDROID_ID depending on API level, and
     * sent as DeviceID with like, share and comment posts.
     */
    String deviceId = "";

    /**
     * Wires the whole screen in one pass: views, player initialisation, stored selection, device
     * id, the first data fetch, then the click listeners. Each listener is attached only if the
     * earlier steps did not throw, because one try block covers the whole body.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.allwebview);
            // The activity's content root serves as the anchor view for every Snackbar shown on
            // this screen.
            parentLayout = findViewById(android.R.id.content);
            tv_videolike = (TextView) findViewById(R.id.tv_videolike);
            tv_videoshare = (TextView) findViewById(R.id.tv_videoshare);
            tv_videocomment = (TextView) findViewById(R.id.tv_videocomment);
            linearlayout_like = findViewById(R.id.linearlayout_like);
            linearlayout_share = findViewById(R.id.linearlayout_share);
            youtubelinearlayout_comment = findViewById(R.id.youtubelinearlayout_comment);
            tv_allsubscription = (TextView) findViewById(R.id.tv_allsubscription);
            video_etcomment = (EditText) findViewById(R.id.video_etcomment);
            empty_image = findViewById(R.id.empty_image);
            toolbar = findViewById(R.id.toolbar);
            // The title TextView is looked up inside the toolbar rather than the whole layout.
            tooltext = toolbar.findViewById(R.id.tooltext);
            youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);

            // The player reports back through onInitializationSuccess, which reads videoidd_url.
            // That field is assigned from preferences a few lines further down, so playback relies
            // on the callback arriving after this method has read them.
            youTubePlayerView.initialize(getString(R.string.YOU_API_KEY), this);

            // "Vidoes" is only the fallback toolbar title when no name was
            // stored.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            // The keys below are written by a related-row tap in Cardadpetr. Back navigation
            // clears "videoidd" and "videoidd_name" but not "videoidd_url".
            userid = preferenceslogin.getString("userid", "");
            videoided = preferenceslogin.getString("videoidd", "");
            videoidd_url = preferenceslogin.getString("videoidd_url", "");
            // An absent "videoidd_name" shows the default title. A value stored as "" (as the back
            // handlers store it) shows an empty title.
            videoidd_name = preferenceslogin.getString("videoidd_name", "Vidoes");
            backimage = findViewById(R.id.imageView);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            headingd = (TextView) findViewById(R.id.headingd);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            // The vertical LinearLayoutManager makes the related videos a single scrolling column
            // under the player.
            recyclerView.setLayoutManager(llm);
            System.out.println("checkplayyoube001=" + userid);
            System.out.println("checkplayyoube002=" + videoided);
            // The toolbar shows the stored name at once; the "Name" field from the server goes to
            // headingd instead.
            tooltext.setText(videoidd_name);
            progress = new ProgressDialog(this);
            progress.setMessage("Loading...");
            // Because the dialog is not cancelable, a request that hangs keeps it on screen until
            // the retry policy gives up and the error listener dismisses it.
            progress.setCancelable(false);

            //IMEI Code Permission....
            if (Integer.valueOf(android.os.Build.VERSION.SDK) < Build.VERSION_CODES.Q) {
                // Build.VERSION.SDK is the API level as a string, parsed here. Below Q the
                // telephony device id is used, and only when READ_PHONE_STATE is already granted;
                // this code does not request it.
                telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // Without READ_PHONE_STATE the device id stays empty; the video data is still
                // requested and the click listeners below are still attached.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission
                        .READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } else {
                // On Q and later the per-device Settings.Secure.ANDROID_ID string is used instead
                // of the telephony id.
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            // The detail fetch is skipped when there is no connection. The list and empty view
            // then keep their layout defaults until a row tap or restart triggers another fetch.
            if (new NetworkConnection().getConnection(getApplicationContext())) {
                GeteData(videoided);
            } else {
                ErrorMessageClass.checkInternetConnection(Youtubealldata.this);
            }

            youtubelinearlayout_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Whitespace-only input counts as empty, so "   " shows the field error
                        // and no request is sent.
                        if (video_etcomment.getText().toString().trim().length() > 0) {
                            // The argument is the comment counter's current text, not the comment
                            // itself. submitcommentMethod reads the typed text from the EditText
                            // in getParams and uses this count to show the new total, for example
                            // "7" becomes "8" on success.
                            submitcommentMethod(tv_videocomment.getText().toString().trim());
                        } else {
                            video_etcomment.setError("Please Enter Comment");
                            video_etcomment.requestFocus();
                            video_etcomment.setFocusable(true);
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The exception text and a location label go to
                                // DeviceInfo.sendData. Click handlers already run on the UI
                                // thread, so runOnUiThread executes the runnable immediately.
                                new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, youtubelinearlayout_comment ImageView").sendData();
                            }
                        });
                    }
                }
            });

            //On click on back ImageView...
            backimage.setOnClickListener(new View.OnClickListener() {
                // Same steps as onBackPressed: clear the stored id and name, open
                // MainYoutubeActivity, finish this one. commit() writes synchronously, so the next
                // screen sees the cleared values.
                @Override
                public void onClick(View view) {
                    try {
                        SharedPreferences.Editor editor = preferenceslogin.edit();
                        editor.putString("videoidd", "");
                        editor.putString("videoidd_name", "");
                        editor.commit();
                        Intent intent = new Intent(Youtubealldata.this, MainYoutubeActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, backimage ImageView").sendData();
                            }
                        });
                    }
                }
            });

            //On click on Subscription textView
            tv_allsubscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The channel key comes from string resources.
                        // YouTubeIntents.createChannelIntent builds an intent that opens that
                        // channel in the YouTube app.
                        final String channelKey = getString(R.string.YouTube_Channel_Key);
                        final Intent intent = YouTubeIntents.createChannelIntent(getApplicationContext(), channelKey);
                        startActivity(intent);
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, tv_allsubscription texvIew").sendData();
                            }
                        });
                    }
                }
            });

            //On click on like Linearlayout
            linearlayout_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (new NetworkConnection().getConnection(getApplicationContext())) {
                            // The like button posts Type "1" along with the like counter's current
                            // text. likevideofromserver adds one to that text on success or
                            // restores it otherwise.
                            likevideofromserver("1", tv_videolike.getText().toString().trim());
                        } else {
                            ErrorMessageClass.checkInternetConnection(Youtubealldata.this);
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, linearlayout_like Linearlayout").sendData();
                            }
                        });
                    }
                }
            });

            //On click on share Linearlayout
            linearlayout_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (new NetworkConnection().getConnection(getApplicationContext())) {
                            // The share button posts Type "3" to the same endpoint as likes and
                            // passes the share counter's current text for the same +1 or restore
                            // handling. Nothing here opens a share sheet.
                            sharevideofromserver("3", tv_videoshare.getText().toString().trim());
                        } else {
                            ErrorMessageClass.checkInternetConnection(Youtubealldata.this);
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, linearlayout_like Linearlayout").sendData();
                            }
                        });
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, onCreate Method").sendData();
                }
            });
        }
    }

    /**
     * Posts the typed comment to Page_Comment and updates the comment counter from
     * commentcounttrim, the count shown when the button was tapped. Every reply path clears the
     * comment field, whether success, non-success, unparsable JSON or network error. Only a
     * "Success" status raises the count; every other path writes back the original number.
     */
    private void submitcommentMethod(final String commentcounttrim) {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "Page_Comment", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progress.dismiss();
                        // The raw reply is logged before parsing, so a non-JSON body still shows
                        // up in the log under "Page_Comment".
                        Log.e("Page_Comment", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String jsonStatus = jsonObject.getString("Status");
                        if (jsonStatus.equalsIgnoreCase("Success")) {
                            // The new total is computed from the count passed in, not re-read from
                            // the server. For example, "7" gives "8".
                            tv_videocomment.setText(String.valueOf(Integer.parseInt(commentcounttrim) + 1));
                            video_etcomment.setText("");
                        } else {
                            // A non-success status shows the count unchanged and clears the field
                            // without telling the user why.
                            tv_videocomment.setText(String.valueOf(Integer.parseInt(commentcounttrim)));
                            video_etcomment.setText("");
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        progress.dismiss();
                        tv_videocomment.setText(String.valueOf(Integer.parseInt(commentcounttrim)));
                        video_etcomment.setText("");
                        // This branch runs when the body is not JSON or lacks "Status". The count
                        // is restored and a generic message is shown.
                        String networkstatusMsg = "Currently we are facing an issue request you. Please request sometime try again.";
                        Snackbar snackbar = Snackbar.make(parentLayout, networkstatusMsg, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, Exception in Response.onresponse getStateName Method").sendData();
                            }
                        });
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        // Volley reaches this listener after the timeout and retry policy are
                        // exhausted, or on an HTTP error. The typed comment is discarded here too.
                        video_etcomment.setText("");
                        progress.dismiss();
                        tv_videocomment.setText(String.valueOf(Integer.parseInt(commentcounttrim)));
                        String connection_Check = "Your internet connection is not established/not working.";
                        Snackbar snackbar = Snackbar.make(parentLayout, connection_Check, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(Youtubealldata.this, error.toString(), "Youtubealldata, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        String networkstatusMsg = "Currently we are facing an issue request you. Please request sometime try again.";
                        Snackbar snackbar = Snackbar.make(parentLayout, networkstatusMsg, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(Youtubealldata.this, e.toString(), "Youtubealldata, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }) {
                // Volley calls getParams when it builds the request body, so the comment text is
                // read at send time. The reply handlers clear the field only after that.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> para = new HashMap<>();

                    System.out.println("youlikedile201=" + userid);
                    System.out.println("youlikedile202=" + videoided);
                    System.out.println("youlikedile203=" + video_etcomment.getText().toString().trim());
                    System.out.println("youlikedile204=" + deviceId);
                    // The comment endpoint uses the keys "UserID" and "VideoID", while the like
                    // and share posts use "UserId" and "VideoId". Each endpoint receives its own
                    // casing.
                    para.put("UserID", userid);
                    para.put("VideoID", videoided);
                    para.put("DeviceID", deviceId);
                    para.put("Comment", video_etcomment.getText().toString().trim());
                    // Every endpoint on this screen receives the api_key string resource next to
                    // its other fields.
                    para.put("api_key", getString(R.string.apikey));
                    return para;
                }
            };

            //Adding request to the queue
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // One RequestQueue serves every request of this screen; it is stopped in onDestroy.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(Youtubealldata.this);
            }
            // The retry policy set above gives a first timeout of 180000 ms. With Volley's default
            // single retry and backoff multiplier of 1, the second attempt waits 360000 ms, so an
            // unanswered post can hold the dialog about nine minutes.
            requestQueue.add(stringRequest);
            // show() runs after add() but still before any reply, because Volley delivers replies
            // on the main thread, which is busy in this method.
            progress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, GeteData Method").sendData();
                }
            });
        }
    }

    /**
     * Posts a like to V1_Insert_Like_Dislike_Share_New with typeIns as the Type field and IDstr as
     * the video. Only a "Success" status raises the like counter by one. Other statuses restore
     * countnumbeer and show the server's "Message" text in a Snackbar.
     */
    private void likevideofromserver(final String typeIns, final String countnumbeer) {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Insert_Like_Dislike_Share_New", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progress.dismiss();
                        Log.e("InsertLikeDislike_Share", response);
                        Log.e("countnumbeer001=", countnumbeer);
                        JSONObject jsonObject = new JSONObject(response);
                        String jsonStatus = jsonObject.getString("Status");
                        if (jsonStatus.equalsIgnoreCase("Success")) {
                            // For example, a shown count of "12" becomes "13". The like counter is
                            // updated locally and no follow-up fetch re-reads it.
                            tv_videolike.setText(String.valueOf(Integer.parseInt(countnumbeer) + 1));
                        } else {
                            tv_videolike.setText(String.valueOf(Integer.parseInt(countnumbeer)));
                            // If a non-success reply has no "Message" key, getString throws
                            // JSONException. The catch below then restores the count and shows the
                            // generic text instead.
                            String message = jsonObject.getString("Message");
                            Snackbar snackbar = Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        progress.dismiss();
                        tv_videolike.setText(String.valueOf(Integer.parseInt(countnumbeer)));
                        String networkstatusMsg = "Currently we are facing an issue request you. Please request sometime try again.";
                        Snackbar snackbar = Snackbar.make(parentLayout, networkstatusMsg, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, Exception in Response.onresponse getStateName Method").sendData();
                            }
                        });
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        tv_videolike.setText(String.valueOf(Integer.parseInt(countnumbeer)));
                        progress.dismiss();
                        String connection_Check = "Your internet connection is not established/not working.";
                        Snackbar snackbar = Snackbar.make(parentLayout, connection_Check, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(Youtubealldata.this, error.toString(), "Youtubealldata, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        String networkstatusMsg = "Currently we are facing an issue request you. Please request sometime try again.";
                        Snackbar snackbar = Snackbar.make(parentLayout, networkstatusMsg, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(Youtubealldata.this, e.toString(), "Youtubealldata, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> para = new HashMap<>();

                    System.out.println("youlikedile001=" + IDstr);
                    System.out.println("youlikedile002=" + typeIns);
                    System.out.println("youlikedile003=" + userid);
                    System.out.println("youlikedile004=" + deviceId);
                    // IDstr is the value stored by the last successful detail reply, so a like
                    // tapped before that reply posts an empty VideoId.
                    para.put("VideoId", IDstr);
                    para.put("Type", typeIns);
                    para.put("UserId", userid);
                    para.put("DeviceID", deviceId);
                    para.put("api_key", getString(R.string.apikey));
                    return para;
                }
            };

            //Adding request to the queue
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(Youtubealldata.this);
            }
            requestQueue.add(stringRequest);
            progress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, GeteData Method").sendData();
                }
            });
        }
    }

    /**
     * The same endpoint and parameters as likevideofromserver, applied to the share counter. On a
     * non-success status it restores the count silently, with no Snackbar.
     */
    private void sharevideofromserver(final String typeIns, final String countnumbeer) {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Insert_Like_Dislike_Share_New", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progress.dismiss();
                        Log.e("InsertLikeDislike_Share", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String jsonStatus = jsonObject.getString("Status");
                        if (jsonStatus.equalsIgnoreCase("Success")) {
                            // For example, "4" becomes "5". The +1 comes from the text passed in
                            // at tap time.
                            tv_videoshare.setText(String.valueOf(Integer.parseInt(countnumbeer) + 1));
                        } else {
                            tv_videoshare.setText(String.valueOf(Integer.parseInt(countnumbeer)));
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        progress.dismiss();
                        tv_videoshare.setText(String.valueOf(Integer.parseInt(countnumbeer)));
                        String networkstatusMsg = "Currently we are facing an issue request you. Please request sometime try again.";
                        Snackbar snackbar = Snackbar.make(parentLayout, networkstatusMsg, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, Exception in Response.onresponse getStateName Method").sendData();
                            }
                        });
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        tv_videoshare.setText(String.valueOf(Integer.parseInt(countnumbeer)));
                        progress.dismiss();
                        String connection_Check = "Your internet connection is not established/not working.";
                        Snackbar snackbar = Snackbar.make(parentLayout, connection_Check, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(Youtubealldata.this, error.toString(), "Youtubealldata, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        String networkstatusMsg = "Currently we are facing an issue request you. Please request sometime try again.";
                        Snackbar snackbar = Snackbar.make(parentLayout, networkstatusMsg, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(Youtubealldata.this, e.toString(), "Youtubealldata, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> para = new HashMap<>();

                    System.out.println("youlikedile101=" + IDstr);
                    System.out.println("youlikedile102=" + typeIns);
                    System.out.println("youlikedile103=" + userid);
                    System.out.println("youlikedile104=" + deviceId);
                    // Like the like post, this sends IDstr rather than videoided, so it depends on
                    // an earlier successful detail reply.
                    para.put("VideoId", IDstr);
                    para.put("Type", typeIns);
                    para.put("UserId", userid);
                    para.put("DeviceID", deviceId);
                    para.put("api_key", getString(R.string.apikey));
                    return para;
                }
            };

            //Adding request to the queue
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(Youtubealldata.this);
            }
            requestQueue.add(stringRequest);
            progress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, GeteData Method").sendData();
                }
            });
        }
    }


    /**
     * Fetches the detail of the given video from V1_Get_SubCategory_VideoDetail. On "Success" it
     * fills the heading, the three counters, IDstr and the related-video list. The parameter
     * shadows the field of the same name, so getParams posts the argument even if the field
     * changes later. A non-success status or an empty "Data" array shows empty_image instead of
     * the list.
     */
    public void GeteData(final String videoided) {
        try {
            Log.e("videoid_Vi001", videoided);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_SubCategory_VideoDetail", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progress.dismiss();
                        // Cleared first so a repeated fetch replaces the rows instead of appending
                        // to them.
                        youtubeArrayList.clear();
                        Log.e("Get_SubCategory_Vi001", response);
                        JSONObject jsonObject = new JSONObject(response);
                        // "Name" is read before "Status" is checked. A reply without "Name" goes
                        // to the JSONException branch even when its status would be "Success".
                        String jsonHeading = jsonObject.getString("Name");
                        headingd.setText(jsonHeading);
                        String jsonStatus = jsonObject.getString("Status");
                        if (jsonStatus.equalsIgnoreCase("Success")) {
                            // This assignment is the only place IDstr is set. The like and share
                            // posts read it later.
                            IDstr = jsonObject.getString("ID");
                            String jsonLikeCount = jsonObject.getString("LikeCount");
                            tv_videolike.setText(jsonLikeCount);
                            String jsonShareCount = jsonObject.getString("ShareCount");
                            tv_videoshare.setText(jsonShareCount);
                            String jsonComment_Count = jsonObject.getString("Comment_Count");
                            tv_videocomment.setText(jsonComment_Count);
                            dataArray = jsonObject.getJSONArray("Data");
                            // Each element must carry all eight keys read below. A missing one
                            // throws JSONException, which skips the adapter step and lands in the
                            // catch with the Snackbar.
                            for (int j = 0; j < dataArray.length(); j++) {
                                JSONObject jsonj = dataArray.getJSONObject(j);
                                YoutubeHelper youtubeHelper = new YoutubeHelper();
                                String jsonid = jsonj.getString("VId");
                                youtubeHelper.setYoutube_id(jsonid);
                                String jsonname = jsonj.getString("VideoHeading");
                                youtubeHelper.setYoutube_name(jsonname);
                                String jsonURL = jsonj.getString("URL");
                                youtubeHelper.setYoutube_url(jsonURL);
                                String jsonItemLikeCount = jsonj.getString("LikeCount");
                                youtubeHelper.setYoutube_LikeCount(jsonItemLikeCount);
                                String jsonItemShareCount = jsonj.getString("ShareCount");
                                youtubeHelper.setYoutube_ShareCount(jsonItemShareCount);
                                String jsonItemCommentCount = jsonj.getString("Comment_Count");
                                youtubeHelper.setYoutube_comment(jsonItemCommentCount);
                                String JsonDate = jsonj.getString("Date");
                                youtubeHelper.setYoutube_date(JsonDate);
                                String jsonTime = jsonj.getString("Time");
                                youtubeHelper.setYoutube_time(jsonTime);
                                youtubeArrayList.add(youtubeHelper);
                            }
                            //Bind ArrayList...
                            if (youtubeArrayList.size() > 0) {
                                // The dialog was already dismissed at the top of onResponse;
                                // dismissing again here has no further effect.
                                progress.dismiss();
                                //RecycleView
                                recyclerView.setVisibility(View.VISIBLE);
                                // The list and the empty placeholder are toggled as a pair, so
                                // only one of them is visible at a time.
                                empty_image.setVisibility(View.GONE);
                                // A new adapter is built on every successful fetch, over the same
                                // youtubeArrayList instance, instead of notifying the existing
                                // one.
                                Cardadpetr cardadpetr = new Cardadpetr(Youtubealldata.this, youtubeArrayList);
                                recyclerView.setAdapter(cardadpetr);
                            } else {
                                // Reached when "Data" is an empty array: the list is hidden and
                                // empty_image shown, though the heading and counters above were
                                // already filled.
                                youtubeArrayList.clear();
                                progress.dismiss();
                                recyclerView.setVisibility(View.GONE);
                                empty_image.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-success status hides the list. The heading was already set
                            // from "Name", but the counters and IDstr keep their earlier values.
                            youtubeArrayList.clear();
                            progress.dismiss();
                            recyclerView.setVisibility(View.GONE);
                            empty_image.setVisibility(View.VISIBLE);
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        progress.dismiss();
                        String networkstatusMsg = "Currently we are facing an issue request you. Please request sometime try again.";
                        Snackbar snackbar = Snackbar.make(parentLayout, networkstatusMsg, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, Exception in Response.onresponse getStateName Method").sendData();
                            }
                        });
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        String connection_Check = "Your internet connection is not established/not working.";
                        Snackbar snackbar = Snackbar.make(parentLayout, connection_Check, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(Youtubealldata.this, error.toString(), "Youtubealldata, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        String networkstatusMsg = "Currently we are facing an issue request you. Please request sometime try again.";
                        Snackbar snackbar = Snackbar.make(parentLayout, networkstatusMsg, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(Youtubealldata.this, e.toString(), "Youtubealldata, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> para = new HashMap<>();

                    // The detail endpoint receives only the video id, the user id and the api key;
                    // no device id is sent.
                    para.put("VideoID", videoided);
                    para.put("UserId", userid);
                    para.put("api_key", getString(R.string.apikey));
                    return para;
                }
            };

            //Adding request to the queue
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(Youtubealldata.this);
            }
            requestQueue.add(stringRequest);
            progress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, GeteData Method").sendData();
                }
            });
        }
    }

    /**
     * Runs once the player is ready. A fresh start extracts the id from the stored URL and loads
     * it, which also starts playback. A restored player instead starts a new instance of this
     * activity and finishes the current one, so playback always begins from a fresh onCreate.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        try {
            if (!wasRestored) {
                // loadVideo() will auto play video
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                // The URL comes from "videoidd_url" in preferences, not from the detail reply. The
                // player shows the stored URL even if the server returns a different video.
                videodata = getVideoId(videoidd_url);
                player.loadVideo(videodata);
            } else {
                // The new instance rereads the same preference keys, so it shows the same
                // selection as this one.
                startActivity(new Intent(this, Youtubealldata.class));
                finish();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, onInitializationSuccess Method").sendData();
                }
            });
        }
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
    }

    // Pass the video url as a parameter
    private final static String expression = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
    public static String getVideoId(String videoUrl) {
        try {
            if (videoUrl == null || videoUrl.trim().length() <= 0)
                return null;
            // The pattern is compiled on every call. Row binding calls this once per visible row,
            // so each bind pays that cost.
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(videoUrl);
            // find() takes the first match only. A URL holding two recognised prefixes yields the
            // id after the earlier one.
            if (matcher.find()) {
                return matcher.group();
            }
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the default back behaviour without calling super. It clears the stored id and name
     * and opens MainYoutubeActivity explicitly, the same steps as the toolbar back image.
     */
    @Override
    public void onBackPressed() {
        try {
            SharedPreferences.Editor editor = preferenceslogin.edit();
            editor.putString("videoidd", "");
            editor.putString("videoidd_name", "");
            editor.commit();
            startActivity(new Intent(Youtubealldata.this, MainYoutubeActivity.class));
            finish();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, onBackPressed Method").sendData();
                }
            });
        }
    }

    // A page closed while it loads (a related row hands its video to a new page and finishes
    // this one) closes its dialog here and cancels its requests, so no reply reaches it.
    @Override
    protected void onDestroy() {
        // progress was created in onCreate, so this dismiss relies on onCreate having reached that
        // line.
        progress.dismiss();
        if (requestQueue != null) {
            // A filter that returns true matches every request in the queue, whatever its tag, so
            // likes, shares and comments are cancelled along with detail fetches.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            // Stopping the queue halts its dispatcher threads. The queue is not rebuilt
            // afterwards, which is harmless because the activity is being destroyed.
            requestQueue.stop();
        }
        super.onDestroy();
    }


    //RecyclerView...
    public class Cardadpetr extends RecyclerView.Adapter<Cardadpetr.ViewHolder> {

        /**
         * Cardadpetr is a non-static inner adapter, so its bind and click code reads and writes
         * the activity's fields directly. The context passed in is stored but the shown code does
         * not read it.
         */
        Context context;
        List<YoutubeHelper> items;

        public Cardadpetr(Context context, List<YoutubeHelper> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Caches the row's views once per inflated row. Lookup errors go to DeviceInfo after
         * dismissing the activity's progress dialog.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView headinggg, lwdtv_videolike, lwdtv_videoshare, lwdtv_videocomment, lwdtv_videodate, lwdtv_videotime;
            public ImageView imageviewdataa;
            public LinearLayout holderlinear;
            public ImageView img_videolike;

            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    imageviewdataa = (ImageView) itemView.findViewById(R.id.imageviewdataa);
                    headinggg = (TextView) itemView.findViewById(R.id.headinggg);
                    holderlinear = itemView.findViewById(R.id.holderlinear);
                    lwdtv_videolike = (TextView) itemView.findViewById(R.id.lwdtv_videolike);
                    lwdtv_videoshare = (TextView) itemView.findViewById(R.id.lwdtv_videoshare);
                    lwdtv_videocomment = (TextView) itemView.findViewById(R.id.lwdtv_videocomment);
                    lwdtv_videodate = (TextView) itemView.findViewById(R.id.lwdtv_videodate);
                    lwdtv_videotime = (TextView) itemView.findViewById(R.id.lwdtv_videotime);
                } catch (final Exception e) {
                    e.printStackTrace();
                    progress.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, ViewHolder class in Cardadpetr class").sendData();
                        }
                    });
                }
            }
        }

        /**
         * Fills one row from its YoutubeHelper and loads a thumbnail with Picasso. The thumbnail
         * URL comes from the row's own video URL, which also overwrites the activity's videodata
         * field on every bind.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                YoutubeHelper youtubeHelper = items.get(position);
                holder.headinggg.setText((youtubeHelper.getYoutube_name()));
                holder.lwdtv_videolike.setText((youtubeHelper.getYoutube_LikeCount()));
                holder.lwdtv_videoshare.setText((youtubeHelper.getYoutube_ShareCount()));
                holder.lwdtv_videocomment.setText((youtubeHelper.getYoutube_comment()));
                holder.lwdtv_videodate.setText((youtubeHelper.getYoutube_date()));
                holder.lwdtv_videotime.setText((youtubeHelper.getYoutube_time()));
                videodata = getVideoId(youtubeHelper.getYoutube_url());
                String imageurl = "https://img.youtube.com/vi/" + videodata + "/mqdefault.jpg";
                Picasso.get().load(imageurl).into(holder.imageviewdataa);
                // A new listener is attached on every bind, replacing the one from the row's
                // previous binding. It captures the position passed to this bind.
                holder.holderlinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The item is fetched again by the captured position. The list is only
                            // replaced by a new fetch, which also rebuilds the adapter, so the
                            // position still matches.
                            YoutubeHelper youtubeHelper = items.get(position);
                            videoided = youtubeHelper.getYoutube_id();
                            // This detail request belongs to the instance that is about to finish.
                            // The restarted instance issues its own fetch from the stored id in
                            // onCreate.
                            GeteData(youtubeHelper.getYoutube_id());
                            // All three keys are committed synchronously before the new activity
                            // starts, so its onCreate reads the tapped row's id, name and URL.
                            SharedPreferences.Editor editor = preferenceslogin.edit();
                            editor.putString("videoidd", youtubeHelper.getYoutube_id());
                            editor.putString("videoidd_name", youtubeHelper.getYoutube_name());
                            editor.putString("videoidd_url", youtubeHelper.getYoutube_url());
                            editor.commit();
                            final Intent intent = new Intent(getApplicationContext(), Youtubealldata.class);
                            startActivity(intent);
                            finish();
                        } catch (final Exception e) {
                            e.printStackTrace();
                            progress.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, holder.holderlinear Method").sendData();
                                }
                            });
                        }
                    }
                });
            } catch (final Exception e) {
                e.printStackTrace();
                progress.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DeviceInfo(getApplicationContext(), e.toString(), "Youtubealldata, onBindViewHolder Method in Cardadpetr class").sendData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the shared list, which GeteData clears and refills
            // before creating each adapter.
            return items.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches row views itself. The
            // parent is passed so the row's layout params resolve against the list.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layoutwithdescription, parent, false);
            return new ViewHolder(itemView);
        }
    }


}
