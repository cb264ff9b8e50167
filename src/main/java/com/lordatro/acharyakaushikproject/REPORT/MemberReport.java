/*
 * Shows one member's orders for a chosen date range and lets the user open, view or download each
 * order's invoice. onCreate sets the range to today and wires two date pickers, and each change of
 * either date calls Reportdata, which posts the member id and both date labels and rebuilds the
 * list from the response. The shared itemnameArrayList is cleared and refilled by each response
 * and is handed to a new RecyclerAdapter_OrderList, whose row buttons either write the chosen
 * order's fields into the "Login" preferences and start another activity, or start a DownloadFile
 * task. That task saves the invoice PDF through FileDownloader on a background thread and reports
 * success or failure in a toast.
 */
package com.lordatro.acharyakaushikproject.REPORT;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.HELPER.ItemNameHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberReport extends AppCompatActivity {
    /**
     * Created on the first Reportdata call, reused by every later call, and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    RecyclerView recyclerView_savedTickets;
    /**
     * Start of the range. Null only until onCreate sets it to the start of today; the from-date
     * picker later changes only its day, month and year, so its time of day stays at 00:00:00.001.
     */
    Calendar fromCal = null;
    ImageView memberreport_imageback;
    /**
     * Dialog used only while a PDF downloads, through showpDialog and hidepDialog; the report
     * request uses progress instead.
     */
    private ProgressDialog pDialog;
    ProgressDialog progress;
    SharedPreferences preferenceslogin;
    /**
     * Read from the "Login" preferences key "userid", or empty when the key is absent; it is sent
     * as the UserId form field.
     */
    String memberidno;
    /**
     * Cleared and refilled by each successful response; the adapter holds this same list object,
     * not a copy.
     */
    ArrayList<ItemNameHelper> itemnameArrayList = new ArrayList<>();
    /**
     * These labels are both what the user sees and the exact FromDate and ToDate values that
     * getParams sends, so their day-month-year text is the request format.
     */
    static TextView txt_selectedfromdate, txt_selectedtodate;
    /**
     * End of the range, set in onCreate to 23:59:59.998 today; the to-date picker changes only its
     * date fields.
     */
    Calendar toCal = null;
    /**
     * empty_image is made visible and the list hidden whenever a response has no rows or a
     * non-success status.
     */
    LinearLayout ll_selectfromdate, ll_selecttodate, empty_image;
    View parentLayout;
    /**
     * Used only in onCreate to decide whether the first report request is sent.
     */
    NetworkConnection networkConnection=new NetworkConnection();
    private static final String TAG = "MemberReport";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs inside one try, so an exception anywhere skips every step after it, dismisses
        // progress and reports the error through DeviceInfo with the label "onCreate method".
        try {
            setContentView(R.layout.memberreport);
            empty_image=findViewById(R.id.empty_image);
            // The same preferences object is reused later by the row click handlers to store the
            // selected order's fields.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            memberidno = preferenceslogin.getString("userid", "");
            ll_selectfromdate = findViewById(R.id.ll_selectfromdate);
            txt_selectedfromdate = findViewById(R.id.txt_selectedfromdate);
            ll_selecttodate = findViewById(R.id.ll_selecttodate);
            txt_selectedtodate = findViewById(R.id.txt_selectedtodate);
            recyclerView_savedTickets = findViewById(R.id.recyclerView_savedTickets);
            memberreport_imageback = findViewById(R.id.memberreport_imageback);
            parentLayout = findViewById(android.R.id.content);
            // A layout manager is required before the adapter set in Reportdata can lay out any
            // rows.
            recyclerView_savedTickets.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

            // Not cancelable, so it stays up until one of the Volley callbacks in Reportdata
            // dismisses it.
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);

            System.out.println("memberidno01" + memberidno);
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            try {
                // On a new activity instance the field initializer leaves fromCal null, so these
                // defaults are always applied in onCreate.
                if (fromCal == null) {
                    fromCal = Calendar.getInstance();
                    // The 12-hour field with AM_PM and the 24-hour field are both set to agree, so
                    // whichever pair Calendar uses to resolve the hour gives midnight here and
                    // 23:00 for toCal below.
                    this.fromCal.set(Calendar.HOUR, 0);
                    this.fromCal.set(Calendar.HOUR_OF_DAY, 0);
                    this.fromCal.set(Calendar.MINUTE, 0);
                    this.fromCal.set(Calendar.SECOND, 0);
                    // Resulting start is 00:00:00.001 today.
                    this.fromCal.set(Calendar.MILLISECOND, 1);
                    this.fromCal.set(Calendar.AM_PM, Calendar.AM);
                    if (this.toCal == null) {
                        this.toCal = Calendar.getInstance();
                        // Same pattern for the end: HOUR 11 with PM and HOUR_OF_DAY 23 both
                        // resolve to 23:00, giving 23:59:59.998 today.
                        this.toCal.set(Calendar.HOUR, 11);
                        this.toCal.set(Calendar.HOUR_OF_DAY, 23);
                        // set max time
                        this.toCal.set(Calendar.MINUTE, 59);
                        this.toCal.set(Calendar.SECOND, 59);
                        this.toCal.set(Calendar.MILLISECOND, 998);
                        this.toCal.set(Calendar.AM_PM, Calendar.PM);
                    }
                    // Only the month goes through checkDigit here, so day 5 of month index 2 shows
                    // as "5-03-<year>", while the pickers below pad the day and would show
                    // "05-03-<year>".
                    txt_selectedfromdate.setText(fromCal.get(Calendar.DAY_OF_MONTH) + "-" + this.checkDigit(fromCal.get(Calendar.MONTH) + 1) + "-" + fromCal.get(Calendar.YEAR));
                    txt_selectedtodate.setText(toCal.get(Calendar.DAY_OF_MONTH) + "-" + this.checkDigit(toCal.get(Calendar.MONTH) + 1) + "-" + toCal.get(Calendar.YEAR));
                }
            } catch (final Exception e) {
                progress.dismiss();
                e.printStackTrace();
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(),
                                "MemberReport, get Calender");
                        deviceInfo.sendData();
                    }
                });
            }
            // Opens a picker seeded with fromCal; a chosen date updates fromCal and the label,
            // then reloads the report.
            ll_selectfromdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        DatePickerDialog picker = new DatePickerDialog(MemberReport.this, 3,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                                        try {
                                            // Only the date fields change, so the time of day set
                                            // in onCreate is kept and later serves as the minimum
                                            // for the to-date picker.
                                            fromCal.set(Calendar.DAY_OF_MONTH, day);
                                            fromCal.set(Calendar.MONTH, month);
                                            fromCal.set(Calendar.YEAR, year);
                                            // The day is 1 to 31, so this test pads exactly days 1
                                            // to 9, which is the same result checkDigit(day) would
                                            // give.
                                            if (day > 0 && day < 10) {
                                                txt_selectedfromdate.setText("0" + day + "-" + checkDigit(month + 1) + "-" + year);
                                            } else {
                                                txt_selectedfromdate.setText(day + "-" + checkDigit(month + 1) + "-" + year);
                                            }
                                            // This reload does not check the connection first; a
                                            // request that cannot reach the server ends in the
                                            // error listener and its snackbar.
                                            Reportdata();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }, fromCal.get(Calendar.YEAR), fromCal.get(Calendar.MONTH), fromCal.get(Calendar.DAY_OF_MONTH));

                        // The from date cannot be later than the current to date.
                        picker.getDatePicker().setMaxDate(toCal.getTimeInMillis());
                        // The earliest selectable from date is midnight five years before today.
                        Calendar c1 = Calendar.getInstance();
                        c1.add(Calendar.YEAR, -5);
                        c1.set(Calendar.HOUR, 0);
                        c1.set(Calendar.HOUR_OF_DAY, 0);
                        c1.set(Calendar.MINUTE, 0);
                        c1.set(Calendar.SECOND, 0);
                        c1.set(Calendar.MILLISECOND, 0);
                        c1.set(Calendar.AM_PM, Calendar.AM);
                        picker.getDatePicker().setMinDate(c1.getTimeInMillis());
                        picker.show();
                    } catch (final Exception e) {
                        // Any failure while building or showing the picker dismisses progress and
                        // is reported with the label "ll_selectfromdate button".
                        progress.dismiss();
                        e.printStackTrace();
                        MemberReport.this.runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(),
                                        "MemberReport, ll_selectfromdate button");
                                deviceInfo.sendData();
                            }
                        });
                    }
                }
            });
            // Mirrors the from-date picker for the end of the range, with its own bounds.
            ll_selecttodate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // toCal is set in onCreate, so this guard only skips the picker if that
                        // setup failed.
                        if (toCal != null) {
                            DatePickerDialog picker = new DatePickerDialog(MemberReport.this, 3,
                                    new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                            try {
                                                // As with fromCal, only the date fields change and
                                                // the time stays at 23:59:59.998.
                                                toCal.set(Calendar.DAY_OF_MONTH, day);
                                                toCal.set(Calendar.MONTH, month);
                                                toCal.set(Calendar.YEAR, year);
                                                if (day > 0 && day < 10) {
                                                    txt_selectedtodate.setText("0" + day + "-" + checkDigit(month + 1) + "-" + year);
                                                } else {
                                                    txt_selectedtodate.setText(day + "-" + checkDigit(month + 1) + "-" + year);
                                                }
                                                Reportdata();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }, toCal.get(Calendar.YEAR), toCal.get(Calendar.MONTH), toCal.get(Calendar.DAY_OF_MONTH));


                            // The to date is limited to at most the end of today and at least
                            // fromCal, so the range can never run backwards or into the future.
                            Calendar c2 = Calendar.getInstance();
                            // set max time
                            c2.set(Calendar.HOUR, 11);
                            c2.set(Calendar.HOUR_OF_DAY, 23);
                            c2.set(Calendar.MINUTE, 59);
                            c2.set(Calendar.SECOND, 59);
                            c2.set(Calendar.MILLISECOND, 999);
                            c2.set(Calendar.AM_PM, Calendar.PM);
                            picker.getDatePicker().setMaxDate(c2.getTimeInMillis());
                            picker.getDatePicker().setMinDate(fromCal.getTimeInMillis());
                            picker.show();
                        }
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        MemberReport.this.runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e.toString(),
                                        "MemberReport, ll_selecttodate button");
                                deviceInfo.sendData();
                            }
                        });
                    }
                }
            });
            // The first load runs only with a connection; otherwise a message is shown and the
            // list stays as inflated until a date is picked.
            if (networkConnection.getConnection(this)) {
                Reportdata();
            } else {
                ErrorMessageClass.checkInternetConnection(MemberReport.this);
            }
            // Back arrow behaves like onBackPressed: it opens NavigationActivity and finishes this
            // activity.
            memberreport_imageback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        startActivity(new Intent(MemberReport.this, NavigationActivity.class));
                        finish();
                    } catch (final Exception ex) {
                        progress.dismiss();
                        MemberReport.this.runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), ex.toString(),
                                        "MemberReport, memberreport_imageback method");
                                deviceInfo.sendData();
                            }
                        });
                    }
                }
            });
        } catch (final Exception ex) {
            // progress is created near the top of the try, so this dismiss only works if the
            // failure happened after that line.
            progress.dismiss();
            ex.printStackTrace();
            this.runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), ex.toString(),
                            "MemberReport, onCreate method");
                    deviceInfo.sendData();
                }
            });
        }
    }

    /**
     * Posts a form request to the apiurllink resource plus "V1_Get_Orderlist" and rebuilds the
     * list from the reply. Volley delivers both callbacks on the main thread, which is why they
     * can change views and the shared list directly.
     */
    private void Reportdata() {
        try {
            final StringRequest request = new StringRequest(Request.Method.POST, this.getString(R.string.apiurllink)+"V1_Get_Orderlist", new com.android.volley.Response.Listener<String>() {
                public void onResponse(String response) {
                    try {
                        progress.dismiss();
                        // Clearing first makes each reload replace the rows instead of appending
                        // to them.
                        itemnameArrayList.clear();
                        JSONObject object = new JSONObject(response);
                        // The status is compared case-insensitively with "Success"; any other
                        // value shows the empty state, and a missing key throws into the catch
                        // below.
                        if (object.getString("Status").equalsIgnoreCase("Success")) {
                            JSONArray array = object.getJSONArray("Data");
                            for (int i = 0; i < array.length(); i++) {
                                // Every Data entry must carry all nine keys; a missing key makes
                                // getString throw, which abandons the whole response and shows the
                                // snackbar.
                                JSONObject obj = array.getJSONObject(i);
                                ItemNameHelper itemNameHelper = new ItemNameHelper();

                                itemNameHelper.setOrderlist_TranId(obj.getString("TranId"));
                                itemNameHelper.setOrderlist_Date(obj.getString("Date"));
                                itemNameHelper.setOrderlist_BillNo(obj.getString("BillNo"));
                                itemNameHelper.setOrderlist_Name(obj.getString("Name"));
                                itemNameHelper.setOrderlist_Mobile(obj.getString("Mobile"));
                                itemNameHelper.setOrderlist_Email(obj.getString("Email"));
                                itemNameHelper.setOrderlist_PaymentMode(obj.getString("PaymentMode"));
                                itemNameHelper.setOrderlist_FinalAmt(obj.getString("FinalAmt"));
                                itemNameHelper.setOrderlist_Invoice(obj.getString("Invoice"));

                                itemnameArrayList.add(itemNameHelper);
                            }
                            if (itemnameArrayList.size() > 0) {
                                empty_image.setVisibility(View.GONE);
                                recyclerView_savedTickets.setVisibility(View.VISIBLE);
                                // A fresh adapter is built on every load, wrapping the same shared
                                // list.
                                RecyclerAdapter_OrderList recyclerAdapter = new RecyclerAdapter_OrderList(MemberReport.this, itemnameArrayList);
                                recyclerView_savedTickets.setAdapter(recyclerAdapter);
                            } else {
                                empty_image.setVisibility(View.VISIBLE);
                                recyclerView_savedTickets.setVisibility(View.GONE);
                            }
                        } else {
                            empty_image.setVisibility(View.VISIBLE);
                            recyclerView_savedTickets.setVisibility(View.GONE);
                        }
                    } catch (final Exception e1) {
                        progress.dismiss();
                        e1.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        MemberReport.this.runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), e1.toString(),
                                        "MemberReport, onResponse in Reportdata method");
                                deviceInfo.sendData();
                            }
                        });
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        MemberReport.this.runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo deviceInfo = new DeviceInfo(MemberReport.this, error.toString(),
                                        "MemberReport, onErrorResponse in getSkillData Method");
                                deviceInfo.sendData();
                            }

                        });
                    } catch (final Exception e1) {
                        progress.dismiss();
                        e1.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        MemberReport.this.runOnUiThread(new Runnable() {
                            public void run() {
                                DeviceInfo deviceInfo = new DeviceInfo(MemberReport.this, e1.toString(),
                                        "MemberReport, onErrorListener in getSkillData Method");
                                deviceInfo.sendData();
                            }
                        });
                    }
                }
            }) {
                // Volley calls this when it builds the request body, so the labels are read at
                // send time, not when the request object is created.
                protected Map<String, String> getParams() throws AuthFailureError {
                    final Map<String, String> params = new HashMap<String, String>();

                    params.put("UserId", memberidno);
                    // The label text goes out as displayed, so the two date formats produced by
                    // onCreate and by the pickers both reach the server.
                    params.put("FromDate", txt_selectedfromdate.getText().toString());
                    params.put("ToDate", txt_selectedtodate.getText().toString());
                    params.put("api_key", MemberReport.this.getString(R.string.apikey));

                    return params;
                }
            };
            // for the time out
            int socketTimeout = 180000;

            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            // One request queue serves every call. The dialog is shown after queueing, and both
            // response paths dismiss it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(request);
            progress.show();
        } catch (final Exception ex) {
            // A failure while building or queueing the request dismisses progress and reports
            // "Reportdata method".
            progress.dismiss();
            MemberReport.this.runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), ex.toString(),
                            "MemberReport, Reportdata method");
                    deviceInfo.sendData();
                }
            });
        }
    }

    /**
     * Pads values up to 9 with a leading zero: 3 becomes "03" and 12 stays "12". It is only called
     * with month + 1, which is 1 to 12.
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * The isShowing check keeps a second download from showing the dialog again while it is
     * already up.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only if showing, so a call after the dialog is already gone does nothing.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Replaces the default back behaviour: back always starts NavigationActivity and finishes this
     * activity.
     */
    @Override
    public void onBackPressed() {
        try {
            startActivity(new Intent(MemberReport.this, NavigationActivity.class));
            finish();
        } catch (final Exception ex) {
            progress.dismiss();
            ex.printStackTrace();
            MemberReport.this.runOnUiThread(new Runnable() {
                public void run() {
                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), ex.toString(),
                            "MemberReport, onBackPressed Method");
                    deviceInfo.sendData();
                }
            });
        }
    }

    //RecycleView
    private class RecyclerAdapter_OrderList extends RecyclerView.Adapter<RecyclerAdapter_OrderList.RecyclerViewHolder> {
        /**
         * The activity's itemnameArrayList, passed in by Reportdata, so clearing it there also
         * empties this adapter's data.
         */
        ArrayList<ItemNameHelper> itemNameHelperArrayList;
        Context context;

        public RecyclerAdapter_OrderList(Context context, ArrayList<ItemNameHelper> itemNameHelperArrayList) {
            this.context = context;
            this.itemNameHelperArrayList = itemNameHelperArrayList;
        }

        @NonNull
        @Override
        public RecyclerAdapter_OrderList.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, because RecyclerView
            // attaches row views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rlayout_itemsale_report, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerAdapter_OrderList.RecyclerViewHolder holder, final int position) {
            try {
                final ItemNameHelper itemNameHelper = itemNameHelperArrayList.get(position);
                // Even and odd positions get different background colors, so neighbouring rows
                // alternate.
                if (position % 2 == 0) {
                    holder.holder_layout_report.setBackgroundColor(Color.parseColor("#efeeee"));

                } else {
                    holder.holder_layout_report.setBackgroundColor(Color.parseColor("#e3f1fd"));
                }
                holder.txt_membername.setText(itemNameHelper.getOrderlist_Name());
                holder.txt_orderno.setText(itemNameHelper.getOrderlist_BillNo());
                holder.txt_orderdate.setText(itemNameHelper.getOrderlist_Date());
                holder.txt_grandtotal.setText(itemNameHelper.getOrderlist_FinalAmt());

                // Order icon: stores the order's id, bill number, date and amount in the "Login"
                // preferences, then opens MemberItemListReport and finishes this activity.
                holder.editview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The item is looked up again by the position captured when the row
                            // was bound.
                            ItemNameHelper itemNameHelper = itemNameHelperArrayList.get(position);

                            SharedPreferences.Editor editor = preferenceslogin.edit();
                            editor.putString("Orderid", itemNameHelper.getOrderlist_TranId());
                            editor.putString("billno", itemNameHelper.getOrderlist_BillNo());
                            editor.putString("billdate", itemNameHelper.getOrderlist_Date());
                            // subtotal and grandtotal are both written from the same FinalAmt
                            // value.
                            editor.putString("subtotal", itemNameHelper.getOrderlist_FinalAmt());
                            editor.putString("grandtotal", itemNameHelper.getOrderlist_FinalAmt());

                            // commit writes synchronously, so the values are saved before the next
                            // activity is started.
                            editor.commit();

                            Intent intent = new Intent(MemberReport.this, MemberItemListReport.class);
                            startActivity(intent);
                            finish();
                        } catch (final Exception ex) {
                            progress.dismiss();
                            ex.printStackTrace();
                            MemberReport.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), ex.toString(),
                                            "MemberReport, in holder.linearlayout_memberreport LinearLayout");
                                    deviceInfo.sendData();
                                }
                            });
                        }
                    }
                });

                // Download icon: fetches the invoice PDF in the background if the device is
                // online, otherwise shows the connection message.
                holder.editbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ItemNameHelper itemNameHelper = itemNameHelperArrayList.get(position);
                            NetworkConnection networkConnection = new NetworkConnection();
                            if (networkConnection.getConnection(MemberReport.this)) {
                                // Arguments are the invoice URL then the order name, the order
                                // doInBackground reads them in; a new task is created per click
                                // because an AsyncTask instance can run only once.
                                new DownloadFile().execute(itemNameHelper.getOrderlist_Invoice(), itemNameHelper.getOrderlist_Name());
                            } else {
                                ErrorMessageClass.checkInternetConnection(MemberReport.this);
                            }
                        } catch (final Exception ex) {
                            progress.dismiss();
                            ex.printStackTrace();
                            MemberReport.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), ex.toString(),
                                            "MemberReport, holder.showdocu_downloadimg button");
                                    deviceInfo.sendData();
                                }
                            });
                        }
                    }
                });

                // View icon: stores the invoice value under "pdfread_idstr" and opens
                // MemberReadAndSharePdfActivity, finishing this activity.
                holder.editbutton_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ItemNameHelper itemNameHelper = itemNameHelperArrayList.get(position);

                            SharedPreferences.Editor editor = preferenceslogin.edit();
                            editor.putString("pdfread_idstr", itemNameHelper.getOrderlist_Invoice());
                            editor.commit();

                            Intent intent = new Intent(MemberReport.this, MemberReadAndSharePdfActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (final Exception ex) {
                            progress.dismiss();
                            ex.printStackTrace();
                            MemberReport.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), ex.toString(),
                                            "MemberReport, holder.editbutton_view button");
                                    deviceInfo.sendData();
                                }
                            });
                        }
                    }
                });
            } catch (final Exception ex) {
                // Any failure while binding a row is reported with the label "onResponse in
                // RecyclerAdapter_Parking".
                progress.dismiss();
                ex.printStackTrace();
                MemberReport.this.runOnUiThread(new Runnable() {
                    public void run() {
                        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), ex.toString(),
                                "MemberReport, onResponse in RecyclerAdapter_Parking");
                        deviceInfo.sendData();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so it reflects its size at the moment RecyclerView asks.
            return itemNameHelperArrayList.size();
        }

        /**
         * Caches the row's views once per inflated row so binding does not search the layout
         * again.
         */
        class RecyclerViewHolder extends RecyclerView.ViewHolder {
            ImageView editbutton_view, editbutton, editview;
            TextView txt_membername, txt_orderno, txt_orderdate, txt_grandtotal;
            LinearLayout linearlayout_memberreport, holder_layout_report;

            RecyclerViewHolder(View itemView) {
                super(itemView);
                try {
                    editbutton_view = itemView.findViewById(R.id.editbutton_view);
                    editbutton = itemView.findViewById(R.id.editbutton);
                    editview = itemView.findViewById(R.id.editview);
                    txt_membername = itemView.findViewById(R.id.txt_membername);
                    txt_orderno = itemView.findViewById(R.id.txt_orderno);
                    txt_orderdate = itemView.findViewById(R.id.txt_orderdate);
                    txt_grandtotal = itemView.findViewById(R.id.txt_grandtotal);
                    linearlayout_memberreport = itemView.findViewById(R.id.linearlayout_memberreport);
                    holder_layout_report = itemView.findViewById(R.id.holder_layout_report);
                } catch (final Exception ex) {
                    progress.dismiss();
                    ex.printStackTrace();
                    MemberReport.this.runOnUiThread(new Runnable() {
                        public void run() {
                            DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), ex.toString(),
                                    "MemberReport, RecyclerViewHolder in RecyclerAdapter_Parking");
                            deviceInfo.sendData();
                        }
                    });
                }
            }
        }
    }

    //PDF Download
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        /**
         * Stays false unless FileDownloader returns true, so every early return from
         * doInBackground is reported as a failed download.
         */
        private boolean downloaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Show progrss dialog while downloading
            showpDialog();
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Index 0 is the file URL and index 1 the base file name; fewer than two arguments
            // would throw here.
            String fileUrl = strings[0];
            String fileName = strings[1];
            // Files go under a "PDF DOWNLOAD" folder inside Download on external storage; mkdir
            // just returns false when the folder already exists.
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory + File.separator + "/Download/");

            //If File is not present create directory
            File folder1 = new File(folder, "PDF DOWNLOAD");
            folder1.mkdir();

            // The file is named after the order's Name plus ".pdf", so two orders with the same
            // name write to the same file.
            File pdfFile = new File(folder1, fileName + ".pdf");
            try {
                // Both paths are canonicalised and the file must lie inside folder1; for example a
                // name of "../x" resolves to Download/x.pdf, fails the prefix test and ends the
                // task with downloaded false.
                String basePath = folder1.getCanonicalPath() + File.separator;
                if (!pdfFile.getCanonicalPath().startsWith(basePath)) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            try {
                // A failure here is only printed, because FileOutputStream in downloadFile creates
                // or truncates the file anyway.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // downloadFile catches and prints any failure, and tells whether the file was written.
            downloaded = FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is hidden before the toast reports the result held in downloaded.
            hidepDialog();
            // A failed download, or a name the path check refused, shows the failure.
            Toast.makeText(getApplicationContext(), downloaded ? "Download PDf successfully" : "Download PDf failed", Toast.LENGTH_SHORT).show();
            Log.d("Download complete", "----------");
        }
    }

    /**
     * Streams a URL's body into a file. Every I/O error is caught and printed, never passed to the
     * caller, which only learns whether the file was written.
     */
    static class FileDownloader {
        /**
         * Size of the copy buffer, one mebibyte, so each read moves at most that many bytes.
         */
        private static final int MEGABYTE = 1024 * 1024;

        /**
         * The second argument is the file to write, and its contents are
         * replaced.
         */
        public static boolean downloadFile(String fileUrl, File pdfFile) {
            // Opens the URL, copies its body into the file and returns true; any caught exception
            // falls through to return false.
            try {

                URL url = new URL(fileUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // For an HTTP error status, getInputStream throws an IOException, which lands in
                // the catches below.
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();

                // Opening the stream creates the file or truncates an existing one before any
                // bytes arrive.
                FileOutputStream fileOutputStream = new FileOutputStream(pdfFile);
                int totalSize = urlConnection.getContentLength();

                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                // read returns -1 at end of stream, which ends the loop; each chunk is written
                // with its real length, so a short final read writes no stale bytes.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                fileOutputStream.close();
                inputStream.close();
                urlConnection.disconnect();
                // True only after the whole body has been copied and the streams closed.
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any exception after the output stream was opened can leave a partly written file
            // behind while the caller sees false.
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The queue is null if no request was ever made, for example when there was no connection
        // at start and no date was picked.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
