/*
 * Passes the OK press of a single-button alert to the owner's handleDialogResult, with the
 * dialog's request code.
 */
package com.android.livechannel;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener{

	final ConfirmDialogFragment dialog;

	OkClickListener(ConfirmDialogFragment dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.dialog.owner.handleDialogResult(this.dialog.requestCode);
	}
}
