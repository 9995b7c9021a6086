/*
 * Routes a tap on a live channel row to the fragment: marks the row selected when the adapter
 * exists, then opens that channel by position.
 */
package com.android.livechannel;

import android.view.View;
import android.widget.AdapterView;

class LiveChannelItemClickListener implements AdapterView.OnItemClickListener {
	final LiveChannelFragment fragment;
	
	LiveChannelItemClickListener(LiveChannelFragment f) {
		fragment = f;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (fragment.channelAdapter != null) {
			fragment.channelAdapter.setSelectedPosition(position);
		}
		fragment.openChannel(position);
	}
}
