package com.android.livechannel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start, not a test: Robolectric launches the app's launcher activity with
 * the engine stand-in serving its folder, does Android's part of starting P2PService, runs the
 * main looper until the channel list has loaded, then opens each tab and prints what it shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5a7e1d0c93b2f468");
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(P2PService.class, service).create().startCommand(0, 1);

		long end = System.currentTimeMillis() + 60000;
		while (P2PServer.INIT.getConnectionState() != P2PState.CHANNELS_LOADED && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		System.out.println("engine: " + P2PServer.INIT.getConnectionState());

		FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		for (int id : new int[] {R.string.vod_tab, R.string.live_tab, R.string.about_tab, R.string.download_tab}) {
			String tab = activity.getString(id);
			tabs.setCurrentTabByTag(tab);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + tab + " tab");
			print(activity.findViewById(R.id.realtabcontent), "  ");
		}
	}

	/** Prints the text of every shown view, and each row of a list. */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof AdapterView) {
			AdapterView list = (AdapterView) view;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				print(adapter.getView(i, null, list), indent + "- ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
