/*
 * Caches the row views of one list entry for the adapter, along with the position the entry was
 * last bound to.
 */
package com.android.livechannel;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

class ChannelItemViewHolder
{
    ChannelItemViewHolder(final VodFilesAdapter adapter)
    {
        this.adapter = adapter;
        position = -1;
        container = null;
        thumbnail = null;
        title = null;
        downloadButton = null;
    }

    final VodFilesAdapter adapter;

    static final int VIEW_TYPE_ITEM   = 1;
    /**
     * Shifted flag values: item is 1 and header is 1 << 1 = 2, so the two types never share a bit.
     */
    static final int VIEW_TYPE_HEADER = VIEW_TYPE_ITEM << 1;

    int               position;
    LinearLayout      container;
    NTDVODImageView   thumbnail;
    TextView          title;
    ImageButton       downloadButton;
}
