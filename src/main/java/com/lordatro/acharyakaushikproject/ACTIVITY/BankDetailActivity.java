/*
 * Shows a list of bank account entries fetched from a remote API and lets the user share one entry
 * as plain text. onCreate builds the views and calls getBankDetail, but only when
 * NetworkConnection reports a connection. getBankDetail posts a Volley request and shows a
 * progress dialog. Its response listener parses the JSON into BankDetailHelper objects in the
 * shared bankDetailHelperArrayList, then hands that list to the inner BankDetailAdapter. The back
 * arrow and the system back button both start NavigationActivity and finish this screen, and
 * onDestroy stops the request queue. Caught exceptions are printed and sent through
 * DeviceInfo.sendData with a label naming where they happened.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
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
import com.lordatro.acharyakaushikproject.HELPER.BankDetailHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The views, the progress dialog and the request queue are fields so that the Volley callbacks and
 * the adapter can reach them, since these run after onCreate returns.
 */
public class BankDetailActivity extends AppCompatActivity {
    /**
     * Created on the first getBankDetail call and reused afterwards; stopped in onDestroy.
     */
    RequestQueue requestQueue;

    private static final String TAG = "BankDetailActivity";
    /**
     * Filled by the response listener and passed by reference to the adapter, so the adapter reads
     * this very list; it is cleared before each parse.
     */
    ArrayList<BankDetailHelper> bankDetailHelperArrayList = new ArrayList<>();
    LinearLayout linearLayout,empty_image;
    View parentLayout;
    RecyclerView recyclerview_bankdetail;
    ImageView bankdetailsmain_back;
    /**
     * Created in onCreate before any request is sent, shown once a request is queued, and
     * dismissed by the response, error and catch paths.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.bankdetail_acharya);

            // The root content view is the anchor for the Snackbars shown by getBankDetail's
            // callbacks.
            parentLayout = findViewById(android.R.id.content);
            bankdetailsmain_back=findViewById(R.id.bankdetailsmain_back);

            empty_image=findViewById(R.id.empty_image);
            recyclerview_bankdetail=findViewById(R.id.recyclerview_bankdetail);
            // A one-column grid lays the entries out as a single vertical list.
            RecyclerView.LayoutManager reLayoutManager = new GridLayoutManager(BankDetailActivity.this, 1);
            recyclerview_bankdetail.setLayoutManager(reLayoutManager);

            // Built before the network check because getBankDetail shows it right after queuing
            // the request.
            progress = new ProgressDialog(this);
            progress.setMessage("please wait...");
            NetworkConnection netConnect = new NetworkConnection();
            // With no connection no request is made, the list keeps the state the layout inflates
            // it with, and the call goes to ErrorMessageClass.checkInternetConnection instead.
            if (netConnect.getConnection(BankDetailActivity.this)) {
                getBankDetail();
            } else {
                ErrorMessageClass.checkInternetConnection(BankDetailActivity.this);
            }

            bankdetailsmain_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opening NavigationActivity and finishing this one means the back arrow
                        // leaves this screen rather than returning to it later; onBackPressed does
                        // the same.
                        Intent intent=new Intent(BankDetailActivity.this,NavigationActivity.class);
                        startActivity(intent);
                        finish();

                    }catch (Exception e){
                        e.printStackTrace();
                        progress.dismiss();
                        // The report is built and sent inside runOnUiThread, carrying the
                        // exception text and a label saying where it was caught.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "BankDetailActivity, bankdetailsmain_back ImageView").sendData();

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
                    new DeviceInfo(getApplicationContext(), e.toString(), "BankDetailActivity, onCreate Method").sendData();

                }
            });
        }
    }


    /**
     * Posts to V1_Get_BankDetails under the base URL from R.string.apiurllink and fills the list
     * asynchronously; the method returns as soon as the request is queued.
     */
    public void getBankDetail() {

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_BankDetails",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String Data) {

                            try {
                                // A body that is not valid JSON throws here and lands in the catch
                                // below, which shows the Snackbar and reports the error.
                                JSONObject jsonObject = new JSONObject(Data);
                                System.out.println("enter in API1   " + Data);
                                progress.dismiss();
                                // Clearing first keeps a repeated call from appending a second
                                // copy of the entries.
                                bankDetailHelperArrayList.clear();
                                // When Status is anything other than Success (compared ignoring
                                // case), nothing is parsed and the views keep their current
                                // visibility.
                                if (jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                    // Every element must carry each key read below, because getInt
                                    // and getString throw on a missing key, which abandons the
                                    // whole parse. For example, a Data array of two complete
                                    // objects yields two BankDetailHelper entries and two rows.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject explrObject = jsonArray.getJSONObject(i);
                                        BankDetailHelper bankDetailHelper = new BankDetailHelper();
                                        // Keys are read exactly as spelled, including InfavouOf,
                                        // so the server reply must use these names.
                                        bankDetailHelper.setHeadingId(explrObject.getInt("headingId"));
                                        bankDetailHelper.setHeading(explrObject.getString("Heading"));
                                        bankDetailHelper.setInfavourof(explrObject.getString("InfavouOf"));
                                        bankDetailHelper.setAccountno(explrObject.getString("AccountNo"));
                                        bankDetailHelper.setBankname(explrObject.getString("Bankname"));
                                        bankDetailHelper.setBranchaddress(explrObject.getString("Branch"));
                                        bankDetailHelper.setIfscode(explrObject.getString("IFSC"));
                                        bankDetailHelper.setStatus(explrObject.getString("Status"));
                                        bankDetailHelper.setStatetext(explrObject.getString("StateText"));

                                        bankDetailHelperArrayList.add(bankDetailHelper);
                                    }

                                    // A Success reply whose Data array is empty takes the else
                                    // branch and shows empty_image.
                                    if (bankDetailHelperArrayList.size() > 0) {
                                        System.out.println("enter in API11aa   " + bankDetailHelperArrayList);
                                        empty_image.setVisibility(View.GONE);
                                        recyclerview_bankdetail.setVisibility(View.VISIBLE);


                                        // A new adapter is attached on each successful parse; its
                                        // constructor stores this same list object, not a copy.
                                        BankDetailAdapter madapter = new BankDetailAdapter(BankDetailActivity.this, bankDetailHelperArrayList);
                                        recyclerview_bankdetail.setAdapter(madapter);
                                    } else {
                                        System.out.println("enter in API1ee  " + bankDetailHelperArrayList);
                                        empty_image.setVisibility(View.VISIBLE);
                                        recyclerview_bankdetail.setVisibility(View.VISIBLE);
                                        bankDetailHelperArrayList.clear();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                progress.dismiss();
                                Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new DeviceInfo(getApplicationContext(), e.toString(), "BankDetailActivity, Exception in Response.onresponse getBankDetail Method").sendData();
                                    }
                                });

                            }

                        }
                    }, new Response.ErrorListener() {
                // Volley calls this once the request has failed after its retries, for example on
                // a timeout or a network error; the user sees a Snackbar and the error is
                // reported.
                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(BankDetailActivity.this, error.toString(), "BankDetailActivity, onErrorResponse in submitAddAddressMethod Method").sendData();
                            }
                        });


                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(BankDetailActivity.this, e.toString(), "BankDetailActivity, Exception in onErrorListener in submitAddAddressMethod Method").sendData();
                            }
                        });

                    }


                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("BankId", "0");
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };

            // Volley starts with a 180000 ms (180 s) timeout and, on each retry, adds the current
            // timeout times the backoff multiplier. With a multiplier of 2.5, one retry
            // waits 180000 + 180000 × 2.5 = 630000 ms.
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 2.5F);
            stringRequest.setRetryPolicy(policy);

            // One queue is reused across calls instead of starting a fresh Volley queue, with its
            // own worker threads, for each request.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }

            requestQueue.add(stringRequest);
            // Volley posts its callbacks to the main thread, which is running this method, so the
            // dismiss in a callback comes after this show.
            progress.show();
        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "BankDetailActivity,  Error in getBankDetail").sendData();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        try {
            Intent intent=new Intent(BankDetailActivity.this,NavigationActivity.class);
            startActivity(intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "BankDetailActivity, onBackPressed Method").sendData();
                }
            });
        }
    }


    /**
     * Binds each BankDetailHelper to one card and wires its share icon. It is an inner, non-static
     * class so it can call the activity's getPackageManager, startActivity and progress.
     */
    class BankDetailAdapter extends RecyclerView.Adapter<BankDetailAdapter.Holder> {
        Context context;

        ArrayList<BankDetailHelper> bankDetailHelpers;

        public BankDetailAdapter(Context context, ArrayList<BankDetailHelper> bankDetailHelpers) {
            this.context = context;

            this.bankDetailHelpers = bankDetailHelpers;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root layout parameters of the row XML are not
            // applied.
            View convertView = inflater.inflate(R.layout.bankdetailacharya, null);
            return new Holder(convertView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            try {
                BankDetailHelper bankDetailHelperobject = bankDetailHelpers.get(position);

                holder.heading.setText(bankDetailHelperobject.getHeading());
                holder.infavourof.setText(bankDetailHelperobject.getInfavourof());
                holder.accountno.setText(bankDetailHelperobject.getAccountno());
                holder.bankname.setText(bankDetailHelperobject.getBankname());
                holder.branchaddress.setText(bankDetailHelperobject.getBranchaddress());
                holder.ifscode.setText(bankDetailHelperobject.getIfscode());

                // An empty heading hides its TextView. Both visibilities are set explicitly
                // because a recycled holder keeps whatever state the previous row left on it.
                if (bankDetailHelperobject.getHeading().equalsIgnoreCase("")) {
                    holder.heading.setVisibility(View.GONE);
                } else {
                    holder.heading.setVisibility(View.VISIBLE);
                }


                // The same rule applies to the branch address, which the shared message also
                // leaves out.
                if (bankDetailHelperobject.getBranchaddress().equalsIgnoreCase("")) {
                    holder.branchaddress.setVisibility(View.GONE);
                } else {
                    holder.branchaddress.setVisibility(View.VISIBLE);
                }

                // A new listener is set on every bind; it keeps this bind's position and reads the
                // entry from the list when tapped.
                holder.pdfshowdocu_whatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            PackageManager packageManager = getPackageManager();

                            try {
                                BankDetailHelper bankDetailHelper = bankDetailHelpers.get(position);
                                // The shared text is a title line followed by one line each for
                                // in-favour-of, account number, bank name and IFSC; heading and
                                // branch are not included.
                                String msg = "स्वामी प्रकाश देव बैंक  विस्तार \n" +
                                        "\n" +
                                        "In Favour Of :-"+ bankDetailHelper.getInfavourof()+"\n" +
                                        "Account No :-"+bankDetailHelper.getAccountno()+"\n" +
                                        "Bank Name :-"+bankDetailHelper.getBankname()+"\n" +
                                        "IFSC Code :-"+bankDetailHelper.getIfscode();


                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("text/plain");
                                // This serves as an installed check: getPackageInfo throws
                                // NameNotFoundException when the package is absent, and the inner
                                // catch then shows a Toast instead of starting the intent.
                                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                                // Restricting the intent to that one package means the chooser
                                // below offers only that app's targets.
                                i.setPackage("com.whatsapp");
                                i.putExtra(Intent.EXTRA_TEXT, msg);
                                startActivity(Intent.createChooser(i, "Share with"));
                            } catch (PackageManager.NameNotFoundException e) {
                                Toast.makeText(BankDetailActivity.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            progress.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DeviceInfo(getApplicationContext(), e.toString(), "BankDetailActivity, holder.pdfshowdocu_whatsapp in BankDetailAdapter class ").sendData();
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
                        new DeviceInfo(getApplicationContext(), e.toString(), "BankDetailActivity, onBindViewHolder Method in BankDetailAdapter class ").sendData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Counts the same list the activity fills, so the number of rows matches the parsed
            // entries.
            return bankDetailHelpers.size();
        }

        /**
         * Looks up the row's views once, when the holder is created, so that onBindViewHolder only
         * sets text and visibility.
         */
        public class Holder extends RecyclerView.ViewHolder {

            ImageView pdfshowdocu_whatsapp;
            TextView heading,heading1,infavourof,accountno,bankname,branchaddress,ifscode;


            public Holder(View convertView) {
                super(convertView);

                try {
                    pdfshowdocu_whatsapp = (ImageView) convertView.findViewById(R.id.pdfshowdocu_whatsapp);
                    heading = (TextView) convertView.findViewById(R.id.heading);

                    infavourof = (TextView) convertView.findViewById(R.id.infavourof);
                    accountno = (TextView) convertView.findViewById(R.id.accountno);
                    bankname = (TextView) convertView.findViewById(R.id.bankname);
                    branchaddress = (TextView) convertView.findViewById(R.id.branchaddress);
                    ifscode = (TextView) convertView.findViewById(R.id.ifscode);
                }catch (Exception e){
                    e.printStackTrace();
                    progress.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new DeviceInfo(getApplicationContext(), e.toString(), "BankDetailActivity, Holder class in BankDetailAdapter class ").sendData();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so queued requests are no longer
        // processed after the activity is destroyed; the null check covers a screen where no
        // request was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
