package com.android.livechannel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompletedReceiver extends BroadcastReceiver {
	
	public final static String TAG = "BootCompletedReceiver";

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// The P2P service and lite mode checker are started at boot only when the lite node is
		// installed; otherwise the broadcast is ignored.
		if(AppUtils.isLiteNodeInstalled(context))
		{
			Log.i(TAG, "initialize");
			
			context.startService(new Intent(context, P2PService.class));
			
			P2PServer.INIT.startLiteModeChecker();
		}
	}
}
