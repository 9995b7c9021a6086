package com.android.livechannel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The poster view of a VOD grid cell; Glide loads the poster into it.
 */
public class NTDVODImageView extends ImageView {

	public NTDVODImageView(Context context) {
		super(context);
	}

	/**
	 * This constructor lets the layout inflater create the view from XML attributes.
	 */
	public NTDVODImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
