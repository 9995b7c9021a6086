/*
 * Tests the VOD tab and VODChannelInfoActivity on an app started in setUp. The first test goes
 * from the category list to the poster grid, waits for a poster, adds a download from a title cell
 * and plays from a poster cell. The other two serve REORDERED, a list with Culture before News and
 * two News programs on one day, and check the category order and the program order in the grid.
 * reloadReordered serves that list and reloads until the "vod-stars" file is stored, so both tests
 * see the new data.
 */
package com.android.livechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VodTest {

	private MainActivity main;

	/** The categories in another order, and two programs of one day in the News category. */
	private static final String REORDERED = "[{\"id\": \"新唐人\", \"list\": \"新唐人\", \"name\": \"新唐人\"},"
			+ " {\"id\": \"新唐人:Culture\", \"list\": \"新唐人:Culture\", \"name\": \"Culture\"},"
			+ " {\"id\": \"新唐人:News\", \"list\": \"新唐人:News\", \"name\": \"News\"},"
			+ " {\"id\": \"vod-deep\", \"list\": \"新唐人:News\", \"name\": \"Deep Sea 4/12/2016 10:00 AM\"},"
			+ " {\"id\": \"vod-stars\", \"list\": \"新唐人:News\", \"name\": \"Star Maps 4/12/2016 09:00 PM\"}]";

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		// Keeps the MainActivity that startApp returns, for the tab and reload steps.
		main = AppTestSupport.startApp().get();
	}

	@Test
	public void categoryOpensAGridOfPostersThatPlaysAndDownloads() throws Exception {
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTabByTag("VOD");
		// Idling lets the VOD tab's fragment build its category list before the list is read.
		AppTestSupport.idle();
		ListView categories = (ListView) main.findViewById(R.id.listViewVODChannels);
		categories.performItemClick(categories.getChildAt(0), 0, 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(VODChannelInfoActivity.class.getName(), opened.getComponent().getClassName());

		VODChannelInfoActivity vod = Robolectric.buildActivity(VODChannelInfoActivity.class, opened).setup().get();
		AppTestSupport.idle();
		assertEquals("News", ((TextView) vod.findViewById(R.id.textViewVODCategoryName)).getText().toString());
		GridView grid = vod.getGridView();
		// With the default data the first category is News, and its grid puts the 3/8/2015 program
		// before the 3/7/2015 one.
		assertEquals("Morning News 3/8/2015 08:00 AM", ((ChannelItem) grid.getAdapter().getItem(0)).getTitle());
		assertEquals("Evening News 3/7/2015 09:30 PM", ((ChannelItem) grid.getAdapter().getItem(1)).getTitle());

		ImageView poster = (ImageView) grid.getChildAt(0).findViewById(R.id.imageViewPoster);
		// Glide cross-fades from the placeholder to the poster that GetResource handed over
		AppTestSupport.waitFor(() -> poster.getDrawable() instanceof TransitionDrawable
				&& ((TransitionDrawable) poster.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable, 20000);

		// the title row of the first item carries its download button
		int titleCell = grid.getNumColumns();
		// Each item has a poster cell and, one grid row below, a title cell, so with 3 columns the
		// first item's title cell is child 3.
		View titleRow = grid.getChildAt(titleCell);
		assertEquals(View.VISIBLE, titleRow.findViewById(R.id.imageButtonVodFile).getVisibility());
		// A click on the title cell adds a download: the toast names the program and the first
		// stored download is "vod-news-2".
		grid.performItemClick(titleRow, titleCell, titleCell);
		assertEquals(vod.getString(R.string.vod_channel_download_added, "Morning News 3/8/2015 08:00 AM"), ShadowToast.getTextOfLatestToast());
		assertEquals("vod-news-2", ((DownloadItem) DatabaseHelper.getInstance(vod).getAllDownloads().get(0)).getChannelId());

		ConnectivityManager cm = (ConnectivityManager) vod.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is made active so the poster click plays at once instead of asking about mobile
		// data.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent player = shadowOf(vod).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(2, player.getIntExtra("type", 0));
		// Type 2 marks VOD playback, and the id is the stored file id of "vod-news-2".
		assertEquals(DatabaseHelper.getInstance(vod).getVodFileByVodId("vod-news-2").getFileId(), player.getLongExtra("id", -1));
	}

	private DatabaseHelper reloadReordered() throws Exception {
		AppTestSupport.serve(REORDERED);
		DatabaseHelper db = DatabaseHelper.getInstance(main);
		// Reloads until the last program in REORDERED is stored, then returns the database helper
		// for lookups.
		AppTestSupport.reloadUntil(() -> db.getVodFileByVodId("vod-stars") != null);
		return db;
	}

	@Test
	public void newCategoryOrderReachesTheVodTab() throws Exception {
		reloadReordered();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("VOD");
		AppTestSupport.idle();
		ListView categories = (ListView) main.findViewById(R.id.listViewVODChannels);
		// Categories follow the new order: Culture first, then News.
		assertEquals("Culture", ((ChannelCategory) categories.getAdapter().getItem(0)).getCategoryName());
		assertEquals("News", ((ChannelCategory) categories.getAdapter().getItem(1)).getCategoryName());
	}

	@Test
	public void gridPutsTheEveningProgramOfADayFirst() throws Exception {
		DatabaseHelper db = reloadReordered();
		Intent intent = new Intent(main, VODChannelInfoActivity.class);
		// The grid screen takes its category through the "cid" extra, here the id stored for News.
		intent.putExtra("cid", db.getCategoryByName("News").getCategoryId());
		GridView grid = Robolectric.buildActivity(VODChannelInfoActivity.class, intent).setup().get().getGridView();
		// Both programs are on 4/12/2016; the 09:00 PM one comes before the 10:00 AM one, so
		// within a day the later time is listed first.
		assertEquals("Star Maps 4/12/2016 09:00 PM", ((ChannelItem) grid.getAdapter().getItem(0)).getTitle());
		assertEquals("Deep Sea 4/12/2016 10:00 AM", ((ChannelItem) grid.getAdapter().getItem(1)).getTitle());
	}
}
