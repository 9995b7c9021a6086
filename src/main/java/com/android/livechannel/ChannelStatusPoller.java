/*
 * Polls the local server's channel status once a second, pushes each parsed status to every
 * listener, and returns 1 as soon as the status says ready. An interrupt while sleeping yields -1,
 * and leaving the loop any other way yields 0, matching the codes ChannelStartWaiter acts on.
 */
package com.android.livechannel;

import android.util.Log;

import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class ChannelStatusPoller
    implements Callable
{
    ChannelStatusPoller(final P2PServer server)
    {
        this.server = server;
    }

    @Override
    public Object call() {
        return pollChannelStatus();
    }

    public Integer pollChannelStatus() {
        try {
            // One ChannelStatus instance is refilled and passed on every poll, so a listener that
            // keeps the reference sees later values overwrite it.
            ChannelStatus channelStatus = new ChannelStatus();
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    server.port = P2PServer.INIT.GetHlsServerPort();
                    String statusJson = AppUtils.httpGet(String.format(Locale.getDefault(),
                            "http://127.0.0.1:%d/channel_status.json", server.port));
                    // An empty body, or one starting with [], counts as no status yet and is
                    // skipped without notifying listeners.
                    if (statusJson != null && !statusJson.isEmpty() && !statusJson.startsWith("[]")) {
                        Log.d("P2PServer", "channel status json = " + statusJson);
                        JSONObject jsonObject = new JSONObject(statusJson);
                        channelStatus.setChannel(jsonObject.optString("channel", ""));
                        channelStatus.setReady(jsonObject.optBoolean("is_ready", false));
                        channelStatus.setDownload(jsonObject.optLong("download", 0));
                        channelStatus.setUpload(jsonObject.optLong("upload", 0));
                        for (P2PEventListener listener : (Queue<P2PEventListener>) this.server.callbacks) {
                            listener.onChannelStatus(channelStatus);
                        }
                        if (jsonObject.optBoolean("is_ready", false)) {
                            return 1;
                        }
                    }
                } catch (Exception e) {
                    // Connection and parse errors are only printed; the loop then sleeps and tries
                    // again.
                    e.printStackTrace();
                }
                TimeUnit.SECONDS.sleep(1);
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    final P2PServer server;
}
