/*
 * Seven-value enum of media states: initial, downloading, downloaded, playing, error, reset and
 * paused.
 */
package com.brinevan.ccschool.ui.view.player;

public enum MediaStatus {
    INIT,
    DOWNLOADING,
    DOWNLOAD_SUCCESS,
    PLAYING,
    ERROR,
    RESET,
    PAUSE
}
