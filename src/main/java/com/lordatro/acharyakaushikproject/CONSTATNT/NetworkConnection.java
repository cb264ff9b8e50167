/*
 * Reports whether the device has a connected Wi-Fi or mobile network, by scanning every
 * NetworkInfo returned by ConnectivityManager.
 */
package com.lordatro.acharyakaushikproject.CONSTATNT;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnection extends Activity {
    boolean haveConnectedWifi = false;
    boolean haveConnectedMobile = false;

    /**
     * Each WIFI or MOBILE entry overwrites its flag, so the last entry of that type decides the
     * flag. A type with no entry keeps the value left by an earlier call on the same object.
     */
    public boolean getConnection(Context contect) {
        ConnectivityManager cm = (ConnectivityManager) contect
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
                else
                    haveConnectedWifi = false;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
                else
                    haveConnectedMobile = false;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

}
