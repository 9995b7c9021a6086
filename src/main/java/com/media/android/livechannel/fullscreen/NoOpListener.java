/*
 * Listener that ignores every change; it is FullScreenHelper's default.
 */
package com.media.android.livechannel.fullscreen;

final class NoOpListener implements VisibilityListener {
	public void onVisibilityChanged(boolean visible) {
	}
}
