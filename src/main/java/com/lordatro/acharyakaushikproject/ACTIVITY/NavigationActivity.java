/*
 * Runs the app's main screen: a navigation drawer around a fragment container, with a toolbar
 * showing a notification count, a bell and a booking icon. onCreate reads the stored user id and
 * the installed version name, and derives a device id. It then sets which drawer items are visible
 * from the login state, requests the notification count, places HomeFragment2, asks Firebase for a
 * messaging token that inserttoken uploads, and starts the version-check task. All Volley requests
 * share one lazily created requestQueue, which onDestroy stops. The deviceId and tokenstr fields
 * must be filled before their requests are sent, because each getParams reads them when Volley
 * builds the request body. Most failures are caught and reported through DeviceInfo.sendData with
 * a label naming where they happened.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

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
import com.lordatro.acharyakaushikproject.FRAGMENT.HomeFragment;
import com.lordatro.acharyakaushikproject.FRAGMENT.HomeFragment2;
import com.lordatro.acharyakaushikproject.R;
import com.lordatro.acharyakaushikproject.REPORT.MemberReport;
import com.lordatro.acharyakaushikproject.REPORT.OnlineBookingReport;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Registers itself as the drawer's item listener, so every drawer tap arrives in
 * onNavigationItemSelected. Most drawer targets and both toolbar icons start another activity and
 * then finish this one, so coming back means a fresh NavigationActivity runs onCreate again.
 */
public class NavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Created by whichever request method runs first and reused by every later request. It stays
     * null if no request was ever built, which is why onDestroy checks it before stopping it.
     */
    RequestQueue requestQueue;
    TextView toolbartext;
    DrawerLayout drawer;
    ImageView navgation_bell1, navgation_booking;
    TextView notificationsize, versionnameee;
    ProgressDialog progress;
    /**
     * Holds the fragment most recently placed into R.id.frame_layout, replaced each time the home
     * item is chosen.
     */
    Fragment frag;
    View parentLayout;
    /**
     * Holds the app-update dialog so its button listeners can reach it after the builder code has
     * returned; "not now" dismisses it and sets the field back to null.
     */
    Dialog dialog;
    SharedPreferences preferenceslogin;
    NavigationView navigationView;
    TelephonyManager telephonyManager;
    String versionName;
    /**
     * Stays "" when the Login preferences have no userid and becomes "0" after logout writes it;
     * onCreate treats both values as logged out.
     */
    String userid = "";
    /**
     * Filled from the installed package's versionName. It is compared with the version scraped
     * from the store page and sent as apiVersion in the update-notice request.
     */
    String currentVersion = "";

    //====================================================FCM Token======================================================//
    String deviceId = "";
    /**
     * Written by the Firebase token callback immediately before inserttoken runs, so the upload's
     * getParams sends the current token.
     */
    String tokenstr = "";
    private static final String TAG = "NavigationActivity";
