/*
 * Mutes or restores the activity's media player as audio focus changes, acting only while a player
 * is held and the video view is playing.
 */
package com.android.livechannel;

import android.media.AudioManager;
import android.util.Log;

class AudioFocusListener
    implements AudioManager.OnAudioFocusChangeListener
{
    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("PlayerActivity", "onAudioFocusChange() focusChange = " + focusChange);
        if (this.activity.mediaPlayer == null || !this.activity.videoView.isPlaying()) {
            return;
        }
        // Full volume is set only on AUDIOFOCUS_GAIN; every other change, including transient loss
        // and ducking, mutes both channels to 0.
        try {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                this.activity.mediaPlayer.setVolume(1.0f, 1.0f);
            } else {
                this.activity.mediaPlayer.setVolume(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AudioFocusListener(final PlayerActivity activity)
    {
        this.activity = activity;
    }

    final PlayerActivity activity;
}
