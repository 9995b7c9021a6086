/*
 * Holds a list row's image and title views, plus the adapter that created it.
 */
package com.android.livechannel;

import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder {
    final ChannelListAdapter adapter;

    ImageView imageView;
    TextView titleView;

    ChannelViewHolder(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

}
