/*
 * Background loop that refreshes the channel list from the server once an hour while the
 * connection is up, and retries every 3 seconds while the server reports the list incomplete.
 * pause and resumeUpdates change the shared state under the lock and wake the wait, so a change
 * takes effect at once instead of after the current interval. Each completeness check also sets
 * the server's busy flag.
 */
package com.android.livechannel;

import android.content.Context;
import android.util.Log;

public class ChannelListUpdateThread
        extends Thread
{
    public static final String TAG = "P2PChannelThread";
    private int stateRunning = 1;
    private int statePaused = 2;
    private int stateStopped = 4;
    private int state = stateRunning;
    private Context context = null;
    private int intervalMillis = 60 * 60 * 1000;
    private int waitMillis = intervalMillis;
    private int logNone = 0x00;
    private int logInfo = 0x01;
    private int logDebug = 0x02;
    /**
     * Bit flags; with logLevel at logNone, the info line in run is never written.
     */
    private int logLevel = logNone;

    private final Object lock = new Object();

    public ChannelListUpdateThread(Context context)
    {
        this.context = context;
    }

    public void resumeUpdates()
    {
        synchronized (lock) {
            state = stateRunning;
            lock.notifyAll();
        }
    }

    public void pause()
    {
        synchronized (lock) {
            state = statePaused;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        // While paused, the loop skips the fetch but still waits, reusing the last waitMillis; an
        // interrupt during the wait ends the thread.
        while (state != stateStopped) {
            if (state == stateRunning) {
                waitMillis = intervalMillis;
                try {
                    P2PState connState = P2PServer.INIT.getConnectionState();
                    if (connState == P2PState.CONNECTED ||
                            connState == P2PState.CHANNELS_LOADED ||
                            connState == P2PState.CHANNEL_STARTED ||
                            connState == P2PState.CHANNEL_READY) {
                        if ((logLevel & logDebug) != 0 || (logLevel & logInfo) != 0) {
                            Log.i(TAG, "try to update channel list ...");
                        }
                        String listJson = AppUtils.httpGet(P2PServer.INIT.getChannelListUrl());
                        if (listJson != null && !listJson.isEmpty()) {
                            P2PServer.INIT.parseChannelList(listJson);
                        }
                        // Example: a partial list sets a 3000 ms wait and busy false; the next
                        // complete list restores the one-hour wait and sets busy true.
                        if (!P2PServer.INIT.IsChannelListComplete()) {
                            waitMillis = 3000;
                            P2PServer.INIT.setBusy(false);
                        } else {
                            P2PServer.INIT.setBusy(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                synchronized (lock) {
                    lock.wait(waitMillis);
                }
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
