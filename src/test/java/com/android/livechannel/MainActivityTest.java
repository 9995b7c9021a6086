/*
 * Checks MainActivity's first screen and its handling of an engine that fails. On start the Live
 * tab is current, all four tab tags can be selected, and the list shows the two default names in
 * order. With no channel list served, the activity shows p2p_server_error as a toast and finishes
 * once the engine gives up.
 */
package com.android.livechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
	}

	@Test
	public void startShowsFourTabsAndTheDefaultLiveChannels() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		assertEquals("Live", tabHost.getCurrentTabTag());
		// Selects each tag in turn and ends on Live, so all four tags must exist.
		for (String tab : new String[] {"VOD", "About", "Download", "Live"}) {
			tabHost.setCurrentTabByTag(tab);
			assertEquals(tab, tabHost.getCurrentTabTag());
		}
		ListView list = (ListView) activity.findViewById(R.id.listViewLiveChannels);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("東部", list.getAdapter().getItem(0));
		assertEquals("亞太", list.getAdapter().getItem(1));
	}

	@Test
	public void engineThatNeverListsItsChannelsToastsTheErrorAndCloses() throws Exception {
		// serve(null) gives the engine no channel list, so its channel list never completes.
		AppTestSupport.serve(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.startService();
		// the engine's connection waiter gives up after its own 60 s
		AppTestSupport.waitFor(activity::isFinishing, 90000);
		// The error toast must be the latest one shown by the time the activity is finishing.
		assertEquals(activity.getString(R.string.p2p_server_error), ShadowToast.getTextOfLatestToast());
	}
}
