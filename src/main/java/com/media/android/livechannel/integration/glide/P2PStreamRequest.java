/*
 * One P2P fetch of a URL: start dispatches it to P2PServer.INIT with this object as the callback.
 * onData wraps the received bytes in a ByteArrayInputStream and delivers it to the FetchFuture.
 * onError passes the error to that future, so a waiting get throws ExecutionException.
 */
package com.media.android.livechannel.integration.glide;

import android.accounts.NetworkErrorException;

import com.bumptech.glide.Priority;
import com.android.livechannel.P2PServer;
import com.android.livechannel.ResourceCallback;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Map;

/**
 * P2P流数据请求
 */
public class P2PStreamRequest implements ResourceCallback {

	private final String url;

	private final FetchFuture callback;

	private final Priority priority;

	private final Map headers;

	public P2PStreamRequest(String url, FetchFuture callback, Priority priority) {
		// The short form uses an empty header map rather than null.
		this(url, callback, priority, Collections.emptyMap());
	}

	public P2PStreamRequest(String url, FetchFuture callback, Priority priority,
			Map headers) {
		this.url = url;
		this.callback = callback;
		this.priority = priority;
		this.headers = headers;
	}

	public Priority getPriority() {
		return priority;
	}

	@Override
	public void onError(NetworkErrorException error) {
		callback.setError(error);
	}

	@Override
	public void onData(byte[] data) {
		callback.deliverResult(new ByteArrayInputStream(data));
	}

	public void start() {
		P2PServer.INIT.dispatchRequest(this.url, this);
	}

	public void cancel() {
	}
}
