package com.android.livechannel;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps the P2P engine's host process alive. P2PServer waits for this service before it starts
 * the engine, and uses it as its context.
 */
public class P2PService extends Service {

	private static final String TAG = "P2PService";

	private final IBinder binder = new Binder();

	private P2PEventListener listener = null;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate()");
		listener = new P2PServiceEventListener(this);
		// Registered before setService, so the listener is already in place when the server learns
		// of the service.
		P2PServer.INIT.addCallback(listener);
		P2PServer.INIT.setService(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY has the system recreate the service after it is killed, keeping the host
		// process running.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		// Removes the same listener object that onCreate added.
		P2PServer.INIT.removeCallback(listener);
		super.onDestroy();
	}
}
