/*
 * Bridges a MediaController to the activity's video view. Every query returns false or 0 while
 * videoView is null and otherwise forwards to the view, and commands are ignored while it is null.
 * pause and start also record the state in activity.suspended.
 */
package com.android.livechannel;

import android.widget.MediaController;

class PlayerControlAdapter implements MediaController.MediaPlayerControl {
    final PlayerActivity activity;
	
    PlayerControlAdapter(PlayerActivity context) {
    	this.activity = context;
    }

	@Override
	public boolean canPause() {
		boolean canPause = false;
		if (activity.videoView != null) {
			canPause = activity.videoView.canPause();
		}
		return canPause;
	}

	@Override
	public boolean canSeekBackward() {
		boolean canSeekBackward = false;
		if (activity.videoView != null) {
			canSeekBackward = activity.videoView.canSeekBackward();
		}
		return canSeekBackward;
	}

	@Override
	public boolean canSeekForward() {
		boolean canSeekForward = false;
		if (activity.videoView != null) {
			canSeekForward = activity.videoView.canSeekForward();
		}
		return canSeekForward;
	}

	/**
	 * Always 0, whatever the view's actual audio session is.
	 */
	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		int bufferPercentage = 0;
		if (activity.videoView != null) {
			bufferPercentage = activity.videoView.getBufferPercentage();
		}
		return bufferPercentage;
	}

	@Override
	public int getCurrentPosition() {
		int currentPosition = 0;
		if (activity.videoView != null) {
			currentPosition = activity.videoView.getCurrentPosition();
		}
		return currentPosition;
	}

	@Override
	public int getDuration() {
		int duration = 0;
		if (activity.videoView != null) {
			duration = activity.videoView.getDuration();
		}
		return duration;
	}

	@Override
	public boolean isPlaying() {
		boolean isPlaying = false;
		if (activity.videoView != null) {
			isPlaying = activity.videoView.isPlaying();
		}
		return isPlaying;
	}

	@Override
	public void pause() {
		if (activity.videoView != null) {
			// StatusPoller treats a suspended player as progressing, so this pause resets its
			// stall counter instead of counting toward the restart threshold.
			activity.suspended = true;
			activity.videoView.pause();
		}
	}

	@Override
	public void seekTo(int i) {
		if (activity.videoView != null) {
			activity.videoView.seekTo(i);
		}
	}

	@Override
	public void start() {
		if (activity.videoView != null) {
			// Clearing suspended lets the poller treat an unchanged position as a stall again.
			activity.suspended = false;
			activity.videoView.start();
		}
	}
	
    
}
