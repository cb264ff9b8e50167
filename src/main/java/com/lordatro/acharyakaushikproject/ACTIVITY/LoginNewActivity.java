/*
 * Shows a fullscreen entry screen whose skip text goes straight to NavigationActivity and closes
 * this one. Any exception thrown during setup or inside the click handler is printed, the progress
 * dialog is dismissed, and the error text is passed to DeviceInfo with a label naming where it was
 * raised, posted through runOnUiThread.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.R;

public class LoginNewActivity extends AppCompatActivity {
    TextView loginnew_tvskip;
    private static final String TAG = "LoginNewActivity";

    ProgressDialog progress;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                setContentView(R.layout.activity_login_new);
                // Hides the status bar for this screen; the flag is set on the decor view that
                // setContentView has just populated.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

                loginnew_tvskip = findViewById(R.id.loginnew_tvskip);

                // Non-cancelable, so Back or an outside tap cannot close it while it is showing.
                progress = new ProgressDialog(LoginNewActivity.this);
                progress.setCancelable(false);
                progress.setMessage("please wait...");


                loginnew_tvskip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            Intent in = new Intent(LoginNewActivity.this, NavigationActivity.class);
                            startActivity(in);
                            // Finishing removes this screen from the back stack, so Back from
                            // NavigationActivity does not come back here.
                            finish();
                        }catch (Exception e){
                            e.printStackTrace();
                            progress.dismiss();

                            // The caught exception is effectively final, so the Runnable can
                            // capture it; the report is posted to the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DeviceInfo(getApplicationContext(),e.toString(),"LoginNewActivity, onBackPressed Method").sendData();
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
                            new DeviceInfo(getApplicationContext(),e.toString(),"LoginNewActivity, onCreate Method").sendData();
                        }
                    });
                }
            }
}
