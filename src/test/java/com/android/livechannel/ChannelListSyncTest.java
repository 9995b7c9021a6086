/*
 * Robolectric tests that start the app on the engine's served channel list and read the result
 * back from the database and from the Live and VOD tabs. The second test serves an edited copy of
 * the same list and wakes the update thread until the edit shows. It then checks that existing
 * rows changed in place, with no copies added and the other fields unchanged.
 */
package com.android.livechannel;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelListSyncTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		activity = AppTestSupport.startApp().get();
	}

	/**
	 * Category rows give their name and any other row must be a String, so both become plain text
	 * to compare; another type fails the cast.
	 */
	private static List<String> items(ListView list) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			items.add(item instanceof ChannelCategory ? ((ChannelCategory) item).getCategoryName() : (String) item);
		}
		return items;
	}

	@Test
	public void engineListReachesTheDatabaseAndBothTabs() {
		DatabaseHelper db = DatabaseHelper.getInstance(activity);
		LiveChannel east = db.getLiveChannelByName("East");
		assertEquals("NTD:east", east.getLiveId());
		assertEquals("HD", east.getQuality());
		assertEquals("News and culture from the east coast.", east.getDescription());
		assertEquals("ny", east.getScheduleName());
		assertEquals("SD", db.getLiveChannelByName("West").getQuality());
		LiveChannelSchedule ny = db.getScheduleByName("ny");
		assertEquals("America/New_York", ny.getTimezoneId());
		List records = db.getScheduleRecordsByScheduleId(ny.getId());
		assertEquals("Morning News", ((ScheduleRecord) records.get(0)).getTitle());
		assertEquals("12:30", ((ScheduleRecord) records.get(1)).getTime());
		assertEquals(3, db.getAllVodFiles().size());

		FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		tabs.setCurrentTabByTag("VOD");
		// Idling after each tab switch lets that tab's fragment attach and fill its list before
		// the list is looked up.
		AppTestSupport.idle();
		assertEquals(Arrays.asList("News", "Culture"), items((ListView) activity.findViewById(R.id.listViewVODChannels)));
		tabs.setCurrentTabByTag("Live");
		AppTestSupport.idle();
		assertEquals(Arrays.asList("East", "West"), items((ListView) activity.findViewById(R.id.listViewLiveChannels)));
	}

	@Test
	public void secondLoadUpdatesEachFieldInPlace() throws Exception {
		// Starts from the list the engine served at startup, so the second load differs in a
		// single phrase.
		String list = new String(Files.readAllBytes(new File(ShadowP2PServer.dataFolder(), "channel_list.json").toPath()), "UTF-8");
		AppTestSupport.serve(list.replace("from the east coast", "from the coast"));
		DatabaseHelper db = DatabaseHelper.getInstance(activity);
		// The condition is checked after each wake of the update thread, for up to 20 seconds.
		AppTestSupport.reloadUntil(() -> "News and culture from the coast.".equals(db.getLiveChannelByName("East").getDescription()));

		// Still exactly two names, so the reload matched the existing rows instead of inserting
		// new ones.
		assertEquals(Arrays.asList("East", "West"), db.getDistinctLiveChannelNames());
		LiveChannel east = db.getLiveChannelByName("East");
		assertEquals("HD", east.getQuality());
		assertEquals("ny", east.getScheduleName());
		assertEquals("NTD:east", east.getLiveId());
		// A VOD row must keep its title and poster through the reload.
		ChannelItem news = db.getVodFileByVodId("vod-news-2");
		assertEquals("Morning News 3/8/2015 08:00 AM", news.getTitle());
		assertEquals("http://localhost/vod/poster.png", news.getHdPoster());
	}
}
