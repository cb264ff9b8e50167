/*
 * Shows four cards that each open a fixed social-media web address through an ACTION_VIEW intent,
 * plus a back arrow. The arrow and the system back button both open NavigationActivity and then
 * finish this screen. Each handler catches its own failure, such as no installed app accepting the
 * address. It then passes the exception text and a label naming where it happened to DeviceInfo.
 */
package com.lordatro.acharyakaushikproject.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;
import com.lordatro.acharyakaushikproject.R;

public class SocialCommunityActivity extends AppCompatActivity {
    CardView cardView_facebook, cardView_twitter, cardView_instagram, cardView_youtube;
    /**
     * Created in onCreate; every catch block in this class dismisses it.
     */
    ProgressDialog progress;
    View parentLayout;
    ImageView social_back;
    private static final String TAG = "SocialCommunityActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // All lookups and listeners are set inside one try, so a failure partway leaves the
            // later cards without listeners and is reported from the outer catch.
            setContentView(R.layout.social_community);
            social_back = (ImageView) findViewById(R.id.social_back);
            parentLayout = findViewById(android.R.id.content);
            progress = new ProgressDialog(SocialCommunityActivity.this);
            progress.setMessage("please wait...");
            cardView_facebook = (CardView) findViewById(R.id.cardView_facebook);
            cardView_twitter = (CardView) findViewById(R.id.cardView_twitter);
            cardView_instagram = (CardView) findViewById(R.id.cardView_instagram);
            cardView_youtube = (CardView) findViewById(R.id.cardView_youtube);

            cardView_facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // ACTION_VIEW with an https URI lets the system pick a matching app or
                        // browser; if none can handle it, startActivity throws
                        // ActivityNotFoundException and the catch below reports it.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.facebook.com/people/Sample-Profile/100000000000000"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "SocialCommunityActivity, cardView_facebook CardView").sendData();
                            }
                        });
                    }
                }
            });

            cardView_instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same steps as the Facebook card; only the fixed address and the
                        // DeviceInfo label differ.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.instagram.com/p/SamplePost0/?utm_source=ig_web_button_share_sheet"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "SocialCommunityActivity, cardView_instagram CardView").sendData();
                            }
                        });
                    }
                }
            });

            cardView_twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same steps as the other cards, with the Twitter profile address.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://twitter.com/SampleProfile"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "SocialCommunityActivity, cardView_twitter CardView").sendData();
                            }
                        });
                    }
                }
            });

            cardView_youtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same steps as the other cards, with the YouTube channel address.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "SocialCommunityActivity, cardView_youtube CardView").sendData();
                            }
                        });
                    }
                }
            });

            social_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens NavigationActivity and finishes, so this screen leaves the back
                        // stack; onBackPressed repeats these steps for the system back button.
                        Intent intent = new Intent(SocialCommunityActivity.this, NavigationActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new DeviceInfo(getApplicationContext(), e.toString(), "SocialCommunityActivity, social_back ImagevIew").sendData();
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            // Reports any failure during setup under the onCreate label; clicks on cards already
            // wired still work.
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "SocialCommunityActivity, onCreate  Method").sendData();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Replaces the default back behaviour: instead of returning to whichever screen opened
            // this one, it opens NavigationActivity and finishes.
            Intent intent = new Intent(SocialCommunityActivity.this, NavigationActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeviceInfo(getApplicationContext(), e.toString(), "SocialCommunityActivity, onBackPressed Method").sendData();
                }
            });
        }
    }
}
