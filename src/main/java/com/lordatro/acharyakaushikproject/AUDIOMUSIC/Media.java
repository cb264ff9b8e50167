/*
 * Lists the tracks returned by the "V1_Get_Audio" API and passes the chosen one on to playback.
 * onCreate prepares the RecyclerView and Volley queue, then getAudioMethod posts the request; its
 * response is parsed into MusicItem objects, copied into filteredList and shown through the inner
 * AudioAdapter. A row's play button writes the track's audio URL, id and name, with "datanew" set
 * to "1", into the "Login" preferences that MainMedia reads, then opens NavigationActivity. The
 * pause and stop buttons act on this activity's single mediaPlayer field, which every row shares.
 * Caught failures are printed, and most are reported through DeviceInfo.
 */
package com.lordatro.acharyakaushikproject.AUDIOMUSIC;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.HELPER.MusicItem;
import com.lordatro.acharyakaushikproject.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Media extends AppCompatActivity {
    /**
     * Prefixed to the location text sent with DeviceInfo error reports.
     */
    private static final String TAG = "Media";
    RecyclerView recyclerView_audio;
    ProgressDialog progress;
    ProgressDialog progresss;
    private RecyclerView.Adapter adapterr;
    TextView headingd;

    private RecyclerView.LayoutManager layoutManager;

    SharedPreferences preferenceslogin;
    /**
     * Holds the items parsed from the latest response; it is cleared before each parse.
     */
    ArrayList<MusicItem> arrayList = new ArrayList<MusicItem>();
    /**
     * The list AudioAdapter actually reads from; it is refilled as a copy of arrayList after every
     * successful parse.
     */
    ArrayList<MusicItem> filteredList = new ArrayList<MusicItem>();
    ImageView media_back;


    RequestQueue requestQueue;

    StringRequest strRequest;
    /**
     * One player shared by every row's buttons; the play handler and the stop handler (while
     * playing) stop it and set the field to null.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Copies of the "Login" values read in onCreate; the play handler writes the preferences
     * directly rather than these fields.
     */
    String datanew = "0", idnew = "", idnews = "";
    private final int interval = 10000; // 10 seconds

    private Handler handler = new Handler();

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup lands in the outer catch, which prints it and reports it
        // through DeviceInfo.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.media);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            requestQueue = Volley.newRequestQueue(Media.this);
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            recyclerView_audio = (RecyclerView) findViewById(R.id.recyclerViews);
            headingd = (TextView) findViewById(R.id.headingd);
            media_back = (ImageView) findViewById(R.id.media_back);

            recyclerView_audio.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            recyclerView_audio.setLayoutManager(layoutManager);
            recyclerView_audio.setNestedScrollingEnabled(false);

            // The request goes out before preferenceslogin and progresss are assigned below. That
            // order works because Volley delivers its callbacks on the main thread, which can't
            // happen until onCreate returns.
            getAudioMethod();

            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            datanew = preferenceslogin.getString("datanew", "");


            idnew = preferenceslogin.getString("idnew", "");
            idnews = preferenceslogin.getString("idnews", "");

            progresss = new ProgressDialog(this);
            progresss.setMessage("Please Wait...");


            // Same navigation as onBackPressed: opens NavigationActivity and finishes this screen.
            media_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Intent lInten = new Intent(getApplicationContext(), NavigationActivity.class);
                        startActivity(lInten);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", media_back ImageView")
                                        .sendData();
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", onCreate Method")
                            .sendData();
                }
            });
        }


    }

    /**
     * Posts api_key to the apiurllink base URL with "V1_Get_Audio" appended, and shows the
     * progress dialog until either callback dismisses it. The success callback rebuilds arrayList
     * and filteredList and installs a new AudioAdapter; the error callback only dismisses the
     * dialog.
     */
    private void getAudioMethod() {
        try {
            // Reuses the queue built in onCreate; onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            strRequest = new StringRequest(Request.Method.POST,
                    getString(R.string.apiurllink) + ""+ "V1_Get_Audio",
                    new Response.Listener<String>() {
                        public void onResponse(String response) {
                            //Disimissing the progress dialog
                            progress.dismiss();
                            System.out.println("V1_Get_Audio001=" + response);
                            // Malformed JSON or a missing "Data" array throws into the empty catch
                            // below, which leaves the rows as they were with the dialog already
                            // dismissed.
                            try {

                                // An exact text match, ignoring case; the same empty array with
                                // different spacing instead goes through the parser and ends up
                                // hidden by the zero-size branch.
                                if (response.equalsIgnoreCase("{\"Data\":[]}")) {
                                    arrayList.clear();
                                    progresss.dismiss();
                                    recyclerView_audio.setVisibility(View.GONE);

                                } else {
                                    arrayList.clear();
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jArray = jsonObject.getJSONArray("Data");
                                    // For example, a Data array of three objects yields three
                                    // MusicItem rows in response order; optString gives an empty
                                    // string for any missing field.
                                    int range = jArray.length();
                                    recyclerView_audio.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < range; i++) {
                                        // The outer object is no longer needed, so the variable is
                                        // reused for each element.
                                        jsonObject = jArray.getJSONObject(i);
                                        MusicItem helper = new MusicItem();
                                        helper.setId(jsonObject.optString("Id"));
                                        helper.setName(jsonObject.optString("Name"));
                                        helper.setAudio(jsonObject.optString("Audio"));
                                        helper.setStatus(jsonObject.optString("Status"));

                                        arrayList.add(helper);
                                    }
                                    // Cleared and refilled so the rows reflect only this response.
                                    filteredList.clear();
                                    filteredList.addAll(arrayList);
                                    if (filteredList.size() > 0) {
                                        recyclerView_audio.setHasFixedSize(true);
                                        // A fresh adapter is set for each non-empty response
                                        // rather than updating the old one.
                                        adapterr = new AudioAdapter();
                                        recyclerView_audio.setAdapter(adapterr);
                                        adapterr.notifyDataSetChanged();
                                        System.out.println("the resdatae pendingwww-->" + response);
                                    } else {
                                        recyclerView_audio.setVisibility(View.GONE);

                                    }

                                }
                            } catch (Exception iie) {
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Network or server failures only dismiss the dialog; nothing is retried
                        // and the list stays as it was.
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            //If any error occurs then this method will execute
                            progress.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    //Adding parameters to the request
                    Map<String, String> params = new HashMap<String, String>();
                    // The only form parameter sent with the POST.
                    params.put("api_key", "AKM");

                    return params;
                }
            };

            requestQueue.add(strRequest);
            // Shown after queuing; neither callback can dismiss it first, because Volley delivers
            // results on the main thread after this method returns.
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds filteredList entries to playcardview rows; each handler re-reads its row's item by the
     * position captured at bind time.
     */
    class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {

        /**
         * One field shared by all rows and overwritten on every bind and click, which is why each
         * handler fetches its item again before use.
         */
        MusicItem helper1;

        public AudioAdapter() {
        }

        @Override
        public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playcardview, parent, false);
            return new AudioViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AudioViewHolder holder, final int position) {
            try {
                helper1 = new MusicItem();
                helper1 = filteredList.get(position);
                holder.headingd.setText(helper1.getName());
                // Every bind resets the row so the pplay group is visible and newtask is hidden,
                // so a recycled row doesn't keep another row's state.
                holder.pplay.setVisibility(View.VISIBLE);
                holder.newtask.setVisibility(View.GONE);


                // Play doesn't start audio here: it saves the tapped track to "Login" and leaves,
                // and MainMedia starts playback from those keys.
                holder.playbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Stops anything this screen's player holds so nothing keeps playing
                            // after the list closes.
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                mediaPlayer = null;
                            }

                            helper1 = new MusicItem();
                            helper1 = filteredList.get(position);

                            SharedPreferences.Editor editor = preferenceslogin.edit();
                            // Flag "1" is the value MainMedia checks before it builds a player;
                            // "idnew" carries the audio URL and "namee" the title it displays.
                            editor.putString("datanew", "1");
                            editor.putString("idnew", helper1.getAudio());
                            editor.putString("idnews", helper1.getId());
                            editor.putString("namee", helper1.getName());
                            // commit writes synchronously, so the values are stored before the
                            // next activity starts.
                            editor.commit();
                            Intent lInten = new Intent(Media.this, NavigationActivity.class);
                            // Finishing before startActivity still launches NavigationActivity;
                            // this screen just leaves the back stack.
                            finish();
                            startActivity(lInten);


                        } catch (Exception e) {
                            e.printStackTrace();
                            progress.dismiss();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", holder.playbutton")
                                            .sendData();
                                }
                            });
                        }


                    }
                });


                holder.pausee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            helper1 = new MusicItem();
                            helper1 = filteredList.get(position);
                            String audioUrl = helper1.getAudio();

                            // Toggles the shared player: it pauses when playing and otherwise
                            // calls start from the player's current state.
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            } else {
                                mediaPlayer.start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progress.dismiss();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", onBindViewHolder Method")
                                            .sendData();
                                }
                            });
                        }
                    }
                });


                holder.stopimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View itemview) {

                        try {
                            // Stop, reset and null happen only while the player is playing;
                            // otherwise only the row's groups are reset.
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                mediaPlayer = null;
                            }
                            // Returns the row to its default look, the same state that
                            // onBindViewHolder sets.
                            holder.pplay.setVisibility(View.VISIBLE);
                            holder.newtask.setVisibility(View.GONE);

                        } catch (Exception e) {
                            e.printStackTrace();
                            progress.dismiss();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", holder.stopimage")
                                            .sendData();
                                }
                            });
                        }

                    }
                });
            } catch (Exception e) {
                // Errors while binding are reported under the holder.stopimage label too.
                e.printStackTrace();
                progress.dismiss();
                runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", holder.stopimage")
                                .sendData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Counts filteredList, the same list that binds index into.
            return filteredList.size();
        }

        /**
         * Finds the row's views once, so each bind only sets text, visibility and listeners.
         */
        class AudioViewHolder extends RecyclerView.ViewHolder {

            public TextView headingd;
            public ImageView playbutton, pausee, stopimage;
            LinearLayout pplay, newtask;

            public AudioViewHolder(View itemView) {
                super(itemView);

                pplay = (LinearLayout) itemView.findViewById(R.id.pplay);
                newtask = (LinearLayout) itemView.findViewById(R.id.newtask);
                headingd = (TextView) itemView.findViewById(R.id.headingd);


                playbutton = (ImageView) itemView.findViewById(R.id.playbutton);
                pausee = (ImageView) itemView.findViewById(R.id.pausee);
                stopimage = (ImageView) itemView.findViewById(R.id.stopimage);


            }
        }
    }


    /**
     * Matches media_back: goes to NavigationActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent lInten = new Intent(getApplicationContext(), NavigationActivity.class);
            startActivity(lInten);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", onBackPressed Method")
                            .sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no further requests are sent once the activity is
        // destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


}
