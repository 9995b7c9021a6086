/*
 * Handles OK on a confirm MessageDialogFragment by casting its host to LiveChannelInfoActivity and
 * passing the fragment's request code to handleAction.
 */
package com.android.livechannel;

import android.content.DialogInterface;

class ConfirmOkListener implements DialogInterface.OnClickListener {
	final MessageDialogFragment dialog;
	
	ConfirmOkListener(MessageDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
        LiveChannelInfoActivity caller = (LiveChannelInfoActivity) this.dialog.getActivity();
        caller.handleAction(this.dialog.requestCode);
    }
}
