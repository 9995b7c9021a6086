package com.android.livechannel;

class VodRefreshRunnable implements Runnable {
	final VodServerCallback owner;

	VodRefreshRunnable(VodServerCallback vodServerCallback) {
		owner = vodServerCallback;
	}

	@Override
	public void run() {
		owner.fragment.loadChannels();
		if (owner.fragment.adapter != null) {

			owner.fragment.adapter.setItems(owner.fragment.channels);
			owner.fragment.adapter.notifyDataSetChanged();
		}
		if (owner.fragment.infoView != null) {
			owner.fragment.infoView
					.setText(R.string.no_vod_channel_available);
			// 0 and 8 are View.VISIBLE and View.GONE, so the text shows only while the reloaded
			// list is empty.
			if (owner.fragment.channels.isEmpty())
				owner.fragment.infoView.setVisibility(0);
			else {
				owner.fragment.infoView.setVisibility(8);
			}
		}
	}
}
