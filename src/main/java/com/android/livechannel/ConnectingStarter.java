/*
 * Moves the state from NATIVE_STARTED to CONNECTING, leaving any other state untouched, and then
 * starts the server's monitors in either case.
 */
package com.android.livechannel;

class ConnectingStarter
    implements Runnable
{
    @Override
    public void run() {
        try {
            this.server.connectionState.compareAndSet(P2PState.NATIVE_STARTED, P2PState.CONNECTING);
            this.server.startMonitors();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ConnectingStarter(final P2PServer server)
    {
        this.server = server;
    }

    final P2PServer server;
}
