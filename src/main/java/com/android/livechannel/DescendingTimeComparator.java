/*
 * Orders ChannelItems newest first by their creation time.
 */
package com.android.livechannel;

import java.util.Comparator;

class DescendingTimeComparator implements Comparator {
    final VODChannelInfoActivity activity;
    
    DescendingTimeComparator(VODChannelInfoActivity context) {
        this.activity = context;
    }
    
    /**
     * Both arguments must be ChannelItems, or the cast throws ClassCastException.
     */
    public int compare(Object obj1, Object obj2) {
        return compareItems((ChannelItem)obj1, (ChannelItem)obj2);
    }
    
    /**
     * Returns -1 when item1 is newer, so it sorts earlier. For example, created 200 vs 100 gives
     * -1, 100 vs 200 gives 1, and equal times give 0.
     */
    public int compareItems(ChannelItem item1, ChannelItem item2) {
        int compare = 0;
        
        long time1 = item1.getTimeCreated();
        long time2 = item2.getTimeCreated();
        
        if (time1 > time2) {
            compare = -1;
        }
        else if (time1 < time2) {
            compare = 1;
        }

        return compare;
    }
}
