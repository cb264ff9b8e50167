/*
 * Shows a one-column list of categories fetched from the server, and opens the chosen one in
 * MainYoutubeActivity. On start, onCreate binds the views, builds a non-cancelable progress dialog
 * and, only if NetworkConnection reports a connection, calls GeteData. GeteData POSTs to the
 * V1_Get_KathaSubCategory endpoint, parses the JSON "Data" array into YoutubeHelper items in
 * youtubeArrayList, and hands that same list to the inner Cardadpetr adapter. A tap on a row saves
 * the category id and name in the "Login" preferences before switching screens. Caught exceptions
 * are printed, dismiss the dialog and are reported through DeviceInfo with a label naming where
 * they happened.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.HELPER.YoutubeHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeCategory extends AppCompatActivity {
    private static final String TAG = "YoutubeCategory";

    /**
     * Container shown instead of the list when the server returns no items or a non-success
     * status; hidden again once items arrive.
     */
    LinearLayout empty_image;

    /**
     * Modal loading dialog, shown after the request is queued and dismissed on every response path
     * and in each catch block.
     */
    ProgressDialog progress;

    /**
     * Created on the first GeteData call rather than in onCreate, so it is null until a request is
     * made and onDestroy must check for that.
     */
    RequestQueue requestQueue;

    /**
     * The activity's content root, used only as the anchor view for Snackbar messages.
     */
    View parentLayout;

    ImageView mainyoutube_back;

    RecyclerView recyclerView;

    /**
     * The "Login" preferences file, read here for the user id and written by the adapter's click
     * handler with the chosen category.
     */
    SharedPreferences preferenceslogin;

    String userid="";

    /**
     * Shared by reference with the adapter: GeteData clears and refills this same object, and
     * getItemCount reads its size.
     */
    ArrayList<YoutubeHelper> youtubeArrayList = new ArrayList<YoutubeHelper>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try{
            setContentView(R.layout.activityymain);

            empty_image = (LinearLayout) findViewById(R.id.empty_image);

            parentLayout = findViewById(android.R.id.content);

            mainyoutube_back=(ImageView) findViewById(R.id.mainyoutube_back);

            // Empty string is the default, so a missing "userid" entry yields "" rather than null.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);

            userid=preferenceslogin.getString("userid", "");

            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

            // Defining Layout Manager as grid with 1 column and VERTICAL orientation
            GridLayoutManager layoutManager = new GridLayoutManager(this, 1);

            // Setting the layout Manager
            recyclerView.setLayoutManager(layoutManager);

            // Must exist before GeteData runs, because GeteData calls show() and every callback
            // calls dismiss() on it.
            progress = new ProgressDialog(this);
            progress.setMessage("Loading...");
            progress.setCancelable(false);


            // checking connection
            NetworkConnection networkConnection = new NetworkConnection();
            // When offline no request is sent, so the list stays empty and only ErrorMessageClass
            // reacts.
            boolean connection = networkConnection.getConnection(getApplicationContext());
            if (connection) {
                GeteData();
            } else {
                ErrorMessageClass.checkInternetConnection(YoutubeCategory.this);
            }

            // The toolbar back icon does the same as the hardware back key: start
            // NavigationActivity and finish this screen.
            mainyoutube_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
                        startActivity(intent);
                        finish();

                    }
                    catch (final Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo deviceInfo=new DeviceInfo(getApplicationContext(),e.toString(),
                                        "YoutubeCategory, livee ImageView");
                                deviceInfo.sendData();
                            }
                        });
                    }
                }

            });

        }catch (final Exception e){
            // Also catches failures in any step above, so a missing view or layout error is
            // reported instead of crashing the activity.
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo deviceInfo=new DeviceInfo(getApplicationContext(),e.toString(),
                            "YoutubeCategory, onCreate Method");
                    deviceInfo.sendData();
                }
            });
        }
    }

    /**
     * Replaces the default back behaviour: NavigationActivity is started explicitly and this
     * activity finishes, so it is not left in the back stack.
     */
    @Override
    public void onBackPressed() {
        try{
            Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
            startActivity(intent);
            finish();

        }
        catch (final Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo deviceInfo=new DeviceInfo(getApplicationContext(),e.toString(),
                            "YoutubeCategory, onBackPressed Method");
                    deviceInfo.sendData();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads so no further queued request is processed after the
        // screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


    /**
     * Builds a form POST to the apiurllink string plus the endpoint name, queues it and shows the
     * dialog; Volley delivers both listeners on the main thread, so they may touch views directly.
     */
    public void GeteData() {
        try{
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_KathaSubCategory",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {

                                // Logs the raw body at error level under the endpoint name.
                                Log.e("V1_Get_KathaSubCategory", response);
                                JSONObject jObj = new JSONObject(response);

                                // Cleared before parsing so repeated calls never duplicate rows; a
                                // non-success status therefore also leaves the list empty.
                                youtubeArrayList.clear();

                                // A missing "Status" key throws JSONException and lands in the
                                // catch below; the check ignores case, so "SUCCESS" also counts.
                                String status = jObj.getString("Status");
                                if (status.equalsIgnoreCase("Success")) {
                                    // Every element must carry SubCatId, SubCategory, Likes, Views
                                    // and VidImage; one missing key throws and stops parsing at
                                    // that element, leaving no new adapter set.
                                    JSONArray jArray = jObj.getJSONArray("Data");
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jSubCategory = jArray.getJSONObject(i);
                                        YoutubeHelper youtubeHelper = new YoutubeHelper();
                                        youtubeHelper.setYoutube_id(jSubCategory.getString("SubCatId"));
                                        youtubeHelper.setYoutube_name(jSubCategory.getString("SubCategory"));
                                        youtubeHelper.setYoutube_likes(jSubCategory.getString("Likes"));
                                        // Likes and Views are kept as strings and shown exactly as
                                        // the server sends them.
                                        youtubeHelper.setYoutube_views(jSubCategory.getString("Views"));
                                        youtubeHelper.setYoutube_images(jSubCategory.getString("VidImage"));
                                        youtubeArrayList.add(youtubeHelper);
                                    }

                                    // A success status with an empty "Data" array takes the else
                                    // branch and shows the empty view.
                                    if (youtubeArrayList.size() > 0) {

                                        progress.dismiss();
                                        empty_image.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);

                                        // A fresh adapter is created on each success, wrapping the
                                        // same list object.
                                        Cardadpetr cardadpetr = new Cardadpetr(YoutubeCategory.this, youtubeArrayList);
                                        recyclerView.setAdapter(cardadpetr);
                                    } else {
                                        empty_image.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                        progress.dismiss();
                                    }

                                } else {
                                    progress.dismiss();
                                    empty_image.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    // Shows the server's "Message"; if that key is absent the
                                    // JSONException path below runs instead.
                                    Snackbar.make(parentLayout, jObj.getString("Message"), Snackbar.LENGTH_SHORT).show();

                                }

                            } catch (final JSONException e1) {
                                // Reached for a body that is not valid JSON or lacks an expected
                                // key; the dialog closes but list and empty-view visibility stay
                                // as they were.
                                e1.printStackTrace();
                                progress.dismiss();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    public void run() {

                                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e1.toString(),
                                                "YoutubeCategory, Exception in Response.onresponse getStateName Method");
                                        deviceInfo.sendData();
                                    }
                                });

                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    // Volley calls this for timeouts, lost connections and non-2xx HTTP status
                    // codes alike, so every case gets the same connection message.
                    try {
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            public void run() {

                                DeviceInfo deviceInfo = new DeviceInfo(YoutubeCategory.this, error.toString(),
                                        "YoutubeCategory, onErrorResponse in getSkillData Method");
                                deviceInfo.sendData();
                            }
                        });

                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            public void run() {

                                DeviceInfo deviceInfo = new DeviceInfo(YoutubeCategory.this, e.toString(),
                                        "YoutubeCategory, onErrorListener in getSkillData Method");
                                deviceInfo.sendData();
                            }
                        });

                    }
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // First attempt waits 180000 ms (three minutes); with Volley's default single retry
            // and multiplier 1, the retry's timeout grows to 360000 ms, so the dialog can stay up
            // for roughly nine minutes against an unresponsive server.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // One request queue serves every call to GeteData; it is stopped in onDestroy.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(YoutubeCategory.this);
            }
            requestQueue.add(stringRequest);
            // Shown after queuing is still in time, since the response listener cannot run until
            // this main-thread call returns.
            progress.show();

        }catch (final Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo deviceInfo=new DeviceInfo(getApplicationContext(),e.toString(),
                            "YoutubeCategory, GeteData Method");
                    deviceInfo.sendData();
                }
            });
        }
    }


    /**
     * Non-static inner class, so its click handler can use the activity's preferences, progress
     * dialog and startActivity directly.
     */
    public class Cardadpetr extends RecyclerView.Adapter<Cardadpetr.ViewHolder>implements AdapterView.OnItemClickListener {
        Context context;
        ArrayList<YoutubeHelper> youtubeHelperArrayList;

        /**
         * Keeps the caller's list itself, not a copy, so changes made by GeteData are visible
         * here.
         */
        public Cardadpetr(Context context, ArrayList<YoutubeHelper> youtubeHelperArrayList) {
            this.context = context;
            this.youtubeHelperArrayList = youtubeHelperArrayList;
        }

        /**
         * Inflates one categorydata row with attachToRoot false; RecyclerView attaches it itself.
         */
        @Override
        public Cardadpetr.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating a layout file
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.categorydata, parent, false);

            return new Cardadpetr.ViewHolder(view);
        }

        // Binding data
        @Override
        public void onBindViewHolder(Cardadpetr.ViewHolder holder, final int position) {


            try {

                // Fills name, view count and like count as text, then loads the two image URLs
                // with Picasso.
                YoutubeHelper youtubeHelper = youtubeHelperArrayList.get(position);
                holder.categorydata.setText(youtubeHelper.getYoutube_name());
                holder.youtube_category_views.setText(youtubeHelper.getYoutube_views());
                holder.youtube_category_likes.setText(youtubeHelper.getYoutube_likes());
                Picasso.get()
                        .load((youtubeHelper.getYoutube_url())).into(holder.image_view);

                Picasso.get()
                        .load((youtubeHelper.getYoutube_images())).into(holder.youtube_category_image_view);

                // open the selected category
                holder.gallerylist_llheader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try{
                                // position is the value captured at bind time, and the listener is
                                // replaced on each bind, so a recycled row always opens the
                                // category it currently shows.
                                YoutubeHelper youtubeHelper = youtubeHelperArrayList.get(position);

                                SharedPreferences.Editor editor = preferenceslogin.edit();
                                editor.putString("categoryid", youtubeHelper.getYoutube_id());
                                editor.putString("categoryname", youtubeHelper.getYoutube_name());
                                // commit() writes synchronously, so categoryid and categoryname
                                // are stored before the next activity is started.
                                editor.commit();

                                Intent intent = new Intent(getApplicationContext(), MainYoutubeActivity.class);
                                startActivity(intent);
                                // Finishing here means this list is not kept under
                                // MainYoutubeActivity in the back stack.
                                finish();

                            }
                            catch (final Exception e){
                                e.printStackTrace();
                                progress.dismiss();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        DeviceInfo deviceInfo=new DeviceInfo(getApplicationContext(),e.toString(),
                                                "YoutubeCategory, holder.gallerylist_llheader Method");
                                        deviceInfo.sendData();
                                    }
                                });
                            }

                        }
                    });

            }

            catch (final Exception e){
                e.printStackTrace();
                progress.dismiss();
                runOnUiThread(new Runnable() {
                    public void run() {
                        DeviceInfo deviceInfo=new DeviceInfo(getApplicationContext(),e.toString(),
                                "YoutubeCategory, onBindViewHolder Method");
                        deviceInfo.sendData();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Equals the shared list's size, which is zero until a successful response fills it.
            return youtubeHelperArrayList.size();
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        }

        /**
         * Looks up each row's views once at inflation so binding avoids repeated findViewById
         * calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView categorydata,youtube_category_views,youtube_category_likes;
            public LinearLayout gallerylist_llheader;

            ImageView image_view, youtube_category_image_icon,youtube_category_image_view;

            public ViewHolder(View itemView) {

                super(itemView);

                // image_view and youtube_category_image_view are found with the same id, so both
                // refer to one ImageView in the row.
                image_view = (ImageView) itemView.findViewById(R.id.youtube_category_image_view);

                youtube_category_image_view = (ImageView)itemView.findViewById(R.id.youtube_category_image_view);
                youtube_category_image_icon = (ImageView)itemView.findViewById(R.id.youtube_category_image_icon);

                categorydata = (TextView)itemView.findViewById(R.id.youtube_category_heading);
                youtube_category_views = (TextView)itemView.findViewById(R.id.youtube_category_views);
                youtube_category_likes = (TextView)itemView.findViewById(R.id.youtube_category_likes);
                gallerylist_llheader = (LinearLayout) itemView.findViewById(R.id.gallerylist_llheader);


            }
        }
    }
}
