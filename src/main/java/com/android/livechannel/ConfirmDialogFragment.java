/*
 * Shows an alert with one OK button or a confirm with OK and Cancel, built from its arguments
 * bundle, and reports the press back to a DownloadFragment along with the request code the caller
 * put in the bundle. onCreateDialog reads the type, request code, title and message. If they are
 * absent it falls back to an alert, code -1, the app name and an empty message.
 */
package com.android.livechannel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class ConfirmDialogFragment extends DialogFragment  {
	DownloadFragment owner;
	
	public static final int TYPE_ALERT = 1;
	public static final int TYPE_CONFIRM = 2;
	
	private int dialogType = TYPE_ALERT;
	int requestCode = -1;
	
	
	/**
	 * The framework recreates a showing dialog through this one; onCreateDialog then takes the
	 * Download tab's fragment as the owner.
	 */
	public ConfirmDialogFragment(){
		this(null);
	}
	
	public ConfirmDialogFragment(DownloadFragment owner){
		super();
		
		this.owner = owner;
		
		dialogType = TYPE_ALERT;
    }
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if(owner == null){
			owner = ((MainActivity) getActivity()).downloadFragment;
		}

		Bundle args = getArguments();
		// A bundle must be set before show(), because args is dereferenced without a null check.
		dialogType = args.getInt("type", TYPE_ALERT);
		requestCode = args.getInt("request_code", -1);
		String title = args.getString("title", getResources().getString(R.string.app_name));
		String message = args.getString("message", "");
		
		if(dialogType == TYPE_ALERT){
			
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok, new OkClickListener(this))
		    .create();
			
			return dialog;
		}else{
			
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this))
			.setNegativeButton(android.R.string.cancel, new ConfirmCancelListener(this))
		    .create();
			
			return dialog;
		}
	}
}
