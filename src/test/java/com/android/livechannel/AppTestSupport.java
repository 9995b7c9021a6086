package com.android.livechannel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The app keeps its engine state in the P2PServer enum and other statics, which outlive one
 * Robolectric test: reset() puts them back as a fresh process has them.
 */
final class AppTestSupport {

	static void reset() throws Exception {
		P2PServer server = P2PServer.INIT;
		// Shuts down old executors so threads left by the last test stop before new executors
		// replace them.
		for (String name : new String[] {"taskExecutor", "liteModeExecutor"}) {
			ExecutorService executor = (ExecutorService) get(server, name);
			if (executor != null) {
				executor.shutdownNow();
			}
		}
		set(server, "taskExecutor", Executors.newSingleThreadExecutor());
		set(server, "liteModeExecutor", null);
		server.commandExecutor.shutdownNow();
		server.eventExecutor.shutdownNow();
		server.workerPool.shutdownNow();
		server.commandExecutor = Executors.newSingleThreadExecutor();
		server.eventExecutor = Executors.newSingleThreadExecutor();
		server.workerPool = Executors.newCachedThreadPool();
		// Each worker thread is interrupted so it stops, then its field is cleared.
		for (String name : new String[] {"updateCheckThread", "resourceFetchThread", "channelListUpdateThread", "downloadThread", "liteModeChecker"}) {
			Thread thread = (Thread) get(server, name);
			if (thread != null) {
				thread.interrupt();
			}
			set(server, name, null);
		}
		server.connectionState.set(P2PState.DISCONNECTED);
		server.channelState = 0;
		server.started = false;
		server.service = null;
		server.busy = false;
		// Clears listeners of earlier activities so they get no events from this test.
		server.callbacks.clear();
		set(server, "lastUpdateTime", null);
		ShadowP2PServer.reset();

		// The static database instance is closed and its field cleared.
		DatabaseHelper database = (DatabaseHelper) get(null, DatabaseHelper.class, "instance");
		if (database != null) {
			database.close();
		}
		set(null, DatabaseHelper.class, "instance", null);
		set(null, ActivityTracker.class, "startedCount", 0);
		set(null, ActivityTracker.class, "resumedCount", 0);
		set(null, DownloadThread.class, "downloading", false);
		PlayerActivity.resumed = false;
		// Without the property, the next test serves no data folder until serve sets one.
		System.clearProperty("livechannel.engine.data");
	}

	/** Has the engine stand-in serve a new data folder that holds this channel list, or none when it is null. */
	static void serve(String channelList) throws IOException {
		File data = Files.createTempDirectory("engine-data").toFile();
		// With a null list the folder stays empty.
		if (channelList != null) {
			Files.write(new File(data, "channel_list.json").toPath(), channelList.getBytes(StandardCharsets.UTF_8));
		}
		System.setProperty("livechannel.engine.data", data.getPath());
	}

	/** Wakes the app's own channel list update thread until the condition holds. */
	static void reloadUntil(BooleanSupplier condition) throws InterruptedException {
		waitFor(() -> {
			// Wakes the update thread on every poll, so each check sees a fresh reload attempt.
			P2PServer.INIT.channelListUpdateThread.resumeUpdates();
			return condition.getAsBoolean();
		}, 20000);
	}

	/** Does Android's part of the app's startService: creates and starts P2PService on a device with an id. */
	static P2PService startService() {
		// P2PService runs on a device with an id, so one is set before the service starts.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a7e1d0c93b2f468");
		// create() runs onCreate, then startCommand(0, 1) delivers one start with flags 0 and
		// start id 1.
		return Robolectric.buildService(P2PService.class).create().startCommand(0, 1).get();
	}

	/** Starts the app as its host does and waits until the engine has loaded the channel list. */
	static ActivityController<MainActivity> startApp() throws InterruptedException {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		startService();
		waitForChannels();
		return main;
	}

	/** Runs the main looper until the condition holds, for at most the given time. */
	static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs main-thread work that the app posted with runOnUiThread; the 50 ms sleep lets
			// worker threads move on.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A final pass runs work posted just before the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitForChannels() throws InterruptedException {
		waitFor(() -> P2PServer.INIT.getConnectionState() == P2PState.CHANNELS_LOADED, 30000);
	}

	static Object get(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields that the runtime class declares itself, not inherited
		// ones.
		return get(owner, owner.getClass(), name);
	}

	private static Object get(Object owner, Class type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		// Needed to read private fields.
		field.setAccessible(true);
		return field.get(owner);
	}

	private static void set(Object owner, String name, Object value) throws Exception {
		set(owner, owner.getClass(), name, value);
	}

	private static void set(Object owner, Class type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}
}
