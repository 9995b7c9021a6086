/*
 * Blocks until the local HLS server answers with a channel list, then passes the JSON to the
 * server for parsing and returns true; it returns false only if its thread is interrupted first.
 */
package com.android.livechannel;

import android.util.Log;

import java.net.SocketException;
import java.util.Locale;
import java.util.concurrent.Callable;

class ChannelListFetcher
    implements Callable
{
    ChannelListFetcher(final P2PServer server)
    {
        this.server = server;
    }

    @Override
    public Object call() {
        return fetchChannelList();
    }

    public Boolean fetchChannelList() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // The port is re-read on every attempt and written into the shared
                    // server.port, which the network reporters also use.
                    server.port = P2PServer.INIT.GetHlsServerPort();
                    String listJson = AppUtils.httpGet(String.format(Locale.getDefault(),
                            "http://127.0.0.1:%d/channel_list", server.port));
                    if (listJson != null && !listJson.isEmpty()) {
                        server.parseChannelList(listJson);
                        return true;
                    }
                } catch (SocketException se) {
                    Log.d("P2PServer", "Cannot connect to " + String.format(Locale.getDefault(),
                            "http://127.0.0.1:%d/channel_list", server.port) + " ...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Half-second pause between retries; an interrupt here throws out to the outer
                // catch and ends the loop with false.
                Thread.sleep(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    final P2PServer server;
}
