package com.android.livechannel;

import android.content.DialogInterface;

class CancelClickListener3 implements DialogInterface.OnClickListener
{
	final ConfirmDialogFragment2 fragment;
	CancelClickListener3(ConfirmDialogFragment2 target ){
		fragment=target;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The host must be a VODChannelInfoActivity, or this cast throws ClassCastException.
		VODChannelInfoActivity activity=(VODChannelInfoActivity)fragment.getActivity();
		activity.onPageChanged(fragment.requestCode);
	}
}
