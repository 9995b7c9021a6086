package com.android.livechannel;

/** Dimension declarations.
 */
public final class DimenResources {
    
    /** Resource identifier: activity_horizontal_margin */
    public static final int activity_horizontal_margin = 0x7f070000;
    
    /** Resource identifier: activity_vertical_margin */
    public static final int activity_vertical_margin = 0x7f070001;
}
