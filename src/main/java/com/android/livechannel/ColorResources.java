package com.android.livechannel;

/** Color declarations.
 */
public final class ColorResources {
    
    /** Resource identifier: black_50transparent */
    public static final int black_50transparent = 0x7f050002;
    
    /** Resource identifier: file_selector_background */
    public static final int file_selector_background = 0x7f050003;
    
    /** Resource identifier: file_selector_button_selected */
    public static final int file_selector_button_selected = 0x7f050008;
    
    /** Resource identifier: file_selector_button_text */
    public static final int file_selector_button_text = 0x7f050007;
    
    /** Resource identifier: file_selector_file_background */
    public static final int file_selector_file_background = 0x7f050006;
    
    /** Resource identifier: file_selector_preset_folder_background */
    public static final int file_selector_preset_folder_background = 0x7f050004;
    
    /** Resource identifier: file_selector_preset_folder_selected */
    public static final int file_selector_preset_folder_selected = 0x7f050005;
    
    /** Resource identifier: transparent */
    public static final int transparent = 0x7f050000;
    
    /** Resource identifier: white */
    public static final int white = 0x7f050001;
}
