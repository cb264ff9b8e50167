/*
 * Callbacks a player implements for previous, play, pause and next controls.
 */
package com.lordatro.acharyakaushikproject.CONSTATNT;

public interface Playable {
    void onTrackPrevious();
    void onTrackPlay();
    void onTrackPause();
    void onTrackNext();
}
