/*
 * Shows a one-column list of gallery images fetched from the server, and opens a detail screen
 * when one is tapped. onCreate sets up the views and a blocking progress dialog, then calls
 * getgalleryMethod only if a connection is found. Its Volley response listener parses the Data
 * array into galleryListArrayList and then either attaches a GalleryAdapter or shows the empty
 * layout. A tap stores the item's id in the "Login" preferences under gallerydetails_id, then
 * starts GalleryDetailsActivity and finishes this screen. Caught exceptions are printed, dismiss
 * the dialog and are reported through DeviceInfo.sendData, tagged with TAG and the failing step.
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
import android.widget.TextView;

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

public class GalleryActivity extends AppCompatActivity {
    /**
     * Stays null until the first getgalleryMethod call creates it, is reused by later calls, and
     * is stopped in onDestroy.
     */
    RequestQueue requestQueue;
    private static final String TAG="GalleryActivity";

    RecyclerView recyclerView_gallery;
    LinearLayout empty_image;

    View parentLayout;
    ProgressDialog progress;
    /**
     * The same "Login" preferences file is written by the adapter's click handler, so this field
     * must be set before any item can be tapped.
     */
    SharedPreferences preferenceslogin;
    /**
     * Falls back to an empty string when no "userid" key is stored.
     */
    String userid="";

    /**
     * Cleared and refilled on every response; the adapter keeps this same list object rather than
     * its own, so any later change here changes what the adapter shows.
     */
    ArrayList<GalleryHelper> galleryListArrayList=new ArrayList<>();
    ImageView gallery_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            setContentView(R.layout.activity_gallery);

            preferenceslogin=getApplicationContext().getSharedPreferences("Login",MODE_PRIVATE);
            userid=preferenceslogin.getString("userid", "");

            recyclerView_gallery=findViewById(R.id.recyclerView_gallery);
            gallery_back=findViewById(R.id.gallery_back);
            empty_image=findViewById(R.id.empty_image);

            // A span count of 1 makes the grid a single vertical column.
            GridLayoutManager gridLayoutManager=new GridLayoutManager(GalleryActivity.this,1);
            recyclerView_gallery.setLayoutManager(gridLayoutManager);

            // The window's root content view, used as the anchor for every Snackbar on this
            // screen.
            parentLayout = findViewById(android.R.id.content);

            progress=new ProgressDialog(GalleryActivity.this);
            progress.setMessage("Please Wait...");
            // Not cancelable, so it stays up until a response, error or exception path calls
            // dismiss.
            progress.setCancelable(false);
            System.out.println("userid001="+userid);

            // With no connection no request is sent, requestQueue stays null and ErrorMessageClass
            // handles the message instead.
            boolean internetvalue= new NetworkConnection().getConnection(getApplicationContext());
            if(internetvalue){
                getgalleryMethod();
            }else{
                ErrorMessageClass.checkInternetConnection(GalleryActivity.this);
            }

            gallery_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent i=new Intent(GalleryActivity.this, NavigationActivity.class);
                        startActivity(i);
                        // Finishing removes the gallery from the back stack, so the user is not
                        // returned to it from NavigationActivity.
                        finish();

                    }catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        // Called from the UI thread, so runOnUiThread runs the report at once
                        // rather than queuing it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(),TAG+", gallery_back ImageView").sendData();
                            }
                        });
                    }
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(),e.toString(),TAG+", onCreate Method").sendData();
                }
            });
        }
    }

    private void getgalleryMethod() {
        try{
            // Posts to the configured base URL plus "V1_Get_Gallery"; Volley delivers both
            // listeners on the main thread, so they can touch views directly.
            StringRequest stringRequest=new StringRequest(Request.Method.POST, getString(R.string.apiurllink)+"V1_Get_Gallery", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try{

                        System.out.println("V1_Get_Gallery001="+response);
                        // Clearing first stops a repeated response from appending duplicate
                        // entries.
                        galleryListArrayList.clear();

                        JSONObject jsonObject = new JSONObject(response);
                        String status=jsonObject.getString("Status");

                        // Status is compared without case; a missing Status key throws
                        // JSONException, which is handled by the catch below.
                        if (status.equalsIgnoreCase("Success")){
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            // Each element must carry Id, Name, Photo, Status and StateText; a
                            // missing key throws part way, leaving the earlier items in the list
                            // with no adapter set.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                GalleryHelper galleryHelper=new GalleryHelper();
                                galleryHelper.setId(jsonObject1.getString("Id"));
                                galleryHelper.setName(jsonObject1.getString("Name"));
                                galleryHelper.setPhoto(jsonObject1.getString("Photo"));
                                galleryHelper.setStatus(jsonObject1.getString("Status"));
                                galleryHelper.setStateText(jsonObject1.getString("StateText"));
                                galleryListArrayList.add(galleryHelper);
                            }

                            // A Success reply with an empty Data array also ends in the empty
                            // layout.
                            if (galleryListArrayList.size() > 0){
                                System.out.println("enter in API111qq   "+galleryListArrayList);
                                recyclerView_gallery.setVisibility(View.VISIBLE);
                                empty_image.setVisibility(View.GONE);
                                progress.dismiss();
                                // A new adapter is built on each successful response, replacing
                                // any earlier one.
                                GalleryAdapter photoAdapter = new GalleryAdapter(GalleryActivity.this, galleryListArrayList);
                                recyclerView_gallery.setAdapter(photoAdapter);

                            }else{
                                System.out.println("enter in API1ee  "+galleryListArrayList);
                                empty_image.setVisibility(View.VISIBLE);
                                progress.dismiss();
                                recyclerView_gallery.setVisibility(View.GONE);
                                galleryListArrayList.clear();
                            }
                        }else{
                            System.out.println("enter in API1ee  "+galleryListArrayList);
                            empty_image.setVisibility(View.VISIBLE);
                            recyclerView_gallery.setVisibility(View.GONE);
                            progress.dismiss();
                            galleryListArrayList.clear();
                        }
                    } catch (Exception e) {
                        // Parsing or view failures show a generic Snackbar and are reported,
                        // leaving the list in whatever state it had reached.
                        e.printStackTrace();
                        progress.dismiss();
                        Snackbar snackbar= Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(),TAG+", Exception in Response.onresponse getStateName Method").sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    try{
                        progress.dismiss();
                        Snackbar snackbar= Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(GalleryActivity.this,volleyError.toString(),TAG+", onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(GalleryActivity.this,e.toString(),TAG+", onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("api_key", getString(R.string.apikey));
                    return map;
                }
            };
            // The first attempt waits up to 180000 ms (3 minutes). DEFAULT_MAX_RETRIES allows one
            // retry, with the timeout grown by the 2.5 multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 2.5F));
            // Created lazily so that repeated calls share one queue instead of starting new worker
            // threads each time.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(GalleryActivity.this);
            }
            requestQueue.add(stringRequest);
            // Because responses are posted to the main thread, they cannot arrive before this show
            // call returns, so the dismiss in each listener always follows it.
            progress.show();

        }catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(),e.toString(),TAG+", getBanner Method").sendData();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        try{
            Intent intent = new Intent(GalleryActivity.this, NavigationActivity.class);
            startActivity(intent);
            finish();
        }catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(),e.toString(),TAG+", onBackPressed Method").sendData();
                }
            });
        }
    }

    /**
     * A non-static inner class, so it reads the activity's preferenceslogin, progress and TAG
     * directly.
     */
    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {

        Context context;
        /**
         * The same list object the activity fills, not a copy.
         */
        ArrayList<GalleryHelper> galleryLists;

        public GalleryAdapter(Context context, ArrayList<GalleryHelper> galleryLists) {
            this.context = context;
            this.galleryLists = galleryLists;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself; the parent
            // is passed only so the row's layout params are resolved.
            View view = LayoutInflater.from(GalleryActivity.this).inflate(R.layout.gallerylist, parent, false);
            Holder holder = new Holder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final GalleryHelper galleryHelper = galleryLists.get(position);
            // An empty Photo string shows the bundled logo drawable; any other value is handed to
            // Picasso as the image location.
            if (galleryHelper.getPhoto().equalsIgnoreCase("")) {
                holder.photo.setImageResource(R.drawable.logooo);
            } else {
                Picasso.get().load(galleryHelper.getPhoto()).into(holder.photo);
            }

            // A fresh listener is set on every bind and captures this bind's position, which is
            // used to look the item up again when tapped.
            holder.gallerylist_llheader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent i = new Intent(GalleryActivity.this, GalleryDetailsActivity.class);
                        GalleryHelper galleryHelper = galleryLists.get(position);
                        SharedPreferences.Editor editor = preferenceslogin.edit();
                        editor.putString("gallerydetails_id", galleryHelper.getId());
                        // commit writes synchronously, so the id is already stored when
                        // GalleryDetailsActivity is started on the next line.
                        editor.commit();
                        startActivity(i);
                        // Finishing here means leaving the detail screen cannot land back on this
                        // list.
                        finish();
                    }catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(),e.toString(),TAG+", holder.gallerylist_llheader LInearLayout").sendData();
                            }
                        });
                    }
                }
            });

        }
        @Override
        public int getItemCount() {
            return galleryLists.size();
        }
        public class Holder extends RecyclerView.ViewHolder {
            TextView name;
            ImageView photo;
            LinearLayout gallerylist_llheader;

            /**
             * Only the image view and the clickable row container are looked up; each bind uses
             * both.
             */
            public Holder(View itemView) {
                super(itemView);

                photo = itemView.findViewById(R.id.image_view);
                gallerylist_llheader = itemView.findViewById(R.id.gallerylist_llheader);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The queue is null when no request was ever sent, for example when there was no
        // connection at start.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
