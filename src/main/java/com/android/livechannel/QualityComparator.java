/*
 * Orders LiveChannel objects by quality from highest to lowest, using the rank LD, SD, HD, HQ.
 */
package com.android.livechannel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class QualityComparator implements Comparator {
	final LiveChannelInfoActivity activity;

	QualityComparator(LiveChannelInfoActivity activity) {
		this.activity = activity;
	}

	public int compareQualities(LiveChannel o, LiveChannel another) {
		List sequence = new ArrayList();
		sequence.add("LD");
		sequence.add("SD");
		sequence.add("HD");
		sequence.add("HQ");
		int index = sequence.indexOf(o.getQuality());
		int otherIndex = sequence.indexOf(another.getQuality());
		// HQ (3) against SD (1) gives -1, so HQ sorts first; an unlisted quality ranks -1 and
		// sorts after LD.
		if (index > otherIndex)
			return -1;
		return index < otherIndex ? 1 : 0;
	}

	public int compare(Object lhs, Object rhs) {
		return compareQualities((LiveChannel) lhs, (LiveChannel) rhs);
	}
}
