/*
 * Passes the OK press of a two-button confirm dialog to the owner's handleDialogResult, with the
 * dialog's request code.
 */
package com.android.livechannel;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener{

	final ConfirmDialogFragment dialog;

	ConfirmClickListener(ConfirmDialogFragment dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.dialog.owner.handleDialogResult(this.dialog.requestCode);
	}
}
