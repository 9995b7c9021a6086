package com.android.livechannel;

import android.content.DialogInterface;

/**
 * OK button of the two-button form; does the same as AlertOkListener.
 */
class ConfirmOkListener2 implements DialogInterface.OnClickListener
{
	final ConfirmDialogFragment2 fragment;
	ConfirmOkListener2(ConfirmDialogFragment2 target){
		fragment=target;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		VODChannelInfoActivity activity = (VODChannelInfoActivity)fragment.getActivity();
		activity.openVodPlayer(fragment.requestCode);
	}
}
