package com.android.livechannel;

/** Layout declarations.
 */
public final class LayoutResources {
    
    /** Resource identifier: activity_live_channel_info */
    public static final int activity_live_channel_info = 0x7f030000;
    
    /** Resource identifier: activity_main */
    public static final int activity_main = 0x7f030001;
    
    /** Resource identifier: activity_player */
    public static final int activity_player = 0x7f030002;
    
    /** Resource identifier: activity_vod_channel_info */
    public static final int activity_vod_channel_info = 0x7f030003;
    
    /** Resource identifier: dialog_file_seletor */
    public static final int dialog_file_seletor = 0x7f030004;
    
    /** Resource identifier: fragment_about */
    public static final int fragment_about = 0x7f030005;
    
    /** Resource identifier: fragment_download */
    public static final int fragment_download = 0x7f030006;
    
    /** Resource identifier: fragment_live */
    public static final int fragment_live = 0x7f030007;
    
    /** Resource identifier: fragment_vod */
    public static final int fragment_vod = 0x7f030008;
    
    /** Resource identifier: gridview_item_vodfiles */
    public static final int gridview_item_vodfiles = 0x7f030009;
    
    /** Resource identifier: listview_download_item */
    public static final int listview_download_item = 0x7f03000a;
    
    /** Resource identifier: listview_file_selector_item */
    public static final int listview_file_selector_item = 0x7f03000b;
    
    /** Resource identifier: listview_item */
    public static final int listview_item = 0x7f03000c;
    
    /** Resource identifier: listview_item_schedule */
    public static final int listview_item_schedule = 0x7f03000d;
    
    /**
     * Resource identifier: ntdtv_media_controller. Ids in this class run consecutively from
     * 0x7f030000; this value must match the packaged layouts.
     */
    public static final int ntdtv_media_controller = 0x7f03000e;
    
    /** Resource identifier: tab_indicator */
    public static final int tab_indicator = 0x7f03000f;
}
