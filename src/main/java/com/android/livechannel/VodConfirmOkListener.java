/*
 * Handles OK in the two-button confirm dialog in the same way as AlertOkListener, passing the
 * fragment's request code to openVodPlayer on the host VODChannelInfoActivity.
 */
package com.android.livechannel;

import android.content.DialogInterface;

class VodConfirmOkListener implements DialogInterface.OnClickListener
{
	final VodConfirmDialogFragment fragment;
	VodConfirmOkListener(VodConfirmDialogFragment target){
		fragment=target;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		VODChannelInfoActivity activity = (VODChannelInfoActivity)fragment.getActivity();
		activity.openVodPlayer(fragment.requestCode);
	}
}
