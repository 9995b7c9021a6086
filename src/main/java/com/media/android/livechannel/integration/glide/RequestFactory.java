/*
 * Builds the P2PStreamRequest that StreamFetcher starts for each load.
 */
package com.media.android.livechannel.integration.glide;

import com.bumptech.glide.Priority;

import java.util.Map;

public interface RequestFactory {
	public P2PStreamRequest create(String url, FetchFuture callback,
                                   Priority priority, Map headers);
}
