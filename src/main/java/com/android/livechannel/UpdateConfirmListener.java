package com.android.livechannel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * OK on the new-version dialog: hands the update APK that UpdateCheckThread downloaded to the
 * package installer.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	UpdateConfirmListener(MainActivity ma) {
		activity = ma;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The file name must match the one UpdateCheckThread saved into the app's files folder.
		File apkFile = new File(activity.getFilesDir().getAbsolutePath(), UpdateCheckThread.getApkFileName());
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK starts the installer as a separate task.
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(install);
		dialog.dismiss();
	}
}
