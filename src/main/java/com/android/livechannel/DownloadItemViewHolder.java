/*
 * Holds one download row's views so DownloadListAdapter looks them up once at inflation and reuses
 * them through the row's tag.
 */
package com.android.livechannel;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class DownloadItemViewHolder {
	final DownloadListAdapter adapter;
	FrameLayout frameLayout;
	ImageView background;
	TextView title;
	TextView progress;
	
	DownloadItemViewHolder(DownloadListAdapter adapter) {
		this.adapter = adapter;
	}
}
