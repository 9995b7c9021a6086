package com.android.livechannel;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		for (String tab : new String[] {"VOD", "About", "Download", "Live"}) {
			tabHost.setCurrentTabByTag(tab);
			assertEquals(tab, tabHost.getCurrentTabTag());
		}
		ListView list = (ListView) activity.findViewById(R.id.listViewLiveChannels);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("東部", list.getAdapter().getItem(0));
		assertEquals("亞太", list.getAdapter().getItem(1));
	}
}
