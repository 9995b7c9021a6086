/*
 * Makes a tapped row the selection that the buttons, dialogs and key handling act on, then updates
 * which buttons are enabled.
 */
package com.android.livechannel;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener{
	private final DownloadFragment owner;

	ItemClickListener(DownloadFragment owner){
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (owner.adapter != null) {
			owner.adapter.setSelectedPosition(position);
			owner.updateButtons();
		}
	}
}
