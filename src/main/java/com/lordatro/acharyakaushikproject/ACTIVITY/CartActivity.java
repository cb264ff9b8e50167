/*
 * Shows the signed-in user's cart, lets them remove rows, and takes payment for the cart total
 * through the payment SDK's PayActivity before booking the order on the server. onCreate reads the
 * user from the "Login" preferences, picks a device id and loads the cart with a POST whose
 * response refills itemListArrayList and sums totalamount. The nested adapter renders that same
 * list, and its delete button posts a zero quantity and then reloads the whole cart. Tapping the
 * order button builds a fresh transaction id and either sends a guest to AddDetailsActivity or
 * opens PayActivity with request code 1. onActivityResult then reads the gateway's value array by
 * position and posts it either to the order-booking endpoint or to the failed-payment endpoint.
 * All requests share one lazily created Volley queue and one non-cancellable progress dialog, and
 * caught exceptions and Volley errors are passed to DeviceInfo along with a text label naming
 * where they happened.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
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
import com.lorrovia.mpsdklibrary.PayActivity;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.HELPER.ItemListHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State lives in plain fields shared by lifecycle callbacks, click listeners and Volley callbacks.
 * Volley delivers its responses on the main thread, so all of these run there and read and write
 * the fields without locking.
 */
public class CartActivity extends AppCompatActivity {
    /**
     * Created by whichever request runs first and reused by every later cart load, delete, order
     * booking and failure report. onDestroy stops it.
     */
    RequestQueue requestQueue;

