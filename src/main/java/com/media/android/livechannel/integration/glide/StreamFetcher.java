/*
 * Glide data fetcher that loads a URL over P2P and blocks until the bytes arrive. fetchStream
 * builds a request through the factory, starts it, attaches it to the future, then waits in get
 * and returns the delivered InputStream. cancel cancels the future, which releases that wait.
 */
package com.media.android.livechannel.integration.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;

/**
 * 通过P2P获取图片数据
 */
public class StreamFetcher implements DataFetcher {

	public static final RequestFactory DEFAULT_FACTORY = new DefaultRequestFactory();

	private final GlideUrl model;
	private final RequestFactory factory;
	private FetchFuture future;

	public StreamFetcher(GlideUrl model) {
		this(model, null);
	}

	public StreamFetcher(GlideUrl model, FetchFuture future) {
		this(model, future, DEFAULT_FACTORY);
	}

	public StreamFetcher(GlideUrl model, FetchFuture future, RequestFactory factory) {
		this.model = model;
		this.factory = factory;
		this.future = future;
		// A null future is replaced, so fetchStream and cancel always have one.
		if (future == null) {
			this.future = FetchFuture.create();
		}
	}

	@Override
	public Object loadData(Priority priority)
							  throws InterruptedException, ExecutionException {
		return fetchStream(priority);
	}

	@Override
	public void cleanup() {
		
	}

	public InputStream fetchStream(Priority priority)
										throws InterruptedException, ExecutionException {
		String url = model.toStringUrl();
		P2PStreamRequest request = factory.create(url, future, priority,
				model.getHeaders());
		request.start();
		// The request is attached after start, so a cancel that came earlier still reaches it
		// through setRequest.
		future.setRequest(request);
		return (InputStream) future.get();
	}

	@Override
	public String getId() {
		return model.getCacheKey();
	}

	@Override
	public void cancel() {
		FetchFuture current = future;
		if (current != null) {
			current.cancel(true);
		}
	}
}
