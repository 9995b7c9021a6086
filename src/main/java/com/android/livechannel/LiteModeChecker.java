/*
 * Background loop that, roughly every five minutes while running, checks the channel state. When
 * AppUtils reports the lite node installed and a network is connected, it starts or stops the
 * engine depending on the network type. pauseChecking and resumeChecking change state under lock
 * and wake the waiting loop; when paused, each wake-up just waits again. An interrupt during the
 * wait ends the thread.
 */
package com.android.livechannel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 极简模式监测线程
 */
public class LiteModeChecker extends Thread {

	public static final String TAG = "LiteModeThread";

	private int STATE_RUNNING = 0x1;
	private int STATE_PAUSED = 0x2;
	private int STATE_STOPPED = 0x4;

	private int state = STATE_RUNNING;
	private Context context = null;

	// 检测间隔
	private int CHECK_INTERVAL = 5 * 60 * 1000;

	/**
	 * Wait in milliseconds: 300000 normally, cut to 30000 after a pass finds no connected network
	 * so the check retries sooner.
	 */
	private int waitTime = CHECK_INTERVAL;

	// 调试标志
	private int FLAG_NONE = 0;
	private int FLAG_TRACE = 0x1;
	private int FLAG_DEBUG = 0x2;

	private int flags = FLAG_NONE;

	private final Object lock = new Object();

	public LiteModeChecker(Context context) {
		this.context = context;
	}

	public void resumeChecking() {
		synchronized (lock) {
			state = STATE_RUNNING;
			lock.notifyAll();
		}
	}

	public void pauseChecking() {
		synchronized (lock) {
			state = STATE_PAUSED;
			lock.notifyAll();
		}
	}

	@Override
	public void run() {
		while (true) {
			if (state == STATE_STOPPED) {
				break;
			}
			if (state == STATE_RUNNING) {
				// Reset on each running pass, so the shorter retry wait lasts only while no
				// connection is found.
				waitTime = CHECK_INTERVAL;
				try {
					int channelState = P2PServer.INIT.getChannelState();
					if ((flags & FLAG_DEBUG) != 0 ||
							(flags  & FLAG_TRACE) != 0) {
						Log.i(TAG, "try to lite mode test ...");
					}
					if (AppUtils.isLiteNodeInstalled(context)) {
						ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo activeNetwork = connectivityManager
								.getActiveNetworkInfo();
						boolean connected = activeNetwork != null
								&& activeNetwork.isConnected()
								&& activeNetwork.isAvailable();
						if (connected) {
							if (AppUtils.isMobileNetworkType(activeNetwork
									.getType())) {
								// On a mobile network type, the engine stops only if the
								// channel state is nonzero; on other types, it starts only when it
								// is zero.
								if (channelState != 0) {
									P2PServer.INIT.stopEngine();
								}
							} else {
								if (channelState == 0) {
									P2PServer.INIT.startEngine();
								}
							}
						} else {
							 waitTime = 30 * 1000;
						}
					}
				} catch (Exception e) {
					// A failure in a pass is only printed, and the loop keeps going.
					e.printStackTrace();
				}
			}
			try {
				synchronized (lock) {
					lock.wait(waitTime);
				}
			} catch (InterruptedException ex) {
				break;
			}
		}
	}

}
