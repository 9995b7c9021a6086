/*
 * A GlideUrl with no added behavior; NTDGlideModule registers the P2P loader for this class, so
 * its instances take that path.
 */
package com.media.android.livechannel.integration.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

import java.net.URL;

public class CustomGlideUrl extends GlideUrl {

	public CustomGlideUrl(String url) {
		this(url, Headers.DEFAULT);
	}

	public CustomGlideUrl(String url, Headers headers) {
		super(url, headers);
	}

	public CustomGlideUrl(URL url) {
		this(url, Headers.DEFAULT);
	}

	public CustomGlideUrl(URL url, Headers headers) {
		super(url, headers);
	}
}
