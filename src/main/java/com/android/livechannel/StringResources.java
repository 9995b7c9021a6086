package com.android.livechannel;

/** String declarations.
 */
public final class StringResources {
    
    /** Resource identifier: about */
    public static final int about = 0x7f080011;
    
    /** Resource identifier: about_tab */
    public static final int about_tab = 0x7f080004;
    
    /** Resource identifier: action_settings */
    public static final int action_settings = 0x7f080001;
    
    /** Resource identifier: app_name */
    public static final int app_name = 0x7f080000;
    
    /** Resource identifier: channel_error */
    public static final int channel_error = 0x7f080007;
    
    /** Resource identifier: download_tab */
    public static final int download_tab = 0x7f080005;
    
    /** Resource identifier: empty */
    public static final int empty = 0x7f08000c;
    
    /** Resource identifier: export_file */
    public static final int export_file = 0x7f080018;
    
    /** Resource identifier: file_selector_cancel_text */
    public static final int file_selector_cancel_text = 0x7f080017;
    
    /** Resource identifier: file_selector_error_no_filename */
    public static final int file_selector_error_no_filename = 0x7f08001d;
    
    /** Resource identifier: file_selector_error_not_writable */
    public static final int file_selector_error_not_writable = 0x7f08001e;
    
    /** Resource identifier: file_selector_save_text */
    public static final int file_selector_save_text = 0x7f080016;
    
    /** Resource identifier: live_channel_default_description */
    public static final int live_channel_default_description = 0x7f080010;
    
    /** Resource identifier: live_tab */
    public static final int live_tab = 0x7f080003;
    
    /** Resource identifier: mobile_network_warning */
    public static final int mobile_network_warning = 0x7f08000b;
    
    /** Resource identifier: network_error */
    public static final int network_error = 0x7f080008;
    
    /** Resource identifier: new_version_available */
    public static final int new_version_available = 0x7f080013;
    
    /** Resource identifier: new_version_message */
    public static final int new_version_message = 0x7f080014;
    
    /** Resource identifier: no_live_channel_available */
    public static final int no_live_channel_available = 0x7f08000d;
    
    /** Resource identifier: no_vod_channel_available */
    public static final int no_vod_channel_available = 0x7f08000f;
    
    /** Resource identifier: p2p_server_error */
    public static final int p2p_server_error = 0x7f080006;
    
    /** Resource identifier: prepare_file */
    public static final int prepare_file = 0x7f080019;
    
    /** Resource identifier: progress_text */
    public static final int progress_text = 0x7f080012;
    
    /** Resource identifier: save_as_permission_writeexternalstorage_explanation */
    public static final int save_as_permission_writeexternalstorage_explanation = 0x7f08001f;
    
    /** Resource identifier: saveas_failed */
    public static final int saveas_failed = 0x7f08001c;
    
    /** Resource identifier: saveas_succeed */
    public static final int saveas_succeed = 0x7f08001b;
    
    /** Resource identifier: share_by */
    public static final int share_by = 0x7f080015;
    
    /** Resource identifier: vod_channel_complete */
    public static final int vod_channel_complete = 0x7f08000a;
    
    /** Resource identifier: vod_channel_download_added */
    public static final int vod_channel_download_added = 0x7f080009;
    
    /** Resource identifier: vod_channel_loading */
    public static final int vod_channel_loading = 0x7f08000e;
    
    /** Resource identifier: vod_download_delete_confirm */
    public static final int vod_download_delete_confirm = 0x7f080020;
    
    /** Resource identifier: vod_tab */
    public static final int vod_tab = 0x7f080002;
    
    /** Resource identifier: wait_text */
    public static final int wait_text = 0x7f08001a;
}
