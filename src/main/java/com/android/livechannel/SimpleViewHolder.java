package com.android.livechannel;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a simple row's icon and title for reuse.
 */
class SimpleViewHolder {
	ImageView icon;
	TextView title;
	

	final SimpleListAdapter owner;

	SimpleViewHolder(SimpleListAdapter ownerIn) {
		owner = ownerIn;
	}
}
