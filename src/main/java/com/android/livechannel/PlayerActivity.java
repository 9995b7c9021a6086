/*
 * Looks up the live or VOD row named by the intent's id, takes the engine stream id from it,
 * registers as an engine callback and asks P2PServer to start that stream. Engine events arrive on
 * the engine's threads and are passed to the UI thread through runOnUiThread runnables. Until
 * playback begins, a one-second timer posts progress messages to PlayerHandler. onDestroy releases
 * the callback, timer, poller, handler messages, audio focus and video, then stops the stream on
 * the engine.
 */
package com.android.livechannel;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.media.android.livechannel.fullscreen.FullScreenHelper;

import java.util.List;
import java.util.Map;

/**
 * Plays a live channel (type 1), a VOD stream (type 2) or a finished download (type 3): it starts
 * the stream on the engine, waits for it to be ready and plays the engine's playlist.
 */
public class PlayerActivity extends Activity implements P2PEventListener {

	private static final String TAG = "PlayerActivity";

	/**
	 * Message codes sent to PlayerHandler; ProgressTimer sends MSG_PROGRAM_CHANGED on each tick.
	 */
	static final int MSG_HIDE_CONTROLS = 1;
	static final int MSG_SHOW_PROGRESS = 2;
	static final int MSG_HIDE_PROGRESS = 3;
	static final int MSG_PROGRAM_CHANGED = 4;
	static final int MSG_BUFFERING_START = 5;
	static final int MSG_BUFFERING_END = 6;

	/**
	 * True while a player screen is in the foreground; StartPlaybackRunnable pauses otherwise.
	 */
	static boolean resumed = false;

	VideoView videoView = null;
	MediaPlayer mediaPlayer = null;
	PlayerHandler handler = null;
	/**
	 * Created up front because onChannelStatus copies each engine report into this same object.
	 */
	ChannelStatus channelStatus = new ChannelStatus();
	ProgressBar progressBar = null;
	TextView progressTextView = null;
	FullScreenHelper fullScreenHelper = null;
	/**
	 * The resume, pause and destroy hooks check it for null before using it.
	 */
	StatusPoller statusPoller = null;
	PlayerController controller = null;
	ProgressTimer progressTimer = null;

	boolean suspended = false;
	/**
	 * Both become true when the engine reports the stream ready; onDestroy clears loading again.
	 */
	boolean videoReady = false;
	boolean loading = false;
	/**
	 * Any value other than 1 reads the id from the VOD table, so types 2 and 3 both resolve
	 * through getVodFileById.
	 */
	int playType = 1;
	LiveChannel channel = null;
	ChannelItem vodItem = null;

	/**
	 * Stays null when no row is found; onDestroy uses that null to tell that setup ended early and
	 * nothing needs releasing.
	 */
	private String streamId = null;
	private boolean downloadMode = false;
	private AudioManager audioManager = null;
	private AudioFocusListener audioFocusListener = new AudioFocusListener(this);

	/**
	 * The media controls, driven through PlayerControlAdapter.
	 */
	class PlayerController extends MediaController {
		PlayerController(Context context) {
			super(context);
		}