    private static final String TAG = CartActivity.class.getSimpleName();
    Button cart_btnOrder;
    RecyclerView cart_recyclerView;
    LinearLayout empty_image;
    SharedPreferences preferenceslogin;
    /**
     * userid falls back to "0" when nothing is stored, and the order button treats "0" the same as
     * an empty id, as a guest. onlinepayment starts as "1", the same value the online radio button
     * sets, and it is sent only as Paymentmode in the order-booking request.
     */
    String userid = "", username = "", useremail = "", usermobile = "", onlinepayment = "1";
    /**
     * Rebuilt from scratch on every cart load. The adapter receives this same list object, not a
     * copy, so clearing it here also empties what the adapter reads.
     */
    ArrayList<ItemListHelper> itemListArrayList = new ArrayList<>();
    //DeviceId
    String deviceId = "";
    /**
     * Assigned only below Android 10, where it supplies the device id.
     */
    TelephonyManager telephonyManager;
    /**
     * Formatted once in onCreate and sent later as the payment date. A user who stays on this
     * screen for a while therefore sends the time the screen opened, not the time of the tap.
     */
    String currentdate = "";
    /**
     * Sum of every row's TotalAmount from the last successful load. It is reset to 0 before each
     * load and again on every empty, failed or unparsable load. For example, rows of 100 and 250.5
     * give 350.5, which reaches the gateway as "350.5".
     */
    double totalamount = 0;
    /**
     * Used only for the numeric prefix of the order id.
     */
    Random random = new Random();
    /**
     * Rebuilt on every tap of the order button and sent to the gateway as txnid.
     */
    String ordernostr = "";
    /**
     * One dialog is shared by all requests. Each request shows it after queueing, and its
     * callbacks or catch blocks dismiss it.
     */
    ProgressDialog progress;
    /**
     * The activity's root content view, used as the anchor for every snackbar.
     */
    View parentLayout;
    RadioButton cart_radiobuttononline, cart_radiobuttonwallet;
    RadioGroup cart_radiogroup;
    ImageView cart_back;
    /**
     * Forwarded to PayActivity as the "mprod" extra in both payment builders.
     */
    String mprod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in the setup below is caught and reported, so the screen stays open with
        // whatever views were wired up to that point.
        try {
            setContentView(R.layout.activity_cart);

            cart_btnOrder = findViewById(R.id.cart_btnOrder);
            cart_recyclerView = findViewById(R.id.cart_recyclerView);
            empty_image = findViewById(R.id.empty_image);
            cart_back = findViewById(R.id.cart_back);
            cart_radiogroup = findViewById(R.id.cart_radiogroup);
            cart_radiobuttononline = findViewById(R.id.cart_radiobuttononline);
            cart_radiobuttonwallet = findViewById(R.id.cart_radiobuttonwallet);

            // This is the same "Login" file that the guest path later writes totalamountstr into,
            // for AddDetailsActivity to read.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "0");
            username = preferenceslogin.getString("username", "");
            useremail = preferenceslogin.getString("useremail", "");
            usermobile = preferenceslogin.getString("usermobile", "");

            // The pattern uses the 24-hour HH, which gives values like "14:07:09" after the date.
            // This string goes out as the gateway's date field.
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date d = new Date();
            currentdate = f.format(d);

            // android.R.id.content is always present, which makes it a stable snackbar anchor
            // whatever the layout holds.
            parentLayout = findViewById(android.R.id.content);

            // The cart rows stack vertically in one column.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CartActivity.this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

            cart_recyclerView.setLayoutManager(linearLayoutManager);

            // The dialog is built before any request can start, so every callback has a dialog to
            // dismiss. setCancelable(false) means Back cannot close it, so only code closes it.
            progress = new ProgressDialog(CartActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);

            System.out.println("userid001=" + userid);
            System.out.println("userid002=" + currentdate);


            // Below Android 10 (API 29) the telephony device id is used, but only if
            // READ_PHONE_STATE is already granted; otherwise deviceId stays "". From Android 10
            // on, ANDROID_ID is used instead. The value is sent as DeviceId in cart loads and
            // deletes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                if (ActivityCompat.checkSelfPermission(CartActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } else {
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            System.out.println("userid003=" + deviceId);

            // The cart is requested only when NetworkConnection reports a connection. Otherwise no
            // request is made and ErrorMessageClass tells the user.
            NetworkConnection networkConnection = new NetworkConnection();
            if (networkConnection.getConnection(getApplicationContext())) {
                getItemListMethod();
            } else {
                ErrorMessageClass.checkInternetConnection(CartActivity.this);
            }

            // Maps the checked button to the payment-mode code, with online as "1" and wallet as
            // "2". Any other id leaves the previous value, and the code is read only later, when
            // the order is booked.
            cart_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup arg0, int id) {

                    try {
                        if (id == R.id.cart_radiobuttononline) {
                            onlinepayment = "1";
                        } else if (id == R.id.cart_radiobuttonwallet) {
                            onlinepayment = "2";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new DeviceInfo(CartActivity.this, e.toString(), "   radiogroupmemberguest button").sendData();
                    }
                }
            });

            // The back arrow and the system Back key both go through backMethod, so they behave
            // the same.
            cart_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        backMethod();
                    } catch (Exception e1) {
                        progress.dismiss();
                        e1.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e1.toString(), "CartActivity, onBackPressed Method").sendData();
                            }
                        });
                    }
                }
            });

            cart_btnOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Builds the transaction id from the current time. The pattern is day,
                        // month, four-digit year, the 12-hour field hh with no AM/PM marker,
                        // minutes, seconds and milliseconds, 17 digits in all.
                        SimpleDateFormat sdfDate = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
                        Date nowDate = new Date();
                        ordernostr = sdfDate.format(nowDate);

                        // nextInt(10000) gives 0 to 9999, and the number is prepended without zero
                        // padding, so the id is 18 to 21 digits long. A num of 7 adds one digit in
                        // front of the 17 timestamp digits, and a num of 4321 adds four.
                        int num = random.nextInt(10000);
                        System.out.println("cartordernostr1=" + ordernostr);
                        System.out.println("cartordernostr2=" + num);

                        ordernostr = "" + num + ordernostr;
                        System.out.println("cartordernostr3=" + ordernostr);

                        System.out.println("onlinepaymentmode001" + onlinepayment);

                        // A guest, whose userid is "" or "0", is sent to AddDetailsActivity. The
                        // cart total is stored as totalamountstr first, and commit() writes it
                        // synchronously so the value is saved before the next activity starts.
                        // finish() takes this screen off the back stack.
                        if (userid.equalsIgnoreCase("") || userid.equalsIgnoreCase("0")) {
                            Intent adddetailsintent = new Intent(CartActivity.this, AddDetailsActivity.class);
                            SharedPreferences.Editor editor = preferenceslogin.edit();
                            editor.putString("totalamountstr", String.valueOf(totalamount));
                            editor.commit();
                            startActivity(adddetailsintent);
                            finish();
                        } else {
                            System.out.println("totalamount001totalamount=" + totalamount);
                            // A signed-in user goes straight to the gateway with the total from
                            // the last cart load.
                            paymentMethod();
                        }
                    } catch (Exception e1) {
                        progress.dismiss();
                        e1.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e1.toString(), "CartActivity, onBackPressed Method").sendData();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // This catch also covers failures in listener wiring, which leaves the screen with
            // only the views set up before the exception.
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "CartActivity, onCreate Method").sendData();
                }
            });
        }
    }

    /**
     * POSTs UserId, DeviceId and api_key to V1_Get_MyCart. In the response it rebuilds
     * itemListArrayList and totalamount and switches between the list with its order button and
     * the empty-cart image. It is called from onCreate and again after each successful delete.
     */
    private void getItemListMethod() {
        try {
            // The reset happens here, before the request, because the response code adds to
            // totalamount without resetting it first.
            totalamount = 0;
            StringRequest sr = new StringRequest(Request.Method.POST,
                    getString(R.string.apiurllink) + "V1_Get_MyCart", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // Dismissed first so that the dialog closes on every path below, including
                        // parse failures.
                        progress.dismiss();
                        // Clearing before parsing keeps a reload after a delete from duplicating
                        // rows that are still in the list.
                        itemListArrayList.clear();
                        System.out.println("V1_Get_Donation001=" + response);
                        String Status;
                        JSONObject jsonRootObject = new JSONObject(response);
                        Status = jsonRootObject.getString("Status");
                        // The comparison with "Success" is case-sensitive. Any other Status is
                        // handled exactly like an empty cart.
                        if (Status.equals("Success")) {
                            JSONArray jsonArray = jsonRootObject.getJSONArray("Data");

                            // getString throws JSONException if any of the six keys is missing in
                            // any row. That sends the whole load to the catch, which discards rows
                            // already parsed and shows the empty-cart view.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                ItemListHelper itemlist = new ItemListHelper();
                                itemlist.setItemList_Id(jsonObject.getString("Id"));
                                itemlist.setItemList_DonationName(jsonObject.getString("DonationName"));
                                itemlist.setItemList_Amount(jsonObject.getString("Amount"));
                                itemlist.setItemList_Photo(jsonObject.getString("Photo"));
                                itemlist.setQuatity(jsonObject.getString("Quatity"));
                                itemlist.setTotalAmount(jsonObject.getString("TotalAmount"));

                                // A TotalAmount that is not numeric throws NumberFormatException
                                // into the same catch, so one bad row empties the whole cart view.
                                totalamount = totalamount + Double.parseDouble(jsonObject.getString("TotalAmount"));

                                itemListArrayList.add(itemlist);
                            }

                            // Each successful load sets a new adapter over the refreshed list
                            // rather than notifying the old one.
                            if (itemListArrayList.size() > 0) {
                                cart_btnOrder.setVisibility(View.VISIBLE);
                                cart_recyclerView.setVisibility(View.VISIBLE);
                                empty_image.setVisibility(View.GONE);
                                CartItemListAdapter cartitemListAdapter = new CartItemListAdapter(CartActivity.this, itemListArrayList);
                                cart_recyclerView.setAdapter(cartitemListAdapter);
                            } else {
                                // A Success response whose Data array is empty means an empty
                                // cart. The order button is hidden so a zero total cannot be paid.
                                itemListArrayList.clear();
                                totalamount = 0;
                                cart_recyclerView.setVisibility(View.GONE);
                                cart_btnOrder.setVisibility(View.GONE);
                                empty_image.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-Success Status gets the same empty-cart treatment as an empty
                            // Data array.
                            itemListArrayList.clear();
                            totalamount = 0;
                            cart_recyclerView.setVisibility(View.GONE);
                            cart_btnOrder.setVisibility(View.GONE);
                            empty_image.setVisibility(View.VISIBLE);
                        }
                    } catch (final Exception e1) {
                        progress.dismiss();
                        e1.printStackTrace();
                        // Along with the message, the catch resets the same state as the
                        // empty-cart branches, so the view and the total stay consistent.
                        itemListArrayList.clear();
                        totalamount = 0;
                        cart_btnOrder.setVisibility(View.GONE);
                        cart_recyclerView.setVisibility(View.GONE);
                        empty_image.setVisibility(View.VISIBLE);
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e1.toString(), "CartActivity, showSuccessDialog Method").sendData();
                            }
                        });

                    }
                }
            },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            try {
                                // On a network or server error, totalamount is zeroed and the
                                // order button is hidden, but the list and its visibility are left
                                // as they were.
                                totalamount = 0;
                                progress.dismiss();
                                cart_btnOrder.setVisibility(View.GONE);
                                Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(CartActivity.this, error.toString(), "CartActivity, onErrorResponse in getSkillData Method").sendData();
                                    }
                                });
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(CartActivity.this, e.toString(), "CartActivity, onErrorListener in getSkillData Method").sendData();
                                    }
                                });
                            }
                        }
                    }) {
                // Volley form-encodes this map as the POST body.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("UserId", userid);
                    params.put("DeviceId", deviceId);
                    params.put("api_key", getString(R.string.apikey));

                    return params;
                }
            };
            // The initial timeout is 180000 ms, three minutes, with Volley's default retry count
            // and backoff multiplier. The same policy is used by every request in this class.
            sr.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The queue is created lazily because any of the four request paths may be the first
            // to run.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(CartActivity.this);
            }
            requestQueue.add(sr);
            // The dialog is shown after queueing. Volley posts its callbacks to the main thread,
            // so none of them can run and dismiss the dialog before this line finishes.
            progress.show();
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "CartActivity, sendData Method").sendData();
                }
            });
        }
    }

    /**
     * Overrides the default back-stack pop so that Back always lands on a fresh ItemListActivity.
     */
    @Override
    public void onBackPressed() {
        try {
            backMethod();
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "CartActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    /**
     * Starts ItemListActivity as a new instance and finishes this one, instead of returning to
     * whatever screen was below.
     */
    public void backMethod() {
        try {
            Intent backintent = new Intent(CartActivity.this, ItemListActivity.class);
            startActivity(backintent);
            finish();
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "CartActivity, backMethod Method").sendData();
                }
            });
        }
    }

    // Live-Pass-Transaction
    private void paymentMethod() {
        // Builds the gateway request from cart state: amt is totalamount as a decimal string,
        // txnid is the ordernostr from this tap, clientcode is the Base64 of userid and date is
        // the time the screen opened. The result returns to onActivityResult under request code 1.
        try {
            System.out.println("totalamount001=" + totalamount);
            Intent intent = new Intent(CartActivity.this, PayActivity.class);
            intent.putExtra("merchantId", "YOUR_MERCHANT_ID");
            intent.putExtra("txnscamt", "0");
            intent.putExtra("loginid", "YOUR_MERCHANT_ID");
            intent.putExtra("password", "YOUR_PASSWORD");
            intent.putExtra("prodid", "GAUSHALA");
            intent.putExtra("txncurr", "INR");
            // If encoding fails, encodeBase64 returns null and this extra is sent as null.
            intent.putExtra("clientcode", encodeBase64(userid));
            intent.putExtra("custacc", "100000036600");
            intent.putExtra("channelid", "INT");
            // String.valueOf(double) always includes a decimal point, so a total of 500 is sent as
            // "500.0".
            intent.putExtra("amt", String.valueOf(totalamount));
            intent.putExtra("txnid", ordernostr);
            intent.putExtra("date", currentdate);
            intent.putExtra("signature_request", "YOUR_REQUEST_SIGNATURE_KEY");
            intent.putExtra("signature_response", "YOUR_RESPONSE_SIGNATURE_KEY");
            intent.putExtra("discriminator", "All");
            // true selects the gateway's live mode in PayActivity. The other builder below sends
            // false.
            intent.putExtra("isLive", true);
            intent.putExtra("customerName", username);
            intent.putExtra("customerEmailID", useremail);
            intent.putExtra("customerMobileNo", usermobile);
            intent.putExtra("billingAddress", "Mathura");
            intent.putExtra("optionalUdf9", "OPTIONAL DATA 2");
            intent.putExtra("mprod", mprod);

            // Request code 1 is the only code onActivityResult acts on.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "CartActivity, paymentMethod Method").sendData();
                }
            });
        }
    }

    // Test-Transaction
    private void paymentMethodoffile() {

        // Builds the same kind of PayActivity intent, but with fixed values instead of cart state:
        // amount "10.0", a fixed date, fixed customer details and isLive false. It uses request
        // code 1 as well, so its result goes through the same handling in onActivityResult.
        try {
            Intent intent = new Intent(CartActivity.this, PayActivity.class);
            intent.putExtra("merchantId", "197");
            intent.putExtra("txnscamt", "0");
            intent.putExtra("loginid", "197");
            intent.putExtra("password", "YOUR_TEST_PASSWORD");
            intent.putExtra("prodid", "NSE");
            intent.putExtra("txncurr", "INR");
            intent.putExtra("clientcode", encodeBase64("007"));
            intent.putExtra("custacc", "100000036600");
            intent.putExtra("channelid", "INT");
            intent.putExtra("amt", "10.0");
            intent.putExtra("txnid", ordernostr);
            intent.putExtra("date", "30/10/2020 18:31:00");
            intent.putExtra("signature_request", "YOUR_TEST_REQUEST_SIGNATURE_KEY");
            intent.putExtra("signature_response", "YOUR_TEST_RESPONSE_SIGNATURE_KEY");
            intent.putExtra("discriminator", "All");
            intent.putExtra("isLive", false);
            intent.putExtra("customerName", "LMN PQR");
            intent.putExtra("customerEmailID", "test@example.com");
            intent.putExtra("customerMobileNo", "9000000000");
            intent.putExtra("billingAddress", "Pune");
            intent.putExtra("optionalUdf9", "OPTIONAL DATA 2");
            intent.putExtra("mprod", mprod);

            startActivityForResult(intent, 1);
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "CartActivity, paymentMethod Method").sendData();
                }
            });
        }
    }

    /**
     * getBytes() uses the platform default charset, and NO_WRAP keeps the output on one line with
     * no trailing newline. For example, "007" becomes "MDA3". On any exception, including a null
     * input, it reports the error and returns null.
     */
    public String encodeBase64(String clientcode) {
        String encodedclientcode = null;
        try {
            encodedclientcode = Base64.encodeToString(clientcode.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "CartActivity, encodeBase64 Method").sendData();
                }
            });
        }

        return encodedclientcode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call lets fragments and the framework see the result before this activity
        // handles it.
        super.onActivityResult(requestCode, resultCode, data);


        // Only request code 1 is handled. A null data intent is ignored with no message, so the
        // user stays on the cart.
        if (requestCode == 1) {
            if (data != null) {
                try {
                    String responseMessage = data.getStringExtra("status");
                    // The key and value arrays are parallel, with the label at an index matching
                    // the value at the same index. They are logged only when both are present.
                    String[] responseKeyArray = data.getStringArrayExtra("responseKeyArray");
                    String[] responseValueArray = data.getStringArrayExtra("responseValueArray");
                    if (responseKeyArray != null && responseValueArray != null) {
                        for (int count = 0; count < responseKeyArray.length; count++) {
                            System.out.println("paymentmethod001=" + count + " resKey : " + responseKeyArray[count] + " resValue : " + responseValueArray[count]);
                        }
                    }
                    System.out.println("RECEIVED BACK--->" + responseMessage);
                    // Only this exact status text, ignoring case, counts as success. A null status
                    // throws here and ends in the catch, so no request is sent.
                    if (responseMessage.equalsIgnoreCase("Transaction Successful!")) {
                        // Values are passed by position, so the array must hold at least 21
                        // entries ordered like sendOrderMethod's parameters (index 0 is date, 8 is
                        // amt, 20 is f_code). A shorter array throws
                        // ArrayIndexOutOfBoundsException into the catch, and no order is booked.
                        sendOrderMethod(responseValueArray[0], responseValueArray[1], responseValueArray[2], responseValueArray[3], responseValueArray[4], responseValueArray[5], responseValueArray[6], responseValueArray[7], responseValueArray[8], responseValueArray[9], responseValueArray[10], responseValueArray[11], responseValueArray[12], responseValueArray[13], responseValueArray[14], responseValueArray[15], responseValueArray[16], responseValueArray[17], responseValueArray[18], responseValueArray[19], responseValueArray[20]);
                    } else {
                        // The failure path forwards indexes 0 to 13, date through udf1, and blanks
                        // the seven fields from udf2 to f_code, so a failed response needs at
                        // least 14 values. The status text fills the last parameter. The error
                        // dialog is shown at once, without waiting for that request.
                        FailedTransactionPaymentMethod(responseValueArray[0], responseValueArray[1], responseValueArray[2], responseValueArray[3], responseValueArray[4], responseValueArray[5], responseValueArray[6], responseValueArray[7], responseValueArray[8], responseValueArray[9], responseValueArray[10], responseValueArray[11], responseValueArray[12], responseValueArray[13], "", "", "", "", "", "", "", responseMessage);
                        paymentErrorDialog("Payment Failed:-" + responseMessage);
                    }
                } catch (final Exception e) {
                    // Any failure while routing the result is reported and shown as a snackbar,
                    // and neither endpoint is called.
                    progress.dismiss();
                    e.printStackTrace();
                    Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new DeviceInfo(CartActivity.this.getApplicationContext(), e.toString(), "CartActivity, in onActivityResult Method").sendData();
                        }
                    });
                }
            }
        }
    }

    /**
     * Binds each cart row and owns the delete action. The list it reads is the activity's
     * itemListArrayList itself, and the delete flow calls back into the outer activity's queue,
     * dialog and getItemListMethod.
     */
    class CartItemListAdapter extends RecyclerView.Adapter<CartItemListAdapter.CartItemListViewHolder> {

        ArrayList<ItemListHelper> itemListHelperArrayList;
        Context context;

        public CartItemListAdapter(Context context, ArrayList<ItemListHelper> itemListHelperArrayList) {
            this.context = context;
            this.itemListHelperArrayList = itemListHelperArrayList;
        }

        @androidx.annotation.NonNull
        @Override
        public CartItemListViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself. Passing the
            // parent still lets the row's layout params resolve.
            View view = LayoutInflater.from(CartActivity.this).inflate(R.layout.cartitemlist, parent, false);
            return new CartItemListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull CartItemListViewHolder holder, final int position) {
            ItemListHelper itemListHelper = itemListHelperArrayList.get(position);

            holder.cartitem_itemname.setText(itemListHelper.getItemList_DonationName());
            // Shows the rupee sign, a space and the per-unit Amount string exactly as received,
            // for example "₹ 250". The row's TotalAmount is not displayed.
            holder.cartitem_price.setText(""+"\u20B9"+" "+itemListHelper.getItemList_Amount());

            System.out.println("cartimage001=" + itemListHelper.getItemList_Photo());

            // An empty photo string falls back to the bundled drawable. Otherwise Picasso loads
            // the URL asynchronously into the row's image.
            if (itemListHelper.getItemList_Photo().equalsIgnoreCase("")) {
                holder.cartitem_image.setImageResource(R.drawable.logooo);
            } else {
                Picasso.get().load(itemListHelper.getItemList_Photo()).into(holder.cartitem_image);
            }

            holder.linearlayout_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Reads the row by the position captured when this holder was bound.
                        final ItemListHelper itemListHelper = itemListHelperArrayList.get(position);

                        // Deletion is a POST to V1_AddToCart with quantity zero for this row's Id.
                        // On Success the whole cart is reloaded, which recomputes totalamount and
                        // sets a new adapter.
                        StringRequest sr = new StringRequest(Request.Method.POST,
                                getString(R.string.apiurllink) + "V1_AddToCart", new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    // Dismissed here because getItemListMethod shows the dialog
                                    // again for the reload.
                                    progress.dismiss();


                                    System.out.println("V1_AddToCart001Cart=" + response);
                                    String Status;
                                    JSONObject jsonRootObject = new JSONObject(response);
                                    Status = jsonRootObject.getString("Status");
                                    if (Status.equals("Success")) {
                                        getItemListMethod();
                                    } else {
                                        // On a non-Success Status the server's Message is shown
                                        // and the list is left unchanged.
                                        Snackbar.make(parentLayout, jsonRootObject.getString("Message"), Snackbar.LENGTH_SHORT).show();
                                    }
                                } catch (final Exception e1) {
                                    progress.dismiss();
                                    e1.printStackTrace();
                                    Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            new DeviceInfo(getApplicationContext(), e1.toString(), "CartActivity, showSuccessDialog Method").sendData();
                                        }
                                    });

                                }
                            }
                        },
                                new com.android.volley.Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(final VolleyError error) {
                                        try {
                                            // The list is not touched on a network error, so the
                                            // row stays visible.
                                            progress.dismiss();
                                            Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    new DeviceInfo(CartActivity.this, error.toString(), "CartActivity, onErrorResponse in getSkillData Method").sendData();
                                                }
                                            });
                                        } catch (final Exception e2) {
                                            progress.dismiss();
                                            e2.printStackTrace();
                                            Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    new DeviceInfo(CartActivity.this, e2.toString(), "CartActivity, onErrorListener in getSkillData Method").sendData();
                                                }
                                            });
                                        }
                                    }
                                }) {
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<String, String>();

                                // String.valueOf(0.0) sends Qty as "0.0". The rest of the body
                                // matches a cart load, plus DonationId.
                                final double deleteqty = 0.0;
                                System.out.println("deleteqty_str001=" + userid);
                                System.out.println("deleteqty_str002=" + itemListHelper.getItemList_Id());
                                System.out.println("deleteqty_str003=" + String.valueOf(deleteqty));
                                System.out.println("deleteqty_str004=" + deviceId);

                                params.put("UserId", userid);
                                params.put("DonationId", itemListHelper.getItemList_Id());
                                params.put("Qty", String.valueOf(deleteqty));
                                params.put("DeviceId", deviceId);
                                params.put("api_key", getString(R.string.apikey));

                                return params;
                            }
                        };
                        // Same three-minute initial timeout and default retries as the cart load.
                        sr.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        if (requestQueue == null) {
                            requestQueue = Volley.newRequestQueue(CartActivity.this);
                        }
                        requestQueue.add(sr);
                        progress.show();
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "CartActivity, onBackPressed Method").sendData();
                            }
                        });
                    }
                }

            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so it follows any clear done by the activity.
            return itemListHelperArrayList.size();
        }

        /**
         * Looks up the row's views once per inflated row, so later binds reuse them.
         */
        class CartItemListViewHolder extends RecyclerView.ViewHolder {
            TextView cartitem_itemname, cartitem_price;
            Button itemlist_btnaddtocart;
            ImageView cartitem_image;
            LinearLayout linearlayout_delete;

            public CartItemListViewHolder(@androidx.annotation.NonNull View itemView) {
                super(itemView);
                itemlist_btnaddtocart = itemView.findViewById(R.id.itemlist_btnaddtocart);
                cartitem_itemname = itemView.findViewById(R.id.cartitem_itemname);
                cartitem_price = itemView.findViewById(R.id.cartitem_price);
                cartitem_image = itemView.findViewById(R.id.cartitem_image);
                linearlayout_delete = itemView.findViewById(R.id.linearlayout_delete);
            }
        }
    }

    /**
     * Books the order after a successful payment. It posts UserId, the chosen Paymentmode and the
     * 21 gateway values, each under its own key, to V1_OrderBooking_New. On Success it shows the
     * success dialog, which leads back to the item list; otherwise it shows the server's Message
     * and stays on the cart.
     */
    private void sendOrderMethod(final String datestr, final String surchargestr, final String CardNumberstr, final String prodstr, final String clientcodestr, final String mmp_txnstr, final String signature_str, final String udf5_str, final String amt_str, final String udf6_str, final String udf3_str, final String merchant_id_str, final String udf4_str, final String udf1_str, final String udf2_str, final String discriminator_str, final String mer_txn_str, final String bank_txn_str, final String udf9_str, final String bank_name_str, final String f_code_str) {

        try {
            StringRequest sr = new StringRequest(Request.Method.POST,
                    getString(R.string.apiurllink) + "V1_OrderBooking_New", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        progress.dismiss();

                        System.out.println("V1_OrderBooking001=" + response);
                        String Status;
                        JSONObject jsonRootObject = new JSONObject(response);
                        Status = jsonRootObject.getString("Status");
                        // Status must equal "Success" exactly. The server's Message is shown
                        // either way, in the dialog or in the snackbar.
                        if (Status.equals("Success")) {
                            showSuccessDialog(jsonRootObject.getString("Message"));
                        } else {
                            Snackbar.make(parentLayout, jsonRootObject.getString("Message"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (final Exception e1) {
                        progress.dismiss();
                        e1.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();

                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e1.toString(), "CartActivity, in onresponse Method in sendOrderMethod Method").sendData();
                            }
                        });

                    }
                }
            },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            try {
                                // Reached when the booking request fails after the gateway already
                                // reported success. The user gets only the connection message, and
                                // there are no retries beyond Volley's policy.
                                progress.dismiss();
                                Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(CartActivity.this, error.toString(), "CartActivity, onErrorResponse in sendOrderMethod Method").sendData();
                                    }
                                });
                            } catch (final Exception e3) {
                                progress.dismiss();
                                e3.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(CartActivity.this, e3.toString(), "CartActivity, Exception in onErrorListener in sendOrderMethod Method").sendData();
                                    }
                                });
                            }
                        }
                    }) {
                // Every parameter is a captured final argument or a field, so the body is built
                // from the values present when Volley asks for it.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("UserId", userid);
                    params.put("Paymentmode", onlinepayment);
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
            // Same timeout and retry policy as the other requests, so a slow booking call can keep
            // the dialog up for minutes.
            sr.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(CartActivity.this);
            }
            requestQueue.add(sr);
            progress.show();
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "CartActivity, sendOrderMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Shows the server's message in a dialog that neither Back nor an outside touch can close. The
     * only exit is OK, which opens ItemListActivity and finishes this screen.
     */
    private void showSuccessDialog(String message) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // The views are looked up after this call, from the dialog's content. If the layout
            // lacks d_ok or title, the null view throws and the catch reports it.
            dialog.setContentView(R.layout.layoutdialog);

            TextView okButton = dialog.findViewById(R.id.d_ok);
            TextView title = dialog.findViewById(R.id.title);

            title.setText(message);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(CartActivity.this, ItemListActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "CartActivity, showSuccessDialog Method").sendData();
                }
            });
        }
    }

    /**
     * Records a failed payment by posting to Katha_Booking_New_falied. It sends ID "0", Types "1",
     * the booking fields blank and the gateway values that were passed in. The response body is
     * not read, and failures are only passed to DeviceInfo, with no message to the user.
     */
    private void FailedTransactionPaymentMethod(final String datestr, final String surchargestr, final String CardNumberstr, final String prodstr, final String clientcodestr, final String mmp_txnstr, final String signature_str, final String udf5_str, final String amt_str, final String udf6_str, final String udf3_str, final String merchant_id_str, final String udf4_str, final String udf1_str, final String udf2_str, final String discriminator_str, final String mer_txn_str, final String bank_txn_str, final String udf9_str, final String bank_name_str, final String f_code_str, final String status) {
        try {
            StringRequest sr = new StringRequest(Request.Method.POST,
                    getString(R.string.apiurllink) + "Katha_Booking_New_falied", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    try {
                        // Only closes the progress dialog; whatever the server returns is ignored.
                        progress.dismiss();

                    } catch (final Exception e2) {
                        progress.dismiss();
                        e2.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e2.toString(), "CartActivity, in onresponse Method in getCategoryDataMethod Method").sendData();
                            }
                        });
                    }
                }

            },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            try {
                                // Because the error dialog is already on screen, a failed report
                                // is not shown to the user.
                                progress.dismiss();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(CartActivity.this, error.toString(), "CartActivity, onErrorResponse in getCategoryDataMethod Method").sendData();
                                    }
                                });
                            } catch (final Exception e3) {
                                progress.dismiss();
                                e3.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(CartActivity.this, e3.toString(), "CartActivity, Exception in onErrorListener in getCategoryDataMethod Method").sendData();
                                    }
                                });
                            }
                        }
                    }) {
                // The blank booking fields are sent as empty strings rather than left out of the
                // map.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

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
                    params.put("Types", "1");
                    params.put("api_key", getString(R.string.apikey));

                    return params;
                }
            };
            // Same three-minute initial timeout and default retries as the other requests.
            sr.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(sr);
            progress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(CartActivity.this.getApplicationContext(), e.toString(), "CartActivity, getCategoryDataMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Uses the same non-cancellable dialog style as showSuccessDialog, but with the error layout.
     * OK only dismisses it, leaving the user on the cart, where the next tap builds a new order
     * id.
     */
    private void paymentErrorDialog(String message) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            dialog.setContentView(R.layout.errorlayoutdialog);

            TextView okButton = dialog.findViewById(R.id.d_ok);
            TextView title = dialog.findViewById(R.id.title);

            // The message arrives already prefixed by the caller with "Payment Failed:-" and the
            // gateway's status text.
            title.setText(message);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "CartActivity, showErrorFieldDialog Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because the queue exists only if a request was made. stop()
        // halts the queue's dispatchers when the activity goes away.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
