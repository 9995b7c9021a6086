package com.android.livechannel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Shows the VOD files of one category, newest first, in a grid of posters and titles. A tap plays
 * a file, or adds it to the downloads from its download button.
 */
public class VODChannelInfoActivity extends Activity {

	public final static String TAG = "VODChannelInfoActivity";

	ChannelItem selectedFile = null;
	VodFilesAdapter filesAdapter = null;

	private TextView nameView = null;
	private GridView gridView = null;
	private ConversionTable converter = null;

	public GridView getGridView() {
		return gridView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vod_channel_info);

		// Started on every create, so the service that hosts the engine is running before the
		// engine is used.
		startService(new Intent(this, P2PService.class));

		try
		{
			// Without the conversion table the names cannot be shown, so the screen closes with no
			// animation.
			converter = ConversionTable.getInstance();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			this.finish();
			overridePendingTransition(0, 0);
			return;
		}

		long categoryId = getIntent().getLongExtra("cid", -1L);
		DatabaseHelper helper = DatabaseHelper.getInstance(this);
		ChannelCategory category = helper.getCategoryById(categoryId);
		if(category == null)
		{
			// emptyHook is still called before the early return, as it is on the normal path.
			helper.emptyHook();
			this.finish();
			overridePendingTransition(0, 0);
			return;
		}
		List files = helper.getVodFilesByCategoryId(categoryId);
		helper.emptyHook();
		// DescendingTimeComparator puts the newest files first.
		Collections.sort(files, new DescendingTimeComparator(this));

		nameView = (TextView) findViewById(R.id.textViewVODCategoryName);
		gridView = (GridView) findViewById(R.id.gridViewVODFiles);

		// Only the PRC locale shows the converted category name; all others show it as stored.
		if(Locale.getDefault().equals(Locale.PRC))
		{
			nameView.setText(converter.convertString(category.getCategoryName()));
		}
		else
		{
			nameView.setText(category.getCategoryName());
		}

		filesAdapter = new VodFilesAdapter(this, files);
		gridView.setAdapter(filesAdapter);
		gridView.setOnItemClickListener(new VodItemClickListener(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// As on the live channel screen, the shown name is converted forward or back in place.
		if(Locale.getDefault().equals(Locale.PRC))
		{
			// The name already on screen is converted, so a locale change back and forth converts
			// it each way in turn.
			nameView.setText(converter.convertString((String) nameView.getText()));
		}
		else
		{
			nameView.setText(converter.reverseString((String) nameView.getText()));
		}
		filesAdapter.onConfigurationChanged(newConfig);
		gridView.invalidateViews();
	}

	/**
	 * OK on a dialog of VodItemClickListener: code 2 confirms playing over a mobile network, code 1
	 * only closes the network error alert.
	 */
	public void openVodPlayer(int requestCode)
	{
		// Any other code, including 1 for the alert, does nothing, and so does a null selection.
		if(requestCode == 2 && selectedFile != null)
		{
			Intent intent = new Intent(this, PlayerActivity.class);
			intent.putExtra("id", selectedFile.getFileId());
			// Type 2 makes PlayerActivity play a VOD stream.
			intent.putExtra("type", 2);
			startActivity(intent);
		}
	}

	/**
	 * Cancel on the mobile network dialog: the page stays as it is.
	 */
	public void handleDialogCancel(int requestCode)
	{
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

		// Started each time a screen starts, so returning to this screen brings the engine back
		// after onStop stopped it.
		P2PServer.INIT.startEngine();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop()");
		super.onStop();
		ActivityTracker.onActivityStopped(this);

		// The engine stops only when no screen is started, nothing downloads and the lite node is
		// not installed.
		if(ActivityTracker.isStarted() == false && DownloadThread.isDownloading() == false && AppUtils.isLiteNodeInstalled(this) == false)
		{
			//run p2p cleanup task
			P2PServer.INIT.stopEngine();
		}
	}
}
