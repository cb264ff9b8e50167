/*
 * Shows one gallery's detail screen, with a header photo and a two-column grid of item photos
 * fetched from the server. onCreate reads the gallery id stored under gallerydetails_id in the
 * "Login" preferences and, when getConnection reports a connection, passes it to
 * getgalleryDetailsMethod. That method posts the id and parses the JSON reply into
 * galleryListArrayList, which the inner GalleryAdapter binds. Tapping an item calls
 * getgalleryDetailsMethod again with that item's Id, so the same screen reloads in place. The back
 * button and onBackPressed both blank the stored id and return to GalleryActivity, and caught
 * exceptions are passed to DeviceInfo with a label naming where they happened.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lordatro.acharyakaushikproject.HELPER.GalleryHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryDetailsActivity extends AppCompatActivity {
    /**
     * Created on the first fetch and reused after that, so it stays null when onCreate finds no
     * connection and no request is ever made.
     */
    RequestQueue requestQueue;

    private static final String TAG = "GalleryDetailsActivity";
    ImageView gallerydetails_img, gallerydetails_back;
    LinearLayout empty_image;
    RecyclerView recyclerView_gallerydetails;

    /**
     * Holds the rows of the latest response. GalleryAdapter keeps this same reference rather than
     * a copy, so this list is what the grid binds.
     */
    ArrayList<GalleryHelper> galleryListArrayList = new ArrayList<>();

    /**
     * Both default to "" when the preference key is absent. In that case the request posts an
     * empty Id.
     */
    String userid = "", gallerylist_id="";
    SharedPreferences preferenceslogin;
    /**
     * Built in onCreate before the first fetch and shared by every request path. It is shown when
     * a request is queued and dismissed on each response branch.
     */
    ProgressDialog progress;
    /**
     * The activity's content root, used as the anchor view for every Snackbar.
     */
    View parentLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_gallery_details);

            gallerydetails_img = (ImageView) findViewById(R.id.gallerydetails_img);
            gallerydetails_back = (ImageView) findViewById(R.id.gallerydetails_back);
            empty_image = (LinearLayout) findViewById(R.id.empty_image);
            recyclerView_gallerydetails = (RecyclerView) findViewById(R.id.recyclerView_gallerydetails);

            // Read once per creation. Later taps on grid items pass item ids directly and do not
            // go back through preferences.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "");
            gallerylist_id = preferenceslogin.getString("gallerydetails_id", "");
            parentLayout = findViewById(android.R.id.content);
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);

            // Two spans per row, so for example five items lay out as three rows, the last holding
            // one photo.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            recyclerView_gallerydetails.setLayoutManager(layoutManager);

            System.out.println("userid001="+userid);
            NetworkConnection networkConnection = new NetworkConnection();
            // When offline, no request is sent and the grid stays empty until the activity is
            // opened again.
            if (networkConnection.getConnection(getApplicationContext())) {

                getgalleryDetailsMethod(gallerylist_id);

            } else {
                ErrorMessageClass.checkInternetConnection(GalleryDetailsActivity.this);
            }

            gallerydetails_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(GalleryDetailsActivity.this, GalleryActivity.class);

                        // commit writes synchronously, so the blanked id is stored before the next
                        // activity starts.
                        SharedPreferences.Editor editor = preferenceslogin.edit();
                        editor.putString("gallerydetails_id", "");
                        editor.commit();
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "GalleryDetailsActivity, gallery_back ImageView").sendData();
                            }
                        });
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
            // Covers failures in layout setup and view lookup. The error text and label go to
            // DeviceInfo on the UI thread.
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "GalleryDetailsActivity, onCreate Method").sendData();
                }
            });
        }
    }

    private void getgalleryDetailsMethod(String galleryist_idstr) {

        try{
            // The base address comes from a string resource, with the endpoint name appended.
            String url = getString(R.string.apiurllink)+"V1_Get_Gallery_Detail";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try{
                        System.out.println("V1_Get_Gallery_Detail001="+ response);
                        // Clears first so a reload after an item tap replaces the old rows instead
                        // of appending to them.
                        galleryListArrayList.clear();

                        JSONObject jsonObject = new JSONObject(response);

                        String status = jsonObject.getString("Status");
                        // The comparison ignores case, so "success" or "SUCCESS" also pass. Any
                        // other Status value, such as "Failed", takes the error-dialog branch.
                        if(status.equalsIgnoreCase("Success")){
                            String banner_photo = jsonObject.getString("Photo");
                            // An empty Photo shows the bundled logo. A missing Photo key throws
                            // from getString and lands in the catch below.
                            if(banner_photo.equalsIgnoreCase("")){
                                gallerydetails_img.setImageResource(R.drawable.logooo);
                            } else{
                                Picasso.get().load(jsonObject.getString("Photo")).into(gallerydetails_img);
                            }

                            JSONArray data_list = jsonObject.getJSONArray("Data");

                            // Each Data entry must carry Id, Name, Photo, Status and StateText. If
                            // any key is missing, getString throws, the loop stops, and the catch
                            // clears whatever was parsed so far.
                            for (int j = 0; j < data_list.length(); j++) {
                                JSONObject gallery_list = data_list.getJSONObject(j);

                                GalleryHelper galleryHelper = new GalleryHelper();
                                galleryHelper.setId(gallery_list.getString("Id"));
                                galleryHelper.setName(gallery_list.getString("Name"));
                                galleryHelper.setPhoto(gallery_list.getString("Photo"));
                                galleryHelper.setStatus(gallery_list.getString("Status"));
                                galleryHelper.setStateText(gallery_list.getString("StateText"));

                                galleryListArrayList.add(galleryHelper);
                            }
                            if (galleryListArrayList.size() > 0){
                                recyclerView_gallerydetails.setVisibility(View.VISIBLE);
                                // A fresh adapter is built on each successful load rather than
                                // notifying the existing one.
                                GalleryAdapter gAdapter = new GalleryAdapter(GalleryDetailsActivity.this, galleryListArrayList);
                                recyclerView_gallerydetails.setAdapter(gAdapter);
                                progress.dismiss();
                            } else {
                                System.out.println("enter in API1ee  "+ galleryListArrayList);
                                // An empty Data array hides the grid, while the header photo set
                                // above stays visible.
                                recyclerView_gallerydetails.setVisibility(View.GONE);
                                galleryListArrayList.clear();
                                progress.dismiss();
                            }

                        } else{
                            // The dialog cannot be cancelled, so the user leaves only through its
                            // OK button, which returns to GalleryActivity.
                            showErrorDialog("Data not found");
                            gallerydetails_img.setImageResource(R.drawable.logooo);
                            recyclerView_gallerydetails.setVisibility(View.GONE);
                            galleryListArrayList.clear();
                            progress.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        recyclerView_gallerydetails.setVisibility(View.GONE);
                        galleryListArrayList.clear();
                        // Reached on malformed JSON or missing keys. The grid is hidden and a
                        // generic message is shown.
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "GalleryDetailsActivity, Exception in Response.onresponse getStateName Method").sendData();
                            }
                        });

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try{
                        // Volley calls this on timeouts, connection failures and error HTTP
                        // statuses. Every case gets the same connection message.
                        progress.dismiss();
                        recyclerView_gallerydetails.setVisibility(View.GONE);
                        galleryListArrayList.clear();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(GalleryDetailsActivity.this, error.toString(), "GalleryDetailsActivity, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    } catch (Exception e){
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(GalleryDetailsActivity.this, e.toString(), "GalleryDetailsActivity, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }) {
                // this is the method where we send parameter to the sever/api
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // creating a parameters map and adding value to them
                    Map<String, String> params = new HashMap<>();
                    // Either the id read from preferences on the first load or the Id of a tapped
                    // grid item.
                    params.put("Id", galleryist_idstr);
                    // The key is sent as a form field alongside the id, taken from a string
                    // resource.
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // The first attempt waits 180000 ms. Volley's default retry count is one, so a
            // timed-out request is retried once with a timeout of 180000 + 180000 × 2.5 = 630000
            // ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 2.5F));
            // One request queue serves every call; onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(GalleryDetailsActivity.this);
            }
            // Volley delivers callbacks to the main thread after this method returns. That is why
            // showing the dialog just after queueing still happens before any dismiss.
            requestQueue.add(stringRequest);
            progress.show();
        } catch (Exception e){
            e.printStackTrace();
            // Catches failures while building or queueing the request. The dialog is dismissed in
            // case it was already shown.
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "GalleryDetailsActivity, getBanner Method").sendData();
                }
            });
        }
    }


    /**
     * Shows a modal dialog with the given message and a single OK action that leaves this screen.
     */
    private void showErrorDialog(String msg) {
        try{
            final Dialog dialog = new Dialog(this);
            // Dropping the title must be requested before content is set, which is why this comes
            // before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // The layout is attached after show. The OK and title views are looked up only once
            // that content exists.
            dialog.show();
            dialog.setContentView(R.layout.errorlayoutdialog);
            final TextView ok = (TextView) dialog.findViewById(R.id.d_ok);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(msg);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the two back routes, this leaves the gallerydetails_id preference
                    // unchanged.
                    Intent intent = new Intent(GalleryDetailsActivity.this, GalleryActivity.class);
                    startActivity(intent);
                    finish();
                    dialog.dismiss();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the default back behaviour without calling super. It mirrors the header back button
     * by blanking the stored id, opening GalleryActivity and finishing.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(GalleryDetailsActivity.this, GalleryActivity.class);

            SharedPreferences.Editor editor = preferenceslogin.edit();
            editor.putString("gallerydetails_id", "");
            editor.commit();
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "GalleryDetailsActivity, onBackPressed Method").sendData();
                }
            });
        }
    }


    /**
     * Binds the gallery's items to grid cells. Each cell shows a photo and reloads the screen for
     * its item when tapped.
     */
    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {

        Context context;
        ArrayList<GalleryHelper> galleryLists;

        public GalleryAdapter(Context context, ArrayList<GalleryHelper> galleryListsss) {
            this.context = context;
            // Stores the caller's list itself, so changes to galleryListArrayList change what
            // getItemCount and onBindViewHolder see.
            this.galleryLists = galleryListsss;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent but attachToRoot false, so the RecyclerView attaches the
            // cell itself and the parent's layout params still apply.
            View view = LayoutInflater.from(GalleryDetailsActivity.this).inflate(R.layout.gallerylist_details, parent, false);
            return new GalleryAdapter.Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final GalleryAdapter.Holder holder, final int position) {
            // Position comes from the RecyclerView and stays within the list size reported by
            // getItemCount.
            final GalleryHelper galleryList = galleryLists.get(position);

            // Photo URLs are loaded as given; an empty path shows the fallback logo, as the header
            // image does.
            if (galleryList.getPhoto().equalsIgnoreCase("")) {
                holder.photo.setImageResource(R.drawable.logooo);
            } else {
                Picasso.get().load(galleryList.getPhoto()).into(holder.photo);
            }

            // The listener is set on the cell's header layout, not the image alone, so the whole
            // row area responds to taps.
            holder.gallerylistdetails_llheader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                            // Fetches details for the tapped item's Id. On success a new adapter
                            // replaces this one with that item's contents.
                            getgalleryDetailsMethod(galleryList.getId());
                    } catch (Exception e) {
                            e.printStackTrace();
                            progress.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DeviceInfo(getApplicationContext(), e.toString(), "GalleryDetailsActivity, holder.gallerylistdetails_llheader Method").sendData();
                                }
                            });
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero after the list is cleared on a failed or empty response, which leaves the grid
            // with no cells.
            return galleryLists.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            ImageView photo;
            TextView name;
            LinearLayout gallerylistdetails_llheader;

            public Holder(View view) {
                super(view);
                // Only the photo and header views are looked up here. These are the two fields
                // onBindViewHolder uses.
                photo = (ImageView) view.findViewById(R.id.image_view);
                gallerylistdetails_llheader = (LinearLayout) view.findViewById(R.id.gallerylistdetails_llheader);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The queue is null when no request was ever made, as when onCreate found no connection.
        // Stopping it here halts its dispatch threads once the activity goes away.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
