/*
 * Holds one download record: download and channel IDs, a type and state, a progress value, save
 * path, file size, three timestamps and a title, with plain getters and setters. Callers compare
 * the state with the STATE_ constants, the constructor and clear give an unset record, and
 * toString dumps every field on one line.
 */
package com.android.livechannel;

public class DownloadItem {
	private long downloadId;
	private String channelId;
	private long type;
	private long state;
	private double progress;
	private String savePath;
	private long fileSize;
	private long timeLastUpdated;
	private long timeCreated;
	private long timeComplete;
	private String title;

	// download item states
	public static final long STATE_QUEUED = 1L;     // waiting in queue
	public static final long STATE_DOWNLOADING = 1L; // downloading in queue
	public static final long STATE_PAUSED = 2L; // downloading paused
	public static final long STATE_FAILED = 4L;      // downloading failed
	public static final long STATE_COMPLETE = 8L;   // downloading complete

	/**
	 * Unset values are -1 for the ID, type, state and size, so a state of -1 matches none of the
	 * STATE_ constants until setState is called; strings start empty rather than null, and the
	 * three times start at 0.
	 */
	public DownloadItem() {
		downloadId = -1;
		channelId = "";
		type = -1;
		state = -1;
		progress = 0.0;
		savePath = "";
		fileSize = -1;
		timeLastUpdated = 0;
		timeCreated = 0;
		timeComplete = 0;
		title = "";

	}

	/**
	 * Returns the item to exactly the constructor defaults so it can be reused for another row;
	 * keep both assignment lists in step when a field is added.
	 */
	public void clear() {
		downloadId = -1;
		channelId = "";
		type = -1;
		state = -1;
		progress = 0.0;
		savePath = "";
		fileSize = -1;
		timeLastUpdated = 0;
		timeCreated = 0;
		timeComplete = 0;
		title = "";

	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setType(long type) {
		this.type = type;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getChannelId() {

		return channelId;
	}

	public void setState(long state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getType() {
		return type;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getState() {
		return state;
	}

	public void setTimeLastUpdated(long timeLastUpdated) {
		this.timeLastUpdated = timeLastUpdated;
	}

	public double getProgress() {
		return progress;
	}

	public void setTimeCreated(long timeCreated) {
		this.timeCreated = timeCreated;
	}

	public String getSavePath() {
		return this.savePath;
	}

	public void setTimeComplete(long timeComplete) {
		this.timeComplete = timeComplete;
	}

	public long getFileSize() {
		return fileSize;
	}

	public long getTimeLastUpdated() {
		return this.timeLastUpdated;
	}

	public long getTimeCreated() {
		return timeCreated;
	}

	public long getTimeComplete() {
		return timeComplete;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		// Every label carries an mDownload prefix, e.g. mDownloadState=-1 for a fresh item, and
		// the trailing newline puts several dumps one per line.
		String str = "mDownloadID=" + downloadId + ","
				+ "mDownloadChannelID=" + channelId + ","
				+ "mDownloadType=" + type + "," + "mDownloadState=" + state
				+ "," + "mDownloadProgress=" + progress + ","
				+ "mDownloadSavepath=" + savePath + ",mDownloadFilesize="
				+ fileSize + "," + "mDownloadTimeLastUpdated="
				+ timeLastUpdated + "," + "mDownloadTimeCreated="
				+ timeCreated + "," + "mDownloadTimeComplete="
				+ timeComplete + "," + "mDownloadTitle=" + title + "\n";
		return str;
	}

}
