/*
 * Shows the P2P server error toast on MainActivity, then finishes it; overridePendingTransition(0,
 * 0) right after finish suppresses the exit animation.
 */
package com.android.livechannel;

import android.widget.Toast;

class P2pServerErrorRunnable implements Runnable {

	final MainActivityEventListener listener;
	
	P2pServerErrorRunnable(MainActivityEventListener eventListener) {
		listener = eventListener;
	}
	
	@Override
	public void run() {
		String errorMsg = listener.activity.getResources().getString(R.string.p2p_server_error);
		Toast.makeText(listener.activity, errorMsg, Toast.LENGTH_LONG).show();
		listener.activity.finish();
		listener.activity.overridePendingTransition(0, 0);
	}
}
