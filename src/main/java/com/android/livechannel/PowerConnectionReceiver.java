package com.android.livechannel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Enabled once the engine has connected. On power the lite mode checker starts again, as
 * at boot; on battery the engine is stopped when no screen is started and nothing downloads.
 */
public class PowerConnectionReceiver extends BroadcastReceiver {

	public final static String TAG = "PowerConnectionReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The action is logged before it is checked; any action other than power connected takes
		// the battery branch.
		Log.i(TAG, "" + intent.getAction());
		if(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()))
		{
			if(AppUtils.isLiteNodeInstalled(context))
			{
				context.startService(new Intent(context, P2PService.class));
				P2PServer.INIT.startLiteModeChecker();
			}
		}
		else if(ActivityTracker.isStarted() == false && DownloadThread.isDownloading() == false)
		{
			// Unlike VODChannelInfoActivity.onStop, this does not check whether the lite node is
			// installed.
			P2PServer.INIT.stopEngine();
		}
	}
}
