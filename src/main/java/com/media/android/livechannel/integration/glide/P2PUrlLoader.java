/*
 * ModelLoader that turns each CustomGlideUrl into a StreamFetcher with a fresh FetchFuture and the
 * shared request factory; width and height do not affect the fetch.
 */
package com.media.android.livechannel.integration.glide;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

public class P2PUrlLoader implements ModelLoader {
	private final RequestFactory factory;

	public P2PUrlLoader(RequestFactory factory) {
		this.factory = factory;
	}

	public DataFetcher build(CustomGlideUrl model,
							   int width, int height) {
		return new StreamFetcher(model, new FetchFuture(), factory);
	}

	@Override
	public DataFetcher getResourceFetcher(Object o, int width, int height) {
		// A model of any other type fails this cast.
		return build((CustomGlideUrl) o, width, height);
	}
}
