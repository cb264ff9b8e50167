/*
 * Shows the PDF chosen on the list screen in a WebView. onCreate reads the chosen URL from the
 * "Login" preferences that PdfListActivity wrote and, if a network connection is available, calls
 * loadPdfMethod. That method encodes the URL into the Google Docs viewer address and installs a
 * WebViewClient that shows the progress dialog while each page loads and reloads a page that
 * finished without a title. The back arrow and the system back button both clear the stored
 * selection and return to a new list screen.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;

public class PdfListDetailActivity extends AppCompatActivity {

    private static final String TAG = "PdfListDetailActivity";
    View parentLayout;
    SharedPreferences preferenceslogin;
    ProgressDialog progress;
    /**
     * The two pdflist values default to empty strings when the preferences lack them; an empty URL
     * makes loadPdfMethod show "Invalid Url" instead of loading.
     */
    String userid = "", pdflist_id = "", pdflist_idurl = "";
    WebView webview;
    ImageView pdflist_details_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_pdf_list_detail);
            parentLayout = findViewById(android.R.id.content);
            webview = findViewById(R.id.webview);
            pdflist_details_back = findViewById(R.id.pdflist_details_back);
            // This is the same preferences file the list screen writes the pdflist_id and
            // pdflist_idurl keys to.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "");
            pdflist_id = preferenceslogin.getString("pdflist_id", "");
            pdflist_idurl = preferenceslogin.getString("pdflist_idurl", "");
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            System.out.println("pdflist_idurl001=" + pdflist_idurl);
            // When offline, loadPdfMethod is never called, so the WebView stays blank.
            if (new NetworkConnection().getConnection(this)) {
                loadPdfMethod();
            } else {
                ErrorMessageClass.checkInternetConnection(PdfListDetailActivity.this);
            }
            pdflist_details_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(PdfListDetailActivity.this, PdfListActivity.class);
                        // Clearing both keys means that opening this screen again without a new
                        // selection shows "Invalid Url" rather than the previous document.
                        SharedPreferences.Editor editor = preferenceslogin.edit();
                        editor.putString("pdflist_id", "");
                        editor.putString("pdflist_idurl", "");
                        editor.commit();
                        startActivity(intent);
                        finish();
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", pdflist_details_back ImageView").sendData();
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
                    new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", onCreate Method").sendData();
                }
            });
        }
    }

    /**
     * Loads the stored PDF URL into the WebView through the viewer, or shows a Snackbar when no
     * URL was stored.
     */
    private void loadPdfMethod() {
        try {
            if (pdflist_idurl.equalsIgnoreCase("")) {
                Snackbar.make(parentLayout, "Invalid Url", Snackbar.LENGTH_SHORT).show();
            } else {
                // JavaScript is enabled because the content is the viewer's web page rather than a
                // raw PDF file.
                webview.getSettings().setSupportZoom(true);
                webview.getSettings().setJavaScriptEnabled(true);
                // The PDF is shown through the Google Docs viewer
                webview.loadUrl("https://docs.google.com/gview?url=" + Uri.encode(pdflist_idurl.trim()) + "&embedded=true");
                webview.setWebViewClient(new WebViewClient() {
                    // There is one counter per client, and loadPdfMethod creates one client per
                    // call.
                    private int reloads;

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        System.out.println("pdflisturl001=" + url);
                        // Reload when the viewer came back with an empty page, at most three times
                        if (TextUtils.isEmpty(view.getTitle()) && reloads++ < 3) {
                            view.reload();
                        }

                        // The dialog is dismissed even when a reload was just requested; the
                        // reload's onPageStarted shows it again.
                        progress.dismiss();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Runs for every page start, including reloads and navigations inside the
                        // viewer.
                        progress.show();
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // Load errors are only logged. Any progress dialog is left to
                        // onPageFinished.
                        super.onReceivedError(view, request, error);
                        System.out.println("pdflisturl001error1=" + error.toString());

                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        System.out.println("pdflisturl001error2=" + errorResponse.toString());
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Calling super keeps the default handling, which cancels the load on a
                        // certificate error.
                        super.onReceivedSslError(view, handler, error);
                        System.out.println("pdflisturl001error3=" + error.toString());
                    }

                });

            }
        } catch (final Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), TAG + ", getUpcomingEventsMethod Method").sendData();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Does the same as the back arrow: it clears the stored selection, starts a new list
            // screen and finishes this one.
            Intent intent = new Intent(PdfListDetailActivity.this, PdfListActivity.class);
            SharedPreferences.Editor editor = preferenceslogin.edit();
            editor.putString("pdflist_id", "");
            editor.putString("pdflist_idurl", "");
            editor.commit();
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
        // Dismisses the dialog before the window goes away, so no dialog outlives the activity
        // that owns it.
        progress.dismiss();
        super.onDestroy();
    }
}
