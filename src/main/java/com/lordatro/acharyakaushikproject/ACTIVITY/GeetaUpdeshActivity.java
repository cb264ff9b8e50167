/*
 * Shows one piece of text fetched from the server, and lets the user resize it or move to other
 * screens. On create, if the network check passes, getDataMethod POSTs the API key to the
 * "Katha_Contant" endpoint. The "Contant" field of the first "Data" record then fills the central
 * TextView. Two icons set the text size to fixed values. The back icon and the system back both
 * open NavigationActivity, and a four-item bottom bar opens home, profile, this screen or the PDF
 * list, finishing this activity each time. The request queue is made on first use and stopped in
 * onDestroy, and the progress dialog shown after queuing is dismissed by whichever callback runs.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeetaUpdeshActivity extends AppCompatActivity {
    /**
     * Stays null until getDataMethod first runs, so it is still null when the device was offline
     * at start; onDestroy checks for that.
     */
    RequestQueue requestQueue;
    SharedPreferences preferenceslogin;
    /**
     * Built in onCreate before any request is made. Every catch block and every network callback
     * calls dismiss() on it, so it is never left showing after a request ends.
     */
    ProgressDialog progress;
    private static String TAG = "GeetaUpdeshActivity";
    TextView geetaupdesh_tvshowdate;
    ImageView geetaupdesh_tvsmallsize,geetaupdesh_tvbigsize;
    String userid="";View parentLayout;
    ImageView geetaupdesh_back;
    /**
     * Ids shared by the bottom bar models and the click and show listeners. ID_MUSIC stands for
     * this screen, as the show(ID_MUSIC, true) call below marks it.
     */
    private static final int ID_HOME=1;
    private static final int ID_PROFILE=2;
    private static final int ID_MUSIC=3;
    private static final int ID_PDF=4;
    TextView tv_selected_profile;
    MeowBottomNavigation bottomNavigation_geetaupdeshlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_geeta_updesh);

            parentLayout = findViewById(android.R.id.content);
            geetaupdesh_tvshowdate = findViewById(R.id.geetaupdesh_tvshowdate);
            geetaupdesh_tvsmallsize = findViewById(R.id.geetaupdesh_tvsmallsize);
            geetaupdesh_tvbigsize = findViewById(R.id.geetaupdesh_tvbigsize);
            geetaupdesh_back = findViewById(R.id.geetaupdesh_back);
            tv_selected_profile=findViewById(R.id.tv_selected_profile);
            bottomNavigation_geetaupdeshlist=findViewById(R.id.bottomNavigation_geetaupdeshlist);

            // Same "Login" file that LoginActivity fills after a successful
            // login. The default "" is used when no user has logged in.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid=preferenceslogin.getString("userid","");

            progress = new ProgressDialog(this);
            // With cancel turned off, back presses and outside touches cannot close the dialog. It
            // stays until a callback dismisses it, which also blocks taps on the screen while the
            // request runs.
            progress.setCancelable(false);
            progress.setMessage("please wait...");

            NetworkConnection networkConnection = new NetworkConnection();
            boolean isConnected = networkConnection.getConnection(this);

            // When offline, no request is made and ErrorMessageClass reports the problem. The text
            // view keeps whatever the layout gives it.
            if (isConnected) {
                getDataMethod();
            } else {
                ErrorMessageClass.checkInternetConnection(this);
            }

            // Does the same as onBackPressed: it opens NavigationActivity and finishes this
            // activity, so this screen is not kept on the back stack.
            geetaupdesh_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent myIntent = new Intent(GeetaUpdeshActivity.this, NavigationActivity.class);
                        startActivity(myIntent);
                        finish();
                    }catch(Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", onCreate Method").sendData();
                            }
                        });
                    }
                }
            });

            // Items are added in this order. ID_MUSIC and ID_PDF share the open-book icon, so the
            // label set by the show listener is what tells them apart.
            bottomNavigation_geetaupdeshlist.add(new MeowBottomNavigation.Model(ID_HOME,R.drawable.ic_homebottom));
            bottomNavigation_geetaupdeshlist.add(new MeowBottomNavigation.Model(ID_PROFILE,R.drawable.ic_userwhite));
            bottomNavigation_geetaupdeshlist.add(new MeowBottomNavigation.Model(ID_MUSIC,R.drawable.ic_open_bookicon));
            bottomNavigation_geetaupdeshlist.add(new MeowBottomNavigation.Model(ID_PDF,R.drawable.ic_open_bookicon));


            bottomNavigation_geetaupdeshlist.setOnClickMenuListener(new MeowBottomNavigation.ClickListener() {
                @Override
                public void onClickItem(MeowBottomNavigation.Model item) {
                    try {
                        // Each known id starts its screen and finishes this one. ID_MUSIC
                        // relaunches this same activity, which runs onCreate again and makes a
                        // fresh fetch. Any other id does nothing.
                        if (item.getId() == ID_HOME) {
                            Intent myIntent = new Intent(GeetaUpdeshActivity.this, NavigationActivity.class);
                            startActivity(myIntent);
                            finish();
                        }else  if (item.getId() == ID_PROFILE) {
                            Intent myIntent = new Intent(GeetaUpdeshActivity.this, EditProfileActivity.class);
                            startActivity(myIntent);
                            finish();
                        }else if(item.getId()==ID_MUSIC){
                            Intent myIntent = new Intent(GeetaUpdeshActivity.this, GeetaUpdeshActivity.class);
                            startActivity(myIntent);
                            finish();
                        }else if(item.getId()==ID_PDF){
                            Intent myIntent = new Intent(GeetaUpdeshActivity.this, PdfListActivity.class);
                            startActivity(myIntent);
                            finish();
                        }
                    }catch(Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(GeetaUpdeshActivity.this, e.toString(),  TAG + ", bottomNavigation_geetaupdeshlist Bottom Navigation").sendData();
                            }
                        });
                    }
                }
            });

            bottomNavigation_geetaupdeshlist.setOnShowListener(new MeowBottomNavigation.ShowListener() {
                @Override
                public void onShowItem(MeowBottomNavigation.Model item) {
                    try {
                        String name="";
                        // Maps the id to a label for the main_page_selected format string. An id
                        // outside the four cases leaves name as "", so the label is formatted with
                        // an empty argument.
                        switch (item.getId()) {
                            case ID_HOME:
                                name="HOME";
                                break;
                            case ID_PROFILE:
                                name="PROFILE";
                                break;
                            case ID_MUSIC:
                                name="MUSIC";
                                break;
                            case ID_PDF:
                                name="PDF";
                                break;
                        }
                        tv_selected_profile.setText(getString(R.string.main_page_selected,name));
                    }catch(Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(GeetaUpdeshActivity.this, e.toString(),  TAG + ", bottomNavigation_geetaupdeshlist Bottom Navigation").sendData();
                            }
                        });
                    }
                }
            });

            bottomNavigation_geetaupdeshlist.setOnReselectListener(new MeowBottomNavigation.ReselectListener() {
                @Override
                public void onReselectItem(MeowBottomNavigation.Model item) {
                    // Shows the raw numeric id, for example "reselected item : 3" when this
                    // screen's item is tapped again.
                    Toast.makeText(GeetaUpdeshActivity.this, "reselected item : " + item.getId(), Toast.LENGTH_SHORT).show();
                }
            });

            // Marks ID_MUSIC, this screen, as selected when it opens. The true argument
            // animates the change.
            bottomNavigation_geetaupdeshlist.show(ID_MUSIC,true);

            geetaupdesh_tvsmallsize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Sets an absolute size, in scaled pixels as setTextSize(float) uses,
                        // rather than stepping down. Pressing it again has no further effect, and
                        // the big-size icon sets 22 in the same way.
                        geetaupdesh_tvshowdate.setTextSize(16);
                    }catch(Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", geetaupdesh_tvsmallsize Button").sendData();
                            }
                        });
                    }
                }
            });

            geetaupdesh_tvbigsize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        geetaupdesh_tvshowdate.setTextSize(22);
                    }catch(Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", geetaupdesh_tvbigsize Button").sendData();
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
                    new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", onCreate Method").sendData();
                }
            });
        }
    }

    private void getDataMethod() {
        try {
            // The endpoint name is appended directly to the apiurllink string resource, so that
            // resource must already end where a path segment can follow.
            StringRequest str = new StringRequest(Request.Method.POST, getString(R.string.apiurllink)+"Katha_Contant", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Parsing happens before dismiss(). If the body is not JSON the dialog is
                        // still closed, because the catch block below also calls dismiss().
                        JSONObject jobject = new JSONObject(response);
                        System.out.println("V1_Get_Article001=" + response);
                        progress.dismiss();
                        // Compared case-insensitively, so "success" or "SUCCESS" also count,
                        // unlike the exact match in LoginActivity.
                        if (jobject.getString("Status").equalsIgnoreCase("Success")) {
                            JSONArray jarry = jobject.getJSONArray("Data");
                            // Only the first record is used. An empty "Data" array or a missing
                            // "Contant" key throws JSONException, and the catch below clears the
                            // text and shows the connection message.
                            JSONObject job=jarry.getJSONObject(0);
                            geetaupdesh_tvshowdate.setText(job.getString("Contant"));
                        } else {
                            // Any status other than success shows the server's "Message" and
                            // clears the text. If "Message" is absent, getString throws and the
                            // catch branch runs instead.
                            Snackbar.make(parentLayout, jobject.getString("Message"), Snackbar.LENGTH_SHORT).show();
                            geetaupdesh_tvshowdate.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        geetaupdesh_tvshowdate.setText("");
                        // Parse failures show the same wording as real network errors, so the user
                        // cannot tell a bad reply from a lost connection.
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", Exception in Response.onresponse getDataMethod Method").sendData();
                            }
                        });
                    }
                } }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        // If this Snackbar or dismiss() throws, the nested catch dismisses again
                        // and shows a generic message instead.
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(GeetaUpdeshActivity.this, error.toString(),  TAG + ", onErrorResponse in getDataMethod Method").sendData();
                            }
                        });
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(GeetaUpdeshActivity.this, e.toString(),  TAG + ", onErrorListener in getDataMethod Method").sendData();
                            }
                        });
                    }
                }
            } ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> datavalue = new HashMap<>();

                    datavalue.put("api_key", getString(R.string.apikey));
                    return datavalue;
                }
            };
            // Timeout of 180000 ms with one retry. Volley grows the timeout by timeout ×
            // multiplier, so the retry waits 180000 + 180000 × 2.5 = 630000 ms.
            str.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 2.5F));
            // One request queue serves every call; onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(str);
            // Called after requestQueue.add. Volley delivers responses on the main thread, and this
            // method also runs there, so dismiss() cannot run before show().
            progress.show();
        }catch(Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", getDataMethod Method").sendData();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        try {
            startActivity(new Intent(this, NavigationActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", onBackPressed Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's cache and network dispatchers when the activity goes away.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
