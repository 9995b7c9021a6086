/*
 * Adapts a list of FileItem objects to rows that show an icon and a name, with text and icons
 * scaled to the screen width. The constructor fixes the scale once and tries to load a conversion
 * table. getView then builds each row from the item at its position. It marks the row at
 * selectedPosition, converts the name through the table when the locale is Chinese, and picks a
 * home, folder or file icon. Callers change the selection through setSelectedPosition, which
 * redraws the list.
 */
package com.android.livechannel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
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

public class FileListAdapter extends BaseAdapter
{

	private Context context = null;
	private List items = null;
	/**
	 * -1 means that no row is selected, so no row shows the marker icon.
	 */
	private int selectedPosition = -1;
	private ConversionTable localizer = null;
	private boolean isChineseLocale = false;
	float scaledDensity = 1;
	float scaleFactor = 1;
	
	public FileListAdapter(Context context, List fileItems)
	{
		this.context = context;
		this.items = fileItems;
		this.selectedPosition = -1;
		
		DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
		float density  = displayMetrics.density;		
		float screenWidth = displayMetrics.widthPixels / density;
		float screenHeight = displayMetrics.heightPixels / density;
		
		scaledDensity = this.context.getResources().getDisplayMetrics().scaledDensity;
		scaleFactor = 1;
		
		// This is the screen width in dp over 1024, held within 0.6 to 1.5. For example, 1280 px
		// at density 2 is 640 dp, giving 0.625, while a 1920 dp screen gives 1.875, which is cut
		// to 1.5.
		scaleFactor = screenWidth / 1024;
		if (scaleFactor < 0.6)
		{
			scaleFactor = 0.6f;
		}
		if (scaleFactor > 1.5)
		{
			scaleFactor = 1.5f;
		}
		
		// True only when the default locale equals Locale.PRC. Only then do names pass through the
		// localizer.
		isChineseLocale = java.util.Locale.getDefault().equals(java.util.Locale.PRC);
		
		try {
			// If the table fails to load, localizer stays null and getView shows the names as they
			// are.
			this.localizer = ConversionTable.getInstance();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public List getItems() {
		return items;
	}
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Redraws the rows so the marker icon follows the new selection.
		notifyDataSetChanged();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the locale flag is refreshed; shown rows change on their next getView.
		isChineseLocale = Locale.getDefault().equals(java.util.Locale.PRC);
	}
	
	public void setItems(List items) {
		// Does not call notifyDataSetChanged, so the caller must do that if the list is already on
		// screen.
		this.items = items;
	}
	
	public int getSelectedPosition() {
		return this.selectedPosition;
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
	public View getView(int position, View convertView,ViewGroup parent) {
		
		FileViewHolder holder = null;
		// Views and holder are built only for new rows; a recycled row reuses the holder stored as
		// its tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_file_selector_item, parent, false);
			holder = new FileViewHolder(this);
			
			holder.icon = (ImageView)convertView.findViewById(R.id.imageViewBackground);
			holder.title = (TextView)convertView.findViewById(R.id.textViewTitle);
			
			// getTextSize returns pixels, so dividing by scaledDensity gives sp for setTextSize
			// before scaleFactor applies. For example, 24 px at 1.5 is 16 sp, and times 0.625 that
			// is 10 sp.
			float textSize  = holder.title.getTextSize();
			textSize /= scaledDensity;
			textSize *= scaleFactor;
			holder.title.setTextSize(textSize);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (FileViewHolder)convertView.getTag();
		}
		
		// Set on every call, because a recycled row may still show an earlier row's selection.
		if (selectedPosition != -1 && position == selectedPosition)
		{
			holder.icon.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.icon.setVisibility(View.GONE);
		}
		
		if (isChineseLocale && localizer != null)
			holder.title.setText(localizer.convertString(((FileItem) (items.get(position))).getName()));
		else
			holder.title.setText(((FileItem) (items.get(position))).getName());
		// Only a first row named "root" gets the home icon. Every other row gets the folder or the
		// file icon, since the constructor admits no fourth type, so a recycled row never keeps an
		// old icon.
		if (position == 0 && ((FileItem) (items.get(position))).getName().equals("root"))
		{
			Drawable drawable=context.getResources().getDrawable(R.drawable.home);
			// Icons shrink the same way as text. For example, 96 px wide at scaledDensity 2 and
			// factor 0.75 becomes 36 px.
			drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() / scaledDensity * scaleFactor), (int)(drawable.getIntrinsicHeight() / scaledDensity * scaleFactor));
			holder.title.setCompoundDrawables(drawable,null,null,null);
		}
		else if(((FileItem) (items.get(position))).getType() == FileItem.TYPE_PARENT || ((FileItem) (items.get(position))).getType() == FileItem.TYPE_FOLDER)
		{
			Drawable drawable=context.getResources().getDrawable(R.drawable.folder);
			drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() / scaledDensity * scaleFactor), (int)(drawable.getIntrinsicHeight() / scaledDensity * scaleFactor));
			holder.title.setCompoundDrawables(drawable,null,null,null);
		}
		else if(((FileItem) (items.get(position))).getType() == FileItem.TYPE_FILE)
		{
			Drawable drawable=context.getResources().getDrawable(R.drawable.file);
			drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() / scaledDensity * scaleFactor), (int)(drawable.getIntrinsicHeight() / scaledDensity * scaleFactor));
			holder.title.setCompoundDrawables(drawable,null,null,null);
		}
		return convertView;
	}


}
