/*
 * Shows the signed-in user's profile and lets them edit and submit their name, email and address.
 * On create it reads the user id from the "Login" preferences and, when NetworkConnection reports
 * a connection, posts to the customer detail endpoint and fills the fields from the first record
 * of the reply's Data array. The edit button unlocks three fields and swaps itself for the update
 * button; update checks that each field is non-blank, then posts the values with the user id and,
 * on success, restarts this screen so it fetches the saved profile again. Both requests share one
 * lazily created RequestQueue and one ProgressDialog, which is shown after a request is queued and
 * dismissed on every reply path. The queue is stopped in onDestroy, and the bottom bar and back
 * actions open other screens and finish this one.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class EditProfileActivity extends AppCompatActivity {
    /**
     * Created on the first request by either getProfileMethod or updateProfileMethod, then reused
     * by both; stopped in onDestroy, and still null there if no request was ever made.
     */
    RequestQueue requestQueue;

    MeowBottomNavigation bottomNavigation_profile;
    private static final String TAG = "EditProfileActivity";
    /**
     * Item ids given to the bottom bar models; the click and show listeners switch on these same
     * values, so each must stay distinct.
     */
    private static final int ID_HOME = 1;
    private static final int ID_PROFILE = 2;
    private static final int ID_MUSIC = 3;
    private static final int ID_PDF = 4;
    TextView tv_selected_profile;
    Button editprofile_btnupdate,editprofile_btnedit;
    ImageView memberlist_back, memberreport_photo;
    EditText editprofile_name, editprofile_mobileno, editprofile_emailid, editprofile_address;
    /**
     * Built in onCreate as non-cancelable, so the user cannot close it while a request is in
     * flight; every reply and error path dismisses it.
     */
    ProgressDialog progress;
    /**
     * The root content view, used as the anchor for every Snackbar on this screen.
     */
    View parentLayout;
    SharedPreferences preferenceslogin;
    /**
     * userid comes from preferences in onCreate and is sent by both requests; idstr is set from
     * the Id of the fetched record.
     */
    String userid = "",idstr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs in one try, so an exception at any step skips every later listener and
        // the final show call and goes straight to the catch at the end.
        try {

            // The layout must be set before any findViewById below, or each lookup returns null.
            setContentView(R.layout.activity_edit_profile);
            // If no user id was saved, the empty default is what both
            // requests send as UserId.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "");
            editprofile_btnupdate=(Button)findViewById(R.id.editprofile_btnupdate);
            memberlist_back=(ImageView) findViewById(R.id.memberlist_back);
            memberreport_photo=(ImageView) findViewById(R.id.memberreport_photo);
            editprofile_btnedit=(Button)findViewById(R.id.editprofile_btnedit);

            editprofile_address=(EditText)findViewById(R.id.editprofile_address);
            editprofile_name=(EditText)findViewById(R.id.editprofile_name);
            editprofile_mobileno=(EditText)findViewById(R.id.editprofile_mobileno);
            editprofile_emailid=(EditText)findViewById(R.id.editprofile_emailid);

            tv_selected_profile = (TextView) findViewById(R.id.tv_selected_profile);
            bottomNavigation_profile = findViewById(R.id.bottomNavigation_profile);
            parentLayout = findViewById(android.R.id.content);
            // The dialog has to exist before getProfileMethod runs just below, because that method
            // shows it.
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            System.out.println("userid001profile=" + userid);

            // Without a connection no fetch happens; ErrorMessageClass handles the notice and the
            // fields keep whatever the layout gives them.
            boolean isNetwork = new NetworkConnection().getConnection(getApplicationContext());
            if (isNetwork) {
                getProfileMethod();
            } else {
                ErrorMessageClass.checkInternetConnection(this);
            }



            // The four items are added in this order, and show(ID_PROFILE) at the end needs the
            // profile item to be among them.
            bottomNavigation_profile.add(new MeowBottomNavigation.Model(ID_HOME, R.drawable.ic_homebottom));
            bottomNavigation_profile.add(new MeowBottomNavigation.Model(ID_PROFILE, R.drawable.ic_userwhite));
            bottomNavigation_profile.add(new MeowBottomNavigation.Model(ID_MUSIC, R.drawable.ic_gicon));
            bottomNavigation_profile.add(new MeowBottomNavigation.Model(ID_PDF, R.drawable.ic_open_bookicon));

            // Unlocks name, email and address for typing; the mobile number is filled from the
            // server but is never unlocked here and is not sent in the update.
            editprofile_btnedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Each field needs all four calls: enabled alone does not give it touch
                        // focus or a visible cursor.
                        editprofile_name.setEnabled(true);
                        editprofile_name.setFocusable(true);
                        editprofile_name.setCursorVisible(true);
                        editprofile_name.setFocusableInTouchMode(true);
                        editprofile_emailid.setEnabled(true);
                        editprofile_emailid.setFocusable(true);
                        editprofile_emailid.setCursorVisible(true);
                        editprofile_emailid.setFocusableInTouchMode(true);
                        editprofile_address.setEnabled(true);
                        editprofile_address.setFocusable(true);
                        editprofile_address.setCursorVisible(true);
                        editprofile_address.setFocusableInTouchMode(true);
                        // Swapping the buttons means the update button can only be reached after
                        // edit has been pressed.
                        editprofile_btnedit.setVisibility(View.GONE);
                        editprofile_btnupdate.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        // Like every catch in this file, it prints the trace, dismisses the dialog
                        // and passes the exception text with a location label to
                        // DeviceInfo.sendData on the UI thread.
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(),"EditProfileActivity, editprofile_btnedit Method").sendData();
                            }
                        });
                    }
                }
            });

            // Validates the three editable fields and only then starts the update request.
            editprofile_btnupdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The checks run in order name, email, address and stop at the first field
                        // that is blank after trimming, so at most one error shows; for example
                        // name "x" with email "   " puts the error on email, never checks address
                        // and sends nothing.
                        if(editprofile_name.getText().toString().trim().length()>0){
                            if(editprofile_emailid.getText().toString().trim().length()>0){
                                if(editprofile_address.getText().toString().trim().length()>0){
                                    // Reached only when all three trimmed values are non-empty;
                                    // the email's format is not checked.
                                    updateProfileMethod();
                                }else{
                                    // Sets the error text and moves focus to the field so the user
                                    // lands on what is missing.
                                    editprofile_address.setError("Please Enter Address");
                                    editprofile_address.setFocusable(true);
                                    editprofile_address.requestFocus();
                                }
                            }else{
                                editprofile_emailid.setError("Please Enter Email ID");
                                editprofile_emailid.setFocusable(true);
                                editprofile_emailid.requestFocus();
                            }
                        }else{
                            editprofile_name.setError("Please Enter Name");
                            editprofile_name.setFocusable(true);
                            editprofile_name.requestFocus();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(),"EditProfileActivity, editprofile_btnupdate Method").sendData();
                            }
                        });
                    }
                }
            });
            // The back image goes to NavigationActivity and finishes this activity, so it is not
            // left behind on the back stack.
            memberlist_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(EditProfileActivity.this, NavigationActivity.class);
                        startActivity(intent);
                        finish();
                    }catch (Exception e){
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(),"EditProfileActivity, memberlist_back ImagevIew").sendData();
                            }
                        });
                    }

                }

            });

            // Each branch opens its screen and then finishes this one; picking the profile item
            // starts a fresh copy of this activity, which fetches the profile again.
            bottomNavigation_profile.setOnClickMenuListener(new MeowBottomNavigation.ClickListener() {
                @Override
                public void onClickItem(MeowBottomNavigation.Model item) {
                    try {
                        // Each branch has its own try, with an outer try as well, so a failure in
                        // one branch is reported with the bottom bar label and the others are not
                        // affected.
                        if (item.getId() == ID_HOME) {
                            try {
                                Intent intent = new Intent(EditProfileActivity.this, NavigationActivity.class);
                                startActivity(intent);
                                finish();
                            }catch (Exception e){
                                progress.dismiss();
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(EditProfileActivity.this, e.toString(), "EditProfileActivity, bottomNavigation BottoM Navigation").sendData();
                                    }
                                });
                            }
                        } else if (item.getId() == ID_PROFILE) {
                            try {
                                Intent intent = new Intent(EditProfileActivity.this, EditProfileActivity.class);
                                startActivity(intent);
                                finish();
                            }catch (Exception e){
                                progress.dismiss();
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(EditProfileActivity.this, e.toString(), "EditProfileActivity, bottomNavigation BottoM Navigation").sendData();
                                    }
                                });
                            }
                        } else if (item.getId() == ID_MUSIC) {
                            try {
                                Intent intent = new Intent(EditProfileActivity.this, GeetaUpdeshActivity.class);
                                startActivity(intent);
                                finish();
                            }catch (Exception e){
                                progress.dismiss();
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(EditProfileActivity.this, e.toString(), "EditProfileActivity, bottomNavigation BottoM Navigation").sendData();
                                    }
                                });
                            }
                        } else if (item.getId() == ID_PDF) {
                            try {
                                Intent intent = new Intent(EditProfileActivity.this, PdfListActivity.class);
                                startActivity(intent);
                                finish();
                            }catch (Exception e){
                                progress.dismiss();
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(EditProfileActivity.this, e.toString(), "EditProfileActivity, bottomNavigation BottoM Navigation").sendData();
                                    }
                                });
                            }
                        }
                    }catch (Exception e){
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(EditProfileActivity.this, e.toString(), "EditProfileActivity, bottomNavigation Bottom Navigation").sendData();
                            }
                        });
                    }
                }
            });
            // Writes the shown item's name into tv_selected_profile through the main_page_selected
            // format string; an id outside the four known ones gives an empty name.
            bottomNavigation_profile.setOnShowListener(new MeowBottomNavigation.ShowListener() {
                @Override
                public void onShowItem(MeowBottomNavigation.Model item) {
                    try {
                        String name;
                        switch (item.getId()) {
                            case ID_HOME:
                                name = "HOME";
                                break;
                            case ID_PROFILE:
                                name = "PROFILE";
                                break;
                            case ID_MUSIC:
                                name = "MUSIC";
                                break;
                            case ID_PDF:
                                name = "PDF";
                                break;
                            default:
                                name = "";
                                break;

                        }
                        // getString fills the format arguments of main_page_selected with name,
                        // e.g. ID_MUSIC fills in "MUSIC".
                        tv_selected_profile.setText(getString(R.string.main_page_selected, name));
                    }catch (Exception e){
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(EditProfileActivity.this, e.toString(), "EditProfileActivity, bottomNavigation_profile Bottom Navigation").sendData();
                            }
                        });
                    }
                }
            });
            // Picking the item that is already selected only shows a toast with its numeric id,
            // e.g. "reselected item : 2" for the profile item.
            bottomNavigation_profile.setOnReselectListener(new MeowBottomNavigation.ReselectListener() {
                @Override
                public void onReselectItem(MeowBottomNavigation.Model item) {
                    Toast.makeText(EditProfileActivity.this, "reselected item : " + item.getId(), Toast.LENGTH_SHORT).show();
                }
            });
            // Selects the profile item so the bar matches the screen that is open.
            bottomNavigation_profile.show(ID_PROFILE, true);
        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(),e.toString(),"EditProfileActivity, onCreate Method").sendData();
                }
            });
        }
    }

    /**
     * Fetches the profile for userid and copies Name, Email, Mobile and Address into the fields;
     * it is called from onCreate only after the network check passes.
     */
    public void getProfileMethod()
    {
        try {

            // The endpoint URL is the apiurllink string resource with the endpoint name appended,
            // sent as a POST.
            StringRequest sr = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Customer_Detail_New", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try{
                        // Dismissing before parsing means the dialog closes whether the reply
                        // parses or throws.
                        progress.dismiss();
                        System.out.println("V1_Customer_Detail_New001=" + response);
                        JSONObject json = new JSONObject(response);
                        String Status = json.getString("Status");
                        // Only the exact, case-sensitive string "Success" counts; any other Status
                        // goes to the Message branch.
                        if (Status.equals("Success")) {
                            JSONArray re = json.getJSONArray("Data");
                            // Only the first record of Data is used; an empty array throws here
                            // and lands in the catch with the generic Snackbar.
                            JSONObject c = re.getJSONObject(0);
                            // getString throws on a missing key, so the fields are filled in order
                            // up to the first missing one; e.g. with no "Mobile" key, name and
                            // email are set but mobile and address are not.
                            idstr = c.getString("Id");
                            editprofile_name.setText(c.getString("Name"));
                            editprofile_emailid.setText(c.getString("Email"));
                            editprofile_mobileno.setText(c.getString("Mobile"));
                            editprofile_address.setText(c.getString("Address"));

                        } else {
                            // If Message is missing as well, getString throws and the generic
                            // catch message is shown instead.
                            String msg = json.getString("Message");
                            Snackbar.make(parentLayout, msg, Snackbar.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "EditProfileActivity, showSuccessDialog Method").sendData();
                            }
                        });
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(EditProfileActivity.this, error.toString(), "EditProfileActivity, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    }catch (Exception e){
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(EditProfileActivity.this, e.toString(), "EditProfileActivity, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }

            })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("UserId", userid);
                    map.put("api_key", getString(R.string.apikey));

                    return map;
                }
            };
            // 180000 ms gives each attempt a three-minute timeout, with Volley's default retry
            // count and backoff multiplier.
            sr.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // request queue
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(sr);
            // Showing after the add is still in time, because Volley delivers replies on the main
            // thread, which cannot run a listener until this method returns.
            progress.show();
        }catch (Exception e){
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(),e.toString(),"EditProfileActivity, sendData Method").sendData();
                }
            });
        }
    }

    /**
     * Sends the edited name, email and address for userid; it is called only from the update
     * button after all three fields are non-blank.
     */
    public void updateProfileMethod()
    {
        try {

            StringRequest sr = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Customer_Update_New", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try{
                        // Dismissed first so the dialog closes on every outcome, including a parse
                        // failure.
                        progress.dismiss();
                        System.out.println("V1_Customer_Update001=" + response);
                        JSONObject json = new JSONObject(response);
                        String Status = json.getString("Status");
                        // On success the screen restarts itself; the new instance fetches the
                        // profile again and shows the stored values.
                        if (Status.equals("Success")) {
                            Intent intent = new Intent(EditProfileActivity.this, EditProfileActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // The server's Message is shown and the fields keep their edited text,
                            // so the user can correct them and press update again.
                            String msg = json.getString("Message");
                            Snackbar.make(parentLayout, msg, Snackbar.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "EditProfileActivity, showSuccessDialog Method").sendData();
                            }
                        });
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(EditProfileActivity.this, error.toString(), "EditProfileActivity, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    }catch (Exception e){
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(EditProfileActivity.this, e.toString(), "EditProfileActivity, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }

            })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("UserId", userid);
                    map.put("Name",editprofile_name.getText().toString().trim());
                    map.put("Email",editprofile_emailid.getText().toString().trim());
                    map.put("Address",editprofile_address.getText().toString().trim());
                    map.put("Password","");
                    map.put("api_key", getString(R.string.apikey));

                    return map;
                }
            };
            // The same three-minute per-attempt timeout as the fetch, with Volley's default
            // retries and backoff.
            sr.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // request queue
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(sr);
            // Shown after queuing; Volley delivers the reply on the main thread, so it cannot be
            // dismissed before this show runs.
            progress.show();
        }catch (Exception e){
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(),e.toString(),"EditProfileActivity, sendData Method").sendData();
                }
            });
        }
    }
    @Override
    public void onBackPressed() {
        try{
            Intent intent = new Intent(EditProfileActivity.this, NavigationActivity.class);
            startActivity(intent);
            finish();
        }catch (Exception e){
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(),e.toString(),"EditProfileActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Null when no request was ever made, e.g. when onCreate found no connection; stopping it
        // keeps queued requests from being dispatched once this screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
