package com.android.livechannel;

import android.view.View;
import android.widget.AdapterView;

/**
 * Highlights the clicked row, then enters the directory or takes the file name.
 */
class FileClickListener implements AdapterView.OnItemClickListener {
	final FileSelectorDialog dialog;
	
	FileClickListener(FileSelectorDialog d) {
		dialog = d;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (dialog.fileAdapter != null) {
			dialog.fileAdapter.setSelectedPosition(position);
		}
		dialog.onFileSelected(position);
	}
}
