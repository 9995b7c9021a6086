/*
 * Adapts a list of strings to rows showing a title and a marker icon on the selected row. Text
 * size is scaled once in the constructor from the screen width. When the locale is Chinese and the
 * conversion table has loaded, each title is converted before display. Callers move the marker
 * with setSelectedPosition, which redraws the list.
 */
package com.android.livechannel;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SimpleListAdapter extends BaseAdapter {

	private Context context = null;
	private List items = null;
	/**
	 * -1 marks no selection.
	 */
	private int selectedPosition = -1;
	private ConversionTable localizer = null;
	private boolean isChineseLocale = false;
	float scaledDensity = 1;
	float scaleFactor = 1;
	
	public SimpleListAdapter(Context context, List titles) {
		this.context = context;
		items = titles;
		selectedPosition = -1;
		
		DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
		float density  = displayMetrics.density;		
		float screenWidth = displayMetrics.widthPixels / density;
		float screenHeight = displayMetrics.heightPixels / density;
		
		scaledDensity = this.context.getResources().getDisplayMetrics().scaledDensity;
		scaleFactor = 1;
		
		// Width in dp over 1024, held within 0.6 to 1.5. For example, 800 dp gives 0.78125.
		scaleFactor = screenWidth / 1024;
		if (scaleFactor < 0.6)
		{
			scaleFactor = 0.6f;
		}
		if (scaleFactor > 1.5)
		{
			scaleFactor = 1.5f;
		}
		
		isChineseLocale = java.util.Locale.getDefault().equals(java.util.Locale.PRC);
		
		try {
			// If loading fails, localizer is null and the text is shown unconverted.
			this.localizer = ConversionTable.getInstance();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Triggers getView on the visible rows so the marker moves.
		notifyDataSetChanged();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		// Refreshes only the flag; rows change when next drawn.
		isChineseLocale = Locale.getDefault().equals(java.util.Locale.PRC);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item, parent, false);
			
			viewHolder = new SimpleViewHolder(this);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.imageViewBackground);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.textViewTitle);
			
			// Converts the layout's pixel size to sp and applies the width factor. For example, 30
			// px at scaledDensity 2 and factor 0.6 becomes 9 sp.
			float textSize  = viewHolder.title.getTextSize();
			textSize /= scaledDensity;
			textSize *= scaleFactor;
			viewHolder.title.setTextSize(textSize);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SimpleViewHolder) convertView
					.getTag();
		}

		// Reset on every call because a recycled row may carry another row's state.
		if (selectedPosition != -1 && position == selectedPosition) {
			viewHolder.icon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.GONE);
		}

		// The localized branch casts each item to String, so items must be strings there.
		if (isChineseLocale && localizer != null)
			viewHolder.title.setText(localizer
					.convertString((String) items.get(position)));
		else
			viewHolder.title.setText((CharSequence) items.get(position));

		return convertView;
	}
}
