/*
 * Starts the P2P service once under syncLock, guarded by channelState 0, and moves the state from
 * DISCONNECTED to NATIVE_STARTING to NATIVE_STARTED around the call.
 */
package com.android.livechannel;

import android.util.Log;

class StartP2pServiceTask
    implements Runnable
{
    @Override
    public void run() {
        try {
            synchronized (server.syncLock) {
                if (server.channelState == 0) {
                    Log.d("P2PServer", "StartP2pService start");
                    // Each compareAndSet changes the state only from its expected value; from any
                    // other state the service still starts, but the state is left as it was.
                    server.connectionState.compareAndSet(P2PState.DISCONNECTED, P2PState.NATIVE_STARTING);
                    server.StartP2pService(server.dirPath, P2PServer.deviceHash, server.networkType,
                            server.tvAppsPath, false);
                    server.channelState = 1;
                    server.connectionState.compareAndSet(P2PState.NATIVE_STARTING, P2PState.NATIVE_STARTED);
                    Log.d("P2PServer", "StartP2pService end");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    StartP2pServiceTask(final P2PServer server)
    {
        this.server = server;
    }

    final P2PServer server;
}