//====================================================FCM Token====================================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One outer try spans the whole setup, so an exception at any step skips the remaining
        // steps and goes to the report at the end of the method.
        try {
            setContentView(R.layout.activity_navigation);
            // "Login" holds userid, which also goes to the token upload.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            // Falls back to "" when no userid was ever saved, which the menu check below treats
            // the same as a logged-out "0".
            userid = preferenceslogin.getString("userid", "");
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            drawer = findViewById(R.id.drawer_layout);
            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            // Passing null removes the menu's icon tint, so drawer icons keep the colours of their
            // own drawables.
            navigationView.setItemIconTintList(null);
            versionnameee = findViewById(R.id.versionnamee);

            //************************************* Get id from the toolbar **********************************//
            toolbartext = toolbar.findViewById(R.id.toolbartext);
            notificationsize = toolbar.findViewById(R.id.notificationsize);
            navgation_bell1 = toolbar.findViewById(R.id.navgation_bell1);
            navgation_booking = toolbar.findViewById(R.id.navgation_booking);
           // The content root anchors every Snackbar this activity shows.
           parentLayout = findViewById(android.R.id.content);

            //************************************* Get id from the toolbar **********************************//

            //*************************************** Set values ******************************************//
            toolbartext.setText("संत दर्शन");
            // A single non-cancelable progress dialog is shared by getNotification and
            // updatenotificationMethod. Each shows it after queuing its request and dismisses it
            // in its callbacks, so the user cannot interact while a request is running.
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            navigationView.getHeaderView(0);
            try {
                PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                // One read feeds both fields: versionName fills the drawer label below, and
                // currentVersion is used by the version check. If the lookup fails, both keep
                // their initial values.
                currentVersion = versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                       // onCreate already runs on the main thread, so runOnUiThread runs this
                       // Runnable at once instead of queuing it.
                       new DeviceInfo(getApplicationContext(), e.toString(),"NavigationActivity, versionName exception").sendData();
                    }
                });

            }

            //***************************************************** Create device id *********************************************************//
            if (Integer.valueOf(android.os.Build.VERSION.SDK) < Build.VERSION_CODES.Q) {
                telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } else {
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            System.out.println("navdeviceId001=" + deviceId);
            // Shows the versionName read above. If the package lookup failed, this shows the
            // field's unset value.
            versionnameee.setText("Version : " + versionName);
            //***************************************************** Create device id *********************************************************//

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // The toggle links the toolbar's navigation icon to the drawer. syncState sets the
            // icon to match whether the drawer is currently open.
            drawer.addDrawerListener(toggle);
            toggle.syncState();
//            User ID =0 when not login and User ID >0 when login
            System.out.println("navuserid001=" + userid);
            // Logged out ("" or "0"): only login is shown, and logout, profile, payment history
            // and booking history are hidden. Any other id gives the reverse. For example, after a
            // logout has stored "0", the next launch shows only the login item of these five.
            if (userid.equalsIgnoreCase("") || userid.equalsIgnoreCase("0")) {
                navigationView.getMenu().findItem(R.id.nav_logout).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_updateprofile).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_paymenthistory).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_bookinghistory).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_login).setVisible(true);
            } else {
                navigationView.getMenu().findItem(R.id.nav_logout).setVisible(true);
                navigationView.getMenu().findItem(R.id.nav_updateprofile).setVisible(true);
                navigationView.getMenu().findItem(R.id.nav_paymenthistory).setVisible(true);
                navigationView.getMenu().findItem(R.id.nav_bookinghistory).setVisible(true);
                navigationView.getMenu().findItem(R.id.nav_login).setVisible(false);
            }
            // Runs before the fragment is placed. It shows the progress dialog until the count
            // request answers or fails.
            getNotification();

            frag = new HomeFragment2();
            // replace without addToBackStack, so this first fragment leaves nothing on the back
            // stack for onBackPressed to pop.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, frag).commit();
            navgation_bell1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The bell does not open the notification screen directly. It first posts
                        // to V1_Updatenotification, and that request's response handler starts
                        // ShowNoticationActivity.
                        updatenotificationMethod();
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, navgation_bell1 ImagevIew").sendData();
                            }
                        });
                    }
                }

            });
            navgation_booking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The booking icon opens GeetaUpdeshActivity and finishes this activity,
                        // like most drawer targets.
                        Intent intent=new Intent(NavigationActivity.this,GeetaUpdeshActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, navgation_booking ImagevIew").sendData();
                            }
                        });
                    }
                }

            });
            //-------------------- Firebase Cloud Messaging Token Method -------------------------//
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            try {
                                // Runs when Firebase's instance-id task completes. A failure is
                                // only logged. On success the token is stored in tokenstr before
                                // inserttoken is called, because that request's getParams reads
                                // the field rather than taking the token as an argument.
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "getInstanceId failed", task.getException());
                                    return;
                                }
                                // Get new Instance ID token
                                String token = task.getResult().getToken();
                                tokenstr = token;
                                System.out.println("stringis001 token received");
                                inserttoken();
                            } catch (Exception e) {
                                NavigationActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, " + task.getException()).sendData();
                                    }
                                });
                                e.printStackTrace();
                            }
                        }
                    });
            //------------------------ FCM Token Method -------------------------//
            //***********************************************Check the current version ********************************************//
            new GooglePlayStoreAppVersionNameLoader().execute();
            //*************************************************************** Set values *****************************************************************//
        } catch (Exception e) {
            // Catches anything thrown during setup, dismisses the progress dialog, and sends the
            // exception text with the label "onCreate Method" through DeviceInfo.
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, onCreate Method").sendData();
                }
            });

        }
    }

    /**
     * Dispatches on the selected item's id. Home swaps the fragment in place. The privacy item
     * opens a browser page and keeps this activity. Logout clears the stored profile. Every other
     * handled id starts its own activity and finishes this one. Whichever branch runs, the drawer
     * is closed and true is returned, which marks the item as selected. An id with no branch only
     * closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            try {
                // Builds a new HomeFragment2 on each selection rather than reusing frag, and
                // replaces without adding to the back stack.
                frag = new HomeFragment2();
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, frag).commit();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_home id").sendData();
                    }
                });

            }
        } else if (id == R.id.nav_updateprofile) {
            try {
                // Like the other activity-launching branches, the failure path dismisses the
                // progress dialog and sends a report labelled with the menu id.
                startActivity(new Intent(NavigationActivity.this, EditProfileActivity.class));
                finish();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_updateprofile id").sendData();
                    }
                });
            }
        } else if (id == R.id.nav_donation) {
            try {
                startActivity(new Intent(NavigationActivity.this, ItemListActivity.class));
                finish();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                       new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_donation id").sendData();
                    }
                });
            }
        } else if (id == R.id.nav_login) {
            try {
                Intent intent = new Intent(NavigationActivity.this, LoginScreenActivity2.class);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_login id").sendData();
                    }
                });
            }
        } else if (id == R.id.nav_upcomingevents) {
            try {
                startActivity(new Intent(NavigationActivity.this, UpcomingEventActivity.class));
                finish();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_upcomingevents id").sendData();
                    }
                });
            }

        }else if (id == R.id.nav_bookinghistory) {
            try {
                // The booking history and payment history targets live in the REPORT package; they
                // are shown only to logged-in users because of the visibility check in onCreate.
                startActivity(new Intent(NavigationActivity.this, OnlineBookingReport.class));
                finish();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_upcomingevents id").sendData();
                    }
                });
            }

        }else if (id == R.id.nav_gallery) {
            try {
                startActivity(new Intent(NavigationActivity.this, GalleryActivity.class));
                finish();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_gallery id").sendData();
                    }
                });
            }

        }else if (id == R.id.nav_article) {
            try {
                startActivity(new Intent(NavigationActivity.this, ArticleActivity.class));
                finish();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                       new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_article id").sendData();
                    }
                });
            }

        } else if (id == R.id.nav_contactus) {
            try {
                startActivity(new Intent(NavigationActivity.this, ContactUsActivity.class));
                finish();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                       new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_contactus id").sendData();
                    }
                });
            }
        } else if (id == R.id.nav_socialmedia) {
            try {
                startActivity(new Intent(NavigationActivity.this, SocialCommunityActivity.class));
                finish();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_socialmedia id").sendData();
                    }
                });
            }
        } else if (id == R.id.nav_motivationquotes) {
            try {
                startActivity(new Intent(NavigationActivity.this, MotivationalActivity.class));
                finish();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                       new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_motivationquotes id").sendData();
                    }
                });
            }
        } else if (id == R.id.nav_paymenthistory) {
            try {
                startActivity(new Intent(NavigationActivity.this, MemberReport.class));
                finish();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
               runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_paymenthistory id").sendData();
                    }
                });
            }
        } else if (id == R.id.nav_bankdetails) {
            try {
                startActivity(new Intent(NavigationActivity.this, BankDetailActivity.class));
                finish();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_paymenthistory id").sendData();
                    }
                });
            }
        } else if (id == R.id.optionmenu_privacylink) {
            try {
                // Hands the privacy page to whatever app handles ACTION_VIEW for that URI. If no
                // app can, startActivity throws ActivityNotFoundException, which the catch below
                // reports. This branch does not finish the activity.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = "http://portal.example/Privacy_Policy.aspx";
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, optionmenu_privacylink id").sendData();
                    }
                });

            }

        } else if (id == R.id.nav_logout) {
            try {
                Intent intent = new Intent(NavigationActivity.this, LoginScreenActivity2.class);
                // Logout writes "0" for userid rather than removing the key, and blanks the stored
                // name, mobile, email and address. commit writes synchronously, so the values are
                // on disk before the login screen starts. The next NavigationActivity reads "0"
                // and shows the logged-out menu.
                SharedPreferences.Editor editor = preferenceslogin.edit();
                editor.putString("userid", "0");
                editor.putString("username", "");
                editor.putString("usermobile", "");
                editor.putString("useremail", "");
                editor.putString("useraddress", "");
                editor.commit();
                startActivity(intent);
                finish();
            } catch (Exception e) {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                      new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, nav_logout id").sendData();
                    }
                });

            }

        }
        // The drawer is looked up again and closed after every selection, including branches that
        // have just called finish.
        drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Runs one transaction that adds a new HomeFragment under the tag "HomeFragment", replaces the
     * content of frame_layout with the given fragment, and records the whole transaction on the
     * back stack. A later popBackStack from onBackPressed reverses both operations together.
     */
    private void setFragment(Fragment fragment) {
        try {
            getSupportFragmentManager().beginTransaction().add(new HomeFragment(), "HomeFragment").addToBackStack("HomeFragment").replace(R.id.frame_layout, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    // The failure is reported only when NetworkConnection says the device is
                    // connected.
                    if(new NetworkConnection().getConnection(getApplicationContext())) {
                        new DeviceInfo(getApplicationContext(), e.toString(),"NavigationActivity, set fragment").sendData();
                    }
                }
            });
        }
    }

    /**
     * Back is handled in priority order. An open drawer is closed first. Otherwise a back-stack
     * entry is popped if one exists. Only when neither applies does an exit confirmation appear.
     * "No" just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer1 = findViewById(R.id.drawer_layout);
        try {
            if (drawer1.isDrawerOpen(GravityCompat.START)) {
                drawer1.closeDrawer(GravityCompat.START);
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage("Do you want to Exit?")
                        .setCancelable(true)
                        .setNegativeButton("No", null)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // "Yes" starts the home screen (ACTION_MAIN with CATEGORY_HOME, in
                                // a new task) and then finishes this activity, so the app leaves
                                // the foreground instead of returning to an earlier screen.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .create()
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(),"NavigationActivity, onBackPressed method").sendData();
                }
            });

        }
    }

    /**
     * Posts to apiurllink + "V1_Get_Notification" and shows the returned Count on the toolbar
     * badge. The reply is expected to be a JSON object with Status and Count. A reply that cannot
     * be parsed, or lacks either key, sets the badge to "0" and shows a Snackbar; so does a
     * network error. Each of these paths also dismisses the progress dialog that this method
     * shows.
     */
    private void getNotification() {
        try {
            StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Notification", new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        progress.dismiss();

                        JSONObject object = new JSONObject(s);
                        // Both branches set the badge from Count, so Status does not change what
                        // is displayed. For example, {"Status":"Fail","Count":"3"} still shows 3.
                        // Status is still read, so a reply without it falls into the catch.
                        if (object.getString("Status").equalsIgnoreCase("Success")) {
                            notificationsize.setText(""+object.getString("Count"));
                        } else {
                            notificationsize.setText(""+object.getString("Count"));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Fallback for a missing key or a body that is not JSON: the badge shows
                        // "0" rather than keeping whatever value it had.
                        notificationsize.setText("0");
                        progress.dismiss();
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                       runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, onResponse in getNotification Method").sendData();
                            }
                        });

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    try {
                        notificationsize.setText("0");
                        progress.dismiss();
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            public void run() {
                               // Volley delivers callbacks on the main thread, so this
                               // runOnUiThread also runs immediately.
                               new DeviceInfo(NavigationActivity.this, volleyError.toString(),"NavigationActivity, onErrorResponse in getNotification Method").sendData();
                            }
                        });

                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                       runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, onErrorListener in getNotification Method").sendData();
                            }
                        });

                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Deviceid", deviceId);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // Each attempt may take up to 180000 ms (3 minutes) before it times out, with Volley's
            // default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Shared lazy creation: whichever request method runs first creates the queue with
            // this activity as context, and later requests reuse it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(request);
            // The dialog is shown after the request is queued. Volley posts its callbacks to the
            // main thread, so the dismiss in a callback cannot run before this show has completed.
            progress.show();
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, getNotification Method").sendData();
                }
            });
        }
    }

    /**
     * Posts to apiurllink + "V1_Updatenotification". Any reply that parses as a JSON object with a
     * Status key opens ShowNoticationActivity and finishes this activity, whatever the Status
     * says. A reply that cannot be parsed keeps the user here, sets the badge to "0" and shows a
     * Snackbar, as a network error does.
     */
    private void updatenotificationMethod() {
        try {
            StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Updatenotification", new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        progress.dismiss();

                        JSONObject object = new JSONObject(s);
                        // Both branches start the same screen, so success and failure lead to the
                        // same place. Only a parse failure, or a missing Status key, keeps the
                        // user on this screen.
                        if (object.getString("Status").equalsIgnoreCase("Success")) {
                            Intent intent = new Intent(NavigationActivity.this, ShowNoticationActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(NavigationActivity.this, ShowNoticationActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notificationsize.setText("0");
                        progress.dismiss();
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                      runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, onResponse in updatenotificationMethod Method").sendData();
                            }
                        });

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    try {
                        notificationsize.setText("0");
                        progress.dismiss();
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                       runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(NavigationActivity.this, volleyError.toString(),"NavigationActivity, onErrorResponse in updatenotificationMethod Method").sendData();
                            }
                        });

                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                      runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, onErrorListener in updatenotificationMethod Method").sendData();
                            }
                        });

                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("DeviceId", deviceId);
                    // Notificationid is always sent as the fixed string "0"; DeviceId identifies
                    // the caller.
                    params.put("Notificationid", "0");
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // Same 180000 ms timeout and default retry settings as the notification count request.
            request.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(request);
            progress.show();
        } catch (Exception e) {
            // The reporting step is itself wrapped in try/catch. If scheduling the report throws,
            // a second report is attempted with that newer exception.
            try {
                progress.dismiss();
               runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(NavigationActivity.this, e.toString(),"NavigationActivity, updatenotificationMethod Method").sendData();
                    }
                });
            } catch (Exception e1) {
                progress.dismiss();
                e1.printStackTrace();
              runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(NavigationActivity.this, e1.toString(),"NavigationActivity, updatenotificationMethod Method").sendData();
                    }
                });
            }

        }
    }

    //******************************************************* Send FCM Token to server ********************************************************//
    public void inserttoken() {
        // Uploads the Firebase token to apiurllink + "Tokan_Store" with the user id and device id.
        // It is called only from the token callback in onCreate, after tokenstr is set. Unlike the
        // notification requests, it shows no progress dialog. Its only user-visible output is an
        // "Authentication Failed..." Snackbar when the reply is not JSON or the request fails.
        try {
            System.out.println("Insert_Token001");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "Tokan_Store", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Insert_Token002=" + response);
                        // Parsing is the only check made on the reply: its contents are not
                        // inspected. A body that is not a JSON object throws and goes to the catch
                        // below.
                        JSONObject jsonObject = new JSONObject(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "Authentication Failed...", Snackbar.LENGTH_LONG);
                        snackbar.show();
                       runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(),"NavigationActivity, Exception in Response.onResponse function in inserttoken Method").sendData();
                            }
                        });

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "Authentication Failed...", Snackbar.LENGTH_LONG);
                        snackbar.show();
                       // Here sendData is called directly, not through runOnUiThread. The error
                       // listener already runs on the main thread, so both forms run at the same
                       // point.
                       new DeviceInfo(getApplicationContext(), error.toString(),"NavigationActivity, Response.ErrorListener Method in inserttoken Method").sendData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "Authentication Failed...", Snackbar.LENGTH_LONG);
                        snackbar.show();
                       runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(),"NavigationActivity, Exception in Response.ErrorListener Method in inserttoken Method").sendData();
                            }
                        });

                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Regid", tokenstr);
                    // For a logged-out user this sends "" or "0", whichever the Login preferences
                    // held when onCreate read them.
                    params.put("UserID", userid);
                    params.put("DeviceID", deviceId);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }

            };
            // Same 180000 ms timeout with default retries as the other long requests.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
          runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(),"NavigationActivity, Exception in in inserttoken Method").sendData();
                }
            });

        }
    }

    //******************************************************* Send FCM Token to server ********************************************************//

    //================================================== Check Current Version ======================================================//
    class GooglePlayStoreAppVersionNameLoader extends AsyncTask<String, Void, String> {
        /**
         * Fetches the page named by R.string.playstorepage on the background thread and returns
         * the scraped version text. onPostExecute then runs on the main thread with that text. Any
         * failure (network, parsing, or too few matches) returns "", which makes onPostExecute do
         * nothing.
         */
        @Override
        protected String doInBackground(String... params) {
            String newVersion = "";
            try {
                // Jsoup blocks for at most 30000 ms (30 seconds) and sends the given user-agent
                // and referrer headers with the GET request.
                Document document = Jsoup.connect(getString(R.string.playstorepage))
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();

                // The selector matches elements with class htlgb nested under elements with class
                // hAyfc, in document order.
                Elements element = document.select(".hAyfc .htlgb");

                // ownText returns only the element's direct text, not its children's text. If
                // fewer than eight elements matched, get(7) throws IndexOutOfBoundsException, the
                // catch handles it, and "" is returned.
                newVersion = element.get(7).ownText();

            } catch (Exception e) {
                e.printStackTrace();
                // doInBackground runs off the main thread, so the connectivity check and report
                // are posted to the main thread. Nothing is sent when NetworkConnection reports no
                // connection.
                NavigationActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if(new NetworkConnection().getConnection(getApplicationContext())) {
                            new DeviceInfo(getApplicationContext(), e.toString(),"NavigationActivity, goggle play store").sendData();
                        }
                    }
                });
            }
            return newVersion;
        }

        /**
         * Runs on the main thread. It stops early when the scraped text is empty or equals
         * currentVersion exactly. Otherwise it compares the two versions segment by segment, and
         * only when the store's version is newer does it post to AppUpdateNotifications to get the
         * text of the update dialog.
         */
        @Override
        protected void onPostExecute(String onlineVersion) {
            try {

                Log.e(onlineVersion,"datahjfdbfgbn");
                if (onlineVersion != null && !onlineVersion.isEmpty()) {
                    if (!NavigationActivity.this.currentVersion.equals(onlineVersion)) {
                        // The dot is escaped because split takes a regex; an unescaped "." would
                        // match every character.
                        String[] lastVersionWords = onlineVersion.split("\\.");

                        String[] currentVersionWords = NavigationActivity.this.currentVersion.split("\\.");
                        Boolean isUpdateAvailable = false;

                        // The loop runs to the longer of the two segment counts and stops at the
                        // first segment that differs. An index missing from either array raises
                        // IndexOutOfBoundsException, which the inner catch handles.
                        int versionWordsLength = lastVersionWords.length;
                        if (currentVersionWords.length > versionWordsLength) {
                            versionWordsLength = currentVersionWords.length;
                        }

                        for (int i = 0; i < versionWordsLength; i++) {
                            try {
                                // Example: current "1.2.9" against online "1.2.10". Segments 1 and
                                // 2 are equal, so the loop continues; 9 < 10 sets the flag, and
                                // the values differ, so the loop breaks. Another example: current
                                // "1.3" against online "1.2.5" breaks at the second segment with
                                // the flag unset. A segment that is not a number throws
                                // NumberFormatException, which is not caught here and reaches the
                                // outer catch, so no dialog is shown.
                                if (Integer.parseInt(currentVersionWords[i]) < Integer.parseInt(lastVersionWords[i])) {
                                    isUpdateAvailable = true;
                                }
                                if (Integer.parseInt(currentVersionWords[i]) != Integer.parseInt(lastVersionWords[i])) {
                                    break;
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                // Example: current "1.2" against online "1.2.1". The loop runs to
                                // length 3, and index 2 is missing from the current array. The
                                // online array is longer, so an update is flagged. If the current
                                // array were the longer one, the flag would stay unset.
                                if (lastVersionWords.length > currentVersionWords.length) {
                                    isUpdateAvailable = true;
                                }
                            }
                        }

                        if (isUpdateAvailable) {

                            // The update-notice request sends the installed version as apiVersion.
                            // The server's reply, not the scraped version, supplies the dialog's
                            // heading, body, photo and Flag.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "AppUpdateNotifications",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try{
                                                Log.e(response.toString(), "responseee");
                                                // A body of exactly "[]" means there is nothing to
                                                // show. Any other body must be an object whose
                                                // "Data" array has a first element with Heading,
                                                // SubContents, Photo and Flag. An empty array, or a
                                                // missing key, throws JSONException and is reported
                                                // instead of showing a dialog.
                                                if (response.equalsIgnoreCase("[]")) {

                                                } else {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);

                                                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                                        JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                                                        final String Heading = jsonObject2.getString("Heading");
                                                        final String SubContents = jsonObject2.getString("SubContents");
                                                        final String Photo = jsonObject2.getString("Photo");
                                                        final String FLAG = jsonObject2.getString("Flag");

                                                        // The response listener already runs on the main
                                                        // thread, so this Runnable runs at once.
                                                        NavigationActivity.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                        // The dialog is kept in the field so the click
                                                                        // listeners below can reach it. It is shown before
                                                                        // its views are filled in, so the text and image
                                                                        // appear in the already-visible dialog.
                                                                        dialog = new Dialog(NavigationActivity.this);
                                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                        dialog.setContentView(R.layout.dlayout_appupdate);
                                                                        dialog.show();

                                                                        TextView heading = dialog.findViewById(R.id.heading);
                                                                        ImageView image = dialog.findViewById(R.id.image);
                                                                        TextView subheading = dialog.findViewById(R.id.subheading);
                                                                        LinearLayout not_now_layout = dialog.findViewById(R.id.not_now_layout);
                                                                        Button not_now = dialog.findViewById(R.id.not_now);
                                                                        Button update = dialog.findViewById(R.id.update);
                                                                        // Html.fromHtml renders any HTML markup in the
                                                                        // server text as styled text.
                                                                        heading.setText(Html.fromHtml(Heading));
                                                                        subheading.setText(Html.fromHtml(SubContents));
                                                                        // A non-empty Photo is treated as an image URL.
                                                                        // Picasso loads it, and fit plus centerCrop scale it
                                                                        // to fill the ImageView. An empty Photo hides the
                                                                        // ImageView instead.
                                                                        if (Photo.length() > 0) {
                                                                            Picasso.get()
                                                                                    .load(Photo)
                                                                                    .fit()
                                                                                    .centerCrop()
                                                                                    .into(image);
                                                                        } else {
                                                                            image.setVisibility(View.GONE);
                                                                        }

                                                                        not_now_layout.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                try{
                                                                                    // Dismissing the dialog and clearing the field lets
                                                                                    // a later version check create a fresh dialog.
                                                                                    dialog.dismiss();
                                                                                    dialog = null;
                                                                                }catch (Exception e){
                                                                                    e.printStackTrace();
                                                                                    NavigationActivity.this.runOnUiThread(new Runnable() {
                                                                                        public void run() {
                                                                                            new DeviceInfo(getApplicationContext(), e.toString(),"NavigationActivity, OnNavigationItemSelect").sendData();
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }
                                                                        });
                                                                        update.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                try {
                                                                                    // Opens the app's store listing with ACTION_VIEW,
                                                                                    // closes the dialog and finishes this activity.
                                                                                    Intent i = new Intent();
                                                                                    i.setAction(Intent.ACTION_VIEW);
                                                                                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lordatro.acharyakaushikproject&hl=en"));
                                                                                    NavigationActivity.this.startActivity(i);
                                                                                    dialog.dismiss();
                                                                                    finish();
                                                                                }catch (Exception e){
                                                                                    e.printStackTrace();
                                                                                    NavigationActivity.this.runOnUiThread(new Runnable() {
                                                                                        public void run() {
                                                                                            new DeviceInfo(getApplicationContext(), e.toString(),"NavigationActivity, OnNavigationItemSelect").sendData();
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }
                                                                        });
                                                                        // Flag "1" forces the update: the dialog cannot be dismissed
                                                                        if (String.valueOf(1).equals(FLAG)) {
                                                                            // With the not-now row hidden, the update button is
                                                                            // the only way out of the dialog. Any other Flag
                                                                            // value leaves the dialog cancelable and the not-now
                                                                            // row visible.
                                                                            dialog.setCanceledOnTouchOutside(false);
                                                                            dialog.setCancelable(false);
                                                                            not_now_layout.setVisibility(View.GONE);
                                                                        }
                                                                    }catch (Exception e){
                                                                        e.printStackTrace();
                                                                        NavigationActivity.this.runOnUiThread(new Runnable() {
                                                                            public void run() {
                                                                                new DeviceInfo(getApplicationContext(), e.toString(),"NavigationActivity, OnNavigationItemSelect").sendData();
                                                                            }
                                                                        });
                                                                    }
                                                            }
                                                        });

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        NavigationActivity.this.runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                new DeviceInfo(getApplicationContext(), e.toString(),"NavigationActivity, OnNavigationItemSelect").sendData();
                                                            }
                                                        });
                                                    }
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                new DeviceInfo(getApplicationContext(), e.toString(),"NavigationActivity, OnNavigationItemSelect").sendData();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                // A failed update-notice request shows nothing and reports
                                // nothing, so the user simply sees no dialog.
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("apiVersion", currentVersion);
                                    params.put("api_key", getString(R.string.apikey));
                                    return params;
                                }
                            };
                            // When no earlier request has created the queue, this one creates it
                            // with the application context rather than the activity.
                            if (requestQueue == null) {
                                requestQueue = Volley.newRequestQueue(getApplicationContext());
                            }
                            requestQueue.add(stringRequest);
                            // The retry policy on this request object is set after it was added to
                            // the queue, with a 10000 ms timeout instead of the 180000 ms the
                            // other requests use.
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        }
                    }
                }
            } catch (Exception e) {
                // Catches failures from the version comparison, such as a non-numeric segment. It
                // reports them only when NetworkConnection says the device is connected.
                e.printStackTrace();
                NavigationActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if(new NetworkConnection().getConnection(getApplicationContext())) {
                            new DeviceInfo(getApplicationContext(), e.toString(), "NavigationActivity, post data version check").sendData();
                        }
                    }
                });
            }

        }

    }
    //================================================== Check Current Version ======================================================//

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatcher threads when the activity is destroyed, which also
        // happens after each finish() above. The queue is null only if no request method ever
        // created it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
