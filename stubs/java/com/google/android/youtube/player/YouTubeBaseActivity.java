/* Stand-in for the YouTube player library's host activity: the player is not rebuilt here. */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
