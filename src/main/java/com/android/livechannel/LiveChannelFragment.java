/*
 * Lists the distinct live channel names from DatabaseHelper and opens LiveChannelInfoActivity for
 * the tapped one. onAttach keeps the host MainActivity; onActivityCreated loads the names, filters
 * them on MBX devices, and either attaches a SimpleListAdapter with LiveChannelItemClickListener
 * or, when no names remain, shows the info text. openChannel passes the chosen name as the
 * "distinctLiveChannelName" extra, and onDestroyView drops the view references.
 */
package com.android.livechannel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class LiveChannelFragment extends android.support.v4.app.Fragment {
	private static final String TAG = "LiveFragment";
	private MainActivity activity = null;
	private List channelNames = null;
	private ListView listView = null;
	private TextView infoView = null;
	SimpleListAdapter channelAdapter = null;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }
    
    public ListView getListView() {
    	return this.listView;
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	this.activity = (MainActivity)activity;
    }

    public SimpleListAdapter getChannelAdapter() {
    	return channelAdapter;
    }
    
    /**
     * Scales the info text by screen width against 1024 dp, clamped to 0.6..1.5, converting pixels
     * to sp through scaledDensity: 800 dp wide gives 0.78125, so 32 px at density 2 (16 sp)
     * becomes 12.5 sp. A factor of exactly 1 changes nothing, and any exception is printed and
     * ignored.
     */
    public void adjustTextSize() {
    	try {
	    	DisplayMetrics metrics = getResources().getDisplayMetrics();
			
			float widthDps = metrics.widthPixels / metrics.density;
			float heightDps= metrics.heightPixels / metrics.density;
			float dpi = getResources().getDisplayMetrics().scaledDensity;
			float scalef = widthDps / 1024;
			
			if (scalef < 0.6) {
				scalef = 0.6f;
			}
			if (scalef > 1.5) {
				scalef = 1.5f;
			}
			if (scalef != 1) {
				float size = infoView.getTextSize() / dpi;
				size = size * scalef;
				infoView.setTextSize(size);
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public void openChannel(int position){
		int n = this.channelNames.size();
		// Positions outside the list do nothing.
		if (position < 0 || n <= position)
				return;
		
		String channelName = (String)channelNames.get(position);
		Intent iOpenChannel = new Intent(activity, LiveChannelInfoActivity.class);
		iOpenChannel.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		iOpenChannel.putExtra("distinctLiveChannelName", channelName);
		
		startActivity(iOpenChannel);
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DatabaseHelper helper = DatabaseHelper.getInstance(activity);
        channelNames = helper.getDistinctLiveChannelNames();
        helper.emptyHook();

        listView = (ListView) getView().findViewById(R.id.listViewLiveChannels);
        infoView = (TextView) getView().findViewById(R.id.textViewInfo);

		if (AppUtils.isMbxDevice()) {
			//only keep the channels of the Asia-Pacific region
			for (int i = channelNames.size() - 1; i >=0; i--) {
				if (((String)channelNames.get(i)).contains("\u4e9e\u592a") != true) {
					channelNames.remove(i);
				}
			}
		}

        // channelAdapter is only created when names remain; otherwise it stays null, which the
        // click listener and onConfigurationChanged check for.
        if (channelNames.size() > 0) {
        	channelAdapter = new SimpleListAdapter(activity, channelNames);
            listView.setAdapter(channelAdapter);
            listView.setOnItemClickListener(new LiveChannelItemClickListener(this));
            // Row 0 starts selected.
            channelAdapter.setSelectedPosition(0);
        } else {
            infoView.setVisibility(View.VISIBLE);
        }
        
        adjustTextSize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the layout; onConfigurationChanged checks them for null before use.
        listView = null;
        infoView = null;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if (infoView != null) {
    		// Reloaded from resources so a locale change shows in the new language.
    		infoView.setText(getString(R.string.no_live_channel_available));
    	}
    	if (listView != null && channelAdapter != null) {
    		// The adapter takes in the new configuration first, then invalidateViews redraws the
    		// visible rows.
    		channelAdapter.onConfigurationChanged(newConfig);
    		listView.invalidateViews();
    	}
    }
}
