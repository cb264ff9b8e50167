/*
 * Fetches a list of biography entries from a remote endpoint with a Volley POST and shows each one
 * as a tappable image row in a single-column RecyclerView. onCreate reads the user id, biography
 * type and API status from the "Login" shared preferences, builds the views and a progress dialog,
 * and sends the request only when NetworkConnection reports a connection. The response listener
 * parses the JSON "Data" array into biographyDetailsArrayList, and showBiographyDataMethod then
 * shows either the list or the empty placeholder. Tapping a row stores that entry's id and name in
 * the same preferences and opens AboutusActivity, while both back paths return to
 * NavigationActivity.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.lordatro.acharyakaushikproject.DATABASE.DBHelper;
import com.lordatro.acharyakaushikproject.HELPER.BiographyDetailsHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BiographyActivity extends AppCompatActivity {
    RequestQueue requestQueue;
    ImageView biography_back;
    RecyclerView recyclerView_biography;
    DBHelper dbHelper;
    View parentLayout;
    ProgressDialog progress;
    /**
     * Falls back to an empty string when the "userid" key is missing; in this class it is read and
     * printed.
     */
    String userid = "";
    /**
     * Kept only so the row click can write the same value back, which gives AboutusActivity the
     * type that was in force when this list opened.
     */
    String biography_type="";
    private static final String TAG = "BiographyActivity";
    /**
     * Starts at "1" and is then overwritten in onCreate, which uses the same "1" fallback when the
     * key is absent.
     */
    String apichangestatus="1";
    LinearLayout empty_image;
    SharedPreferences preferenceslogin;
    /**
     * Filled by the response listener and handed by reference to BiographyAdapter, so clearing or
     * refilling it changes what the adapter reports in getItemCount.
     */
    ArrayList<BiographyDetailsHelper> biographyDetailsArrayList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup shares one try, so an exception at any step skips the steps after it,
        // including attaching the back-button listener, and is only printed and reported.
        try {
            setContentView(R.layout.activity_biography);
            dbHelper = new DBHelper(BiographyActivity.this);
            // Other screens share the "Login" file, so the keys read here
            // and written in the adapter must keep their exact names.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "");
            biography_type = preferenceslogin.getString("biography_type", "");
            apichangestatus = preferenceslogin.getString("apichangestatus", "1");

            recyclerView_biography = (RecyclerView) findViewById(R.id.recyclerView_biography);
            biography_back = (ImageView) findViewById(R.id.biography_back);

            empty_image = (LinearLayout) findViewById(R.id.empty_image);


            // A span count of 1 gives one full-width column, so the grid behaves like a plain
            // vertical list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(BiographyActivity.this, 1);
            recyclerView_biography.setLayoutManager(gridLayoutManager);


            parentLayout = findViewById(android.R.id.content);
            progress = new ProgressDialog(BiographyActivity.this);
            progress.setMessage("Please Wait...");
            // The dialog cannot be cancelled by the user; it closes only through the dismiss calls
            // in the response, error, empty-list and exception paths.
            progress.setCancelable(false);
            System.out.println("userid001=" + userid);

            // When there is no connection, no request is queued, the progress dialog never appears
            // and requestQueue stays null.
            if (new NetworkConnection().getConnection(getApplicationContext())) {
                System.out.println("check990002onlinedatabase");
                getBiographyMethod();

            } else {
                ErrorMessageClass.checkInternetConnection(BiographyActivity.this);
            }

            biography_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Starting NavigationActivity and then finishing keeps this screen off the
                        // back stack; onBackPressed takes the same path.
                        Intent intent = new Intent(BiographyActivity.this, NavigationActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        // Click handlers already run on the main thread, so runOnUiThread runs the
                        // report straight away instead of posting it.
                        BiographyActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(), "BiographyActivity, gallery_back ImageView");
                                info.sendData();
                            }
                        });
                    }

                }
            });


        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            BiographyActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(), "BiographyActivity, onCreate Method");
                    info.sendData();
                }
            });
        }
    }

    /**
     * Builds one POST to the apiurllink resource with "V1_Get_Biograpgy" appended, and lazily
     * creates the shared queue before adding it. Volley calls both listeners on the main thread,
     * so they change views directly.
     */
    private void getBiographyMethod() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Biograpgy", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("V1_Get_Gallery001=" + response);
                        // Clearing first means a repeated response replaces the list rather than
                        // adding duplicate rows.
                        biographyDetailsArrayList.clear();
                        JSONObject jobj = new JSONObject(response);
                        // "Status" is compared case-insensitively. If the key is missing,
                        // getString throws, and control goes to the catch that shows the Snackbar.
                        // For example,
                        // {"Status":"Success","Data":[{"Id":"7","Name":"A","Photo":""}]} yields
                        // one entry whose empty photo later shows the bundled logo.
                        if (jobj.getString("Status").equalsIgnoreCase("Success")) {
                            JSONArray jsonArray = jobj.getJSONArray("Data");
                            // Each item must have "Id", "Name" and "Photo". A missing key throws
                            // partway through the loop, which leaves the earlier entries in the
                            // list, skips showBiographyDataMethod and shows the error Snackbar.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject biographyObject = jsonArray.getJSONObject(i);
                                BiographyDetailsHelper biographyDetailsHelper = new BiographyDetailsHelper();
                                biographyDetailsHelper.setBio_id(biographyObject.getString("Id"));
                                biographyDetailsHelper.setBio_name(biographyObject.getString("Name"));
                                biographyDetailsHelper.setBio_image(biographyObject.getString("Photo"));
                                biographyDetailsArrayList.add(biographyDetailsHelper);
                            }
                            // A "Success" reply with an empty "Data" array still reaches this
                            // call, and showBiographyDataMethod then takes its empty-list branch.
                            showBiographyDataMethod();
                        } else {
                            // Any status other than "Success" hides the list and shows the empty
                            // placeholder instead of an error message.
                            empty_image.setVisibility(View.VISIBLE);
                            recyclerView_biography.setVisibility(View.GONE);
                            progress.dismiss();
                            biographyDetailsArrayList.clear();

                        }


                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        BiographyActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(), "BiographyActivity, Exception in Response.onresponse getStateName Method");
                                info.sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {

                        // Volley reaches this listener after the retries allowed by the policy
                        // below are used up, or when the server returns an error status. The
                        // message always blames the connection, whatever the cause.
                        progress.dismiss();


                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        BiographyActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo info = new DeviceInfo(BiographyActivity.this, error.toString(), "BiographyActivity, onErrorResponse in getSkillData Method");
                                info.sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        BiographyActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo info = new DeviceInfo(BiographyActivity.this, e.toString(), "BiographyActivity, onErrorListener in getSkillData Method");
                                info.sendData();
                            }
                        });

                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    final HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("Id", "0");
                    parameters.put("Type", "1");
                    parameters.put("api_key", getString(R.string.apikey));
                    return parameters;
                }
            };
            // Each attempt waits 180000 ms, which is 3 minutes. Volley's default is one retry, and
            // before retrying it adds timeout × multiplier to the timeout. With a multiplier of
            // 2.5 the retry waits 180000 + 180000 × 2.5 = 630000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    2.5F));
            // One request queue serves every call; onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(BiographyActivity.this);
            }
            requestQueue.add(stringRequest);
            // The dialog is shown after queueing. A response is posted back to the main thread and
            // cannot run until onCreate returns, so it never dismisses the dialog before it
            // appears.
            progress.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            progress.dismiss();
            BiographyActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo info = new DeviceInfo(getApplicationContext(), ex.toString(), "BiographyActivity, getBanner Method");
                    info.sendData();
                }
            });
        }
    }

    /**
     * Runs only from the success branch of the response listener, once the list has been refilled,
     * and settles which view is visible and when the dialog closes.
     */
    private void showBiographyDataMethod() {
        try {
            if (biographyDetailsArrayList.size() > 0) {
                System.out.println("enter in API111qq   " + biographyDetailsArrayList);
                recyclerView_biography.setVisibility(View.VISIBLE);
                empty_image.setVisibility(View.GONE);
                progress.dismiss();

                // Each call creates a new adapter around the same list reference and replaces any
                // adapter set before.
                BiographyAdapter biographyAdapter = new BiographyAdapter(BiographyActivity.this, biographyDetailsArrayList);
                recyclerView_biography.setAdapter(biographyAdapter);


            } else {
                empty_image.setVisibility(View.VISIBLE);
                progress.dismiss();
                recyclerView_biography.setVisibility(View.GONE);
                biographyDetailsArrayList.clear();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            progress.dismiss();
            BiographyActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo info = new DeviceInfo(getApplicationContext(), exception.toString(), "BiographyActivity, showBiographyDataMethod Method");
                    info.sendData();
                }
            });
        }
    }



    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(BiographyActivity.this, NavigationActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception exception) {
            exception.printStackTrace();
            BiographyActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo info = new DeviceInfo(getApplicationContext(), exception.toString(), "BiographyActivity, onBackPressed Method");
                    info.sendData();
                }
            });
        }
    }

    /**
     * An inner, non-static class, so row clicks can use the activity's preferenceslogin,
     * biography_type and progress fields.
     */
    class BiographyAdapter extends RecyclerView.Adapter<BiographyAdapter.BiographyVieHolder> {
        Context context;
        ArrayList<BiographyDetailsHelper> biographyDetailsHelperArrayList;

        public BiographyAdapter(Context context, ArrayList<BiographyDetailsHelper> biographyDetailsHelperArrayList) {
            this.context = context;
            this.biographyDetailsHelperArrayList = biographyDetailsHelperArrayList;
        }

        @Override
        public BiographyVieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.biographydetails, parent, false);
            BiographyVieHolder viewHolder = new BiographyVieHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BiographyVieHolder holder, int position) {

            final BiographyDetailsHelper biographyDetailsHelper = biographyDetailsHelperArrayList.get(position);
            // An empty "Photo" shows the bundled logo; any other is passed to Picasso as the server sent it.
            if (biographyDetailsHelper.getBio_image().equalsIgnoreCase("")) {
                holder.biographylist_image.setImageResource(R.drawable.logooo);
            } else {
                Picasso.get().load(biographyDetailsHelper.getBio_image()).into(holder.biographylist_image);
            }


            // The listener is set again on every bind, which replaces the one from the row's
            // earlier position when a holder is recycled.
            holder.biographylist_llheader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads the entry again at the position captured when the row was bound;
                        // this is the entry whose id and name are stored.
                        final BiographyDetailsHelper biographyDetailsHelper = biographyDetailsHelperArrayList.get(position);
                        Intent intent = new Intent(BiographyActivity.this, AboutusActivity.class);
                        // These keys pass the selection to AboutusActivity. "biography_status" is
                        // set to "0", and commit writes synchronously, so the values are saved
                        // before the next activity starts.
                        SharedPreferences.Editor editor = preferenceslogin.edit();
                        editor.putString("biography_detailsid", biographyDetailsHelper.getBio_id());
                        editor.putString("biography_name", biographyDetailsHelper.getBio_name());
                        editor.putString("biography_status", "0");
                        editor.putString("biography_type",biography_type);
                        editor.commit();
                        startActivity(intent);
                        // Finishing here means going back from AboutusActivity does not return to
                        // this list.
                        finish();

                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        BiographyActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo info = new DeviceInfo(getApplicationContext(), e.toString(), "BiographyActivity, holder.biographylist_llheader Linear Layout");
                                info.sendData();
                            }
                        });
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            // Returns the size of the shared list, so the row count follows any change the
            // response listener makes to it.
            return biographyDetailsHelperArrayList.size();
        }

        /**
         * Looks up the row's image and clickable header once per inflated row, so binding reuses
         * them instead of searching the layout again.
         */
        class BiographyVieHolder extends RecyclerView.ViewHolder {
            ImageView biographylist_image;
            LinearLayout biographylist_llheader;

            public BiographyVieHolder(View itemView) {
                super(itemView);

                biographylist_image = (ImageView) itemView.findViewById(R.id.biographylist_image);
                biographylist_llheader = (LinearLayout) itemView.findViewById(R.id.biographylist_llheader);


            }


        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the offline path, where getBiographyMethod never ran and no queue
        // was created.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
