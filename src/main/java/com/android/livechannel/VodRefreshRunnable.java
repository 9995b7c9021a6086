/*
 * Runs on the UI thread after new channels arrive: it reloads the list from the database, hands it
 * to the adapter and redraws, then sets the empty-list text.
 */
package com.android.livechannel;

import android.view.View;

class VodRefreshRunnable implements Runnable {
	final VodServerCallback owner;

	VodRefreshRunnable(VodServerCallback vodServerCallback) {
		owner = vodServerCallback;
	}

	@Override
	public void run() {
		owner.fragment.loadChannels();
		if (owner.fragment.adapter != null) {

			// The adapter is handed the new list object because loadChannels replaces channels
			// instead of refilling the old list.
			owner.fragment.adapter.setItems(owner.fragment.channels);
			owner.fragment.adapter.notifyDataSetChanged();
		}
		if (owner.fragment.infoView != null) {
			owner.fragment.infoView
					.setText(R.string.no_vod_channel_available);
			// The text shows only while the reloaded list is empty.
			if (owner.fragment.channels.isEmpty())
				owner.fragment.infoView.setVisibility(View.VISIBLE);
			else {
				owner.fragment.infoView.setVisibility(View.GONE);
			}
		}
	}
}
