/*
 * Orders ChannelCategory objects by ascending category order, so a category with order 3 compares
 * as -1 against one with order 5.
 */
package com.android.livechannel;

import java.util.Comparator;

class ChannelComparator implements Comparator
{
	final VodTabFragment fragment;
	ChannelComparator(VodTabFragment target){
		fragment=target;
	}
	public int compareChannels(ChannelCategory first,
			ChannelCategory second) {
		int i = first.getCategoryOrder();
		int j = second.getCategoryOrder();
		// Equal orders give 0, and since Collections.sort is stable, such categories keep the
		// order the database returned.
		if (i == j)
			return 0;
		if (i < j) {
			return -1;
		}
		return 1;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareChannels((ChannelCategory) first,
				(ChannelCategory) second);
	}
}
