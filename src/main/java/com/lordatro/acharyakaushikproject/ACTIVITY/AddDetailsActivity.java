/*
 * Collects a customer's name, mobile number, email and address, registers them with the backend,
 * then opens a payment SDK screen for the stored cart total and reports the result back to the
 * server. Pressing Add builds an order number and posts the registration. A "Success" reply saves
 * the returned user record to the "Login" preferences and launches PayActivity with request code
 * 1. onActivityResult sends a successful payment to order booking and a failed one to a
 * failure-report call, then shows an error dialog. All three requests share one lazily created
 * Volley queue and one progress dialog, and failures are reported through DeviceInfo.sendData with
 * a label naming where they happened.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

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

public class AddDetailsActivity extends AppCompatActivity {
    /**
     * Created by whichever request method runs first, then reused by the registration, booking and
     * failure-report calls; onDestroy stops it.
     */
    RequestQueue requestQueue;
    private static final String TAG = "AddDetailsActivity";

    /**
     * "Login" preferences are read in onCreate for userid and totalamountstr, and the userid,
     * username, usermobile, useremail and useraddress keys are overwritten with the server's
     * record after registration succeeds.
     */
    SharedPreferences preferenceslogin;
    ImageView adddetails_back;
    EditText adddetails_name,adddetails_mobileno,adddetails_emailid,adddetails_address;
    Button adddetails_btnadd;
    View parentLayout;

    /**
     * One non-cancelable progress dialog serves every request: it is shown right after a request
     * is queued and dismissed in each response, error and catch path.
     */
    ProgressDialog progress;
    /**
     * These start empty; userid is first read from preferences, then all four are replaced by the
     * server's record, and they feed the client code and customer extras of the payment intent.
     */
    String userid="";
    String username="";
    String useremail="";
    String usermobile="";
    /**
     * Sent unchanged as "Paymentmode" in the order-booking request.
     */
    String onlinepaymentmode = "1";

    // DECLARATION OF DEVICE ID
    TelephonyManager telephonyManager;
    /**
     * Stays empty if the phone-state permission is missing below Android Q; sent as "DeviceId"
     * with the registration.
     */
    String deviceId="";

    /**
     * Read from preferences with a default of "0.0" and passed unchanged to the payment screen as
     * "amt".
     */
    String totalamountstr = "0.0";
    /**
     * Formatted once in onCreate, so the payment "date" is the time this screen opened, not the
     * time Add was pressed.
     */
    String currentdate = "";

    /**
     * Supplies the 0–9999 prefix of each order number.
     */
    Random random = new Random();

    /**
     * Rebuilt on every Add press and passed to the payment screen as "txnid", so a retry after a
     * failed payment gets a new number.
     */
    String ordernostr = "";



    /**
     * Forwarded as the "mprod" extra by both payment-launch methods.
     */
    String mprod;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs inside one try, so a failure while binding views or reading device data
        // is reported through DeviceInfo instead of crashing the activity.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_add_details);


            // RECEIVING STORED SHARED PREFERENCE DATA
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", getApplicationContext().MODE_PRIVATE);
            // An empty string means no stored login; the id sent to the payment screen is replaced
            // after registration in any case.
            userid = preferenceslogin.getString("userid", "");
            totalamountstr = preferenceslogin.getString("totalamountstr", "0.0");

            adddetails_back = (ImageView)findViewById(R.id.adddetails_back);
            adddetails_btnadd = (Button)findViewById(R.id.adddetails_btnadd);

            adddetails_name = (EditText)findViewById(R.id.adddetails_name);
            adddetails_mobileno = (EditText)findViewById(R.id.adddetails_mobileno);
            adddetails_emailid = (EditText)findViewById(R.id.adddetails_emailid);
            adddetails_address = (EditText)findViewById(R.id.adddetails_address);

            // The window's content root serves as the anchor view for every Snackbar in this
            // activity.
            parentLayout = findViewById(android.R.id.content);

            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            // Non-cancelable so the user cannot dismiss it while a request is in flight; only the
            // callbacks close it.
            progress.setCancelable(false);

            // Uses a 24-hour clock (HH), the format passed as the transaction date to the payment
            // screen.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            currentdate = sdf.format(new Date());

            System.out.println("userid001profile="+userid);
            System.out.println("userid001totalamountstr="+totalamountstr);
            System.out.println("userid001currentdate="+currentdate);

            // RECEIVING THE DEVICE ID
            if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.Q) {

                // Build.VERSION.SDK holds the API level as a string, hence the parse; below Q the
                // telephony device id is read.
                telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId() needs the READ_PHONE_STATE permission; without it the device id stays empty
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId=telephonyManager.getDeviceId();
                }
            } else {
                // From Android 10 (Q) the telephony identifier is not available to ordinary apps,
                // so the Settings.Secure ANDROID_ID is used instead.
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            }
            System.out.println("userid001deviceId="+deviceId);

            // Add does not start payment directly: it builds the order number and posts the
            // registration, and payment opens only after the server replies "Success".
            adddetails_btnadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // This pattern uses hh, a 12-hour clock, unlike the HH in onCreate; with
                        // day, month, year, time and milliseconds it always yields 17 digits.
                        SimpleDateFormat simpleddmmyyyyhhmmdateformat = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
                        ordernostr = simpleddmmyyyyhhmmdateformat.format(new Date());
                        // nextInt(10000) returns 0 to 9999 inclusive.
                        int generaterandomnumber = random.nextInt(10000);

                         System.out.println("adddetailsordernostr1="+ordernostr);
                         System.out.println("adddetailsordernostr2="+generaterandomnumber);
                         // The prefix is not zero-padded, so the length varies: a random 42 gives
                         // 2 + 17 = 19 characters, a random 7 gives 18.
                         ordernostr = String.valueOf(generaterandomnumber)+ordernostr;
                         System.out.println("adddetailsordernostr3="+ordernostr);

                        submitAddAddressMethod();

                    }catch (final Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        AddDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(),"AddDetailsActivity, editprofile_btnedit Method").sendData();
                            }
                        });
                    }
                }
            });

            // The back icon reopens CartActivity and finishes this screen, the same as
            // onBackPressed.
            adddetails_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        // A new CartActivity is started explicitly rather than simply finishing
                        // this one.
                        Intent cartintent = new Intent(AddDetailsActivity.this, CartActivity.class);
                        startActivity(cartintent);
                        finish();


                    }catch (final Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        AddDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(),"AddDetailsActivity, adddetails_back Method").sendData();
                            }
                        });
                    }
                }
            });

        }catch (final Exception e){
            e.printStackTrace();
            // Reached for any setup failure; the DeviceInfo report is posted to the UI thread like
            // every other report here.
            progress.dismiss();
            AddDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(),e.toString(),"AddDetailsActivity, adddetails_back Method").sendData();
                }
            });
        }
    }

    /**
     * Posts the trimmed form fields, device id and API key to apiurllink +
     * "V1_Customer_Registration_New". A "Success" status caches the first "Data" record and starts
     * payment, any other status shows the server's "Message", and a Volley error shows a
     * connectivity message.
     */
    private void submitAddAddressMethod(){
        try {


            StringRequest submitAddAddressMethodstrRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Customer_Registration_New",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progress.dismiss();
                                // Volley delivers this callback on the main thread, so the dialogs
                                // and Snackbar can be updated directly.
                                System.out.println("V1_Customer_Registration001=" + response);
                                JSONObject mainobj = new JSONObject(response);
                                // Only the exact string "Success" counts; any other value,
                                // including a different case, goes to the else branch.
                                if (mainobj.getString("Status").equals("Success")) {

                                    // RECEIVING THE FULL DETAILS FROM THE SERVER FROM THE VARIABLE DATA
                                    JSONArray datalistarray = mainobj.getJSONArray("Data");
                                    // Only the first element of "Data" is read; an empty array
                                    // throws and ends in the catch, which shows the generic error.
                                    JSONObject dataobject = datalistarray.getJSONObject(0);

                                    // TRYING TO STORE RECEIVING DETAILS IN THE SHARED PREFFERENCES
                                    final SharedPreferences.Editor preferenceseditor = preferenceslogin.edit();

                                    // The fields must be set before paymentMethod runs, because it
                                    // reads userid, username, usermobile and useremail to build
                                    // the payment extras.
                                    userid = dataobject.getString("Id");
                                    username = dataobject.getString("Name");
                                    usermobile = dataobject.getString("Mobile");
                                    useremail = dataobject.getString("Email");

                                    preferenceseditor.putString("userid", dataobject.getString("Id"));
                                    preferenceseditor.putString("username", dataobject.getString("Name"));
                                    preferenceseditor.putString("usermobile", dataobject.getString("Mobile"));
                                    preferenceseditor.putString("useremail", dataobject.getString("Email"));
                                    preferenceseditor.putString("useraddress", dataobject.getString("Address"));
                                    // commit writes synchronously, so the new user record is saved
                                    // before the payment screen opens.
                                    preferenceseditor.commit();

                                    // Payment starts only on this path; a failed registration
                                    // never reaches the payment screen.
                                    paymentMethod();


                                } else {
                                    // The server's own "Message" is shown, so the wording of a
                                    // rejection comes from the backend.
                                    Snackbar.make(parentLayout, mainobj.getString("Message"), Snackbar.LENGTH_SHORT).show();
                                }
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                // JSON parsing errors, such as a missing "Status" or "Data" key,
                                // end here with a generic message.
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();

                                AddDetailsActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "AddDetailsActivity, in onresponse Method in submitAddAddressMethod Method").sendData();
                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        // Any VolleyError, including a timeout or an HTTP error status, shows the
                        // same connectivity message.
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        AddDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The error's text is sent to DeviceInfo, labelled with where it
                                // happened.
                                new DeviceInfo(AddDetailsActivity.this, error.toString(), "AddDetailsActivity, onErrorResponse in submitAddAddressMethod Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();

                        AddDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(AddDetailsActivity.this, e.toString(), "AddDetailsActivity, Exception in onErrorListener in submitAddAddressMethod Method").sendData();
                            }
                        });
                    }
                }
            }) {
                // Volley calls this when the request is sent, so the fields are read at send time,
                // not when Add was pressed; each value is trimmed of surrounding spaces.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("Name", adddetails_name.getText().toString().trim());
                    parameters.put("Mobile", adddetails_mobileno.getText().toString().trim());
                    parameters.put("Email", adddetails_emailid.getText().toString().trim());
                    parameters.put("Address", adddetails_address.getText().toString().trim());
                    // deviceId comes from onCreate and may be an empty string.
                    parameters.put("DeviceId", deviceId);
                    // The API key comes from string resources and goes with every request in this
                    // activity.
                    parameters.put("api_key", getString(R.string.apikey));
                    return parameters;
                }
            };

            // The timeout is 180000 ms, three minutes per attempt, with Volley's default retry
            // count and backoff multiplier.
            submitAddAddressMethodstrRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The queue is created on first use, and the same instance is reused by the other
            // request methods.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(submitAddAddressMethodstrRequest);
            // The dialog is shown after queueing; a synchronous failure before this line goes to
            // the catch, which dismisses it.
            progress.show();
        }catch (final Exception e){
            // Exceptions while building or queueing the request are reported; the user sees no
            // message from this path.
            progress.dismiss();
            e.printStackTrace();
            AddDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(),e.toString(),"AddDetailsActivity, submitAddAddressMethod Method").sendData();
                }
            });

        }
    }

    // POP UP Dialog FOR PAYMENT OPTIONS
    public void paymentdialogMethod() {
        // Builds a titleless, non-cancelable dialog from paymentlayout; show() runs before
        // setContentView, and views are looked up through the dialog because they live in that
        // layout, not the activity's.
        try {
            final Dialog paymentdialog = new Dialog(this);
            paymentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            paymentdialog.setCanceledOnTouchOutside(false);
            paymentdialog.setCancelable(false);
            paymentdialog.show();
            // The content view is set after show(), so the lookups below must come after this
            // line.
            paymentdialog.setContentView(R.layout.paymentlayout);

            ImageView payment_back = (ImageView) paymentdialog.findViewById(R.id.payment_back);
            Button payment_btnonline = (Button) paymentdialog.findViewById(R.id.payment_btnonline);
            Button payment_btnwallet = (Button) paymentdialog.findViewById(R.id.payment_btnwallet);


            // The back image closes only this dialog and leaves the activity as it is.
            payment_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        paymentdialog.dismiss();
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        AddDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "AddDetailsActivity, payment_back ImageView").sendData();
                            }
                        });
                    }
                }
            });

        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            AddDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddDetailsActivity, paymentdialogMethod Method").sendData();
                }
            });
        }
    }

    //SENDING INTENT TO SDK
    private void paymentMethod() {
        try {
            // Sends the payment request as intent extras to the SDK's PayActivity: Base64 of
            // userid as client code, the stored total as amount, ordernostr as transaction id, the
            // onCreate timestamp as date, and the registered customer's details.
            Intent intent = new Intent(this, PayActivity.class);

            intent.putExtra("merchantId", "YOUR_MERCHANT_ID");
            intent.putExtra("txnscamt", "0"); //NA
            intent.putExtra("loginid", "YOUR_MERCHANT_ID"); //Same as merchant id
            intent.putExtra("password", "YOUR_PASSWORD"); //password
            intent.putExtra("prodid", "GAUSHALA"); //Product id
            intent.putExtra("txncurr", "INR"); //Txn currency
            // The client code is the Base64 of the server-assigned id; for example, userid "123"
            // becomes "MTIz".
            intent.putExtra("clientcode", encodeBase64(userid)); //Cient code
            intent.putExtra("custacc", "100000036600");  //NA
            intent.putExtra("channelid", "INT");
            // The amount is the preference string as stored, with no formatting or validation
            // here.
            intent.putExtra("amt",totalamountstr); //Amt
            // The same order number built on the Add press, so each payment attempt carries a
            // fresh txnid.
            intent.putExtra("txnid", ordernostr);
            intent.putExtra("date", currentdate);//Txn date

            intent.putExtra("signature_request", "YOUR_REQUEST_HASH_KEY");
            intent.putExtra("signature_response", "YOUR_RESPONSE_HASH_KEY");

            intent.putExtra("discriminator", "All");  //All
            // isLive true selects the SDK's live mode; the other launch method passes false.
            intent.putExtra("isLive", true);

            intent.putExtra("customerName", username);//Customer Name
            intent.putExtra("customerEmailID", useremail);//Email Address
            intent.putExtra("customerMobileNo", usermobile);//Mobile No
            intent.putExtra("billingAddress", "Mathura");//Address
            intent.putExtra("optionalUdf9", "OPTIONAL DATA 2");//Optional UDF udf9

            // Forwarded as is, whatever mprod holds at launch time.
            intent.putExtra("mprod", mprod);

            //we have to start PayActivity for result so request code should be above 0.
            startActivityForResult(intent, 1);
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            AddDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddDetailsActivity, paymentMethod Method").sendData();
                }
            });
        }
    }

    private void paymentMethodOffline() {
        try {
            // Builds the same payment intent as paymentMethod but with fixed customer, amount,
            // date and client-code values, and isLive set to false.
            Intent intent = new Intent(this, PayActivity.class);

            intent.putExtra("merchantId", "YOUR_TEST_MERCHANT_ID");
            intent.putExtra("txnscamt", "0"); //NA
            intent.putExtra("loginid", "YOUR_TEST_MERCHANT_ID"); //Same as merchant id
            intent.putExtra("password", "YOUR_TEST_PASSWORD"); //password
            intent.putExtra("prodid", "NSE"); //Product id
            intent.putExtra("txncurr", "INR"); //Txn currency
            // Here the client code is the Base64 of the fixed "007" rather than the registered
            // user id.
            intent.putExtra("clientcode", encodeBase64("007")); //Cient code
            intent.putExtra("custacc", "100000036600");  //NA
            intent.putExtra("channelid", "INT");
            intent.putExtra("amt", "10.0"); //Amt

            // Unlike the other values, the transaction id is still the per-press ordernostr.
            intent.putExtra("txnid", ordernostr);
            intent.putExtra("date", "01/10/2019 18:31:00");//Txn date
            intent.putExtra("signature_request", "YOUR_TEST_REQUEST_HASH_KEY");
            intent.putExtra("signature_response", "YOUR_TEST_RESPONSE_HASH_KEY");

            intent.putExtra("discriminator", "All");  //All
            // false selects the SDK's non-live mode; the result comes back through the same
            // request code 1.
            intent.putExtra("isLive", false);

            intent.putExtra("customerName", "LMN PQR");//Customer Name
            intent.putExtra("customerEmailID", "test@example.com");//Email Address
            intent.putExtra("customerMobileNo", "5550100100");//Mobile No
            intent.putExtra("billingAddress", "Pune");//Address
            intent.putExtra("optionalUdf9", "OPTIONAL DATA 2");//Optional UDF udf9

            intent.putExtra("mprod", mprod);

            //we have to start PayActivity for result so request code should be above 0.
            startActivityForResult(intent, 1);
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            AddDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddDetailsActivity, paymentMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Encodes the platform-default bytes of data, which is UTF-8 on Android, with NO_WRAP so the
     * output has no line breaks.
     */
    public String encodeBase64(String data) {
        String base64 = null;
        try {
            // A null data throws here; the failure is reported and null is returned.
            base64 = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            AddDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddDetailsActivity, encodeBase64 Method").sendData();
                }
            });
        }
        // Returns null when encoding failed, and the caller passes that null on as the extra.
        return base64;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 1 with a non-null Intent, so a cancelled SDK screen that
        // returns no data is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        //status is coming in="status" & response data is in="responseKeyArray" & "responseValueArray"
        if (requestCode == 1 && data != null) {
            try {
                // The SDK returns a status string plus two parallel arrays, responseKeyArray and
                // responseValueArray, whose entries pair up by index.
                String status = data.getStringExtra("status");
                String[] keys = data.getStringArrayExtra("responseKeyArray");
                String[] value = data.getStringArrayExtra("responseValueArray");
                // Logs each pair; the loop indexes value by the length of keys, so the two arrays
                // are expected to match.
                if (keys != null && value != null) {
                    for (int i = 0; i < keys.length; i++) {
                        System.out.println("paymentmethod001=" + i + " resKey : " + keys[i] + " resValue : " + value[i]);
                    }
                }
                System.out.println("RECEIVED BACK--->" + status);

                // The comparison ignores case; a missing status extra throws here and lands in the
                // catch, which shows the generic message.
                if (status.equalsIgnoreCase("Transaction Successful!")) {
                    // The values are mapped by position to sendOrderMethod's 21 parameters, so
                    // indices 0 to 20 must follow the SDK's array order; a shorter array throws
                    // and ends in the catch.
                    sendOrderMethod(value[0], value[1], value[2], value[3], value[4], value[5], value[6], value[7], value[8], value[9], value[10], value[11], value[12], value[13], value[14], value[15], value[16], value[17], value[18], value[19], value[20]);
                } else {
                    // On failure only value[0] to value[12] are forwarded; the next eight slots
                    // are sent as empty strings and status fills the last argument.
                    FailedTransactionPaymentMethod(value[0], value[1], value[2], value[3], value[4], value[5], value[6], value[7], value[8], value[9], value[10], value[11], value[12], "", "", "", "", "", "", "", "", status);

                    // The error dialog appears whether or not the failure report succeeds, because
                    // that request runs asynchronously.
                    paymentErrorDialog("Payment Failed:-" + status);
                }

            } catch (final Exception e) {
                progress.dismiss();
                e.printStackTrace();
                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();

                AddDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DeviceInfo(getApplicationContext(), e.toString(), "AddDetailsActivity, in onActivityResult Method").sendData();
                    }
                });
            }
        }
    }


    /**
     * Posts userid, payment mode and the 21 gateway response values to apiurllink +
     * "V1_OrderBooking_New"; "Success" shows the server's message in a dialog that leads to the
     * item list, and any other status shows the message in a Snackbar.
     */
    private void sendOrderMethod(final String datestr, final String surchargestr, final String CardNumberstr, final String prodstr, final String clientcodestr, final String mmp_txnstr, final String signature_str, final String udf5_str, final String amt_str, final String udf6_str, final String udf3_str, final String merchant_id_str, final String udf4_str, final String udf1_str, final String udf2_str, final String discriminator_str, final String mer_txn_str, final String bank_txn_str, final String udf9_str, final String bank_name_str, final String f_code_str) {
        try {
            StringRequest sendOrderMethodstrRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_OrderBooking_New",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progress.dismiss();
                                System.out.println("V1_OrderBooking001=" + response);
                                JSONObject mainobj = new JSONObject(response);
                                // As with registration, only an exact "Success" counts as a booked
                                // order.
                                if (mainobj.getString("Status").equals("Success")) {


                                    // The dialog's text is the server's "Message", not a local
                                    // string.
                                    showSuccessDialog(mainobj.getString("Message"));

                                } else {
                                    Snackbar.make(parentLayout, mainobj.getString("Message"), Snackbar.LENGTH_SHORT).show();
                                }
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();

                                AddDetailsActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "AddDetailsActivity, in onresponse Method in sendOrderMethod Method").sendData();
                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        // A booking failure after a successful payment only shows this Snackbar;
                        // no retry is made here.
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        AddDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(AddDetailsActivity.this, error.toString(), "AddDetailsActivity, onErrorResponse in sendOrderMethod Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();

                        AddDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(AddDetailsActivity.this, e.toString(), "AddDetailsActivity, Exception in onErrorListener in sendOrderMethod Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> parameters = new HashMap<String, String>();
                    // userid at this point is the server "Id" saved after registration, not the
                    // value read in onCreate.
                    System.out.println("orderboking001=" + userid);
                    System.out.println("orderboking002=" + onlinepaymentmode);
                    parameters.put("UserId", userid);
                    parameters.put("Paymentmode", onlinepaymentmode);
                    // Each gateway value is sent under its own parameter name, as it was passed in
                    // positionally.
                    parameters.put("Date", datestr);
                    parameters.put("surcharge", surchargestr);
                    parameters.put("CardNumber", CardNumberstr);
                    parameters.put("prod", prodstr);
                    parameters.put("clientcode", clientcodestr);
                    parameters.put("mmp_txn", mmp_txnstr);
                    parameters.put("signature", signature_str);
                    parameters.put("udf5", udf5_str);
                    parameters.put("amt", amt_str);
                    parameters.put("udf6", udf6_str);
                    parameters.put("udf3", udf3_str);
                    parameters.put("merchant_id", merchant_id_str);
                    parameters.put("udf4", udf4_str);
                    parameters.put("udf1", udf1_str);
                    parameters.put("udf2", udf2_str);
                    parameters.put("discriminator", discriminator_str);
                    parameters.put("mer_txn", mer_txn_str);
                    parameters.put("bank_txn", bank_txn_str);
                    parameters.put("udf9", udf9_str);
                    parameters.put("bank_name", bank_name_str);
                    parameters.put("f_code", f_code_str);


                    // Added last, after the gateway fields.
                    parameters.put("api_key", getString(R.string.apikey));
                    return parameters;
                }
            };

            // Same three-minute timeout and default retry policy as the registration request.
            sendOrderMethodstrRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(sendOrderMethodstrRequest);
            // The progress dialog stays up until the booking response or error arrives.
            progress.show();
        }catch (final Exception e){
            progress.dismiss();
            e.printStackTrace();
            AddDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(),e.toString(),"AddDetailsActivity, sendOrderMethod Method").sendData();
                }
            });

        }
    }

    // POP UP Dialog FOR SUCCESSFUL ORDER
    private void showSuccessDialog(String positivestr) {
        // Shows a titleless, non-cancelable dialog from layoutdialog carrying the server's
        // message; OK is its only way out.
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // The content is set after show(), so d_ok and title must be looked up afterwards and
            // from the dialog itself.
            dialog.setContentView(R.layout.layoutdialog);

            TextView d_ok = (TextView) dialog.findViewById(R.id.d_ok);
            TextView title = (TextView) dialog.findViewById(R.id.title);

            title.setText(positivestr);
            d_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();


                    // OK opens ItemListActivity and finishes this screen, so Back cannot return to
                    // the completed form.
                    Intent itemlistintent = new Intent(AddDetailsActivity.this, ItemListActivity.class);
                    startActivity(itemlistintent);
                    finish();

                }

            });
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            AddDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddDetailsActivity, showSuccessDialog Method").sendData();
                }
            });
        }
    }


    private void FailedTransactionPaymentMethod(final String datestr, final String surchargestr, final String CardNumberstr, final String prodstr, final String clientcodestr, final String mmp_txnstr, final String signature_str, final String udf5_str, final String amt_str, final String udf6_str, final String udf3_str, final String merchant_id_str, final String udf4_str, final String udf1_str, final String udf2_str, final String discriminator_str, final String mer_txn_str, final String bank_txn_str, final String udf9_str, final String bank_name_str, final String f_code_str, final String Types) {
        // Posts the failed payment's gateway values to apiurllink + "Katha_Booking_New_falied",
        // with ID "0" and the booking fields as empty strings; the response body is never read,
        // only the progress dialog is closed.
        try {
            StringRequest FailedTransactionPaymentMethodstrRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "Katha_Booking_New_falied",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Nothing in the reply is parsed, so a failure report the server
                                // rejects looks the same as one it accepts.
                                progress.dismiss();
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                AddDetailsActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "AddDetailsActivity, in onresponse Method in getCategoryDataMethod Method").sendData();
                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        // A network error here is only logged through DeviceInfo; the user already
                        // gets paymentErrorDialog from the caller.
                        progress.dismiss();
                        AddDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(AddDetailsActivity.this, error.toString(), "AddDetailsActivity, onErrorResponse in getCategoryDataMethod Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        AddDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(AddDetailsActivity.this, e.toString(), "AddDetailsActivity, Exception in onErrorListener in getCategoryDataMethod Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> parameters = new HashMap<String, String>();


                    // ID "0" and the empty booking fields are fixed values; only the gateway
                    // fields below change from call to call.
                    parameters.put("ID", "0");
                    parameters.put("From_Date", "");
                    parameters.put("To_Date", "");
                    parameters.put("CatID", "");
                    parameters.put("LocationID", "");
                    parameters.put("Name", "");
                    parameters.put("MobileNo", "");
                    parameters.put("Address", "");
                    parameters.put("Total_Amount", "");
                    parameters.put("Min_Pay_Amount", "");
                    parameters.put("Email", "");

                    // These gateway parameter names match the ones in the order-booking request.
                    parameters.put("Date", datestr);
                    parameters.put("surcharge", surchargestr);
                    parameters.put("CardNumber", CardNumberstr);
                    parameters.put("prod", prodstr);
                    parameters.put("clientcode", clientcodestr);
                    parameters.put("mmp_txn", mmp_txnstr);
                    parameters.put("signature", signature_str);
                    parameters.put("udf5", udf5_str);
                    parameters.put("amt", amt_str);
                    parameters.put("udf6", udf6_str);
                    parameters.put("udf3", udf3_str);
                    parameters.put("merchant_id", merchant_id_str);
                    parameters.put("udf4", udf4_str);
                    parameters.put("udf1", udf1_str);
                    parameters.put("udf2", udf2_str);

                    parameters.put("discriminator", discriminator_str);
                    parameters.put("mer_txn", mer_txn_str);
                    parameters.put("bank_txn", bank_txn_str);
                    parameters.put("udf9", udf9_str);
                    parameters.put("bank_name", bank_name_str);
                    parameters.put("f_code", f_code_str);
                    parameters.put("Types", "1");

                    parameters.put("api_key", getString(R.string.apikey));

                    return parameters;
                }
            };

            // Same three-minute timeout and default retries as the other two requests.
            FailedTransactionPaymentMethodstrRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(FailedTransactionPaymentMethodstrRequest);
            // The progress dialog opens here, just before the caller shows the error dialog, and
            // closes when the response or error arrives.
            progress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            AddDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddDetailsActivity, getCategoryDataMethod Method").sendData();
                }
            });
        }
    }



    // POP UP Dialog FOR FAILED PAYMENT
    private void paymentErrorDialog(String positivestr) {
        // Shows a titleless, non-cancelable dialog from errorlayoutdialog with the failure text;
        // OK only dismisses it, leaving the form in place so Add can be pressed again with a new
        // order number.
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // As in showSuccessDialog, the layout is set after show(), and the view lookups below
            // depend on it.
            dialog.setContentView(R.layout.errorlayoutdialog);

            TextView d_ok = (TextView) dialog.findViewById(R.id.d_ok);
            TextView title = (TextView) dialog.findViewById(R.id.title);

            // The text is "Payment Failed:-" followed by the status string the SDK returned.
            title.setText(positivestr);
            d_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the success dialog, no navigation happens, so the activity and its
                    // filled fields stay as they are.
                    dialog.dismiss();
                }

            });
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            AddDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddDetailsActivity, showErrorFieldDialog Method").sendData();
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour with an explicit CartActivity launch followed by
        // finish, matching the back icon.
        try {
            Intent cartintent = new Intent(AddDetailsActivity.this, CartActivity.class);
            startActivity(cartintent);
            finish();

        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            AddDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AddDetailsActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a request was made; stop() halts its dispatcher threads, so
        // queued requests are not processed once the activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
