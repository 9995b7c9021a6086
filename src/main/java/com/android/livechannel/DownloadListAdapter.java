/*
 * Backs a list of download items, each row showing a title, a percentage progress and a highlight
 * image on the selected row, over alternating backgrounds. The constructor works out a text scale
 * from the screen width and loads the conversion table once. getView applies that scale only when
 * it inflates a row, and fills rows from the downloads list on every call. setSelectedPosition
 * redraws the list, while setDownloads and refreshLocale only change state and leave redrawing to
 * the caller.
 */
package com.android.livechannel;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class DownloadListAdapter extends BaseAdapter {
	private Context context = null;
	private List downloads = null;
	private int selectedPosition = -1;
	private ConversionTable localizer = null;
	/**
	 * True only when the default locale is exactly PRC; then titles pass through the conversion
	 * table before display.
	 */
	private boolean isChineseLocale = false;
	float dpi = 1.0f;
	float scalef = 1.0f;
	
	public DownloadListAdapter (Context context, List downloads) {
		this.context = context;
		this.downloads = downloads;
		this.selectedPosition = -1;

		DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
		float widthDps = metrics.widthPixels / metrics.density;
		float heightDps= metrics.heightPixels / metrics.density;
		
		// Used in getView to turn pixel text sizes back into sp, the unit setTextSize(float)
		// takes.
		dpi = this.context.getResources().getDisplayMetrics().scaledDensity;
		scalef = 1f;

		//normalize the scale factor for a screen width of 1024 dp
		scalef = widthDps / 1024;
		// Clamped to 0.6..1.5: a 640 dp wide screen gives 0.625 and keeps it, 480 dp gives 0.47
		// and is raised to 0.6, 1920 dp gives 1.875 and is cut to 1.5.
		if (scalef < 0.6) {
			scalef = 0.6f;
		}
		
		if (scalef > 1.5) {
			scalef = 1.5f;
		}
		
        isChineseLocale = Locale.getDefault().equals(Locale.PRC);
		try {
			// If the table fails to load it stays null, and PRC locale rows show their text as it is.
			localizer = ConversionTable.getInstance();
		} catch (IOException e) {
			e.printStackTrace();
		}


	}
	
	/**
	 * Only rereads the default locale; rows show the change once the list is redrawn.
	 */
	public void refreshLocale(Configuration newConfig) {
		isChineseLocale = Locale.getDefault().equals(Locale.PRC);
	}
	
	public int getSelectedPosition() {
		return this.selectedPosition;
	}
	
	public List getDownloads() {
		return this.downloads;
	}
	
	public void setDownloads(List list) {
		this.downloads = list;
	}
	
	/**
	 * -1 means no row is selected; the redraw lets only the matching row show its background
	 * image.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.downloads.size();
	}

	@Override
	public Object getItem(int position) {
		return this.downloads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup viewGroup) {
		DownloadItemViewHolder ui = null;
		if (contentView == null) {
			contentView = LayoutInflater.from(this.context).inflate(R.layout.listview_download_item, viewGroup, false);
			ui = new DownloadItemViewHolder(this);
			ui.frameLayout = (FrameLayout)contentView.findViewById(R.id.frameLayoutDownloadItem);
			ui.background = (ImageView)contentView.findViewById(R.id.imageViewBackground);
			ui.title = (TextView)contentView.findViewById(R.id.textViewTitle);
			ui.progress = (TextView)contentView.findViewById(R.id.textViewProgress);
			
			// getTextSize is in pixels, so dividing by scaledDensity gives sp: 24 px at 1.5 is 16
			// sp, times a scale of 0.8 is 12.8 sp. Done only for new rows, so recycled rows are
			// not scaled twice.
			float size = ui.title.getTextSize() / dpi;
			size = size * scalef;
			ui.title.setTextSize(size);
			size = ui.progress.getTextSize() / dpi;
			size = size * scalef;
			ui.progress.setTextSize(size);
			contentView.setTag(ui);
		} else {
            // A recycled row already carries its holder, set when it was first inflated.
            ui = (DownloadItemViewHolder)contentView.getTag();
		}

		//use alternate color for background
		if (position % 2 == 0) {
			ui.frameLayout.setBackgroundResource(R.color.transparent);
		} else {
			ui.frameLayout.setBackgroundResource(R.color.black_50transparent);
		}
		
		if (this.selectedPosition != -1 && position == this.selectedPosition) {
			ui.background.setVisibility(View.VISIBLE); 
		} else {
			ui.background.setVisibility(View.GONE); 
		}
		
		if (isChineseLocale == true && localizer != null) {
			ui.title.setText(localizer.convertString(((DownloadItem)downloads.get(position)).getTitle()));
		} else {
			ui.title.setText(((DownloadItem)downloads.get(position)).getTitle());
		}
		// Two decimals and a percent sign, e.g. a progress of 42.5 shows as "42.50 %".
		ui.progress.setText(String.format("%.2f %%", ((DownloadItem)downloads.get(position)).getProgress()));
		
		return contentView;
	}

}
