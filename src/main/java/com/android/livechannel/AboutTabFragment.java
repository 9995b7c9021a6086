/*
 * Inflates the about layout and keeps its scroll view and text view from onActivityCreated until
 * onDestroyView, so getScrollView returns null before the view exists and after it is torn down.
 * While the view is alive, a configuration change rewrites the text from the string resource.
 */
package com.android.livechannel;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the about text in a scroll view; MainActivity scrolls it with the D-pad.
 */
public class AboutTabFragment extends android.support.v4.app.Fragment {

	private ScrollView scrollView = null;
	private TextView aboutView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		scrollView = (ScrollView) getView().findViewById(R.id.scrollViewAbout);
		aboutView = (TextView) getView().findViewById(R.id.textViewAbout);
	}

	public ScrollView getScrollView() {
		return scrollView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing both references lets the old view hierarchy go, and makes the null check in
		// onConfigurationChanged skip a destroyed view.
		scrollView = null;
		aboutView = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (aboutView != null) {
			// Resets the text so it follows a locale change.
			aboutView.setText(getString(R.string.about));
		}
	}
}
