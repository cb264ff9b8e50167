/*
 * Displays a PDF whose address is stored under "pdfread_idstr" in the "Login" preferences. It
 * loads the address in a WebView through the Google Docs gview embedded viewer and ties a progress
 * dialog to page start and finish, reloading a blank-titled page up to three times. The share
 * control sends the address itself as plain text through a chooser. The back icon and the system
 * back both clear the stored address and open MemberReport.
 */
package com.lordatro.acharyakaushikproject.REPORT;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.R;

public class MemberReadAndSharePdfActivity extends AppCompatActivity {
    private static final String TAG = "MemberReadAndSharePdfActivity";
    TextView member_tvsharepdf;
    SharedPreferences preferenceslogin;
    ImageView pdfread_details_back;
    ProgressDialog progress;
    WebView pdfread_webview;
    /**
     * Both strings default to empty, and the preference reads overwrite them with empty when a key
     * is missing.
     */
    String userid = "";
    String pdfread_idstr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_member_read_and_share_pdf);
            member_tvsharepdf = (TextView)findViewById(R.id.member_tvsharepdf);
            pdfread_details_back = (ImageView)findViewById(R.id.pdfread_details_back);
            pdfread_webview = (WebView)findViewById(R.id.pdfread_webview);
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "");
            pdfread_idstr = preferenceslogin.getString("pdfread_idstr", "");
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);

            System.out.println("pdfread_idstr001="+pdfread_idstr);
            //webview for pdf view
            pdfread_webview.getSettings().setJavaScriptEnabled(true);
            // Uri.encode percent-encodes the whole stored address, including ':', '/', '?' and
            // '&', so it reaches the viewer as a single url query value instead of splitting into
            // extra viewer parameters.
            pdfread_webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdfread_idstr));
            pdfread_webview.setWebViewClient(new WebViewClient() {
                // The counter belongs to this single client instance, so it counts every reload
                // during the activity's life, not per page.
                private int reloads;

                @Override
                public void onPageFinished(WebView view, final String url) {

                    // An empty title is treated as a viewer page that did not render, and the page
                    // is reloaded, at most three times. Each reload fires onPageStarted and
                    // onPageFinished again, so the dialog reappears until a titled page loads or
                    // the reloads run out.
                    if (TextUtils.isEmpty(view.getTitle()) && reloads++ < 3) { // check if title is empty
                        view.reload(); // reload webpage
                    }
                    progress.dismiss();    // This will dismiss the dialog when the
                    // request has completed.
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    progress.show(); // This will display the dialog when we first
                    // begin the request.
                    super.onPageStarted(view, url, favicon);
                }
            });

            member_tvsharepdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // ACTION_SEND with text/plain shares the address string, not the PDF file.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = pdfread_idstr;
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        // createChooser shows the app picker on every tap instead of reusing a
                        // default share target.
                        startActivity(Intent.createChooser(sharingIntent, "Share using"));
                    }
                    catch(final Exception e)
                    {

                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DeviceInfo phoneData = new DeviceInfo(getApplicationContext(), e.toString(),
                                        "MemberReadAndSharePdfActivity, member_tvsharepdf TextView");
                                phoneData.sendData();
                            }
                        });

                    }
                }
            });


            pdfread_details_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        Intent in = new Intent(MemberReadAndSharePdfActivity.this, MemberReport.class);
                        // The stored address is blanked before leaving, and commit writes
                        // synchronously, so MemberReport starts with the key already cleared.
                        SharedPreferences.Editor editor = preferenceslogin.edit();
                        editor.putString("pdfread_idstr", "");
                        editor.commit();
                        startActivity(in);
                        finish();
                    } catch (final Exception e)
                    {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DeviceInfo phoneData = new DeviceInfo(getApplicationContext(), e.toString(),
                                        "MemberReadAndSharePdfActivity, pdfread_details_back ImagheView");
                                phoneData.sendData();
                            }
                        });

                    }
                }
            });






        }catch(final Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceInfo phoneData = new DeviceInfo(getApplicationContext(), e.toString(),
                            "MemberReadAndSharePdfActivity, onCreate Method");
                    phoneData.sendData();
                }
            });

        }


    }


    @Override
    public void onBackPressed() {
        try {

            // Same cleanup as the back icon: the address key is cleared and committed, then
            // MemberReport opens and this screen finishes.
            Intent in = new Intent(this, MemberReport.class);
            SharedPreferences.Editor  editor = preferenceslogin.edit();
            editor.putString("pdfread_idstr", "");
            editor.commit();
            startActivity(in);
            finish();
        }catch(final Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceInfo phoneData = new DeviceInfo(getApplicationContext(), e.toString(),
                            "MemberReadAndSharePdfActivity, onBackPressed Method");
                    phoneData.sendData();
                }
            });

        }
    }
}
