/*
 * Shows a non-cancelable alert built from its argument bundle: "title" (default the app name),
 * "message", "request_code" and "type". Simple dialogs have only OK; confirm dialogs add Cancel.
 * The request code is kept on the fragment so the button listeners can report it to the hosting
 * activity.
 */
package com.android.livechannel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class MessageDialogFragment extends DialogFragment {
	private int dialogType;
	public static final int TYPE_SIMPLE = 1;
	public static final int TYPE_CONFIRM = 2;
	
	int requestCode = -1;

	public MessageDialogFragment() {
		dialogType = TYPE_SIMPLE;
	}
	

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		
		// Any type other than TYPE_SIMPLE builds the confirm dialog.
		dialogType = args.getInt("type", TYPE_SIMPLE);
		requestCode = args.getInt("request_code", -1);

		String title = args.getString("title", getResources().getString(R.string.app_name));
		String message = args.getString("message", "");

		Dialog dialog = null;
		if (dialogType == TYPE_SIMPLE) {
			dialog = new AlertDialog.Builder(getActivity())
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok, new SimpleOkListener(this))
			.create();
			
		} else {
			dialog = new AlertDialog.Builder(getActivity())
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok, new ConfirmOkListener(this))
			.setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
			.create();
		}
		return dialog;
	}
}
