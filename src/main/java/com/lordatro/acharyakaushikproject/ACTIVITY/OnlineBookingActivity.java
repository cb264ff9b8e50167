/*
 * Runs a booking form that loads categories and locations from a web API, checks what the user
 * enters, opens the payment screen of a bundled library, and then reports the payment result back
 * to the API. onCreate reads the saved login details, fills the form, starts the category and
 * location requests, and wires the back and submit buttons. Choosing a spinner item copies that
 * item's id, name, amounts and dates into fields. The submit checks and the later POST bodies read
 * those fields. Submit builds an order number, runs the checks and launches PayActivity;
 * onActivityResult reads its reply and posts either a booking or a failed-transaction record.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorrovia.mpsdklibrary.PayActivity;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.HELPER.CategoryHelper;
import com.lordatro.acharyakaushikproject.HELPER.LocationHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineBookingActivity extends AppCompatActivity {
    /**
     * One Volley queue shared by every request in this screen. Whichever request method runs first
     * creates it, the others reuse it, and onDestroy stops it.
     */
    RequestQueue requestQueue;
    ImageView booking_back;
    Spinner booking_spincategory, booking_spinlocation;
    EditText booking_etname, booking_etmobileno, booking_etemailid, booking_etaddress, booking_etamount, booking_etpayamount;
    TextView booking_tvdate;
    Button booking_btnadd;
    /**
     * There are two dialogs because the category and location requests are started back to back
     * and run at the same time. Each request's callbacks dismiss only their own dialog, so the
     * first reply to arrive does not hide the wait indicator of the one still pending.
     */
    ProgressDialog progress, locationprogress;

    //userdetails
    SharedPreferences preferenceslogin;
    /**
     * These start as empty strings and stay empty when the login preferences hold no value,
     * because getString is given "" as its default.
     */
    String userid = "", username = "", usermobile = "", useremail = "", useraddress = "";

    /**
     * Index 0 of each list is a "Select" placeholder and the server rows follow, so a spinner
     * position can be used directly as an index into the list that backs that spinner.
     */
    ArrayList<CategoryHelper> categoryArrayList = new ArrayList<>();
    ArrayList<LocationHelper> locationArrayList = new ArrayList<>();
    /**
     * The defaults match the placeholder item. Until the user picks a real entry, the submit
     * checks see "Select" and stop with a dialog.
     */
    String categoryidstr = "0", locationidstr = "0", categorynamestr = "Select", locationnamestr = "Select";
    View parentLayout;
    /**
     * Taken from the selected category's minimum-pay string, which is "0" for the placeholder. The
     * submit check compares the entered pay amount against it.
     */
    double minpayableamt_str = 0;
    /**
     * fromdatestr and todatestr come from the selected category and go into both booking POST
     * bodies. currentdate is stamped once in onCreate and passed as the payment "date".
     */
    String fromdatestr = "", todatestr = "", currentdate = "";
    /**
     * Rebuilt on every submit tap, before the checks run. It is sent as the payment txnid.
     */
    String ordernostr = "";
    Random random;

    private static final String TAG = "OnlineBookingActivity";
    /**
     * Forwarded as the "mprod" extra by both payment launchers. Nothing in this class assigns it.
     */
    String mprod;

    /**
     * Sets up the whole screen. Any exception in setup is caught at the bottom and reported
     * through DeviceInfo with a context label, so the activity stays open with whatever was set up
     * before the failure.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_online_booking);

            //sharedpreferencelogin
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            // The preferences are read from the private "Login" file, and each key falls back to
            // "" when absent.
            userid = preferenceslogin.getString("userid", "");
            username = preferenceslogin.getString("username", "");
            usermobile = preferenceslogin.getString("usermobile", "");
            useremail = preferenceslogin.getString("useremail", "");
            useraddress = preferenceslogin.getString("useraddress", "");

            // In Oncreate Initialization Variables
            booking_back = findViewById(R.id.booking_back);

            booking_spincategory = findViewById(R.id.booking_spincategory);
            booking_spinlocation = findViewById(R.id.booking_spinlocation);
            booking_etname = findViewById(R.id.booking_etname);
            booking_etmobileno = findViewById(R.id.booking_etmobileno);
            booking_etemailid = findViewById(R.id.booking_etemailid);
            booking_etaddress = findViewById(R.id.booking_etaddress);
            booking_etamount = findViewById(R.id.booking_etamount);
            booking_etpayamount = findViewById(R.id.booking_etpayamount);

            booking_tvdate = findViewById(R.id.booking_tvdate);

            booking_btnadd = findViewById(R.id.booking_btnadd);

            // The activity's content root serves as the anchor view for every Snackbar this class
            // shows.
            parentLayout = findViewById(android.R.id.content);

            random = new Random();

            // Progress Dialog
            progress = new ProgressDialog(this);
            // Non-cancelable, so the user cannot dismiss it while a request is in flight. Only the
            // request callbacks and the catch blocks close it.
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);

            locationprogress = new ProgressDialog(this);
            locationprogress.setMessage("Please Wait...");
            locationprogress.setCancelable(false);

            // Two formats are used. The date-only one fills the visible date label, which is
            // overwritten once a category is selected. The full timestamp with seconds becomes
            // currentdate for the payment request.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            currentdate = sdf1.format(new Date());
            booking_tvdate.setText(sdf.format(new Date()));
            System.out.println("onlinebookingcurrentdate=" + currentdate);


            // A user id of "" or "0" is treated as not logged in, so the contact fields start
            // blank. Otherwise they are pre-filled from the saved profile and the user can still
            // edit them.
            if (userid.equalsIgnoreCase("") || userid.equalsIgnoreCase("0")) {
                booking_etname.setText("");
                booking_etmobileno.setText("");
                booking_etemailid.setText("");
                booking_etaddress.setText("");

            } else {
                booking_etname.setText(username);
                booking_etmobileno.setText(usermobile);
                booking_etemailid.setText(useremail);
                booking_etaddress.setText(useraddress);

            }

            // Both lookups run only when a connection is reported. When offline, the spinners stay
            // empty, categorynamestr keeps "Select", and a submit tap stops at the category
            // dialog.
            NetworkConnection connection = new NetworkConnection();
            if (connection.getConnection(OnlineBookingActivity.this)) {
                getCategoryDataMethod();
                getLocationDataMethod();
            } else {

                ErrorMessageClass.checkInternetConnection(OnlineBookingActivity.this);

            }

            // BackPress Method
            booking_back.setOnClickListener(new View.OnClickListener() {
                // The back icon does not pop the back stack. It opens NavigationActivity and
                // finishes this screen, the same as onBackPressed does.
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(OnlineBookingActivity.this, NavigationActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, booking_back ImageView").sendData();


                            }
                        });
                    }

                }
            });

            // PaymentMethod Method Button
            booking_btnadd.setOnClickListener(new View.OnClickListener() {
                // Each tap builds a fresh order number first, then walks the checks in a fixed
                // order. The first failing check shows its message and stops there, and only when
                // all checks pass does the payment screen open.
                @Override
                public void onClick(View view) {
                    try {
                        // This pattern yields 17 digits: day, month, four-digit year, hour on the
                        // 12-hour clock, minute, second and millisecond.
                        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
                        ordernostr = sdf.format(new Date());
                        // The random prefix is 0 to 9999 with no zero padding, so the finished
                        // order number is 18 to 21 digits long. For example, a draw of 7 gives "7"
                        // followed by the 17 date digits, and a draw of 4821 gives "4821" followed
                        // by them.
                        int viewid = random.nextInt(10000);
                        System.out.println("onlinebookingordernostr1=" + ordernostr);
                        System.out.println("onlinebookingordernostr2=" + viewid);
                        ordernostr = viewid + ordernostr;
                        System.out.println("onlinebookingordernostr3=" + ordernostr);

                        // Category and location use the placeholder name to detect "nothing
                        // chosen" and show a dialog. The text fields use empty-after-trim checks
                        // and show an inline error with focus.
                        if (categorynamestr.equalsIgnoreCase("Select")) {
                            showErrorFieldDialog("Please Select Category");
                        } else if (booking_tvdate.getText().toString().trim().length() > 0) {
                            if (locationnamestr.equalsIgnoreCase("Select")) {
                                showErrorFieldDialog("Please Select Location");
                            } else if (booking_etname.getText().toString().trim().length() > 0) {
                                if (booking_etmobileno.getText().toString().trim().length() > 0) {
                                    if (booking_etaddress.getText().toString().trim().length() > 0) {
                                        if (booking_etpayamount.getText().toString().trim().length() > 0) {
                                            // Non-numeric text throws NumberFormatException here.
                                            // The catch below then reports it, and no inline error
                                            // is shown. For example, with a minimum of 1100, an
                                            // entry of 1000 is rejected and 1100 passes.
                                            if (Double.parseDouble(booking_etpayamount.getText().toString().trim()) >= minpayableamt_str) {
                                                if (booking_etemailid.getText().toString().trim().length() > 0) {
                                                    // The total-amount field is parsed too, so an empty
                                                    // total, as for a category whose Amount is blank,
                                                    // throws into the catch. For example, with a total
                                                    // of 5100, a pay amount of 6000 is flagged, while
                                                    // 2000 proceeds to payment.
                                                    if (Double.parseDouble(booking_etpayamount.getText().toString().trim()) > Double.parseDouble(booking_etamount.getText().toString().trim())) {
                                                        booking_etpayamount.setError("Your Amount is greater than Total Amount.Please Enter Valid Amount");
                                                        booking_etpayamount.setFocusable(true);
                                                        booking_etpayamount.requestFocus();
                                                    } else {
                                                        // Only reached after every check passes. The order
                                                        // number built at the top of this tap becomes the
                                                        // transaction id.
                                                        paymentMethod();
                                                    }
                                                } else {
                                                    booking_etemailid.setError("Please Enter Email Id");
                                                    booking_etemailid.setFocusable(true);
                                                    booking_etemailid.requestFocus();
                                                }
                                            } else {
                                                booking_etpayamount.setError("Your Amount is less than Min Payable Amount.Please Enter Valid Pay Amount");
                                                booking_etpayamount.setFocusable(true);
                                                booking_etpayamount.requestFocus();
                                            }
                                        } else {
                                            booking_etpayamount.setError("Please Enter Pay Amount");
                                            booking_etpayamount.setFocusable(true);
                                            booking_etpayamount.requestFocus();
                                        }

                                    } else {
                                        booking_etaddress.setError("Please Enter Address");
                                        booking_etaddress.setFocusable(true);
                                        booking_etaddress.requestFocus();
                                    }
                                } else {
                                    booking_etmobileno.setError("Please Enter Mobile No");
                                    booking_etmobileno.setFocusable(true);
                                    booking_etmobileno.requestFocus();
                                }
                            } else {
                                booking_etname.setError("Please Enter Name");
                                booking_etname.setFocusable(true);
                                booking_etname.requestFocus();
                            }
                        } else {
                            showErrorFieldDialog("Please Select Category");
                        }
                    } catch (final Exception e) {
                        // Parse failures from the amount checks end up here. The progress dismiss
                        // is harmless when the dialog is not showing.
                        e.printStackTrace();
                        progress.dismiss();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, booking_btnadd Button").sendData();


                            }
                        });
                    }
                }
            });
        } catch (final Exception e) {
            // A failure anywhere in setup lands here. Listeners registered after the failing step
            // are never attached.
            e.printStackTrace();
            progress.dismiss();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, booking_back ImageView").sendData();


                }
            });
        }
    }


    /**
     * Fetches booking categories with a POST carrying only the API key and fills the category
     * spinner. On success it also installs the selection listener that feeds the form's amount,
     * minimum and date fields. It is called only from onCreate, so the list is filled once per
     * activity.
     */
    private void getCategoryDataMethod() {
        try {
            // The endpoint is the base URL from string resources plus the category action name.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "Get_Booking_Category",
                    new com.android.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                progress.dismiss();

                                System.out.println("Get_Booking_Category001=" + response);

                                JSONObject jsonObject = new JSONObject(response);
                                // The status comparison is exact and case-sensitive. Any other
                                // value, or a missing key, takes the else branch or throws into
                                // the catch.
                                if (jsonObject.getString("Status").equals("Success")) {
                                    JSONArray jResults = jsonObject.getJSONArray("Data");

                                    // The placeholder uses "0" as its minimum so that parseDouble
                                    // in the listener succeeds for it. It uses blank dates so that
                                    // selecting it clears the date label.
                                    CategoryHelper hc = new CategoryHelper();
                                    hc.setCatagory_id("0");
                                    hc.setCategory_name("Select");
                                    hc.setCategory_totalamount("");
                                    hc.setCategory_minpayableamount("0");
                                    hc.setCategory_fromdate("");
                                    hc.setCategory_todate("");
                                    categoryArrayList.add(hc);

                                    // Each row must contain all six keys, because getString throws
                                    // on a missing key. Rows added before a bad one stay in the
                                    // list, but the adapter is then never set.
                                    for (int i = 0; i < jResults.length(); i++) {
                                        JSONObject object = jResults.getJSONObject(i);
                                        CategoryHelper helper = new CategoryHelper();
                                        helper.setCatagory_id(object.getString("Id"));
                                        helper.setCategory_name(object.getString("Category_Name"));
                                        helper.setCategory_totalamount(object.getString("Amount"));
                                        helper.setCategory_minpayableamount(object.getString("min_amount_pay"));
                                        helper.setCategory_fromdate(object.getString("From_Date"));
                                        helper.setCategory_todate(object.getString("To_Date"));
                                        categoryArrayList.add(helper);
                                    }
                                    if (categoryArrayList.size() > 0) {
                                        // ArrayAdapter shows each item's toString() text, so
                                        // whatever CategoryHelper returns there is what the
                                        // spinner lists.
                                        ArrayAdapter<CategoryHelper> objectArrayAdapter = new ArrayAdapter<CategoryHelper>(OnlineBookingActivity.this, android.R.layout.simple_spinner_dropdown_item, categoryArrayList);
                                        objectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        booking_spincategory.setAdapter(objectArrayAdapter);

                                        booking_spincategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            // This also runs for the item the spinner selects when
                                            // the adapter is first attached, normally the
                                            // placeholder. That is how the amount field, minimum
                                            // and dates are first set.
                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                                categoryidstr = categoryArrayList.get(position).getCatagory_id();
                                                categorynamestr = categoryArrayList.get(position).getCategory_name();
                                                booking_etamount.setText(categoryArrayList.get(position).getCategory_totalamount());
                                                // Throws if the server's min_amount_pay is not
                                                // numeric. The exception then escapes this listener,
                                                // because the listener has no catch of its own.
                                                minpayableamt_str = Double.parseDouble(categoryArrayList.get(position).getCategory_minpayableamount());
                                                fromdatestr = categoryArrayList.get(position).getCategory_fromdate();
                                                todatestr = categoryArrayList.get(position).getCategory_todate();
                                                // When only one of the two dates is present, the
                                                // label still shows the "from - to" form with one
                                                // side blank.
                                                if (fromdatestr.equalsIgnoreCase("") && todatestr.equalsIgnoreCase("")) {
                                                    booking_tvdate.setText("");
                                                } else {
                                                    booking_tvdate.setText(fromdatestr + " - " + todatestr);
                                                }

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                            }
                                        });
                                    } else {
                                        booking_spincategory.setAdapter(null);
                                    }
                                } else {
                                    // Clears the spinner and shows the server's Message text. If
                                    // that key is missing, getString throws and the generic catch
                                    // message appears instead.
                                    booking_spincategory.setAdapter(null);
                                    Snackbar.make(parentLayout, jsonObject.getString("Message"), Snackbar.LENGTH_SHORT).show();
                                }
                            } catch (final Exception e) {
                                // JSON parse errors and missing keys land here. The user sees a
                                // generic retry message, and the exception is reported.
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, in onresponse Method in getCategoryDataMethod Method").sendData();

                                    }
                                });
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                // Called by Volley for network failures, timeouts and non-success HTTP codes. All
                // of these show the same connection message.
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(OnlineBookingActivity.this, error.toString(), "OnlineBookingActivity, onErrorResponse in getCategoryDataMethod Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(OnlineBookingActivity.this, e.toString(), "OnlineBookingActivity, Exception in onErrorListener in getCategoryDataMethod Method").sendData();
                            }
                        });
                    }
                }
            }) {
                // Volley calls this when it builds the POST body and sends the map form-encoded.
                // Only the API key from string resources is sent.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // The timeout is 3 × 60 × 1000 = 180000 ms per attempt, with Volley's default retry
            // count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(OnlineBookingActivity.this);
            }
            requestQueue.add(stringRequest);
            // The dialog is shown after queueing the request. Volley delivers responses on the
            // main thread, which is busy running this method, so the dismiss in onResponse cannot
            // run before this show.
            progress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, getCategoryDataMethod Method").sendData();

                }
            });
        }
    }

    /**
     * Same flow as the category fetch, but for locations. It uses locationprogress so the two
     * concurrent requests do not close each other's dialog. Each row needs only Id and
     * Location_Name.
     */
    private void getLocationDataMethod() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "Get_Location",
                    new com.android.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                System.out.println("Get_Location001=" + response);

                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("Status").equals("Success")) {
                                    JSONArray jResults = jsonObject.getJSONArray("Data");

                                    LocationHelper hc = new LocationHelper();
                                    hc.setLocation_id("0");
                                    hc.setLocation_name("Select");
                                    locationArrayList.add(hc);

                                    for (int i = 0; i < jResults.length(); i++) {
                                        JSONObject object = jResults.getJSONObject(i);
                                        LocationHelper helper = new LocationHelper();
                                        helper.setLocation_id(object.getString("Id"));
                                        helper.setLocation_name(object.getString("Location_Name"));
                                        locationArrayList.add(helper);
                                    }
                                    if (locationArrayList.size() > 0) {
                                        ArrayAdapter<LocationHelper> objectArrayAdapter = new ArrayAdapter<LocationHelper>(OnlineBookingActivity.this, android.R.layout.simple_spinner_dropdown_item, locationArrayList);
                                        objectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        booking_spinlocation.setAdapter(objectArrayAdapter);
                                        // Dismissed only after the adapter is set. Every other
                                        // branch and catch below also dismisses it, so the dialog
                                        // never stays up after a reply.
                                        locationprogress.dismiss();

                                        booking_spinlocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                                locationidstr = locationArrayList.get(position).getLocation_id();
                                                locationnamestr = locationArrayList.get(position).getLocation_name();

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                            }
                                        });
                                    } else {
                                        booking_spinlocation.setAdapter(null);
                                        locationprogress.dismiss();
                                    }
                                } else {
                                    booking_spinlocation.setAdapter(null);
                                    Snackbar.make(parentLayout, jsonObject.getString("Message"), Snackbar.LENGTH_SHORT).show();

                                    locationprogress.dismiss();
                                }
                            } catch (final Exception e) {
                                locationprogress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The label passed to DeviceInfo here repeats the category
                                        // method's name. Reports from this method therefore read
                                        // as coming from the category fetch.
                                        new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, in onresponse Method in getCategoryDataMethod Method").sendData();

                                    }
                                });
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        locationprogress.dismiss();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(OnlineBookingActivity.this, error.toString(), "OnlineBookingActivity, onErrorResponse in getCategoryDataMethod Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        locationprogress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(OnlineBookingActivity.this, e.toString(), "OnlineBookingActivity, Exception in onErrorListener in getCategoryDataMethod Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // Same 180000 ms timeout and default retry settings as the category request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(OnlineBookingActivity.this);
            }
            requestQueue.add(stringRequest);
            locationprogress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            locationprogress.dismiss();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, getCategoryDataMethod Method").sendData();

                }
            });
        }
    }


    /**
     * Packs the form values and fixed merchant settings into extras for PayActivity and starts it
     * with request code 1. onActivityResult matches that code to read the outcome.
     */
    private void paymentMethod() {
        try {
            Intent int_data = new Intent(OnlineBookingActivity.this, PayActivity.class);
            int_data.putExtra("merchantId", "YOUR_MERCHANT_ID");//merchantId
            int_data.putExtra("txnscamt", "0");//txnscamt
            int_data.putExtra("loginid", "YOUR_MERCHANT_ID");//loginid
            int_data.putExtra("password", "YOUR_PASSWORD");//password
            int_data.putExtra("prodid", "GAUSHALA");//prod
            int_data.putExtra("txncurr", "INR");//txncurr
            // The client code is the trimmed mobile number encoded by encodeBase64 below.
            int_data.putExtra("clientcode", encodeBase64(booking_etmobileno.getText().toString().trim()));//clientcode
            int_data.putExtra("custacc", "YOUR_CUSTOMER_ACCOUNT");//custacc
            int_data.putExtra("channelid", "INT");//channelid

            // Re-parsing normalises the amount text to Java's double form. For example, "500"
            // becomes "500.0" and "1.50" becomes "1.5". A non-numeric value cannot reach here,
            // because the submit checks already parsed it.
            int_data.putExtra("amt", String.valueOf(Double.parseDouble(booking_etpayamount.getText().toString().trim())));//amount

            // Uses the order number built in the submit handler just before this call.
            int_data.putExtra("txnid", ordernostr);// Unique Transaction ID
            // currentdate was set in onCreate, so this is the time the screen opened, not the time
            // of the tap.
            int_data.putExtra("date", currentdate);//date

            int_data.putExtra("signature_request", "YOUR_REQUEST_HASH_KEY");//signature_request
            int_data.putExtra("signature_response", "YOUR_RESPONSE_HASH_KEY");//signature_response
            int_data.putExtra("discriminator", "All");//discriminator
            // The launch is marked live, unlike paymentMethodOffline, which passes false.
            int_data.putExtra("isLive", true);//isLive
            int_data.putExtra("customerName", booking_etname.getText().toString().trim());//customerName
            int_data.putExtra("customerEmailID", booking_etemailid.getText().toString().trim());//customerEmailID
            int_data.putExtra("customerMobileNo", booking_etmobileno.getText().toString().trim());//customerMobileNo
            int_data.putExtra("billingAddress", "Mathura");//billingAddress
            int_data.putExtra("optionalUdf9", "OPTIONAL DATA 2");//udf9
            int_data.putExtra("mprod", mprod);//Product
            // Request code 1 is the value onActivityResult checks before reading the reply.
            startActivityForResult(int_data, 1);
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, paymentMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Starts PayActivity like paymentMethod, but every customer field, the amount and the date are
     * fixed values instead of form input, and isLive is false. Only txnid and mprod come from this
     * activity's state.
     */
    private void paymentMethodOffline() {
        try {
            Intent int_data = new Intent(OnlineBookingActivity.this, PayActivity.class);
            int_data.putExtra("merchantId", "YOUR_TEST_MERCHANT_ID");//merchantId
            int_data.putExtra("txnscamt", "0");//txnscamt
            int_data.putExtra("loginid", "YOUR_TEST_MERCHANT_ID");//loginid
            int_data.putExtra("password", "YOUR_TEST_PASSWORD");//password
            int_data.putExtra("prodid", "NSE");//prod
            int_data.putExtra("txncurr", "INR");//txncurr
            // Encodes a fixed client code in place of the mobile number.
            int_data.putExtra("clientcode", encodeBase64("007"));//clientcode
            int_data.putExtra("custacc", "YOUR_CUSTOMER_ACCOUNT");//custacc
            int_data.putExtra("channelid", "INT");//channelid

            int_data.putExtra("amt", "10.0");//amount

            int_data.putExtra("txnid", ordernostr);// Unique Transaction ID
            int_data.putExtra("date", "01/10/2019 18:31:00");//date

            int_data.putExtra("signature_request", "YOUR_TEST_REQUEST_HASH_KEY");//signature_request
            int_data.putExtra("signature_response", "YOUR_TEST_RESPONSE_HASH_KEY");//signature_response
            int_data.putExtra("discriminator", "All");//discriminator
            int_data.putExtra("isLive", false);//isLive
            int_data.putExtra("customerName", "LMN PQR");//customerName
            int_data.putExtra("customerEmailID", "test@example.com");//customerEmailID
            int_data.putExtra("customerMobileNo", "5550100000");//customerMobileNo
            int_data.putExtra("billingAddress", "Pune");//billingAddress
            int_data.putExtra("optionalUdf9", "OPTIONAL DATA 2");//udf9
            int_data.putExtra("mprod", mprod);//Product
            // Uses the same request code 1, so its result goes through the same onActivityResult
            // handling as a live payment.
            startActivityForResult(int_data, 1);
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, paymentMethod Method").sendData();
                }
            });
        }
    }


    /**
     * Returns the Base64 text of the string's bytes, or null if encoding throws. A null str, for
     * example, throws NullPointerException inside the try and yields null.
     */
    public String encodeBase64(String str) {
        String encodedFile = null;
        try {
            // getBytes() uses the platform default charset, and NO_WRAP keeps the result on one
            // line with no trailing newline. For example, "12345" encodes to "MTIzNDU=".
            encodedFile = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, encodeBase64 Method").sendData();
                }
            });
        }
        return encodedFile;
    }

    /**
     * Handles the PayActivity reply. A status of exactly "Transaction Successful!", compared
     * without regard to case, posts the booking. Any other status posts a failure record and shows
     * the failure dialog. A null data intent, as when the payment screen returns nothing, skips
     * all handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            try {
                String message = data.getStringExtra("status");
                // The reply arrives as two parallel arrays. Keys are only logged, and the values
                // are read by position.
                String resKey[] = data.getStringArrayExtra("responseKeyArray");
                String resValue[] = data.getStringArrayExtra("responseValueArray");
                if (resKey != null && resValue != null) {
                    for (int i = 0; i < resKey.length; i++) {
                        System.out.println("paymentmethod001=" + i + " resKey : " + resKey[i]);
                    }
                }

                System.out.println("OnlineBookingMessage" + message);
                // A missing status extra makes message null. The resulting NullPointerException is
                // caught below, and the user sees the generic Snackbar.
                if (message.equalsIgnoreCase("Transaction Successful!")) {

                    // Positions 0 to 20 map in order onto the booking parameters: Date, surcharge,
                    // CardNumber, prod, clientcode, mmp_txn, signature, udf5, amt, udf6, udf3,
                    // merchant_id, udf4, udf1, udf2, discriminator, mer_txn, bank_txn, udf9,
                    // bank_name and f_code. An array shorter than 21 throws
                    // ArrayIndexOutOfBoundsException into the catch, and nothing is posted.
                    sendBookingDataMethod(resValue[0], resValue[1], resValue[2], resValue[3], resValue[4], resValue[5], resValue[6], resValue[7], resValue[8], resValue[9], resValue[10], resValue[11], resValue[12], resValue[13], resValue[14],
                            resValue[15], resValue[16], resValue[17], resValue[18], resValue[19], resValue[20]);

                } else {
                    // Only positions 0 to 13 are read, and blanks fill the remaining seven. A
                    // failure reply therefore needs just 14 values. The status message is passed
                    // last.
                    FailedTransactionPaymentMethod(resValue[0], resValue[1], resValue[2], resValue[3], resValue[4], resValue[5], resValue[6], resValue[7], resValue[8], resValue[9], resValue[10], resValue[11], resValue[12], resValue[13], "", "", "", "", "", "", "", message);
                    // The failure record is queued first and then the dialog opens. Its OK button
                    // leaves the screen whether or not that request has finished.
                    paymentErrorDialog("Payment Failed:-" + message);
                }
            } catch (final Exception e) {
                // Covers a null status, missing arrays and short arrays. No POST has been queued
                // in these cases, unless the failure came after the queueing call.
                progress.dismiss();
                e.printStackTrace();
                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, in onActivityResult Method").sendData();
                    }
                });
            }
        }
    }

    /**
     * Posts a completed booking, combining the form fields read at send time with the 21 values
     * from the payment reply. On a Success status it opens the dialog that leads back to
     * NavigationActivity. Otherwise the server's message is shown and the user stays on the form.
     */
    private void sendBookingDataMethod(final String Datestr, final String surchargestr, final String CardNumberstr, final String prodstr, final String clientcodestr,
                                       final String mmp_txnstr, final String signaturestr, final String udf5str, final String amtstr,
                                       final String udf6str, final String udf3str, final String merchant_idstr, final String udf4str, final String udf1str,
                                       final String udf2str, final String discriminatorstr, final String mer_txnstr, final String bank_txnstr,
                                       final String udf9str, final String bank_namestr, final String f_codestr) {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "Katha_Booking_New",
                    new com.android.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                progress.dismiss();

                                System.out.println("=" + response);

                                JSONObject jsonObject = new JSONObject(response);
                                // A success response opens a non-cancelable dialog whose only
                                // button leaves the screen. The booking cannot be submitted twice
                                // from this same screen once that happens.
                                if (jsonObject.getString("Status").equals("Success")) {
                                    showSuccessDialog(jsonObject.getString("Message"));
                                } else {
                                    Snackbar.make(parentLayout, jsonObject.getString("Message"), Snackbar.LENGTH_SHORT).show();
                                }
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, in onresponse Method in getCategoryDataMethod Method").sendData();

                                    }
                                });
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(OnlineBookingActivity.this, error.toString(), "OnlineBookingActivity, onErrorResponse in getCategoryDataMethod Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(OnlineBookingActivity.this, e.toString(), "OnlineBookingActivity, Exception in onErrorListener in getCategoryDataMethod Method").sendData();
                            }
                        });
                    }
                }
            }) {
                // The form fields are read when Volley builds the body, not when this method was
                // called. CatName is included here but not in the failure record.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("ID", "0");
                    params.put("From_Date", fromdatestr);
                    params.put("To_Date", todatestr);
                    params.put("CatID", categoryidstr);
                    params.put("CatName", categorynamestr);
                    params.put("LocationID", locationidstr);
                    params.put("Name", booking_etname.getText().toString().trim());
                    params.put("MobileNo", booking_etmobileno.getText().toString().trim());
                    params.put("Address", booking_etaddress.getText().toString().trim());
                    params.put("Total_Amount", booking_etamount.getText().toString().trim());
                    // The amount the user chose to pay is what goes under the Min_Pay_Amount key.
                    // The category minimum itself is not sent.
                    params.put("Min_Pay_Amount", booking_etpayamount.getText().toString().trim());
                    params.put("Email", booking_etemailid.getText().toString().trim());
                    params.put("Date", Datestr);
                    params.put("surcharge", surchargestr);
                    params.put("CardNumber", CardNumberstr);
                    params.put("prod", prodstr);
                    params.put("clientcode", clientcodestr);
                    params.put("mmp_txn", mmp_txnstr);
                    params.put("signature", signaturestr);
                    params.put("udf5", udf5str);
                    params.put("amt", amtstr);
                    params.put("udf6", udf6str);
                    params.put("udf3", udf3str);
                    params.put("merchant_id", merchant_idstr);
                    params.put("udf4", udf4str);
                    params.put("udf1", udf1str);
                    params.put("udf2", udf2str);
                    params.put("discriminator", discriminatorstr);
                    params.put("mer_txn", mer_txnstr);
                    params.put("bank_txn", bank_txnstr);
                    params.put("udf9", udf9str);
                    params.put("bank_name", bank_namestr);
                    params.put("f_code", f_codestr);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // The timeout is set to 180000 ms with exactly one retry and a backoff multiplier of
            // 1.0, so each attempt waits the same length of time.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3 * 60 * 1000, 1, 1.0f));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(OnlineBookingActivity.this);
            }
            requestQueue.add(stringRequest);
            progress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, getCategoryDataMethod Method").sendData();

                }
            });
        }
    }

    /**
     * Records a failed or cancelled payment at its own endpoint with the same form fields and
     * reply values as a booking. The response is not inspected beyond closing the wait dialog,
     * because paymentErrorDialog already tells the user about the failure.
     */
    private void FailedTransactionPaymentMethod(final String Datestr, final String surchargestr, final String CardNumberstr, final String prodstr, final String clientcodestr,
                                                final String mmp_txnstr, final String signaturestr, final String udf5str, final String amtstr,
                                                final String udf6str, final String udf3str, final String merchant_idstr, final String udf4str, final String udf1str,
                                                final String udf2str, final String discriminatorstr, final String mer_txnstr, final String bank_txnstr,
                                                final String udf9str, final String bank_namestr, final String f_codestr, final String typesstr) {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "Katha_Booking_New_falied",
                    new com.android.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                // The body of a successful reply is ignored. The only visible
                                // effect is closing the wait dialog.
                                progress.dismiss();


                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, in onresponse Method in getCategoryDataMethod Method").sendData();

                                    }
                                });
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        // No Snackbar is shown on failure here, since the payment error dialog is
                        // already on screen. The error is only reported through DeviceInfo.
                        progress.dismiss();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(OnlineBookingActivity.this, error.toString(), "OnlineBookingActivity, onErrorResponse in getCategoryDataMethod Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(OnlineBookingActivity.this, e.toString(), "OnlineBookingActivity, Exception in onErrorListener in getCategoryDataMethod Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("ID", "0");
                    params.put("From_Date", fromdatestr);
                    params.put("To_Date", todatestr);
                    params.put("CatID", categoryidstr);
                    params.put("LocationID", locationidstr);
                    params.put("Name", booking_etname.getText().toString().trim());
                    params.put("MobileNo", booking_etmobileno.getText().toString().trim());
                    params.put("Address", booking_etaddress.getText().toString().trim());
                    params.put("Total_Amount", booking_etamount.getText().toString().trim());
                    params.put("Min_Pay_Amount", booking_etpayamount.getText().toString().trim());
                    params.put("Email", booking_etemailid.getText().toString().trim());
                    params.put("Date", Datestr);
                    params.put("surcharge", surchargestr);
                    params.put("CardNumber", CardNumberstr);
                    params.put("prod", prodstr);
                    params.put("clientcode", clientcodestr);
                    params.put("mmp_txn", mmp_txnstr);
                    params.put("signature", signaturestr);
                    params.put("udf5", udf5str);
                    params.put("amt", amtstr);
                    params.put("udf6", udf6str);
                    params.put("udf3", udf3str);
                    params.put("merchant_id", merchant_idstr);
                    params.put("udf4", udf4str);
                    params.put("udf1", udf1str);
                    params.put("udf2", udf2str);
                    params.put("discriminator", discriminatorstr);
                    params.put("mer_txn", mer_txnstr);
                    params.put("bank_txn", bank_txnstr);
                    params.put("udf9", udf9str);
                    params.put("bank_name", bank_namestr);
                    params.put("f_code", f_codestr);
                    // Types is always sent as "1". The typesstr argument does not feed into the
                    // request.
                    params.put("Types", "1");
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // Same single-retry, 180000 ms policy as the booking request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3 * 60 * 1000, 1, 1.0f));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(OnlineBookingActivity.this);
            }
            requestQueue.add(stringRequest);
            progress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, getCategoryDataMethod Method").sendData();

                }
            });
        }
    }

    //    Show Success Dialog Method
    private void showSuccessDialog(String msg) {
        // Shows a blocking message with one OK button. The button closes the dialog, opens
        // NavigationActivity and finishes this screen.
        try {
            final Dialog dialog = new Dialog(OnlineBookingActivity.this);
            // The title feature must be requested before any content is set, which is why this
            // comes ahead of show and setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // Content is set after show(). The views are then looked up inside the dialog, and a
            // missing id would throw into the catch.
            dialog.setContentView(R.layout.layoutdialog);
            TextView d_ok = (TextView) dialog.findViewById(R.id.d_ok);

            TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
            titleTextView.setText(msg);
            d_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The dialog is closed before finish(), so it is not left attached to an
                    // activity that is being destroyed.
                    dialog.dismiss();
                    Intent intent = new Intent(OnlineBookingActivity.this, NavigationActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, showSuccessDialog Method").sendData();
                }
            });
        }
    }

    //    show Error Dialog Method
    private void showErrorFieldDialog(String msg) {
        // Same blocking dialog, built from the error layout. OK only closes it, and the user stays
        // on the form with their input kept.
        try {
            final Dialog dialog = new Dialog(OnlineBookingActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            dialog.setContentView(R.layout.errorlayoutdialog);
            TextView d_ok = (TextView) dialog.findViewById(R.id.d_ok);

            TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
            titleTextView.setText(msg);
            d_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, showErrorFieldDialog Method").sendData();
                }
            });
        }
    }

    //    payment Error Dialog Method
    private void paymentErrorDialog(String msg) {
        // Error-layout dialog for a failed payment. Unlike showErrorFieldDialog, OK leaves the
        // form for NavigationActivity, so the user starts a new attempt from there.
        try {
            final Dialog dialog = new Dialog(OnlineBookingActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            dialog.setContentView(R.layout.errorlayoutdialog);
            TextView d_ok = (TextView) dialog.findViewById(R.id.d_ok);

            TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
            titleTextView.setText(msg);
            d_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(OnlineBookingActivity.this, NavigationActivity.class);
                    startActivity(intent);
                    finish();
                    dialog.dismiss();
                }
            });
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, showErrorFieldDialog Method").sendData();
                }
            });
        }
    }

    /**
     * System back does the same as the back icon: it opens NavigationActivity and finishes instead
     * of returning to the previous entry on the stack.
     */
    @Override
    public void onBackPressed() {
        try {
            startActivity(new Intent(this, NavigationActivity.class));
            finish();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "OnlineBookingActivity, OnBackPressed Method").sendData();
                }
            });
        }
    }

    /**
     * Stops the shared queue's dispatcher threads, so no queued requests are sent after the screen
     * is destroyed. The null check covers a screen whose setup never queued a request.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
