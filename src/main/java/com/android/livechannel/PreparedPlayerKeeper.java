/*
 * Stores the MediaPlayer passed to each onPrepared call in activity.mediaPlayer, replacing any
 * earlier one.
 */
package com.android.livechannel;

import android.media.MediaPlayer;

class PreparedPlayerKeeper implements MediaPlayer.OnPreparedListener {
    final PlayerActivity activity;
    
    PreparedPlayerKeeper(PlayerActivity context) {
    	this.activity = context;
    }
	
	public void onPrepared(MediaPlayer mp) {
		activity.mediaPlayer = mp;
	}
}
