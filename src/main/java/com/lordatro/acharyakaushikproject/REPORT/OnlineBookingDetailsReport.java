/*
 * Shows the details of one online booking. In onCreate it reads a user id and a booking id from
 * the "Login" shared preferences and checks connectivity. It then posts both ids, with an API key,
 * to the Get_Katha_Booking_Detail endpoint through Volley. The response listener fills ten text
 * views from the first element of the returned Data array, or blanks them all through
 * cleartextview when the status is not Success or parsing fails. The back arrow and the system
 * back key both open OnlineBookingReport and finish this screen, and caught exceptions are printed
 * and sent through DeviceInfo.sendData, tagged with the method name.
 */
package com.lordatro.acharyakaushikproject.REPORT;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineBookingDetailsReport extends AppCompatActivity {
    /**
     * Stays null until getBookingDetailsMethod creates it, so it is still null when the screen
     * opens offline; onDestroy checks for that.
     */
    RequestQueue requestQueue;

    private static final String TAG = "OnlineBookingDetailsReport";
    /**
     * Each view is filled from the JSON key of the same meaning in onResponse and emptied together
     * by cleartextview.
     */
    TextView obd_functionname,obd_locationname,obd_amount,obd_name,obd_mobileno,obd_emailid,obd_address,
            obd_fromdate,obd_todate,obd_payamount;

    ImageView onlinebookingdetails_back;
    ProgressDialog progress;
    SharedPreferences preferenceslogin;
    /**
     * These initial values are passed as the fallbacks to getString, so a missing preference key
     * leaves them unchanged. getParams reads these fields when Volley builds the request body.
     */
    String userid = "",onlineBookingID = "";
    /**
     * The activity's content root, used as the anchor for every Snackbar on this screen.
     */
    View parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            try {
                setContentView(R.layout.activity_online_booking_details_report);

                obd_functionname = findViewById(R.id.obd_functionname);
                obd_locationname = findViewById(R.id.obd_locationname);
                obd_amount = findViewById(R.id.obd_amount);
                obd_name = findViewById(R.id.obd_name);
                obd_mobileno = findViewById(R.id.obd_mobileno);
                obd_emailid = findViewById(R.id.obd_emailid);
                obd_address = findViewById(R.id.obd_address);
                obd_fromdate = findViewById(R.id.obd_fromdate);
                obd_todate = findViewById(R.id.obd_todate);
                obd_payamount = findViewById(R.id.obd_payamount);

                // The ids are read once here; a later change to these preferences does not reach a
                // request this screen sends.
                preferenceslogin = getApplicationContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
                userid = preferenceslogin.getString("userid",userid);
                onlineBookingID = preferenceslogin.getString("onlineBookingID", onlineBookingID);

                onlinebookingdetails_back = findViewById(R.id.onlinebookingdetails_back);
                parentLayout = findViewById(android.R.id.content);

                // The dialog is built before the fetch so getBookingDetailsMethod can show it.
                // Because it is not cancelable, it stays up until one of the listeners dismisses
                // it.
                progress = new ProgressDialog(this);
                progress.setMessage("Please Wait...");
                progress.setCancelable(false);

                System.out.println("orderbookinguserid001="+userid);
                System.out.println("orderbookinguserid002="+onlineBookingID);
                // When offline, no request is queued and no dialog is shown, so the views keep
                // their layout text.
                if (new NetworkConnection().getConnection(this)) {
                    getBookingDetailsMethod();
                } else {
                    ErrorMessageClass.checkInternetConnection(this);
                }

                onlinebookingdetails_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Starts the list screen as a new activity and finishes this one,
                            // instead of only popping this activity off the stack.
                            Intent i = new Intent(OnlineBookingDetailsReport.this, OnlineBookingReport.class);
                            startActivity(i);
                            finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                            progress.dismiss();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    DeviceInfo di = new DeviceInfo(getApplicationContext(), e.toString(),
                                            TAG + ", onlinebookingdetails_back ImagevIew");
                                    di.sendData();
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
                        DeviceInfo di = new DeviceInfo(getApplicationContext(), e.toString(),
                                TAG + ", onCreate Method");
                        di.sendData();
                    }
                });
            }
    }
    /**
     * Builds a form-encoded POST, gives it a long retry policy, queues it on the shared queue and
     * shows the progress dialog. The two listeners are the only places that dismiss the dialog
     * after a request.
     */
    private void getBookingDetailsMethod(){
        try {
            StringRequest bookingDetailRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "Get_Katha_Booking_Detail",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                System.out.println("Get_Katha_Booking001="+response);
                                JSONObject obj = new JSONObject(response);
                                // A missing Status key throws here and goes to the catch below,
                                // which blanks the views and shows the error Snackbar.
                                String status = obj.getString("Status");

                                // The comparison ignores case, so "SUCCESS" or "success" also
                                // count as success.
                                if (status.equalsIgnoreCase("Success")) {
                                    JSONArray dataarray = obj.getJSONArray("Data");
                                    // Only the first booking in Data is shown. An empty array
                                    // throws here and is handled by the catch below.
                                    JSONObject jsonObject = dataarray.getJSONObject(0);

                                    // Each getString throws if its key is absent. For example, if
                                    // "Email" is missing, five views are already set when the
                                    // exception fires, but the catch calls cleartextview, so none
                                    // of them keep a value.
                                    obd_functionname.setText(jsonObject.getString("Category_Name"));
                                    obd_locationname.setText(jsonObject.getString("Location_name"));
                                    obd_amount.setText(jsonObject.getString("Amount"));
                                    obd_name.setText(jsonObject.getString("Name"));
                                    obd_mobileno.setText(jsonObject.getString("MobileNo"));
                                    obd_emailid.setText(jsonObject.getString("Email"));
                                    obd_address.setText(jsonObject.getString("Address"));
                                    obd_fromdate.setText(jsonObject.getString("From_Date"));
                                    obd_todate.setText(jsonObject.getString("To_Date"));
                                    obd_payamount.setText(jsonObject.getString("PayAmount"));

                                    progress.dismiss();

                                } else {
                                    // A non-success status blanks the views without telling the
                                    // user anything.
                                    progress.dismiss();
                                    cleartextview();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                cleartextview();
                                progress.dismiss();
                                Snackbar snackbar1 = Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT);
                                snackbar1.show();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        DeviceInfo di = new DeviceInfo(getApplicationContext(), e.toString(),
                                                TAG + ", Exception in Response.onresponse getonlineBookingReport Method");
                                        di.sendData();
                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        // Volley sends connection failures, timeouts and HTTP error statuses here,
                        // and all of them show the same connection message.
                        progress.dismiss();
                        cleartextview();
                        Snackbar snackbar1 = Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT);
                        snackbar1.show();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo di = new DeviceInfo(OnlineBookingDetailsReport.this, error.toString(),
                                        TAG + ", onErrorResponse in getonlineBookingReport Method");
                                di.sendData();
                            }
                        });
                    } catch (Exception e) {

                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar snackbar1 = Snackbar.make(parentLayout,
                                "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT);
                        snackbar1.show();
                        runOnUiThread(new Runnable() {

                            public void run() {
                                DeviceInfo di = new DeviceInfo(OnlineBookingDetailsReport.this, e.toString(),
                                        TAG + ", onErrorListener in getSkillData Method");
                                di.sendData();

                            }
                        });

                    }
                }
            }) {
                // Volley calls this while encoding the POST body, so the values are read when the
                // request is sent, not when it is built.
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    System.out.println("userid6601="+userid);
                    params.put("ID", onlineBookingID);
                    params.put("UserID", userid);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // Each attempt may take up to 180000 ms. With Volley's default single retry and a
            // backoff multiplier of 1, the retry's timeout grows to 360000 ms before the error
            // listener fires.
            bookingDetailRequest.setRetryPolicy(new DefaultRetryPolicy(
                    180000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // One request queue serves every call; onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(bookingDetailRequest);
            // The dialog is shown after the request is queued. Volley delivers responses by
            // posting to the main thread, so a listener's dismiss cannot run before this show.
            progress.show();

        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo di = new DeviceInfo(getApplicationContext(), e.toString(),
                            TAG + ", getonlineBookingReport Method");
                    di.sendData();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        try {
            Intent i = new Intent(this, OnlineBookingReport.class);
            startActivity(i);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo di = new DeviceInfo(getApplicationContext(), e.toString(),
                            TAG + ", onBackPressed Method");
                    di.sendData();
                }
            });
        }
    }
    /**
     * Blanks all ten detail views so that no value from an earlier or partial parse stays on
     * screen. Any exception is only printed.
     */
    public void cleartextview(){
        try {
            obd_functionname.setText("");
            obd_locationname.setText("");
            obd_amount.setText("");
            obd_name.setText("");
            obd_mobileno.setText("");
            obd_emailid.setText("");
            obd_address.setText("");
            obd_fromdate.setText("");
            obd_todate.setText("");
            obd_payamount.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the screen goes away. The null check covers an
        // offline start, where no queue was created.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
