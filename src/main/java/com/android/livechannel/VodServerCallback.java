/*
 * Receives P2P server events for VodTabFragment, which registers it in onAttach and removes it in
 * onDetach. Only onChannelsLoaded acts, by posting a VodRefreshRunnable; every other event only
 * logs, and only while the fragment's debugFlags include debugBit.
 */
package com.android.livechannel;

import android.util.Log;

import java.util.List;
import java.util.Map;

class VodServerCallback implements P2PEventListener {
	final VodTabFragment fragment;

	VodServerCallback(VodTabFragment target) {
		fragment = target;
	}

	@Override
	public void onConnected() {
		// debugFlags starts at 0, so these guards print nothing unless debugFlags is changed to
		// include debugBit (1).
		if ((fragment.debugFlags & fragment.debugBit) != 0)
			Log.d("VODFragment", "onServerReady()");
	}

	@Override
	public void onChannelStatus(ChannelStatus status) {

		if ((fragment.debugFlags & fragment.debugBit) != 0)
			Log.d("VODFragment", "onChannelStatus()");
	}

	@Override
	public void onChannelsLoaded(List channelList, List channelGroups,
			Map channelMap, List programList) {
		if ((fragment.debugFlags & fragment.debugBit) != 0)
			Log.d("VODFragment", "onChanneLoaded()");
		// A null adapter means the list isn't built yet, and onActivityCreated loads channels
		// itself then. The reload is posted to the UI thread because it touches views.
		if (fragment.adapter != null) {
			// The runnable reaches the fragment through this callback's fragment field.
			fragment.activity.runOnUiThread(new VodRefreshRunnable(this));
		}
	}

	@Override
	public void onConnectFailed() {
		if ((fragment.debugFlags & fragment.debugBit) != 0)
			Log.d("VODFragment", "onServerFailure()");
	}

	@Override
	public void onChannelReady() {
		if ((fragment.debugFlags & fragment.debugBit) != 0)
			Log.d("VODFragment", "onChannelReady()");
	}

	@Override
	public void onChannelStartFailed() {
		if ((fragment.debugFlags & fragment.debugBit) != 0)
			Log.d("VODFragment", "onChannelFailure()");
	}
}
