package com.android.livechannel;

/**
 * Reloads the downloads, refreshes the list and buttons, then reposts itself every refreshDelay ms
 * (3000) until its callbacks are removed.
 */
class DownloadRefreshTask implements Runnable{

	private final DownloadFragment owner;

	DownloadRefreshTask(DownloadFragment owner){
		this.owner = owner;
	}

    @Override
    public void run() {

       	owner.loadDownloads();

        owner.adapter.setDownloads(this.owner.items);

        // Notify list adapter about data changed so it updates UI.
        owner.adapter.notifyDataSetChanged();

        owner.updateButtons();

        // Repeat this runnable again after refreshDelay
        owner.handler.postDelayed(owner.refreshRunnable, owner.refreshDelay);
    }
}
