/*
 * Blocking holder for one P2P fetch result. A request's callbacks call deliverResult or setError.
 * cancel marks the future cancelled and cancels any attached request. Each of these wakes threads
 * waiting in get, and every state change and wait shares this object's monitor.
 */
package com.media.android.livechannel.integration.glide;

import android.accounts.NetworkErrorException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 数据获取结果
 */
public class FetchFuture implements Future {
	private P2PStreamRequest request;
	private Object result;
	private NetworkErrorException error;

	private boolean done = false;
	private boolean cancelled = false;

	public static FetchFuture create() {
		return new FetchFuture();
	}

	private synchronized Object getResult(Long timeoutMillis)
			throws InterruptedException, ExecutionException, TimeoutException {
		// An error wins over a result or a cancellation, both before and after waiting.
		if (error != null)
			throw new ExecutionException(error);
		if (done)
			return result;
		else if (isCancelled())
			throw new CancellationException();
		else {
			// A null timeout waits until notified; zero or less does not wait, so an unfinished
			// fetch throws TimeoutException at once.
			if (timeoutMillis == null) {
				wait(0);
			} else if (timeoutMillis > 0) {
				wait(timeoutMillis);
			}
			if (error != null) {
				throw new ExecutionException(error);
			} else if (isCancelled()) {
				throw new CancellationException();
			} else if (!done) {
				throw new TimeoutException();
			} else {
				return result;
			}
		}
	}

	public synchronized void setError(NetworkErrorException error) {
		this.error = error;
		notifyAll();
	}

	public synchronized void setRequest(P2PStreamRequest request) {
		this.request = request;

		// A request attached after cancel is cancelled immediately, which covers a cancel that
		// arrives before the request is set.
		if (cancelled && this.request != null) {
			this.request.cancel();
		}
	}

	public synchronized void setResult(Object result) {
		this.done = true;
		this.result = result;
		notifyAll();
	}

	public synchronized void deliverResult(Object result) {
		this.done = true;
		this.result = result;
		notifyAll();
	}

	public synchronized boolean cancel(boolean mayInterruptIfRunning) {
		// Cancelling after a result, an error or an earlier cancel returns false and changes
		// nothing.
		if (isDone()) {
			return false;
		} else {
			cancelled = true;
			if (request != null)
				request.cancel();
			notifyAll();
			return true;
		}
	}

	public Object get() throws InterruptedException, ExecutionException {
		try {
			return getResult(null);
		} catch (TimeoutException e) {
			// Should never happen.
			throw new AssertionError(e);
		}
	}

	public Object get(long timeout, TimeUnit unit)
			 throws InterruptedException,ExecutionException, TimeoutException {
		// The timeout is converted to milliseconds, so 2 SECONDS waits up to 2000 ms.
		return getResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public synchronized boolean isDone() {
		return done || error != null || isCancelled();
	}
}
