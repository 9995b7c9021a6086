/*
 * Builds an alert or confirm dialog from its argument bundle. OK reports the request code to the
 * host's openVodPlayer, and the confirm type adds a Cancel button that reports it to
 * handleDialogCancel.
 */
package com.android.livechannel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class VodConfirmDialogFragment extends DialogFragment
{
	private int dialogType=TYPE_ALERT;
	public final static int TYPE_ALERT=1;
	public final static int TYPE_CONFIRM=2;
	public VodConfirmDialogFragment(){
		super();
		dialogType=TYPE_ALERT;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int type=TYPE_ALERT;
		Bundle bundle=getArguments();
		// Any type value other than TYPE_ALERT, not only TYPE_CONFIRM, takes the two-button branch
		// below.
		type=bundle.getInt("type", TYPE_ALERT);
		dialogType=type;
		// Kept in a field because the button listeners read it back when clicked; it is -1 when
		// the caller supplied none.
		requestCode=bundle.getInt("request_code",-1);
		// Use the Builder class for convenient dialog construction
		String title=bundle.getString("title",getResources().getString(R.string.app_name));
		String message=bundle.getString("message","");
		if(dialogType==TYPE_ALERT){
			AlertDialog.Builder builder=new AlertDialog.Builder(
					getActivity()).setTitle(title)
					.setMessage(message).setCancelable(false)
					.setPositiveButton(android.R.string.ok,
					new AlertOkListener(this));
			return builder.create();
		}
		else{
			// Build the dialog and set up the button click handlers
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity()).setTitle(title)
					.setMessage(message).setCancelable(false)
					.setPositiveButton(android.R.string.ok,
							new VodConfirmOkListener(this))
					.setNegativeButton(android.R.string.cancel,
							new VodConfirmCancelListener(this));
			return builder.create();
		}
	}
	int requestCode=-1;
	
}
