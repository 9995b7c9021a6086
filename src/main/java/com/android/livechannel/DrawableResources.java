package com.android.livechannel;

/** Drawable declarations.
 */
public final class DrawableResources {
    
    /** Resource identifier: background */
    public static final int background = 0x7f020000;
    
    /** Resource identifier: button_delete */
    public static final int button_delete = 0x7f020001;
    
    /** Resource identifier: button_delete_glow */
    public static final int button_delete_glow = 0x7f020002;
    
    /** Resource identifier: button_download */
    public static final int button_download = 0x7f020003;
    
    /** Resource identifier: button_download_glow */
    public static final int button_download_glow = 0x7f020004;
    
    /** Resource identifier: button_play */
    public static final int button_play = 0x7f020005;
    
    /** Resource identifier: button_play_glow */
    public static final int button_play_glow = 0x7f020006;
    
    /** Resource identifier: button_savemedia */
    public static final int button_savemedia = 0x7f020007;
    
    /** Resource identifier: button_savemedia_glow */
    public static final int button_savemedia_glow = 0x7f020008;
    
    /** Resource identifier: button_share */
    public static final int button_share = 0x7f020009;
    
    /** Resource identifier: button_share_glow */
    public static final int button_share_glow = 0x7f02000a;
    
    /** Resource identifier: default_live_icon */
    public static final int default_live_icon = 0x7f02000b;
    
    /** Resource identifier: file */
    public static final int file = 0x7f02000c;
    
    /** Resource identifier: folder */
    public static final int folder = 0x7f02000d;
    
    /** Resource identifier: gbar */
    public static final int gbar = 0x7f02000e;
    
    /** Resource identifier: goldbar */
    public static final int goldbar = 0x7f02000f;
    
    /** Resource identifier: goldbutton */
    public static final int goldbutton = 0x7f020010;
    
    /** Resource identifier: goldbutton_focused */
    public static final int goldbutton_focused = 0x7f020011;
    
    /** Resource identifier: goldbutton_selector */
    public static final int goldbutton_selector = 0x7f020012;
    
    /** Resource identifier: goldglow */
    public static final int goldglow = 0x7f020013;
    
    /** Resource identifier: highlight_glow */
    public static final int highlight_glow = 0x7f020014;
    
    /** Resource identifier: home */
    public static final int home = 0x7f020015;
    
    /** Resource identifier: ic_launcher */
    public static final int ic_launcher = 0x7f020016;
    
    /** Resource identifier: ic_media_pause */
    public static final int ic_media_pause = 0x7f020017;
    
    /** Resource identifier: ic_media_play */
    public static final int ic_media_play = 0x7f020018;
    
    /** Resource identifier: live */
    public static final int live = 0x7f020019;
    
    /** Resource identifier: live_handset */
    public static final int live_handset = 0x7f02001a;
    
    /** Resource identifier: nogoldglow */
    public static final int nogoldglow = 0x7f02001b;
    
    /**
     * Resource identifier: ntd_live_east. Ids in this class run consecutively from 0x7f020000, so
     * this value must stay in step with the packaged drawables.
     */
    public static final int ntd_live_east = 0x7f02001c;
    
    /**
     * Resource identifier: ntd_live_east_tablet. It follows ntd_live_east in the same consecutive
     * run.
     */
    public static final int ntd_live_east_tablet = 0x7f02001d;
    
    /** Resource identifier: play_icon */
    public static final int play_icon = 0x7f02001e;
    
    /** Resource identifier: saveasbutton_selector */
    public static final int saveasbutton_selector = 0x7f02001f;
    
    /** Resource identifier: selector_button_delete */
    public static final int selector_button_delete = 0x7f020020;
    
    /** Resource identifier: selector_button_download */
    public static final int selector_button_download = 0x7f020021;
    
    /** Resource identifier: selector_button_play */
    public static final int selector_button_play = 0x7f020022;
    
    /** Resource identifier: selector_button_savemedia */
    public static final int selector_button_savemedia = 0x7f020023;
    
    /** Resource identifier: selector_button_share */
    public static final int selector_button_share = 0x7f020024;
    
    /** Resource identifier: selector_vod */
    public static final int selector_vod = 0x7f020025;
    
    /** Resource identifier: tab_background_selector */
    public static final int tab_background_selector = 0x7f020026;
    
    /** Resource identifier: vod_goldframe */
    public static final int vod_goldframe = 0x7f020027;
}
