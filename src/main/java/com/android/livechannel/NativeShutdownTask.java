/*
 * Tears the server down: it marks the server DISCONNECTED, stops and replaces its three executors,
 * stops any running channel and the P2P service, and clears busy. Setting DISCONNECTED first makes
 * the connection and channel waiters skip their events.
 */
package com.android.livechannel;

import android.util.Log;

import java.util.concurrent.Executors;

class NativeShutdownTask
    implements Runnable
{
    @Override
    public void run() {
        try {
            synchronized (this.server.syncLock) {
                if (!this.server.started) {
                    this.server.loadNativeLibraries();
                    this.server.started = true;
                }
            }

            Log.d("P2PServer", "shutdownNative");

            int count = 0;
            // The state is saved before it is overwritten, because the channel stop below depends
            // on what was running.
            final P2PState stateBak = (P2PState)this.server.connectionState.get();
            this.server.connectionState.set(P2PState.DISCONNECTED);

            this.server.commandExecutor.shutdown();
            this.server.eventExecutor.shutdown();
            this.server.workerPool.shutdown();

            // Graceful phase of at most 6 checks, 500 ms apart, about 3 seconds. For example,
            // executors that finish during the second sleep are seen on the third check, which
            // breaks with count at 4.
            count = 6;
            while (true) {
                boolean terminated = this.server.commandExecutor.isTerminated()
                                        && this.server.eventExecutor.isTerminated()
                                        && this.server.workerPool.isTerminated();
                if (!terminated && count > 0) {
                    --count;
                } else {
                    break;
                }
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // shutdownNow interrupts running tasks, and the wait after it has no limit, so this
            // task must not itself run on any of these three executors.
            this.server.commandExecutor.shutdownNow();
            this.server.eventExecutor.shutdownNow();
            this.server.workerPool.shutdownNow();

            while (!this.server.commandExecutor.isTerminated()
                    || !this.server.eventExecutor.isTerminated()
                    || !this.server.workerPool.isTerminated()) {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Fresh executors replace the terminated ones, which would reject new tasks, so the
            // server can be started again.
            this.server.commandExecutor = Executors.newSingleThreadExecutor();
            this.server.eventExecutor = Executors.newSingleThreadExecutor();
            this.server.workerPool = Executors.newCachedThreadPool();

            // stop the channel that was running
            if (stateBak == P2PState.CHANNEL_STARTED
                    || stateBak == P2PState.CHANNEL_READY) {
                this.server.stopChannel(false);
            }

            synchronized (this.server.syncLock) {
                // channelState 1 means StartP2pServiceTask started the service; resetting it to 0
                // lets that task start the service again.
                if (this.server.channelState == 1) {
                    Log.d("P2PServer", "StopP2pService start");
                    this.server.StopP2pService();
                    this.server.channelState = 0;
                    Log.d("P2PServer", "StopP2pService end");
                }
                this.server.connectionState.set(P2PState.DISCONNECTED);
                this.server.busy = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    NativeShutdownTask(final P2PServer server)
    {
        this.server = server;
    }

    final P2PServer server;
}
