package com.android.livechannel;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public static final String TAG = NetworkChangeReceiver.class.getSimpleName();

    /**
     * Switches the P2P server mode according to the active network type, then disables this receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        Log.d(TAG, "active network = " + networkInfo);


        // No active network also falls to SAVE.
        if (networkInfo != null) {

            boolean isWiFi = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
            boolean isEthernet = (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET);

            Log.d(TAG , "isWiFi = "+isWiFi+", isEthernet = "+isEthernet);
            // Only Wi-Fi and Ethernet get NORMAL; mobile and any other type get SAVE.
            if (isEthernet || isWiFi) {
                P2PServer.INIT.onModeChanged(PlayMode.NORMAL);
            } else {
                P2PServer.INIT.onModeChanged(PlayMode.SAVE);
            }
        } else {
            P2PServer.INIT.onModeChanged(PlayMode.SAVE);
        }

        // Disable the receiver after receiving the broadcast
        ComponentName receiver = new ComponentName(context, NetworkChangeReceiver.class);
        PackageManager pm = context.getPackageManager();
        // Once disabled, the receiver gets no further broadcasts until something re-enables it, so
        // only the first change is handled. DONT_KILL_APP keeps the running engine and playback.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

    }
}
