/*
 * Follows system UI changes for a HoneycombFullScreen, setting its visible state and notifying its
 * listener.
 */
package com.media.android.livechannel.fullscreen;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

	final HoneycombFullScreen owner;

	SystemUiVisibilityListener(HoneycombFullScreen owner) {
		this.owner = owner;

	}

	@Override
	public void onSystemUiVisibilityChange(int vis) {
		// Any checkMask bit in vis counts as hidden; otherwise showFlags are set on the view again
		// before visible is reported.
		if ((owner.checkMask & vis) != 0) {
			// System UI now hidden
			owner.listener.onVisibilityChanged(false);
			owner.systemUiVisible = false;
		} else {
			// System UI now visible

			owner.view.setSystemUiVisibility(owner.showFlags);

			owner.listener.onVisibilityChanged(true);
			owner.systemUiVisible = true;
		}
	}
}
