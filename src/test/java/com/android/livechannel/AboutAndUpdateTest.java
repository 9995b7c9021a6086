/*
 * Robolectric tests for D-pad scrolling of the about tab and for the update check. An interrupted
 * check thread must end, and an update that fails its checks must be deleted along with its saved
 * info and never offered, whether it was fetched through the engine or left from an earlier run.
 * Each test starts from AppTestSupport.reset(), because the engine state lives in statics.
 */
package com.android.livechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AboutAndUpdateTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
	}

	@Test
	public void dpadScrollsTheAboutTextByHalfItsHeight() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("About");
		// Idling lets the tab's fragment attach and fill in the about text before it is read.
		AppTestSupport.idle();
		TextView about = (TextView) main.findViewById(R.id.textViewAbout);
		assertEquals(main.getString(R.string.about), about.getText().toString());
		// new char[200] holds 200 NUL characters, and each is replaced by the text plus a newline,
		// giving more than a screen to scroll.
		about.setText(new String(new char[200]).replace("\0", main.getString(R.string.about) + "\n"));
		AppTestSupport.idle();
		ScrollView scroll = (ScrollView) main.findViewById(R.id.scrollViewAbout);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		AppTestSupport.idle();
		// One D-pad down press must move the scroll by half the view's height, e.g. 300 for a 600
		// pixel tall view.
		assertEquals(scroll.getHeight() / 2, scroll.getScrollY());
	}

	@Test
	public void interruptedUpdateCheckEndsBetweenTries() throws Exception {
		AppTestSupport.startApp();
		// the data folder holds no update info, so the check waits before its next try
		Thread check = (Thread) AppTestSupport.get(P2PServer.INIT, "updateCheckThread");
		// TIMED_WAITING shows the thread is in its pause between tries, so the interrupt lands
		// during that wait.
		AppTestSupport.waitFor(() -> check.getState() == Thread.State.TIMED_WAITING, 10000);
		check.interrupt();
		check.join(10000);
		assertFalse(check.isAlive());
	}

	/** An unsigned APK: a zip whose one entry carries no certificate. */
	private static byte[] unsignedApk(File file) throws Exception {
		// try-with-resources closes the zip, which writes its central directory before the file is
		// read back and hashed.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("classes.dex"));
			zip.write(new byte[] {1, 2, 3});
		}
		// Hashing the whole file lets the update info carry a matching hash, so the missing
		// certificate is what fails the check.
		return MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void updateFetchedThroughTheEngineIsDiscardedWhenUnsigned() throws Exception {
		File data = Files.createTempDirectory("engine-data").toFile();
		String hash = AppUtils.toHex(unsignedApk(new File(data, "app-2.0.apk")));
		// Days since the epoch, for the dated info file name; for example, 86400000 ms gives day
		// 1.
		long day = System.currentTimeMillis() / 1000 / 3600 / 24;
		Files.write(new File(data, "updatesp1_" + day + ".txt").toPath(), ("{\"latest\": {\"versionname\": \"2.0\", \"description\": \"New\","
				+ " \"filename\": \"app-2.0.apk\", \"hash\": \"" + hash + "\"}}").getBytes("UTF-8"));
		// Points the engine's data folder at the temp folder, as AppTestSupport.serve does.
		System.setProperty("livechannel.engine.data", data.getPath());

		Robolectric.buildActivity(MainActivity.class).setup();
		AppTestSupport.startService();
		Context app = RuntimeEnvironment.getApplication();
		// the check logs its refusal before the update thread deletes the file
		AppTestSupport.waitFor(() -> ShadowLog.getLogsForTag(AppUtils.TAG).stream()
				.anyMatch(log -> log.type == Log.ERROR && log.msg.contains("update.apk has no certificates"))
				&& !new File(app.getFilesDir(), UpdateCheckThread.getApkFileName()).exists(), 20000);
		// The refused update must leave no version name in the saved info, so no dialog can offer
		// it later.
		assertFalse(app.getSharedPreferences(UpdateCheckThread.getInfoFileName(), Context.MODE_PRIVATE).contains("versionname"));
	}

	@Test
	public void savedUpdateThatFailsTheChecksIsDroppedWithoutADialog() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File apk = new File(app.getFilesDir(), UpdateCheckThread.getApkFileName());
		apk.getParentFile().mkdirs();
		String hash = AppUtils.toHex(unsignedApk(apk));
		SharedPreferences info = app.getSharedPreferences(UpdateCheckThread.getInfoFileName(), Context.MODE_PRIVATE);
		// commit writes synchronously, so the info is on disk before MainActivity starts and reads
		// it.
		info.edit().putString("versionname", "2.0").putString("hash", hash).commit();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Activity setup alone must run the checks: no dialog, the APK deleted and the info file
		// emptied.
		assertNull(main.updateDialog);
		assertFalse(apk.exists());
		assertTrue(info.getAll().isEmpty());
	}
}
