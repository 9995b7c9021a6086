/*
 * Handles the Cancel button of the confirm dialog by passing the fragment's request code to
 * handleDialogCancel on the host VODChannelInfoActivity.
 */
package com.android.livechannel;

import android.content.DialogInterface;

class VodConfirmCancelListener implements DialogInterface.OnClickListener
{
	final VodConfirmDialogFragment fragment;
	VodConfirmCancelListener(VodConfirmDialogFragment target ){
		fragment=target;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		VODChannelInfoActivity activity=(VODChannelInfoActivity)fragment.getActivity();
		activity.handleDialogCancel(fragment.requestCode);
	}
}
