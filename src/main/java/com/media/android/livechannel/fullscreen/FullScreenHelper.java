/*
 * Base for hiding and showing the system bars around a view; create picks HoneycombFullScreen on
 * API 11 and above and LegacyFullScreen below. Callers pass FLAG_ bits, call apply, then use hide,
 * show or toggle, and visibility changes are reported to listener.
 */
package com.media.android.livechannel.fullscreen;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 视频播放全屏辅助组件
 */
public abstract class FullScreenHelper {
	public static final int FLAG_HIDE_STATUS_BAR = 0x1;

	public static final int FLAG_HIDE_NAVIGATION = 0x2;

	/**
	 * 0x6 also holds the FLAG_HIDE_NAVIGATION bit 0x2, so immersive mode includes the navigation
	 * behavior.
	 */
	public static final int FLAG_IMMERSIVE = 0x6;

	private static VisibilityListener NO_OP_LISTENER = new NoOpListener();

	protected VisibilityListener listener = NO_OP_LISTENER;

	protected Activity activity;

	protected View view;

	protected int flags;

	protected FullScreenHelper(Activity activity, View view, int flags) {
		this.activity = activity;
		this.view = view;
		this.flags = flags;
	}

	public static FullScreenHelper create(Activity activity, View view, int flags) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new HoneycombFullScreen(activity, view, flags);
		} else {
			return new LegacyFullScreen(activity, view, flags);
		}
	}

	public abstract void apply();

	public void setListener(VisibilityListener l) {
		// Passing null restores the shared no-op listener, so subclasses can call listener without
		// a null check.
		listener = l == null ? NO_OP_LISTENER : l;
	}

	public abstract boolean isVisible();

	public abstract void hide();

	public abstract void show();

	public void toggle() {
		if (isVisible()) {
			hide();
		} else {
			show();
		}
	}
}
