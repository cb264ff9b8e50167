/*
 * Reports an error to a server. The constructor stores a context, an exception description and a
 * screen name. sendData then posts them as form fields, stamped with the current date and time, to
 * the URL held in the errorlogurl string resource.
 */
package com.lordatro.acharyakaushikproject.CONSTATNT;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lordatro.acharyakaushikproject.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public   class DeviceInfo {

    /**
     * Sent as the description form field.
     */
    String exception="";
    /**
     * Sent under the voicemail form field.
     */
    String screenname="";
    String softwareVersion="";
    String device="";

    Context context;
    /**
     * Assigned in sendData and stopped from the request's own response and error listeners.
     */
    RequestQueue requestQueue;

    public DeviceInfo(Context context, String exception,String screenname) {

        this.context=context;
        this.exception=exception;
        this.screenname=screenname;
    }





    /**
     * The request is fire-and-forget: the response and any error are only logged, and each call
     * builds a new Volley queue, stopped once the report is answered. Exceptions while building
     * the request are printed and swallowed, so the caller never sees a failure.
     */
    public void sendData(){

        try {


            StringRequest stringrequest=new StringRequest(Request.Method.POST, context.getString(R.string.errorlogurl),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("Erroris:-"+response);
                            requestQueue.stop();

                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(String.valueOf(error), "responseee");
                            requestQueue.stop();
                        }
                    })
            {
                @Override
                protected Map<String, String> getParams() {

                    // Only description, voicemail and errordate carry values; every other field is
                    // sent as an empty string.
                    Map<String, String> params = new HashMap<String, String>();



                    params.put("mobile", "");

                    params.put("IMEINumber", "");

                    params.put("description", exception);

                    params.put("softwareversion", "" );

                    params.put("voicemail", screenname);

                    params.put("errorcode", "");

                    params.put("networkCountryISO", "");

                    params.put("SIMCountryISO", "");

                    params.put("brandname", "" );

                    // The stamp is dd/MM/yyyy followed by a 12-hour time with an AM/PM marker, so
                    // a report made at 14:05 carries "02:05 PM" after the date.
                    params.put("errordate", getCurrentDate()+ " "+getCurrentTime() );

                    return params;
                }


            };
            // The queue must be in the field before the request is added, because both listeners
            // call requestQueue.stop() on it.
            requestQueue= Volley.newRequestQueue(context);
            requestQueue.add(stringrequest);


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Uses the device's default time zone and locale. A new SimpleDateFormat is built on each
     * call, so no formatter is shared between threads.
     */
    public String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String date1 = dateFormat.format(new Date());
        return date1;
    }
    public String getCurrentTime() {

        String timeStamp = new SimpleDateFormat("hh:mm a").format(new Date());
        return timeStamp;

    }
    

}
