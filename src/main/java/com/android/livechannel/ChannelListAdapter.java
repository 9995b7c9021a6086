/*
 * Shows one row per ChannelCategory, with the category name as the title and a background image
 * visible only on the selected row. Titles go through the ConversionTable when the default locale
 * is PRC and the table has loaded. The title font is scaled by screen width once, when a row is
 * inflated. setSelectedPosition refreshes the list, while setItems and onConfigurationChanged do
 * not.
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

public class ChannelListAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Must hold ChannelCategory objects, because getView casts each element.
     */
    private List items = null;

    /*
     * member
     */

    private int selectedPosition = -1;

    /*
     * method
     */

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // A value of -1 highlights no row; notifyDataSetChanged rebinds the rows so the previously
        // selected row hides its image.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /*
     * object
     */

    private ConversionTable localizer = null;

    /*
     * data
     */

    private boolean isChineseLocale = false;

    /*
     * constructor
     */

    public ChannelListAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;
        this.selectedPosition = -1;


        //for UI
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dpWidth = metrics.widthPixels / metrics.density;
        float dpHeight = metrics.heightPixels / metrics.density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        scaleFactor = 1.0f;
        // Width in dp divided by 1024, clamped to between 0.6 and 1.5. A screen 1280 px wide at
        // density 2 is 640 dp, which gives 0.625.
        scaleFactor = (float) dpWidth / 1024.0f;
        if (scaleFactor < 0.6) scaleFactor = 0.6f;
        if (scaleFactor > 1.5) scaleFactor = 1.5f;
        //



        isChineseLocale = Locale.getDefault().equals(Locale.PRC);
        try {
            localizer = ConversionTable.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only the flag changes; rows already on screen keep their text until the list is redrawn.
        isChineseLocale = Locale.getDefault().equals(Locale.PRC);
    }

    public synchronized void setItems(List items) {
        this.items = items;
    }

    public synchronized List getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {

        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private float scaledDensity = 1.0f;
    private float scaleFactor = 1.0f;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChannelViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.listview_item, parent, false);

            holder = new ChannelViewHolder(this);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.imageViewBackground);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.textViewTitle);


            float fFontSize = holder.titleView.getTextSize();
            // getTextSize is in pixels, so dividing by scaledDensity gives sp, which
            // setTextSize(float) expects; scaleFactor is then applied. For example, 24 px at
            // scaledDensity 2 is 12 sp, and times 0.625 that is 7.5 sp. Scaling only at inflation
            // keeps recycled rows from shrinking again.
            fFontSize = (float) fFontSize / (float) scaledDensity * (float) scaleFactor;
            holder.titleView.setTextSize(fFontSize);


            convertView.setTag(holder);

        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind because a recycled row still carries the previous row's
        // state.
        if (this.selectedPosition != -1 && position == selectedPosition) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // localizer is null if ConversionTable failed to load, and the name is then shown as it is.
        if (isChineseLocale && localizer != null) {
            holder.titleView.setText(localizer
                    .convertString(((ChannelCategory) items.get(position))
                            .getCategoryName()));
        } else {
            holder.titleView.setText(((ChannelCategory) items.get(position))
                    .getCategoryName());
        }

        return convertView;
    }

}
