/*
 * Shows the list of upcoming events fetched from the server and lets the user open one event's
 * detail screen. onCreate builds the vertical list and a non-cancelable progress dialog, then
 * calls getUpcomingeventsMethod only when NetworkConnection reports a connection. That method
 * posts the API key with Volley, parses the JSON reply into UpcomingEventsHelper objects and binds
 * them to the inner RecyclerAdapter, or shows the empty view instead. Tapping an item's image
 * stores its Id in the "Login" preferences before starting UpcomingEventsDetailActivity, which
 * shares that preference file with this screen. Caught exceptions are passed as text, with a label
 * naming where they happened, to DeviceInfo.sendData.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import com.lordatro.acharyakaushikproject.HELPER.UpcomingEventsHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpcomingEventActivity extends AppCompatActivity {
    /**
     * Created on the first request and reused afterwards; onDestroy stops it.
     */
    RequestQueue requestQueue;

    private static final String TAG = "UpcomingEventActivity";

    RecyclerView recyclerView_savedStudents;

    /**
     * Receives every event parsed from the latest successful response; it is cleared at the start
     * of each response so repeated loads don't duplicate rows.
     */
    ArrayList<UpcomingEventsHelper> upcomingEvents_ArrayList = new ArrayList<>();
    /**
     * The list the adapter actually reads, by reference; after a successful parse it holds exactly
     * the same items as upcomingEvents_ArrayList.
     */
    ArrayList<UpcomingEventsHelper> filteredUpcomingEvents_ArrayList = new ArrayList<>();

    View parentLayout;
    ImageView upcomingevent_back;

    /**
     * preferenceslogin points at the "Login" file, which is read here for userid and written later
     * with the selected event id.
     */
    SharedPreferences preferenceslogin, preferences;

    String userid = "";

    LinearLayout empty_image;

    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_upcoming_event);

            parentLayout = findViewById(android.R.id.content);

            empty_image = (LinearLayout) findViewById(R.id.empty_image);

            recyclerView_savedStudents = (RecyclerView) findViewById(R.id.recyclerView_savedStudents);
            upcomingevent_back = (ImageView) findViewById(R.id.upcomingevent_back);

            // An absent "userid" key yields the empty string, not null.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "");

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView_savedStudents.setLayoutManager(linearLayoutManager);

            // Created before the network call so both the request code and every catch block below
            // can show or dismiss it; setCancelable(false) keeps the user from dismissing it while
            // the request is pending.
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);

            NetworkConnection connection = new NetworkConnection();
            // With no connection no request is sent and the progress dialog is never shown; only
            // the connection warning appears.
            if (connection.getConnection(this)) {

                getUpcomingeventsMethod();

            } else {

                ErrorMessageClass.checkInternetConnection(this);
            }

            // Back arrow replaces this screen with a fresh NavigationActivity rather than
            // returning to whatever was below it on the stack.
            upcomingevent_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        Intent intent = new Intent(UpcomingEventActivity.this, NavigationActivity.class);
                        startActivity(intent);
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventActivity, upcomingevent_back ImageView").sendData();
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventActivity, onCreate Method").sendData();
                }
            });
        }
    }

    /**
     * Sends one POST per call, and the response listener rebuilds both lists and a new adapter
     * each time. The Volley listeners run on the main thread, so they can touch the views
     * directly.
     */
    private void getUpcomingeventsMethod() {
        try {

            // Endpoint is the base URL from the apiurllink string resource followed by
            // "V1_Get_UpcomingEvent".
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_UpcomingEvent",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing so the dialog closes whether the reply
                            // parses, reports failure or throws.
                            progress.dismiss();
                            System.out.println("V1_Get_UpcomingEvent001=" + response);

                            try {

                                filteredUpcomingEvents_ArrayList.clear();
                                upcomingEvents_ArrayList.clear();

                                JSONObject jsonObject = new JSONObject(response);
                                // Status is compared case-insensitively, so "success" or "SUCCESS"
                                // also pass; any other value shows the empty view. Example:
                                // {"Status":"Success","Data":[]} passes this check, the loop runs
                                // zero times, and the size check below still shows the empty view.
                                if (jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                    // Each Data entry must carry all six keys Id, EventDate,
                                    // EventTime, Description, Name and Photo as strings; a missing
                                    // key makes getString throw, jumping to the catch below with
                                    // the lists only partly filled and no new adapter set.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        UpcomingEventsHelper upcomingEventsHelper = new UpcomingEventsHelper();
                                        upcomingEventsHelper.setId(jsonObject1.getString("Id"));
                                        upcomingEventsHelper.setDate(jsonObject1.getString("EventDate"));
                                        upcomingEventsHelper.setTime(jsonObject1.getString("EventTime"));
                                        upcomingEventsHelper.setDescription(jsonObject1.getString("Description"));
                                        upcomingEventsHelper.setEventName(jsonObject1.getString("Name"));
                                        upcomingEventsHelper.setImage(jsonObject1.getString("Photo"));
                                        upcomingEvents_ArrayList.add(upcomingEventsHelper);
                                    }

                                    filteredUpcomingEvents_ArrayList.clear();
                                    filteredUpcomingEvents_ArrayList.addAll(upcomingEvents_ArrayList);

                                    if (filteredUpcomingEvents_ArrayList.size() > 0) {
                                        empty_image.setVisibility(View.GONE);
                                        recyclerView_savedStudents.setVisibility(View.VISIBLE);
                                        // A new adapter is attached on every successful load
                                        // instead of notifying an existing one, so the list always
                                        // reflects the latest reply.
                                        UpcomingEventActivity.RecyclerAdapter recyclerAdapter = new UpcomingEventActivity.RecyclerAdapter(UpcomingEventActivity.this, filteredUpcomingEvents_ArrayList);
                                        recyclerView_savedStudents.setAdapter(recyclerAdapter);

                                    } else {
                                        empty_image.setVisibility(View.VISIBLE);
                                        recyclerView_savedStudents.setVisibility(View.GONE);
                                    }

                                } else {
                                    empty_image.setVisibility(View.VISIBLE);
                                    recyclerView_savedStudents.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventActivity, showSuccessDialog Method").sendData();
                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(UpcomingEventActivity.this, error.toString(), "UpcomingEventActivity, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(UpcomingEventActivity.this, e.toString(), "UpcomingEventActivity, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("api_key", getString(R.string.apikey));
                    return parameters;
                }
            };

            // 180000 ms is a 180-second socket timeout. With Volley's default retry count of 1 and
            // backoff multiplier of 1, the retry's timeout grows by timeout×multiplier, so a
            // second attempt waits up to 360000 ms.
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            stringRequest.setRetryPolicy(policy);

            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(UpcomingEventActivity.this);
            }
            // Volley delivers responses by posting to the main thread, so show() below always runs
            // before the listener's dismiss() even if the reply is immediate.
            requestQueue.add(stringRequest);
            progress.show();

        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventActivity, getUpcomingEventsMethod Method").sendData();
                }
            });
        }
    }

    /**
     * Non-static inner class so item clicks can use the activity's preferences, progress dialog
     * and startActivity/finish directly.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

        ArrayList<UpcomingEventsHelper> upcomingEventsArrayList;
        Context context;

        /**
         * Keeps the caller's list reference rather than a copy, so getItemCount and clicks see
         * whatever that list holds when they run.
         */
        public RecyclerAdapter(Context context1, ArrayList<UpcomingEventsHelper> upcomingEventsArrayList1) {
            context = context1;
            upcomingEventsArrayList = upcomingEventsArrayList1;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int i) {

            // attachToRoot is false because RecyclerView attaches the item view itself; passing
            // parent still lets the layout's params apply.
            View V = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcomingeventlist, parent, false);

            RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(V);

            return recyclerViewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            try {

                // Position comes from the list index, so item order on screen matches the order of
                // the Data array in the reply.
                final UpcomingEventsHelper upcomingEventsHelper = upcomingEventsArrayList.get(position);

                holder.txt_date.setText(upcomingEventsHelper.getDate());
                holder.text_time.setText(upcomingEventsHelper.getTime());
                holder.descriptionn.setText(upcomingEventsHelper.getDescription());
                // toUpperCase without a Locale uses the device's default locale, so the displayed
                // name's casing can vary by language setting.
                holder.text_event.setText(upcomingEventsHelper.getEventName().toUpperCase());

                // The same Photo URL is loaded into both image views; Picasso cancels any earlier
                // load targeted at a recycled view before starting this one.
                Picasso.get().load(upcomingEventsHelper.getImage()).into(holder.upcomingevents_image);
                Picasso.get().load(upcomingEventsHelper.getImage()).into(holder.image_view);

                // The click reads the list again using the position captured when this row was
                // bound, not the holder's current adapter position.
                holder.image_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            UpcomingEventsHelper upcomingEventsHelper1 = upcomingEventsArrayList.get(position);

                            Intent intent = new Intent(UpcomingEventActivity.this, UpcomingEventsDetailActivity.class);
                            // The selected id travels through the "Login" preferences under
                            // "upcomingimg_id" instead of an intent extra, so the detail screen
                            // must read it from that file.
                            SharedPreferences.Editor editor = preferenceslogin.edit();
                            editor.putString("upcomingimg_id", upcomingEventsHelper1.getId());
                            // commit writes synchronously, so the id is stored before
                            // startActivity below launches the detail screen that reads it.
                            editor.commit();

                            startActivity(intent);
                            // Finishing removes this list from the back stack while the detail
                            // screen opens.
                            finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                            progress.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventActivity, holder.image_view ImageView").sendData();
                                }
                            });
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                progress.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventActivity, onBindViewHolder Method in RecyclerAdapter class").sendData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return upcomingEventsArrayList.size();
        }

        /**
         * Caches the row's child views once per inflated layout so binding doesn't repeat
         * findViewById for each recycled row.
         */
        class RecyclerViewHolder extends RecyclerView.ViewHolder {

            TextView txt_date, text_time, text_event, descriptionn;

            ImageView upcomingevents_image, image_view;

            LinearLayout holder_layout;

            RecyclerViewHolder(View itemView) {

                super(itemView);
                try {

                    txt_date = (TextView) itemView.findViewById(R.id.txt_date);
                    // The field names differ from the ids they bind (text_time uses txt_time,
                    // text_event uses eventname, descriptionn uses discription), so change both
                    // together.
                    text_time = (TextView) itemView.findViewById(R.id.txt_time);
                    text_event = (TextView) itemView.findViewById(R.id.eventname);
                    descriptionn = (TextView) itemView.findViewById(R.id.discription);
                    upcomingevents_image = (ImageView) itemView.findViewById(R.id.upcomingevents_image);
                    image_view = (ImageView) itemView.findViewById(R.id.image_view);
                    holder_layout = (LinearLayout) itemView.findViewById(R.id.holder_layout);

                } catch (Exception e) {
                    e.printStackTrace();
                    progress.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventActivity, RecyclerViewHolder class").sendData();
                        }
                    });
                }

            }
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
                    new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    /**
     * Opens a full-image dialog for one event; the dialog ignores the back key and outside taps,
     * so the only way out is a click on the closee layout.
     */
    public void zoomimgmethod(UpcomingEventsHelper upcomingEventsHelper) {
        try {
            final Dialog zoomimgdialog = new Dialog(this);
            zoomimgdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            zoomimgdialog.setCancelable(false);
            zoomimgdialog.setCanceledOnTouchOutside(false);
            zoomimgdialog.setContentView(R.layout.imagezoomlayout);
            zoomimgdialog.show();

            // "#.##" prints at most two decimals and drops trailing zeros, e.g. 0.12345 becomes
            // "0.12" and 1.50 becomes "1.5".
            final DecimalFormat dff = new DecimalFormat("#.##");
            final TextView scrollPositionTextView = (TextView) zoomimgdialog.findViewById(R.id.scroll_position);
            final TextView zoomedRectTextView = (TextView) zoomimgdialog.findViewById(R.id.zoomed_rect);
            final TextView currentZoomTextView = (TextView) zoomimgdialog.findViewById(R.id.current_zoom);
            final TouchImageView zoomImageView = (TouchImageView) zoomimgdialog.findViewById(R.id.fstimagee);
            final RelativeLayout layout = (RelativeLayout) zoomimgdialog.findViewById(R.id.closee);

            // Picasso scales the Photo to 600×600 pixels before display, so very large images
            // don't have to be decoded at full size into the zoom view.
            Picasso.get().load(upcomingEventsHelper.getImage()).resize(600, 600).into(zoomImageView);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    zoomimgdialog.dismiss();
                }
            });

            // Runs on each pan or zoom of the TouchImageView and refreshes the three text views
            // with the scroll point, visible rectangle and zoom state.
            zoomImageView.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
                @Override
                public void onMove() {
                    try {

                        // Reads the view's current scroll position, visible rectangle and zoom
                        // level afresh on each move and formats them as text.
                        PointF point = zoomImageView.getScrollPosition();
                        RectF rect = zoomImageView.getZoomedRect();
                        float currentZoom = zoomImageView.getCurrentZoom();
                        boolean isZoomed = zoomImageView.isZoomed();
                        scrollPositionTextView.setText("x: " + dff.format(point.x) + " y: " + dff.format(point.y));
                        zoomedRectTextView.setText("left: " + dff.format(rect.left) + " top: " + dff.format(rect.top) + "\nright: " + dff.format(rect.right) + " bottom: " + dff.format(rect.bottom));
                        // currentZoom is appended unformatted, so it shows the float's full
                        // default text, e.g. "1.0" or "2.3456".
                        currentZoomTextView.setText("getCurrentZoom(): " + currentZoom + " isZoomed(): " + isZoomed);

                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventActivity, dialogButton Method").sendData();
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "UpcomingEventActivity, zoomimgmethod Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because the queue exists only if a request was ever sent; stopping it halts its
        // dispatchers so queued work doesn't keep running after the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
