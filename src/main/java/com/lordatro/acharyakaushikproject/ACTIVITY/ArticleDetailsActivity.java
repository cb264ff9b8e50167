/*
 * Shows a single article chosen on the list screen. onCreate reads its id from "article_showid" in
 * the shared "Login" preferences. If NetworkConnection reports a connection, getArticle POSTs that
 * id to the same V1_Get_Article endpoint the list uses. The first Data element fills the image,
 * the title and a description joined from Description and Description1. A non-Success status or
 * any parse failure blanks the text and falls back to the bundled logo. Two icons switch the
 * description between 16 sp and 22 sp, and both back paths reset "article_showid" to an empty
 * string, start a new ArticleActivity and finish.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleDetailsActivity extends AppCompatActivity {
    RequestQueue requestQueue;
    SharedPreferences preferenceslogin;
    ProgressDialog progress;
    String userid = "";
    /**
     * Stays empty when the key was never written or was reset by a back action; the request is
     * still sent with that empty value.
     */
    String article_showid="";
    TextView articletv_name;
    ImageView article_tvbigsize,article_tvsmallsize,articledetails_back, article_img;
    TextView articletv_decription;
    View parentLayout;
    private static final String TAG = "ArticleDetailsActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_article_details);
            parentLayout = findViewById(android.R.id.content);
            articletv_name =(TextView) findViewById(R.id.articletv_name);
            article_tvbigsize =(ImageView) findViewById(R.id.article_tvbigsize);
            article_tvsmallsize =(ImageView) findViewById(R.id.article_tvsmallsize);
            articletv_decription =(TextView) findViewById(R.id.articletv_decription);
            articledetails_back =(ImageView) findViewById(R.id.articledetails_back);
            article_img =(ImageView) findViewById(R.id.article_img);
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid","");
            // Read once here; getParams later reads this field, not the preference, so a change to
            // the stored value after onCreate does not alter the request.
            article_showid = preferenceslogin.getString("article_showid","");
            progress = new ProgressDialog(ArticleDetailsActivity.this);
            progress.setCancelable(false);
            progress.setMessage("please wait...");
            if (new NetworkConnection().getConnection(ArticleDetailsActivity.this)) {
                getArticle();
            } else {
                // When offline, a plain alert with one dismiss button is shown and nothing is
                // fetched, so the views keep the content from the layout.
                AlertDialog alertDialog = new AlertDialog.Builder(ArticleDetailsActivity.this).create();
                alertDialog.setTitle("No Internet Connection");
                alertDialog.setMessage("You don't have internet connection . Please Connect with Internet .");
                alertDialog.setIcon(R.drawable.fail);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
            // Resets the stored id before leaving, so a later details screen cannot pick up this
            // selection. commit() finishes the write before the list activity starts.
            articledetails_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(ArticleDetailsActivity.this, ArticleActivity.class);
                        SharedPreferences.Editor editor1= preferenceslogin.edit();
                        editor1.putString("article_showid", "");
                        editor1.commit();
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(),
                                        "ArticleDetailsActivity, articledetails_back Linear ImagevIew").sendData();
                            }
                        });
                    }
                }
            });
            article_tvsmallsize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // TextView.setTextSize(float) takes scaled pixels, so this sets 16 sp;
                        // only the description changes, and the choice is not stored anywhere.
                        articletv_decription.setTextSize(16);
                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new DeviceInfo(getApplicationContext(), e.toString(),
                                        "ArticleDetailsActivity, article_tvsmallsize textView").sendData();
                            }
                        });
                    }

                }
            });
            article_tvbigsize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // 22 sp. The two icons just overwrite each other's size, so the last one
                        // tapped wins.
                        articletv_decription.setTextSize(22);
                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new DeviceInfo(getApplicationContext(), e.toString(),
                                        "ArticleDetailsActivity, article_tvbigsize textView").sendData();
                            }
                        });

                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    new DeviceInfo(getApplicationContext(), e.toString(),
                            "ArticleDetailsActivity, onCreate Method").sendData();
                }
            });
        }
    }
    private void getArticle() {
        try {
            StringRequest volleyRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Article", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        System.out.println("V1_Get_Article001=" +response );
                        // Dismissed before parsing, so any exception below still leaves the dialog
                        // closed; the catch calls dismiss as well.
                        progress.dismiss();
                        String res = jsonObject.getString("Status");
                        if (res.equalsIgnoreCase("Success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            // Only index 0 is read. An empty Data array makes getJSONObject throw,
                            // and the catch then blanks the views and shows the connection
                            // Snackbar.
                            JSONObject articleObject = jsonArray.getJSONObject(0);
                            // Picasso loads the image asynchronously, so the text below can appear
                            // before the picture does.
                            Picasso.get().load(articleObject.getString("Photo")).into(article_img);
                            articletv_name.setText(articleObject.getString("Name"));
                            // Both description keys are required. The text shown is Description, a
                            // newline, then Description1; for example "A" and "B" show as two
                            // lines.
                            articletv_decription.setText(articleObject.getString("Description") + "\n" + articleObject.getString("Description1"));
                        } else {
                            // A non-Success reply must include Message. If it is missing,
                            // getString throws and the catch path shows the connection Snackbar
                            // instead.
                            String Message = jsonObject.getString("Message");
                            Snackbar.make(parentLayout, Message, Snackbar.LENGTH_SHORT).show();
                            // Resets the image to the logo and blanks both texts, so no earlier
                            // content stays on screen after a failed load.
                            Picasso.get().load(R.drawable.logooo).into(article_img);
                            articletv_name.setText("");
                            articletv_decription.setText("");
                        }
                    } catch (Exception e) {
                        // Any failure while handling the reply ends here, including missing keys
                        // and a bad image source. The views are reset and the connection Snackbar
                        // is shown whatever the real cause was.
                        e.printStackTrace();
                        Picasso.get().load(R.drawable.logooo).into(article_img);
                        articletv_name.setText("");
                        articletv_decription.setText("");
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new DeviceInfo(getApplicationContext(), e.toString(),
                                        "ArticleDetailsActivity, Exception in Response.onresponse getStateName Method").sendData();

                            }
                        });
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley calls this for transport errors, timeouts after retries and
                            // non-2xx responses. Unlike the paths above, it leaves the current
                            // image and text untouched.
                            try {
                                progress.dismiss();
                                Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(ArticleDetailsActivity.this, error.toString(),
                                                "ArticleDetailsActivity, onErrorResponse in getSkillData Method").sendData();
                                    }
                                });
                            } catch (Exception e) {
                                progress.dismiss();
                                e.printStackTrace();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(ArticleDetailsActivity.this, e.toString(),
                                                "ArticleDetailsActivity, onErrorListener in getSkillData Method").sendData();
                                    }
                                });
                            }
                        }
                    })
            {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Sends the id read in onCreate, possibly empty, together with the API key
                    // from resources.
                    params.put("ArticleId", article_showid);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // Same policy as the list screen: up to 180000 ms for the first attempt, then one
            // retry at 180000 + 180000 × 2.5 = 630000 ms.
            volleyRequest.setRetryPolicy(new DefaultRetryPolicy(180000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    2.5F));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(volleyRequest);
            // Shown after queuing; because Volley delivers callbacks through the main thread, no
            // callback can dismiss it before this line runs.
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    new DeviceInfo(getApplicationContext(), e.toString(),
                            "ArticleDetailsActivity, getArticle Method").sendData();
                }
            });

        }
    }
  @Override
  public void onBackPressed() {
      try{
          Intent intent = new Intent(ArticleDetailsActivity.this, ArticleActivity.class);
          SharedPreferences.Editor editor1= preferenceslogin.edit();
          editor1.putString("article_showid", "");
          editor1.commit();
          startActivity(intent);
          finish();
      } catch (Exception e) {
          e.printStackTrace();
          progress.dismiss();
          runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  new DeviceInfo(getApplicationContext(), e.toString(),
                          "ArticleDetailsActivity, onBackPressed Method").sendData();
              }
          });
      }
  }

    @Override
    protected void onDestroy() {
        // The queue is created only inside getArticle, so it is null when the screen was opened
        // offline; otherwise its dispatchers are stopped here.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
