package com.lordatro.acharyakaushikproject.CONSTATNT;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lordatro.acharyakaushikproject.R;

/**
 * The message the screens, LoginActivity among them, show when they find no internet
 * connection. It only informs; OK closes it.
 */
public class ErrorMessageClass {

    public static void checkInternetConnection(Activity activity) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("No Internet Connection");
        alertDialog.setMessage("You don't have internet connection . Please Connect with Internet .");
        alertDialog.setIcon(R.drawable.fail);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
