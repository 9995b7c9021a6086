package com.android.livechannel;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

/**
 * Hosts a FileSelectorDialog. path is the suggested file name, empty with the three-argument
 * constructor, and callback receives the chosen result.
 */
class FileSaveDialogFragment extends DialogFragment {
	final DownloadFragment owner;
	
	private FileSelectorDialog dialog = null;
	private StringResultCallback callback;
    private Context context;
    private String path;
    
    public FileSaveDialogFragment(DownloadFragment owner, Context context, StringResultCallback callback){
    	this(owner, context, callback, "");
    }
    
    public FileSaveDialogFragment(DownloadFragment owner, Context context, StringResultCallback callback, String path){
    	super();
    	
    	this.owner = owner;
    	this.context = context;
    	this.callback = callback;
    	this.path = path;
    }
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Create the file selector dialog
		this.dialog = new FileSelectorDialog(this.context, this.callback, this.path);
		return this.dialog.getDialog();
	}

}
