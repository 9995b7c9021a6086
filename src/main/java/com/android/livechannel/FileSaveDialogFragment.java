package com.android.livechannel;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

/**
 * Hosts a FileSelectorDialog. path is the suggested file name, empty with the three-argument
 * constructor, and callback receives the chosen result.
 */
public class FileSaveDialogFragment extends DialogFragment {
	DownloadFragment owner;
	
	private FileSelectorDialog dialog = null;
	private StringResultCallback callback;
    private Context context;
    private String path;
    
    /**
     * The framework recreates a showing dialog through this one; onCreateDialog then takes the
     * Download tab's fragment as the owner, and the dialog's own saved state gives back the name.
     */
    public FileSaveDialogFragment(){
    	this(null, null, null);
    }
    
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
		if (this.owner == null) {
			this.owner = ((MainActivity) getActivity()).downloadFragment;
			this.context = getActivity();
			this.callback = this.owner.pathCallback;
		}
		// Create the file selector dialog
		this.dialog = new FileSelectorDialog(this.context, this.callback, this.path);
		return this.dialog.getDialog();
	}

}
