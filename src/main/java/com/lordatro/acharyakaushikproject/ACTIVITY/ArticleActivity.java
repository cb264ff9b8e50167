/*
 * Fetches the article list with one form-encoded Volley POST and shows it as a single-column
 * RecyclerView, or shows a placeholder layout when nothing usable comes back. onCreate binds the
 * views and the shared "Login" preferences and builds a modal progress dialog. It then calls
 * getArticle only if NetworkConnection reports a connection. getArticle shows the dialog after
 * queuing the request, and the response and error callbacks dismiss it. Tapping a row stores that
 * article's Id under "article_showid" and opens ArticleDetailsActivity. Back navigation restarts
 * NavigationActivity, and caught exceptions go as text, with a location label, to
 * DeviceInfo.sendData.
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
import com.lordatro.acharyakaushikproject.HELPER.ArticleHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleActivity extends AppCompatActivity {
    /**
     * Created by the first getArticle call and reused after that; it stays null if getArticle
     * never reaches the creation step, which is why onDestroy checks it.
     */
    RequestQueue requestQueue;
    SharedPreferences preferenceslogin;
    ProgressDialog progress;
    RecyclerView recyclerView_article;
    /**
     * Handed to ArticleAdapter by reference, not copied, so the adapter shows whatever this list
     * holds after each clear and refill in onResponse.
     */
    ArrayList<ArticleHelper> articleHelperArrayList = new ArrayList<>();
    String userid = "";
    LinearLayout empty_image;
    View parentLayout;
    ImageView article_back;
    private static final String TAG = "ArticleActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_article);
            parentLayout = findViewById(android.R.id.content);
            article_back=(ImageView)findViewById(R.id.article_back);
            empty_image = (LinearLayout) findViewById(R.id.empty_image);
            recyclerView_article = (RecyclerView)findViewById(R.id.recyclerview_article);
            // ArticleDetailsActivity opens the same "Login" file, so keys
            // written here are the ones that screen reads.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid","");
            // A span count of 1 makes the grid a single column of full-width rows.
            recyclerView_article.setLayoutManager(new GridLayoutManager(ArticleActivity.this, 1));
            progress = new ProgressDialog(ArticleActivity.this);
            // Not cancelable, so back presses and outside taps cannot close it; only the request
            // callbacks and the catch blocks dismiss it.
            progress.setCancelable(false);
            progress.setMessage("please wait...");
            // When offline, no request is made, the dialog is never shown, and the list and
            // placeholder keep whatever visibility the layout gives them.
            if (new NetworkConnection().getConnection(ArticleActivity.this)) {
                getArticle();
            } else {
                ErrorMessageClass.checkInternetConnection(ArticleActivity.this);
            }
            // The toolbar back icon does the same as onBackPressed: it starts a fresh
            // NavigationActivity and finishes this screen rather than returning to an earlier one.
            article_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent intent = new Intent(ArticleActivity.this,NavigationActivity.class);
                        startActivity(intent);
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new DeviceInfo(getApplicationContext(), e.toString(),
                                        "ArticleActivity, onBackPressed Method").sendData();
                            }
                        });
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            // Posts the report through runOnUiThread with an "onCreate" label, so the exception
            // text and its location reach DeviceInfo together.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(),
                            "ArticleActivity, onCreate Method").sendData();
                }
            });
        }
    }
    private void getArticle() {
        try {
            // The URL is the base string from R.string.apiurllink with the endpoint name appended.
            // For a POST, StringRequest sends the map from getParams below as a form-encoded body.
            StringRequest volleyRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Article", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        System.out.println("enter in API1   " +response );
                        // Dismissed before any parsing, so the dialog closes even when a later
                        // step throws; the catch dismisses it again.
                        progress.dismiss();
                        // Cleared first so that a reply never appends to items left from an
                        // earlier reply.
                        articleHelperArrayList.clear();
                        // getString throws JSONException when Status is absent. Control then goes
                        // to the catch, which shows the connection Snackbar and does not change
                        // list visibility.
                        String res = jsonObject.getString("Status");
                        // Status is compared ignoring case. Any other value shows the placeholder,
                        // hides the list and leaves it empty.
                        if (res.equalsIgnoreCase("Success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            // Each element must carry all six string keys. If one is missing, the
                            // loop throws partway, the catch runs, the items added so far stay in
                            // the list, and no adapter is attached.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject articleObject = jsonArray.getJSONObject(j);
                                ArticleHelper articleHelper = new ArticleHelper();
                                articleHelper.setId(articleObject.getString("Id"));
                                articleHelper.setName(articleObject.getString("Name"));
                                articleHelper.setPhoto(articleObject.getString("Photo"));
                                articleHelper.setDescription(articleObject.getString("Description"));
                                articleHelper.setStatus(articleObject.getString("Status"));
                                articleHelper.setStateText(articleObject.getString("StateText"));
                                articleHelperArrayList.add(articleHelper);
                            }
                            // A "Success" reply with an empty Data array is handled like a
                            // non-Success status: the placeholder is shown and the list hidden.
                            if (articleHelperArrayList.size() > 0) {
                                empty_image.setVisibility(View.GONE);
                                recyclerView_article.setVisibility(View.VISIBLE);
                                // A new adapter is attached on every successful load instead of
                                // notifying an existing one, so the rows are rebuilt from the
                                // refilled list.
                                ArticleAdapter articleAdapter = new ArticleAdapter(ArticleActivity.this, articleHelperArrayList);
                                recyclerView_article.setAdapter(articleAdapter);
                            } else {
                                empty_image.setVisibility(View.VISIBLE);
                                recyclerView_article.setVisibility(View.GONE);
                                articleHelperArrayList.clear();
                            }

                        } else {
                            empty_image.setVisibility(View.VISIBLE);
                            recyclerView_article.setVisibility(View.GONE);
                            articleHelperArrayList.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This connectivity message appears for any failure while parsing the
                        // reply, including a well-formed reply that lacks an expected key.
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(),
                                        "ArticleActivity, Exception in Response.onresponse getStateName Method").sendData();
                            }
                        });
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley calls this for transport failures, timeouts after the retry
                            // policy is exhausted, and non-2xx HTTP responses; in every case the
                            // dialog closes and a Snackbar appears.
                            try {
                                progress.dismiss();
                                Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(ArticleActivity.this, error.toString(),
                                                "ArticleActivity, onErrorResponse in getSkillData Method").sendData();
                                    }
                                });
                            } catch (Exception e) {
                                // This runs only if building the first Snackbar or posting the
                                // report throws. It closes the dialog again and shows a general
                                // message instead.
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(ArticleActivity.this, e.toString(),
                                                "ArticleActivity, onErrorListener in getSkillData Method").sendData();
                                    }
                                });
                            }
                        }
                    })
            {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("ArticleId", String.valueOf(0));
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // The first attempt waits up to 180000 ms. Volley's default allows one retry, and the
            // 2.5 backoff grows the timeout to 180000 + 180000 × 2.5 = 630000 ms for that retry.
            volleyRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 2.5F));
            // One request queue serves every call; onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(volleyRequest);
            // Showing the dialog after queuing is still safe, because Volley posts its callbacks
            // to the main thread, which stays busy until this method returns.
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(),
                            "ArticleActivity, getArticle Method").sendData();
                }
            });

        }
    }
    /**
     * Inner, non-static class, so its click handlers can use the activity's preferences, progress
     * dialog and startActivity directly. It keeps the caller's list reference.
     */
    class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.Holder> {
        private Context context;
        ArrayList<ArticleHelper> articleHelpers;
        public ArticleAdapter(Context context, ArrayList<ArticleHelper> articleHelpers) {
            this.context = context;
            this.articleHelpers = articleHelpers;
        }
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            View holders = inflater.inflate(R.layout.article_list, null);
            return new Holder(holders);
        }
        @Override
        public void onBindViewHolder(final Holder holder, final int position) {
            final ArticleHelper articleHelper = articleHelpers.get(position);
            // An empty Photo string shows the bundled logo; any other value is given to Picasso as
            // the image source and loads asynchronously.
            if (articleHelpers.get(position).getPhoto().equalsIgnoreCase("")) {
                holder.photo.setImageResource(R.drawable.logooo);
            } else {
                Picasso.get().load(articleHelpers.get(position).getPhoto()).into(holder.photo);
            }
            holder.name.setText(articleHelper.getName());
            // The listener captures the position from bind time and looks the item up again when
            // the row is clicked.
            holder.linearlayout_articleheader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ArticleHelper clickedArticle = articleHelpers.get(position);
                        Intent intent = new Intent(ArticleActivity.this, ArticleDetailsActivity.class);
                        // commit() writes synchronously, so "article_showid" is stored before
                        // ArticleDetailsActivity's onCreate reads it from the same "Login" file.
                        SharedPreferences.Editor editor = preferenceslogin.edit();
                        editor.putString("article_showid", clickedArticle.getId());
                        editor.commit();
                        startActivity(intent);
                        // finish() takes the list off the back stack. The details screen returns
                        // by starting a new ArticleActivity, which fetches the list again.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(),
                                        "ArticleActivity, holder.biographylist_llheader Linear Layout").sendData();
                            }
                        });
                    }
                }
            });

        }
        @Override
        public int getItemCount() {
            // The count follows the shared list, so it drops to zero whenever onResponse clears
            // that list.
            return articleHelpers.size();
        }
        public class Holder extends RecyclerView.ViewHolder {
            TextView name ;
            ImageView photo ;LinearLayout linearlayout_articleheader;
            public Holder(View itemView) {
                super(itemView);
                this.name = (TextView)itemView.findViewById(R.id.name);
                this.photo = (ImageView)itemView.findViewById(R.id.photo);
                this.linearlayout_articleheader = (LinearLayout)itemView.findViewById(R.id.linearlayout_articleheader);
            }
        }
    }
    @Override
    public void onBackPressed() {
        try{
            Intent intent = new Intent(ArticleActivity.this,NavigationActivity.class);
            startActivity(intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    new DeviceInfo(getApplicationContext(), e.toString(),
                            "ArticleActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads when the screen is destroyed; the null check covers
        // a screen that never queued a request.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
