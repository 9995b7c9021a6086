/*
 * Loads the playlist URL from P2PServer.INIT into the video view and starts it, then hides the
 * controls and overlay. It then pauses or resumes the status poller according to whether the
 * activity is resumed.
 */
package com.android.livechannel;

import android.net.Uri;
import android.view.View;

class StartPlaybackRunnable implements Runnable {
	final PlayerActivity activity;
	
	StartPlaybackRunnable(PlayerActivity context) {
		this.activity = context;
	}
	
	public void run() {
        activity.videoView.setVideoURI(Uri.parse(P2PServer.INIT.getPlaylistUrl()));
        activity.videoView.start();
		activity.fullScreenHelper.hide();
		activity.progressBar.setVisibility(View.GONE);
		activity.progressTextView.setVisibility(View.GONE);
		// One poller per activity, created on the first run and reused afterwards.
		if (activity.statusPoller == null) {
			activity.statusPoller = new StatusPoller(activity);
		}
		
		if (PlayerActivity.resumed == false) {
			//如果当前已经不是resume状态，直接暂停
			activity.statusPoller.pausePolling();
			activity.videoView.pause();
		}
		else {
			//当前还是resume状态，重新开始轮询并播放
			activity.statusPoller.resumePolling();
		}
		
		// Starts the thread only when it is not already alive.
		if (activity.statusPoller.isAlive() == false) {
			activity.statusPoller.start();
		}
	}
}
