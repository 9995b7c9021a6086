/*
 * Reacts to a tap on a VOD category row: it marks the row selected in the fragment's adapter when
 * one exists, then opens that position through openChannel.
 */
package com.android.livechannel;

import android.view.View;
import android.widget.AdapterView;

class VodCategoryClickListener implements AdapterView.OnItemClickListener
{
	final VodTabFragment fragment;
	VodCategoryClickListener(VodTabFragment target){
		fragment=target;
	}
    @Override
    public void onItemClick(AdapterView parent,
                          View view, int position,
                          long id){
	    if (fragment.adapter != null)
	            fragment.adapter.setSelectedPosition(position);
	    fragment.openChannel(position);
    }
}
