/*
 * Shows a two-column grid of YouTube video thumbnails for the category saved in the "Login"
 * preferences, loaded from the app's API. onCreate reads the user and category from those
 * preferences, sets up the grid and a blocking progress dialog, and calls GeteData only if the
 * network check passes. On reply, GeteData fills youtubeArrayList and installs a Cardadpetr
 * adapter, or shows the empty-state image. Each thumbnail comes from the ID that getVideoId pulls
 * out of the stored URL, and tapping one writes that video's details back to the same preferences
 * and opens Youtubealldata. The back arrow and the back key both blank the saved category and
 * return to YoutubeCategory.
 */
package com.lordatro.acharyakaushikproject.YOUTUBE;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class MainYoutubeActivity extends AppCompatActivity{

    /**
     * youtubeArrayList is the list handed to the adapter; each reply clears it before refilling
     * it, so entries from an earlier reply never pile up.
     */
    RecyclerView recyclerView;    ArrayList<YoutubeHelper> youtubeArrayList = new ArrayList<>();
    /**
     * The dialog cannot be dismissed by the user; the reply handlers and onDestroy close it.
     */
    ProgressDialog progress;
    /**
     * The queue is created on the first GeteData call and reused after that; onDestroy cancels
     * whatever is tagged with TAG and stops it.
     */
    RequestQueue rQueue;
    /**
     * One field is shared by every row, so it holds only the ID of the row most recently bound or
     * tapped, not one per row.
     */
    String videoided = "";
    /**
     * categoryid is sent as SubCatId, and categoryname becomes the toolbar title.
     */
    String categoryid = "";
    String categoryname = "";
    Toolbar toolbar;    TextView tooltext;    SharedPreferences preferenceslogin;
    /**
     * userid is sent as UserId with each request.
     */
    String userid = "";
    ImageView mainyoutube_back;
    /**
     * parentLayout is the content root, used as the anchor view for every Snackbar.
     */
    View parentLayout;

    LinearLayout empty_image;
    private static final String expression = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
    /**
     * TAG is set on the request so onDestroy can cancel it by tag.
     */
    private static final String TAG = "MainYoutubeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityymain);
        try
        {
            parentLayout = findViewById(android.R.id.content);
            mainyoutube_back = findViewById(R.id.mainyoutube_back);
            empty_image = findViewById(R.id.empty_image);
            toolbar = findViewById(R.id.toolbar);
            tooltext = toolbar.findViewById(R.id.tooltext);
            // userid and categoryid fall back
            // to empty strings, and the title falls back to "Videos".
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "");
            categoryid = preferenceslogin.getString("categoryid", "");
            categoryname = preferenceslogin.getString("categoryname", "Videos");
            // The grid has two columns, and the dialog is built here but shown only once a request
            // has been queued.
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);            GridLayoutManager layoutManager = new GridLayoutManager(MainYoutubeActivity.this, 2);            recyclerView.setLayoutManager(layoutManager);            progress = new ProgressDialog(this);            progress.setMessage("Loading...");            progress.setCancelable(false);
            tooltext.setText(categoryname);
            // When the connection check fails, GeteData is never called and ErrorMessageClass
            // shows its notice, so the grid stays empty.
            System.out.println("categoryid001="+categoryid);            NetworkConnection networkConnection = new NetworkConnection();            boolean checknetworkconnection = networkConnection.getConnection(getApplicationContext());            if (checknetworkconnection){                GeteData();            }            else{                ErrorMessageClass.checkInternetConnection(MainYoutubeActivity.this);            }
            // The back arrow does the same as onBackPressed: it blanks the stored category id and
            // name, opens YoutubeCategory and closes this screen.
            mainyoutube_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Intent intent = new Intent(MainYoutubeActivity.this, YoutubeCategory.class);
                        SharedPreferences.Editor editor = preferenceslogin.edit();
                        editor.putString("categoryid", "");
                        editor.putString("categoryname", "");
                        // commit writes synchronously, so the blanked values are already stored
                        // before the next activity starts.
                        editor.commit();
                        startActivity(intent);
                        // finish takes this screen off the back stack, so going back from
                        // YoutubeCategory does not return here.
                        finish();
                    }
                    catch (final Exception e)
                    {
                        e.printStackTrace();
                        progress.dismiss();

                        // Click handlers already run on the main thread, so runOnUiThread runs the
                        // report at once.
                        MainYoutubeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "MainYoutubeActivity, mainyoutube_back ImageView");
                                deviceInfo.sendData();
                            }
                        });
                    }
                }
            });
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            progress.dismiss();

            // Any failure while setting up views or preferences is only printed and reported; the
            // screen stays open, possibly without its list or listeners.
            MainYoutubeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "MainYoutubeActivity, onCreate Method");
                    deviceInfo.sendData();
                }
            });
        }
    }
    // Leaving the screen (back, a tap, rotation) while the list loads closes the dialog here and
    // cancels the request, so no reply reaches this screen after it is gone.
    @Override
    protected void onDestroy() {
        progress.dismiss();
        if (rQueue != null) {
            rQueue.cancelAll(TAG);
            // stop halts the queue's dispatch threads, which suits an activity that is being torn
            // down for good.
            rQueue.stop();
        }
        super.onDestroy();
    }
    /**
     * Each call builds a new POST request on the shared queue and shows the dialog until the reply
     * arrives.
     */
    public void GeteData() {
        try
        {
        // The endpoint is apiurllink plus "V1_Get_SubCategory_Video". getParams reads categoryid
        // and userid when the request is sent, adding the api key from resources. The retry policy
        // gives each attempt a 180000 ms (three minute) timeout, with Volley's default retry count
        // and backoff. progress.show() runs after the add, and Volley delivers replies on the main
        // thread, so a reply cannot dismiss the dialog before it is shown. The reply must be JSON
        // with a Status field, compared to "Success" ignoring case.
        final String url = getString(R.string.apiurllink) + "V1_Get_SubCategory_Video" ;        StringRequest post = new StringRequest(Request.Method.POST, url,                new Response.Listener<String>() {                    @Override                    public void onResponse(String response) {                        try{                            progress.dismiss();                            Log.e(response, "V1_Get_SubCategory_Video");                            youtubeArrayList.clear();                            JSONObject jsonobject = new JSONObject(response);                            String Status = jsonobject.getString("Status");                            if (Status.equalsIgnoreCase("Success")){                                JSONArray jsonArray = jsonobject.getJSONArray("Data");                                for (int i = 0; i<jsonArray.length(); i++){                                    JSONObject object = jsonArray.getJSONObject(i);                                    YoutubeHelper helper = new YoutubeHelper();                                    helper.setYoutube_id(object.getString("VId"));
                                    // Each Data entry becomes a YoutubeHelper built from VId,
                                    // VideoHeading and URL. A missing key throws JSONException,
                                    // which skips the rest of the entries and leaves the grid
                                    // without a new adapter.
                                    helper.setYoutube_name(object.getString("VideoHeading"));                                    helper.setYoutube_url(object.getString("URL"));                                    youtubeArrayList.add(helper);                                }
                                // A non-empty list gets a fresh adapter. An empty Data array and
                                // any Status other than Success both hide the grid and show
                                // empty_image. A JSON error shows a general Snackbar, and a Volley
                                // error shows the connection Snackbar; both are reported through
                                // DeviceInfo.
                                if (youtubeArrayList.size() > 0){                                    recyclerView.setVisibility(View.VISIBLE);                                    empty_image.setVisibility(View.GONE);                                    Cardadpetr utubeadapter = new Cardadpetr(MainYoutubeActivity.this, youtubeArrayList);                                    recyclerView.setAdapter(utubeadapter);                                    progress.dismiss();                                }                                else{                                    recyclerView.setVisibility(View.GONE);                                    empty_image.setVisibility(View.VISIBLE);                                    progress.dismiss();                                }                            }                            else{                                recyclerView.setVisibility(View.GONE);                                empty_image.setVisibility(View.VISIBLE);                                progress.dismiss();                            }                        }                        catch(final JSONException e){                            e.printStackTrace();                            progress.dismiss();                            Snackbar.make(parentLayout,
                                    "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();                            MainYoutubeActivity.this.runOnUiThread(new Runnable() {                                @Override                                public void run() {                                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "MainYoutubeActivity, Exception in Response.onresponse getStateName Method");                                    deviceInfo.sendData();                                }                            });                        }                    }                }, new Response.ErrorListener() {            @Override            public void onErrorResponse(final VolleyError error) {                try{                    progress.dismiss();                    Snackbar.make(parentLayout,
                            "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();                    MainYoutubeActivity.this.runOnUiThread(new Runnable() {                        @Override                        public void run() {                            DeviceInfo deviceInfo = new DeviceInfo(MainYoutubeActivity.this, error.toString(), "MainYoutubeActivity, onErrorResponse in getSkillData Method");                            deviceInfo.sendData();                        }                    });                }                catch(final Exception e){                    progress.dismiss();                    e.printStackTrace();                    Snackbar.make(parentLayout,
                            "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();                    MainYoutubeActivity.this.runOnUiThread(new Runnable() {                        @Override                        public void run() {                            DeviceInfo deviceInfo = new DeviceInfo(MainYoutubeActivity.this, e.toString(), "MainYoutubeActivity, onErrorListener in getSkillData Method");                            deviceInfo.sendData();                        }                    });                }            }        }) {            @Override            protected Map<String, String> getParams() throws AuthFailureError {                Map<String, String> params = new HashMap<String, String>();                System.out.println("checkyoutube000SubCatId="+categoryid);                System.out.println("checkyoutube001UserId="+userid);                params.put("SubCatId", categoryid);                params.put("UserId", userid);                params.put("api_key", getString(R.string.apikey));                return params;            }        };        post.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));        post.setTag(TAG);        if (rQueue == null) {            rQueue = Volley.newRequestQueue(MainYoutubeActivity.this);        }        rQueue.add(post);        progress.show();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            progress.dismiss();
            // Failures while building or queueing the request close the dialog and are reported;
            // no retry is attempted.
            MainYoutubeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "MainYoutubeActivity, GeteData Method");
                    deviceInfo.sendData();
                }
            });
        }
    }
    // Returns the part of the URL that follows a known YouTube video prefix, or null if none is found.
    public static String getVideoId(String videoUrl) {
        // Null, empty or whitespace-only input returns null without running the pattern.
        try {
            if (videoUrl != null && videoUrl.trim().length() > 0) {
                Matcher matcher = Pattern.compile(expression).matcher(videoUrl);
                if (matcher.find()) {
                    return matcher.group();
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Only this exception type is caught; it is printed and the method falls through to
            // return null.
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Cardadpetr is an inner class, so it can use the activity's preferences, dialog and
     * startActivity. Each grid cell holds a single thumbnail ImageView.
     */
    public class Cardadpetr extends RecyclerView.Adapter<Cardadpetr.ViewHolder>{        Context context;        List<YoutubeHelper> items;        public Cardadpetr(Context context, List<YoutubeHelper> items){            this.context = context;            this.items = items;        }        @Override        public Cardadpetr.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mainyoutubelist, parent, false);
            // Rows are inflated from mainyoutubelist. Binding loads the thumbnail and attaches a
            // click listener tied to the bound position.
            Cardadpetr.ViewHolder viewHolder = new Cardadpetr.ViewHolder(view);            return viewHolder;        }        @Override        public void onBindViewHolder(final Cardadpetr.ViewHolder holder, final int position) {
            try
            {
                final YoutubeHelper listData = items.get(position);
                videoided = getVideoId(listData.getYoutube_url());                String url = "https://img.youtube.com/vi/"+videoided+"/mqdefault.jpg";
                // Picasso loads the image in the background into the recycled row's ImageView.
                Picasso.get().load(url).into(holder.imageviewdataa);
                // A tap re-reads the item at the bound position and commits its id, title and URL
                // under videoidd, videoidd_name and videoidd_url. It then opens Youtubealldata and
                // closes this screen.
                holder.imageviewdataa.setOnClickListener(new View.OnClickListener() {                    @Override                    public void onClick(View v) {                        try{                            final YoutubeHelper listData = items.get(position);                            videoided = getVideoId(listData.getYoutube_url());                            SharedPreferences.Editor editor = preferenceslogin.edit();                            editor.putString("videoidd", listData.getYoutube_id());                            editor.putString("videoidd_name", listData.getYoutube_name());                            editor.putString("videoidd_url", listData.getYoutube_url());                            editor.commit();                            Intent intent = new Intent(getApplicationContext(), Youtubealldata.class);                            startActivity(intent);                            finish();                        }                        catch(final Exception e){                            e.printStackTrace();                            progress.dismiss();                            MainYoutubeActivity.this.runOnUiThread(new Runnable() {                                @Override                                public void run() {                                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "MainYoutubeActivity, GeteData Method");                                    deviceInfo.sendData();                                }                            });                        }                    }                });
            }
            catch (final Exception e)
            {
                e.printStackTrace();
                progress.dismiss();
                // A binding failure is only reported, so that row may show no thumbnail or have no
                // click handler.
                MainYoutubeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "MainYoutubeActivity, onBindViewHolder Method in Cardadpetr Class");
                        deviceInfo.sendData();
                    }
                });
            }
        }        @Override        public int getItemCount() {            return items.size();        }        public class ViewHolder extends RecyclerView.ViewHolder {            public ImageView imageviewdataa;
            /**
             * ViewHolder finds image_view once, so binding does not search the row each time.
             * onBackPressed replaces the default handling without calling super: like the back
             * arrow, it commits a blank category id and name, opens YoutubeCategory and finishes.
             */
            public ViewHolder(View itemView) {                super(itemView);                imageviewdataa = (ImageView) itemView.findViewById(R.id.image_view);            }        }    }    @Override    public void onBackPressed() {            try{                Intent intent = new Intent(MainYoutubeActivity.this, YoutubeCategory.class);                SharedPreferences.Editor editor = preferenceslogin.edit();                editor.putString("categoryid", "");                editor.putString("categoryname", "");                editor.commit();                startActivity(intent);                finish();            }            catch(final Exception e){                e.printStackTrace();                progress.dismiss();                MainYoutubeActivity.this.runOnUiThread(new Runnable() {                    @Override                    public void run() {                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(), "MainYoutubeActivity, onBackPressed Method");                        deviceInfo.sendData();                    }                });            }    }}
