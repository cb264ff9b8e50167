/*
 * Shows the line items of one order. onCreate reads the order id, bill number, bill date and
 * totals from the "Login" shared preferences and fills the header text views. If a connection is
 * available, orderhistorydetail posts the order id to the V1_Get_Orderdetail endpoint. The
 * response's Data array is turned into OrderDetailHelper objects in the shared arrayList, which
 * the inner RecyclerAdapter binds to rows. The back icon and the system back both clear the stored
 * order keys and open MemberReport. Caught errors dismiss the dialog, sometimes show a Snackbar,
 * and pass the exception text with a location label to DeviceInfo.sendData.
 */
package com.lordatro.acharyakaushikproject.REPORT;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.lordatro.acharyakaushikproject.HELPER.OrderDetailHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberItemListReport extends AppCompatActivity {
    protected static final String TAG = "MemberItemListReport";
    android.view.View parentLayout;
    RequestQueue requestQueue;
    SharedPreferences preferences;
    ProgressDialog progress;
    RecyclerView bookingdata;
    /**
     * One list is shared by the response handler, which fills it, and RecyclerAdapter, which holds
     * this same reference, so rows always reflect its current contents.
     */
    ArrayList<OrderDetailHelper> arrayList = new ArrayList<>();
    private RecyclerView.Adapter adapterr;
    StringRequest strRequest;
    /**
     * Checked before the request is sent, and again before a parse error is reported.
     */
    final NetworkConnection networkConnection = new NetworkConnection();
    TextView subtotall,grandtotall,billnoo,billdatee,totalitemsize;
    ImageView orderdetail_back;
    String memberidno,Orderid,billno,billdate,subtotal,grandtotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_member_item_list_report);
            // The content root serves only as the anchor view for the Snackbar messages.
            parentLayout = findViewById(android.R.id.content);
            bookingdata = (RecyclerView) findViewById(R.id.booking_details_recycler_view);
            // The list's size does not change its own layout bounds, so RecyclerView can skip some
            // measuring when items change.
            bookingdata.setHasFixedSize(true);
            bookingdata.setLayoutManager(new LinearLayoutManager(this));
            // The queue's dispatch threads start here and are stopped in onDestroy.
            requestQueue = Volley.newRequestQueue(MemberItemListReport.this);
            // Every missing key reads as "",
            // and an empty Orderid is still sent as TranId.
            preferences = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            memberidno = preferences.getString("MembershipNo","");
            Orderid = preferences.getString("Orderid","");
            billno = preferences.getString("billno","");
            billdate = preferences.getString("billdate","");
            subtotal = preferences.getString("subtotal","");
            grandtotal = preferences.getString("grandtotal","");

            grandtotall  = (TextView)findViewById(R.id.grandtotal) ;
            subtotall  = (TextView)findViewById(R.id.subtotal) ;
            totalitemsize  = (TextView)findViewById(R.id.totalitemsize) ;

            // The dialog must exist before orderhistorydetail runs, because that method shows it
            // after enqueueing the request.
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            // Not cancelable, so it stays up until the response handler or the error handler
            // dismisses it.
            progress.setCancelable(false);

            billnoo  = (TextView)findViewById(R.id.billno) ;
            billdatee  = (TextView)findViewById(R.id.billdate) ;

            orderdetail_back  = (ImageView)findViewById(R.id.orderdetail_back) ;

            billnoo.setText(billno);
            billdatee.setText(billdate);
            // The totals are shown as stored, after a rupee sign, so an empty preference shows
            // "Total: ₹" with nothing after it.
            grandtotall.setText("Total: \u20B9"+grandtotal);
            subtotall.setText("Subtotal: \u20B9"+subtotal);

            // With no connection no request is sent, the list stays empty, and totalitemsize keeps
            // whatever text the layout gives it.
            if (networkConnection.getConnection(MemberItemListReport.this)) {
                orderhistorydetail();
            } else {
                ErrorMessageClass.checkInternetConnection(MemberItemListReport.this);
            }

            // Does the same cleanup and navigation as onBackPressed.
            orderdetail_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try
                    {
                        SharedPreferences.Editor editor = preferences.edit();
                        // Only the per-order keys are blanked and MembershipNo is kept, so the
                        // next order screen cannot show this bill's data. commit writes
                        // synchronously, so the keys are already cleared when MemberReport starts.
                        editor.putString("Orderid", "");
                        editor.putString("billno", "");
                        editor.putString("billdate", "");
                        editor.putString("subtotal", "");
                        editor.putString("grandtotal", "");
                        editor.commit();
                        Intent in = new Intent(MemberItemListReport.this, MemberReport.class);
                        startActivity(in);
                        // Finishing removes this screen, so it does not stay beneath the
                        // MemberReport just started.
                        finish();
                    }
                    catch(final Exception e)
                    {
                        progress.dismiss();
                        e.printStackTrace();
                        // Listeners run on the UI thread, so runOnUiThread executes the Runnable
                        // immediately.
                        runOnUiThread(new Runnable() {

                            public void run() {
                                DeviceInfo phoneData = new DeviceInfo(getApplicationContext(), e.toString(),
                                        "MemberItemListReport, orderdetail_back button");
                                phoneData.sendData();
                            }
                        });
                    }
                }
            });
        } catch (final Exception e)
        {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {

                public void run() {
                    DeviceInfo phoneData = new DeviceInfo(getApplicationContext(), e.toString(),
                            "MemberItemListReport, onCreate Method");
                    phoneData.sendData();
                }
            });
        }
    }

    /**
     * Sends one POST for the stored order id and fills the list from the reply; Volley calls both
     * listeners on the main thread, so they can touch views directly.
     */
    private void orderhistorydetail() {
        try {
            // The full URL is the apiurllink string resource with the endpoint name appended.
            strRequest = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Orderdetail", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The dialog is dismissed before parsing, so it closes whether the parse
                        // succeeds or throws.
                        progress.dismiss();
                        System.out.println("the resdata22-->" +response);
                        // Clearing first means a repeated response replaces the rows instead of
                        // appending duplicates.
                        arrayList.clear();
                        JSONObject jsonObj = new JSONObject(response);
                        // Status is compared ignoring case. A reply with no Status key makes
                        // getString throw, which goes to the catch below.
                        if (jsonObj.getString("Status").equalsIgnoreCase("Success"))
                        {
                            bookingdata.setVisibility(View.VISIBLE);
                            JSONArray jsonArray = jsonObj.getJSONArray("Data");
                            // Each element needs all five keys. If one is missing, getString
                            // throws partway through the loop, so the items read before it stay in
                            // arrayList, but no adapter is attached and the count is not updated.
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                OrderDetailHelper recyclerHelper = new OrderDetailHelper();
                                recyclerHelper.setOd_ItemId(jsonObject.getString("TranId"));
                                recyclerHelper.setOd_itamname(jsonObject.getString("DonationName"));
                                recyclerHelper.setOd_quantity(jsonObject.getString("Qty"));
                                recyclerHelper.setOd_rate(jsonObject.getString("Rate"));
                                recyclerHelper.setOd_amount(jsonObject.getString("Amount"));
                                arrayList.add(recyclerHelper);
                            }
                            // A Success reply with an empty Data array shows a count of 0 and
                            // hides the list.
                            if (arrayList.size()>0)
                            {
                                totalitemsize.setText(String.valueOf(arrayList.size()));
                                adapterr = new RecyclerAdapter(MemberItemListReport.this, arrayList);
                                bookingdata.setAdapter(adapterr);
                            }
                            else
                            {
                                totalitemsize.setText(String.valueOf(0));
                                bookingdata.setVisibility(View.GONE);
                            }

                        }
                        else
                            {
                            totalitemsize.setText(String.valueOf(0));
                            bookingdata.setVisibility(View.GONE);
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {

                            public void run() {
                                // The parse failure is reported only when a connection exists; the
                                // Snackbar above is shown either way.
                                if (networkConnection.getConnection(MemberItemListReport.this)) {
                                    DeviceInfo phoneData = new DeviceInfo(MemberItemListReport.this, e.toString(),
                                            ", get booking list   Eventmemberlist");
                                    phoneData.sendData();
                                }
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
                            public void run() {
                                DeviceInfo phoneData = new DeviceInfo(MemberItemListReport.this, error.toString(),
                                        "MemberItemListReport, onErrorResponse in getSkillData Method");
                                phoneData.sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo phoneData = new DeviceInfo(MemberItemListReport.this, e.toString(),
                                        "MemberItemListReport, onErrorListener in getSkillData Method");
                                phoneData.sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("api_key",getString(R.string.apikey));
                    params.put("TranId",Orderid);
                    return params;
                }
            };
            // A 180000 ms (180 s) timeout per attempt. With Volley's default retry count of 1 and
            // backoff multiplier of 1, a retry waits 180000 + 180000 × 1 = 360000 ms, so one
            // failed fetch can keep the dialog up for about nine minutes.
            int socketTimeout = 180000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strRequest.setRetryPolicy(policy);
            requestQueue.add(strRequest);
            // The dialog is shown after enqueueing. Responses are posted to the main thread later,
            // so dismiss cannot run before this show.
            progress.show();
        }
        catch (final Exception e)
        {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {

                public void run() {
                    DeviceInfo phoneData = new DeviceInfo(getApplicationContext(), e.toString(),
                            "MemberItemListReport, orderhistorydetail Method");
                    phoneData.sendData();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Orderid", "");
            editor.putString("billno", "");
            editor.putString("billdate", "");
            editor.putString("subtotal", "");
            editor.putString("grandtotal", "");
            editor.commit();
            Intent in = new Intent(MemberItemListReport.this, MemberReport.class);
            startActivity(in);
            finish();
        } catch (final Exception e)
        {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {

                public void run() {
                    DeviceInfo phoneData = new DeviceInfo(getApplicationContext(), e.toString(),
                            "MemberItemListReport, onBackPressed Method");
                    phoneData.sendData();
                }
            });
        }
    }


    /**
     * A non-static inner class, so its catch blocks can use the activity's progress dialog and
     * runOnUiThread.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
        Context context;
        ArrayList<OrderDetailHelper>orderDetailHelperArrayList;

        /**
         * Stores the caller's list reference rather than a copy, so it shares arrayList with the
         * activity.
         */
        public RecyclerAdapter(Context context, ArrayList<OrderDetailHelper> orderDetailHelperArrayList) {
            this.orderDetailHelperArrayList = orderDetailHelperArrayList;
            this.context = context;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.orderlistreportdatewise, viewGroup, false);
            RecyclerViewHolder mh = new RecyclerViewHolder(view);
            return mh;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder mainHolder, int i) {
            try {
                OrderDetailHelper currentItem = orderDetailHelperArrayList.get(i);

                mainHolder.itemname.setText(currentItem.getOd_itamname());
                mainHolder.itemquantity.setText(currentItem.getOd_quantity());
                // The rate string is shown as received, with no number formatting.
                mainHolder.pricedata.setText("\u20B9"+ currentItem.getOd_rate());
                // The final price is recomputed as rate × quantity and does not use the Amount
                // field. Multiplication runs before string concatenation, so rate "50" and
                // quantity "2" show "₹100.0", with the ".0" that a double's string form gives. A
                // non-numeric rate or quantity throws here, and the catch leaves this row's final
                // price blank rather than a recycled row's.
                mainHolder.finalprice.setText("");
                mainHolder.finalprice.setText("\u20B9"+Double.parseDouble(currentItem.getOd_rate()) * Double.parseDouble(currentItem.getOd_quantity()));


            } catch (final Exception e)
            {
                progress.dismiss();
                e.printStackTrace();
                runOnUiThread(new Runnable() {

                    public void run() {
                        DeviceInfo phoneData = new DeviceInfo(getApplicationContext(), e.toString(),
                                "MemberItemListReport, onBindViewHolder Method in RecyclerAdapter class");
                        phoneData.sendData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {

            // The count follows the shared list's current size.
            return orderDetailHelperArrayList.size();
        }

        /**
         * Looks up the four row text views once per holder, so binding does not search the view
         * tree again.
         */
        class RecyclerViewHolder extends RecyclerView.ViewHolder {

            TextView itemname,pricedata,itemquantity,finalprice;

            RecyclerViewHolder(View view) {
                super(view);
                try
                {
                    itemname =  itemView.findViewById(R.id.itemname);
                    pricedata =  itemView.findViewById(R.id.pricedata);
                    itemquantity =  itemView.findViewById(R.id.orderlistitemquantity);
                    finalprice =  itemView.findViewById(R.id.finalprice);


                }
                catch(final Exception e)
                {
                    progress.dismiss();
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        public void run() {
                            DeviceInfo phoneData = new DeviceInfo(getApplicationContext(), e.toString(),
                                    "MemberItemListReport, RecyclerViewHolder class in RecyclerAdapter class");
                            phoneData.sendData();
                        }
                    });                }

            }
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the dispatch threads started by newRequestQueue before the activity is torn down.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
