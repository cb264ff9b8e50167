/*
 * Runs a donation screen where the user picks one of four amounts supplied by the server or types
 * an amount above 50. The choice then goes one of two ways: a logged-in user is sent to
 * PayActivity, and a guest is sent to AddEmployeeMoreDonationActivity with the choice stored in
 * the "Login" preferences. onCreate loads the user and device identity, fetches the four amount/ID
 * pairs, and wires the click handlers. The handlers fill the shared fields ordernostr, mdaid_str
 * and mdaamount_str, which paymentMethod and later sendOrderMethod read. The gateway's answer
 * comes back through onActivityResult under request code 1 and is posted either as a booked order
 * or as a failed transaction. Every request goes through one lazily created Volley queue, with the
 * shared non-cancelable ProgressDialog shown while a request is pending.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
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
import com.lorrovia.mpsdklibrary.PayActivity;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.DATABASE.DBHelper;
import com.lordatro.acharyakaushikproject.HELPER.DonationAmountHelper;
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

public class MoreDonationActivity extends AppCompatActivity {
    /**
     * Created on first use by whichever network method runs first and reused by all later
     * requests; the null checks before each add keep a single queue per activity, and onDestroy
     * stops it.
     */
    RequestQueue requestQueue;
    Button itemlist_btnOrder;
    ImageView moredonation_back;
    TextView moredonation_tvamount1, moredonation_tvamount2, moredonation_tvamount3, moredonation_tvamount4;
    TextView moredonation_tvamount1id, moredonation_tvamount2id, moredonation_tvamount3id, moredonation_tvamount4id;

    RecyclerView recyclerView_amountselect;
    EditText moredonation_etamount;

    /**
     * Copied from the "Login" preferences in onCreate. The default "0", or an empty string, marks
     * a user who is not logged in; every click handler tests for both values and sends such users
     * to the guest path instead of the gateway.
     */
    String userid = "";
    String username = "";
    String useremail = "";
    String usermobile = "";
    /**
     * Filled once in onCreate and never refreshed. It stays empty on devices below Android 10
     * where READ_PHONE_STATE has not been granted.
     */
    String deviceId = "";
    /**
     * Shared by every request method: shown after a request is queued and dismissed in each
     * response, error and exception path. It is non-cancelable, so a path that skips its dismiss
     * call leaves the screen blocked.
     */
    ProgressDialog progress;
    View parentLayout;
    DBHelper dbHelper;
    SharedPreferences preferenceslogin;

    /**
     * Transaction id sent to the gateway as txnid. Each accepted click rebuilds it from a random
     * prefix and a timestamp, so a second payment attempt after a failure gets a new id.
     */
    String ordernostr = "";
    String totalamountstr = "0.0";
    /**
     * Set once when the activity is created and sent as the gateway's transaction date, so a
     * screen left open for a while reports its opening time rather than the moment of payment.
     */
    String currentdate = "";
    TelephonyManager telephonyManager;
    ArrayList<DonationAmountHelper> donationAmountArrayList = new ArrayList<>();
    /**
     * One Random instance, reused for the numeric prefix of every order number built on this
     * screen.
     */
    Random random = new Random();



    /**
     * The selection captured at click time: mdaid_str holds the server ID of the tapped tile, or
     * "5" for a typed amount, and mdaamount_str holds that amount's text. paymentMethod parses the
     * amount, and sendOrderMethod posts both after the gateway returns, so they must still hold
     * the clicked values at that point.
     */
    String mdaid_str = "", mdaamount_str = "";
    String mprod;

    private static final String TAG = "MoreDonationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole setup runs inside one try. An exception part-way through skips every listener
        // registration after it, and the only trace is the DeviceInfo call labelled "onCreate
        // Method" at the end.
        try {
            setContentView(R.layout.activity_more_donation);

            dbHelper = new DBHelper(MoreDonationActivity.this);

            // The same preferences file is written by the guest path below (keys moredonation_id
            // and moredonation_amount), which is how the selection reaches
            // AddEmployeeMoreDonationActivity.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "0");
            username = preferenceslogin.getString("username", "");
            useremail = preferenceslogin.getString("useremail", "");
            usermobile = preferenceslogin.getString("usermobile", "");

            moredonation_back = (ImageView) findViewById(R.id.moredonation_back);
            moredonation_etamount = (EditText) findViewById(R.id.moredonation_etamount);
            moredonation_tvamount1 = (TextView) findViewById(R.id.moredonation_tvamount1);
            moredonation_tvamount2 = (TextView) findViewById(R.id.moredonation_tvamount2);
            moredonation_tvamount3 = (TextView) findViewById(R.id.moredonation_tvamount3);
            moredonation_tvamount4 = (TextView) findViewById(R.id.moredonation_tvamount4);

            // The four id TextViews pair one-to-one with the amount TextViews above. The fetch
            // fills both, and each tile's click handler refuses to proceed while its id text is
            // empty.
            moredonation_tvamount1id = (TextView) findViewById(R.id.moredonation_tvamount1id);
            moredonation_tvamount2id = (TextView) findViewById(R.id.moredonation_tvamount2id);
            moredonation_tvamount3id = (TextView) findViewById(R.id.moredonation_tvamount3id);
            moredonation_tvamount4id = (TextView) findViewById(R.id.moredonation_tvamount4id);




            itemlist_btnOrder = (Button) findViewById(R.id.itemlist_btnOrder);
            recyclerView_amountselect = (RecyclerView) findViewById(R.id.recyclerView_amountselect);

            // The root of this activity's content view, used as the anchor for every Snackbar on
            // this screen.
            parentLayout = findViewById(android.R.id.content);
            // Non-cancelable so the user cannot dismiss it while a request is in flight; only the
            // dismiss calls in the request callbacks close it.
            progress = new ProgressDialog(MoreDonationActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);

            // Two-column grid; the fetch below only hides this list and never fills it.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(MoreDonationActivity.this, 2);
            recyclerView_amountselect.setLayoutManager(layoutManager);

            // The pattern dd/MM/yyyy HH:mm:ss uses a 24-hour clock, unlike the hh in the
            // order-number pattern used by the click handlers.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            currentdate = sdf.format(new Date());


            System.out.println("userid001profile=" + userid);
            System.out.println("userid001totalamountstr=" + totalamountstr);
            System.out.println("userid001currentdate=" + currentdate);

            // Build.VERSION.SDK is the API level as a string, so it is parsed before comparing
            // with Q (API 29). Older devices use the telephony device id, and newer ones use
            // Settings.Secure.ANDROID_ID.
            if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.Q) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Without the phone state permission the device id stays empty
                if (ActivityCompat.checkSelfPermission(MoreDonationActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = telephonyManager.getDeviceId();
                }

            } else {
                deviceId = Settings.Secure.getString(MoreDonationActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            System.out.println("userid001deviceId=" + deviceId);

            NetworkConnection networkConnection = new NetworkConnection();
            // Connectivity is checked only here, before the amount fetch. Without a connection the
            // tiles keep their layout text and no request is queued; the payment and booking calls
            // later on do not recheck.
            if (networkConnection.getConnection(MoreDonationActivity.this)) {
                getMoreDonationDetails();
            } else {
                ErrorMessageClass.checkInternetConnection(MoreDonationActivity.this);
            }

            // The back arrow opens ItemListActivity and finishes this screen instead of popping
            // the back stack, the same as onBackPressed.
            moredonation_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(MoreDonationActivity.this, ItemListActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (final Exception e) {
                        e.printStackTrace();
                        MoreDonationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, moredonation_back ImageView").sendData();
                            }
                        });
                    }
                }
            });

            // Handles a typed amount. Logged-in and guest users pass the same two checks: the text
            // must be non-empty after trimming, and it must parse to more than 50.
            itemlist_btnOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A logged-in user pays directly. Any other userid (empty or "0") falls
                        // through to the guest branch, which hands the amount to
                        // AddEmployeeMoreDonationActivity instead.
                        if (!userid.equalsIgnoreCase("") && !userid.equalsIgnoreCase("0")) {
                            if (moredonation_etamount.getText().toString().trim().length() > 0) {
                                // The check is strictly greater, so "50" is rejected and "50.01"
                                // is accepted. Text such as "abc" makes parseDouble throw
                                // NumberFormatException, which the catch below sends to DeviceInfo
                                // without setting any field error.
                                if (Double.parseDouble(moredonation_etamount.getText().toString().trim()) > 50) {
                                    // The hh in this pattern is the 12-hour clock, so 14:07 and
                                    // 02:07 give the same digits. The 17-digit timestamp is
                                    // prefixed with a random number between 0 and 9999 that has no
                                    // padding, so the id is 18 to 21 digits long; prefix 42 gives
                                    // 19 digits.
                                    SimpleDateFormat ssf = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
                                    ordernostr = ssf.format(new Date());
                                    int ordernoint = random.nextInt(10000);
                                    ordernostr = ordernoint + ordernostr;

                                    // A typed amount has no server tile, so the fixed item id "5"
                                    // is used. The guest branch below stores the same "5", so both
                                    // paths book a typed amount under one id.
                                    mdaid_str = "5";
                                    mdaamount_str = moredonation_etamount.getText().toString().trim();

                                    // Must run after ordernostr and mdaamount_str are set above,
                                    // because paymentMethod reads both fields when it builds the
                                    // gateway intent.
                                    paymentMethod();

                                } else {
                                    moredonation_etamount.setError("Your Amount is less than 50Rs. Please Enter Amount Above 50Rs.");
                                    moredonation_etamount.setFocusable(true);
                                    moredonation_etamount.requestFocus();
                                }
                            } else {
                                moredonation_etamount.setError("Please Enter Amount");
                                moredonation_etamount.setFocusable(true);
                                moredonation_etamount.requestFocus();
                            }
                        } else {

                            if (moredonation_etamount.getText().toString().trim().length() > 0) {
                                if (Double.parseDouble(moredonation_etamount.getText().toString().trim()) > 50) {
                                    Intent intent = new Intent(MoreDonationActivity.this, AddEmployeeMoreDonationActivity.class);

                                    // The guest path writes only the id and the amount; the order
                                    // number built in the tile handlers is not stored, so whatever
                                    // screen comes next cannot see it.
                                    SharedPreferences.Editor editor = preferenceslogin.edit();
                                    editor.putString("moredonation_id", "5");
                                    editor.putString("moredonation_amount", String.valueOf(moredonation_etamount.getText().toString().trim()));
                                    // commit writes synchronously, so the values are on disk
                                    // before startActivity launches the screen that reads them.
                                    editor.commit();
                                    startActivity(intent);
                                    finish();
                                } else {
                                    moredonation_etamount.setError("Your Amount is less than 50Rs. Please Enter Amount Above 50Rs.");
                                    moredonation_etamount.setFocusable(true);
                                    moredonation_etamount.requestFocus();
                                }
                            } else {
                                moredonation_etamount.setError("Please Enter Amount");
                                moredonation_etamount.setFocusable(true);
                                moredonation_etamount.requestFocus();
                            }
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        MoreDonationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, itemlist_btnOrder Button").sendData();
                            }
                        });
                    }
                }
            });


            // Tile handler: the tile's amount text and its hidden server ID become the selection.
            // Unlike the typed amount, no minimum is checked here; whatever amount the server sent
            // is accepted as shown.
            moredonation_tvamount1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // An empty id means the fetch did not fill this tile (no connection, a
                        // failed request, or too few entries). The user then gets the generic
                        // Snackbar instead of a payment with no item id.
                        if (moredonation_tvamount1id.getText().toString().trim().length() > 0) {
                            // The order number is built the same way as for a typed amount, before
                            // the login check, so the guest branch builds one as well even though
                            // it is not passed on.
                            SimpleDateFormat ssf = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
                            ordernostr = ssf.format(new Date());
                            int ordernoint = random.nextInt(10000);
                            ordernostr = ordernoint + ordernostr;
                            mdaid_str = moredonation_tvamount1id.getText().toString().trim();
                            mdaamount_str = moredonation_tvamount1.getText().toString().trim();

                            // Same split as for typed amounts: a logged-in user goes to the
                            // gateway, and a guest's selection is stored under the moredonation_*
                            // keys.
                            if (!userid.equalsIgnoreCase("") && !userid.equalsIgnoreCase("0")) {
                                paymentMethod();
                            } else {
                                Intent intent = new Intent(MoreDonationActivity.this, AddEmployeeMoreDonationActivity.class);

                                SharedPreferences.Editor editor = preferenceslogin.edit();
                                editor.putString("moredonation_id", mdaid_str);
                                editor.putString("moredonation_amount", mdaamount_str);
                                editor.commit();
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        MoreDonationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, moredonation_tvamount1 TextView4").sendData();
                            }
                        });
                    }
                }
            });


            // Same flow as the first tile, reading the second id/amount pair filled from the
            // fetched array's index 1.
            moredonation_tvamount2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (moredonation_tvamount2id.getText().toString().trim().length() > 0) {
                            SimpleDateFormat ssf = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
                            ordernostr = ssf.format(new Date());
                            int ordernoint = random.nextInt(10000);
                            ordernostr = ordernoint + ordernostr;
                            mdaid_str = moredonation_tvamount2id.getText().toString().trim();
                            mdaamount_str = moredonation_tvamount2.getText().toString().trim();

                            if (!userid.equalsIgnoreCase("") && !userid.equalsIgnoreCase("0")) {
                                paymentMethod();
                            } else {
                                Intent intent = new Intent(MoreDonationActivity.this, AddEmployeeMoreDonationActivity.class);

                                SharedPreferences.Editor editor = preferenceslogin.edit();
                                editor.putString("moredonation_id", mdaid_str);
                                editor.putString("moredonation_amount", mdaamount_str);
                                editor.commit();
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        }

                    } catch (final Exception e) {
                        e.printStackTrace();
                        MoreDonationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, moredonation_tvamount2 TextView4").sendData();
                            }
                        });
                    }
                }
            });


            // Same flow as the first tile, reading the third pair filled from index 2.
            moredonation_tvamount3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (moredonation_tvamount3id.getText().toString().trim().length() > 0) {
                            SimpleDateFormat ssf = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
                            ordernostr = ssf.format(new Date());
                            int ordernoint = random.nextInt(10000);
                            ordernostr = ordernoint + ordernostr;


                            mdaid_str = moredonation_tvamount3id.getText().toString().trim();
                            mdaamount_str = moredonation_tvamount3.getText().toString().trim();

                            if (!userid.equalsIgnoreCase("") && !userid.equalsIgnoreCase("0")) {
                                paymentMethod();
                            } else {
                                Intent intent = new Intent(MoreDonationActivity.this, AddEmployeeMoreDonationActivity.class);

                                SharedPreferences.Editor editor = preferenceslogin.edit();
                                editor.putString("moredonation_id", mdaid_str);
                                editor.putString("moredonation_amount", mdaamount_str);
                                editor.commit();
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        }

                    } catch (final Exception e) {
                        e.printStackTrace();
                        MoreDonationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, moredonation_tvamount3 TextView4").sendData();
                            }
                        });
                    }
                }
            });


            // Same flow as the first tile, reading the fourth pair filled from index 3.
            moredonation_tvamount4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (moredonation_tvamount4id.getText().toString().trim().length() > 0) {
                            SimpleDateFormat ssf = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
                            ordernostr = ssf.format(new Date());
                            int ordernoint = random.nextInt(10000);
                            ordernostr = ordernoint + ordernostr;


                            mdaid_str = moredonation_tvamount4id.getText().toString().trim();
                            mdaamount_str = moredonation_tvamount4.getText().toString().trim();

                            if (!userid.equalsIgnoreCase("") && !userid.equalsIgnoreCase("0")) {
                                paymentMethod();
                            } else {
                                Intent intent = new Intent(MoreDonationActivity.this, AddEmployeeMoreDonationActivity.class);

                                SharedPreferences.Editor editor = preferenceslogin.edit();
                                editor.putString("moredonation_id", mdaid_str);
                                editor.putString("moredonation_amount", mdaamount_str);
                                editor.commit();
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        }

                    } catch (final Exception e) {
                        e.printStackTrace();
                        MoreDonationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, moredonation_tvamount4 TextView4").sendData();
                            }
                        });
                    }
                }
            });


        } catch (final Exception e) {
            e.printStackTrace();
            MoreDonationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, onCreate Method").sendData();
                }
            });
        }
    }


    /**
     * Fetches the four preset amounts with a form POST that carries only api_key, then copies each
     * entry's "ID" and "Amount1" into the matching id/amount TextViews. The dialog is shown once
     * the request is queued and is closed in every callback path.
     */
    public void getMoreDonationDetails() {
        try {
            // Runs before the request is queued and regardless of its outcome, so its effect
            // stands even if the fetch then fails.
            dbHelper.deletemoredescriptionamount();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "Get_Amount",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Dismissed first so the dialog closes on every path through this
                                // callback, including the JSON parsing failures handled by the
                                // catch.
                                progress.dismiss();

                                JSONObject jsonObject = new JSONObject(response);
                                String Status = jsonObject.getString("Status");
                                // A case-sensitive match: any other Status, including "success",
                                // only hides the recycler and leaves the tiles unfilled.
                                if (Status.equals("Success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("BannerData");
                                    // Indexes 0 to 3 are read unconditionally once the array is
                                    // non-empty. With fewer than four entries getJSONObject throws
                                    // JSONException after the earlier tiles have already been
                                    // filled, and the catch shows the generic Snackbar.
                                    if (jsonArray.length() > 0) {

                                        JSONObject jsonObject0 = jsonArray.getJSONObject(0);
                                        moredonation_tvamount1id.setText(jsonObject0.getString("ID"));
                                        moredonation_tvamount1.setText(jsonObject0.getString("Amount1"));


                                        JSONObject jsonObject1 = jsonArray.getJSONObject(1);
                                        moredonation_tvamount2id.setText(jsonObject1.getString("ID"));
                                        moredonation_tvamount2.setText(jsonObject1.getString("Amount1"));


                                        JSONObject jsonObject2 = jsonArray.getJSONObject(2);
                                        moredonation_tvamount3id.setText(jsonObject2.getString("ID"));
                                        moredonation_tvamount3.setText(jsonObject2.getString("Amount1"));


                                        JSONObject jsonObject3 = jsonArray.getJSONObject(3);
                                        moredonation_tvamount4id.setText(jsonObject3.getString("ID"));
                                        moredonation_tvamount4.setText(jsonObject3.getString("Amount1"));

                                    } else {
                                        // Only the unused grid is hidden; the tiles keep their
                                        // layout text, and empty id views make their clicks show
                                        // the Snackbar.
                                        recyclerView_amountselect.setVisibility(View.GONE);
                                    }
                                } else {
                                    recyclerView_amountselect.setVisibility(View.GONE);
                                }
                            } catch (final Exception e) {
                                // Parsing errors (response not JSON, or a missing Status,
                                // BannerData, ID or Amount1 key) end here, with the generic
                                // Snackbar and a DeviceInfo report.
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                MoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, " +
                                                " in Exception onresponse Method in getMoreDonationDetails Method").sendData();
                                    }
                                });
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            try {
                                progress.dismiss();
                                // Volley calls this for timeouts, HTTP error statuses and lost
                                // connections alike, so every kind of failure shows the same
                                // connection message.
                                Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                MoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), error.toString(), "MoreDonationActivity, " +
                                                " in Exception onErrorListener Method in getMoreDonationDetails Method").sendData();
                                    }
                                });
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                MoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(MoreDonationActivity.this, e.toString(), "MoreDonationActivity, onErrorListener in getSkillData Method").sendData();
                                    }
                                });
                            }
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Sent as a form-encoded POST body; the key comes from string resources, like
                    // the base URL.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // A 180000 ms (three-minute) socket timeout with Volley's default single retry and a
            // backoff multiplier of 1, so a retried attempt waits the same three minutes.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(stringRequest);
            // Shown after the request is added. Volley delivers responses on the main thread,
            // which is still running this method, so a response cannot dismiss the dialog before
            // it is shown.
            progress.show();
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            MoreDonationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, " +
                            " in getMoreDonationDetails Method").sendData();
                }
            });
        }
    }


    public void add_Moredonation(String moredonation_idstr, String moredonation_amountstr) {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progress.dismiss();

                                System.out.println("V1_AddToCart001=" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                String Status = jsonObject.getString("Status");
                                if (!Status.equals("Success")) {
                                    Snackbar.make(parentLayout, jsonObject.getString("Message"), Snackbar.LENGTH_SHORT).show();
                                }
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                MoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, " +
                                                "showSuccessDialog Method").sendData();
                                    }
                                });
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            try {
                                progress.dismiss();
                                Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                MoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(MoreDonationActivity.this, error.toString(), "MoreDonationActivity, onErrorResponse in getSkillData Method").sendData();
                                    }
                                });
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                MoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(MoreDonationActivity.this, e.toString(), "MoreDonationActivity, onErrorListener in getSkillData Method").sendData();
                                    }
                                });
                            }
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    System.out.println("itemlist001=" + userid);
                    System.out.println("itemlist004=" + deviceId);

                    params.put("UserId", userid);
                    params.put("DonationId", moredonation_idstr);
                    params.put("Qty", moredonation_amountstr);
                    params.put("DeviceId", deviceId);

                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(stringRequest);
            progress.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }




    /**
     * Launches the gateway for the current selection. The preconditions are that mdaamount_str
     * parses as a number and ordernostr has been set by the click that led here. A parse failure
     * is caught below, so the gateway never opens and only DeviceInfo receives the error.
     */
    private void paymentMethod() {
        try {
            Intent intent = new Intent(MoreDonationActivity.this, PayActivity.class);
            intent.putExtra("merchantId", "YOUR_MERCHANT_ID");
            intent.putExtra("txnscamt", "0");//This parameter defined Service Charge Amount
            intent.putExtra("loginid", "YOUR_LOGIN_ID");
            intent.putExtra("password", "YOUR_PASSWORD");
            intent.putExtra("prodid", "GAUSHALA");//This parameter defines product
            intent.putExtra("txncurr", "INR");
            // The user id is sent Base64-encoded with no line wrap; "12" becomes "MTI=". If
            // encodeBase64 fails it returns null, and the extra is then null.
            intent.putExtra("clientcode", encodeBase64(userid));
            intent.putExtra("custacc", "100000036600");
            intent.putExtra("channelid", "INT");
            // Round-tripping through Double normalises the text: "100" is sent as "100.0" and
            // "75.50" as "75.5".
            intent.putExtra("amt", String.valueOf(Double.parseDouble(mdaamount_str)));
            // The order number built by the click that led here, so each attempt carries the id
            // generated for that click.
            intent.putExtra("txnid", ordernostr);
            intent.putExtra("date", currentdate);// Date Format- dd/MM/yyyy HH:mm:ss
            intent.putExtra("signature_request", "YOUR_REQUEST_HASH_KEY");
            intent.putExtra("signature_response", "YOUR_RESPONSE_HASH_KEY");
            intent.putExtra("discriminator", "All");//This parameter defines paymode credential
            intent.putExtra("isLive", true); //Set False for testing  and Set true for going live
        // Mandatory strings. Please put valid info
            intent.putExtra("customerName", username); //String | Mandatory
            intent.putExtra("customerEmailID", useremail); //String | Mandatory
            intent.putExtra("customerMobileNo", usermobile); //String | Mandatory
            intent.putExtra("billingAddress", "Mathura"); //String
            intent.putExtra("optionalUdf9", "OPTIONAL DATA 2"); //String

            intent.putExtra("mprod", mprod);

            // Request code 1 is the value onActivityResult checks before it reads the gateway's
            // result.
            startActivityForResult(intent, 1);
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            MoreDonationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, paymentMethod Method").sendData();
                }
            });
        }
    }

    private void paymentMethodOffline() {
        try {
            Intent intent = new Intent(MoreDonationActivity.this, PayActivity.class);
            intent.putExtra("merchantId", "197");
            intent.putExtra("txnscamt", "0");//This parameter defined Service Charge Amount
            intent.putExtra("loginid", "197");
            intent.putExtra("password", "Test@123");
            intent.putExtra("prodid", "NSE");//This parameter defines product
            intent.putExtra("txncurr", "INR");
            intent.putExtra("clientcode", encodeBase64("007"));
            intent.putExtra("custacc", "100000036600");
            intent.putExtra("channelid", "INT");
            intent.putExtra("amt", "10.0");
            intent.putExtra("txnid", ordernostr);
            intent.putExtra("date", "01/10/2019 18:31:00");// Date Format- dd/MM/yyyy HH:mm:ss
            intent.putExtra("signature_request", "KEY123657234");
            intent.putExtra("signature_response", "KEYRESP123657234");
            intent.putExtra("discriminator", "All");//This parameter defines paymode credential
            intent.putExtra("isLive", false); //Set False for testing  and Set true for going live
        // Mandatory strings. Please put valid info
            intent.putExtra("customerName", "LMN PQR"); //String | Mandatory
            intent.putExtra("customerEmailID", "customer@example.com"); //String | Mandatory
            intent.putExtra("customerMobileNo", "9000000000"); //String | Mandatory
            intent.putExtra("billingAddress", "Pune"); //String
            intent.putExtra("optionalUdf9", "OPTIONAL DATA 2"); //String

            intent.putExtra("mprod", mprod);

            startActivityForResult(intent, 1);
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            MoreDonationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, paymentMethod Method").sendData();
                }
            });
        }
    }


    /**
     * Encodes the string's bytes in the platform default charset with NO_WRAP, so the result has
     * no trailing newline. Given a null input it throws NullPointerException, which the catch
     * handles, and null is returned.
     */
    public String encodeBase64(String str) {

        String encodedString = null;
        try {
            encodedString = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            MoreDonationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, encodeBase64 Method").sendData();
                }
            });
        }

        return encodedString;
    }

    /**
     * Handles the gateway's return for request code 1. Status picks the path. The values array is
     * read by position, not by key, so sendOrderMethod's parameter order fixes which index is
     * which field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // With no data (for example when the gateway closes without a result) nothing is
            // posted and no message is shown.
            if (data != null) {
                try {
                    String Status = data.getStringExtra("status");
                    String[] responseKeyArray = data.getStringArrayExtra("responseKeyArray");
                    String[] responseValueArray = data.getStringArrayExtra("responseValueArray");

                    // The key array is only logged; nothing checks that the keys match the
                    // positions the code below assumes.
                    if ((responseKeyArray != null) && (responseValueArray != null)) {
                        for (int i = 0; i < responseKeyArray.length; i++) {
                            System.out.println("paymentmethod001=" + i + " resKey : " + responseKeyArray[i]);
                        }
                    }

                    System.out.println("RECEIVED BACK--->" + Status);
                    // A case-insensitive exact match on the success text. A null Status throws
                    // NullPointerException here, and the catch below shows the generic Snackbar.
                    if (Status.equalsIgnoreCase("Transaction Successful!")) {
                        // The success path needs at least 21 values (indexes 0 to 20). A shorter
                        // array throws ArrayIndexOutOfBoundsException, which the catch turns into
                        // the generic Snackbar, and no booking is sent.
                        sendOrderMethod(responseValueArray[0], responseValueArray[1], responseValueArray[2], responseValueArray[3], responseValueArray[4], responseValueArray[5], responseValueArray[6],
                                responseValueArray[7], responseValueArray[8], responseValueArray[9], responseValueArray[10], responseValueArray[11], responseValueArray[12], responseValueArray[13],
                                responseValueArray[14], responseValueArray[15], responseValueArray[16], responseValueArray[17], responseValueArray[18], responseValueArray[19], responseValueArray[20]);
                    } else {
                        // The failure path reads only indexes 0 to 12 and passes empty strings for
                        // the eight later fields. Status goes in as the extra last argument.
                        FailedTransactionPaymentMethod(responseValueArray[0], responseValueArray[1], responseValueArray[2], responseValueArray[3], responseValueArray[4], responseValueArray[5], responseValueArray[6],
                                responseValueArray[7], responseValueArray[8], responseValueArray[9], responseValueArray[10], responseValueArray[11], responseValueArray[12], "",
                                "", "", "", "", "","", "", Status);
                        // Called right after the failure record is queued, so the error dialog
                        // opens while the progress dialog from that request is also showing.
                        paymentErrorDialog("Payment Failed:-"+Status);
                    }

                } catch (final Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                    Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                    MoreDonationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, in onActivityResult Method").sendData();
                        }
                    });
                }
            }
        }
    }


    /**
     * Books the paid donation with a POST to V1_OrderBooking_New_MoreDonation. The body combines
     * the saved selection (userid, mdaamount_str, mdaid_str) with the 21 gateway values received
     * from onActivityResult. A "Success" reply opens the success dialog; any other reply shows the
     * server's Message.
     */
    private void sendOrderMethod(String datestr, String surchargestr, String CardNumberstr, String prodstr, String clientcodestr, String mmp_txnstr, String signature_str, String udf5_str,
                                 String amt_str, String udf6_str, String udf3_str, String merchant_id_str, String udf4_str, String udf1_str, String udf2_str, String discriminator_str,
                                 String mer_txn_str, String bank_txn_str, String udf9_str, String bank_name_str, String f_code_str) {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_OrderBooking_New_MoreDonation",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progress.dismiss();

                                System.out.println("V1_OrderBooking_New_MoreDonation=" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                String Status = jsonObject.getString("Status");
                                String Message = jsonObject.getString("Message");
                                // Message is read before Status is checked, so a reply without a
                                // Message key throws JSONException even when Status is "Success",
                                // and the generic Snackbar appears instead of the dialog.
                                if (Status.equals("Success")) {
                                    showSuccessDialog(Message);
                                } else {
                                    Snackbar.make(parentLayout, Message, Snackbar.LENGTH_SHORT).show();
                                }
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                MoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, " +
                                                "in onresponse Method in sendOrderMethod Method").sendData();
                                    }
                                });
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            try {
                                progress.dismiss();
                                Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                MoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(MoreDonationActivity.this, error.toString(), "MoreDonationActivity, onErrorResponse in sendOrderMethod Method").sendData();
                                    }
                                });
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                MoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(MoreDonationActivity.this, e.toString(), "MoreDonationActivity, " +
                                                "Exception in onErrorListener in sendOrderMethod Method").sendData();
                                    }
                                });
                            }
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    // Amount is the raw selected text (for example "100"), while amt below is the
                    // amount the gateway sent back (for example "100.0"); both go to the server.
                    params.put("UserId", userid);
                    params.put("Amount", mdaamount_str);
                    params.put("ItemID", mdaid_str);
                    // The payment mode is always "1" on this path; no other value is posted from
                    // this screen.
                    params.put("Paymentmode", "1");

                    params.put("Date", datestr);
                    params.put("surcharge", surchargestr);
                    params.put("CardNumber", CardNumberstr);
                    params.put("prod", prodstr);
                    params.put("clientcode", clientcodestr);
                    params.put("mmp_txn", mmp_txnstr);
                    params.put("signature", signature_str);
                    params.put("udf5", udf5_str);
                    params.put("amt", amt_str);
                    params.put("udf6", udf6_str);
                    params.put("udf3", udf3_str);
                    params.put("merchant_id", merchant_id_str);
                    params.put("udf4", udf4_str);
                    params.put("udf1", udf1_str);
                    params.put("udf2", udf2_str);
                    params.put("discriminator", discriminator_str);
                    params.put("mer_txn", mer_txn_str);
                    params.put("bank_txn", bank_txn_str);
                    params.put("udf9", udf9_str);
                    params.put("bank_name", bank_name_str);
                    params.put("f_code", f_code_str);

                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // The same three-minute timeout with one retry at an unchanged timeout, which allows
            // at most two attempts at this POST.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 1, 1.0f));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(stringRequest);
            progress.show();
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            MoreDonationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, sendOrderMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Shows the server's message in a dialog that touches outside and the back key cannot close.
     * Only its OK view closes it, and that also leaves the screen.
     */
    private void showSuccessDialog(String dmessage) {
        try {
            final Dialog dialog = new Dialog(MoreDonationActivity.this);
            // Must run before any content is set, because Android rejects a window feature request
            // once content exists; setContentView follows show here.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            dialog.setContentView(R.layout.layoutdialog);
            TextView d_ok = (TextView) dialog.findViewById(R.id.d_ok);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(dmessage);

            d_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    // After a successful booking the user goes to ItemListActivity, and finish
                    // removes this screen so back does not return to it.
                    Intent intent = new Intent(MoreDonationActivity.this, ItemListActivity.class);
                    startActivity(intent);
                    finish();


                }
            });

        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            MoreDonationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, showSuccessDialog Method").sendData();
                }
            });
        }
    }

    /**
     * Records a failed payment with a POST to Katha_Booking_New_falied. Only the first 13 gateway
     * values are real; the rest are the blanks passed in by onActivityResult. The reply is not
     * parsed, and neither a reply nor an error shows anything beyond dismissing the progress
     * dialog.
     */
    private void FailedTransactionPaymentMethod(String datestr, String surchargestr, String CardNumberstr, String prodstr, String clientcodestr, String mmp_txnstr, String signature_str, String udf5_str,
                                                String amt_str, String udf6_str, String udf3_str, String merchant_id_str, String udf4_str, String udf1_str, String udf2_str, String discriminator_str,
                                                String mer_txn_str, String bank_txn_str, String udf9_str, String bank_name_str, String f_code_str, String sstatus) {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "Katha_Booking_New_falied",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The response body is ignored; this callback only closes the
                                // dialog.
                                progress.dismiss();

                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                MoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, " +
                                                "in onresponse Method in getCategoryDataMethod Method").sendData();
                                    }
                                });
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            try {
                                // A network error here is not shown to the user; the error dialog
                                // opened by onActivityResult is the only feedback on this path.
                                progress.dismiss();
                                MoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(MoreDonationActivity.this, error.toString(), "MoreDonationActivity, onErrorResponse in getCategoryDataMethod Method").sendData();
                                    }
                                });
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                MoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(MoreDonationActivity.this, e.toString(), "MoreDonationActivity, " +
                                                "Exception in onErrorListener in getCategoryDataMethod Method").sendData();
                                    }
                                });
                            }
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    // These booking fields go out as "0" or empty strings; only the gateway
                    // fields, Types and api_key carry data from this screen.
                    params.put("ID", "0");
                    params.put("From_Date", "");
                    params.put("To_Date", "");
                    params.put("CatID", "");
                    params.put("LocationID", "");
                    params.put("Name", "");
                    params.put("MobileNo", "");
                    params.put("Address", "");
                    params.put("Total_Amount", "");
                    params.put("Min_Pay_Amount", "");
                    params.put("Email", "");

                    params.put("Date", datestr);
                    params.put("surcharge", surchargestr);
                    params.put("CardNumber", CardNumberstr);
                    params.put("prod", prodstr);
                    params.put("clientcode", clientcodestr);
                    params.put("mmp_txn", mmp_txnstr);
                    params.put("signature", signature_str);
                    params.put("udf5", udf5_str);
                    params.put("amt", amt_str);
                    params.put("udf6", udf6_str);
                    params.put("udf3", udf3_str);
                    params.put("merchant_id", merchant_id_str);
                    params.put("udf4", udf4_str);
                    params.put("udf1", udf1_str);
                    params.put("udf2", udf2_str);
                    params.put("discriminator", discriminator_str);
                    params.put("mer_txn", mer_txn_str);
                    params.put("bank_txn", bank_txn_str);
                    params.put("udf9", udf9_str);
                    params.put("bank_name", bank_name_str);
                    params.put("f_code", f_code_str);

                    // Types is always "1" for failures recorded from this screen.
                    params.put("Types", "1");

                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // One retry at an unchanged three-minute timeout, as for the success booking.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 1, 1.0f));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(stringRequest);
            // Shown after queuing for the same reason as in the amount fetch, because the response
            // arrives later on the main thread.
            progress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            MoreDonationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, getCategoryDataMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Shows the failure text in a dialog that cannot be cancelled by touch or back. Its OK only
     * dismisses it, so the user stays on this screen and can pick again, and each new click builds
     * a fresh order number.
     */
    private void paymentErrorDialog(String dmessage) {
        try {
            final Dialog dialog = new Dialog(MoreDonationActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // show() runs before setContentView, so the layout is inflated into a window that
            // already exists; the title and d_ok views are looked up only after that.
            dialog.setContentView(R.layout.errorlayoutdialog);
            TextView d_ok = (TextView) dialog.findViewById(R.id.d_ok);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(dmessage);

            d_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();


                }
            });

        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            MoreDonationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, showErrorFieldDialog Method").sendData();
                }
            });
        }
    }

    /**
     * Back always opens ItemListActivity and finishes this screen, rather than returning to
     * whatever screen is below it on the stack.
     */
    @Override
    public void onBackPressed() {
        try {
            startActivity(new Intent(MoreDonationActivity.this, ItemListActivity.class));
            finish();
        } catch (final Exception e) {
            e.printStackTrace();
            MoreDonationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MoreDonationActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    /**
     * Stops the shared queue's dispatchers when the activity is destroyed, so requests still
     * queued are not dispatched afterwards.
     */
    @Override
    protected void onDestroy() {
        // The queue exists only if a request was made, for example when onCreate found no
        // connection and nothing was ever queued.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
