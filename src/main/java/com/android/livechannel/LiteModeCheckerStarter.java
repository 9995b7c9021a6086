/*
 * Waits in half-second steps until the server has a service, then creates and starts a
 * LiteModeChecker for it unless one already exists.
 */
package com.android.livechannel;

class LiteModeCheckerStarter
    implements Runnable
{
    @Override
    public void run() {
        try {
            // An interrupt while sleeping is caught below and ends the task without creating a
            // checker.
            while (this.server.service == null) {
                Thread.sleep(500);
            }

            if (this.server.liteModeChecker == null) {
                this.server.liteModeChecker = new LiteModeChecker(this.server.service);
                this.server.liteModeChecker.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LiteModeCheckerStarter(final P2PServer server)
    {
        this.server = server;
    }

    final P2PServer server;
}
