/*
 * Runs a three-step password reset on one screen, where each step posts a form to the server with
 * Volley and the JSON reply decides which panel is shown next. The mobile panel posts the number,
 * and a success reply hides it, shows the OTP panel and stores the server's mobile value in
 * mobilestr. The OTP step sends mobilestr with the code, and a success reply stores the returned
 * Id in idstr and shows the new-password panel. The last step sends idstr with both password
 * fields, and a success reply opens a dialog whose OK button goes to the login screen. All three
 * requests share one lazily built queue and one progress dialog.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that keeps the reset state across the three requests in fields, so the later steps
 * depend on values set by the replies to the earlier ones.
 */
public class ForgotPasswordActivity extends AppCompatActivity {
    /**
     * Created by whichever request method runs first and reused by the later ones; onDestroy stops
     * it if it exists.
     */
    RequestQueue requestQueue;


    private static final String TAG = "ForgotPasswordActivity";
    EditText forgotpassword_mobileno, forgotpassword_verifyotp, forgotpassword_newpassword, forgotpassword_confirmpassword;
    Button forgotpassword_btnsubmit, forgotpassword_btnverify_otp, forgotpassword_btncreatepassword;
    LinearLayout linearlayout_mobile, linearlayout_otp, linearlayout_createpassword;

    /**
     * Mobile number as echoed in the first successful reply; the OTP request sends this value
     * rather than re-reading the input box.
     */
    String mobilestr = "";
    /**
     * One modal dialog shared by all three requests: shown after each enqueue and dismissed at the
     * start of every callback and catch block.
     */
    ProgressDialog progress;
    View parentLayout;
    /**
     * User Id from the OTP reply; the password-change request sends it as UserId.
     */
    String idstr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_forgot_password);
            forgotpassword_mobileno = (EditText) findViewById(R.id.forgotpassword_mobileno);
            forgotpassword_verifyotp = (EditText) findViewById(R.id.forgotpassword_verifyotp);
            forgotpassword_newpassword = (EditText) findViewById(R.id.forgotpassword_newpassword);
            forgotpassword_confirmpassword = (EditText) findViewById(R.id.forgotpassword_confirmpassword);
            forgotpassword_btnsubmit = (Button) findViewById(R.id.forgotpassword_btnsubmit);
            forgotpassword_btnverify_otp = (Button) findViewById(R.id.forgotpassword_btnverify_otp);
            forgotpassword_btncreatepassword = (Button) findViewById(R.id.forgotpassword_btncreatepassword);
            linearlayout_mobile = (LinearLayout) findViewById(R.id.linearlayout_mobile);
            linearlayout_otp = (LinearLayout) findViewById(R.id.linearlayout_otp);
            linearlayout_createpassword = (LinearLayout) findViewById(R.id.linearlayout_createpassword);
            // The window's content root, used as the anchor for every Snackbar in the callbacks
            // below.
            parentLayout = findViewById(android.R.id.content);
            progress = new ProgressDialog(ForgotPasswordActivity.this);
            progress.setMessage("Please Wait...");
            // Not cancellable, so the user cannot dismiss the spinner while a request is in
            // flight; only the callbacks close it.
            progress.setCancelable(false);


            forgotpassword_btnsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Checks only the trimmed length, so "9876543210" passes and "987654321"
                        // (9 characters) falls to the error branch; the characters themselves are
                        // not checked to be digits.
                        if (forgotpassword_mobileno.getText().toString().trim().length() == 10) {
                            submitotpMethod();
                        } else {
                            forgotpassword_mobileno.setError("Please Enter Mobile No");
                            // Focusing the field places the setError message next to it, so the
                            // user sees which input failed.
                            forgotpassword_mobileno.setFocusable(true);
                            forgotpassword_mobileno.requestFocus();

                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        // Click handlers already run on the main thread, so runOnUiThread runs
                        // this at once rather than posting it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "ForgotPasswordActivity, forgotpassword_btnsubmit Button").sendData();

                            }
                        });

                    }
                }
            });


            forgotpassword_btnverify_otp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Sends the OTP request with no local check on the code field; the server
                        // reply alone decides whether the password panel appears.
                        verifyotpMethod();

                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "ForgotPasswordActivity, forgotpassword_btnverify_otp Button").sendData();

                            }
                        });

                    }
                }
            });


            forgotpassword_btncreatepassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Sends both password fields unchecked; any mismatch or rule failure comes
                        // back from the server as the Message shown in the Snackbar.
                        createpasswordMethod();

                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "ForgotPasswordActivity, forgotpassword_btncreatepassword Button").sendData();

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
                    new DeviceInfo(getApplicationContext(), e.toString(), "ForgotPasswordActivity, onCreate Method").sendData();

                }
            });

        }
    }

    /**
     * Step one: POSTs Mobile and api_key to the forget-password endpoint. A reply with Status
     * "Success" moves the screen to the OTP panel and fills mobilestr from the first element of
     * Data. Any other status, or a reply that fails to parse, keeps the mobile panel showing.
     */
    private void submitotpMethod() {

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Customer_ForgetPassword",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                progress.dismiss();


                                System.out.println("V1_Customer_ForgetPassword001=" + s);
                                JSONObject result = new JSONObject(s);
                                // getString throws JSONException if Status is absent, and that
                                // sends control to the catch below, which keeps the mobile panel
                                // in view.
                                if (result.getString("Status").equals("Success")) {
                                    JSONArray jj = result.getJSONArray("Data");
                                    // Only element 0 of Data is read; an empty array throws here
                                    // and takes the same catch path as bad JSON.
                                    JSONObject object = jj.getJSONObject(0);

                                    linearlayout_mobile.setVisibility(View.GONE);
                                    linearlayout_otp.setVisibility(View.VISIBLE);
                                    // Stored after the panels swap; verifyotpMethod reads this
                                    // field when its request body is built.
                                    mobilestr = object.getString("Mobile");
                                } else {
                                    // The server's Message text is shown as is, and the mobile
                                    // panel is forced visible so the user can correct the number.
                                    Snackbar.make(parentLayout, result.getString("Message"), Snackbar.LENGTH_SHORT).show();
                                    linearlayout_mobile.setVisibility(View.VISIBLE);
                                    linearlayout_otp.setVisibility(View.GONE);
                                }

                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();

                                linearlayout_mobile.setVisibility(View.VISIBLE);
                                linearlayout_otp.setVisibility(View.GONE);
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "ForgotPasswordActivity, in onresponse Method in submitAddAddressMethod Method").sendData();
                                    }
                                });

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            try {
                                // Network failures and timeouts arrive here; no panel is changed,
                                // so the mobile panel that sent the request stays on screen.
                                progress.dismiss();

                                Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(ForgotPasswordActivity.this, error.toString(), "ForgotPasswordActivity, onErrorResponse in submitAddAddressMethod Method").sendData();
                                    }
                                });
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(ForgotPasswordActivity.this, e.toString(), "ForgotPasswordActivity, Exception in onErrorListener in submitAddAddressMethod Method").sendData();
                                    }
                                });

                            }

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("Mobile", forgotpassword_mobileno.getText().toString().trim());

                    params.put("api_key", getString(R.string.apikey));
                    return params;

                }
            };
            // 180000 ms timeout per attempt with Volley's default retry count and backoff
            // multiplier; with the usual defaults of one retry and a multiplier of 1, the retry
            // waits up to 360000 ms, so a dead connection can hold the spinner for about nine
            // minutes before onErrorResponse runs.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Lazy creation keeps one queue for the whole activity no matter which step runs
            // first.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(ForgotPasswordActivity.this);
            }
            requestQueue.add(stringRequest);

            // Shown after enqueueing; Volley delivers callbacks on the main thread, so no response
            // can dismiss the dialog before this show() returns.
            progress.show();

        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "ForgotPasswordActivity, submitotpMethod Method").sendData();

                }
            });

        }
    }

    /**
     * Step two: POSTs the stored mobile number and the typed OTP. Success hides the first two
     * panels, shows the password panel and fills idstr from the first element of Data. Failure,
     * bad JSON or a network error all leave only the OTP panel visible, so the user can retry the
     * code.
     */
    private void verifyotpMethod() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Customer_VerifyOTP",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                progress.dismiss();


                                System.out.println("V1_Customer_Registration001=" + s);
                                JSONObject result = new JSONObject(s);
                                if (result.getString("Status").equals("Success")) {
                                    JSONArray jj = result.getJSONArray("Data");
                                    // An empty Data array throws here and lands in the catch,
                                    // which restores the OTP panel.
                                    JSONObject object = jj.getJSONObject(0);

                                    linearlayout_mobile.setVisibility(View.GONE);
                                    linearlayout_otp.setVisibility(View.GONE);
                                    linearlayout_createpassword.setVisibility(View.VISIBLE);
                                    // Required by the next step: createpasswordMethod sends this
                                    // value as UserId.
                                    idstr = object.getString("Id");
                                } else {


                                    Snackbar.make(parentLayout, result.getString("Message"), Snackbar.LENGTH_SHORT).show();
                                    // Every branch sets all three panels explicitly, so the screen
                                    // ends in a known state whatever it showed before.
                                    linearlayout_mobile.setVisibility(View.GONE);
                                    linearlayout_otp.setVisibility(View.VISIBLE);
                                    linearlayout_createpassword.setVisibility(View.GONE);

                                }


                            } catch (final Exception e) {
                                progress.dismiss();
                                linearlayout_mobile.setVisibility(View.GONE);
                                linearlayout_otp.setVisibility(View.VISIBLE);
                                linearlayout_createpassword.setVisibility(View.GONE);
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "ForgotPasswordActivity, in onresponse Method in submitAddAddressMethod Method").sendData();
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
                                // Unlike the first step, this error path resets the panels so the
                                // OTP entry stays in view after a network failure.
                                linearlayout_mobile.setVisibility(View.GONE);
                                linearlayout_otp.setVisibility(View.VISIBLE);
                                linearlayout_createpassword.setVisibility(View.GONE);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(ForgotPasswordActivity.this, error.toString(), "ForgotPasswordActivity, onErrorResponse in submitAddAddressMethod Method").sendData();
                                    }
                                });
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(ForgotPasswordActivity.this, e.toString(), "ForgotPasswordActivity, Exception in onErrorListener in submitAddAddressMethod Method").sendData();
                                    }
                                });

                            }

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    // Uses the server-returned mobile from step one, not the current text of the
                    // mobile field, which is hidden at this point.
                    params.put("Mobile", mobilestr);
                    params.put("OTP", forgotpassword_verifyotp.getText().toString().trim());


                    params.put("api_key", getString(R.string.apikey));
                    return params;

                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(ForgotPasswordActivity.this);
            }
            requestQueue.add(stringRequest);

            progress.show();

        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "ForgotPasswordActivity, verifyotpMethod Method").sendData();

                }
            });

        }
    }


    /**
     * Step three: POSTs UserId, the new password and its confirmation. A Success status opens the
     * success dialog with the server's message; any other status shows that message in a Snackbar
     * and leaves the password panel in place for another try. No panel is changed on errors.
     */
    private void createpasswordMethod() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Customer_ForgetPasswordChange",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                progress.dismiss();


                                System.out.println("V1_Customer_Registration001=" + s);
                                JSONObject result = new JSONObject(s);
                                if (result.getString("Status").equals("Success")) {
                                    // Leaving the screen is handled entirely by the dialog's OK
                                    // button; nothing here changes panels or finishes the
                                    // activity.
                                    showSuccessDialog(result.getString("Message"));

                                } else {

                                    Snackbar.make(parentLayout, result.getString("Message"), Snackbar.LENGTH_SHORT).show();


                                }


                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "ForgotPasswordActivity, in onresponse Method in submitAddAddressMethod Method").sendData();

                                    }
                                });
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            try {
                                // Dismissed first so the spinner closes even if building the
                                // Snackbar throws and control moves to the catch.
                                progress.dismiss();

                                Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(ForgotPasswordActivity.this, error.toString(), "ForgotPasswordActivity, onErrorResponse in submitAddAddressMethod Method").sendData();
                                    }
                                });
                            } catch (final Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(ForgotPasswordActivity.this, e.toString(), "ForgotPasswordActivity, Exception in onErrorListener in submitAddAddressMethod Method").sendData();

                                    }
                                });

                            }

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    // idstr is the value set only by a successful OTP reply.
                    params.put("UserId", idstr);
                    // Both fields are trimmed, so leading or trailing spaces typed in a password
                    // are not sent.
                    params.put("NewPassword", forgotpassword_newpassword.getText().toString().trim());
                    params.put("ConfirmPassword", forgotpassword_confirmpassword.getText().toString().trim());


                    params.put("api_key", getString(R.string.apikey));
                    return params;

                }
            };
            // Same 180 s per-attempt policy as the other two steps.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(ForgotPasswordActivity.this);
            }
            requestQueue.add(stringRequest);

            progress.show();

        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "ForgotPasswordActivity, screatepasswordMethod Method").sendData();

                }
            });

        }
    }


    /**
     * Shows a modal message dialog that can only be left through its OK button, which routes to
     * the login screen and closes this activity.
     */
    private void showSuccessDialog(String msg) {

        try {
            final Dialog dialog = new Dialog(ForgotPasswordActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            // With both cancel options off, neither back nor an outside tap closes the dialog, so
            // the OK handler is the only way out.
            dialog.setCancelable(false);


            // show() runs before setContentView; the layout is set on the already created window,
            // and the views below are looked up only after it.
            dialog.show();
            dialog.setContentView(R.layout.layoutdialog);

            TextView okBtn = (TextView) dialog.findViewById(R.id.d_ok);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            // Displays the server's success Message in the view with id title.
            title.setText(msg);


            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();


                    // finish() after startActivity removes this screen from the back stack, so
                    // back from the login screen does not return to a finished reset.
                    Intent intent = new Intent(ForgotPasswordActivity.this, LoginScreenActivity2.class);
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
                    new DeviceInfo(getApplicationContext(), e.toString(), "ForgotPasswordActivity, showSuccessDialog Method").sendData();
                }
            });

        }


    }


    @Override
    public void onBackPressed() {
        try {
            startActivity(new Intent(this, LoginScreenActivity2.class));
            finish();
        } catch (final Exception e) {
            e.printStackTrace();
            // Dismissed on failure so a spinner shown by an in-flight request cannot stay stuck
            // over the screen.
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "ForgotPasswordActivity, onBackPressed Method").sendData();

                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
