package com.android.livechannel;

/**
 * Resource identifiers for array resources. Each value has to match the packaged resource table.
 */
public final class ArrayResources {
    
    /** Resource identifier: default_livechannel_live_ids */
    public static final int default_livechannel_live_ids = 0x7f060000;
    
    /** Resource identifier: default_livechannel_names */
    public static final int default_livechannel_names = 0x7f060001;
    
    /** Resource identifier: default_livechannel_qualities */
    public static final int default_livechannel_qualities = 0x7f060002;
}
