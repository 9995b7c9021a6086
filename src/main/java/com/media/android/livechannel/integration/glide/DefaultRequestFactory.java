/*
 * Default RequestFactory that builds a P2PStreamRequest straight from the given URL, future,
 * priority and headers.
 */
package com.media.android.livechannel.integration.glide;

import com.bumptech.glide.Priority;

import java.util.Map;

final class DefaultRequestFactory implements RequestFactory {
	@Override
	public P2PStreamRequest create(String url, FetchFuture callback,
								   Priority priority, Map headers) {
		return new P2PStreamRequest(url, callback, priority, headers);
	}
}
