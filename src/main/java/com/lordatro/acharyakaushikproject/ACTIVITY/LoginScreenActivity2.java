/*
 * Signs a customer in against a remote login endpoint and stores the result locally. The login
 * button checks connectivity and that both fields are non-blank, then sendData posts the trimmed
 * mobile/username, password and an API key through Volley. On a "Success" status the first record
 * of Data is written to the "Login" preferences and the app moves to NavigationActivity; otherwise
 * the server's Message appears in a Snackbar. Skip, register and forgot-password each check
 * connectivity, open their screen and finish this one. The request queue is built on first send
 * and stopped in onDestroy, and every failure is reported through DeviceInfo.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginScreenActivity2 extends AppCompatActivity {
    /**
     * Created on the first sendData call and reused for later attempts; it stays null if no login
     * is ever sent.
     */
    RequestQueue requestQueue;
    TextView loginscreen_skip;
    EditText loginscreen_username;
    EditText loginscreen_password;
    Button loginscreen_login;
    LinearLayout loginscreen_registerlayout;
    LinearLayout loginscreen_forgotpassword;

    SharedPreferences preferenceslogin;
    /**
     * Shown once a login request is queued and dismissed on every response, error and catch path.
     */
    ProgressDialog progress;
    /**
     * The activity's root content view, used as the anchor for every Snackbar on this screen.
     */
    View parentLayout;
    private static final String TAG = "LoginScreenActivity2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_login_screen2);

            loginscreen_skip = findViewById(R.id.loginscreen_skip);
            loginscreen_username = findViewById(R.id.loginscreen_username);
            loginscreen_password = findViewById(R.id.loginscreen_password);
            loginscreen_login = findViewById(R.id.loginscreen_login);
            loginscreen_registerlayout = findViewById(R.id.loginscreen_registerlayout);
            loginscreen_forgotpassword = findViewById(R.id.loginscreen_forgotpassword);
            parentLayout = findViewById(android.R.id.content);

            // The "Login" file receives userid, username, usermobile,
            // useremail and useraddress after a successful login.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            progress = new ProgressDialog(LoginScreenActivity2.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);

            loginscreen_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        NetworkConnection networkConnection = new NetworkConnection();
                        // Skipping still requires a connection; when offline, ErrorMessageClass
                        // handles the notice and the user stays on this screen.
                        if(networkConnection.getConnection(LoginScreenActivity2.this)){
                            Intent in = new Intent(LoginScreenActivity2.this, NavigationActivity.class);
                            startActivity(in);
                            finish();
                        }else{
                            ErrorMessageClass.checkInternetConnection(LoginScreenActivity2.this);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();

                        // The label passed to DeviceInfo names the control whose handler failed,
                        // so reports from the separate click handlers can be told apart.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(),"LoginScreenActivity2, loginscreen_skip button").sendData();
                            }
                        });
                    }
                }
            });

            loginscreen_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        NetworkConnection networkConnection = new NetworkConnection();
                        if(networkConnection.getConnection(LoginScreenActivity2.this)){
                            // The username is checked before the password, so one tap shows at
                            // most one field error. Trimming makes whitespace-only input such as "
                            // " count as empty; sendData runs only when both fields pass.
                            if(loginscreen_username.getText().toString().trim().length() > 0){
                                if(loginscreen_password.getText().toString().trim().length() > 0){
                                    sendData();
                                }else{
                                    loginscreen_password.setError("Please enter password");
                                    loginscreen_password.requestFocus();
                                    loginscreen_password.setFocusable(true);
                                }
                            }else{
                                loginscreen_username.setError("Please enter username");
                                loginscreen_username.requestFocus();
                                loginscreen_username.setFocusable(true);
                            }
                        }else{
                            ErrorMessageClass.checkInternetConnection(LoginScreenActivity2.this);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(),"LoginScreenActivity2, login_login button").sendData();
                            }
                        });
                    }
                }
            });

            loginscreen_registerlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        NetworkConnection networkConnection = new NetworkConnection();
                        if(networkConnection.getConnection(LoginScreenActivity2.this)){
                            // Each navigation path finishes this activity, so Back from the next
                            // screen does not return to the login form.
                            startActivity(new Intent(LoginScreenActivity2.this, RegistrationActivity.class));
                            finish();
                        }else{
                            ErrorMessageClass.checkInternetConnection(LoginScreenActivity2.this);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(),"LoginScreenActivity2, loginscreen_registerlayout button").sendData();
                            }
                        });
                    }
                }
            });

            loginscreen_forgotpassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        NetworkConnection networkConnection = new NetworkConnection();
                        if(networkConnection.getConnection(LoginScreenActivity2.this)){
                            startActivity(new Intent(LoginScreenActivity2.this, ForgotPasswordActivity.class));
                            finish();
                        }else{
                            ErrorMessageClass.checkInternetConnection(LoginScreenActivity2.this);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(),"LoginScreenActivity2, loginscreen_forgotpassword button").sendData();
                            }
                        });
                    }
                }
            });

        }catch (Exception e){
            // Covers failures while inflating the layout or wiring the listeners; the report is
            // labelled as coming from onCreate.
            e.printStackTrace();
            progress.dismiss();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(),e.toString(),"LoginScreenActivity2, onCreate Method").sendData();
                }
            });
        }
    }

    private void sendData(){
        try{
            // The endpoint URL is the base URL string resource with "V1_Customer_Login" appended.
            // Volley delivers both listeners on the main thread, which is why they can touch the
            // dialog and Snackbar directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Customer_Login", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try{
                        progress.dismiss();
                        System.out.println("V1_Customer_Login001=" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // Only the exact string "Success" counts; any other Status, e.g. "success"
                        // or "Failed", takes the else branch. A missing Status key throws and
                        // lands in the catch below.
                        if(jsonObject.getString("Status").equals("Success")){
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            // Only the first element of Data is read; an empty array throws here
                            // and falls to the generic error Snackbar.
                            JSONObject jsonObjectinner = jsonArray.getJSONObject(0);

                            SharedPreferences.Editor editor = preferenceslogin.edit();
                            editor.putString("userid", jsonObjectinner.getString("Id"));
                            editor.putString("username", jsonObjectinner.getString("Name"));
                            editor.putString("usermobile", jsonObjectinner.getString("Mobile"));
                            editor.putString("useremail", jsonObjectinner.getString("Email"));
                            editor.putString("useraddress", jsonObjectinner.getString("Address"));
                            // commit writes synchronously, so the five keys are on disk before the
                            // next activity starts; any missing key above throws before anything
                            // is saved.
                            editor.commit();

                            startActivity(new Intent(LoginScreenActivity2.this, NavigationActivity.class));
                            finish();
                        }else{
                            // On failure the server's own Message text is shown; if that key is
                            // absent the catch below shows the generic message instead.
                            Snackbar.make(parentLayout, jsonObject.getString("Message"), Snackbar.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        // Reached for malformed JSON, missing keys or an empty Data array; the
                        // user sees a generic message and the exception is reported.
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(),"LoginScreenActivity2, showSuccessDialog Method").sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try{
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(LoginScreenActivity2.this,error.toString(),"LoginScreenActivity2, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    }catch (Exception e){
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(LoginScreenActivity2.this,e.toString(),"LoginScreenActivity2, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("Mobile", loginscreen_username.getText().toString().trim());
                    param.put("Password", loginscreen_password.getText().toString().trim());
                    param.put("api_key", getString(R.string.apikey));
                    return param;
                }
            };
            // Each attempt waits 180000 ms (3 minutes). With Volley's default of one retry and a
            // backoff multiplier of 1, the retry's timeout grows to 360000 ms, so a silent server
            // can keep the non-cancelable dialog up for about nine minutes.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The queue is built lazily so activities that never send a login do not start one;
            // later taps reuse the same queue.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(stringRequest);
            // The dialog is shown after queuing; because the listeners run on the main thread
            // after this method returns, their dismiss always follows this show.
            progress.show();
        }catch (Exception e){
            progress.dismiss();
            e.printStackTrace();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(),e.toString(),"LoginScreenActivity2, sendData Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping halts the queue's dispatchers when the screen is destroyed; the null check
        // covers the case where no login was ever attempted.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
