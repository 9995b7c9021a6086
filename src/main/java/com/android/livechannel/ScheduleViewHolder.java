package com.android.livechannel;

import android.widget.TextView;

/**
 * Caches a schedule row's title view for recycled rows.
 */
class ScheduleViewHolder {
	TextView title;

	final ScheduleAdapter owner;

	ScheduleViewHolder(ScheduleAdapter ownerIn) {
		owner = ownerIn;
	}
}
