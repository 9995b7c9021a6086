/*
 * Drives system UI visibility flags on the view. hide and show only set hideFlags or showFlags on
 * the view. The visible state and the listener call come later from SystemUiVisibilityListener,
 * which apply registers; until apply has run, nothing updates systemUiVisible and isVisible
 * returns true.
 */
package com.media.android.livechannel.fullscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

/**
 * 系统版本大于等于11时全屏效果处理
 */
public class HoneycombFullScreen extends LegacyFullScreen {

	boolean systemUiVisible = true;

	// SystemUI (HoneyComb, API 11) : detect visibility changes
	private View.OnSystemUiVisibilityChangeListener systemUiListener = new SystemUiVisibilityListener(this);

	int showFlags = 0;

	private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;

	int checkMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;

	@SuppressLint("InlinedApi")
	protected HoneycombFullScreen(Activity activity, View view, int flags) {
		super(activity, view, flags);
		// This test checks bit 0x2 and the next checks mask 0x6, so FLAG_HIDE_NAVIGATION or
		// FLAG_IMMERSIVE take both branches. FLAG_HIDE_STATUS_BAR alone leaves showFlags 0 and
		// both hideFlags and checkMask at LOW_PROFILE.
		if ((this.flags & FLAG_HIDE_NAVIGATION) != 0) {
			this.showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			this.hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
		}

		// select proper hide mode

		if ((this.flags & FLAG_IMMERSIVE) != 0) {
			this.showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			this.hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

			// From here on, the hidden state is judged by the navigation bit instead of low
			// profile.
			checkMask = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
	}

	@Override
	public void apply() {
		view.setOnSystemUiVisibilityChangeListener(systemUiListener);
	}

	@Override
	public boolean isVisible() {
		return systemUiVisible;
	}

	public void hide() {
		view.setSystemUiVisibility(this.hideFlags);
	}

	public void show() {
		view.setSystemUiVisibility(this.showFlags);
	}

}
