/*
 * Handles the file selector's two buttons: Cancel cancels the dialog, and Save joins the current
 * directory and typed name and passes the path on only when it can be written.
 */
package com.android.livechannel;

import android.view.View;
import android.widget.Toast;

import java.io.File;

class SelectorButtonListener implements View.OnClickListener {
	final FileSelectorDialog dialog;
	
	SelectorButtonListener(FileSelectorDialog d) {
		dialog = d;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonSelectorCancel:
				dialog.dialog.cancel();
			break;

		case R.id.buttonSelectorSave:
				String filename = dialog.getFileName();
				String fullname = String.valueOf(dialog.getCurrentDirectory()) + File.separator + filename;
				if (filename.isEmpty()) {
					Toast.makeText(dialog.context, R.string.file_selector_error_no_filename, Toast.LENGTH_SHORT).show();
				} else {
					File file = new File(fullname);
					// Allowed for a new file in a writable directory or an existing writable file;
					// an existing read-only file shows the not-writable toast and the dialog stays
					// open.
					if ((file.exists() == false && dialog.getCurrentDirectory().canWrite())
						|| (file.exists() && file.canWrite())) {
						// Without a callback the dialog still closes, reporting nothing.
						if (dialog.callback != null) {
							dialog.callback.onResult(fullname);
						}
						dialog.hide();
					} else {
						Toast.makeText(dialog.context, R.string.file_selector_error_not_writable, Toast.LENGTH_SHORT).show();
					}
				}
			break;
		}
	}
}
