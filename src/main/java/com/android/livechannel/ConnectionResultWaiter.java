/*
 * Waits up to 60 seconds for the connect Future's Boolean and reports the outcome to listeners,
 * but only while the state is still CONNECTING, so a shutdown that resets the state suppresses
 * every event. On success it steps the state through CONNECTED to CHANNELS_LOADED, wakes the
 * channel list update thread and hands the server's lists and map to each listener.
 */
package com.android.livechannel;

import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class ConnectionResultWaiter
    implements Runnable
{
    ConnectionResultWaiter(final P2PServer server, Future future)
    {
        this.server = server;
        this.future = future;
    }

    @Override
    public void run() {
        boolean connected = false;
        try {
            // A timeout, an interrupt or a task failure each leave connected false, which is
            // reported as onConnectFailed.
            connected = (Boolean) future.get(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            Log.d("P2PServer", "server connection time out");
        } finally {
            // Cancelling with interruption stops a fetch that is still retrying after the
            // 60-second limit.
            future.cancel(true);
        }

        // fire the connection event
        if (this.server.connectionState.get() == P2PState.CONNECTING) {
            if (connected) {
                this.server.connectionState.compareAndSet(P2PState.CONNECTING, P2PState.CONNECTED);
                for (P2PEventListener listener : (Queue<P2PEventListener>) this.server.callbacks) {
                    listener.onConnected();
                }

                // resume the channel list update thread
                this.server.connectionState.compareAndSet(P2PState.CONNECTED, P2PState.CHANNELS_LOADED);
                if (this.server.channelListUpdateThread != null) {
                    this.server.channelListUpdateThread.resumeUpdates();
                }

                for (P2PEventListener listener : (Queue<P2PEventListener>) this.server.callbacks) {
                    try {
                        // Each listener is guarded separately, so one that throws does not stop
                        // the rest from receiving the lists.
                        listener.onChannelsLoaded(this.server.channelList, this.server.channelGroups, this.server.channelMap, this.server.programList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                for (P2PEventListener listener : (Queue<P2PEventListener>) this.server.callbacks) {
                    listener.onConnectFailed();
                }
            }
        }
    }

    final P2PServer server;
    final Future    future;
}
