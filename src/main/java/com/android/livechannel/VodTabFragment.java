/*
 * Shows the VOD categories in a list with a poster preview and an empty-list message. onAttach
 * registers a VodServerCallback with the P2P server, and onDetach removes it. onActivityCreated
 * loads the categories, binds the views and listeners and scales the message. Later server loads
 * rerun loadChannels through VodRefreshRunnable, and taps open VODChannelInfoActivity.
 */
package com.android.livechannel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VodTabFragment extends android.support.v4.app.Fragment {

	MainActivity activity=null;
	/**
	 * Raw list of ChannelCategory, null until the first loadChannels call, which replaces it as a
	 * whole each time.
	 */
	List channels = null;

	private ListView listView = null;
	TextView infoView = null;// shown when the channel list is empty
	ChannelListAdapter adapter = null;
	ImageView imageView = null;
	private P2PEventListener serverListener = null;

	private Comparator comparator = null;

	private final static String TAG = "VODFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if ((debugFlags & debugBit) != 0)
			Log.d(TAG, "onCreateView()");
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_vod, container, false);
	}
	
	public ListView getListView(){
		return this.listView;
	}

	@Override
	public void onAttach(Activity hostActivity) {
		if ((debugFlags & debugBit) != 0)
			Log.d(TAG, "onAttach()");
		super.onAttach(hostActivity);
		activity = (MainActivity) hostActivity;

		// The listener is made once and kept, so onDetach removes the very instance added here.
		if (serverListener == null)
			serverListener = new VodServerCallback(this);
		P2PServer.INIT.addCallback(serverListener);

	}

	public ChannelListAdapter getAdapter() {
		return this.adapter;
	}

	public void adjustTextSize(){
		try{
            DisplayMetrics   dm   =   getResources().getDisplayMetrics();
			// Screen width in dp; e.g. 1280 px at density 2.0 gives 640 dp, so wRatio below is
			// 0.625.
			float w_screen = dm.widthPixels / dm.density;
			float h_screen = dm.heightPixels / dm.density;
            float scaledDensity=getResources().getDisplayMetrics().scaledDensity;
            // scale relative to a 1024dp wide screen, limited to 0.6..1.5
            float wRatio=w_screen / 1024;
            if (wRatio < 0.6) {
               wRatio = 0.6f;
            }
            if (wRatio > 1.5) {
               wRatio = 1.5f;
            }
            
            // A screen exactly 1024 dp wide needs no scaling, so nothing is touched.
            if(wRatio==1.0f)
               return;
            float originTextSize=this.infoView.getTextSize();
            // getTextSize returns pixels, and dividing by scaledDensity gives sp, the unit
            // setTextSize(float) applies; e.g. 40 px at 2.0 is 20 sp, which becomes 12.5 sp at
            // ratio 0.625.
            originTextSize=originTextSize/scaledDensity;
            float newTextSize=originTextSize*wRatio;
             
            this.infoView.setTextSize(newTextSize);
            
            int originPadding=this.infoView.getPaddingTop();
            float originPaddingDp=originPadding/scaledDensity;
            
            // setPadding takes pixels, and the sides keep their padding.
            int newPadding=(int)(originPaddingDp*wRatio*scaledDensity);
  
            this.infoView.setPadding(this.infoView.getPaddingLeft(), newPadding, this.infoView.getPaddingRight(), newPadding);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}	
	}
	public void openChannel(int itemIndex) {
		// Positions outside 0..size-1 do nothing; a valid one starts VODChannelInfoActivity
		// without a transition animation and passes the category's ID as the cid extra.
		int size = channels.size();
		if (itemIndex >= 0 && size > itemIndex) {
			ChannelCategory selectedVodChannel = (ChannelCategory) channels
					.get(itemIndex);
			Intent intent = new Intent(activity,
					VODChannelInfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("cid", selectedVodChannel.getCategoryId());
			startActivity(intent);
		}
	}

	private int initialFlags = 0;
	int debugBit = 1;
	int debugFlags = this.initialFlags;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if ((debugFlags & debugBit) != 0)
			Log.d(TAG, "onActivityCreated()");

		// Channels must be loaded before the views are bound, because the empty check and the
		// adapter below both read channels.
		loadChannels();

		this.listView = ((ListView) getView().findViewById(
				R.id.listViewVODChannels));
		this.imageView = ((ImageView) getView().findViewById(
				R.id.imageViewVOD));
		this.infoView = ((TextView) getView().findViewById(
				R.id.textViewVODInfo));
		if (this.channels.size() <= 0) {
			this.infoView.setVisibility(View.VISIBLE);
		}
		this.adapter = new ChannelListAdapter(activity,
				this.channels);
		this.listView.setAdapter(this.adapter);
		this.listView
				.setOnItemClickListener(new VodCategoryClickListener(this));
		this.listView
				.setOnItemSelectedListener(new VodItemSelectedListener(this));
		this.adapter.setSelectedPosition(0);
		// Runs last because it reads and resizes infoView, which is bound only above.
		this.adjustTextSize();
	}

	final void loadChannels() {
		// Looks up a fixed parent category by name; its child categories form the list, sorted by
		// ChannelComparator, and a missing parent leaves an empty list.
		DatabaseHelper helper = DatabaseHelper
				.getInstance(this.activity);
		ChannelCategory parent = helper
				.getCategoryByName("\u65b0\u5510\u4eba");
		if (parent != null) {
			this.channels = helper.getChildCategoryList(parent
					.getCategoryId());
			if (comparator == null) {
				comparator = new ChannelComparator(this);
			}
			Collections.sort(channels, comparator);
		} else {
			this.channels = new ArrayList();
		}
		helper.emptyHook();
	}

	@Override
	public void onDetach() {
		if ((debugFlags & debugBit) != 0)
			Log.d(TAG, "onDetach()");
		super.onDetach();
		P2PServer.INIT.removeCallback(serverListener);
	}

	@Override
	public void onDestroyView() {
		if ((debugFlags & debugBit) != 0)
			Log.d(TAG, "onDestroyView()");
		super.onDestroyView();
		// Only listView and infoView are dropped while adapter and imageView keep their
		// references; code that touches listView or infoView checks them for null first.
		this.listView = null;
		this.infoView = null;

	}

	

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		if (infoView != null) {
			infoView.setText(getString(R.string.no_vod_channel_available));
		}
		if (listView != null && adapter != null) {

			// The adapter is told about the new configuration, then invalidateViews redraws every
			// visible row.
			adapter.onConfigurationChanged(configuration);
			this.listView.invalidateViews();
		}
	}
}
