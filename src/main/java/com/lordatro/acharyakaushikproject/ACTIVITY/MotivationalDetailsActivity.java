/*
 * Shows one motivational entry and a two-column grid of related items. The entry id and user id
 * come from the "Login" shared preferences. The id is posted with an api key to the
 * V1_Get_Motivation_Details endpoint through Volley, and the JSON reply fills the header image and
 * the grid. Tapping a grid item reruns the same request with that item's id, which replaces the
 * header and grid in place. The back arrow and the system back key both clear the stored id and
 * return to MotivationalActivity. Exceptions are printed and reported through DeviceInfo.sendData.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.HELPER.MotivationalHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MotivationalDetailsActivity extends AppCompatActivity {
    /**
     * Created on the first request and reused by every later one, including grid taps; onDestroy
     * stops it.
     */
    RequestQueue requestQueue;

    private static final String TAG ="MotivationalDetailsActivity";

    /**
     * The same list object is handed to each adapter, so clearing or refilling it on a later
     * response also changes what an adapter already attached to the grid sees until a new adapter
     * is set.
     */
    ArrayList<MotivationalHelper> motivationalHelperArrayList = new ArrayList<>();
    RecyclerView recyclerView_motivationdetails;
    LinearLayout empty_image;
    ProgressDialog progress;
    View parentLayout;
    ImageView motivationdetails_img;
    SharedPreferences preferenceslogin;
    /**
     * Both ids fall back to an empty string when the key is absent; an empty motivationdetails_id
     * is still posted as is.
     */
    String userid = "";
    String motivationdetails_id = "";

    ImageView motivation_details_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_motivational_details);
            recyclerView_motivationdetails = (RecyclerView)findViewById(R.id.recyclerView_motivationdetails);
            empty_image = (LinearLayout)findViewById(R.id.empty_image);
            motivationdetails_img = (ImageView)findViewById(R.id.motivationdetails_img);
            parentLayout = findViewById(android.R.id.content);
            // The entry to show is taken from these preferences, not from intent extras, so
            // whoever opens this screen must write motivationdetails_id here first.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "");
            motivationdetails_id = preferenceslogin.getString("motivationdetails_id","");
            motivation_details_back = (ImageView)findViewById(R.id.motivation_details_back);
            // Non-cancelable, so while it shows the user cannot dismiss it; only the response,
            // error or catch paths close it.
            progress = new ProgressDialog(MotivationalDetailsActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);


            // Two columns per row for the related items.
            GridLayoutManager manager = new GridLayoutManager(MotivationalDetailsActivity.this, 2);
            recyclerView_motivationdetails.setLayoutManager(manager);

            System.out.println("userid001="+userid);
            // Without a connection no request is queued and no spinner appears; the grid keeps
            // whatever visibility the layout gives it.
            if (new NetworkConnection().getConnection(MotivationalDetailsActivity.this)) {
                getMotivationDetailsMethod(motivationdetails_id);
            }
            else {
                ErrorMessageClass.checkInternetConnection(MotivationalDetailsActivity.this);
            }


            motivation_details_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same navigation as the system back key, so both exits clear the stored
                        // id.
                        onBackMethod();

                    }
                    catch (final Exception e)
                    {
                        e.printStackTrace();
                        progress.dismiss();

                        MotivationalDetailsActivity. this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new DeviceInfo(getApplicationContext(),  e.toString(),
                                        "MotivationalDetailsActivity, upcomimgdetails_details_back ImageView").sendData();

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

            MotivationalDetailsActivity. this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    new DeviceInfo(getApplicationContext(),  e.toString(),
                            "MotivationalDetailsActivity, upcomimgdetails_details_back ImageView").sendData();

                }
            });
        }


    }

    /**
     * Builds and queues one POST, then shows the spinner; the listeners run later on the main
     * thread and fill the UI. The parameter hides the field of the same name, and getParams reads
     * the parameter, so a grid tap sends that item's id while the preference keeps the first id.
     */
    private void getMotivationDetailsMethod(final String motivationdetails_id) {
        try
        {

            // The endpoint name is appended to the apiurllink string resource to form the full
            // URL.
            final StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Motivation_Details", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing so the spinner closes even when parsing throws
                    // below.
                    progress.dismiss();
                    System.out.println("=" + response);
                    try {

                        JSONObject jsonObject1 = new JSONObject(response);
                        // Expected reply: Status, Photo, and a Data array whose objects carry Id,
                        // Name, Photo and Description. A missing key makes getString throw,
                        // landing in the catch, which shows the fallback logo, hides the grid and
                        // shows a Snackbar.
                        if (jsonObject1.getString("Status").equalsIgnoreCase("Success")) {
                            // An empty Photo string shows the bundled logo instead of asking
                            // Picasso to load an empty path.
                            if(jsonObject1.getString("Photo").equalsIgnoreCase("")){
                                motivationdetails_img.setImageResource(R.drawable.logooo);
                            }
                            else {
                                Picasso.get().load(jsonObject1.getString("Photo")).into(motivationdetails_img);
                            }

                            JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                            // Replace the items of an earlier request instead of appending to them
                            motivationalHelperArrayList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                MotivationalHelper helper = new MotivationalHelper();
                                helper.setMotivational_Id(jsonObject.getString("Id"));
                                helper.setMotivational_Name(jsonObject.getString("Name"));
                                helper.setMotivational_Photo(jsonObject.getString("Photo"));
                                helper.setMotivational_Description(jsonObject.getString("Description"));


                                motivationalHelperArrayList.add(helper);
                            }
                            // An empty Data array hides the grid rather than showing an empty one.
                            if (motivationalHelperArrayList.size() > 0) {
                                recyclerView_motivationdetails.setVisibility(View.VISIBLE);
                                // A fresh adapter is set on every successful response instead of
                                // notifying the old one.
                                MotivationaldetialsAdapter adapter = new MotivationaldetialsAdapter(MotivationalDetailsActivity.this, motivationalHelperArrayList);
                                recyclerView_motivationdetails.setAdapter(adapter);


                            } else {
                                motivationalHelperArrayList.clear();

                                recyclerView_motivationdetails.setVisibility(View.GONE);
                            }
                        } else {

                            // A Status other than Success resets to the logo and hides the grid
                            // without showing any message.
                            motivationdetails_img.setImageResource(R.drawable.logooo);
                            recyclerView_motivationdetails.setVisibility(View.GONE);
                        }
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        motivationdetails_img.setImageResource(R.drawable.logooo);
                        recyclerView_motivationdetails.setVisibility(View.GONE);
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        MotivationalDetailsActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "MotivationalDetailsActivity, showSuccessDialog Method").sendData();
                            }
                        });
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                // Volley calls this for timeouts, connection failures and error HTTP status codes
                // alike, so every such case gets the same fallback state and connection message.
                public void onErrorResponse(final VolleyError error) {
                    try {
                        motivationdetails_img.setImageResource(R.drawable.logooo);
                        recyclerView_motivationdetails.setVisibility(View.GONE);
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();

                        MotivationalDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new DeviceInfo(MotivationalDetailsActivity.this,  error.toString(),
                                        "MotivationalDetailsActivity, onErrorResponse in getSkillData Method").sendData();


                            }
                        });

                    } catch (final Exception e) {
                        // Reached only if the fallback steps above throw; it still closes the
                        // spinner so the screen is not left blocked.
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();

                        MotivationalDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new DeviceInfo(MotivationalDetailsActivity.this,  e.toString(),
                                        "MotivationalDetailsActivity, onErrorListener in getSkillData Method").sendData();


                            }
                        });

                    }


                }
            }) {
                // Volley calls this when building the body, sending Id and api_key as form fields.
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Id", motivationdetails_id);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // The first attempt waits 180000 ms. With Volley's default single retry and backoff
            // multiplier of 1, the retry's timeout grows by 180000 × 1 to 360000 ms, so a failing
            // request can keep the spinner up for about nine minutes before onErrorResponse runs.
            request.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // One request queue serves every call; onDestroy stops it.
            if (requestQueue == null) {
                // Created lazily so repeated calls from grid taps share one queue instead of
                // starting new dispatcher threads each time.
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(request);
            // Shown after queueing, so when the request cannot even be built or queued the catch
            // runs before the spinner appears.
            progress.show();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            progress.dismiss();
            MotivationalDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(),  e.toString(),
                            "MotivationalDetailsActivity, getUpcomingEventsMethod Method").sendData();
                }
            });

        }
    }
    @Override
    public void onBackPressed() {
        try
        {
            onBackMethod();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            progress.dismiss();
            MotivationalDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    new DeviceInfo(getApplicationContext(), e.toString(), "MotivationalDetailsActivity, onBackPressed Method").sendData();

                }
            });

        }

    }

    /**
     * Clears the stored id with commit, which writes before returning, then starts
     * MotivationalActivity and finishes this screen so it is not left on the back stack.
     */
    private void onBackMethod() {
        try {
            Intent intent = new Intent(MotivationalDetailsActivity.this, MotivationalActivity.class);
            SharedPreferences.Editor editor = preferenceslogin.edit();
            editor.putString("motivationdetails_id","");
            editor.commit();
            startActivity(intent);
            finish();

        }
        catch (final Exception e)
        {
            e.printStackTrace();
            progress.dismiss();
            MotivationalDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    new DeviceInfo(getApplicationContext(), e.toString(),
                            "MotivationalDetailsActivity, onBackMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Declared as an inner class so its click handler can call getMotivationDetailsMethod and
     * reach the activity's progress dialog.
     */
    class MotivationaldetialsAdapter extends RecyclerView.Adapter<MotivationaldetialsAdapter.Holder>
    {


        ArrayList<MotivationalHelper> motivationalHelpers;
        Context context;

        public MotivationaldetialsAdapter(Context context, ArrayList<MotivationalHelper> motivationalHelpers) {
            this.context = context;
            this.motivationalHelpers = motivationalHelpers;
        }

        @Override
        public MotivationaldetialsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the activity as context rather than the stored context field;
            // attachToRoot is false because the RecyclerView adds the view itself.
            View v = LayoutInflater.from(MotivationalDetailsActivity.this).inflate(R.layout.gallerylist_details, parent, false);

            MotivationaldetialsAdapter.Holder mh = new MotivationaldetialsAdapter.Holder(v);

            return mh;
        }

        @Override
        public void onBindViewHolder(final MotivationaldetialsAdapter.Holder holder, final int position) {

            final MotivationalHelper mh = motivationalHelpers.get(position);

            // An empty photo path shows the bundled logo instead of a Picasso load.
            if (mh.getMotivational_Photo().equalsIgnoreCase("")) {
                holder.photo.setImageResource(R.drawable.logooo);
            } else {
                Picasso.get().load(mh.getMotivational_Photo()).into(holder.photo);
            }

            // A new listener replaces the old one each time a recycled holder is bound, so it
            // always refers to the position of the latest binding.
            holder.gallerylistdetails_llheader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        // The item is looked up again at click time from the shared list. If a
                        // later response has refilled the list, the position points at whichever
                        // item now sits there.
                        MotivationalHelper mh = motivationalHelpers.get(position);
                        // Fetches that item's details in place; the grid is rebuilt with the new
                        // response's items, and the stored preference is not changed.
                        getMotivationDetailsMethod(mh.getMotivational_Id());

                    }
                    catch (final Exception e)
                    {
                        e.printStackTrace();
                        progress.dismiss();
                        MotivationalDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new DeviceInfo(getApplicationContext(),  e.toString(),
                                        "MotivationalDetailsActivity, holder.gallerylistdetails_llheader Method").sendData();
                            }
                        });

                    }
                }
            });





        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so it tracks clears and refills made by later
            // responses.
            return motivationalHelpers.size();
        }

        /**
         * Holds the image view and the clickable header layout of one gallerylist_details row.
         */
        public class Holder extends RecyclerView.ViewHolder {

            ImageView photo;
            TextView name;
            LinearLayout gallerylistdetails_llheader;

            public Holder(View view) {
                super(view);
                photo = (ImageView) view.findViewById(R.id.image_view);
                gallerylistdetails_llheader = (LinearLayout)view.findViewById(R.id.gallerylistdetails_llheader);


            }
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatcher threads so no further queued requests are sent after
            // the activity is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
