/*
 * Decides which player errors count as handled: code -38 and MEDIA_ERROR_UNKNOWN return true,
 * while any other code clears videoReady and returns false.
 */
package com.android.livechannel;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerErrorListener
    implements MediaPlayer.OnErrorListener
{
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean ret = true;
        Log.i("PlayerActivity", "mVideoView onError, what = " + what + ", extra = " + extra);
        if (what == -38) {
            Log.i("PlayerActivity", "mVideoView onError and replay the stream.");
        } else if (what != MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            Log.i("PlayerActivity", "mVideoView onError");
            this.activity.videoReady = false;
            // Under the OnErrorListener contract, false leaves the error unhandled, so the
            // completion listener is called next.
            ret = false;
        }
        return ret;
    }

    PlayerErrorListener(final PlayerActivity activity)
    {
        this.activity = activity;
    }

    final PlayerActivity activity;
}
