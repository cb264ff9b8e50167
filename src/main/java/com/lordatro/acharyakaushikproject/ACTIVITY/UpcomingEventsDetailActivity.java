/*
 * Shows one upcoming event's detail screen: a header photo and a two-column grid of related
 * photos, fetched from the V1_Get_UpcomingEvent_Detail endpoint. On start it reads the selected
 * event id from the "Login" shared preferences and POSTs it through Volley. The response listener
 * rebuilds the shared eventDetail_ArrayList and attaches a new inner adapter, whose cells call the
 * same fetch with their own Id, so the screen reloads in place. The back arrow and the system back
 * button both clear the stored id, open UpcomingEventActivity and finish this activity, and
 * onDestroy stops the request queue.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.HELPER.UpcomingEventsHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpcomingEventsDetailActivity extends AppCompatActivity {
    /**
     * Created lazily on the first fetch and reused by later fetches, so repeated taps on grid
     * cells share one queue; it is stopped in onDestroy.
     */
    RequestQueue requestQueue;
    /**
     * Both start empty and are overwritten from preferences, so an absent "upcomingimg_id" key
     * makes the request send an empty Id.
     */
    String userid="", upcomingimg_id="";
    private static final String TAG = "UpcomingEventsDetailActivity";
    RecyclerView recyclerView_upcomingetails;
    ProgressDialog progress;
    LinearLayout empty_image;
    View parentLayout;
    SharedPreferences preferenceslogin;
    /**
     * Backing list shared by reference with the adapter; each successful response clears and
     * refills it, then sets a new adapter over it.
     */
    ArrayList<UpcomingEventsHelper> eventDetail_ArrayList=new ArrayList<>();
    ImageView upcomimgdetails_details_back,upcomimgdetails_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_upcoming_events_detail);
            recyclerView_upcomingetails=(RecyclerView)findViewById(R.id.recyclerView_upcomingetails);
            empty_image=(LinearLayout)findViewById(R.id.empty_image);
            upcomimgdetails_img =(ImageView) findViewById(R.id.upcomimgdetails_img);
            parentLayout= findViewById(android.R.id.content);
            // The selected event id comes from the same "Login" preference file as the user id;
            // both back handlers later overwrite that id with an empty string.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid","");
            upcomingimg_id = preferenceslogin.getString("upcomingimg_id","");
            upcomimgdetails_details_back=(ImageView)findViewById(R.id.upcomimgdetails_details_back);

            // Must exist before getUpcomingeventsMethod runs, because that method shows it and
            // every response and error path dismisses it.
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            // Two cells per row, so a Data array of 5 entries lays out as rows of 2, 2 and 1.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
            recyclerView_upcomingetails.setLayoutManager(gridLayoutManager);
            System.out.println("userid001="+userid);
            System.out.println("userid002="+upcomingimg_id);
            // The fetch runs only when getConnection returns true; otherwise no adapter is ever
            // set and the grid stays empty until the activity is recreated.
            if (new NetworkConnection().getConnection(this)) {
                getUpcomingeventsMethod(upcomingimg_id);
            }else {
                ErrorMessageClass.checkInternetConnection(this);
            }

            upcomimgdetails_details_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent=new Intent(UpcomingEventsDetailActivity.this,UpcomingEventActivity.class);
                        // commit() writes synchronously, so the cleared id is stored before
                        // UpcomingEventActivity is started and this activity finishes.
                        SharedPreferences.Editor editor=preferenceslogin.edit();
                        editor.putString("upcomingimg_id","");
                        editor.commit();
                        startActivity(intent);
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventsDetailActivity, upcomimgdetails_details_back ImageView").sendData();
                            }
                        });
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventsDetailActivity, upcomimgdetails_details_back ImageView").sendData();
                }
            });
        }
    }

    /**
     * Builds a form-encoded POST, queues it, then shows the progress dialog; the parameter shadows
     * the field, so a tapped grid item's id is sent without changing the stored upcomingimg_id.
     */
    private void getUpcomingeventsMethod(final String upcomingimg_id) {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink)+"V1_Get_UpcomingEvent_Detail",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progress.dismiss();
                            System.out.println("V1_Get_UpcomingEvent_Detail001="+response);
                            try {
                                // Clearing before parsing means a reply that fails part-way leaves
                                // only the entries parsed so far; the catch then hides the grid.
                                eventDetail_ArrayList.clear();
                                JSONObject jsonObject = new JSONObject(response);
                                // Expected shape is an object with Status, Photo and a Data array
                                // whose entries carry Id, EventDate, EventTime, Description, Name
                                // and Photo; getString throws on any missing key, sending control
                                // to the catch below.
                                if (jsonObject.getString("Status").equalsIgnoreCase("Success")){
                                    // An empty Photo string falls back to the bundled logo
                                    // drawable, while a missing Photo key throws and ends in the
                                    // catch instead.
                                    if (jsonObject.getString("Photo").equalsIgnoreCase("")){
                                        upcomimgdetails_img.setImageResource(R.drawable.logooo);
                                    }else{
                                        Picasso.get()
                                                .load(jsonObject.getString("Photo"))
                                                .into(upcomimgdetails_img);
                                    }
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                    for (int i=0; i<jsonArray.length();i++){
                                        // Each array entry becomes one helper in order, so Data
                                        // index i maps to grid position i and its Id is what a tap
                                        // on that cell sends.
                                        JSONObject child=jsonArray.getJSONObject(i);
                                        UpcomingEventsHelper helper = new UpcomingEventsHelper();
                                        helper.setId(child.getString("Id"));
                                        helper.setDate(child.getString("EventDate"));
                                        helper.setTime(child.getString("EventTime"));
                                        helper.setDescription(child.getString("Description"));
                                        helper.setEventName(child.getString("Name"));
                                        helper.setImage(child.getString("Photo"));
                                        eventDetail_ArrayList.add(helper);
                                    }
                                    // A fresh adapter is created on every success rather than
                                    // notifying the old one; with zero entries the grid is hidden
                                    // and the header image from this reply stays.
                                    if (eventDetail_ArrayList.size()>0) {
                                        recyclerView_upcomingetails.setVisibility(View.VISIBLE);
                                        UpcomingEventsdetialsAdapter upcomingEventsdetialsAdapter = new UpcomingEventsdetialsAdapter(UpcomingEventsDetailActivity.this, eventDetail_ArrayList);
                                        recyclerView_upcomingetails.setAdapter(upcomingEventsdetialsAdapter);
                                    }else{
                                        eventDetail_ArrayList.clear();
                                        recyclerView_upcomingetails.setVisibility(View.GONE);
                                    }
                                }else{
                                    // Any Status other than Success, compared ignoring case, hides
                                    // the grid and shows the fallback logo without a message to
                                    // the user.
                                    recyclerView_upcomingetails.setVisibility(View.GONE);
                                    upcomimgdetails_img.setImageResource(R.drawable.logooo);
                                }
                            } catch (Exception e) {
                                // Reached for malformed JSON or a missing key; the UI is reset to
                                // the logo with no grid, a Snackbar is shown and the exception
                                // text is handed to DeviceInfo.sendData.
                                progress.dismiss();
                                upcomimgdetails_img.setImageResource(R.drawable.logooo);
                                e.printStackTrace();
                                recyclerView_upcomingetails.setVisibility(View.GONE);

                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventsDetailActivity, showSuccessDialog Method").sendData();
                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        upcomimgdetails_img.setImageResource(R.drawable.logooo);
                        recyclerView_upcomingetails.setVisibility(View.GONE);
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(UpcomingEventsDetailActivity.this, error.toString(), "UpcomingEventsDetailActivity, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    }catch (final Exception e){
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(UpcomingEventsDetailActivity.this, e.toString(), "UpcomingEventsDetailActivity, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("Id", upcomingimg_id);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // With Volley's defaults of one retry and a backoff multiplier of 1, a failing request
            // is tried twice, the second attempt with a 360000 ms timeout, before onErrorResponse
            // runs.
            int socketTimeout = 180000;//3 minutes
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            // The queue is created on the first call only; later calls from cell taps add to the
            // same queue.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(UpcomingEventsDetailActivity.this);
            }
            requestQueue.add(stringRequest);
            // Shown after enqueueing; Volley delivers the result on the main thread in a later
            // message, so this show always precedes the callbacks' dismiss.
            progress.show();
        } catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventsDetailActivity, getUpcomingEventsMethod Method").sendData();
                }
            });
        }
    }
    /**
     * Binds each helper's Photo URL into a grid cell and makes the cell refetch the screen for
     * that helper's Id; it reads the activity's list directly, so its count tracks whatever the
     * last response put there.
     */
    class UpcomingEventsdetialsAdapter extends RecyclerView.Adapter<UpcomingEventsdetialsAdapter.Holder>{

        Context context;
        ArrayList<UpcomingEventsHelper> upcomingEventsArrayList;
        public UpcomingEventsdetialsAdapter(Context context, ArrayList<UpcomingEventsHelper> upcomingEventsArrayList){
            this.context=context;
            this.upcomingEventsArrayList=upcomingEventsArrayList;
        }
        @Override
        public UpcomingEventsdetialsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the activity as context and parent without attaching, leaving
            // RecyclerView to add the row.
            View view=LayoutInflater.from(UpcomingEventsDetailActivity.this).inflate(R.layout.gallerylist_details,parent,false);
            return new Holder(view);

        }

        @Override
        public void onBindViewHolder(UpcomingEventsdetialsAdapter.Holder holder, final int position) {
            try {
                UpcomingEventsHelper helper = upcomingEventsArrayList.get(position);
                // Picasso loads the URL asynchronously into the cell's ImageView, so a recycled
                // holder is reused for a new position without waiting for the old image.
                Picasso.get()
                        .load(helper.getImage())
                        .into(holder.photo);

                // The position captured at bind time picks the helper; a tap runs the same POST as
                // onCreate with that helper's Id, replacing the header image and grid on success.
                holder.gallerylistdetails_llheader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // The lookup runs at click time against the shared list, so it reads
                            // whatever that list holds then, which after a newer response may be a
                            // different item at that position.
                            UpcomingEventsHelper events = upcomingEventsArrayList.get(position);
                            String upcoming_id = events.getId();
                            getUpcomingeventsMethod(upcoming_id);
                        }catch (final Exception e){
                            e.printStackTrace();
                            progress.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventsDetailActivity, holder.gallerylistdetails_llheader Method").sendData();
                                }
                            });
                        }
                    }
                });
            }catch (final Exception e){
                e.printStackTrace();
                progress.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventsDetailActivity, onBindViewHolder Method in UpcomingEventsdetialsAdapter calss").sendData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, which the response listener changes by
            // clearing and refilling.
            return upcomingEventsArrayList.size();
        }
        /**
         * Looks up only the photo view and the clickable row container from gallerylist_details;
         * onBindViewHolder uses just these two.
         */
        public class Holder extends RecyclerView.ViewHolder{
            ImageView photo;
            TextView name;
            LinearLayout gallerylistdetails_llheader;
            public Holder(View itemView) {
                super(itemView);
                try {
                    photo=(ImageView) itemView.findViewById(R.id.image_view);
                    gallerylistdetails_llheader=(LinearLayout) itemView.findViewById(R.id.gallerylistdetails_llheader);
                }catch (final Exception e){
                    e.printStackTrace();
                    progress.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventsDetailActivity, Holder class in UpcomingEventsdetialsAdapter calss").sendData();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            Intent intent=new Intent(this,UpcomingEventActivity.class);
            SharedPreferences.Editor editor=preferenceslogin.edit();
            editor.putString("upcomingimg_id","");
            editor.commit();
            startActivity(intent);
            finish();
        }catch (final Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventsDetailActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads so requests still waiting in it are not
        // run after the activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
