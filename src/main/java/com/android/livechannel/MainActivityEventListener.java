/*
 * Receives P2P service events for MainActivity; every event is only logged, except a failed
 * connection, which also posts P2pServerErrorRunnable to show an error and close the activity.
 */
package com.android.livechannel;

import android.util.Log;

import java.util.List;
import java.util.Map;

class MainActivityEventListener implements P2PEventListener {
	final MainActivity activity;
	
	MainActivityEventListener(MainActivity ma) {
		activity = ma;
	}
			
	@Override
	public void onConnected() {
		Log.d("MainActivity", "onServerReady()");
	}

	@Override
	public void onChannelStatus(ChannelStatus channelStatus) {
		Log.d("MainActivity", "onChannelStatus()");
	}

	@Override
	public void onChannelsLoaded(List channelList, List channelGroups, Map channelMap, List programList) {
		Log.d("MainActivity", "onChanneLoaded()");
	}

	@Override
	public void onConnectFailed() {
		Log.d("MainActivity", "onServerFailure()");

		// runOnUiThread puts the toast and finish on the main thread, which Android UI work needs,
		// whatever thread delivers this callback.
		activity.runOnUiThread(new P2pServerErrorRunnable(this));
	}

	@Override
	public void onChannelReady() {
		Log.d("MainActivity", "onChannelReady()");
	}

	@Override
	public void onChannelStartFailed() {
		Log.d("MainActivity", "onChannelFailure()");
	}
}
