/*
 * Tests PlayerActivity on an app started in setUp. For a live channel the test looks up East in
 * the database, opens it with type 1, waits for a download rate in the progress text and then for
 * the video to play the engine's playlist URL; the engine is CHANNEL_READY while playing and
 * CHANNELS_LOADED once the player is destroyed. An id with no channel, 999, shows channel_error
 * with "999" as a toast and finishes the activity.
 */
package com.android.livechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		AppTestSupport.startApp();
	}

	/**
	 * Passes the channel or file id and the playback type as extras and runs the full setup.
	 */
	private static ActivityController<PlayerActivity> play(long id, int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
	}

	@Test
	public void liveChannelPlaysTheEnginePlaylistOnceReady() throws Exception {
		LiveChannel east = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getLiveChannelByName("East");
		ActivityController<PlayerActivity> controller = play(east.getId(), 1);
		PlayerActivity player = controller.get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		TextView progress = (TextView) player.findViewById(R.id.progressTextView);
		// the stand-in reports bytes over whole seconds since the start: the rate falls as time passes
		AppTestSupport.waitFor(() -> progress.getText().toString().matches(".* \\([1-9][0-9]* KB/s\\)"), 10000);
		AppTestSupport.waitFor(() -> video.getVideoURIString() != null, 10000);
		assertEquals(P2PServer.INIT.getPlaylistUrl(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(P2PState.CHANNEL_READY, P2PServer.INIT.getConnectionState());

		// Destroying the player stops its channel while the channel list stays loaded.
		controller.pause().stop().destroy();
		assertEquals(P2PState.CHANNELS_LOADED, P2PServer.INIT.getConnectionState());
	}

	@Test
	public void unknownIdToastsTheErrorAndCloses() {
		PlayerActivity player = play(999L, 1).get();
		assertEquals(player.getString(R.string.channel_error, "999"), ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}
}
