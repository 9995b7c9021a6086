/*
 * Loads the native libraries once, waits for the service to be attached, initializes only from
 * DISCONNECTED, and starts polling in every case.
 */
package com.android.livechannel;

import android.util.Log;

class NativeInitTask
    implements Runnable
{
    @Override
    public void run() {
        try {
            synchronized (this.server.syncLock) {
                // The started flag is checked and set under syncLock, which NativeShutdownTask
                // also uses, so the libraries load at most once.
                if (!this.server.started) {
                    this.server.loadNativeLibraries();
                    this.server.started = true;
                }
            }

            Log.d("P2PServer", "initializeNative");

            while (this.server.service == null) {
                Thread.sleep(500);
            }

            if (this.server.connectionState.get() == P2PState.DISCONNECTED) {
                this.server.initialize();
            }

            this.server.startPolling();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    NativeInitTask(final P2PServer server)
    {
        this.server = server;
    }

    final P2PServer server;
}
