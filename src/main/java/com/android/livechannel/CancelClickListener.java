package com.android.livechannel;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final MessageDialogFragment dialog;
	
	CancelClickListener(MessageDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Cancel goes to handleDialogCancel, not handleAction, so callers can tell the two buttons
	 * apart by method.
	 */
	public void onClick(DialogInterface dialog, int whichButton) {
		LiveChannelInfoActivity caller = (LiveChannelInfoActivity) this.dialog.getActivity();
		caller.handleDialogCancel(this.dialog.requestCode);
    }
}
