/*
 * Holds a FileSelectorDialog reference and answers dialog key events without consuming any key.
 */
package com.android.livechannel;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener
{

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Returning false leaves the key to the dialog's default handling.
		return false;
	}

	DialogKeyListener(FileSelectorDialog outer)
	{
		this.outer = outer;
	}
	
	final FileSelectorDialog outer;
}
