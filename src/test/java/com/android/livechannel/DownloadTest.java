/*
 * Robolectric tests for the download tab. Each test starts the app, asks the engine to download
 * one VOD file, waits for the first download row's state to read 4 and clicks that row, then
 * plays, exports, shares or deletes it. Two tests recreate MainActivity while a dialog is open, to
 * check that the dialog fragment survives and still acts on the row picked again with the remote.
 * The last test runs a DownloadThread's loop directly to check that it releases its wake lock.
 */
package com.android.livechannel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private ListView list;
	private DownloadItem download;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		controller = AppTestSupport.startApp();
		main = controller.get();
		assertTrue(P2PServer.INIT.startDownload("vod-news-1"));
		DatabaseHelper db = DatabaseHelper.getInstance(main);
		// Polls the first row's state for up to 20 seconds; the first test then checks that the
		// row shows 100 percent.
		AppTestSupport.waitFor(() -> ((DownloadItem) db.getAllDownloads().get(0)).getState() == 4L, 20000);
		download = (DownloadItem) db.getAllDownloads().get(0);

		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTabByTag("Download");
		AppTestSupport.idle();
		list = (ListView) main.findViewById(R.id.listViewDownloads);
		// Clicks the first row so the toolbar buttons in each test act on it.
		list.performItemClick(list.getChildAt(0), 0, 0);
	}

	/**
	 * Idles first, so a dialog fragment committed by the click is attached before it is found by
	 * its tag.
	 */
	private Dialog dialog(String tag) {
		AppTestSupport.idle();
		return ((DialogFragment) main.getFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	@Test
	public void finishedDownloadShowsCompleteAndPlaysOffline() throws Exception {
		assertEquals(100.0, download.getProgress(), 0.0);
		TextView row = (TextView) list.getChildAt(0).findViewById(R.id.textViewTitle);
		assertEquals("Evening News 3/7/2015 09:30 PM", row.getText().toString());
		// Progress shows two decimals followed by a space and a percent sign.
		assertEquals("100.00 %", ((TextView) list.getChildAt(0).findViewById(R.id.textViewProgress)).getText().toString());
		assertTrue(main.findViewById(R.id.imageButtonDownloadShare).isEnabled());

		main.findViewById(R.id.imageButtonDownloadPlay).performClick();
		Intent player = shadowOf(main).getNextStartedActivity();
		// Type 3 makes PlayerActivity play the engine's downloaded copy in download mode.
		assertEquals(3, player.getIntExtra("type", 0));
		PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
		ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
		// The URI is set only once the engine's ready event has been handled, so the test polls
		// for it.
		AppTestSupport.waitFor(() -> video.getVideoURIString() != null, 10000);
		assertEquals(P2PServer.INIT.getPlaylistUrl(), video.getVideoURIString());
	}

	/** Opens Save as with the storage permission granted, and returns the folder that it starts in. */
	private File openSaveAs() {
		// Granting the permission first lets the click open the selector directly.
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File folder = Environment.getExternalStorageDirectory();
		// mkdirs makes the start folder exist, so the save tests can write to it and the refusal
		// test can delete it.
		folder.mkdirs();
		main.findViewById(R.id.imageButtonDownloadSaveMedia).performClick();
		return folder;
	}

	@Test
	public void saveAsWritesTheExportedFile() throws Exception {
		File folder = openSaveAs();
		Dialog selector = dialog("selector");
		// The suggested name is the title with spaces turned into dashes and slashes and colons
		// dropped, plus .mp4: "Evening News 3/7/2015 09:30 PM" becomes
		// "Evening-News-372015-0930-PM.mp4".
		assertEquals("Evening-News-372015-0930-PM.mp4", ((EditText) selector.findViewById(R.id.editTextSelectorFilename)).getText().toString());
		selector.findViewById(R.id.buttonSelectorSave).performClick();
		AppTestSupport.waitFor(() -> main.getString(R.string.saveas_succeed).equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The export must match the engine's stored file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(ShadowP2PServer.dataFolder(), "vod-news-1.mp4").toPath()),
				Files.readAllBytes(new File(folder, "Evening-News-372015-0930-PM.mp4").toPath()));
	}

	@Test
	public void saveAsRefusesAFolderThatCannotBeWritten() {
		File folder = openSaveAs();
		Dialog selector = dialog("selector");
		// Deleting the start folder after the dialog opened makes the save target unwritable.
		folder.delete();
		selector.findViewById(R.id.buttonSelectorSave).performClick();
		assertEquals(main.getString(R.string.file_selector_error_not_writable), ShadowToast.getTextOfLatestToast());
		((EditText) selector.findViewById(R.id.editTextSelectorFilename)).setText("");
		selector.findViewById(R.id.buttonSelectorSave).performClick();
		assertEquals(main.getString(R.string.file_selector_error_no_filename), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsAContentUriOfTheExport() throws Exception {
		main.findViewById(R.id.imageButtonDownloadShare).performClick();
		// The chooser can start after the click has returned, so the test polls for it for up to
		// 10 seconds.
		AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared file keeps the export name with the VOD id added before .mp4, and is written
		// under vod in the app's files folder.
		assertEquals("content://com.cTPde.android.BM.fileprovider/vod/Evening-News-372015-0930-PM-vod-news-1.mp4", uri.toString());
		assertTrue(new File(main.getFilesDir(), "vod/Evening-News-372015-0930-PM-vod-news-1.mp4").isFile());
	}

	@Test
	public void deleteRemovesTheRowAndTheEngineCopy() {
		main.findViewById(R.id.imageButtonDownloadDelete).performClick();
		AlertDialog confirm = (AlertDialog) dialog("tag");
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
		assertTrue(DatabaseHelper.getInstance(main).getAllDownloads().isEmpty());
		// A progress of -1 shows the engine no longer holds the download.
		assertEquals(-1.0, P2PServer.INIT.GetDownloadProgress("vod-news-1"), 0.0);
		assertFalse(new File(download.getSavePath()).exists());
	}

	/** Recreates the screen as Android does after the process was gone, and picks the first row with the remote. */
	private void recreateAndPickTheRow() throws Exception {
		main = controller.recreate().get();
		// the old screen's stop stops the engine and the new one's start starts it again
		Future<?> restarted = ((ExecutorService) AppTestSupport.get(P2PServer.INIT, "taskExecutor")).submit(() -> {});
		AppTestSupport.waitFor(restarted::isDone, 20000);
		AppTestSupport.waitForChannels();
		// True means the key was handled: on the new screen, D-pad down picks the first row again.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
	}

	@Test
	public void deleteConfirmationOutlivesTheActivity() throws Exception {
		main.findViewById(R.id.imageButtonDownloadDelete).performClick();
		dialog("tag");
		recreateAndPickTheRow();
		((AlertDialog) dialog("tag")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
		assertTrue(DatabaseHelper.getInstance(main).getAllDownloads().isEmpty());
	}

	@Test
	public void saveAsDialogOutlivesTheActivity() throws Exception {
		File folder = openSaveAs();
		dialog("selector");
		recreateAndPickTheRow();
		Dialog selector = dialog("selector");
		assertEquals("Evening-News-372015-0930-PM.mp4", ((EditText) selector.findViewById(R.id.editTextSelectorFilename)).getText().toString());
		selector.findViewById(R.id.buttonSelectorSave).performClick();
		AppTestSupport.waitFor(() -> main.getString(R.string.saveas_succeed).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(new File(folder, "Evening-News-372015-0930-PM.mp4").isFile());
	}

	@Test
	public void downloadThreadLetsGoOfTheWakeLockWhenPausedOrEnded() throws Exception {
		DownloadThread thread = new DownloadThread(main);
		// as a pass does while a download is in progress
		thread.setWakeLock(true);
		thread.pause();
		// the loop's first wait then ends it
		Thread.currentThread().interrupt();
		// run() is called on the test thread rather than started, so it has finished before the
		// assertion.
		thread.run();
		// The lock is read through reflection from its private field.
		assertFalse(((PowerManager.WakeLock) AppTestSupport.get(thread, "wakeLock")).isHeld());
	}
}
