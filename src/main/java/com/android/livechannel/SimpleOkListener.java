/*
 * Handles OK on a simple MessageDialogFragment just as the confirm OK does, passing the fragment's
 * request code to handleAction on the hosting LiveChannelInfoActivity.
 */
package com.android.livechannel;

import android.content.DialogInterface;

class SimpleOkListener implements DialogInterface.OnClickListener {
	final MessageDialogFragment dialog;

	SimpleOkListener(MessageDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
        LiveChannelInfoActivity caller = (LiveChannelInfoActivity) this.dialog.getActivity();
        caller.handleAction(this.dialog.requestCode);
    }
}
