/*
 * Shows ChannelItem posters in a grid where each row of items takes two grid rows: a poster row,
 * then a row of titles with download buttons. getCount pads the cell count to whole pairs of rows.
 * getItem and getView map each cell position back to an item index and leave padding cells blank.
 * The column count comes lazily from the hosting VODChannelInfoActivity's grid view; while it is
 * not positive, cells map one to one onto items. Under the PRC locale titles go through the
 * ConversionTable, and posters load with Glide.
 */
package com.android.livechannel;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.media.android.livechannel.integration.glide.CustomGlideUrl;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class VodFilesAdapter extends BaseAdapter {

    public static final String TAG = "VODFilesAdapter";

    // /////////////////////////////////////////////////////////
    //
    // Field
    //
    // /////////////////////////////////////////////////////////
    Context context = null;

    /**
     * This is the same object as context; the constructor's cast throws ClassCastException for any
     * other kind of context.
     */
    private VODChannelInfoActivity activity = null;
    // the data feed
    private List items = null;

    // UI members
    private int selectedPosition = -1;
    private ConversionTable localizer = null;
    private boolean isChineseLocale = false;
    /**
     * Cached column count. getNumColumns asks the grid view again while this is 0 or less, then
     * keeps the first positive answer.
     */
    private int numColumns = 0;

    // /////////////////////////////////////////////////////////
    //
    // Method
    //
    // Purpose: getter and setter for Adapter
    //
    // /////////////////////////////////////////////////////////

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        notifyDataSetChanged();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        isChineseLocale =
                Locale.getDefault().equals(Locale.PRC);
    }

    public int getNumColumns() {
        if (numColumns <= 0) {
            numColumns = activity.getGridView().getNumColumns();
        }
        return numColumns;
    }

    // /////////////////////////////////////////////////////////
    //
    // Constructor
    //
    // /////////////////////////////////////////////////////////
    public VodFilesAdapter(Context context, List items) {
        super();

        this.context = context;
        this.items = items;
        activity = (VODChannelInfoActivity) this.context;

        this.selectedPosition = -1;

        //for UI
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dpWidth = metrics.widthPixels / metrics.density;
        float dpHeight = metrics.heightPixels / metrics.density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        scaleFactor = 1.0f;
        scaleFactor = (float) dpWidth / 1024.0f;
        if (scaleFactor < 0.6) scaleFactor = 0.6f;
        if (scaleFactor > 1.5) scaleFactor = 1.5f;
        // for UI

        this.isChineseLocale =
                Locale.getDefault().equals(Locale.PRC);
        try {
            this.localizer = ConversionTable.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // [BaseAdapter]

    @Override
    public int getCount() {
        int numColumns = getNumColumns();
        if (numColumns <= 0) {
            return items.size();
        } else {
            // one photo row and one title row per row of items
            int interval = numColumns * 2;
            // With 3 columns and 7 items, interval is 6 and poolSize starts at 14, then rises to
            // 18. That is three item rows, each made of a poster row and a title row of 3 cells.
            int poolSize = items.size() * 2;
            while (poolSize % interval != 0) {
                poolSize++;
            }
            return poolSize;
        }
    }

    @Override
    public Object getItem(int position) {
        int numColumns = getNumColumns();
        if (numColumns <= 0) {
            return this.items.get(position);
        } else {
            // Dividing the cell position by 2n gives the item row, multiplying by n gives that
            // row's first item, and adding the column gives the index. With 3 columns, cell 10 is
            // item row 1, column 1, so item 4. Padding cells past the last item return null.
            int index = ((int) (position / (numColumns * 2))) * numColumns;
            index = index + position % numColumns;

            if (index >= this.items.size()) {
                return null;
            }
            return items.get(index);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    float scaledDensity = 1.0f;
    float scaleFactor = 1.0f;

    /**
     * One listener serves every download button; each button's tag carries the cell position set
     * in getView.
     */
    private View.OnClickListener clickListener = new ChannelDownloadClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelItemViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.gridview_item_vodfiles, parent, false);

            holder = new ChannelItemViewHolder(this);
            holder.thumbnail = (NTDVODImageView) convertView
                    .findViewById(R.id.imageViewPoster);

            holder.thumbnail
                    .setBackgroundResource(R.drawable.selector_vod);

            holder.downloadButton = (ImageButton) convertView
                    .findViewById(R.id.imageButtonVodFile);
            holder.downloadButton.setOnClickListener(clickListener);
            // These run after setOnClickListener, which would otherwise have left the button
            // clickable.
            holder.downloadButton.setFocusable(false);
            holder.downloadButton.setClickable(false);

            holder.title = (TextView) convertView
                    .findViewById(R.id.textViewVodFileTitle);

            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.linearLayoutVODFile);

            // Scaled once at inflation, as in ChannelListAdapter: pixels are converted to sp, then
            // multiplied by the width factor.
            float fFontSize = holder.title.getTextSize();
            fFontSize = (float) fFontSize / (float) scaledDensity * (float) scaleFactor;
            holder.title.setTextSize(fFontSize);

            convertView.setTag(holder);
        } else {
            holder = (ChannelItemViewHolder) convertView.getTag();
        }

        int numColumns = getNumColumns();

        int position3Rows = numColumns * 2;
        // holder.position records the cell kind: 3 in list mode, 1 for a poster cell, 2 for a
        // title cell. With 3 columns, cell 4 gives 4 % 6 = 4, which is not below 3, so it is a
        // title cell.
        if (numColumns == 0) {
            // ListView
            holder.position = 3;
            // Alpha is reset to 1 on every bind because padding cells set it to 0 and views are
            // recycled.
            holder.thumbnail.setAlpha(1.0f);
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.container.setOrientation(LinearLayout.VERTICAL);
            holder.title.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.GONE);
        } else if ((position % position3Rows) < numColumns) {
            // gridView: photo
            holder.position = 1;
            holder.thumbnail.setAlpha(1.0f);
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.container.setOrientation(LinearLayout.HORIZONTAL);
            holder.title.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);
        } else {
            // gridView: title
            holder.position = 2;
            holder.thumbnail.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);

            holder.container.setOrientation(LinearLayout.HORIZONTAL);
            // The button's alpha is restored for the same reason as the thumbnail's.
            holder.downloadButton.setAlpha(1.0f);
            holder.downloadButton.setVisibility(View.VISIBLE);
        }

        // The tag is the cell position, not the item index computed below.
        holder.downloadButton.setTag(position);

        // Same mapping as getItem; in list mode the position is already an item index.
        if (numColumns > 0) {
            // map the grid cell to its item index
            position = ((int) (position / (numColumns * 2))) * numColumns
                    + position % numColumns;
        }
        // Padding cells keep their layout but show nothing: the poster and button become
        // transparent and the title is emptied.
        if (position >= this.items.size()) {
            holder.thumbnail.setAlpha(0.0f);
            holder.title.setText("");
            holder.downloadButton.setAlpha(0.0f);
        } else {
            if (this.isChineseLocale && this.localizer != null) {
                holder.title.setText(this.localizer
                        .convertString(((ChannelItem) items.get(position))
                                .getTitle()));
            } else {
                holder.title.setText(((ChannelItem) items.get(position))
                        .getTitle());
            }
            // Prefers the HD poster, then the SD poster, and otherwise shows no image; both
            // getters must return non-null strings, since equals is called on them.
            String thumbnailUrl = "";
            ChannelItem channelItem = (ChannelItem) this.items.get(position);
            if (!channelItem.getHdPoster().equals("")) {
                thumbnailUrl = channelItem.getHdPoster();
            } else if (!channelItem.getSdPoster().equals("")) {
                thumbnailUrl = channelItem.getSdPoster();
            }
            if (!thumbnailUrl.equals("")) {
                // Shows the placeholder until the image arrives and lets Glide keep both the
                // source and the resized image in its disk cache.
                Glide.with(this.context)
                        .load(new CustomGlideUrl(thumbnailUrl))
                        .placeholder(R.drawable.default_live_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.thumbnail);
            } else {
                // A recycled cell drops the poster of the item it showed before.
                Glide.clear(holder.thumbnail);
                holder.thumbnail.setImageDrawable(null);
            }
        }

        return convertView;
    }

}
