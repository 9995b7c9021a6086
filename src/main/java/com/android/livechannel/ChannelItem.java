/*
 * Holds one VOD file record: IDs, a category ID and category list, a title, creation and update
 * times, and SD and HD poster strings, with plain getters and setters and a one-line text dump.
 */
package com.android.livechannel;

public class ChannelItem {
	private long fileId;
	private String vodId;
	private long categoryId;
	private String categoryList;
	private String title;
	private long timeCreated;
	private long timeUpdated;
	private String sdPoster;
	private String hdPoster;

	/**
	 * The defaults mark unset fields: -1 for both numeric IDs, empty strings rather than null for
	 * every text field, and 0 for both timestamps.
	 */
	public ChannelItem() {
		fileId = -1;
		vodId = "";
		categoryId = -1;
		categoryList = "";
		title = "";
		this.timeCreated = 0;
		this.timeUpdated = 0;
		sdPoster = "";
		hdPoster = "";
	}

	/**
	 * Restores exactly the constructor defaults, so one instance can be refilled for each record;
	 * keep the two lists of assignments in step when a field is added.
	 */
	public void clear() {
		fileId = -1;
		vodId = "";
		categoryId = -1;
		categoryList = "";
		title = "";
		this.timeCreated = 0;
		this.timeUpdated = 0;
		sdPoster = "";
		hdPoster = "";
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public void setVodId(String vodId) {
		this.vodId = vodId;
	}

	public long getFileId() {
		return fileId;
	}

	public void setCategoryId(long iD) {
		this.categoryId = iD;
	}

	public void setCategoryList(String categoryList) {
		this.categoryList = categoryList;
	}

	public String getVodId() {
		return vodId;
	}

	public void setTimeCreated(long timeCreated) {
		this.timeCreated = timeCreated;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setTimeUpdated(long timeUpdated) {
		this.timeUpdated = timeUpdated;
	}

	public void setSdPoster(String sdPoster) {
		this.sdPoster = sdPoster;
	}

	public String getCategoryList() {
		return categoryList;

	}

	public void setHdPoster(String hdPoster) {
		this.hdPoster = hdPoster;
	}

	public String getTitle() {
		return title;
	}

	public long getTimeCreated() {
		return timeCreated;
	}

	public long getTimeUpdated() {
		return timeUpdated;
	}

	public String getSdPoster() {
		return sdPoster;
	}

	public String getHdPoster() {
		return hdPoster;
	}

	@Override
	public String toString() {
		// Labels use m-prefixed names, e.g. mVODFileID=-1 for a new item, and the trailing newline
		// puts several dumps one per line.
		String str = "mVODFileID=" + fileId + ",mVODID=" + vodId
				+ ",mCategoryID=" + categoryId + ",mCategoryList="
				+ categoryList + ",mTitle=" + title + ",mTimeCreated="
				+ timeCreated + ",mTimeUpdated=" + timeUpdated + ",mSdposter="
				+ sdPoster + ",mHdposter=" + hdPoster + "\n";

		return str;
	}
}
