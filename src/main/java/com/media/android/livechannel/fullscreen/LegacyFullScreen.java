/*
 * Full screen before API 11, using window flags: hide and show toggle FLAG_FULLSCREEN only when
 * the FLAG_HIDE_NAVIGATION bit is set, but always update visible and notify the listener.
 */
package com.media.android.livechannel.fullscreen;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class LegacyFullScreen extends FullScreenHelper {

	private boolean visible = true;

	protected LegacyFullScreen(Activity activity, View view, int flags) {
		super(activity, view, flags);
	}

	public void apply() {
		// The layout-in-screen flags are added only when FLAG_HIDE_STATUS_BAR is clear.
		if ((flags & FLAG_HIDE_STATUS_BAR) == 0) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void hide() {
		if ((flags & FLAG_HIDE_NAVIGATION) != 0) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The listener runs before visible changes, so isVisible called from inside it still
		// returns the old value.
		listener.onVisibilityChanged(false);
		visible = false;
	}

	public void show() {
		if ((flags & FLAG_HIDE_NAVIGATION) != 0) {
			activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		listener.onVisibilityChanged(true);
		visible = true;
	}
}
