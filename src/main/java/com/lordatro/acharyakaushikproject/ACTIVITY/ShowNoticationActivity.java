/*
 * Shows the notifications a server returns for this device as a vertical list, and sends the user
 * back to NavigationActivity when they leave. onCreate binds the views, reads the saved login
 * values and works out a device id. When a connection is found it calls getNotification. That
 * method posts the device id and API key, then parses the reply into ShowNotificationHelper items
 * in the shared arrayList. It then either attaches RecyclerAdapter, which reads that same list, or
 * shows the empty placeholder; the progress dialog is shown once the request is queued and
 * dismissed in every reply branch. Failures are caught where they happen, and each catch hands the
 * exception text and a label of its location to DeviceInfo.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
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
import com.lordatro.acharyakaushikproject.HELPER.ShowNotificationHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowNoticationActivity extends AppCompatActivity {
    /**
     * The back arrow image; the click listener below is set on the surrounding
     * shownotificstion_back layout, not on this view.
     */
    ImageView shownotification_back;
    /**
     * shownotificstion_back is the tappable back area; empty_image is the placeholder shown in
     * place of the list when there is nothing to display.
     */
    LinearLayout shownotificstion_back, empty_image;
    ShowNotificationHelper showNotificationHelper;
    /**
     * Filled by getNotification and read directly by RecyclerAdapter, so the adapter shows
     * whatever this list holds; showNotificationHelper above is only the item being built in the
     * parsing loop.
     */
    ArrayList<ShowNotificationHelper> arrayList = new ArrayList<>();
    /**
     * Built in onCreate before any request is sent, shown after queueing in getNotification and
     * dismissed in each reply branch.
     */
    ProgressDialog progress;
    RecyclerView recyclerView_savedStudents;
    NetworkConnection networkConnection = new NetworkConnection();
    /**
     * The activity's content root, used as the anchor for the Snackbar messages.
     */
    View parentLayout;
    String UserID = "", empname = "", empstatusstr = "", emplocationid = "", empcompanyid = "", empcompanyname = "";
    SharedPreferences preferenceslogin;
    /**
     * Sent to the server as Deviceid; set in onCreate before getNotification runs, and read later
     * when Volley asks getParams for the body.
     */
    String deviceId = "";
    TelephonyManager telephonyManager;
    /**
     * Stays null until getNotification first runs, so onDestroy checks for null before stopping
     * it.
     */
    RequestQueue requestQueue;
    private static final String TAG = "ShowNoticationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything after super.onCreate sits in one try, so a failure while binding views or
        // reading the device id is reported instead of ending the screen.
        try {
            setContentView(R.layout.activity_show_notication);
            shownotification_back = (ImageView) findViewById(R.id.shownotification_back);
            shownotificstion_back = (LinearLayout) findViewById(R.id.shownotificstion_back);
            empty_image = (LinearLayout) findViewById(R.id.empty_image);
            parentLayout = findViewById(android.R.id.content);
            recyclerView_savedStudents = (RecyclerView) findViewById(R.id.recyclerView_savedStudents);
            // Items stack top to bottom; the adapter itself is attached only after a successful,
            // non-empty reply.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView_savedStudents.setLayoutManager(layoutManager);
            // A missing key yields an empty string, never null.
            preferenceslogin = getSharedPreferences("login", MODE_PRIVATE);
            UserID = preferenceslogin.getString("UserId", "");
            empname = preferenceslogin.getString("empname", "");
            empcompanyid = preferenceslogin.getString("empcompanyid", "");
            emplocationid = preferenceslogin.getString("emplocationid", "");
            empcompanyname = preferenceslogin.getString("empcompanyname", "");
            empstatusstr = preferenceslogin.getString("empstatus", "");
            progress = new ProgressDialog(ShowNoticationActivity.this);
            progress.setMessage("Please Wait...");
            // Not cancelable, so the user cannot close the dialog by tapping outside or pressing
            // back; it closes only through the dismiss calls.
            progress.setCancelable(false);
            // Build.VERSION.SDK is a string, so it is parsed before the comparison with
            // VERSION_CODES.Q (API 29): on API 28 the telephony device id is used, on API 30 the
            // Settings.Secure ANDROID_ID.
            int currentapiVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
            if (currentapiVersion < android.os.Build.VERSION_CODES.Q) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Without READ_PHONE_STATE the device id stays empty.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } else {
                // From API 29 on the telephony id is not read at all, so this path needs no phone
                // permission.
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // Offline, no request is sent, the progress dialog never shows and no adapter is
            // attached.
            if (networkConnection.getConnection(ShowNoticationActivity.this)) {
                getNotification();
            } else {
                ErrorMessageClass.checkInternetConnection(ShowNoticationActivity.this);
            }
            // Registered after the network check, so the back area works whether or not the
            // request was sent.
            shownotificstion_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        backmethod();
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "ShowNoticationActivity, shownotificstion_back button").sendData();
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "ShowNoticationActivity, oncreate Method").sendData();
                }
            });
        }
    }

    // getNotification...
    private void getNotification() {
        try {
            // The endpoint is the apiurllink string resource with V1_Get_Notification appended;
            // the body is the form map built in getParams.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Notification",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Cleared first so a repeated call rebuilds the list instead of
                                // appending to the old entries.
                                arrayList.clear();
                                System.out.println("check501Get_Notification=" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                // A reply that is not valid JSON, or has no Status, throws here
                                // and falls to the catch below, which shows the retry Snackbar.
                                String responsestr = jsonObject.getString("Status");
                                // The match ignores case, so SUCCESS or success also count; any
                                // other status shows the empty placeholder.
                                if (responsestr.equalsIgnoreCase("Success")) {
                                    empty_image.setVisibility(View.GONE);
                                    recyclerView_savedStudents.setVisibility(View.VISIBLE);
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObjectdata = jsonArray.getJSONObject(i);
                                        showNotificationHelper = new ShowNotificationHelper();
                                        // Serial numbers are 1-based: the entry at index 2 in Data
                                        // gets serial 3.
                                        showNotificationHelper.setSerialno(i + 1);
                                        // Each Data entry must carry Id and Message; a missing key
                                        // throws, and the whole reply is handled as a failure with
                                        // no adapter attached.
                                        showNotificationHelper.setShowid(jsonObjectdata.getString("Id"));
                                        showNotificationHelper.setShowmessage(jsonObjectdata.getString("Message"));
                                        arrayList.add(showNotificationHelper);
                                    }
                                    // A Success reply whose Data array is empty lands in the else
                                    // branch and shows the same placeholder as a failed status.
                                    if (arrayList.size() > 0) {
                                        progress.dismiss();
                                        // A new adapter is attached on every successful load; it
                                        // takes no arguments because it reads arrayList directly.
                                        RecyclerAdapter recyclerAdapter = new RecyclerAdapter();
                                        recyclerView_savedStudents.setAdapter(recyclerAdapter);
                                    } else {
                                        progress.dismiss();
                                        empty_image.setVisibility(View.VISIBLE);
                                        recyclerView_savedStudents.setVisibility(View.GONE);
                                    }
                                } else {
                                    progress.dismiss();
                                    empty_image.setVisibility(View.VISIBLE);
                                    recyclerView_savedStudents.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "ShowNoticationActivity, onResponse in getNoitification Method").sendData();
                                    }
                                });
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            try {
                                // Reached for timeouts as well as HTTP and connection errors; the
                                // Snackbar text is the same connection message whatever the
                                // VolleyError is.
                                progress.dismiss();
                                Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), error.toString(), "ShowNoticationActivity, onErrorResponse 111 in getLocationMethod Method").sendData();
                                    }
                                });
                            } catch (Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "ShowNoticationActivity, onErrorListener in getLocationMethod Method").sendData();
                                    }
                                });
                            }
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it builds the POST body, so deviceId is read at that
                    // moment, not when the request object is created.
                    Map<String, String> params = new HashMap<String, String>();
                    System.out.println("shownotification001=" + deviceId);
                    params.put("Deviceid", deviceId);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // 180000 ms (three minutes) for the first attempt; with Volley's default single retry
            // and backoff multiplier of 1, the retry waits up to 180000 + 180000 × 1 = 360000 ms.
            int socketTimeout = 180000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);
            // One request queue per screen, stopped in onDestroy.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(ShowNoticationActivity.this);
            }
            requestQueue.add(stringRequest);
            // Shown after queueing; Volley delivers replies on the main thread, so no reply
            // handler can dismiss the dialog before this call has shown it.
            progress.show();
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "ShowNoticationActivity, getNotification Method").sendData();
                }
            });
        }
    }

    // RecyclerView elements Adapter Class...
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows reuse the rlayout_students_details layout; attachToRoot is false because
            // RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rlayout_students_details, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
            try {
                // position runs from 0 to getItemCount() - 1, which is the size of arrayList, so
                // it indexes the list directly.
                ShowNotificationHelper notificationHelper = arrayList.get(position);
                holder.text_event.setText(notificationHelper.getShowmessage());
                // Only the message text is shown; the location and date fields of the shared row
                // layout are hidden on each bind, because recycled rows come back through here.
                holder.eventnamelocation.setVisibility(View.GONE);
                holder.eventnamedate.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                progress.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DeviceInfo(getApplicationContext(), e.toString(), "ShowNoticationActivity, onBIndVIewHolder Method in RecyclerAdapter").sendData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Counts the same shared list that onBindViewHolder indexes, so the two stay in step.
            return arrayList.size();
        }

        class RecyclerViewHolder extends RecyclerView.ViewHolder {
            TextView text_event, eventnamelocation, eventnamedate;

            RecyclerViewHolder(@NonNull View itemView) {
                super(itemView);
                try {
                    // The three text fields are looked up once per row view, so binding does not
                    // search the layout again.
                    eventnamedate = (TextView) itemView.findViewById(R.id.eventnamedate);
                    eventnamelocation = (TextView) itemView.findViewById(R.id.eventnamelocation);
                    text_event = (TextView) itemView.findViewById(R.id.eventname);
                } catch (Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new DeviceInfo(getApplicationContext(), e.toString(), "ShowNoticationActivity, RecyclerViewHolder class in RecyclerAdapter class").sendData();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The system back button and the back area both go through backmethod, so both lead to
            // NavigationActivity.
            backmethod();
        } catch (Exception e) {
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "ShowNoticationActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    public void backmethod() {
        try {
            // Opens NavigationActivity and finishes this screen, so it is removed from the back
            // stack.
            Intent intent = new Intent(ShowNoticationActivity.this, NavigationActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "ShowNoticationActivity, backmethod Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // requestQueue is still null when getNotification never ran, for example when the device
        // was offline at start.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


}
