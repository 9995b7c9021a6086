/*
 * Receives true when the system bars become visible and false when they are hidden.
 */
package com.media.android.livechannel.fullscreen;

/**
 * 全屏模式切换监听
 */
public interface VisibilityListener {
	public void onVisibilityChanged(boolean visible);
}
