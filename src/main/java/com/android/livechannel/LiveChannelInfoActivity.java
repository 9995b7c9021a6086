/*
 * Shows one live channel name with its description, an optional schedule list and one play button
 * per stream variant, all loaded from DatabaseHelper using the name passed in the launching
 * intent. onCreate checks its inputs, gathers the channels and their distinct schedules, and sorts
 * the channels with QualityComparator. It then builds the views and calls scaleViews last, so the
 * new buttons are scaled too. A configuration change re-runs the displayed text through
 * ConversionTable, using convertString or reverseString by locale. Lifecycle calls are reported to
 * ActivityTracker, and onStop may stop the P2P engine under the conditions noted there.
 */
package com.android.livechannel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LiveChannelInfoActivity extends Activity {

	public final static String TAG = "LiveChannelInfoActivity";
	/**
	 * Name from the intent, shared by every row in channels; both the title and the name label
	 * show it.
	 */
	String channelName = null;
	
	/**
	 * LiveChannel rows for channelName; after onCreate they are sorted by QualityComparator, and
	 * buttons follows the same order.
	 */
	private List channels = null;
	/**
	 * Distinct LiveChannelSchedule objects referenced by the channels, at most one per schedule
	 * name, each with its records attached when any were found.
	 */
	private List schedules = null;
	/**
	 * Channel launched by handleAction(ACTION_PLAY); nothing in this class assigns it, and it is
	 * package-visible.
	 */
	LiveChannel currentChannel = null;
	
	private ImageView imageView = null;
	TextView titleView = null;
	TextView descriptionView = null;
	private TextView nameView = null;
	private LinearLayout buttonLayout = null;
	/**
	 * Play buttons in channel order; scaleViews and the focus wrap-around in onCreate both read
	 * this list.
	 */
	private ArrayList buttons = new ArrayList();
	private ListView scheduleList = null;
	private ScheduleAdapter scheduleAdapter = null;
	
	/**
	 * True when the default locale equals Locale.PRC; chooses convertString over the raw or
	 * reversed text.
	 */
	private boolean isPrcLocale;
	private ConversionTable converter = null;
	
	private static final int ACTION_INFO = 1;
	private static final int ACTION_PLAY = 2;
	
	/**
	 * Scales views to the screen width against a 1024 dp baseline, clamped to 0.3–1.5. Example:
	 * 1280 px wide at density 1.5 is about 853 dp, giving scale 0.833, so a 25 sp button text
	 * becomes about 20.8 sp. Any exception stops scaling and leaves the remaining views as they
	 * were.
	 */
	public void scaleViews()
	{
		try
		{
			Resources resources = getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			float WidthDp = metrics.widthPixels/metrics.density;
			float HeightDp = metrics.heightPixels/metrics.density;
			float DPI = getResources().getDisplayMetrics().scaledDensity; 

			float width_scale = WidthDp/1024.0f;
			float scale = width_scale;
			
			if(scale < 0.3)
			{
				scale = 0.3f;
			}
			if(scale > 1.5)
			{
				scale = 1.5f;
			}
			
			// An exact 1.0 would change nothing, so the method returns early.
			if(scale == 1.0f)
			{
				return;
			}
			
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.height = Math.round((float)imageView.getLayoutParams().height * scale);
			
			// getTextSize reports pixels; dividing by scaledDensity gives sp, which
			// setTextSize(float) expects.
			float textSize = titleView.getTextSize()/DPI;
			textSize = textSize * scale;
			titleView.setTextSize(textSize);
			
			textSize = descriptionView.getTextSize()/DPI;
			textSize = textSize * scale;
			descriptionView.setTextSize(textSize);
			
			textSize = nameView.getTextSize()/DPI;
			textSize = textSize * scale;
			nameView.setTextSize(textSize);
			
			for(Button button : (ArrayList<Button>) buttons)
			{
				textSize = button.getTextSize()/DPI;
				textSize = textSize * scale;
				button.setTextSize(textSize);
				// onCreate sets icon bounds from (0,0), so scaling right and bottom scales the
				// icon size; all four drawables are then set back on the button.
				Drawable[] drawables = button.getCompoundDrawables();
				for(Drawable drawable : drawables)
				{
					if(drawable != null)
					{
						Rect bounds = drawable.getBounds();
						bounds.bottom = Math.round((float)bounds.bottom * scale);
						bounds.right = Math.round((float)bounds.right * scale);
						drawable.setBounds(bounds);
					}
				}
				button.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
			}
		}
		catch(Exception e)
		{
			//ignore
			e.printStackTrace();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// The locale is read again and the three texts are rewritten: convertString under PRC,
		// reverseString otherwise. The schedule adapter then gets the same configuration, and the
		// list redraws its rows.
		super.onConfigurationChanged(newConfig);
		
		Locale currentLocale = Locale.getDefault();
		isPrcLocale = currentLocale.equals(Locale.PRC);
		
		if(isPrcLocale)
		{
			titleView.setText(converter.convertString((String) titleView.getText()));
			descriptionView.setText(converter.convertString((String) descriptionView.getText()));
			nameView.setText(converter.convertString((String) nameView.getText()));
		}
		else
		{
			titleView.setText(converter.reverseString((String) titleView.getText()));
			descriptionView.setText(converter.reverseString((String) descriptionView.getText()));
			nameView.setText(converter.reverseString((String) nameView.getText()));
		}
		if(scheduleAdapter != null)
		{
			scheduleAdapter.onConfigurationChanged(newConfig);
			scheduleList.invalidateViews();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each failed precondition below (converter load, missing extra, no channels) finishes the
		// activity with no transition animation and returns before any view is bound.
		setContentView(R.layout.activity_live_channel_info);
		
		// The P2P service is started here, independent of any binding.
		startService(new Intent(this, P2PService.class));
		
		converter = null;
		
		Locale currentLocale = Locale.getDefault();
		isPrcLocale = currentLocale.equals(Locale.PRC);
		
		try
		{
			converter = ConversionTable.getInstance();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			this.finish();
			overridePendingTransition(0, 0);
			return;
		}
		
		Intent intent = getIntent();
		channelName = intent.getStringExtra("distinctLiveChannelName");
		if(channelName == null)
		{
			this.finish();
			overridePendingTransition(0, 0);
			return;
		}
		
		DatabaseHelper helper = DatabaseHelper.getInstance(this);
		channels = helper.getLiveChannelsByName(channelName);
		if(channels == null || channels.size() <= 0)
		{
			this.finish();
			overridePendingTransition(0, 0);
			return;
		}
		
		// A channel with an empty schedule name adds no schedule, and a name already collected is
		// skipped, so each schedule is queried once. Example: names "A", "A", "" give one lookup
		// of "A". A name the helper doesn't find adds nothing.
		schedules = new ArrayList();
		for(Object obj : channels)
		{
			LiveChannel channel = (LiveChannel)obj;
			String scheduleName = channel.getScheduleName();
			if("".equals(scheduleName) == false)
			{
				boolean found = false;
				for(Object obj2 : schedules)
				{
					LiveChannelSchedule schedule = (LiveChannelSchedule)obj2;
					if(scheduleName.compareTo(schedule.getName()) == 0)
					{
						found = true;
						break;
					}
				}
				if(found == false)
				{
					LiveChannelSchedule schedule = helper.getScheduleByName(scheduleName);
					if(schedule != null)
					{
						List records = helper.getScheduleRecordsByScheduleId(schedule.getId());
						if(records != null)
						{
							// Null records leave the schedule's own record list untouched.
							schedule.setRecords(records);
						}
						schedules.add(schedule);
					}
				}
			}
		}
		helper.emptyHook();
		// After this sort, channels.get(0) supplies the description and schedule shown, and the
		// buttons are created in this order.
		Collections.sort(channels, new QualityComparator(this));
		
		imageView = (ImageView) findViewById(R.id.imageViewLiveChannel);
		titleView = (TextView) findViewById(R.id.textViewLiveChannelTitle);
		descriptionView = (TextView) findViewById(R.id.textViewLiveChannelDescription);
		nameView = (TextView) findViewById(R.id.textViewLiveChannelName);
		buttonLayout = (LinearLayout) findViewById(R.id.linearLayoutButtons);
		scheduleList = (ListView) findViewById(R.id.listViewLiveChannelSchedules);
		
		if(isPrcLocale)
		{
			titleView.setText(converter.convertString(channelName));
		}
		else
		{
			titleView.setText(channelName);
		}
		
		if(channels.size() > 0)
		{
			LiveChannel channel = (LiveChannel) channels.get(0);
			// An empty description falls back to the default string resource.
			if(channel.getDescription().compareTo("") == 0)
			{
				descriptionView.setText(getResources().getText(R.string.live_channel_default_description));
			}
			else
			{
				if(isPrcLocale)
				{
					descriptionView.setText(converter.convertString(channel.getDescription()));
				}
				else
				{
					descriptionView.setText(channel.getDescription());
				}
			}
			
			String scheduleName = channel.getScheduleName();
			// Each schedule whose name matches creates a new adapter, so the last match is the one
			// shown. With no match the list is hidden and scheduleAdapter stays null, which
			// onConfigurationChanged checks.
			for(Object obj2 : schedules)
			{
				LiveChannelSchedule schedule = (LiveChannelSchedule)obj2;
				if(scheduleName.compareTo(schedule.getName()) == 0)
				{
					scheduleAdapter = new ScheduleAdapter(this, schedule);
					scheduleList.setAdapter(scheduleAdapter);
				}
			}
			if(scheduleAdapter == null)
			{
				scheduleList.setVisibility(View.GONE);
			}
		}
		else
		{
			descriptionView.setText(getResources().getText(R.string.live_channel_default_description));
		}
		
		if(isPrcLocale)
		{
			nameView.setText(converter.convertString(channelName));
		}
		else
		{
			nameView.setText(channelName);
		}
		
		// One button per channel, labelled with its localized resolution.
		for(Object obj2 : channels)
		{
			LiveChannel ch = (LiveChannel)obj2;
			Button button = new Button(this);
			
			Resources resources = getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			
			button.setMinHeight(0);
			button.setMinimumHeight(0);
			button.setMinWidth(0);
			button.setMinimumWidth(0);
			// One listener object handles both focus and click for this button and its channel.
			LiveChannelButtonListener listener = new LiveChannelButtonListener(this, button, ch);
			button.setOnFocusChangeListener(listener);
			button.setOnClickListener(listener);
			if(isPrcLocale)
			{
				button.setText(converter.convertString(AppUtils.localizeResolution(ch.getResolution())));
			}
			else
			{
				button.setText(AppUtils.localizeResolution(ch.getResolution()));
			}
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			button.setBackgroundResource(R.drawable.goldbutton_selector);
			
			// Icon size is 25 sp converted to pixels, matching the text size; for example 50 px at
			// scaledDensity 2.
			int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, metrics);
			Drawable icon = getResources().getDrawable(R.drawable.play_icon);
			icon.setBounds(0, 0, iconSize, iconSize);
			button.setCompoundDrawables(icon, null, null, null);
			
			// Padding is 5 dp and the right margin between buttons is 10 dp; at density 2 these
			// are 10 and 20 px.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
			button.setCompoundDrawablePadding(padding);
			button.setPadding(padding, padding, padding, padding);
			
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics), 0);
			// Generated ids let the focus links below refer to these dynamically created buttons;
			// pressing down from any button moves to the schedule list.
			button.setId(AppUtils.generateViewId());
			button.setNextFocusDownId(R.id.listViewLiveChannelSchedules);
			buttonLayout.addView(button, param);
			
			buttons.add(button);
		}
		
		if(buttons == null || buttons.isEmpty() == true)
		{
			
		}
		else
		{
			// focus wraps around between the first and the last button
			Button button1 = (Button)buttons.get(0);
			// With a single button, first and last are the same button, so its left and right both
			// point to itself.
			Button button2 = (Button)buttons.get(buttons.size()-1);
			button1.setNextFocusLeftId(button2.getId());
			button2.setNextFocusRightId(button1.getId());
			// From the schedule list, left goes to the last button and right to the first.
			scheduleList.setNextFocusLeftId(button2.getId());
			scheduleList.setNextFocusRightId(button1.getId());
		}
		
		// Runs after the buttons exist, so their text and icons are scaled too.
		scaleViews();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.onActivityPaused(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.onActivityResumed(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityTracker.onActivityStarted(this);
		
		// The engine is started on every start; onStop decides whether to stop it.
		P2PServer.INIT.startEngine();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop()");
		super.onStop();
		// The stop is reported before ActivityTracker.isStarted is queried below.
		ActivityTracker.onActivityStopped(this);
		
		// Cleanup runs only on a mobile network type, when no tracked activity is still
		// started and no download is running.
		if(AppUtils.isMobileNetworkType(AppUtils.getActiveNetworkType(this)) == true && ActivityTracker.isStarted() == false && DownloadThread.isDownloading() == false)
		{
			//run p2p cleanup task
			P2PServer.INIT.stopEngine();
		}
	}
	
	/**
	 * ACTION_INFO does nothing. ACTION_PLAY opens PlayerActivity with the current channel's id and
	 * a type extra of 1, and does nothing when currentChannel is null.
	 */
	public void handleAction(int action)
	{
		switch(action)
		{
			case(ACTION_INFO):
			{
				break;
			}
			case(ACTION_PLAY):
			{
				if(currentChannel != null)
				{
					Intent liveChannelIntent = new Intent(LiveChannelInfoActivity.this, PlayerActivity.class);
			    	liveChannelIntent.putExtra("id", currentChannel.getId());
			    	liveChannelIntent.putExtra("type", 1);
			        startActivity(liveChannelIntent);
				}
			}
		}
	}
	
	public void handleDialogCancel(int action)
	{
		
	}
}
