/*
 * Caches a row's icon and title so recycled rows skip findViewById.
 */
package com.android.livechannel;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder {
	
	ImageView icon;
	TextView title;
	
	FileViewHolder(FileListAdapter outer)
	{
		this.outer = outer;

	}
	
	final FileListAdapter outer;
}
