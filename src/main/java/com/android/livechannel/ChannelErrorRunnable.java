/*
 * Shows a long toast naming the failed channel or VOD item, then closes the player activity with
 * no transition animation.
 */
package com.android.livechannel;

import android.content.res.Resources;
import android.widget.Toast;

class ChannelErrorRunnable implements Runnable {
    final PlayerActivity activity;
	
    ChannelErrorRunnable(PlayerActivity context) {
    	this.activity = context;
    }
	
	public void run() {
		Resources resource = activity.getResources();
		// Stays empty when neither channel nor vodItem is set, and channel wins when both are set.
		String text = "";
		if (activity.channel != null) {
			text = String.format(resource.getString(R.string.channel_error), activity.channel.getName());
		}
		else if (activity.vodItem != null) {
			text = String.format(resource.getString(R.string.channel_error), activity.vodItem.getTitle());			
		}
		
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
		activity.finish();
	    activity.overridePendingTransition(0, 0);
	}
}
