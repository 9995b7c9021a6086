/*
 * Schedules the full-screen controls to hide three seconds after they appear by posting
 * MSG_HIDE_CONTROLS to the player's handler; becoming hidden posts nothing.
 */
package com.android.livechannel;

import com.media.android.livechannel.fullscreen.VisibilityListener;

class ControlsVisibilityListener implements VisibilityListener {
    final PlayerActivity activity;
	
    ControlsVisibilityListener(PlayerActivity context) {
    	this.activity = context;
    }

	public void onVisibilityChanged(boolean controlsVisibility) {
		if (controlsVisibility == true) {
			activity.handler.sendEmptyMessageDelayed(PlayerActivity.MSG_HIDE_CONTROLS, 3000);
		}
	}
    
}
