/*
 * Tells the local server the network type is Wi-Fi with a GET on its loopback port and logs the
 * reply; an IOException is printed and the report is dropped.
 */
package com.android.livechannel;

import android.util.Log;

import java.io.IOException;
import java.util.Locale;

class WifiNetworkReporter
    implements Runnable
{
    @Override
    public void run() {
        try {
            String result = AppUtils.httpGet(String.format(Locale.getDefault(),
                    "http://127.0.0.1:%d/network_type/wifi", this.server.port));
            Log.d("P2PServer", result);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    WifiNetworkReporter(final P2PServer server)
    {
        this.server = server;
    }

    final P2PServer server;
}
