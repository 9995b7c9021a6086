/*
 * Applies messages from StatusPoller and the controls listener to the player's UI on the handler's
 * thread. Each handled what value maps to one action: hide the controls, hide or show the
 * buffering overlay, refresh the overlay's speed text from channelStatus, or restart playback. Any
 * other value, including the -1 the poller sends for no action, is only logged.
 */
package com.android.livechannel;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

class PlayerHandler extends Handler {
    
    /**
     * Weak, so queued messages do not keep a finished activity reachable; once it is collected,
     * messages are only logged.
     */
    WeakReference activityRef;
    PlayerHandler(PlayerActivity activity) {
    	activityRef = new WeakReference(activity);
    }
    
    public void handleMessage(Message msg) {
    	Log.i("PlayerActivity", "Message received. msg.what = " + msg.what);
    	PlayerActivity activity = (PlayerActivity) activityRef.get();
    	try {
    		if (activity != null) {
	    		if (msg.what == PlayerActivity.MSG_HIDE_CONTROLS) {
	    			activity.fullScreenHelper.hide();
	    		}
	    		else if (msg.what == PlayerActivity.MSG_SHOW_PROGRESS) {
	    			activity.progressBar.setVisibility(View.GONE);
	    			activity.progressTextView.setVisibility(View.GONE);
	    		}
	    		else if (msg.what == PlayerActivity.MSG_HIDE_PROGRESS) {
	    			if (activity.videoView.isPlaying() == false) {
	    				activity.progressBar.setVisibility(View.VISIBLE);
	        			activity.progressTextView.setVisibility(View.VISIBLE);    		    				
	    			}
	    		}
	    		else if (msg.what == PlayerActivity.MSG_PROGRAM_CHANGED) {
	    			if (activity.channelStatus.isReady() == true) {
	    				activity.progressBar.setVisibility(View.GONE);
	        			activity.progressTextView.setVisibility(View.GONE); 
	    			}
	    			else {
	    				activity.progressBar.setVisibility(View.VISIBLE);
	        			activity.progressTextView.setVisibility(View.VISIBLE); 
	    			}
	    			String message = activity.getString(R.string.progress_text);
	    			// The download value goes through AppUtils.formatBytes with a "/s" suffix and
	    			// fills the progress_text format string.
	    			message =  String.format(message, " (" + AppUtils.formatBytes(activity.channelStatus.getDownload()) + "/s)");
	        		activity.progressTextView.setText(message);
	    		}
	    		else if (msg.what == PlayerActivity.MSG_BUFFERING_START) {
	    			Log.i("PlayerActivity", "Restart video as it does not seems recover by itself.");
	    			activity.restartPlayback();
	    		}
    		}
    		else {
    			Log.i("PlayerActivity", "activity has been dereferenced. ");
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
}
