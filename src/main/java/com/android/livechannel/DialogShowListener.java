/*
 * When MainActivity's update dialog is shown, makes its positive button focusable, even in touch
 * mode, and gives it focus, so key navigation starts on that button.
 */
package com.android.livechannel;

import android.content.DialogInterface;
import android.widget.Button;

class DialogShowListener implements android.content.DialogInterface.OnShowListener {
	
	final MainActivity activity;
	
	DialogShowListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		  if (activity.updateDialog != null) {
			  Button mainBtn = activity.updateDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			  if (mainBtn != null) {
				  mainBtn.setFocusable(true);
				  mainBtn.setFocusableInTouchMode(true);
				  mainBtn.requestFocus();
			  }
	    }
	}
}
