/*
 * Collects a donor's name, mobile number, email and address, registers them with the server, then
 * hands a donation stored in shared preferences to a payment screen and reports the result back to
 * the server. Clicking the add button builds a transaction id, and submitAddAddressMethod posts
 * the form. A successful reply stores the returned user fields and calls paymentMethod, which
 * starts PayActivity with request code 1. onActivityResult then branches to sendOrderMethod on
 * success or to FailedTransactionPaymentMethod plus an error dialog on failure. The user fields,
 * the transaction id, the donation id and amount and a single lazily created request queue are
 * shared as fields across these steps.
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
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddEmployeeMoreDonationActivity extends AppCompatActivity {
    /**
     * Created on the first request and reused by all three server posts, so requests from one
     * screen share one dispatcher; onDestroy stops it.
     */
    RequestQueue requestQueue;

    ImageView moredonation_back;
    Button moredonation_btnadd;

    EditText moredonation_name,moredonation_mobileno,moredonation_emailid,moredonation_address;

    View parentLayout;
    ProgressDialog progress;
    /**
     * The four user fields start from the "Login" preferences and are overwritten by the
     * registration reply, so paymentMethod and sendOrderMethod use the server's values. ordernostr
     * is rebuilt on every click of the add button.
     */
    String userid = "", username = "", useremail = "", usermobile = "", mprod, ordernostr = "";
    private static final String TAG = "AddEmployeeMoreDonationActivity";
    /**
     * One generator per activity, used only to prefix the transaction id.
     */
    Random random = new Random();
    SharedPreferences preferenceslogin;
    /**
     * deviceId stays empty when the phone-state permission is not granted on older releases;
     * currentdate is set once in onCreate.
     */
    String deviceId = "", currentdate = "";
    TelephonyManager telephonyManager;
    /**
     * Both values come from preferences and are never edited here; the amount is sent to the
     * payment screen and to the order post as it stands, and the id is sent as ItemID.
     */
    String moredonation_id="",moredonation_amount="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_add_employee_more_donation);

            // Every preference read and write in this class goes to the private "Login" file, so
            // values written here are seen by any screen that opens the same file.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
            // Falls back to "0" rather than empty when no user has been saved yet.
            userid = preferenceslogin.getString("userid", "0");
            username = preferenceslogin.getString("username", "");
            useremail = preferenceslogin.getString("useremail", "");
            usermobile = preferenceslogin.getString("usermobile", "");

            // An empty string here means no donation was chosen; the back paths and the success
            // dialog reset both keys to empty.
            moredonation_id = preferenceslogin.getString("moredonation_id", "");
            moredonation_amount = preferenceslogin.getString("moredonation_amount", "");

            moredonation_back = (ImageView)findViewById(R.id.moredonation_back);
            moredonation_btnadd = (Button) findViewById(R.id.moredonation_btnadd);

            moredonation_name = (EditText)findViewById(R.id.moredonation_name);
            moredonation_mobileno = (EditText)findViewById(R.id.moredonation_mobileno);
            moredonation_emailid = (EditText)findViewById(R.id.moredonation_emailid);
            moredonation_address = (EditText)findViewById(R.id.moredonation_address);

            parentLayout = findViewById(android.R.id.content);
            // Not cancelable, so the user cannot dismiss it while a post is in flight; each
            // response, error and catch path dismisses it.
            progress = new ProgressDialog(AddEmployeeMoreDonationActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            // Day/month/year with 24-hour time, captured when the screen opens, so the date given
            // to the payment screen is the screen's opening time, not the time of the click.
            currentdate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
            System.out.println("userid001profile=" + userid);
            System.out.println("userid001currentdate=" + currentdate);
            System.out.println("adddetailsordernostr901=" + moredonation_amount);
            // Build.VERSION.SDK is the API level as a string and is parsed to compare with Q (API
            // 29); releases before Q take the telephony id, Q and later take the secure
            // ANDROID_ID.
            if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.Q) {
                telephonyManager = (TelephonyManager) AddEmployeeMoreDonationActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                // without the permission the device id stays empty
                if (ActivityCompat.checkSelfPermission(AddEmployeeMoreDonationActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED  ) {
                    // getDeviceId needs the READ_PHONE_STATE permission checked just above.
                    deviceId = telephonyManager.getDeviceId();
                }
            } else {
                // ANDROID_ID needs no runtime permission.
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            System.out.println("userid001deviceId=" + deviceId);

            // Every tap builds a fresh transaction id before posting, so a retry after a failed
            // payment never reuses the previous id.
            moredonation_btnadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The pattern yields 17 digits: 2 for day, 2 for month, 4 for year, 2 each
                        // for hour, minute and second, and 3 for milliseconds.
                        ordernostr = new SimpleDateFormat("ddMMyyyyhhmmssSSS").format(new Date());
                        int max = 10000;


                        // nextInt(10000) returns 0 to 9999 and it is not zero padded, so the
                        // prefix is one to four digits long.
                        int b = random.nextInt(max);
                        String ordernumbr = String.valueOf(b);
                        System.out.println("adddetailsordernostr1=" + ordernostr);
                        System.out.println("adddetailsordernostr2=" + b);
                        // Random prefix first, timestamp second: a draw of 42 followed by the
                        // 17-digit timestamp gives a 19-character id; the full id ranges from 18
                        // to 21 characters.
                        ordernostr = ordernumbr + ordernostr;
                        System.out.println("adddetailsordernostr3=" + ordernostr);
                        System.out.println("adddetailsordernostr4=" + moredonation_amount);
                        // Only starts the registration post; payment begins later, from its
                        // success callback.
                        submitAddAddressMethod();


                    }catch (final Exception e){
                        e.printStackTrace();
                        AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, moredonation_btnadd Button").sendData();
                            }
                        });
                    }
                }
            });

            moredonation_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Leaving clears the chosen donation so the list screen starts without a
                        // stale selection.
                        Intent intent = new Intent(AddEmployeeMoreDonationActivity.this, MoreDonationActivity.class);
                        SharedPreferences.Editor editor = preferenceslogin.edit();
                        editor.putString("moredonation_id", "");
                        editor.putString("moredonation_amount", "");
                        // commit writes synchronously, so the cleared keys are stored before the
                        // next activity starts and reads them.
                        editor.commit();
                        startActivity(intent);
                        // Finishing removes this screen, so back from the list screen does not
                        // return to this form.
                        finish();



                    }catch (final Exception e){
                        e.printStackTrace();
                        AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, moredonation_back ImageiView").sendData();
                            }
                        });
                    }
                }
            });
        }catch (final Exception e){
            e.printStackTrace();
            AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, onCreate Method").sendData();
                }
            });
        }

    }


    /**
     * Posts the form to the registration endpoint and, on a "Success" status, saves the first
     * returned user record to preferences and starts payment. Any other status shows the server's
     * Message in a snackbar, and a network error shows a connection message. The progress dialog
     * is shown after the request is queued and dismissed on every outcome.
     */
    private void submitAddAddressMethod() {
        try {

            // The full URL is the base from the apiurllink string resource followed by the
            // endpoint name.
            StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Customer_Registration_New", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Dismissed first, so every branch below, including a JSON parse failure,
                        // leaves the dialog closed.
                        progress.dismiss();
                        System.out.println("V1_Customer_Registration001=" + response);
                        final JSONObject jsonObject = new JSONObject(response);

                        // The comparison is case-sensitive; "success" in any other case takes the
                        // else branch and shows the Message field.
                        if (jsonObject.getString("Status").equals("Success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            // Only the first record is used; an empty Data array throws, and the
                            // catch below shows the generic snackbar.
                            JSONObject obj = jsonArray.getJSONObject(0);

                            SharedPreferences.Editor editor = preferenceslogin.edit();

                            // Fields are updated along with the preferences because paymentMethod,
                            // called next, reads the fields directly.
                            userid = obj.getString("Id");
                            username = obj.getString("Name");
                            usermobile = obj.getString("Mobile");
                            useremail = obj.getString("Email");
                            editor.putString("userid", obj.getString("Id"));
                            editor.putString("username", obj.getString("Name"));
                            editor.putString("usermobile", obj.getString("Mobile"));
                            editor.putString("useremail", obj.getString("Email"));
                            editor.putString("useraddress", obj.getString("Address"));
                            editor.commit();
                            // Payment starts only after the server has returned a user record.
                            paymentMethod();


                        } else {
                            // A missing Message key throws here and lands in the catch, which
                            // shows the generic text instead.
                            Snackbar.make(parentLayout, jsonObject.getString("Message"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, in onresponse Method in submitAddAddressMethod Method").sendData();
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
                                // The same text is shown for every Volley error, including
                                // timeouts and non-2xx server replies, not only for lost
                                // connectivity.
                                Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(AddEmployeeMoreDonationActivity.this, error.toString(), "AddEmployeeMoreDonationActivity, onErrorResponse in submitAddAddressMethod Method").sendData();
                                    }
                                });
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(AddEmployeeMoreDonationActivity.this, e.toString(), "AddEmployeeMoreDonationActivity, Exception in onErrorListener in submitAddAddressMethod Method").sendData();
                                    }
                                });
                            }

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it builds the request body, so the text boxes are
                    // read at send time, not when submitAddAddressMethod is called; values are
                    // trimmed and empty fields are sent as empty strings.
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("Name", moredonation_name.getText().toString().trim());
                    param.put("Mobile", moredonation_mobileno.getText().toString().trim());
                    param.put("Email", moredonation_emailid.getText().toString().trim());
                    param.put("Address", moredonation_address.getText().toString().trim());
                    // Empty when the device id could not be read in onCreate.
                    param.put("DeviceId", deviceId);
                    param.put("api_key", getString(R.string.apikey));

                    return param;
                }
            };
            // Three-minute initial timeout; Volley's default retry count is one and its default
            // backoff multiplier is 1.0, the same settings sendOrderMethod passes explicitly.
            request.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Lazily created on first use and then shared with the order and failure posts.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(AddEmployeeMoreDonationActivity.this);
            }
            requestQueue.add(request);
            // Volley delivers responses on the main thread, which is busy running this method, so
            // the dismiss in a callback always runs after this show.
            progress.show();
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, submitAddAddressMethod Method").sendData();
                }
            });
        }
    }


    /**
     * Fills the payment intent from the fields set earlier: ordernostr from the click, currentdate
     * from onCreate, the donation amount from preferences and the user details from the
     * registration reply. It starts PayActivity for a result with request code 1, which
     * onActivityResult matches.
     */
    private void paymentMethod() {
        try {

            Intent intent = new Intent(AddEmployeeMoreDonationActivity.this, PayActivity.class);
            intent.putExtra("merchantId", "YOUR_MERCHANT_ID");
            intent.putExtra("txnscamt", "0");
            intent.putExtra("loginid", "YOUR_LOGIN_ID");
            intent.putExtra("password", "YOUR_PASSWORD");
            intent.putExtra("prodid", "GAUSHALA");
            intent.putExtra("txncurr", "INR");
            // Base64 of the user id returned by registration; encodeBase64 returns null if
            // encoding throws.
            intent.putExtra("clientcode", encodeBase64(userid));
            intent.putExtra("custacc", "100000036600");
            intent.putExtra("channelid", "INT");
            // Passed as the string read from preferences, with no formatting or range check here.
            intent.putExtra("amt", moredonation_amount);
            // Same id built on the button click, so each tap yields a new transaction id.
            intent.putExtra("txnid", ordernostr);
            intent.putExtra("date", currentdate);
            intent.putExtra("signature_request", "YOUR_REQUEST_HASH_KEY");
            intent.putExtra("signature_response", "YOUR_RESPONSE_HASH_KEY");
            intent.putExtra("discriminator", "All");
            // true selects live mode for the payment screen; paymentMethodOffline passes false.
            intent.putExtra("isLive", true);
            intent.putExtra("customerName", username);
            intent.putExtra("customerEmailID", useremail);
            intent.putExtra("customerMobileNo", usermobile);
            intent.putExtra("billingAddress", "Mathura");
            intent.putExtra("optionalUdf9", "OPTIONAL DATA 2");
            intent.putExtra("mprod", mprod);

            int requestCode = 1;

            // Must stay 1, since onActivityResult ignores every other request code.
            startActivityForResult(intent, requestCode);
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, paymentMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Same intent layout as paymentMethod but with fixed test merchant values, a fixed amount,
     * date and customer, and isLive false; only txnid and mprod come from fields.
     */
    private void paymentMethodOffline() {
        try {

            Intent intent = new Intent(AddEmployeeMoreDonationActivity.this, PayActivity.class);
            intent.putExtra("merchantId", "YOUR_TEST_MERCHANT_ID");
            intent.putExtra("txnscamt", "0");
            intent.putExtra("loginid", "YOUR_TEST_LOGIN_ID");
            intent.putExtra("password", "YOUR_TEST_PASSWORD");
            intent.putExtra("prodid", "NSE");
            intent.putExtra("txncurr", "INR");
            // The three ASCII bytes of "007" encode to "MDA3".
            intent.putExtra("clientcode", encodeBase64("007"));
            intent.putExtra("custacc", "100000036600");
            intent.putExtra("channelid", "INT");
            intent.putExtra("amt", "10.0");
            intent.putExtra("txnid", ordernostr);
            intent.putExtra("date", "01/10/2019 18:31:00");
            intent.putExtra("signature_request", "YOUR_TEST_REQUEST_HASH_KEY");
            intent.putExtra("signature_response", "YOUR_TEST_RESPONSE_HASH_KEY");
            intent.putExtra("discriminator", "All");
            intent.putExtra("isLive", false);
            intent.putExtra("customerName", "LMN PQR");
            intent.putExtra("customerEmailID", "test@example.com");
            intent.putExtra("customerMobileNo", "9999999999");
            intent.putExtra("billingAddress", "Pune");
            intent.putExtra("optionalUdf9", "OPTIONAL DATA 2");
            intent.putExtra("mprod", mprod);

            int requestCode = 1;

            startActivityForResult(intent, requestCode);
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, paymentMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Returns the Base64 text of the string's bytes in the platform default charset, or null if
     * encoding throws, for example when the argument is null.
     */
    public String encodeBase64(String param) {
        String encodedValue = null;
        try {
            // NO_WRAP keeps the output on one line with no trailing newline, so it can be passed
            // as a single value.
            encodedValue = Base64.encodeToString(param.getBytes(), Base64.NO_WRAP);

        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, encodeBase64 Method").sendData();
                }
            });
        }
        // Null only when the try block failed.
        return encodedValue;

    }


    /**
     * Handles the reply from the payment screen: reads its status and parallel key and value
     * arrays, logs each pair, then reports success or failure to the server. Results with another
     * request code or with no data intent are ignored, and no dialog appears in those cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // response received back
        if (requestCode == 1) {

            if (data != null) {
                try {

                    // The status text alone decides which branch runs below.
                    String status = data.getStringExtra("status");

                    // holds keys
                    String responseKeyArray[] = data
                            .getStringArrayExtra("responseKeyArray");

                    // holds values
                    String responseValueArray[] = data
                            .getStringArrayExtra("responseValueArray");


                    // The loop runs over the key array's length and indexes the value array by the
                    // same position, so the value array must be at least as long.
                    if (responseKeyArray != null && responseValueArray != null) // if response data is received
                    {
                        for (int index = 0; index < responseKeyArray.length; index++) {
                            System.out.println("paymentmethod001=" + index + " resKey : " + responseKeyArray[index] + " resValue : " + responseValueArray[index]);
                        }
                    }
                    System.out.println("RECEIVED BACK--->" + status);
                    // response values are passed on by their position in the array
                    if (status.equalsIgnoreCase("Transaction Successful!"))
                    {
                        System.out.println("Payment Successfully Done");
                        // Needs at least 21 values (positions 0 to 20); a shorter array throws
                        // here and is handled by the catch below with the generic snackbar.
                        sendOrderMethod(responseValueArray[0],responseValueArray[1],responseValueArray[2],responseValueArray[3],responseValueArray[4],responseValueArray[5],responseValueArray[6],responseValueArray[7],responseValueArray[8],responseValueArray[9],responseValueArray[10],responseValueArray[11],responseValueArray[12],responseValueArray[13],responseValueArray[14],responseValueArray[15],responseValueArray[16],responseValueArray[17],responseValueArray[18],responseValueArray[19],responseValueArray[20]);
                    }
                    else
                    {

                        // Only the first 13 values are forwarded; the next eight parameters are
                        // passed as empty strings, and status is passed last.
                        FailedTransactionPaymentMethod(responseValueArray[0],responseValueArray[1],responseValueArray[2],responseValueArray[3],responseValueArray[4],responseValueArray[5],responseValueArray[6],responseValueArray[7],responseValueArray[8],responseValueArray[9],responseValueArray[10],responseValueArray[11],responseValueArray[12],"","","","","","","","",status);
                        // Shown at once, without waiting for the failure post to finish.
                        paymentErrorDialog("Payment Failed:-"+status);
                    }
                } catch (final Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                    Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                    AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, in onActivityResult Method").sendData();
                        }
                    });
                }
            }
        }
    }

    /**
     * Posts the completed donation: the user id, donation amount and item id from this screen
     * together with the 21 payment reply values under the gateway's own field names. A "Success"
     * status opens the success dialog; any other status shows the server message. The progress
     * dialog covers the request.
     */
    private void sendOrderMethod(final String datestr, final String surchargestr, final String CardNumberstr, final String prodstr, final String clientcodestr, final String mmp_txnstr, final String signature_str, final String udf5_str, final String amt_str, final String udf6_str, final String udf3_str, final String merchant_id_str, final String udf4_str, final String udf1_str, final String udf2_str, final String discriminator_str, final String mer_txn_str, final String bank_txn_str, final String udf9_str, final String bank_name_str, final String f_code_str) {
        try {

            StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_OrderBooking_New_MoreDonation", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progress.dismiss();
                        System.out.println("V1_OrderBooking_New_MoreDonation=" + response);
                        final JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.getString("Status").equals("Success")) {
                           // The server's Message becomes the dialog title text.
                           showSuccessDialog(jsonObject.getString("Message"));

                        } else {
                            Snackbar.make(parentLayout, jsonObject.getString("Message"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, in onresponse Method in sendOrderMethod Method").sendData();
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
                                AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(AddEmployeeMoreDonationActivity.this, error.toString(), "AddEmployeeMoreDonationActivity, onErrorResponse in sendOrderMethod Method").sendData();
                                    }
                                });
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(AddEmployeeMoreDonationActivity.this, e.toString(), "AddEmployeeMoreDonationActivity, Exception in onErrorListener in sendOrderMethod Method").sendData();
                                    }
                                });
                            }

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> param = new HashMap<String, String>();
                    System.out.println("orderboking001=" + userid);
                    // The id saved from the registration reply, not the value read in onCreate,
                    // since registration always runs before payment.
                    param.put("UserId", userid);
                    param.put("Amount", moredonation_amount);
                    param.put("ItemID", moredonation_id);
                    // Always "1" on this path; the value is not derived from the payment reply.
                    param.put("Paymentmode", "1");
                    param.put("Date", datestr);
                    param.put("surcharge", surchargestr);
                    param.put("CardNumber", CardNumberstr);
                    param.put("prod", prodstr);
                    param.put("clientcode", clientcodestr);
                    param.put("mmp_txn", mmp_txnstr);
                    param.put("signature", signature_str);
                    param.put("udf5", udf5_str);
                    param.put("amt", amt_str);
                    param.put("udf6", udf6_str);
                    param.put("udf3", udf3_str);
                    param.put("merchant_id", merchant_id_str);
                    param.put("udf4", udf4_str);
                    param.put("udf1", udf1_str);
                    param.put("udf2", udf2_str);
                    param.put("discriminator", discriminator_str);
                    param.put("mer_txn", mer_txn_str);
                    param.put("bank_txn", bank_txn_str);
                    param.put("udf9", udf9_str);
                    param.put("bank_name", bank_name_str);
                    param.put("f_code", f_code_str);
                    param.put("api_key", getString(R.string.apikey));

                    return param;
                }
            };
            // Three-minute initial timeout with one retry.
            request.setRetryPolicy(new DefaultRetryPolicy(180000, 1, 1.0f));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(AddEmployeeMoreDonationActivity.this);
            }
            requestQueue.add(request);
            progress.show();
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, sendOrderMethod Method").sendData();
                }
            });
        }
    }


    /**
     * Shows a modal dialog with the given message; its OK button clears the chosen donation and
     * moves to the item list, finishing this screen.
     */
    private void showSuccessDialog(String msg) {
        try {
            final Dialog d = new Dialog(AddEmployeeMoreDonationActivity.this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setCanceledOnTouchOutside(false);
            // Neither back nor an outside touch closes it, so OK is the only way out and the
            // preference reset always runs.
            d.setCancelable(false);
            d.show();
            // The layout is set after show and its views are looked up from the dialog; a layout
            // without d_ok or title makes the lookups below return null and the catch runs.
            d.setContentView(R.layout.layoutdialog);

            TextView d_ok = (TextView) d.findViewById(R.id.d_ok);
            TextView title = (TextView) d.findViewById(R.id.title);
            title.setText(msg);


            d_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears the donation keys and opens the item list rather than returning to
                    // the donation screen.
                    d.dismiss();
                    Intent intent = new Intent(AddEmployeeMoreDonationActivity.this, ItemListActivity.class);
                    SharedPreferences.Editor editor = preferenceslogin.edit();
                    editor.putString("moredonation_id", "");
                    editor.putString("moredonation_amount", "");
                    editor.commit();
                    startActivity(intent);
                    finish();
                }
            });

        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, showSuccessDialog Method").sendData();
                }
            });
        }
    }

    /**
     * Reports a failed payment to the server with the first 13 payment reply values and empty
     * strings elsewhere. The reply is not parsed; both the response and error paths only dismiss
     * the progress dialog and report errors, so the user sees only the error dialog opened by
     * onActivityResult.
     */
    private void FailedTransactionPaymentMethod(final String datestr, final String surchargestr, final String CardNumberstr, final String prodstr, final String clientcodestr, final String mmp_txnstr, final String signature_str, final String udf5_str, final String amt_str, final String udf6_str, final String udf3_str, final String merchant_id_str, final String udf4_str, final String udf1_str, final String udf2_str, final String discriminator_str, final String mer_txn_str, final String bank_txn_str, final String udf9_str, final String bank_name_str, final String f_code_str, final String status) {
        try {

            StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "Katha_Booking_New_falied", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The response body is ignored; only the progress dialog is closed.
                        progress.dismiss();
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, in onresponse Method in getCategoryDataMethod Method").sendData();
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

                                AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(AddEmployeeMoreDonationActivity.this, error.toString(), "AddEmployeeMoreDonationActivity, onErrorResponse in getCategoryDataMethod Method").sendData();
                                    }
                                });
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();

                                AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(AddEmployeeMoreDonationActivity.this, e.toString(), "AddEmployeeMoreDonationActivity, Exception in onErrorListener in getCategoryDataMethod Method").sendData();
                                    }
                                });
                            }

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> param = new HashMap<String, String>();
                    // The booking fields are fixed as "0" or empty; only the payment reply fields
                    // carry data.
                    param.put("ID", "0");
                    param.put("From_Date", "");
                    param.put("To_Date", "");
                    param.put("CatID", "");
                    param.put("LocationID", "");
                    param.put("Name", "");
                    param.put("MobileNo", "");
                    param.put("Address", "");
                    param.put("Total_Amount", "");
                    param.put("Min_Pay_Amount", "");
                    param.put("Email", "");
                    param.put("Date", datestr);
                    param.put("surcharge", surchargestr);
                    param.put("CardNumber", CardNumberstr);
                    param.put("prod", prodstr);
                    param.put("clientcode", clientcodestr);
                    param.put("mmp_txn", mmp_txnstr);
                    param.put("signature", signature_str);
                    param.put("udf5", udf5_str);
                    param.put("amt", amt_str);
                    param.put("udf6", udf6_str);
                    param.put("udf3", udf3_str);
                    param.put("merchant_id", merchant_id_str);
                    param.put("udf4", udf4_str);
                    param.put("udf1", udf1_str);
                    param.put("udf2", udf2_str);
                    param.put("discriminator", discriminator_str);
                    param.put("mer_txn", mer_txn_str);
                    param.put("bank_txn", bank_txn_str);
                    param.put("udf9", udf9_str);
                    param.put("bank_name", bank_name_str);
                    param.put("f_code", f_code_str);
                    // Fixed at "1" for every failure report from this screen.
                    param.put("Types", "1");
                    param.put("api_key", getString(R.string.apikey));

                    return param;
                }
            };
            // Same timeout and single retry as the order post.
            request.setRetryPolicy(new DefaultRetryPolicy(180000, 1, 1.0f));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(AddEmployeeMoreDonationActivity.this);
            }
            requestQueue.add(request);
            progress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, getCategoryDataMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Shows a modal error dialog whose OK button only closes it, leaving the user on the form so
     * another tap on add starts a new registration and payment with a fresh transaction id.
     */
    private void paymentErrorDialog(String msg) {
        try{
            final Dialog d = new Dialog(AddEmployeeMoreDonationActivity.this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setCanceledOnTouchOutside(false);
            // Not cancelable, so the message must be acknowledged with OK.
            d.setCancelable(false);
            d.show();
            d.setContentView(R.layout.errorlayoutdialog);

            TextView d_ok = (TextView) d.findViewById(R.id.d_ok);
            TextView title = (TextView) d.findViewById(R.id.title);
            title.setText(msg);

            d_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    d.dismiss();
                }
            });


        }catch (final Exception e){
            progress.dismiss();
            e.printStackTrace();
            AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, showErrorFieldDialog Method").sendData();
                }
            });
        }

    }
    /**
     * Does the same as the on-screen back arrow: clears both donation keys, opens the donation
     * screen and finishes this one instead of plain back navigation.
     */
    @Override
    public void onBackPressed() {
        try {

            Intent intent = new Intent(this, MoreDonationActivity.class);
            SharedPreferences.Editor editor = preferenceslogin.edit();
            editor.putString("moredonation_id", "");
            editor.putString("moredonation_amount", "");
            // Synchronous write so the cleared keys are stored before the donation screen reads
            // them.
            editor.commit();
            startActivity(intent);
            finish();

        } catch (final Exception e) {
            // error method to give detail of error
            e.printStackTrace();
            AddEmployeeMoreDonationActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddEmployeeMoreDonationActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still pending are not delivered to
        // listeners of this destroyed activity; the queue is null if no request was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
