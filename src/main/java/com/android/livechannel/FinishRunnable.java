/*
 * Closes the player activity and suppresses both transition animations by passing 0 for each.
 */
package com.android.livechannel;

class FinishRunnable implements Runnable {
    final PlayerActivity activity;
	
    FinishRunnable(PlayerActivity context) {
    	this.activity = context;
    }
	
	public void run() {
		activity.finish();
	    activity.overridePendingTransition(0, 0);
	}
}
