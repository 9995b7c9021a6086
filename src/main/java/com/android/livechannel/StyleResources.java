package com.android.livechannel;

/** Style declarations.
 */
public final class StyleResources {
    
    /** Resource identifier: AppBaseTheme */
    public static final int AppBaseTheme = 0x7f090000;
    
    /** Resource identifier: AppTheme */
    public static final int AppTheme = 0x7f090001;
    
    /** Resource identifier: Theme_Default */
    public static final int Theme_Default = 0x7f090002;
    
    /** Resource identifier: Theme_FullScreen */
    public static final int Theme_FullScreen = 0x7f090004;
    
    /** Resource identifier: Theme_NoTitle */
    public static final int Theme_NoTitle = 0x7f090003;
}
