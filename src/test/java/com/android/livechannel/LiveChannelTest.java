/*
 * Tests for live channels: key navigation in MainActivity's list and the per-name
 * LiveChannelInfoActivity with its quality buttons, description, schedule and play checks. After
 * reset the list holds two default names, 東部 and 亞太; tests that need more load channel_list.json
 * from ShadowP2PServer's data folder or serve HARBOR. The helpers open the info screen by name,
 * take a quality button by position, set or clear the active network, and find the dialog fragment
 * shown under the tag "tag". The locale tests change the JVM-wide default locale, so each restores
 * Locale.US in a finally block to keep later tests unaffected.
 */
package com.android.livechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LiveChannelTest {

	/** Two qualities of one name; the LD stream carries the schedule, with a title the PRC locale converts. */
	private static final String HARBOR = "[{\"id\": \"NTD:harbor_ld\", \"name\": \"Harbor LD\", \"description\": \"\", \"schedule_name\": \"ap\","
			+ " \"schedule\": [{\"timea\": \"20:00\", \"title\": \"台北 Evening\"}]},"
			+ " {\"id\": \"NTD:harbor_hq\", \"name\": \"Harbor HQ\", \"description\": \"\", \"schedule_name\": \"ap\"}]";

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
	}

	/**
	 * The name travels in the "distinctLiveChannelName" extra; setup runs create, start and resume
	 * before the activity is returned.
	 */
	private static LiveChannelInfoActivity open(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveChannelInfoActivity.class);
		intent.putExtra("distinctLiveChannelName", name);
		return Robolectric.buildActivity(LiveChannelInfoActivity.class, intent).setup().get();
	}

	/**
	 * The quality buttons are the children of linearLayoutButtons in display order, so index 0 is
	 * the leftmost one.
	 */
	private static Button button(LiveChannelInfoActivity activity, int index) {
		return (Button) ((LinearLayout) activity.findViewById(R.id.linearLayoutButtons)).getChildAt(index);
	}

	/**
	 * null clears the active network, as when the device is offline; any other value makes a
	 * connected network of that ConnectivityManager type active.
	 */
	private static void network(Integer type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type == null ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Idles first so that a fragment shown by a click has been committed before it is looked up by
	 * its tag.
	 */
	private static AlertDialog dialog(LiveChannelInfoActivity activity) {
		AppTestSupport.idle();
		DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("tag");
		return (AlertDialog) fragment.getDialog();
	}

	@Test
	public void dpadMovesTheSelectionAndEnterOpensTheChannel() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Two DOWN presses leave the adapter's selection at 1; one UP brings it back to 0, and
		// CENTER opens that row, 東部.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		ListView list = (ListView) main.findViewById(R.id.listViewLiveChannels);
		assertEquals(1, ((SimpleListAdapter) list.getAdapter()).getSelectedPosition());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveChannelInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("東部", opened.getStringExtra("distinctLiveChannelName"));
	}

	@Test
	public void streamsOfOneNameGetOneButtonEachInQualityOrder() {
		LiveChannelInfoActivity activity = open("東部");
		// 東部 has two streams: the HD button comes before the SD one, the default description shows
		// and the schedule list is hidden.
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.linearLayoutButtons)).getChildCount());
		assertEquals(AppUtils.localizeResolution("HD"), button(activity, 0).getText().toString());
		assertEquals(AppUtils.localizeResolution("SD"), button(activity, 1).getText().toString());
		assertEquals(activity.getString(R.string.live_channel_default_description), activity.descriptionView.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.listViewLiveChannelSchedules).getVisibility());

		// Calls the focus listener directly; the title becomes the name, " - " and the localized
		// quality, e.g. "東部 - " plus the SD label.
		button(activity, 1).getOnFocusChangeListener().onFocusChange(button(activity, 1), true);
		assertEquals("東部 - " + AppUtils.localizeResolution("SD"), activity.titleView.getText().toString());
	}

	@Test
	public void loadedChannelShowsItsDescriptionAndSchedule() throws Exception {
		P2PServer.INIT.setService(AppTestSupport.startService());
		// Reads the channel list from the data folder as UTF-8 and parses it directly, so the
		// screen for "East" uses that data.
		P2PServer.INIT.parseChannelList(new String(Files.readAllBytes(new File(ShadowP2PServer.dataFolder(), "channel_list.json").toPath()), "UTF-8"));
		LiveChannelInfoActivity activity = open("East");
		assertEquals("News and culture from the east coast.", activity.descriptionView.getText().toString());
		ListView schedule = (ListView) activity.findViewById(R.id.listViewLiveChannelSchedules);
		assertEquals(2, schedule.getAdapter().getCount());
		TextView row = (TextView) schedule.getAdapter().getView(0, null, schedule).findViewById(R.id.textViewTitle);
		// Only the end of the title is checked, since the row puts other text before the program
		// title.
		assertTrue(row.getText().toString().endsWith(" Morning News"));
	}

	@Test
	public void twoQualitiesOfOneNameStayTwoStreamsOverLoads() throws Exception {
		AppTestSupport.serve(HARBOR);
		AppTestSupport.startApp();
		// Parsing the same list twice must not merge or duplicate the streams: two buttons remain,
		// HQ before LD, and each stored channel keeps the id ending in its own lower-cased
		// quality, e.g. "LD" gives "..._ld".
		P2PServer.INIT.parseChannelList(HARBOR);
		P2PServer.INIT.parseChannelList(HARBOR);
		LiveChannelInfoActivity activity = open("Harbor");
		assertEquals(AppUtils.localizeResolution("HQ"), button(activity, 0).getText().toString());
		assertEquals(AppUtils.localizeResolution("LD"), button(activity, 1).getText().toString());
		for (Object channel : DatabaseHelper.getInstance(activity).getLiveChannelsByName("Harbor")) {
			assertEquals("NTD:harbor_" + ((LiveChannel) channel).getQuality().toLowerCase(Locale.US), ((LiveChannel) channel).getLiveId());
		}
	}

	@Test
	public void scheduleRowsFollowALocaleChange() throws Exception {
		AppTestSupport.serve(HARBOR);
		AppTestSupport.startApp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveChannelInfoActivity.class);
		intent.putExtra("distinctLiveChannelName", "Harbor");
		ActivityController<LiveChannelInfoActivity> screen = Robolectric.buildActivity(LiveChannelInfoActivity.class, intent).setup();
		ListView schedule = (ListView) screen.get().findViewById(R.id.listViewLiveChannelSchedules);
		// HARBOR's schedule title is written "台北 Evening", yet under US it shows as "臺北 Evening",
		// and after switching to PRC the same row shows "台北 Evening".
		assertTrue(title(schedule, 0).endsWith(" 臺北 Evening"));
		try {
			setLocale(Locale.PRC, screen);
			assertTrue(title(schedule, 0).endsWith(" 台北 Evening"));
		} finally {
			setLocale(Locale.US, screen);
		}
	}

	@Test
	public void playChecksTheNetworkFirst() {
		LiveChannelInfoActivity activity = open("亞太");
		Button play = button(activity, 0);

		// Offline, play only shows network_error; even after its OK button no activity is started.
		network(null);
		play.performClick();
		assertEquals(activity.getString(R.string.network_error), shadowOf(dialog(activity)).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		dialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// On mobile data a warning must be confirmed first; its OK starts PlayerActivity with type
		// 1, the type the player tests use for live channels.
		network(ConnectivityManager.TYPE_MOBILE);
		play.performClick();
		AlertDialog confirm = dialog(activity);
		assertEquals(activity.getString(R.string.mobile_network_warning), shadowOf(confirm).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(1, player.getIntExtra("type", 0));

		// On Wi-Fi play starts the player at once with no dialog, passing the stored id of the 亞太
		// channel.
		network(ConnectivityManager.TYPE_WIFI);
		play.performClick();
		player = shadowOf(activity).getNextStartedActivity();
		assertNotNull(player);
		assertEquals(DatabaseHelper.getInstance(activity).getLiveChannelByName("亞太").getId(), player.getLongExtra("id", -1));
	}

	@Test
	public void prcLocaleConvertsTheListAndTheScreen() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = (ListView) main.get().findViewById(R.id.listViewLiveChannels);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveChannelInfoActivity.class);
		intent.putExtra("distinctLiveChannelName", "亞太");
		ActivityController<LiveChannelInfoActivity> screen = Robolectric.buildActivity(LiveChannelInfoActivity.class, intent).setup();
		try {
			// Under PRC, list row 1 and the screen title show 亚太; after the restore both show 亞太
			// again.
			setLocale(Locale.PRC, main, screen);
			assertEquals("亚太", title(list, 1));
			assertTrue(screen.get().titleView.getText().toString().startsWith("亚太"));
		} finally {
			setLocale(Locale.US, main, screen);
		}
		assertEquals("亞太", title(list, 1));
		assertTrue(screen.get().titleView.getText().toString().startsWith("亞太"));
	}

	/**
	 * Sets the default locale for code that converts text, then sends every screen a configuration
	 * change with that locale so its resources and views follow.
	 */
	private static void setLocale(Locale locale, ActivityController<?>... screens) {
		Locale.setDefault(locale);
		for (ActivityController<?> screen : screens) {
			Configuration config = new Configuration(screen.get().getResources().getConfiguration());
			config.setLocale(locale);
			screen.configurationChange(config);
		}
	}

	private static String title(ListView list, int position) {
		// Builds a new row view with no view to reuse, so the text reflects the adapter's data as
		// it is now.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textViewTitle)).getText().toString();
	}
}