		/**
		 * The video shows, so the loading progress goes away.
		 */
		void hideProgress() {
			progressBar.setVisibility(View.GONE);
			progressTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the engine's download rate once a second while the stream loads.
	 */
	class ProgressTimer implements Runnable {
		public void run() {
			handler.sendEmptyMessage(MSG_PROGRAM_CHANGED);
			// Reposting itself makes a one-second loop that runs until stop() or a full handler
			// clear removes it.
			handler.postDelayed(this, 1000);
		}

		void stop() {
			handler.removeCallbacks(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);

		handler = new PlayerHandler(this);
		videoView = (VideoView) findViewById(R.id.videoView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressTextView = (TextView) findViewById(R.id.progressTextView);

		// A missing id falls back to -1. If no row matches, streamId stays null and the screen
		// closes with the error toast below.
		long id = getIntent().getLongExtra("id", -1L);
		playType = getIntent().getIntExtra("type", 1);
		// A finished download plays from the engine's own copy, without the live channel states.
		downloadMode = (playType == 3);

		DatabaseHelper helper = DatabaseHelper.getInstance(this);
		if (playType == 1) {
			channel = helper.getLiveChannelById(id);
			if (channel != null) {
				streamId = channel.getLiveId();
			}
		} else {
			vodItem = helper.getVodFileById(id);
			if (vodItem != null) {
				streamId = vodItem.getVodId();
			}
		}
		helper.emptyHook();
		if (streamId == null) {
			// For example, an id of 42 with no matching row shows the channel_error text formatted
			// with "42".
			Toast.makeText(this, String.format(getString(R.string.channel_error), "" + id), Toast.LENGTH_LONG).show();
			finish();
			overridePendingTransition(0, 0);
			// Returns before any listener, audio focus or engine callback is set up, which is why
			// onDestroy checks streamId first.
			return;
		}

		fullScreenHelper = FullScreenHelper.create(this, videoView, FullScreenHelper.FLAG_HIDE_NAVIGATION);
		fullScreenHelper.setListener(new ControlsVisibilityListener(this));
		fullScreenHelper.apply();

		controller = new PlayerController(this);
		controller.setMediaPlayer(new PlayerControlAdapter(this));
		controller.setAnchorView(videoView);

		videoView.setOnPreparedListener(new PlayerPreparedListener(this));
		videoView.setOnCompletionListener(new PlayerCompletionListener(this));
		videoView.setOnErrorListener(new PlayerErrorListener(this));

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Focus is held for the life of the screen and given up in onDestroy.
		audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		progressTextView.setText(String.format(getString(R.string.progress_text), ""));
		progressTimer = new ProgressTimer();
		// Posting runs the first tick at once; each later tick is reposted by run().
		handler.post(progressTimer);

		// The callback is added before startChannel, so a ready or failure event that comes back
		// at once still reaches this screen.
		P2PServer.INIT.addCallback(this);
		P2PServer.INIT.startChannel(streamId, downloadMode);
	}

	/**
	 * Plays the stream again from the engine, for a player that stalled.
	 */
	void restartPlayback() {
		// The stream restarts with the same downloadMode, so a download replays from the engine's
		// copy again.
		videoView.stopPlayback();
		P2PServer.INIT.startChannel(streamId, downloadMode);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press, not the move or release, brings back the system bars and the media
		// controls.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fullScreenHelper.show();
			controller.show();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onConnectFailed() {
		// Engine callbacks do not run on the UI thread, so closing the screen is posted to it.
		runOnUiThread(new FinishRunnable(this));
	}

	@Override
	public void onChannelsLoaded(List channelList, List channelGroups, Map channelMap, List programList) {
	}

	@Override
	public void onChannelReady() {
		Log.d(TAG, "onChannelReady()");
		videoReady = true;
		// Both flags are set before posting, so they already hold when the runnable runs on the UI
		// thread.
		loading = true;
		runOnUiThread(new StartPlaybackRunnable(this));
	}

	@Override
	public void onChannelStartFailed() {
		Log.d(TAG, "onChannelFailure()");
		runOnUiThread(new ChannelErrorRunnable(this));
	}

	@Override
	public void onChannelStatus(ChannelStatus status) {
		channelStatus.copyFrom(status);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityTracker.onActivityStarted(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A static flag shared by every PlayerActivity instance, not only this one.
		resumed = true;
		ActivityTracker.onActivityResumed(this);
		if (statusPoller != null) {
			statusPoller.resumePolling();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		ActivityTracker.onActivityPaused(this);
		if (statusPoller != null) {
			statusPoller.pausePolling();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityTracker.onActivityStopped(this);
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
		// onCreate returned before any setup when no stream was found, so there is nothing to
		// release.
		if (streamId == null) {
			return;
		}
		loading = false;
		P2PServer.INIT.removeCallback(this);
		progressTimer.stop();
		if (statusPoller != null) {
			statusPoller.stopPolling();
			// It is both told to stop and interrupted, so a wait it may be blocked in ends too.
			statusPoller.interrupt();
		}
		// Null removes every pending callback and message, including progress messages the timer
		// already queued.
		handler.removeCallbacksAndMessages(null);
		audioManager.abandonAudioFocus(audioFocusListener);
		videoView.stopPlayback();
		// The engine stream is stopped last, after the view has stopped reading it.
		P2PServer.INIT.stopChannel(downloadMode);
	}
}
