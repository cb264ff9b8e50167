/*
 * Logs a customer in with a mobile number and password and saves the returned profile. The login
 * button checks the connection and that both fields are non-blank after trimming, then sendData
 * POSTs them with the API key to "V1_Customer_Login". On "Success" the first "Data" record's Id,
 * Name, Mobile, Email and Address go into the private "Login" preferences, and NavigationActivity
 * replaces this screen. Otherwise the server's "Message" appears in a Snackbar. The register link
 * opens RegistrationActivity and back opens LoginNewActivity. The queue is made on first use and
 * stopped in onDestroy.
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

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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

public class LoginActivity extends AppCompatActivity {
    RequestQueue requestQueue;
    Button login_login;
    EditText login_username,login_password;
    SharedPreferences preferenceslogin;
    ProgressDialog progress;View parentLayout;
    LinearLayout login_registerlayout;
    private static final String TAG = "LoginActivity";
    /**
     * Built once at field initialisation and reused for every login tap.
     */
    NetworkConnection networkConnection=new NetworkConnection();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_login);

            // The same "Login" file that GeetaUpdeshActivity reads "userid" from. sendData writes
            // to it only after a successful login.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            login_login = (Button) findViewById(R.id.login_login);
            login_registerlayout = (LinearLayout) findViewById(R.id.login_registerlayout);
            login_username = (EditText) findViewById(R.id.login_username);
            login_password = (EditText) findViewById(R.id.login_password);
            parentLayout = findViewById(android.R.id.content);

            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            // Non-cancelable, so while a login request is in flight the dialog blocks further taps
            // and a second request cannot be queued.
            progress.setCancelable(false);

            login_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boolean isConnected = networkConnection.getConnection(getApplicationContext());
                        if (isConnected) {
                            // The username is checked before the password, so only the first blank
                            // field gets an error. Whitespace-only input such as "  " trims to
                            // length 0 and counts as blank.
                            if (login_username.getText().toString().trim().length() > 0) {
                                if (login_password.getText().toString().trim().length() > 0) {
                                    sendData();
                                }else{
                                    login_password.setError("Please enter password");
                                    login_password.requestFocus();
                                    login_password.setFocusable(true);
                                }
                            }else{
                                login_username.setError("Please enter username");
                                login_username.requestFocus();
                                login_username.setFocusable(true);
                            }
                        } else {
                            ErrorMessageClass.checkInternetConnection(LoginActivity.this);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "LoginActivity" + ", login_login button").sendData();
                            }
                        });
                    }
                }
            });

            login_registerlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Finishes this screen after opening registration, so back from there does
                        // not return here.
                        startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
                        finish();
                    }catch(Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "LoginActivity" + ", login_login button").sendData();
                            }
                        });
                    }
                }
            });

        }catch(Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "LoginActivity" + ", onCreate Method").sendData();
                }
            });
        }
    }



    private void sendData() {
        try{
            StringRequest str = new StringRequest(StringRequest.Method.POST, getString(R.string.apiurllink)+"V1_Customer_Login", new Response.Listener<String>(){
                @Override
                public void onResponse(String response) { 	try {
                    // Dismissed first, so the dialog is gone before either navigating away or
                    // showing a Snackbar.
                    progress.dismiss();
                    System.out.println("Admin_Login001="+response);
                    JSONObject jsonObject = new JSONObject(response);
                    // An exact, case-sensitive match. "success" falls to the else branch and shows
                    // the server's "Message".
                    if (jsonObject.getString("Status").equals("Success") ){
                        JSONArray jarry = jsonObject.getJSONArray("Data");
                        // Only the first record is read. An empty array or any of the five keys
                        // missing throws before commit(), so none of the profile values are saved.
                        JSONObject jobject=jarry.getJSONObject(0);
                        SharedPreferences.Editor editor = preferenceslogin.edit();
                        editor.putString("userid",jobject.getString("Id"));
                        editor.putString("username",jobject.getString("Name"));
                        editor.putString("usermobile",jobject.getString("Mobile"));
                        editor.putString("useremail",jobject.getString("Email"));
                        editor.putString("useraddress",jobject.getString("Address"));
                        // commit() writes synchronously, so the values are on disk before
                        // NavigationActivity starts and reads them.
                        editor.commit();
                        startActivity(new Intent(LoginActivity.this, NavigationActivity.class));
                        finish();
                    } else {
                        Snackbar.make(parentLayout,jsonObject.getString("Message"), Snackbar.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                    // Parse failures and missing fields all end here with one generic message, and
                    // the details are only logged and sent through DeviceInfo.
                    Snackbar.make(parentLayout,"Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new DeviceInfo(getApplicationContext(), e.toString(), "LoginActivity" + ", showSuccessDialog Method").sendData();
                        }
                    });
                } }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        // Every Volley error, including timeouts and error status codes, is shown
                        // to the user as a connection problem.
                        Snackbar.make(parentLayout,"Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(LoginActivity.this, error.toString(), "LoginActivity" + ", onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout,"Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(LoginActivity.this, e.toString(), "LoginActivity" + ", onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            })
            { @Override protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  datavalue = new HashMap<String, String>();
                // The username field's text is sent under the "Mobile" key. Both values are
                // trimmed, as in the click checks, so surrounding spaces never reach the server.
                datavalue.put("Mobile", login_username.getText().toString().trim());
                datavalue.put("Password", login_password.getText().toString().trim());
                datavalue.put("api_key", getString(R.string.apikey));
                return datavalue;
            }
            };
            // Timeout of 180000 ms with Volley's default single retry and backoff multiplier of 1,
            // so the retry waits 180000 + 180000 × 1 = 360000 ms.
            str.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Created on the first login attempt and reused by later ones. It stays null if the
            // user never submits, which is why onDestroy checks it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(str);
            // Shown only after the request is queued. If building the request throws, the catch
            // dismisses a dialog that was never shown.
            progress.show();
        }catch(Exception e){progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "LoginActivity" + ", sendData Method").sendData();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        try {
            startActivity(new Intent(this, LoginNewActivity.class));
            finish();
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "LoginActivity" + ", onBackPressed Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatchers once the activity is destroyed.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
