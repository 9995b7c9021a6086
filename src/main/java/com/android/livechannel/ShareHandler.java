/*
 * Shares one exported file through a chooser, using a FileProvider content URI and granting read
 * permission to the receiving app. As an ExportListener it shares right after a successful export
 * and does nothing when the export fails.
 */
package com.android.livechannel;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

class ShareHandler implements ExportListener {
	private final DownloadFragment owner;

	private File file = null;

	public ShareHandler(DownloadFragment owner, File file){
		this.owner = owner;
		this.file = file;
	}

	public void shareFile(){
		// Share file by Intent
		if (this.file.exists()) {
		    // Touching the modification time keeps DownloadThread.cleanExpiredFiles from deleting
		    // this copy for another hour after each share.
		    this.file.setLastModified(System.currentTimeMillis());

		    if (this.file.exists() && this.file.canRead()) {

		        Intent shareIntent = new Intent();
		        shareIntent.setAction(Intent.ACTION_SEND);

		        shareIntent.setType("video/*");
		        shareIntent.putExtra(Intent.EXTRA_STREAM,
		        					 FileProvider.getUriForFile(this.owner.activity, "com.cTPde.android.BM.fileprovider", this.file));
		        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		        this.owner.startActivity(Intent.createChooser(shareIntent, this.owner.getResources().getText(R.string.share_by)));
		    }
		}
	}

	@Override
	public void onExportResult(Boolean success) {

		if(success){
			// Exported, share the file
			shareFile();
		}
	}
}
