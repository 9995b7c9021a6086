/*
 * Mutable holder for one status sample: channel name, ready flag, and download and upload
 * counters. StatusPoller clears and refills one instance on each stalled poll. PlayerHandler reads
 * its ready flag and download value to update the progress overlay.
 */
package com.android.livechannel;

public class ChannelStatus {
	private String channel;
	private boolean ready;
	private long download;
	private long upload;
	
	public ChannelStatus() {
		reset();	
	}
	
	public ChannelStatus(String channel, boolean ready, long download, long upload) {
		this.channel = channel;
		this.ready = ready;
		this.download = download;
		this.upload = upload;
	}
	
	/**
	 * These defaults match what StatusPoller writes before each request: an empty name, not ready,
	 * and zero counters.
	 */
	public void reset() {
		this.channel = "";
		this.ready = false;
		this.download = 0;
		this.upload = 0;
	}
	
	public void setDownload(long download) {
		this.download = download;
	}
	
	/**
	 * Copies every field; status must be non-null.
	 */
	public void copyFrom(ChannelStatus status) {
		this.channel = status.channel;
		this.ready = status.ready;
		this.download = status.download;
		this.upload = status.upload;
	}
	
	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	public void setReady(boolean ready) {
		this.ready = ready;
	}
	
	public String getChannel() {
		return this.channel;
	}

	public void setUpload(long upload) {
		this.upload = upload;
	}
	
	public boolean isReady() {
		return this.ready;
	}

	public long getDownload() {
		return this.download;
	}

	public long getUpload() {
		return this.upload;
	}
}
