/*
 * Acts only while the activity's loading flag is set; otherwise nothing happens. playType 1
 * reloads the playlist URL from P2PServer.INIT, restarts the view and clears the overlay and
 * controls. playType 2 or 3 toasts the VOD title and finishes.
 */
package com.android.livechannel;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * 在播放结束后，直播频道特殊逻辑：会自动重新开始播放当前的直播频道
 * 但是点播的话，就直接提示播放结束，同时结束当前Activity
 */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerActivity activity;
    
    PlayerCompletionListener(PlayerActivity context) {
    	this.activity = context;
    }
    
	@Override
	public void onCompletion(MediaPlayer mp) {
		if ((activity.loading) && (activity.playType == 1)) {
			Log.i("PlayerActivity", "mVideoView onCompletion auto replay the channel");
			activity.progressBar.setVisibility(View.GONE);
			activity.progressTextView.setVisibility(View.GONE);
	        activity.videoView.setVideoURI(Uri.parse(P2PServer.INIT.getPlaylistUrl()));
	        activity.videoView.start();
	        activity.fullScreenHelper.hide();
		}
		else if ((activity.loading && (activity.playType == 2)) || (activity.loading && (activity.playType == 3))) {
			// vodItem must be set for types 2 and 3, since its title fills the message.
			String message = String.format(activity.getResources().getString(R.string.vod_channel_complete), activity.vodItem.getTitle());
			Toast.makeText(activity,  message, Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
	 
}
