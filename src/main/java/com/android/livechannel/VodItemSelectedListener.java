/*
 * When a category row gains selection, loads that category's poster into the fragment's preview
 * image through Glide; when nothing is selected, the image goes back to the default icon.
 */
package com.android.livechannel;

import android.view.View;
import android.widget.AdapterView;

import com.media.android.livechannel.integration.glide.CustomGlideUrl;

class VodItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final VodTabFragment fragment;
	VodItemSelectedListener(VodTabFragment target){
		fragment=target;
	}
    @Override
    public void onItemSelected(AdapterView parent,
                                 View view, int position,
                                 long id) {
        // Any failure, such as a position outside channels, is printed and the selection otherwise
        // ignored.
        try {
            ChannelCategory channel = (ChannelCategory) fragment.channels
                    .get(position);
            String str = "";
            // The HD poster wins over the SD one; if both are empty, str stays empty, no load
            // starts and the image keeps whatever it last showed.
            if (!channel.getHdposter().equals(""))
                str = channel.getHdposter();
            else if (!channel.getSdposter().equals(""))
                str = channel.getSdposter();
            if (!str.equals(""))
                com.bumptech.glide.Glide.with(fragment.activity.getApplicationContext())
                        .load(new CustomGlideUrl(str))
                        .placeholder(R.drawable.default_live_icon)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(fragment.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        fragment.imageView.setImageResource(R.drawable.default_live_icon);
    }

}
