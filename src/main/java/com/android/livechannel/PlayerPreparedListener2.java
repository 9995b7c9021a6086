package com.android.livechannel;

import android.media.MediaPlayer;

class PlayerPreparedListener2 implements MediaPlayer.OnPreparedListener {
    final PlayerActivity activity;
    
    PlayerPreparedListener2(PlayerActivity context) {
    	this.activity = context;
    }
	
	public void onPrepared(MediaPlayer mp) {
		// Keeps the prepared player on the activity so other code can reach it.
		activity.mediaPlayer = mp;
	}
}
