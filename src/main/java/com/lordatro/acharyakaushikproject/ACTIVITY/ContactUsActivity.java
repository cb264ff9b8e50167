/*
 * Shows a contact screen whose controls go back to NavigationActivity, open one of two fixed map
 * locations in an external viewer, or open a form dialog that posts the user's details to the
 * backend's Contact_us endpoint through Volley. The form's add button checks three required
 * fields, then calls submitcontactusMethod, which builds the POST, queues it on a lazily created
 * queue and shows the shared progress dialog. The response listener dismisses that dialog and
 * shows either showSuccessDialog, whose OK button restarts this activity, or a Snackbar with the
 * server message. Most handlers catch exceptions, print them and pass the text and a location
 * label to DeviceInfo.sendData.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContactUsActivity extends AppCompatActivity
{
    /**
     * Created on the first submit and reused by later ones; it stays null until then, which is why
     * onDestroy checks it before stopping it.
     */
    RequestQueue requestQueue;
    /**
     * Shared busy indicator: built in onCreate, shown after a request is queued and dismissed by
     * the response, error and catch paths.
     */
    ProgressDialog progress;
    /**
     * Anchor view for every Snackbar raised by the network callbacks.
     */
    View parentLayout;
    private static final String TAG = "ContactUsActivity";
    /**
     * writedialog_close belongs to the form dialog, not the activity layout, and is bound only
     * when that dialog opens.
     */
    ImageView contactus_back,writedialog_close,imageView_googlemap,imageView_gausalagooglemap;
    /**
     * Rebound each time the form dialog opens; getParams reads them later, so they point at the
     * inputs of the most recently opened dialog.
     */
    EditText writedialog_name,writedialog_mobileno,writedialog_emailid,writedialog_address,writedialog_message;
    Button writedialog_btnadd;
    CardView cardView_googlemap;
    TextView contactus_tvcontact;
    LinearLayout linearlayout_tvcontact;
    /**
     * Inflates contact_us, binds views, prepares the progress dialog and wires the four click
     * handlers; an exception during setup is caught, so any listener after the failing step is
     * left unattached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.contact_us);
            contactus_back=(ImageView)findViewById(R.id.contactus_back);
            cardView_googlemap=(CardView)findViewById(R.id.cardView_googlemap);
            imageView_googlemap=(ImageView)findViewById(R.id.imageView_googlemap);
            imageView_gausalagooglemap=(ImageView)findViewById(R.id.imageView_gausalagooglemap);
            contactus_tvcontact=(TextView)findViewById(R.id.contactus_tvcontact);
            linearlayout_tvcontact=(LinearLayout)findViewById(R.id.linearlayout_tvcontact);
            // android.R.id.content is the window's content frame, so Snackbars attach to whatever
            // layout was inflated.
            parentLayout = findViewById(android.R.id.content);
            progress = new ProgressDialog(ContactUsActivity.this);
            progress.setMessage("Please Wait...");
            // With cancel turned off, the back key cannot hide the indicator while a request runs;
            // only code dismisses it.
            progress.setCancelable(false);
            contactus_back.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        // Starts NavigationActivity explicitly and finishes this one instead of
                        // popping the back stack, the same as onBackPressed.
                        Intent gotoNavigationActivity = new Intent(ContactUsActivity.this, NavigationActivity.class);
                        startActivity(gotoNavigationActivity);
                        finish();
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                // runOnUiThread runs the Runnable at once here, because click
                                // handlers already run on the main thread.
                                new DeviceInfo(getApplicationContext(),e1.toString(),"ContactUsActivity, contactus_back ImageView").sendData();
                            }
                        });
                    }
                }
            });
            linearlayout_tvcontact.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        // A new Dialog is built on every tap, so text typed in an earlier opening
                        // is not kept.
                        final Dialog writedialog = new Dialog(ContactUsActivity.this);
                        writedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        writedialog.setCanceledOnTouchOutside(false);
                        // Neither outside taps nor the back key close the form; only the close
                        // icon or a valid submit does.
                        writedialog.setCancelable(false);
                        writedialog.show();
                        // The layout is set after show(), and the findViewById calls below must
                        // follow it because the views exist only once the layout is in place.
                        writedialog.setContentView(R.layout.writecontactuslayout);
                        writedialog_close = (ImageView) writedialog.findViewById(R.id.writedialog_close);
                        writedialog_btnadd = (Button) writedialog.findViewById(R.id.writedialog_btnadd);
                        writedialog_name=(EditText)writedialog.findViewById(R.id.writedialog_name);
                        writedialog_mobileno=(EditText)writedialog.findViewById(R.id.writedialog_mobileno);
                        writedialog_emailid=(EditText)writedialog.findViewById(R.id.writedialog_emailid);
                        writedialog_address=(EditText)writedialog.findViewById(R.id.writedialog_address);
                        writedialog_message=(EditText)writedialog.findViewById(R.id.writedialog_message);
                        writedialog_close.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                writedialog.dismiss();
                            }
                        });
                        writedialog_btnadd.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                try
                                {
                                    // Name, email and message must be non-blank after trimming,
                                    // while mobile number and address may be empty. The checks run
                                    // in that order and stop at the first blank one, so a form
                                    // with both name and email blank flags only the name.
                                    if(writedialog_name.getText().toString().trim().length()>0)
                                    {
                                        if(writedialog_emailid.getText().toString().trim().length()>0)
                                        {
                                            if(writedialog_message.getText().toString().trim().length()>0)
                                            {
                                                // getParams reads the EditText fields when Volley
                                                // builds the body, after this dismiss, through the
                                                // activity fields set when the dialog opened.
                                                submitcontactusMethod();
                                                writedialog.dismiss();
                                            }
                                            else
                                            {
                                                // setError shows an inline message on the field, and
                                                // moving focus there shows the user which input to
                                                // fill.
                                                writedialog_message.setError("Please Enter Message");
                                                writedialog_message.requestFocus();
                                                writedialog_message.setFocusable(true);
                                            }
                                        }
                                        else
                                        {
                                            writedialog_emailid.setError("Please Enter Email ID");
                                            writedialog_emailid.requestFocus();
                                            writedialog_emailid.setFocusable(true);
                                        }
                                    }
                                    else
                                    {
                                        writedialog_name.setError("Please Enter Name");
                                        writedialog_name.requestFocus();
                                        writedialog_name.setFocusable(true);
                                    }
                                }
                                catch (Exception e2)
                                {
                                    e2.printStackTrace();
                                    progress.dismiss();
                                    runOnUiThread(new Runnable()
                                    {
                                        public void run()
                                        {
                                            // Runs on the main thread like the other click
                                            // handlers, so the Runnable executes immediately.
                                            new DeviceInfo(getApplicationContext(),e2.toString(),"ContactUsActivity, contactus_back ImageView").sendData();
                                        }
                                    });
                                }
                            }
                        });
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                new DeviceInfo(getApplicationContext(),e1.toString(),"ContactUsActivity, contactus_tvcontact TextView").sendData();
                            }
                        });
                    }
                }
            });
            // Opens a fixed map location through an ACTION_VIEW intent; if no app can handle it,
            // startActivity throws and the catch passes the error to DeviceInfo.
            cardView_googlemap.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Intent myintent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:12.3456789,98.7654321"));
                        startActivity(myintent);
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                new DeviceInfo(getApplicationContext(),e1.toString(),"ContactUsActivity, cardView_googlemap CardView").sendData();
                            }
                        });
                    }
                }
            });
            // Works like the card handler, with a different fixed location.
            imageView_gausalagooglemap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Intent myintent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:12.3456780,98.765432"));
                        startActivity(myintent);
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                new DeviceInfo(getApplicationContext(),e1.toString(),"ContactUsActivity, cardView_googlemap CardView").sendData();
                            }
                        });
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    new DeviceInfo(getApplicationContext(),e.toString(),"ContactUsActivity, onCreate Method").sendData();
                }
            });
        }
    }
    /**
     * Builds a form-encoded POST to the apiurllink string resource plus Contact_us, queues it and
     * shows the progress dialog; Volley later calls one of the two listeners on the main thread.
     */
    private void submitcontactusMethod()
    {
        try
        {
            StringRequest submitContactUsRequest =new StringRequest(Request.Method.POST,getString(R.string.apiurllink)+"Contact_us", new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        // Dismissed first, so the spinner closes whether the parsing below
                        // succeeds or throws.
                        progress.dismiss();
                        System.out.println("V1_Customer_Registration001="+response);
                        // The body must be a JSON object with string fields Status and Message;
                        // any other body throws, and the catch shows the generic Snackbar instead.
                        JSONObject jsonObject=new JSONObject(response);
                        // Only the exact value Success counts; any other Status shows the server's
                        // Message in a Snackbar and leaves the user on this screen with the form
                        // closed.
                        if(jsonObject.getString("Status").equals("Success"))
                        {
                            showSuccessDialog(jsonObject.getString("Message"));
                        }
                        else
                        {
                            Snackbar.make(parentLayout,jsonObject.getString("Message"),Snackbar.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e1)
                    {
                        progress.dismiss();
                        e1.printStackTrace();
                        Snackbar.make(parentLayout,"Currently we are facing an issue request you. Please request sometime try again.",Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable() {
                            public void run()
                            {
                                new DeviceInfo(getApplicationContext(),e1.toString(),"ContactUsActivity, in onresponse Method in submitAddAddressMethod Method").sendData();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    try
                    {
                        progress.dismiss();
                        // Every Volley failure reaches this listener, timeouts and HTTP error
                        // codes included, so all of them show the same connection message.
                        Snackbar.make(parentLayout,"Your internet connection is not established/not working.",Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                // Uses the activity as context here, where the other handlers pass
                                // the application context.
                                new DeviceInfo(ContactUsActivity.this,error.toString(),"ContactUsActivity, onErrorResponse in submitAddAddressMethod Method").sendData();
                            }
                        });
                    }
                    catch (Exception e2)
                    {
                        progress.dismiss();
                        e2.printStackTrace();
                        Snackbar.make(parentLayout,"Currently we are facing an issue request you. Please request sometime try again.",Snackbar.LENGTH_SHORT).show();
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                new DeviceInfo(ContactUsActivity.this,e2.toString(),"ContactUsActivity, Exception in onErrorListener in submitAddAddressMethod Method").sendData();
                            }
                        });
                    }
                }
            })
            {
                // Volley calls this when it builds the request body, not when the request object
                // is created, so it reads the EditTexts at send time. Each value is trimmed, and
                // api_key comes from a string resource.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    Map<String,String> params=new HashMap<String, String>();
                    params.put("Name",writedialog_name.getText().toString().trim());
                    params.put("MobileNo",writedialog_mobileno.getText().toString().trim());
                    params.put("Email",writedialog_emailid.getText().toString().trim());
                    params.put("Address",writedialog_address.getText().toString().trim());
                    params.put("Comment",writedialog_message.getText().toString().trim());
                    params.put("api_key",getString(R.string.apikey));
                    return params;
                }
            };
            // The first attempt waits up to 180000 ms; on a timeout the one retry adds timeout ×
            // 1.0, so it waits 360000 ms. The worst case is about 540000 ms (nine minutes) of
            // progress dialog before onErrorResponse runs.
            submitContactUsRequest.setRetryPolicy(new DefaultRetryPolicy
                    (180000,
                            1,
                            1.0f));
            // One request queue serves every submit; onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(ContactUsActivity.this);
            }
            requestQueue.add(submitContactUsRequest);
            // Shown after queuing; the response cannot arrive before this line, because Volley
            // delivers on the main thread, which this method still occupies.
            progress.show();
        }
        catch (Exception e)
        {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    new DeviceInfo(getApplicationContext(),e.toString(),"ContactUsActivity, submitAddAddressMethod Method").sendData();
                }
            });
        }
    }
    /**
     * Shows msg in a modal dialog that only its OK text can close.
     */
    private void showSuccessDialog(String msg)
    {
        try
        {
            final Dialog dialog = new Dialog(ContactUsActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            dialog.setContentView(R.layout.layoutdialog);
            TextView d_ok = (TextView) dialog.findViewById(R.id.d_ok);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            // The title view carries the server's success message, not a fixed heading.
            title.setText(msg);
            d_ok.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    // Restarts ContactUsActivity with a fresh intent and finishes this instance,
                    // which resets the screen after a successful submit.
                    Intent intent=new Intent(ContactUsActivity.this,ContactUsActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
        catch (Exception e)
        {
            progress.dismiss();
            e.printStackTrace();
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    new DeviceInfo(getApplicationContext(),e.toString(),"ContactUsActivity, showSuccessDialog Method").sendData();
                }
            });
        }
    }
    /**
     * Replaces the default back handling: NavigationActivity is started explicitly and this
     * activity is finished, matching the back icon.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            Intent gotoNavigationActivity = new Intent(ContactUsActivity.this, NavigationActivity.class);
            startActivity(gotoNavigationActivity);
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    new DeviceInfo(getApplicationContext(),e.toString(),"ContactUsActivity, onBackPressed Method").sendData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a visit with no submit, since the queue is only created in
        // submitcontactusMethod.
        if (requestQueue != null) {
            // stop() halts the queue's dispatcher threads; it does not cancel the queued requests
            // one by one.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
