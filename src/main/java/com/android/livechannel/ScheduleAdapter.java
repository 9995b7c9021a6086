/*
 * Shows each ScheduleRecord of a LiveChannelSchedule as one row reading "HH:MM title". The time is
 * moved from the schedule's time zone to the device's. The constructor fixes the text scale and,
 * from the current instant, the offset between the two zones. getView parses each record's time,
 * adds that offset with carry and wrap, and formats the line. The line passes through the
 * conversion table when the locale is Chinese.
 */
package com.android.livechannel;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleAdapter extends BaseAdapter {

	private Context context = null;
	private LiveChannelSchedule schedule = null;
	private int selectedPosition = -1;
	private ConversionTable localizer = null;
	private boolean isChineseLocale = false;
	float scaledDensity = 1;
	float scaleFactor = 1;

	public ScheduleAdapter(Context context, LiveChannelSchedule scheduleIn) {
		this.context = context;
		this.schedule = scheduleIn;
		selectedPosition = -1;

		DisplayMetrics displayMetrics = this.context.getResources()
				.getDisplayMetrics();
		float density = displayMetrics.density;
		float screenWidth = displayMetrics.widthPixels / density;
		float screenHeight = displayMetrics.heightPixels / density;

		scaledDensity = this.context.getResources().getDisplayMetrics().scaledDensity;
		scaleFactor = 1;

		// Same rule as the other adapters: width in dp over 1024, held within 0.6 to 1.5.
		scaleFactor = screenWidth / 1024;
		if (scaleFactor < 0.6) {
			scaleFactor = 0.6f;
		}
		if (scaleFactor > 1.5) {
			scaleFactor = 1.5f;
		}

		isChineseLocale = java.util.Locale.getDefault().equals(
				java.util.Locale.PRC);

		try {
			this.localizer = ConversionTable.getInstance();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Offset between the device time zone and the schedule's time zone, in seconds.
		try {
			// Computed once, at the current instant. If anything here throws, the offset stays 0
			// and times show unshifted. TimeZone.getTimeZone returns GMT for an unknown id.
			TimeZone timezone = TimeZone.getTimeZone(schedule.getTimezoneId());
			
			TimeZone deviceTimeZone = TimeZone.getDefault();
			Date currentDate = new Date();
			// For example, a device at UTC+8 and a schedule at UTC+0 give (28800000 - 0) / 1000 =
			// 28800 s, which is eight hours.
			timeZoneOffsetSeconds = (deviceTimeZone.getOffset(currentDate.getTime()) 
					- timezone.getOffset(currentDate.getTime())) / 1000;
		} catch (Exception e) {
	        e.printStackTrace();
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int position) {
		// Redraws so rows reflect the new selection.
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		isChineseLocale = java.util.Locale.getDefault().equals(
				java.util.Locale.PRC);
	}

	@Override
	public int getCount() {
		return this.schedule.getRecordCount();
	}

	@Override
	public Object getItem(int index) {
		ScheduleRecord item = this.schedule.getRecord(index);
		return item;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * Although declared below the constructor, its initializer runs before the constructor body,
	 * so the value set there is kept.
	 */
	private int timeZoneOffsetSeconds = 0;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_schedule, parent, false);

			viewHolder = new ScheduleViewHolder(this);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.textViewTitle);

			// Pixels are turned into sp, then scaled, as in the other adapters.
			float textSize = viewHolder.title.getTextSize();
			textSize /= scaledDensity;
			textSize *= scaleFactor;
			viewHolder.title.setTextSize(textSize);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ScheduleViewHolder) convertView.getTag();
		}

		ScheduleRecord record = this.schedule.getRecord(position);
		String result = "";
		try {
			// Expects "HH:MM" at the start. With fewer than two parts, or a part that is not a
			// number, result stays empty and the row shows blank text.
			String[] timeStrings = record.getTime().split(":");
			if (timeStrings.length >= 2) {
				int hour = Integer.parseInt(timeStrings[0]);
				int minute = Integer.parseInt(timeStrings[1]);

				// Integer division and % keep the offset's sign. With -19800 s this adds -5 hours
				// and -30 minutes.
				hour += timeZoneOffsetSeconds / 3600;
				minute += (timeZoneOffsetSeconds % 3600) / 60;

				// Carry minute overflow into the hour before wrapping the hour
				if (minute >= 60) {
					minute -= 60;
					hour++;
				}
				else if (minute < 0) {
					minute += 60;
					hour--;
				}
				// One wrap is enough while the offset is under a day. For example, 22:45 with
				// +19800 s gives 27:75, then 28:15, then 04:15.
				if (hour >= 24) {
					hour -= 24;
				}
				else if (hour < 0) {
					hour += 24;
				}

				result = String
						.format(java.util.Locale.getDefault(), "%02d:%02d %s", hour, minute,
								record.getTitle());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without the table the text is shown as it is.
		if (isChineseLocale && localizer != null)
			viewHolder.title.setText(localizer.convertString(result));
		else
			viewHolder.title.setText(result);

		return convertView;
	}

}
