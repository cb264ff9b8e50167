/*
 * Fetches the PDF list from the server and shows it as a tappable list, with a bottom tab bar and
 * a back arrow leading to other screens. onCreate sets up the views and, if a network connection
 * is available, calls getPdfListMethod, which posts the API key with Volley. The response handler
 * parses each entry into a PdfListHelper, adds it to pdfListArrayList and hands that list to the
 * inner PdfListAdapter. Tapping a row stores the entry's id and URL in the "Login" preferences,
 * which PdfListDetailActivity reads, and then opens that screen. The progress dialog is shown once
 * the request is queued and is dismissed on every success, failure and parse-error path.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.lordatro.acharyakaushikproject.HELPER.PdfListHelper;
import com.lordatro.acharyakaushikproject.R;
import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdfListActivity extends AppCompatActivity {
    /**
     * Created lazily on the first call to getPdfListMethod and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    private static final String TAG = "PdfListActivity";
    RecyclerView recyclerView_readnotes;
    LinearLayout empty_image;
    /**
     * The adapter holds this same list object, not a copy. Only getPdfListMethod's response
     * handler adds to it, and onCreate triggers that at most once per activity instance.
     */
    ArrayList<PdfListHelper> pdfListArrayList = new ArrayList<>();
    /**
     * The activity's content root, used only as the anchor view for Snackbars.
     */
    View parentLayout;
    SharedPreferences preferenceslogin;
    /**
     * Not cancelable, so the user waits until a response or error path dismisses it.
     */
    ProgressDialog progress;
    String userid = "";
    ImageView pdflist_back;
    MeowBottomNavigation bottomNavigation_pdflist;
    TextView tv_selected_profile;

    /**
     * These ids are passed to add() and matched in the click and show switches, so each must stay
     * unique and the same in all three places.
     */
    private static final int ID_HOME = 1;
    private static final int ID_PROFILE = 2;
    private static final int ID_MUSIC = 3;
    private static final int ID_PDF = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_pdf_list);
            recyclerView_readnotes = findViewById(R.id.recyclerView_readnotes);
            empty_image = findViewById(R.id.empty_image);
            pdflist_back = findViewById(R.id.pdflist_back);
            parentLayout = findViewById(android.R.id.content);
            tv_selected_profile = findViewById(R.id.tv_selected_profile);
            bottomNavigation_pdflist = findViewById(R.id.bottomNavigation_pdflist);
            // "Login" preferences are shared with PdfListDetailActivity, which reads the selected
            // PDF from them.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "");
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(PdfListActivity.this);
            ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
            recyclerView_readnotes.setLayoutManager(layoutManager);
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            System.out.println("userid001About=" + userid);
            // When offline, no request is made, so the list and the empty view keep their layout
            // defaults and the progress dialog never appears.
            if (new NetworkConnection().getConnection(getApplicationContext())) {
                getPdfListMethod();
            } else {
                ErrorMessageClass.checkInternetConnection(PdfListActivity.this);
            }
            // The tabs appear in the order they are added: home, profile, music, then PDF.
            bottomNavigation_pdflist.add(new MeowBottomNavigation.Model(ID_HOME, R.drawable.ic_homebottom));
            bottomNavigation_pdflist.add(new MeowBottomNavigation.Model(ID_PROFILE, R.drawable.ic_userwhite));
            bottomNavigation_pdflist.add(new MeowBottomNavigation.Model(ID_MUSIC, R.drawable.ic_gicon));
            bottomNavigation_pdflist.add(new MeowBottomNavigation.Model(ID_PDF, R.drawable.ic_open_bookicon));
            // The back arrow does the same as onBackPressed: it opens NavigationActivity and
            // finishes this screen.
            pdflist_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(PdfListActivity.this, NavigationActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (final Exception e) {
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
            });
            // Each tab starts its screen and finishes this one. The PDF tab starts a fresh
            // instance of this same screen, which fetches the list again.
            bottomNavigation_pdflist.setOnClickMenuListener(new MeowBottomNavigation.ClickListener() {
                @Override
                public void onClickItem(MeowBottomNavigation.Model item) {
                    try {
                        switch (item.getId()) {
                            case ID_HOME:
                                Intent intent = new Intent(PdfListActivity.this, NavigationActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            case ID_PROFILE:
                                intent = new Intent(PdfListActivity.this, EditProfileActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            case ID_MUSIC:
                                intent = new Intent(PdfListActivity.this, GeetaUpdeshActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            case ID_PDF:
                                intent = new Intent(PdfListActivity.this, PdfListActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                        }
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(PdfListActivity.this, e.toString(), TAG + ", bottomNavigation Bottom Navigation").sendData();
                            }
                        });
                    }
                }
            });
            // Maps the shown tab's id to a label and formats it into the main_page_selected
            // string. An unknown id gives an empty label rather than an error.
            bottomNavigation_pdflist.setOnShowListener(new MeowBottomNavigation.ShowListener() {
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
                        }
                        tv_selected_profile.setText(getString(R.string.main_page_selected, name));
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(PdfListActivity.this, e.toString(), TAG + ", bottomNavigation_profile Bottom Navigation").sendData();
                            }
                        });
                    }
                }
            });
            // Tapping the tab that is already active shows only a toast with its numeric id; no
            // navigation happens.
            bottomNavigation_pdflist.setOnReselectListener(new MeowBottomNavigation.ReselectListener() {
                @Override
                public void onReselectItem(MeowBottomNavigation.Model item) {
                    Toast.makeText(PdfListActivity.this, "reselected item : " + item.getId(), Toast.LENGTH_SHORT).show();

                }
            });
            // Marks the PDF tab as the current one when this screen opens.
            bottomNavigation_pdflist.show(ID_PDF, true);
        } catch (final Exception e) {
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

    /**
     * A non-static inner class, so its click handler can use the outer activity's preferences,
     * progress dialog and startActivity. getItemCount reads the shared list directly.
     */
    class PdfListAdapter extends RecyclerView.Adapter<PdfListAdapter.PdfListVIewHolder> {

        Context context;
        ArrayList<PdfListHelper> pdfListHelperArrayList;

        public PdfListAdapter(Context context, ArrayList<PdfListHelper> pdfListHelperArrayList) {
            this.context = context;
            this.pdfListHelperArrayList = pdfListHelperArrayList;

        }

        @NonNull
        @Override
        public PdfListVIewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView adds the row view itself; passing parent
            // still gives the row its layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdfdocumentlist, parent, false);
            return new PdfListVIewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final PdfListVIewHolder holder, final int position) {
            try {
                // Reads the entry at the bind-time position. The click listener below captures the
                // same position.
                final PdfListHelper pdfListHelper = pdfListHelperArrayList.get(position);
                holder.pdfshowdocu_name.setText(pdfListHelper.getPdflist_name());
                // Picasso loads the thumbnail asynchronously and shows the placeholder drawable
                // until it arrives.
                Picasso.get().load(pdfListHelper.getPdflist_image()).placeholder(R.drawable.ic_youtube).into(holder.pdfdocu_image);

                // Store the selected PDF for the detail screen, then open it
                holder.pdfshowdocu_viewimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // Looks up the entry again at the captured position when the row is
                            // tapped.
                            final PdfListHelper pdfListHelper = pdfListHelperArrayList.get(position);
                            Intent intent = new Intent(PdfListActivity.this, PdfListDetailActivity.class);
                            SharedPreferences.Editor editor = preferenceslogin.edit();
                            editor.putString("pdflist_id", pdfListHelper.getPdflist_id());
                            editor.putString("pdflist_idurl", pdfListHelper.getPdflist_url());
                            // commit() writes synchronously, so both keys are stored before
                            // PdfListDetailActivity starts and reads them.
                            editor.commit();
                            startActivity(intent);
                            // This screen is finished rather than kept on the back stack, so
                            // leaving the detail screen has to start a new list screen.
                            finish();
                        } catch (final Exception e) {
                            e.printStackTrace();
                            progress.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", holder.pdfshowdocu_viewimg Method").sendData();
                                }
                            });
                        }

                    }
                });

            } catch (final Exception e) {
                e.printStackTrace();
                progress.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", onBindViewHolder Method in PdfListAdapter class").sendData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return pdfListHelperArrayList.size();
        }

        /**
         * Looks up the three row views once per holder, so onBindViewHolder does not call
         * findViewById on every bind.
         */
        class PdfListVIewHolder extends RecyclerView.ViewHolder {
            ImageView pdfdocu_image, pdfshowdocu_viewimg;
            TextView pdfshowdocu_name;

            public PdfListVIewHolder(@NonNull View itemView) {
                super(itemView);
                pdfdocu_image = itemView.findViewById(R.id.pdfdocu_image);
                pdfshowdocu_viewimg = itemView.findViewById(R.id.pdfshowdocu_viewimg);
                pdfshowdocu_name = itemView.findViewById(R.id.pdfshowdocu_name);
            }
        }

    }

    /**
     * Builds and queues the POST request that loads the PDF list. Results arrive later on the main
     * thread in the listeners below, which fill pdfListArrayList, set the adapter or show the
     * empty view, and dismiss the progress dialog.
     */
    private void getPdfListMethod() {
        try {
            // The endpoint is the base URL from the apiurllink string resource with the operation
            // name appended.
            String url = getString(R.string.apiurllink) + "V1_Get_PDF_DATA";
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("=" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "Status" key throws a JSONException, which the catch below
                        // turns into a Snackbar.
                        String Status = jsonObject.getString("Status");
                        // The comparison ignores case, so "SUCCESS" or "success" also take the
                        // data path.
                        if (Status.equalsIgnoreCase("Success")) {
                            JSONArray JsonDataArray = jsonObject.getJSONArray("Data");
                            // Each entry must have the keys Id, Name, PDF and PdfImg. For example,
                            // if the third entry lacks "PDF", the first two are already in the
                            // list, but the adapter is never set and the catch block runs.
                            for (int i = 0; i < JsonDataArray.length(); i++) {
                                JSONObject object = JsonDataArray.getJSONObject(i);
                                PdfListHelper pdfListHelper = new PdfListHelper();
                                pdfListHelper.setPdflist_id(object.getString("Id"));
                                pdfListHelper.setPdflist_name(object.getString("Name"));
                                pdfListHelper.setPdflist_url(object.getString("PDF"));
                                pdfListHelper.setPdflist_image(object.getString("PdfImg"));
                                pdfListArrayList.add(pdfListHelper);
                            }
                            // For example, "Data" as an empty array adds nothing, the size stays
                            // 0, and the else branch hides the list and shows the empty view.
                            if (pdfListArrayList.size() > 0) {
                                recyclerView_readnotes.setVisibility(View.VISIBLE);
                                empty_image.setVisibility(View.GONE);
                                // A new adapter is set over the full list once all entries have
                                // been parsed.
                                PdfListActivity.PdfListAdapter pdfListAdapter = new PdfListActivity.PdfListAdapter(PdfListActivity.this, pdfListArrayList);
                                recyclerView_readnotes.setAdapter(pdfListAdapter);
                                progress.dismiss();
                            } else {
                                pdfListArrayList.clear();
                                recyclerView_readnotes.setVisibility(View.GONE);
                                empty_image.setVisibility(View.VISIBLE);
                                progress.dismiss();
                            }
                        } else {
                            // Any Status other than Success gives the same empty view as a
                            // successful reply with zero entries.
                            progress.dismiss();
                            pdfListArrayList.clear();
                            recyclerView_readnotes.setVisibility(View.GONE);
                            empty_image.setVisibility(View.VISIBLE);
                        }
                    } catch (final Exception e) {
                        // Covers malformed JSON, a missing "Data" array and missing entry keys.
                        e.printStackTrace();
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", Exception in Response.onresponse getStateName Method").sendData();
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
                                new DeviceInfo(PdfListActivity.this, error.toString(), TAG + ", onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(PdfListActivity.this, e.toString(), TAG + ", onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("api_key", getString(R.string.apikey));
                    return map;
                }
            };
            // The first attempt waits 180000 ms. Volley grows the timeout by 2.5 times itself on
            // each retry, so a retry waits 180000 + 450000 = 630000 ms, up to Volley's default
            // retry count.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 2.5F));
            // One queue is created per activity and reused for later requests.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(stringRequest);
            // The dialog is shown after queuing. Volley delivers the response later on the main
            // thread, so it is dismissed after this show.
            progress.show();
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", getBanner Method").sendData();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(PdfListActivity.this, NavigationActivity.class);
            startActivity(intent);
            finish();
        } catch (final Exception e) {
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
        // Stops the queue's dispatchers when the screen is destroyed, so requests still waiting
        // are not processed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
