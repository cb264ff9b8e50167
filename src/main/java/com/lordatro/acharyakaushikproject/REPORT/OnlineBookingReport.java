/*
 * Shows the logged-in user's online bookings as a list. On creation it reads the user id saved in
 * the "Login" preferences and checks connectivity. It then posts that id and the API key to the
 * booking endpoint through Volley. The response's "Data" array becomes OnlineBookingHelper objects
 * in onlineBookingArrayList, which the inner adapter shows as alternately shaded rows. Tapping a
 * row's edit icon saves that booking's ID in the same preferences and opens
 * OnlineBookingDetailsReport, while the back icon and the back key both return to
 * NavigationActivity and finish this screen.
 */
package com.lordatro.acharyakaushikproject.REPORT;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.HELPER.OnlineBookingHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineBookingReport extends AppCompatActivity {
    /**
     * Created lazily on the first getonlineBookingReport call and reused after that; onDestroy
     * stops it.
     */
    RequestQueue requestQueue;
     RecyclerView recyclerView_onlinebooking;
     LinearLayout empty_image;
     ProgressDialog progress;
     ImageView onlinebooking_back;
     /**
      * Stays empty until onCreate reads it. If no id was saved, the request still goes out with an
      * empty UserID.
      */
     String userid="";
     /**
      * The "Login" preferences are read here for userid and written by the adapter's click
      * listener with onlineBookingID, so both screens share one preferences file.
      */
     SharedPreferences preferenceslogin;
     private static final String TAG = "";
     /**
      * Anchor view for the Snackbars; onCreate sets it to the window's content view.
      */
     View parentLayout;
     /**
      * Shared backing list. Each response clears and refills it, and the adapter receives this
      * same reference, so its contents are what the RecyclerView shows.
      */
     ArrayList<OnlineBookingHelper> onlineBookingArrayList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One try wraps all setup. If any step throws, the later steps are skipped (for example,
        // the back listener is never set) and the error is sent through DeviceInfo.
        try{
            setContentView(R.layout.activity_online_booking_report);

            // The user id must be read before the request is queued, because getParams reads the
            // field when Volley builds the request body.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "");
            recyclerView_onlinebooking=findViewById(R.id.recyclerView_onlinebooking);
            empty_image=findViewById(R.id.empty_image);
            onlinebooking_back=findViewById(R.id.onlinebooking_back);

            parentLayout=findViewById(android.R.id.content);
            // The dialog is not cancelable, so the user cannot close it. It stays up until one of
            // the request handlers dismisses it.
            progress=new ProgressDialog(OnlineBookingReport.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView_onlinebooking.setLayoutManager(linearLayoutManager);
            System.out.println("userid001=" + userid);
            NetworkConnection networkConnection=new NetworkConnection();
            // A request is made only when NetworkConnection reports a connection. Otherwise
            // ErrorMessageClass handles the notice, and the RecyclerView is left without an
            // adapter.
            boolean connection = networkConnection.getConnection(this);
            if(connection){
                getonlineBookingReport();
            }
            else{
                ErrorMessageClass.checkInternetConnection(this);
            }

            onlinebooking_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Opens NavigationActivity explicitly instead of relying on the back
                        // stack, then finish removes this screen so it is not left beneath.
                        Intent intent = new Intent(OnlineBookingReport.this, NavigationActivity.class);
                        startActivity(intent);
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        OnlineBookingReport.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(),  ", onlinebooking_back ImagevIew").sendData();
                            }
                        });
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            OnlineBookingReport.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(),  ", onCreate Method").sendData();
                }
            });
        }

    }

    /**
     * Builds and queues the POST request and returns at once. The result arrives later on the
     * listeners defined inline, which fill the list and switch between the list and the empty
     * image.
     */
    private void getonlineBookingReport() {
        try{
            // The endpoint is the base URL from the string resources with the endpoint name
            // appended.
            String API_GET_BOOKING_REPORT = getString(R.string.apiurllink)+"Get_Katha_Booking";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, API_GET_BOOKING_REPORT,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                System.out.println("Get_Katha_Booking001=" + response);
                                // Clearing first means a repeated call replaces the previous rows
                                // instead of appending duplicates.
                                onlineBookingArrayList.clear();
                                JSONObject obj = new JSONObject(response);
                                // Only a "Status" of "Success", in any letter case, leads to
                                // reading "Data"; any other value takes the empty-state branch. If
                                // the Status key is missing, getString throws and control goes to
                                // the catch below.
                                if (obj.getString("Status").equalsIgnoreCase("Success")) {
                                    JSONArray dataArray = obj.getJSONArray("Data");
                                    // Every field is read with getString, so one element missing
                                    // any key throws. That aborts the loop, no adapter is set, and
                                    // the catch shows the generic Snackbar.
                                    for (int i = 0; i < dataArray.length(); i++) {

                                        JSONObject object = dataArray.getJSONObject(i);
                                        OnlineBookingHelper  onlineBookingHelper = new OnlineBookingHelper();
                                        onlineBookingHelper.setOnlineBooking_ID(object.getString("ID"));
                                        onlineBookingHelper.setOnlineBooking_CatID(object.getString("CatID"));
                                        onlineBookingHelper.setOnlineBooking_Category_Name(object.getString("Category_Name"));
                                        onlineBookingHelper.setOnlineBooking_LocationID(object.getString("LocationID"));
                                        onlineBookingHelper.setOnlineBooking_Location_name(object.getString("Location_name"));
                                        onlineBookingHelper.setOnlineBooking_Amount(object.getString("Amount"));
                                        onlineBookingHelper.setOnlineBooking_Status(object.getString("Status"));
                                        // The server's PayAmount goes into the min_amount_pay
                                        // field, which the rows show as the payable amount.
                                        onlineBookingHelper.setOnlineBooking_min_amount_pay(object.getString("PayAmount"));
                                        onlineBookingHelper.setOnlineBooking_Name(object.getString("Name"));
                                        onlineBookingHelper.setOnlineBooking_MobileNo(object.getString("MobileNo"));
                                        onlineBookingHelper.setOnlineBooking_Email(object.getString("Email"));
                                        onlineBookingHelper.setOnlineBooking_Address(object.getString("Address"));
                                        onlineBookingHelper.setOnlineBooking_From_Date(object.getString("From_Date"));
                                        onlineBookingHelper.setOnlineBooking_To_Date(object.getString("To_Date"));
                                        onlineBookingArrayList.add(onlineBookingHelper);
                                   }
                                    // A successful reply with no rows, such as
                                    // {"Status":"Success","Data":[]}, falls into the else branch:
                                    // the empty image is shown and the RecyclerView is hidden.
                                    if (onlineBookingArrayList.size() > 0) {
                                        System.out.println("Get_Katha_Booking002="  + onlineBookingArrayList);
                                        recyclerView_onlinebooking.setVisibility(View.VISIBLE);
                                        empty_image.setVisibility(View.GONE);
                                        progress.dismiss();
                                        // Each successful response creates a new adapter over the
                                        // same shared list, so no separate change notification is
                                        // needed.
                                        OnlineBookingAdapter adapter = new OnlineBookingAdapter(OnlineBookingReport.this, onlineBookingArrayList);
                                        recyclerView_onlinebooking.setAdapter(adapter);

                                    } else {
                                        System.out.println("Get_Katha_Booking003="  + onlineBookingArrayList);
                                        empty_image.setVisibility(View.VISIBLE);
                                        progress.dismiss();
                                        recyclerView_onlinebooking.setVisibility(View.GONE);
                                        onlineBookingArrayList.clear();
                                    }
                                } else {
                                    System.out.println("Get_Katha_Booking004="  + onlineBookingArrayList);
                                     empty_image.setVisibility(View.VISIBLE);
                                    recyclerView_onlinebooking.setVisibility(View.GONE);
                                    progress.dismiss();
                                    onlineBookingArrayList.clear();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                progress.dismiss();
                                // Parse failures end here. The dialog is dismissed so the screen
                                // is not blocked, and the failure is reported through DeviceInfo.
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT)
                                        .show();
                                OnlineBookingReport.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), ", Exception in Response.onresponse getonlineBookingReport Method").sendData();
                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try{
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        OnlineBookingReport.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(OnlineBookingReport.this, error.toString(), ", onErrorResponse in getonlineBookingReport Method").sendData();
                            }
                        });
                    }catch (Exception e){
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT)
                                .show();
                        OnlineBookingReport.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(OnlineBookingReport.this, e.toString(), ", onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    System.out.println("userid6601=" + userid);
                    params.put("From_Date", "");
                    params.put("To_Date", "");
                    params.put("UserID", userid);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };

            // The first attempt waits 180000 ms (3 minutes). With Volley's default of one retry
            // and a backoff multiplier of 2.5, the retry timeout grows to 180000 + 180000 × 2.5
            // = 630,000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 2.5F));
            // One request queue serves every call; onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(OnlineBookingReport.this);
            }
            // The dialog is shown after queuing. Volley posts its callbacks to the main thread,
            // which is busy running this method, so no handler can dismiss the dialog before show
            // runs.
            requestQueue.add(stringRequest);
            progress.show();
        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            OnlineBookingReport.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(),  ", getonlineBookingReport Method").sendData();
                }
            });
        }
    }

    /**
     * Inner (non-static) class, so it can reach the outer activity's preferences, progress dialog
     * and startActivity.
     */
    class OnlineBookingAdapter extends RecyclerView.Adapter<OnlineBookingAdapter.OnlineBookingViewHolder> {
        Context context;
        ArrayList<OnlineBookingHelper> onlineBookingHelperArrayList;

        /**
         * Keeps the caller's list reference. Changes to onlineBookingArrayList are seen here, and
         * getItemCount reads its size.
         */
        public OnlineBookingAdapter(Context context, ArrayList<OnlineBookingHelper> onlineBookingHelperArrayList) {

            this.context = context;
            this.onlineBookingHelperArrayList = onlineBookingHelperArrayList;
        }


        @NonNull
        @Override
        public OnlineBookingAdapter.OnlineBookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.onlinebookinglist, parent, false);
            return new OnlineBookingAdapter.OnlineBookingViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull OnlineBookingAdapter.OnlineBookingViewHolder holder, final int position) {

            try {
                // Indexing the shared list by position; onBindViewHolder is only called for
                // positions below getItemCount.
                final OnlineBookingHelper helper = onlineBookingHelperArrayList.get(position);

                // Even positions get #efeeee and odd ones #e3f1fd; for example rows 0 and 2 are
                // grey and rows 1 and 3 are light blue. The colour is set on every bind because a
                // recycled row keeps its last background.
                if (position % 2 == 0) {
                    holder.holder_layout_online.setBackgroundColor(Color.parseColor("#efeeee"));
                } else {
                    holder.holder_layout_online.setBackgroundColor(Color.parseColor("#e3f1fd"));
                }
                 holder.onlinebookinglist_categoryname.setText(helper.getOnlineBooking_Category_Name());
                 holder.onlinebookinglist_loactionname.setText(helper.getOnlineBooking_Location_name());
                 holder.onlinebookinglist_payableamount.setText(helper.getOnlineBooking_min_amount_pay());
                // A new listener is set on each bind and replaces the one left on a recycled
                // holder. It captures this bind's position.
                holder.onlinebooking_editview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Remember the selected booking for the details screen
                            OnlineBookingHelper helper = onlineBookingHelperArrayList.get(position);
                            // commit writes synchronously, unlike apply, so the saved ID is stored
                            // before the details activity is started.
                            SharedPreferences.Editor editor = preferenceslogin.edit();
                            editor.putString("onlineBookingID", helper.getOnlineBooking_ID());
                            editor.commit();
                            Intent intent = new Intent(OnlineBookingReport.this, OnlineBookingDetailsReport.class);
                            startActivity(intent);
                            // Finishing here means the details screen is responsible for any way
                            // back.
                            finish();
                        }catch (Exception e){
                            e.printStackTrace();
                            progress.dismiss();
                            OnlineBookingReport.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DeviceInfo(getApplicationContext(), e.toString(),  ", holder.onlinebooking_editview in OnlineBookingAdapter class").sendData();
                                }
                            });

                    }
                    }
                });

            }  catch (Exception e){
                e.printStackTrace();
                progress.dismiss();
                OnlineBookingReport.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DeviceInfo(getApplicationContext(), e.toString(),  ", onBindViewHolder Method in OnlineBookingAdapter class").sendData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size on each call.
            return onlineBookingHelperArrayList.size();
        }

        /**
         * Looks up the row's views once when the holder is created, so binding only sets text,
         * colour and the listener.
         */
        class OnlineBookingViewHolder extends RecyclerView.ViewHolder {

            LinearLayout holder_layout_online;
            TextView onlinebookinglist_categoryname,onlinebookinglist_loactionname,onlinebookinglist_payableamount;
            ImageView onlinebooking_editview;
            public OnlineBookingViewHolder(View itemView) {
                super(itemView);
                try {
                    // The ids must exist in the onlinebookinglist layout. A missing one leaves its
                    // field null, and onBindViewHolder then throws and reports through DeviceInfo.
                    holder_layout_online = itemView.findViewById(R.id.holder_layout_online);
                    onlinebookinglist_categoryname = itemView.findViewById(R.id.onlinebookinglist_categoryname);
                    onlinebookinglist_loactionname = itemView.findViewById(R.id.onlinebookinglist_loactionname);
                    onlinebookinglist_payableamount = itemView.findViewById(R.id.onlinebookinglist_payableamount);
                    onlinebooking_editview = itemView.findViewById(R.id.onlinebooking_editview);
                } catch (Exception e) {
                    e.printStackTrace();
                    progress.dismiss();
                    OnlineBookingReport.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new DeviceInfo(getApplicationContext(), e.toString(), ", OnlineBookingViewHolder class in OnlineBookingAdapter class").sendData();
                        }
                    });
            }
            }
        }
    }

    /**
     * Same behaviour as the back icon: it opens NavigationActivity and finishes this screen
     * instead of simply popping the back stack.
     */
    @Override
    public void onBackPressed() {
        try{
            Intent mainIntent = new Intent(OnlineBookingReport.this, NavigationActivity.class);
            startActivity(mainIntent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            OnlineBookingReport.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(),  ", onBackPressed Method").sendData();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // The queue is null if no request was ever made, for example when there was no connection
        // at startup.
        if (requestQueue != null) {
            // Stopping the queue halts its dispatcher threads, so no further queued requests are
            // sent after the activity is destroyed.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
