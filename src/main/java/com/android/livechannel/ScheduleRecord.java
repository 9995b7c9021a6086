/*
 * One schedule entry: a time string and a title, plus its own record id and the id of its
 * schedule. Ids default to -1 and strings to empty; toString prints all four fields and ends with
 * a newline.
 */
package com.android.livechannel;

public class ScheduleRecord {
	private long mScheduleId = -1;
	private String mTime = "";
	private String mTitle = "";
	private long mScheduleRecordId = -1;
	
	public long getScheduleId() {
		return mScheduleId;
	}
	
	public void setScheduleId(long id) {
		this.mScheduleId = id;
	}
	
	public void setTime(String time) {
		this.mTime = time;
	}
	
	public long getRecordId() {
		return mScheduleRecordId;
	}
	
	public void setRecordId(long id) {
		this.mScheduleRecordId = id;
	}
	
	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	public String getTime() {
		return mTime;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public ScheduleRecord() {
		mScheduleId = -1;
		mTime = "";
		mTitle = "";
		mScheduleRecordId = -1;
	}
	
	/**
	 * Only the schedule id is set; the rest keep their field defaults.
	 */
	public ScheduleRecord(long scheduleId) {
		this.mScheduleId = scheduleId;
	}
	
	public String toString() {
		return "mScheduleRecordID=" + this.mScheduleRecordId + ",mScheduleID=" + this.mScheduleId + ","
				+ "mTimea=" + this.mTime + ",mTitle=" + this.mTitle + "\n";
	}
}
