/*
 * Glide module that registers UrlLoaderFactory, so CustomGlideUrl models load as InputStream
 * through the P2P path, and tells Glide to prefer ARGB_8888 decoding.
 */
package com.media.android.livechannel.integration.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class NTDGlideModule implements GlideModule {

	@Override
	public void registerComponents(Context context, Glide glide) {
		glide.register(CustomGlideUrl.class, InputStream.class, new UrlLoaderFactory(
				context));

	}

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}
}
