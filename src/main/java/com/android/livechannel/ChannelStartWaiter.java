/*
 * Waits up to 150 seconds for a channel start Future and turns its Integer outcome into listener
 * events: 1 fires onChannelReady, 0 fires onChannelStartFailed, and any other value fires nothing.
 */
package com.android.livechannel;

import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class ChannelStartWaiter
    implements Runnable
{
    ChannelStartWaiter(final P2PServer server, Future future, final boolean forceCheck)
    {
        this.server = server;
        this.future = future;
        this.forceCheck = forceCheck;
    }

    @Override
    public void run() {
        int result = 0;
        try {
            // An ExecutionException or a timeout leaves result at 0 and so reports a start
            // failure; only an interrupt sets -1, which reports nothing.
            result = (Integer) future.get(150, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            result = -1;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
            Log.d("P2PServer", "channel connection time out");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // cancel(true) interrupts the task if it is still running, so a timed-out poller stops
            // querying.
            future.cancel(true);
        }

        // Without forceCheck, events fire only while the state is still CHANNEL_STARTED, so a stop
        // or shutdown in the meantime silences them; forceCheck skips both that check and the move
        // to CHANNEL_READY.
        if (forceCheck || this.server.connectionState.get() == P2PState.CHANNEL_STARTED) {
            if (result == 1) {
                if (!forceCheck) {
                    this.server.connectionState.compareAndSet(P2PState.CHANNEL_STARTED, P2PState.CHANNEL_READY);
                }
                for (P2PEventListener listener : (Queue<P2PEventListener>) this.server.callbacks) {
                    listener.onChannelReady();
                }
            } else if (result == 0) {
                for (P2PEventListener listener : (Queue<P2PEventListener>) this.server.callbacks) {
                    listener.onChannelStartFailed();
                }
            }
        }
    }

    final P2PServer server;
    final Future    future;
    final boolean   forceCheck;
}
