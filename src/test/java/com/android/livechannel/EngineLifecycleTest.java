/*
 * Robolectric tests that drive the P2P engine's lifecycle through system broadcasts and
 * MainActivity's lifecycle, then check the result through ShadowP2PServer and the package manager.
 * setUp resets the shared test state and marks a connected Wi-Fi network as active. The boot and
 * power tests install a package of a fixed name before sending their broadcasts. The engine reacts
 * on other threads, so the tests poll with AppTestSupport.waitFor and a time limit instead of
 * asserting at once.
 */
package com.android.livechannel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class EngineLifecycleTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		// Resets before anything else so that state left by an earlier test does not carry over
		// into this one.
		AppTestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connectivity test expects the engine to be told "wifi", which follows from this
		// active connected TYPE_WIFI network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Returns one of the COMPONENT_ENABLED_STATE_* values for the receiver, as the package manager
	 * holds it for this app.
	 */
	private int enabled(Class receiver) {
		return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, receiver));
	}

	/**
	 * Only the package name is set; the shadow package manager then reports that package as
	 * installed.
	 */
	private static void installLiteNode() {
		PackageInfo liteNode = new PackageInfo();
		liteNode.packageName = "com.thridthing.autosms_android.app";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(liteNode);
	}

	@Test
	public void networkChangeReportsWifiToTheEngineOnce() throws Exception {
		AppTestSupport.startApp();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// ShadowP2PServer records the last path segment of a /network_type/ request, so this waits
		// up to 10 s for the app to make that request with "wifi".
		AppTestSupport.waitFor(() -> "wifi".equals(ShadowP2PServer.networkType()), 10000);
		// After one report the receiver is disabled, so later connectivity broadcasts no longer
		// reach it; DONT_KILL_APP means the change was made without stopping the app's process.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, enabled(NetworkChangeReceiver.class));
		assertEquals(PackageManager.DONT_KILL_APP, shadowOf(app.getPackageManager())
				.getComponentEnabledSettingFlags(new ComponentName(app, NetworkChangeReceiver.class)));
	}

	@Test
	public void bootStartsTheLiteNodeEngine() throws Exception {
		installLiteNode();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the posted main-looper work so the boot receiver's service start is recorded before
		// it is read.
		AppTestSupport.idle();
		assertEquals(P2PService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// The shadow application only records the start intent, so the service is started by hand
		// to check that the channels then load.
		AppTestSupport.startService();
		AppTestSupport.waitForChannels();
	}

	@Test
	public void powerReceiverStopsAndRestartsTheEngine() throws Exception {
		installLiteNode();
		AppTestSupport.startService();
		P2PServer.INIT.startEngine();
		AppTestSupport.waitForChannels();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, enabled(PowerConnectionReceiver.class));

		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		// Channel state 0 with port 0 means the engine stopped: GetHlsServerPort returns 0 once
		// ShadowP2PServer's HTTP server is gone.
		AppTestSupport.waitFor(() -> P2PServer.INIT.getChannelState() == 0, 10000);
		assertEquals(0, P2PServer.INIT.GetHlsServerPort());
		// Power coming back must load the channels again, so the receiver both stops and restarts
		// the engine.
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		AppTestSupport.waitForChannels();
	}

	@Test
	public void leavingTheAppStopsTheEngineAndComingBackStartsIt() throws Exception {
		ActivityController<MainActivity> main = AppTestSupport.startApp();
		// Pausing and stopping MainActivity models leaving the app; the wait accepts only a
		// disconnected engine with no channels.
		main.pause().stop();
		AppTestSupport.waitFor(() -> P2PServer.INIT.getConnectionState() == P2PState.DISCONNECTED && P2PServer.INIT.getChannelState() == 0, 10000);
		assertEquals(0, P2PServer.INIT.GetHlsServerPort());
		main.start().resume();
		AppTestSupport.waitForChannels();
	}
}
