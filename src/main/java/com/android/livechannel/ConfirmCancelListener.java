/*
 * Passes the Cancel press of a confirm dialog to the owner's handleDialogCancel, with the dialog's
 * request code.
 */
package com.android.livechannel;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener{

	final ConfirmDialogFragment dialog;

	ConfirmCancelListener(ConfirmDialogFragment dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.dialog.owner.handleDialogCancel(this.dialog.requestCode);
	}
}
