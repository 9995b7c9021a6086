package com.android.livechannel;

/**
 * One live stream as stored in the live channel table: several streams may share a name and
 * differ in quality. An unset id is -1 and strings start empty.
 */
public class LiveChannel {
	/**
	 * -1 until setId is called, for example on a channel built in code rather than read from the
	 * table.
	 */
	private long id = -1;
	private String liveId = "";
	private String name = "";
	private String quality = "";
	private String description = "";
	private String scheduleName = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	/**
	 * The stream the engine plays is named by the live id.
	 */
	public String getSchedule() {
		return liveId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	/**
	 * Resolution is the same string as the quality; there is no separate field.
	 */
	public String getResolution() {
		return quality;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	@Override
	public String toString() {
		// The labels keep their m-prefixed names, and the trailing newline puts each channel on
		// its own line when several are joined.
		return "mID=" + id + ",mLiveID=" + liveId + ",mName=" + name + ",mQuality=" + quality
				+ ",mDescription=" + description + ",mScheduleName=" + scheduleName + "\n";
	}
}
