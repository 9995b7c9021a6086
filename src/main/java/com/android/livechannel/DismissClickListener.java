/*
 * Click handler that dismisses whichever dialog reports the click, whatever button was pressed.
 */
package com.android.livechannel;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	DismissClickListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
	}
	
}
