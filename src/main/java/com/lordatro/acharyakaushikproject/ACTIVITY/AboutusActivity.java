/*
 * Shows one biography record. On creation the activity reads the selected biography's id, type,
 * name and status from the "Login" shared preferences and puts the name in the toolbar. If a
 * connection check passes, it posts those values to the V1_Get_Biograpgy endpoint through Volley,
 * and the JSON reply fills a photo, a name and a description view. Two buttons switch the
 * description between two text sizes. Leaving by the back icon or the system back key writes the
 * status back to preferences, blanks the stored id, and opens NavigationActivity when the status
 * is "1" or BiographyActivity otherwise.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutusActivity extends AppCompatActivity {
    /**
     * Created lazily by getAboutusMethod and stopped in onDestroy; stays null if no request was
     * ever made.
     */
    RequestQueue requestQueue;
    private static final String TAG ="AboutusActivity" ;
    ImageView aboutus_tvbigsize,aboutus_tvsmallsize,aboutus_img,aboutus_back;
    TextView tv_namebigraphy,tv_decription;
    String userid="";
    ProgressDialog progress;
    View parentLayout;
    Toolbar toolbar;
    TextView  toolbartext;
    SharedPreferences preferenceslogin;
    /**
     * These start with literal defaults, but onCreate overwrites all four from preferences, so the
     * preference defaults are the ones that take effect.
     */
    String biography_name="",biography_type="", biography_detailsid="",biography_status="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_aboutus);

            aboutus_tvbigsize=findViewById(R.id.aboutus_tvbigsize);
            aboutus_tvsmallsize=findViewById(R.id.aboutus_tvsmallsize);
            tv_namebigraphy=findViewById(R.id.tv_namebigraphy);
            tv_decription=findViewById(R.id.tv_decription);
            aboutus_img=findViewById(R.id.aboutus_img);

            aboutus_back=findViewById(R.id.aboutus_back);

            toolbar=findViewById(R.id.toolbar);

            parentLayout = findViewById(android.R.id.content);
            // This screen and its back handlers share the "Login" file.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid=preferenceslogin.getString("userid","");

            // A missing key yields "", not the field's "1", so a user with no stored status is
            // sent to BiographyActivity on back.
            biography_status=preferenceslogin.getString("biography_status","");
            // Id and type fall back to "1" when absent; both are sent as request parameters in
            // getParams.
            biography_detailsid=preferenceslogin.getString("biography_detailsid","1");
            biography_type=preferenceslogin.getString("biography_type","1");
            biography_name=preferenceslogin.getString("biography_name","");

            // Non-cancelable, so only the response or error callbacks, or a catch block, can close
            // it once shown.
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);

            System.out.println("userid001About="+userid);
            System.out.println("userid001DetailsID="+biography_detailsid);
            System.out.println("userid001Status="+biography_status);

            toolbartext=toolbar.findViewById(R.id.toolbartext);
            toolbartext.setText(biography_name);

            NetworkConnection networkConnection =new NetworkConnection();
            // When this returns false, no request is made and the views keep their layout content.
            boolean checkConnection1=networkConnection.getConnection(getApplicationContext());
            if(checkConnection1){
                getAboutusMethod();
            }else {
                ErrorMessageClass.checkInternetConnection(AboutusActivity.this);
            }

            aboutus_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // commit writes synchronously, so the next screen reads the updated values
                        // as soon as it starts.
                        final SharedPreferences.Editor editor = preferenceslogin.edit();
                        editor.putString("biography_detailsid", "");
                        editor.putString("biography_name", "");
                        // Only an exact "1", ignoring case, goes to NavigationActivity; for
                        // example "0" or "" goes to BiographyActivity. finish removes this screen
                        // so it is not left under the new one.
                        editor.putString("biography_status", biography_status);
                        editor.commit();

                        if(biography_status.equalsIgnoreCase("1")){

                            Intent intent1 = new Intent(AboutusActivity.this, NavigationActivity.class);
                            startActivity(intent1);
                            finish();
                        }else {
                            Intent intent1 = new Intent(AboutusActivity.this, BiographyActivity.class);
                            startActivity(intent1);
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "AboutusActivity, aboutus_back ImageView").sendData();
                            }
                        });
                    }
                }
            });

            aboutus_tvsmallsize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // setTextSize(float) takes scaled pixels, so the small button sets 16sp
                        // and the big one sets 22sp; neither changes the name view.
                        tv_decription.setTextSize(16);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "AboutusActivity, onCreate Method").sendData();
                            }
                        });
                    }
                }
            });

            aboutus_tvbigsize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        tv_decription.setTextSize(22);

                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "AboutusActivity, onCreate Method").sendData();
                            }
                        });

                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            // progress is assigned partway through the try, so an exception thrown before that
            // point reaches this line with progress still null.
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AboutusActivity, onCreate Method").sendData();
                }
            });

        }
    }

    /**
     * Builds a form-encoded POST, queues it and shows the wait dialog; the result arrives in one
     * of the two listeners below.
     */
    private void getAboutusMethod() {
        try {
            StringRequest stringRequest=new StringRequest(Request.Method.POST, getString(R.string.apiurllink)+"V1_Get_Biograpgy", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("V1_Get_Biograpgy001="+response);
                        JSONObject jsonObject=new JSONObject(response);
                        String STATUS =jsonObject.getString("Status");
                        // The comparison ignores case, so "success" also matches; a reply without
                        // a "Status" key throws and goes to the catch block below.
                        if(STATUS.equalsIgnoreCase("Success")){

                            JSONArray jsonarray=jsonObject.getJSONArray("Data");
                            // Only the first element of "Data" is shown; an empty array throws
                            // here and ends in the error snackbar.
                            JSONObject jsonObject1 = jsonarray.getJSONObject(0);
                            String img = jsonObject1.getString("Photo");
                            // Picasso loads the image asynchronously, so the text views below are
                            // filled before the photo appears.
                            Picasso.get().load(img).into(aboutus_img);

                            String Name=jsonObject1.getString("Name");
                            String Description=jsonObject1.getString("Description");

                            tv_namebigraphy.setText(Name);
                            tv_decription.setText(Description);

                            progress.dismiss();
                        }else {
                            // Any status other than success blanks both texts rather than keeping
                            // earlier content.
                            tv_namebigraphy.setText("");
                            tv_decription.setText("");
                            progress.dismiss();
                        }
                    } catch (final Exception e) {
                        // Catches JSON parsing failures and view errors alike, so a malformed
                        // reply still closes the dialog and tells the user.
                        e.printStackTrace();
                        progress.dismiss();
                        Snackbar.make(parentLayout,"Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(), "AboutusActivity, Exception in Response.onresponse getStateName Method").sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        progress.dismiss();
                        // Reached for Volley failures, including timeouts after the retry, so
                        // every such case is reported as a connection problem.
                        Snackbar.make(parentLayout,"Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(AboutusActivity.this, error.toString(), "AboutusActivity, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    }catch (Exception e){
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout,"Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(AboutusActivity.this, e.toString(), "AboutusActivity, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> parameters = new HashMap<>();

                    // Volley sends these as the POST body; the values are read when the request
                    // runs, after onCreate has loaded them from preferences.
                    parameters.put("Id",biography_detailsid);
                    parameters.put("Type",biography_type);
                    parameters.put("api_key",getString(R.string.apikey));
                    return parameters;
                }
            };
            // Volley waits 180000 ms and retries once. The retry timeout grows by the multiplier:
            // 180000 + 180000 * 2.5 = 630,000 ms. The dialog is non-cancelable, so it stays
            // up until a callback dismisses it.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 2.5f));
            // One request queue serves every call; onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(AboutusActivity.this);
            }
            // Volley delivers callbacks on the main thread, which this method also runs on, so
            // show on the next line always runs before any callback can dismiss the dialog.
            requestQueue.add(stringRequest);
            progress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AboutusActivity, getBanner Method").sendData();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Unlike the back icon, this path leaves "biography_name" as stored and clears only
            // the id.
            final SharedPreferences.Editor editor = preferenceslogin.edit();
            editor.putString("biography_detailsid", "");
            editor.putString("biography_status", biography_status);
            editor.commit();

            // Same routing as the back icon: only a status of "1" returns to NavigationActivity.
            if(biography_status.equalsIgnoreCase("1")){

                Intent intent1 = new Intent(AboutusActivity.this, NavigationActivity.class);
                startActivity(intent1);
                finish();
            }else {
                Intent intent1 = new Intent(AboutusActivity.this, BiographyActivity.class);
                startActivity(intent1);
                finish();
            }

        }catch (final Exception e){
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "AboutusActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue keeps Volley from delivering callbacks into views of a destroyed
        // activity.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
