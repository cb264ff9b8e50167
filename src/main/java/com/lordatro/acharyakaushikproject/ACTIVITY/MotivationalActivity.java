/*
 * Shows motivational quote images in a single-column list, fetched once from the server through a
 * Volley POST when the screen opens with a network connection. The response listener refills
 * motivationalHelperArrayList, and showMotivationalDataMethod hands that same list to a
 * MotivationalAdapter. Tapping an image stores the quote's id in the "Login" preferences and opens
 * MotivationalDetailsActivity. The back icon and the system back button both return to
 * NavigationActivity. The progress dialog is shown while the request runs and is dismissed on the
 * response and error paths, and caught exceptions are printed and sent through
 * DeviceInfo.sendData.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.CONSTATNT.TouchImageView;
import com.lordatro.acharyakaushikproject.DATABASE.DBHelper;
import com.lordatro.acharyakaushikproject.HELPER.MotivationalHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MotivationalActivity extends AppCompatActivity {
    RequestQueue requestQueue;

    private static final String TAG = "MotivationalActivity";
    ImageView motivational_back;
    RecyclerView recyclerView_motivational;
    /**
     * Filled by the response listener and passed by reference to the adapter, so adapter and
     * activity read the same items; it is cleared at the start of every response and on every
     * failure path.
     */
    ArrayList<MotivationalHelper> motivationalHelperArrayList =  new ArrayList<>();
    View parentLayout;
    LinearLayout empty_image;
    /**
     * Created in onCreate before any request is sent; the listeners and most catch blocks call
     * dismiss() on it, so it must exist before getMotivationalQuotes runs.
     */
    ProgressDialog progress;
    SharedPreferences preferenceslogin;
    /**
     * These defaults stay in place when the "Login" preferences have no matching key.
     */
    String userid= "", apichangestatus = "1";
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.motivational);
            dbHelper = new DBHelper(this);
            parentLayout = findViewById(android.R.id.content);

            recyclerView_motivational = (RecyclerView) findViewById(R.id.recyclerview_motivational);
            motivational_back = (ImageView) findViewById(R.id.motivational_back);
            empty_image = (LinearLayout) findViewById(R.id.empty_image);

            // The "Login" file is opened through the application
            // context and is also written to when a quote is tapped.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            apichangestatus = preferenceslogin.getString("apichangestatus", "1");
            userid = preferenceslogin.getString("userid", "");

            // A span count of 1 makes the grid a plain vertical list with one image per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(MotivationalActivity.this, 1);
            recyclerView_motivational.setLayoutManager(gridLayoutManager);

            progress = new ProgressDialog(MotivationalActivity.this);
            progress.setMessage("please wait...");

            // Without a connection no request is sent, so no progress dialog appears and the list
            // and empty view keep whatever visibility the layout gives them.
            boolean internetConnection = new NetworkConnection().getConnection(MotivationalActivity.this);
            if(internetConnection){
                getMotivationalQuotes();
            }else {
                ErrorMessageClass.checkInternetConnection(MotivationalActivity.this);
            }

            motivational_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Starting NavigationActivity and then finishing this one keeps this
                        // screen out of the back stack; onBackPressed follows the same steps.
                        Intent back = new Intent(MotivationalActivity.this, NavigationActivity.class);
                        startActivity(back);
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "MotivationalActivity, motivational_back ImageView").sendData();
                            }
                        });
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // onCreate runs on the main thread, so runOnUiThread runs the report at once rather
            // than posting it for later.
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MotivationalActivity, onCreate Method").sendData();
                }
            });
        }
    }

    private void getMotivationalQuotes() {
        try{
            // The endpoint name is appended to the base URL resource; the second listener handles
            // the success body and the third handles Volley errors.
            StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, getString(R.string.apiurllink) + "V1_Get_MotivationQuotes", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try{
                        // Parsing comes before dismiss(), so a body that is not JSON skips the
                        // rest and goes to the catch block, which also dismisses the dialog.
                        JSONObject object = new JSONObject(response);
                        System.out.println("V1_Get_MotivationQuotes001="+response);
                        progress.dismiss();
                        // Clearing before the status check means a failed status never leaves
                        // earlier items behind.
                        motivationalHelperArrayList.clear();
                        // "Status" is compared ignoring case, and any other value shows the empty
                        // view; a missing "Status" key throws and takes the catch path instead.
                        if (object.getString("Status").equalsIgnoreCase("Success")){
                            JSONArray jsonArray = object.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element must carry string "Id", "Name" and "Photo" keys;
                                // one missing key throws, and the catch block clears everything
                                // added so far, so no partial list is shown.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                MotivationalHelper helper = new MotivationalHelper();
                                helper.setMotivational_Id(jsonObject.getString("Id"));
                                helper.setMotivational_Name(jsonObject.getString("Name"));
                                helper.setMotivational_Photo(jsonObject.getString("Photo"));
                                motivationalHelperArrayList.add(helper);
                            }
                            // Called even when "Data" is an empty array;
                            // showMotivationalDataMethod then switches to the empty view.
                            showMotivationalDataMethod();
                        }else {
                            motivationalHelperArrayList.clear();
                            empty_image.setVisibility(View.VISIBLE);
                            recyclerView_motivational.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        motivationalHelperArrayList.clear();
                        empty_image.setVisibility(View.VISIBLE);
                        recyclerView_motivational.setVisibility(View.GONE);
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "MotivationalActivity, Exception in Response.onresponse getStateName Method").sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try{
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(MotivationalActivity.this, error.toString(), "MotivationalActivity, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    }catch (Exception e){
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(MotivationalActivity.this, e.toString(), "MotivationalActivity, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> key = new HashMap<String, String>();
                    key.put("MotivationId", "0");
                    key.put("api_key", getString(R.string.apikey));
                    return key;
                }
            };

            int socketTimeout = 180000;//180 seconds
            // The third argument is Volley's backoff multiplier, not milliseconds. With one retry
            // the second attempt's timeout grows by timeout × multiplier: 180000 + 180000 × 2.5 =
            // 630000 ms.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 2.5F);
            stringRequest.setRetryPolicy(policy);
            // One request queue serves every call; onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            // Volley delivers responses on the main thread, so no listener can run before this
            // method returns and show() has run, and every dismiss() therefore comes after show().
            requestQueue.add(stringRequest);
            progress.show();

        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MotivationalActivity, getMotivational Method").sendData();
                }
            });
        }
    }

    /**
     * Builds a new adapter over the shared list on each call rather than notifying an existing
     * one.
     */
    private void showMotivationalDataMethod() {
        try{
            if (motivationalHelperArrayList.size()>0){
                empty_image.setVisibility(View.GONE);
                recyclerView_motivational.setVisibility(View.VISIBLE);
                MotivationalAdapter adapter = new MotivationalAdapter(MotivationalActivity.this, motivationalHelperArrayList);
                recyclerView_motivational.setAdapter(adapter);
            }else {
                // Clearing an already empty list changes nothing; only the visibility switch
                // matters here.
                motivationalHelperArrayList.clear();
                empty_image.setVisibility(View.VISIBLE);
                recyclerView_motivational.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MotivationalActivity, showMotivationalDataMethod Method").sendData();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        try{
            Intent back = new Intent(MotivationalActivity.this, NavigationActivity.class);
            startActivity(back);
            finish();
        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MotivationalActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    /**
     * An inner, non-static class, so its callbacks reach the activity's preferenceslogin and
     * progress fields and can call startActivity and finish directly.
     */
    class MotivationalAdapter extends RecyclerView.Adapter<MotivationalAdapter.Holder> {
        Context context;
        ArrayList<MotivationalHelper> motivationalHelpers;
        public MotivationalAdapter(Context context, ArrayList<MotivationalHelper> motivationalHelpers) {
            this.context = context;
            this.motivationalHelpers = motivationalHelpers;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from motivational_quoteslist and then wrapped in a Holder that
            // finds its ImageView.
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.motivational_quoteslist, null);
            final Holder holder = new Holder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int position) {
            try{
                final MotivationalHelper motivationalHelper = motivationalHelpers.get(position);
                // Picasso loads the "Photo" string as an image URL in the background and puts it
                // into the recycled row's ImageView.
                Picasso.get().load(motivationalHelper.getMotivational_Photo()).into(holder.photo);
                holder.photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // The position is the one captured when this row was bound, and it
                            // indexes the same shared list.
                            MotivationalHelper helper = motivationalHelpers.get(position);
                            Intent intent = new Intent(MotivationalActivity.this, MotivationalDetailsActivity.class);
                            // The id is passed to the detail screen through the "Login"
                            // preferences instead of Intent extras; commit() writes synchronously,
                            // so the value is stored before startActivity runs.
                            SharedPreferences.Editor preferencesEditor = preferenceslogin.edit();
                            preferencesEditor.putString("motivationdetails_id", helper.getMotivational_Id());
                            preferencesEditor.commit();
                            startActivity(intent);
                            // Finishing here means back from the detail screen cannot return to
                            // this list unless that screen starts it again.
                            finish();
                        }catch (Exception e){
                            e.printStackTrace();
                            progress.dismiss();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    new DeviceInfo(getApplicationContext(), e.toString(), "MotivationalActivity, holder.image_view ImageView").sendData();
                                }
                            });
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                progress.dismiss();
                runOnUiThread(new Runnable() {
                    public void run() {
                        new DeviceInfo(getApplicationContext(), e.toString(), "MotivationalActivity, onBindViewHolder Method in MotivationalAdapter class").sendData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list live, so its size always matches what the activity currently
            // holds.
            return motivationalHelpers.size();
        }

        /**
         * Holds the single ImageView that each row shows.
         */
        public class Holder extends RecyclerView.ViewHolder {
            ImageView photo;

            public Holder(View itemView) {
                super(itemView);
                try{
                    photo = (ImageView) itemView.findViewById(R.id.image);
                }catch (Exception e){
                    e.printStackTrace();
                    progress.dismiss();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            new DeviceInfo(getApplicationContext(), e.toString(), "MotivationalActivity, Holder class in MotivationalAdapter class").sendData();
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens a full-screen zoom dialog for one quote's photo; with cancel and outside-touch
     * dismissal off, only the "closee" view closes it.
     */
    public void zoomimgmethod(MotivationalHelper motivationalHelper) {
        try{
            final Dialog zoomimgdialog = new Dialog(MotivationalActivity.this);
            zoomimgdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            zoomimgdialog.setCancelable(false);
            zoomimgdialog.setCanceledOnTouchOutside(false);
            zoomimgdialog.setContentView(R.layout.imagezoomlayout);
            zoomimgdialog.show();
            // Formats with at most two decimals and no trailing zeros, for example 12.3456 becomes
            // "12.35" and 3.0 becomes "3".
            final DecimalFormat dff = new DecimalFormat("#.##");
            TextView scrollPositionTextView = (TextView) zoomimgdialog.findViewById(R.id.scroll_position);
            TextView zoomedRectTextView = (TextView) zoomimgdialog.findViewById(R.id.zoomed_rect);
            TextView currentZoomTextView = (TextView) zoomimgdialog.findViewById(R.id.current_zoom);
            final TouchImageView zoomImageView = (TouchImageView) zoomimgdialog.findViewById(R.id.fstimagee);
            RelativeLayout closee = (RelativeLayout) zoomimgdialog.findViewById(R.id.closee);
            // Picasso scales the bitmap to 600 by 600 pixels before TouchImageView displays it.
            Picasso.get().load(motivationalHelper.getMotivational_Photo()).resize(600, 600).into(zoomImageView);
            closee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoomimgdialog.dismiss();
                }
            });

            // After each pan or zoom the listener writes the scroll point, the visible rectangle
            // and the zoom level into the three text views.
            zoomImageView.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {

                @Override
                public void onMove() {
                    try{
                        PointF point = zoomImageView.getScrollPosition();
                        RectF rect = zoomImageView.getZoomedRect();
                        float currentZoom = zoomImageView.getCurrentZoom();
                        boolean isZoomed = zoomImageView.isZoomed();
                        // The scroll position and the rectangle sides pass through dff; the zoom
                        // factor on the next line is printed unformatted.
                        scrollPositionTextView.setText("x: " + dff.format(point.x) + " y: " + dff.format(point.y));
                        zoomedRectTextView.setText("left: " + dff.format(rect.left) + " top: " + dff.format(rect.top) +  "\nright: " + dff.format(rect.right) + " bottom: " + dff.format(rect.bottom));

                        currentZoomTextView.setText("getCurrentZoom(): " + currentZoom + " isZoomed(): " + isZoomed);

                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "MotivationalActivity, dialogButton Method").sendData();
                            }
                        });
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "MotivationalActivity, zoomimgmethod Method").sendData();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers so it processes no more requests once the activity
        // is gone; the null check covers runs where no request was ever sent because there was no
        // connection.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
