/*
 * Shows a two-column grid of donation items loaded from the server, lets the user raise an item's
 * quantity or set it to zero, and keeps a cart badge in the toolbar in step with the server.
 * onCreate binds the views, reads the stored user id and a device id, and starts the first load
 * through getItemListMethod when the network check passes. Each cart change posts to V1_AddToCart
 * and, on success, calls getItemListMethod again, which rebuilds the list, the badge total and the
 * adapter. The activity and its inner adapter share the request queue, the progress dialog, userid
 * and deviceId. The cart, order, donation and back controls each start another activity and finish
 * this one.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordatro.acharyakaushikproject.ADAPTER.SlidingImage_Adapter;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.CONSTATNT.ErrorMessageClass;
import com.lordatro.acharyakaushikproject.CONSTATNT.NetworkConnection;
import com.lordatro.acharyakaushikproject.HELPER.BannerHelper;
import com.lordatro.acharyakaushikproject.HELPER.ItemListHelper;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most fields have package access so the inner adapter and the anonymous listeners can read and
 * change them directly.
 */
public class ItemListActivity extends AppCompatActivity {
    /**
     * Created on first use by whichever request is sent first, then reused by every later request;
     * onDestroy stops it.
     */
    RequestQueue requestQueue;
    private static final String TAG = "ItemListActivity";
    ImageView itemlist_back;
    View parentLayout;
    /**
     * A single dialog is shared by all requests: it is shown right after a request is queued and
     * dismissed in that request's success or error callback.
     */
    ProgressDialog progress;
    RecyclerView recyclerView_itemlist;
    /**
     * Holds the "Login" preferences file, which is read only once in onCreate.
     */
    SharedPreferences preferenceslogin;
    /**
     * Sent as UserId with every list and cart request; onCreate sets it from the stored value,
     * with "0" when no value is stored.
     */
    String userid = "";
    Button itemlist_btnOrder,itemlist_btnMoreDonation;
    RelativeLayout mycaart;
    LinearLayout empty_image;
    Toolbar toolbar;
    TextView tv_countmark;
    /**
     * Cleared and refilled on each successful list response. This same list instance is handed to
     * the adapter, so the grid reads whatever the latest response put here.
     */
    ArrayList<ItemListHelper> itemListArrayList = new ArrayList<>();
    /**
     * Sum of the Quatity values in the latest list response, shown as the badge text. For
     * quantities "2", "0" and "1.5" it is 3.5, and the badge shows "3.5"; for "1" and "2" it shows
     * "3.0", because a double is formatted.
     */
    double cartcount = 0;
    TelephonyManager telephonyManager;
    /**
     * Sent as DeviceId with every list and cart request; it stays empty if onCreate cannot read an
     * id.
     */
    String deviceId = "";
    ViewPager home_viewpager;
    CirclePageIndicator home_indicator;
    ArrayList<BannerHelper> bannerArrayList = new ArrayList<>();
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_item_list);
            // The preferences are read through the application context, so any activity that uses
            // the same "Login" file sees the same values.
            preferenceslogin = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            userid = preferenceslogin.getString("userid", "0");

            home_indicator = (CirclePageIndicator) findViewById(R.id.home_indicator);
            home_viewpager = (ViewPager) findViewById(R.id.home_viewpager);
            recyclerView_itemlist = (RecyclerView) findViewById(R.id.recyclerView_itemlist);
            itemlist_back = (ImageView) findViewById(R.id.itemlist_back);
            itemlist_btnMoreDonation = (Button) findViewById(R.id.itemlist_btnMoreDonation);
            empty_image = (LinearLayout) findViewById(R.id.empty_image);
            itemlist_btnOrder = (Button) findViewById(R.id.itemlist_btnOrder);
            mycaart = (RelativeLayout) findViewById(R.id.mycaart);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            tv_countmark = (TextView) toolbar.findViewById(R.id.tv_countmark);
            // Two items per row; the adapter inflates one cell layout for each donation.
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            recyclerView_itemlist.setLayoutManager(manager);
            // The window's content root, used as the anchor view for every Snackbar in this class.
            parentLayout = findViewById(android.R.id.content);
            // The dialog cannot be cancelled, so the user cannot dismiss it and tap again while a
            // request is still running.
            progress = new ProgressDialog(this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            System.out.println("userid001userid=" + userid);
            // Build.VERSION.SDK is the API level as a string, so it is parsed before the
            // comparison. Below Android 10 (Q) the telephony device id is read only when
            // READ_PHONE_STATE is granted; otherwise deviceId stays empty. From Q on, ANDROID_ID
            // from secure settings is used instead.
            if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.Q) {
                telephonyManager = (TelephonyManager) getSystemService(getApplicationContext().TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = telephonyManager.getDeviceId();
                }

            } else {
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            System.out.println("userid001deviceId=" + deviceId);

            if (userid.equalsIgnoreCase("0") && userid.equalsIgnoreCase("")) {
                userid = "0";
                itemlist_btnOrder.setVisibility(View.GONE);
            } else {
                itemlist_btnOrder.setVisibility(View.VISIBLE);
            }

            // The list request is sent only when the connection check returns true. Otherwise
            // ErrorMessageClass handles the message and no data loads in this call.
            boolean chkNetwork = new NetworkConnection().getConnection(getApplicationContext());
            if (chkNetwork) {
                getItemListMethod();
            } else {
                ErrorMessageClass.checkInternetConnection(ItemListActivity.this);
            }

            // The toolbar back icon uses the same path as the system back key, so both open
            // NavigationActivity.
            itemlist_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        backMethod();
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, itemlist_back Method").sendData();
                            }
                        });
                    }
                }
            });

            mycaart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The badge text is parsed as a number, and the cart opens only when the
                        // total is above zero. For example, "0" or "0.0" does nothing, while "1.0"
                        // opens CartActivity. Text that is not a number throws, and the catch
                        // below reports it.
                        if (Double.parseDouble(tv_countmark.getText().toString().trim()) > 0) {
                            Intent intent = new Intent(ItemListActivity.this, CartActivity.class);
                            startActivity(intent);
                            // This activity is finished after the next one starts, so it is not
                            // left underneath it in the back stack.
                            finish();
                        }

                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, mycaart Relative Layout").sendData();
                            }
                        });
                    }
                }
            });

            // Unlike the cart badge, this button opens the cart without checking the item count.
            itemlist_btnOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (userid.equalsIgnoreCase("0") && userid.equalsIgnoreCase("")) {
                            Snackbar.make(parentLayout, "Please Login First", Snackbar.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(ItemListActivity.this, CartActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, itemlist_btnOrder Button").sendData();
                            }
                        });
                    }
                }
            });

            // Opens the extra-donation screen and finishes this one, the same way the other
            // navigation controls do.
            itemlist_btnMoreDonation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(ItemListActivity.this, MoreDonationActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, itemlist_btnMoreDonation Button").sendData();
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, onCreate Method").sendData();
                }
            });
        }
    }


    private void getBannerMethod() {
        try {
            StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Banner", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progress.dismiss();
                        System.out.println("V1_Get_Banner001=" + response);
                        bannerArrayList.clear();
                        final JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Status").equals("Success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                BannerHelper bannerHelper = new BannerHelper();
                                bannerHelper.setId(jsonObject1.getString("Id"));
                                bannerHelper.setImagename(jsonObject1.getString("Name"));
                                bannerHelper.setImageurl(jsonObject1.getString("Photo"));
                                bannerArrayList.add(bannerHelper);
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    home_viewpager.setAdapter(new SlidingImage_Adapter(ItemListActivity.this, bannerArrayList));
                                    home_indicator.setViewPager(home_viewpager);
                                    final float density = getResources().getDisplayMetrics().density;
                                    home_indicator.setRadius(5 * density);
                                    NUM_PAGES = bannerArrayList.size();

                                    // Auto start of viewpager
                                    final Handler handler = new Handler();
                                    final Runnable Update = new Runnable() {
                                        public void run() {
                                            if (currentPage == NUM_PAGES) {
                                                currentPage = 0;
                                            }
                                            home_viewpager.setCurrentItem(currentPage++, true);
                                        }
                                    };
                                    Timer swipeTimer = new Timer();
                                    swipeTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.post(Update);
                                        }
                                    }, 3000, 3000);

                                    // Pager listener over indicator
                                    home_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageSelected(int position) {
                                            currentPage = position;

                                        }

                                        @Override
                                        public void onPageScrolled(int pos, float arg1, int arg2) {

                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int pos) {

                                        }
                                    });
                                }
                            });
                        }
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(ItemListActivity.this, e.toString(), "ItemListActivity, showSuccessDialog Method").sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(ItemListActivity.this, error.toString(),
                                        "ItemListActivity, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(ItemListActivity.this, e.toString(),
                                        "ItemListActivity, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(3 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(ItemListActivity.this);
            }
            requestQueue.add(request);
            progress.show();
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(ItemListActivity.this, e.toString(), "ItemListActivity, sendData Method").sendData();
                }
            });
        }
    }

    /**
     * Reloads the donation list for the current user and device. It posts UserId, DeviceId and
     * api_key to V1_Get_Donation, then in the callback rebuilds itemListArrayList, recomputes
     * cartcount, sets the badge and attaches a new adapter. The add and remove buttons call it
     * after every successful change, so it is the one place where the grid and badge are brought
     * back in line with the server.
     */
    private void getItemListMethod() {
        try {
            // The loop below adds each quantity onto cartcount, so it has to start from zero here.
            // Otherwise every reload after an add or remove would stack on top of the previous
            // total.
            cartcount = 0;
            StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_Get_Donation", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Dismissed first, so the dialog closes even when parsing fails further
                        // down.
                        progress.dismiss();
                        System.out.println("V1_Get_Donation101=" + response);
                        // The list is cleared before parsing so that a reload replaces the items
                        // instead of appending duplicates; the adapter reads this same list.
                        itemListArrayList.clear();
                        final JSONObject jsonObject = new JSONObject(response);
                        // Only a Status of exactly "Success" fills the grid. Any other status
                        // shows the empty view with a badge of 0.
                        if (jsonObject.getString("Status").equals("Success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                ItemListHelper listHelper = new ItemListHelper();
                                listHelper.setItemList_Id(jsonObject1.getString("Id"));
                                listHelper.setItemList_DonationName(jsonObject1.getString("DonationName"));
                                listHelper.setItemList_Amount(jsonObject1.getString("Amount"));
                                listHelper.setItemList_Photo(jsonObject1.getString("Photo"));
                                // Quatity is kept as a string here. The adapter parses it again to
                                // choose which button a row shows and to compute the next
                                // quantity.
                                listHelper.setQuatity(jsonObject1.getString("Quatity"));
                                listHelper.setTotalAmount(jsonObject1.getString("TotalAmount"));
                                // A Quatity value that is not numeric throws here. The catch then
                                // shows the empty view and a 0 badge, even for items that were
                                // already parsed.
                                cartcount = cartcount + Double.parseDouble(jsonObject1.getString("Quatity"));
                                itemListArrayList.add(listHelper);
                            }

                            // A successful response with an empty Data array takes the else
                            // branch: the badge shows 0 and the empty image replaces the grid.
                            if (itemListArrayList.size() > 0) {
                                recyclerView_itemlist.setVisibility(View.VISIBLE);
                                empty_image.setVisibility(View.GONE);
                                tv_countmark.setText(String.valueOf(cartcount));
                                // A new adapter is built on each reload, so every row is bound
                                // again and its add or remove buttons match the new quantities.
                                ItemListAdapter itemListAdapter = new ItemListAdapter(ItemListActivity.this, itemListArrayList);
                                recyclerView_itemlist.setAdapter(itemListAdapter);
                            } else {
                                tv_countmark.setText(String.valueOf(0));
                                recyclerView_itemlist.setVisibility(View.GONE);
                                empty_image.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_countmark.setText(String.valueOf(0));
                            recyclerView_itemlist.setVisibility(View.GONE);
                            empty_image.setVisibility(View.VISIBLE);
                        }
                    } catch (final Exception e) {
                        // Any parsing failure falls back to the same empty state as a non-success
                        // status, then adds a Snackbar and a DeviceInfo report.
                        progress.dismiss();
                        e.printStackTrace();
                        tv_countmark.setText(String.valueOf(0));
                        recyclerView_itemlist.setVisibility(View.GONE);
                        empty_image.setVisibility(View.VISIBLE);
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, showSuccessDialog Method").sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                // A transport error resets the badge to 0 but leaves the grid as it was, so rows
                // from an earlier load can stay visible.
                @Override
                public void onErrorResponse(final VolleyError error) {
                    try {
                        progress.dismiss();
                        tv_countmark.setText(String.valueOf(0));
                        Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(ItemListActivity.this, error.toString(),
                                        "ItemListActivity, onErrorResponse in getSkillData Method").sendData();
                            }
                        });
                    } catch (final Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(ItemListActivity.this, e.toString(),
                                        "ItemListActivity, onErrorListener in getSkillData Method").sendData();
                            }
                        });
                    }
                }
            }) {
                // Volley calls getParams when it builds the request body, so userid and deviceId
                // are read at send time rather than when the request object is created.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    System.out.println("itemlist001=" + userid);
                    System.out.println("itemlist002=" + deviceId);
                    params.put("UserId", userid);
                    params.put("DeviceId", deviceId);
                    params.put("api_key", getString(R.string.apikey));
                    return params;
                }
            };
            // Each attempt may take up to 3 * 60 * 1000 = 180000 ms; the retry count and backoff
            // use Volley's defaults.
            request.setRetryPolicy(new DefaultRetryPolicy(3 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The queue is created lazily, so whichever request method runs first makes it, and
            // the others reuse it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(ItemListActivity.this);
            }
            requestQueue.add(request);
            // This runs on the main thread and Volley delivers callbacks on the main thread, so
            // the dialog is showing before any callback can dismiss it.
            progress.show();
        } catch (final Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, sendData Method").sendData();
                }
            });
        }
    }


    /**
     * Replaces the default back behaviour, which would just finish, with navigation to
     * NavigationActivity.
     */
    @Override
    public void onBackPressed() {
        try {
            backMethod();
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    /**
     * Starts NavigationActivity and finishes this activity, so going back from this screen leads
     * there instead of to whatever screen opened it.
     */
    public void backMethod() {
        try {
            Intent intent = new Intent(ItemListActivity.this, NavigationActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, backMethod Method").sendData();
                }
            });
        }
    }


    /**
     * Binds each ItemListHelper to a grid cell showing its name, price and photo, plus either an
     * add button or a remove group depending on quantity. Its click handlers post to V1_AddToCart
     * and use the outer activity's queue, dialog, userid, deviceId and parentLayout, then call
     * getItemListMethod so the whole list is reloaded.
     */
    class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemListViewHolder> {
        Context context;
        /**
         * The same list object the activity refills; the adapter does not copy it.
         */
        ArrayList<ItemListHelper> itemListHelperArrayList;

        public ItemListAdapter(Context context, ArrayList<ItemListHelper> itemListHelperArrayList) {
            this.context = context;
            this.itemListHelperArrayList = itemListHelperArrayList;
        }

        @Override
        public ItemListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cell is inflated with the activity as context and is not attached to the parent
            // here; the RecyclerView adds it itself.
            View view = LayoutInflater.from(ItemListActivity.this).inflate(R.layout.latest_itemlist, parent, false);
            return new ItemListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ItemListViewHolder holder, final int position) {
            try {
                final ItemListHelper listHelper = itemListHelperArrayList.get(position);
                holder.name.setText(listHelper.getItemList_DonationName());
                // The price is shown as a rupee sign followed by the Amount string exactly as the
                // server sent it.
                holder.price.setText("\u20B9 " + listHelper.getItemList_Amount());
                // Picasso loads the photo URL asynchronously into the cell's image view.
                Picasso.get().load(listHelper.getItemList_Photo()).into(holder.itemimage);
                // Both branches set both views, because holders are recycled and would otherwise
                // keep the visibility from a previous row. For example, Quatity "1" shows the
                // remove group and "0" shows the add button.
                if (Double.parseDouble(listHelper.getQuatity()) > 0) {
                    holder.itemlist_btnaddtocart.setVisibility(View.GONE);
                    holder.linearlayout_btnremove.setVisibility(View.VISIBLE);
                } else {
                    holder.linearlayout_btnremove.setVisibility(View.GONE);
                    holder.itemlist_btnaddtocart.setVisibility(View.VISIBLE);
                }

                // Adding sends the current quantity plus one for this donation; the server's reply
                // decides whether the change is kept.
                holder.itemlist_btnaddtocart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (userid.equalsIgnoreCase("0") && userid.equalsIgnoreCase("")) {
                                Snackbar.make(parentLayout, "Please Login First", Snackbar.LENGTH_SHORT).show();
                            } else {
                                // The item is fetched again by the position captured at bind time;
                                // a reload replaces the adapter, so a row's listeners only live
                                // until the next reload.
                                final ItemListHelper listHelper1 = itemListHelperArrayList.get(position);
                                // Example: Quatity "2" gives qty 3.0, sent as "3.0"; "0" gives
                                // "1.0". A quantity that is not numeric throws and goes to the
                                // outer catch, so nothing is sent.
                                final double qty = Double.parseDouble(listHelper1.getQuatity()) + 1;
                                StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_AddToCart", new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            progress.dismiss();
                                            System.out.println("V1_AddToCart001=" + response);
                                            final JSONObject jsonObject = new JSONObject(response);
                                            if (jsonObject.getString("Status").equals("Success")) {
                                                // The buttons are switched at once for quick
                                                // feedback, and the reload that follows rebinds
                                                // every row from the server data anyway.
                                                holder.itemlist_btnaddtocart.setVisibility(View.GONE);
                                                holder.linearlayout_btnremove.setVisibility(View.VISIBLE);
                                                // The reload also recomputes cartcount and updates
                                                // the toolbar badge with the new total.
                                                getItemListMethod();
                                            } else {
                                                // When the status is not success, the server's own
                                                // Message is shown and the row keeps its current
                                                // buttons.
                                                Snackbar.make(parentLayout, jsonObject.getString("Message"), Snackbar.LENGTH_SHORT).show();
                                            }

                                        } catch (final Exception e) {
                                            progress.dismiss();
                                            e.printStackTrace();
                                            Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, showSuccessDialog Method").sendData();
                                                }
                                            });
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(final VolleyError error) {
                                        try {
                                            progress.dismiss();
                                            // A transport error only shows a message; the row and
                                            // the badge are left as they were.
                                            Snackbar.make(parentLayout, "Your internet connection is not established/not working.", Snackbar.LENGTH_SHORT).show();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new DeviceInfo(ItemListActivity.this, error.toString(),
                                                            "ItemListActivity, onErrorResponse in getSkillData Method").sendData();
                                                }
                                            });
                                        } catch (final Exception e) {
                                            progress.dismiss();
                                            e.printStackTrace();
                                            Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new DeviceInfo(ItemListActivity.this, e.toString(),
                                                            "ItemListActivity, onErrorListener in getSkillData Method").sendData();
                                                }
                                            });
                                        }
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> params = new HashMap<String, String>();
                                        System.out.println("itemlist001=" + userid);
                                        System.out.println("itemlist002=" + listHelper1.getItemList_Id());
                                        System.out.println("itemlist003=" + String.valueOf(qty));
                                        System.out.println("itemlist004=" + deviceId);
                                        params.put("UserId", userid);
                                        params.put("DonationId", listHelper1.getItemList_Id());
                                        params.put("Qty", String.valueOf(qty));
                                        params.put("DeviceId", deviceId);
                                        params.put("api_key", getString(R.string.apikey));
                                        return params;
                                    }
                                };
                                // Same three-minute timeout and lazy queue creation as the list
                                // request.
                                request.setRetryPolicy(new DefaultRetryPolicy(3 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                if (requestQueue == null) {
                                    requestQueue = Volley.newRequestQueue(ItemListActivity.this);
                                }
                                requestQueue.add(request);
                                progress.show();
                            }
                        } catch (final Exception e) {
                            progress.dismiss();
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, onBackPressed Method").sendData();
                                }
                            });
                        }
                    }
                });


                // Removing reuses V1_AddToCart with a quantity of zero for this donation, so the
                // server treats it as setting the quantity rather than as a separate delete call.
                holder.itemlist_deleteimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // As with adding, the item is looked up by the position captured at
                            // bind time.
                            final ItemListHelper listHelper1 = itemListHelperArrayList.get(position);
                            StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.apiurllink) + "V1_AddToCart", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        progress.dismiss();
                                        System.out.println("V1_AddToCart001Item=" + response);
                                        final JSONObject jsonObject = new JSONObject(response);
                                        // On success only the reload runs. The row's buttons
                                        // change when the new adapter binds it with the server's
                                        // quantity.
                                        if (jsonObject.getString("Status").equals("Success")) {
                                            getItemListMethod();
                                        } else {
                                            Snackbar.make(parentLayout, jsonObject.getString("Message"), Snackbar.LENGTH_SHORT).show();
                                        }

                                    } catch (final Exception e) {
                                        progress.dismiss();
                                        e.printStackTrace();
                                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, showSuccessDialog Method").sendData();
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
                                                new DeviceInfo(ItemListActivity.this, error.toString(),
                                                        "ItemListActivity, onErrorResponse in getSkillData Method").sendData();
                                            }
                                        });
                                    } catch (final Exception e) {
                                        progress.dismiss();
                                        e.printStackTrace();
                                        Snackbar.make(parentLayout, "Currently we are facing an issue request you. Please request sometime try again.", Snackbar.LENGTH_SHORT).show();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new DeviceInfo(ItemListActivity.this, e.toString(),
                                                        "ItemListActivity, onErrorListener in getSkillData Method").sendData();
                                            }
                                        });
                                    }
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<String, String>();
                                    System.out.println("deleteqty_str101=" + userid);
                                    System.out.println("deleteqty_str102=" + listHelper1.getItemList_Id());
                                    System.out.println("deleteqty_str103=" + String.valueOf(0.0));
                                    System.out.println("deleteqty_str104=" + deviceId);
                                    params.put("UserId", userid);
                                    params.put("DonationId", listHelper1.getItemList_Id());
                                    // String.valueOf(0.0) sends "0.0", which matches the format
                                    // the add path uses for its quantities.
                                    params.put("Qty", String.valueOf(0.0));
                                    params.put("DeviceId", deviceId);
                                    params.put("api_key", getString(R.string.apikey));
                                    return params;
                                }
                            };
                            // Same three-minute timeout and default retries as the other requests
                            // in this class.
                            request.setRetryPolicy(new DefaultRetryPolicy(3 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            if (requestQueue == null) {
                                requestQueue = Volley.newRequestQueue(ItemListActivity.this);
                            }
                            requestQueue.add(request);
                            // The dialog blocks further taps until this request's callback
                            // dismisses it.
                            progress.show();
                        } catch (final Exception e) {
                            progress.dismiss();
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, onBackPressed Method").sendData();
                                }
                            });
                        }
                    }
                });

            } catch (final Exception e) {
                progress.dismiss();
                e.printStackTrace();
                progress.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, onBindViewHolder Method in ItemListAdapter class").sendData();
                    }
                });
            }
        }

        /**
         * Counts the shared list, so the count changes only when getItemListMethod refills it and
         * sets a new adapter.
         */
        @Override
        public int getItemCount() {
            return itemListHelperArrayList.size();
        }

        /**
         * Looks up the cell's views once per holder, so binding does not repeat the findViewById
         * calls.
         */
        class ItemListViewHolder extends RecyclerView.ViewHolder {
            TextView name, price;
            ImageView itemimage, itemlist_successimg, itemlist_deleteimg;
            Button itemlist_btnaddtocart;
            LinearLayout linearlayout_btnremove;

            /**
             * The view ids must exist in the latest_itemlist layout. If an id is missing, its
             * field stays null and onBindViewHolder throws when it uses it.
             */
            public ItemListViewHolder(View itemView) {
                super(itemView);
                try {
                    itemlist_successimg = (ImageView) itemView.findViewById(R.id.itemlist_successimg);
                    itemlist_deleteimg = (ImageView) itemView.findViewById(R.id.itemlist_deleteimg);
                    linearlayout_btnremove = (LinearLayout) itemView.findViewById(R.id.linearlayout_btnremove);
                    itemlist_btnaddtocart = (Button) itemView.findViewById(R.id.itemlist_btnaddtocart);
                    name = itemView.findViewById(R.id.name);
                    price = itemView.findViewById(R.id.price);
                    itemimage = itemView.findViewById(R.id.itemimage);
                } catch (final Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                    progress.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new DeviceInfo(getApplicationContext(), e.toString(), "ItemListActivity, ItemListViewHolder class in ItemListAdapter class").sendData();
                        }
                    });
                }
            }
        }
    }

    /**
     * Stopping the queue halts its dispatchers, so queued requests are not processed after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
