/*
 * Routes a tap on a preset folder row to FileSelectorDialog: highlights the row when the adapter
 * exists, then switches the file list to that folder.
 */
package com.android.livechannel;

import android.view.View;
import android.widget.AdapterView;

class PresetFolderClickListener implements AdapterView.OnItemClickListener {
	final FileSelectorDialog dialog;
	
	PresetFolderClickListener(FileSelectorDialog d) {
		dialog = d;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (dialog.presetAdapter != null) {
			dialog.presetAdapter.setSelectedPosition(position);
		}
		dialog.onPresetSelected(position);
	}
}
