/*
 * Registers a customer by checking that mobile number, name and email are non-empty, then POSTing
 * them with a device identifier through Volley and showing the server's verdict in a custom
 * dialog. The identifier is read once in onCreate into deviceId and picked up later by the
 * request's getParams. The progress dialog is shown when the request is queued and dismissed in
 * every response, error and catch path. A successful registration, the login link and the back key
 * all lead to LoginScreenActivity2 and finish this activity. Caught exceptions are printed and
 * passed with a location label to DeviceInfo.sendData on the UI thread.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {
    /**
     * Created on the first registration attempt and reused for later taps; stopped in onDestroy.
     */
    RequestQueue requestQueue;
    Button register_btnregister;
    EditText register_mobileno,register_name,register_emailid;
    View parentLayout;
    /**
     * Built in onCreate and made non-cancelable, so the back key or an outside touch cannot hide
     * it while a request is pending.
     */
    ProgressDialog progress;
    LinearLayout register_loginlayout;
    /**
     * Keeps its initial value when the device is below Android Q and READ_PHONE_STATE has not been
     * granted; it is sent as the DeviceId form field either way.
     */
    String deviceId = "";
    TelephonyManager telephonyManager;
    private static final String TAG = "RegistrationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_registration);
            register_loginlayout = findViewById(R.id.register_loginlayout);
            register_btnregister = findViewById(R.id.register_btnregister);
            register_mobileno = findViewById(R.id.register_mobileno);
            register_name = findViewById(R.id.register_name);
            register_emailid = findViewById(R.id.register_emailid);
            parentLayout = this.findViewById(android.R.id.content);
            // Created before the click listeners are attached because their catch blocks and the
            // request callbacks all call progress.dismiss().
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            //deviceid
            // Build.VERSION.SDK is a string. A value that does not parse throws into the outer
            // catch, and then neither click listener below is attached.
            int sdkv = Integer.valueOf(Build.VERSION.SDK);
            // Below API 29 the identifier comes from TelephonyManager.getDeviceId(), and only when
            // READ_PHONE_STATE is already granted; no permission request is made here.
            if (sdkv < Build.VERSION_CODES.Q) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId =   telephonyManager.getDeviceId();
                }
            } else {
                // From Android Q onward the per-app ANDROID_ID from Settings.Secure is used
                // instead, which needs no runtime permission.
                deviceId = Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            System.out.println("deviceId001="+deviceId);
            // Checks run in a fixed order: connectivity, mobile, name, email. The first failing
            // check marks its field and stops, so a blank mobile leaves name and email unchecked
            // even if they are blank too.
            register_btnregister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        NetworkConnection networkConnection = new NetworkConnection();
                        // Only when NetworkConnection.getConnection returns true are the fields
                        // validated; otherwise an alert dialog is shown and no request is made.
                        if (networkConnection.getConnection(RegistrationActivity.this)) {
                            // Only emptiness after trimming is tested. For example, "   " trims to
                            // length 0 and is rejected, while any non-blank text is accepted
                            // without a format check.
                            if (register_mobileno.getText().toString().trim().length() > 0) {
                                if (register_name.getText().toString().trim().length() > 0) {
                                   if (register_emailid.getText().toString().trim().length() > 0) {
                                       registrationCustomerMethod();
                                   } else {
                                       register_emailid.setError("Please Enter Email ID");
                                       // setFocusable(true) followed by requestFocus() moves the
                                       // cursor to the field that just received the error icon.
                                       register_emailid.setFocusable(true);
                                       register_emailid.requestFocus();
                                   }
                                } else {
                                    register_name.setError("Please Enter Name");
                                    register_name.setFocusable(true);
                                    register_name.requestFocus();
                                }
                            } else {
                                register_mobileno.setError("Please Enter Mobile No");
                                register_mobileno.setFocusable(true);
                                register_mobileno.requestFocus();
                            }
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(RegistrationActivity.this).create();
                            alertDialog.setTitle("No Internet Connection");
                            alertDialog.setMessage("You don't have internet connection . Please Connect with Internet .");
                            alertDialog.setIcon(R.drawable.fail);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    } catch (final Exception e1) {
                        e1.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e1.toString(),
                                        "RegistrationActivity, login_login button").sendData();
                            }
                        });
                    }
                }
            });
            // The "login" row leaves registration and opens LoginScreenActivity2; finish() removes
            // this screen from the back stack.
            register_loginlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent back = new Intent(RegistrationActivity.this,LoginScreenActivity2.class);
                        startActivity(back);
                        finish();
                    } catch (final Exception e1) {
                        e1.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e1.toString(),
                                        "RegistrationActivity, register_btnregister button").sendData();
                            }
                        });
                    }
                }
            });

        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(),
                            "RegistrationActivity, onCreate Method").sendData();
                }
            });
        }
    }

    /**
     * Builds a form-encoded POST to the apiurllink string resource plus
     * "V1_Customer_Registration", adds it to the queue, then shows the progress dialog. The
     * callbacks later dismiss that dialog and open a result dialog.
     */
    private void registrationCustomerMethod() {
        try {

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    getString(R.string.apiurllink)+"V1_Customer_Registration", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        progress.dismiss();
                        System.out.println("Customer_Registration001=" + response);

                        // The body must be a JSON object with "Status" and "Message". A missing
                        // key or non-JSON text throws, and the catch below shows a generic error.
                        JSONObject jsonObject = new JSONObject(response);
                        // The comparison is exact and case-sensitive: only "Success" opens the
                        // success dialog, and any other status shows the server's Message in the
                        // error dialog.
                        if (jsonObject.getString("Status").equals("Success")) {
                            showSuccessDialog(jsonObject.getString("Message"));
                        } else {
                            showErrorDialog(jsonObject.getString("Message"));
                        }

                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        showErrorDialog("Currently we are facing an issue request you. Please request sometime try again.");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(),
                                        "RegistrationActivity, showSuccessDialog Method").sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        showErrorDialog("Your internet connection is not established/not working.");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(RegistrationActivity.this, error.toString(),
                                        "RegistrationActivity, onErrorResponse in getSkillData Method")
                                        .sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(RegistrationActivity.this, e.toString(),
                                        "RegistrationActivity, onErrorListener in getSkillData Method")
                                        .sendData();
                            }
                        });
                    }
                }

            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Mobile", register_mobileno.getText().toString().trim());
                    params.put("Name", register_name.getText().toString().trim());
                    params.put("Email", register_emailid.getText().toString().trim());
                    // Address is always sent as an empty value because the form has no address
                    // field.
                    params.put("Address","");
                    params.put("DeviceId", deviceId);
                    // The api_key value comes from a string resource and goes in the body with the
                    // user's data.
                    params.put("api_key",getString(R.string.apikey));
                    return params;
                }
            };

            // The first attempt waits 180000 ms (3 minutes). With one retry and a backoff
            // multiplier of 1.0 the second attempt gets 360000 ms, so the error callback can take
            // about 9 minutes to arrive.
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    180000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Lazy creation means repeated taps share one queue instead of starting a new set of
            // dispatcher threads each time.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(RegistrationActivity.this);
            }
            requestQueue.add(strReq);
            // The dialog is shown after queuing. Because it is non-cancelable, it blocks further
            // taps until a callback dismisses it.
            progress.show();

        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(),
                            "RegistrationActivity, sendData Method").sendData();
                }
            });
        }
    }

    /**
     * Shows a non-cancelable dialog whose only exit is the OK view, which dismisses it, opens
     * LoginScreenActivity2 and finishes this activity. The content view is set after show(), and
     * the OK and title views are then looked up inside the dialog.
     */
    private void showSuccessDialog(String success_msg) {
        try {
            final Dialog dialog = new Dialog(RegistrationActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            dialog.setContentView(R.layout.layoutdialog);
            TextView d_ok = dialog.findViewById(R.id.d_ok);
            TextView title = dialog.findViewById(R.id.title);

            title.setText(success_msg);
            d_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(RegistrationActivity.this, LoginScreenActivity2.class);
                    startActivity(intent);
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same pattern as the success dialog with errorlayoutdialog, but OK only dismisses.
     * The user stays on the filled form and can tap register again.
     */
    private void showErrorDialog(String failer_msg) {
        try {
            final Dialog dialog = new Dialog(RegistrationActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            dialog.setContentView(R.layout.errorlayoutdialog);
            TextView d_ok = dialog.findViewById(R.id.d_ok);
            TextView title = dialog.findViewById(R.id.title);

            title.setText(failer_msg);
            d_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed() is not called, so the back key does not simply finish this activity.
     * It always routes through backMethod to the login screen.
     */
    @Override
    public void onBackPressed() {
        try {
            backMethod();
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(),
                            "RegistrationActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    /**
     * Uses the same navigation as the login link: start LoginScreenActivity2, then finish so that
     * back from the login screen does not return here.
     */
    public void backMethod() {
        try {
            Intent back = new Intent(RegistrationActivity.this, LoginScreenActivity2.class);
            startActivity(back);
            finish();
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(),
                            "RegistrationActivity, backMethod Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The queue exists only after a registration attempt, hence the null check. stop() halts
        // its cache and network dispatcher threads when the activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
