/*
 * Hosts the main tabbed screen: a FragmentTabHost whose tabs are tagged with their localized
 * titles, plus a title-to-tag map that keeps the indicators relabelled after a locale change.
 * dispatchKeyEvent routes D-pad and select keys to the current tab: it moves list selection in the
 * live and VOD tabs, delegates to the download fragment and scrolls the about page. onCreate
 * builds the tabs, hides all but the about tab when the lite node is installed, registers a P2P
 * listener and may show an update dialog. onStart and onStop bind the P2P service and start or
 * stop the engine or the lite mode checker.
 */
package com.android.livechannel;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends FragmentActivity implements ServiceConnection {

	private static final String TAG = "MainActivity";
	/**
	 * Set by the service connection callbacks and cleared in onStop.
	 */
	private boolean serviceBound;
	private FragmentTabHost tabHost;
	private P2PEventListener p2pListener;
	
	/**
	 * Tab tags, equal to the titles read from resources in onCreate. They keep those values even
	 * after the indicators are relabelled, so fragment tags still match. vodTab stays empty on MBX
	 * devices.
	 */
	private String vodTab = "";
	private String liveTab = "";
	private String aboutTab = "";
	private String downloadTab = "";
	
	/**
	 * Fragment references captured in onAttachFragment. Each stays null until its tab's fragment
	 * is attached, and dispatchKeyEvent and onConfigurationChanged check for that.
	 */
	private LiveChannelFragment liveFragment = null;
	private VodTabFragment vodFragment = null;
	private AboutTabFragment aboutFragment = null;
	DownloadFragment downloadFragment = null;
	
	/**
	 * Maps the text currently shown on a tab indicator to that tab's tag, since the indicator view
	 * carries only the text.
	 */
	private HashMap tabTitles = new HashMap();
	
	private ExecutorService executor = null;
	
	/**
	 * Update prompt built in onCreate when checkCacheVersion reports true; package-visible.
	 */
	AlertDialog updateDialog = null;
	
	@Override
	public void onAttachFragment(Fragment fragment) 
	{
		// The fragment's tag is compared with the four tab tags to keep a typed reference; a tag
		// that matches none is ignored.
		String tag = fragment.getTag();
		if(tag.compareTo(liveTab) == 0)
		{
			liveFragment = (LiveChannelFragment)fragment;
		}
		else if(tag.compareTo(vodTab) == 0)
		{
			vodFragment = (VodTabFragment)fragment;
		}
		else if(tag.compareTo(aboutTab) == 0)
		{
			aboutFragment = (AboutTabFragment)fragment;
		}
		else if(tag.compareTo(downloadTab) == 0)
		{
			downloadFragment = (DownloadFragment)fragment;
		}
	}
	
	public void addTab(String tag, String title, Class fragmentClass)
	{
		// The indicator is inflated against the content view for its layout params but not
		// attached. onCreate passes the same string as tag and title, so the map starts with each
		// title mapped to itself.
		View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, (ViewGroup) findViewById(android.R.id.content), false);
        TextView text = (TextView)tabIndicator.findViewById(R.id.textViewTab);
        text.setText(title);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabIndicator);
        tabHost.addTab(tabSpec, fragmentClass, null);
        tabTitles.put(title, tag);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// In the live and VOD tabs, D-pad down moves the adapter's selection one step and scrolls
		// there. At the last item it selects that item again and still consumes the key, so
		// default handling never runs; up does the same at position 0. Example: with count 5, down
		// from 4 stays at 4 and up from 2 goes to 1. Select keys open the selected channel but
		// fall through to the default dispatch, as do key releases.
		String tabTag = tabHost.getCurrentTabTag();
		if(tabTag.compareTo(liveTab) == 0)
		{
			if(liveFragment == null)
			{
				return super.dispatchKeyEvent(event);
			}
			ListView list = liveFragment.getListView();
			if(list == null)
			{
				return super.dispatchKeyEvent(event);
			}
			SimpleListAdapter adapter = liveFragment.getChannelAdapter();
			if(adapter == null)
			{
				return super.dispatchKeyEvent(event);
			}
			int count = list.getCount();
			// With an empty list, every key goes to the default dispatch.
			if(count > 0)
			{
				int position = adapter.getSelectedPosition();
				// A selected position of -1 moves to 0 on down, because count is above 0; up from
				// -1 matches neither branch and falls through.
				if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if(count > position + 1)
					{
						adapter.setSelectedPosition(position + 1);
						list.smoothScrollToPosition(position + 1);
						Log.i(TAG, "smoothScrollToPosition to " + (position + 1));
						return true;
					}
					if(count == position + 1)
					{
						adapter.setSelectedPosition(position);
						list.smoothScrollToPosition(position);
						Log.i(TAG, "smoothScrollToPosition to " + position);
						return true;
					}
				}
				else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if(position > 0)
					{
						adapter.setSelectedPosition(position - 1);
						list.smoothScrollToPosition(position - 1);
						Log.i(TAG, "smoothScrollToPosition to " + (position - 1));
						return true;
					}
					if(position == 0)
					{
						adapter.setSelectedPosition(0);
						list.smoothScrollToPosition(0);
						Log.i(TAG, "smoothScrollToPosition to " + 0);
						return true;
					}
				}
				else if((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						|| event.getKeyCode() == KeyEvent.KEYCODE_SPACE) && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if(position >= 0)
					{
						liveFragment.openChannel(position);
					}
				}
			}
		}
		else if(tabTag.compareTo(vodTab) == 0)
		{
			if(vodFragment == null)
			{
				return super.dispatchKeyEvent(event);
			}
			ListView list = vodFragment.getListView();
			if(list == null)
			{
				return super.dispatchKeyEvent(event);
			}
			ChannelListAdapter adapter = vodFragment.getAdapter();
			if(adapter == null)
			{
				return super.dispatchKeyEvent(event);
			}
			int count = list.getCount();
			if(count > 0)
			{
				int position = adapter.getSelectedPosition();
				if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if(count > position + 1)
					{
						adapter.setSelectedPosition(position + 1);
						list.smoothScrollToPosition(position + 1);
						// The VOD tab also calls setSelection, so the ListView's own selection
						// follows the adapter's.
						list.setSelection(position + 1);
						Log.i(TAG, "smoothScrollToPosition to " + (position + 1));
						return true;
					}
					if(count == position + 1)
					{
						adapter.setSelectedPosition(position);
						list.smoothScrollToPosition(position);
						list.setSelection(position);
						Log.i(TAG, "smoothScrollToPosition to " + position);
						return true;
					}
				}
				else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if(position > 0)
					{
						adapter.setSelectedPosition(position - 1);
						list.smoothScrollToPosition(position - 1);
						list.setSelection(position - 1);
						Log.i(TAG, "smoothScrollToPosition to " + (position - 1));
						return true;
					}
					if(position == 0)
					{
						adapter.setSelectedPosition(0);
						list.smoothScrollToPosition(0);
						list.setSelection(0);
						Log.i(TAG, "smoothScrollToPosition to " + 0);
						return true;
					}
				}
				else if((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						|| event.getKeyCode() == KeyEvent.KEYCODE_SPACE) && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if(position >= 0)
					{
						vodFragment.openChannel(position);
					}
				}
			}
		}
		else if(tabTag.compareTo(downloadTab) == 0)
		{
			// The download fragment decides for itself; keys it doesn't consume reach the default
			// dispatch.
			if(downloadFragment != null)
			{
				if(downloadFragment.handleKeyEvent(event))
				{
					return true;
				}
			}
		}
		else if(tabTag.compareTo(aboutTab) == 0)
		{
			if(aboutFragment == null)
			{
				return super.dispatchKeyEvent(event);
			}
			ScrollView scroll = aboutFragment.getScrollView();
			if(scroll == null)
			{
				return super.dispatchKeyEvent(event);
			}
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN)
			{
				// Scrolls half the visible height, at least 10 px: a 600 px view moves 300 px, and
				// a 15 px view moves 10 instead of 7.
				int offset = scroll.getHeight()/2;
				if(offset < 10)
				{
					offset = 10;
				}
				scroll.smoothScrollBy(0, offset);
				return true;
			}
			else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN)
			{
				int offset = scroll.getHeight()/2;
				if(offset < 10)
				{
					offset = 10;
				}
				scroll.smoothScrollBy(0, -offset);
				return true;
			}
		}
    	return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Uses the same width-based scale as LiveChannelInfoActivity: width in dp over 1024, clamped
	 * to 0.3–1.5, and skipped at exactly 1.0. Example: 1920 px at density 1 gives 1.875, clamped
	 * to 1.5. Scales each indicator's glow image and tab text; an exception leaves the later tabs
	 * unscaled.
	 */
	public void scaleTabs()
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
			
			if(scale == 1.0f)
			{
				return;
			}
			
			TabWidget tabWidget = tabHost.getTabWidget();
	        for(int i = 0; i < tabWidget.getChildCount(); i ++)
	        {
				View v = tabWidget.getChildAt(i);
				if(v != null)
				{
					ImageView glow = (ImageView)v.findViewById(R.id.imageViewGlow);
					// Width and height are scaled on the existing layout params object.
					ViewGroup.LayoutParams glow_params = glow.getLayoutParams();
					glow_params.width = Math.round((float)glow.getLayoutParams().width * scale);
					glow_params.height = Math.round((float)glow.getLayoutParams().height * scale);
					TextView text = (TextView)v.findViewById(R.id.textViewTab);
					// The pixel size divided by scaledDensity gives sp for setTextSize(float).
					float textSize = text.getTextSize()/DPI;
					textSize = textSize * scale;
					text.setTextSize(textSize);
				}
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
		// After a configuration change each indicator is relabelled from string resources. Its
		// current text is looked up in tabTitles to find the tag, the old entry is removed and the
		// new title is stored against the same tag. Example: "Live" maps to liveTab; after a
		// locale switch the indicator shows the new live_tab string, and the map holds that text
		// against liveTab.
		super.onConfigurationChanged(newConfig);
		
		TabWidget tabWidget = tabHost.getTabWidget();
		String title = "";
		String tag = "";
        for(int i = 0; i < tabWidget.getChildCount(); i ++)
        {
			View v = tabWidget.getChildAt(i);
			if(v != null)
			{
				TextView v2 = (TextView)v.findViewById(R.id.textViewTab);
				if(v2 != null)
				{
					title = (String)v2.getText();
					tag = (String)tabTitles.get(title);
					// An indicator whose text isn't in the map is left as it is.
					if(tag == null)
					{
						continue;
					}
				}
				
				if(vodTab.compareTo(tag) == 0)
				{
					tabTitles.remove(title);
					title = getString(R.string.vod_tab);
					v2.setText(title);
					tabTitles.put(title, vodTab);
				}
				else if(liveTab.compareTo(tag) == 0)
				{
					tabTitles.remove(title);
					title = getString(R.string.live_tab);
					v2.setText(title);
					tabTitles.put(title, liveTab);
				}
				else if(aboutTab.compareTo(tag) == 0)
				{
					tabTitles.remove(title);
					title = getString(R.string.about_tab);
					v2.setText(title);
					tabTitles.put(title, aboutTab);
				}
				else if(downloadTab.compareTo(tag) == 0)
				{
					tabTitles.remove(title);
					title = getString(R.string.download_tab);
					v2.setText(title);
					tabTitles.put(title, downloadTab);
				}
			}
        }
        
        // Each attached fragment is then told about the change.
        if(liveFragment != null)
        {
        	liveFragment.onConfigurationChanged(newConfig);
        }
        if(vodFragment != null)
        {
        	vodFragment.onConfigurationChanged(newConfig);
        }
        if(aboutFragment != null)
        {
        	aboutFragment.onConfigurationChanged(newConfig);
        }
        if(downloadFragment != null)
        {
        	downloadFragment.onConfigurationChanged(newConfig);
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tags are set before super.onCreate, which attaches the fragments that a recreated
		// activity gets back.
		// The VOD tab is left out on MBX devices; vodTab then stays empty and matches no tag.
		if(AppUtils.isMbxDevice() == false)
		{
			vodTab = getString(R.string.vod_tab);
		}
		
		liveTab = getString(R.string.live_tab);
		aboutTab = getString(R.string.about_tab);
		downloadTab = getString(R.string.download_tab);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		int flags = this.getIntent().getFlags();
		if((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) 
		{
			  // brought to front from an existing task: just close
			  finish();
			  overridePendingTransition(0, 0);
			  return;
		}
		
		// The service is started, not only bound, because onStart binds with flags 0, which does
		// not create the service.
		startService(new Intent(this, P2PService.class));
		
		if(executor == null)
		{
			// Single-thread executor, created once per instance.
			executor = Executors.newSingleThreadExecutor();
		}
		
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Tab fragments go into R.id.realtabcontent, managed by the support fragment manager.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		
		if(AppUtils.isMbxDevice() == false)
		{
			addTab(vodTab, vodTab, VodTabFragment.class);
		}
		addTab(liveTab, liveTab, LiveChannelFragment.class);	
		addTab(aboutTab, aboutTab, AboutTabFragment.class);
		addTab(downloadTab, downloadTab, DownloadFragment.class);
		// The live tab is the default; in lite node mode the about tab replaces it below.
		tabHost.setCurrentTabByTag(liveTab);
		
		if(AppUtils.isLiteNodeInstalled(this) == true)
		{
			// only the about tab stays visible
			TabWidget tabWidget = tabHost.getTabWidget();
			// Uses the same title-to-tag lookup as onConfigurationChanged, but hides indicators
			// instead of relabelling them.
			String tag = "";
	        for(int i = 0; i < tabWidget.getChildCount(); i ++)
	        {
				View v = tabWidget.getChildAt(i);
				if(v != null)
				{
					TextView v2 = (TextView)v.findViewById(R.id.textViewTab);
					if(v2 != null)
					{
						String title = (String)v2.getText();
						tag = (String)tabTitles.get(title);
						if(tag == null)
						{
							continue;
						}
					}
					
					if(vodTab.compareTo(tag) == 0)
					{
						v.setVisibility(View.GONE);
					}
					else if(liveTab.compareTo(tag) == 0)
					{
						v.setVisibility(View.GONE);
					}
					else if(aboutTab.compareTo(tag) == 0)
					{
						
					}
					else if(downloadTab.compareTo(tag) == 0)
					{
						v.setVisibility(View.GONE);
					}
				}
	        }
	        // Switches to the about tab, since the default live tab is now hidden.
	        tabHost.setCurrentTabByTag(aboutTab);
	    }
		
		// Registered with P2PServer here and removed in onDestroy.
		p2pListener = new MainActivityEventListener(this);
		
		//add p2p event listeners
		P2PServer.INIT.addCallback(p2pListener);
		
		scaleTabs();
		
		//perform app version checks
		if(P2PServer.INIT.checkCacheVersion(this))
    	{
    		// The version name and description come from the shared preferences file named by
    		// UpdateCheckThread.getInfoFileName, and default to empty when absent.
    		SharedPreferences downloadData = getSharedPreferences(UpdateCheckThread.getInfoFileName(), Context.MODE_PRIVATE);
    		String title = getString(R.string.new_version_available);
    		String message = "";
    		try 
    		{
    			String description = downloadData.getString("description", "");
                Locale currentLocale = Locale.getDefault();
    			boolean isPrcLocale = currentLocale.equals(Locale.PRC);
    			// Under the PRC locale the description goes through the converter; if the table
    			// fails to load, the raw text is kept.
    			if(isPrcLocale)
    			{
    				try 
    		        {
    					description = ConversionTable.getInstance().convertString(description);
    		        }
    				catch(IOException e)
    				{
    					e.printStackTrace();
    				}
    			}
				// Formats new_version_message with the app name, version name and description; on
				// any exception the message stays empty and the dialog still shows.
				message = String.format(getString(R.string.new_version_message), getString(R.string.app_name), downloadData.getString("versionname", ""), description);
			} 
    		catch (Exception e) 
    		{
				e.printStackTrace();
			}
    		// The dialog is not cancelable, so it closes only through OK (UpdateConfirmListener)
    		// or Cancel (DismissClickListener).
    		updateDialog = new AlertDialog.Builder(MainActivity.this)
			    .setTitle(title)
			    .setMessage(message)
			    .setCancelable(false)
			    .setPositiveButton(android.R.string.ok, new UpdateConfirmListener(this))
			    .setNegativeButton(android.R.string.cancel, new DismissClickListener(this))
			    .setIcon(R.drawable.ic_launcher)
			    .create();
    		
    		updateDialog.setOnShowListener(new DialogShowListener(this));
    		updateDialog.show();
    	}
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
		
		//remove p2p event listener
		P2PServer.INIT.removeCallback(p2pListener);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause()");
		super.onPause();
		ActivityTracker.onActivityPaused(this);
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();
		ActivityTracker.onActivityResumed(this);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Log.d(TAG, "onServiceConnected()");
		// Only records the binding; the binder itself is not used here.
		serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d(TAG, "onServiceDisconnected()");
		serviceBound = false;
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart()");
		super.onStart();
		
		ActivityTracker.onActivityStarted(this);
		
		// With flags 0, the binding connects only while the service exists and does not create it.
		bindService(new Intent(this, P2PService.class), this, 0);
		
		// With the lite node installed, the lite mode checker runs instead of the engine, as
		// BootCompletedReceiver does at boot.
		if(AppUtils.isLiteNodeInstalled(this) == false)
		{
			P2PServer.INIT.startEngine();
		}
		else
		{
			P2PServer.INIT.startLiteModeChecker();
		}
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop()");
		super.onStop();
		ActivityTracker.onActivityStopped(this);
		
		// This unbind pairs with the bind in onStart.
		unbindService(this);
		serviceBound = false;
		
		// Cleanup runs only when no tracked activity is started, no download is running and the
		// lite node is not installed.
		if(ActivityTracker.isStarted() == false && DownloadThread.isDownloading() == false && AppUtils.isLiteNodeInstalled(this) == false)
		{
			//run p2p cleanup task
			P2PServer.INIT.stopEngine();
		}
	}
}
