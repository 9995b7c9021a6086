/*
 * Handles the OK button of the one-button alert by passing the fragment's request code to
 * openVodPlayer on the host VODChannelInfoActivity.
 */
package com.android.livechannel;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener
{
	final VodConfirmDialogFragment fragment;
	AlertOkListener(VodConfirmDialogFragment target){
		fragment=target;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		VODChannelInfoActivity activity = (VODChannelInfoActivity)fragment.getActivity();
		activity.openVodPlayer(fragment.requestCode);
	}
}
