/*
 * When the player is prepared, stores the MediaPlayer in the activity for the audio focus
 * listener, shows and starts the video, hides the progress indicator and stops its timer.
 */
package com.android.livechannel;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

class PlayerPreparedListener
    implements MediaPlayer.OnPreparedListener
{
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i("PlayerActivity", "envisible and restart");
        this.activity.mediaPlayer = mp;
        this.activity.videoView.setVisibility(View.VISIBLE);
        this.activity.videoView.start();
        this.activity.controller.hideProgress();
        this.activity.progressTimer.stop();
    }

    PlayerPreparedListener(final PlayerActivity activity)
    {
        this.activity = activity;
    }

    final PlayerActivity activity;
}
