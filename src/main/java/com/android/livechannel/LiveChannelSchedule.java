/*
 * Holds one schedule: an id, a name, a timezone id and an ordered list of ScheduleRecord entries,
 * with bounds-checked reads and logging helpers. The id is -1 and the strings are empty until set.
 */
package com.android.livechannel;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveChannelSchedule {
	private static final String TAG = "LiveChannelSchedule";
	private long mScheduleId = -1;
	private String mScheduleName = new String("");
	private String mTimezoneId = new String("");
	private List mScheduleRecords = new ArrayList();
	
	public void setId(long id) {
		this.mScheduleId = id;
	}
	
	public void setName(String name) {
		this.mScheduleName = name;
	}
	
	/**
	 * Keeps the caller's list object itself, so later changes made through either reference are
	 * shared.
	 */
	public void setRecords(List list) {
		this.mScheduleRecords = list;
	}
	
	public void setTimezoneId(String id) {
		this.mTimezoneId = id;
	}
	
	public long getId() {
		return this.mScheduleId;
	}
	
	public String getName() {
		return this.mScheduleName;
	}
	
	public List getRecords() {
		return this.mScheduleRecords;
	}
	
	public String getTimezoneId() {
		return this.mTimezoneId;
	}
	
	public LiveChannelSchedule() {
		this.mScheduleId = -1;
		this.mScheduleName = "";
		this.mTimezoneId = "";
	}
	
	public LiveChannelSchedule(String name) {
		this.mScheduleName = name;
	}
	
	/**
	 * Returns false instead of throwing when the list rejects the add, e.g. an unmodifiable list
	 * passed to setRecords.
	 */
	public boolean addRecord(ScheduleRecord record) {
		try {
			mScheduleRecords.add(record);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public ScheduleRecord getRecord(int index) {
		int recordCount = mScheduleRecords.size();
		
		// With 3 records valid indexes are 0..2; -1 or 3 return null.
		if ((index < 0) || (index > (recordCount - 1))) {	//invalid index value
			return null;
		}
		
		try {
			return (ScheduleRecord)mScheduleRecords.get(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public int getRecordCount() {
		int recordCount = 0;
		
		try {
			// If setRecords stored null, size throws and 0 is returned.
			recordCount = mScheduleRecords.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return recordCount;
	}
	
	public void clearRecords() {
		mScheduleRecords.clear();
	}
	
	/**
	 * Logs a header line, then one line per record in list order.
	 */
	public void logDetails() {
		Log.i(TAG, "mScheduleID=" + this.mScheduleId + ",mScheduleName=" + this.mScheduleName + ","
				+ "mTimezoneID=" + this.mTimezoneId + ","
				+ "mScheduleRecords=" + "\n");
		Iterator itr = mScheduleRecords.iterator();
		while (itr.hasNext()) {
			ScheduleRecord item = (ScheduleRecord)itr.next();
			Log.i(TAG, item.toString());
		}
	}
	
	public String toString() {
		return "mScheduleID=" + this.mScheduleId + ",mScheduleName=" + this.mScheduleName + ","
				+ "mTimezoneID=" + this.mTimezoneId + ","
				+ "mScheduleRecords=" + mScheduleRecords.toString() + "\n";
	}
}
