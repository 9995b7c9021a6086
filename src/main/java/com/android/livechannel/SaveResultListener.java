/*
 * Shows a short toast telling the user whether exporting a download to the chosen save path
 * succeeded.
 */
package com.android.livechannel;

import android.widget.Toast;

class SaveResultListener implements ExportListener {
	private final DownloadFragment owner;

	SaveResultListener(DownloadFragment owner){
		this.owner = owner;
	}

	@Override
	public void onExportResult(Boolean success) {

		if(success){
			// Exported
			Toast.makeText(owner.activity, R.string.saveas_succeed, Toast.LENGTH_SHORT).show();
		}else{

			Toast.makeText(owner.activity, R.string.saveas_failed, Toast.LENGTH_SHORT).show();
		}



	}
}
