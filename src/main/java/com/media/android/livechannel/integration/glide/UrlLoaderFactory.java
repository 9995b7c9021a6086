/*
 * Glide loader factory whose build returns a new P2PUrlLoader each time, all sharing one
 * RequestFactory.
 */
package com.media.android.livechannel.integration.glide;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

/**
 * 自定义UrlLoaderFactory
 */
public class UrlLoaderFactory implements ModelLoaderFactory {
	private final RequestFactory factory;

	/**
	 * The context is not used; this form always takes StreamFetcher.DEFAULT_FACTORY.
	 */
	public UrlLoaderFactory(Context context) {
		this(StreamFetcher.DEFAULT_FACTORY);
	}

	public UrlLoaderFactory(RequestFactory factory) {
		this.factory = factory;
	}

	@Override
	public ModelLoader build(Context context, GenericLoaderFactory multiFactory) {
		return new P2PUrlLoader(factory);
	}

	@Override
	public void teardown() {
	}
}
