/* Stand-in for the YouTube player library's failure reason: the player is not rebuilt here. */
package com.google.android.youtube.player;

public class YouTubeInitializationResult {
}
