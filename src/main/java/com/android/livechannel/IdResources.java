package com.android.livechannel;

/** ID declarations.
 */
public final class IdResources {
    
    /** Resource identifier: ListViewPresetFolder */
    public static final int ListViewPresetFolder = 0x7f0b000d;
    
    /** Resource identifier: ListViewSelectorFile */
    public static final int ListViewSelectorFile = 0x7f0b000e;
    
    /** Resource identifier: action_settings */
    public static final int action_settings = 0x7f0b0032;
    
    /** Resource identifier: buttonSelectorCancel */
    public static final int buttonSelectorCancel = 0x7f0b0010;
    
    /** Resource identifier: buttonSelectorSave */
    public static final int buttonSelectorSave = 0x7f0b0011;
    
    /** Resource identifier: editTextSelectorFilename */
    public static final int editTextSelectorFilename = 0x7f0b000f;
    
    /** Resource identifier: frameLayoutDownloadItem */
    public static final int frameLayoutDownloadItem = 0x7f0b0023;
    
    /** Resource identifier: gridViewVODFiles */
    public static final int gridViewVODFiles = 0x7f0b000c;
    
    /** Resource identifier: imageButtonDownloadDelete */
    public static final int imageButtonDownloadDelete = 0x7f0b0016;
    
    /** Resource identifier: imageButtonDownloadPlay */
    public static final int imageButtonDownloadPlay = 0x7f0b0015;
    
    /** Resource identifier: imageButtonDownloadSaveMedia */
    public static final int imageButtonDownloadSaveMedia = 0x7f0b0017;
    
    /** Resource identifier: imageButtonDownloadShare */
    public static final int imageButtonDownloadShare = 0x7f0b0018;
    
    /** Resource identifier: imageButtonVodFile */
    public static final int imageButtonVodFile = 0x7f0b0021;
    
    /** Resource identifier: imageViewBackground */
    public static final int imageViewBackground = 0x7f0b0024;
    
    /** Resource identifier: imageViewGlow */
    public static final int imageViewGlow = 0x7f0b0030;
    
    /** Resource identifier: imageViewLiveChannel */
    public static final int imageViewLiveChannel = 0x7f0b0000;
    
    /** Resource identifier: imageViewLoop */
    public static final int imageViewLoop = 0x7f0b0019;
    
    /** Resource identifier: imageViewPoster */
    public static final int imageViewPoster = 0x7f0b0020;
    
    /** Resource identifier: imageViewVOD */
    public static final int imageViewVOD = 0x7f0b001c;
    
    /** Resource identifier: linearLayoutButtons */
    public static final int linearLayoutButtons = 0x7f0b0004;
    
    /** Resource identifier: linearLayoutVODFile */
    public static final int linearLayoutVODFile = 0x7f0b001f;
    
    /** Resource identifier: listViewDownloads */
    public static final int listViewDownloads = 0x7f0b0014;
    
    /** Resource identifier: listViewLiveChannelSchedules */
    public static final int listViewLiveChannelSchedules = 0x7f0b0005;
    
    /** Resource identifier: listViewLiveChannels */
    public static final int listViewLiveChannels = 0x7f0b001a;
    
    /** Resource identifier: listViewVODChannels */
    public static final int listViewVODChannels = 0x7f0b001d;
    
    /** Resource identifier: mc_ffwd */
    public static final int mc_ffwd = 0x7f0b002b;
    
    /** Resource identifier: mc_linearlayout */
    public static final int mc_linearlayout = 0x7f0b0027;
    
    /** Resource identifier: mc_next */
    public static final int mc_next = 0x7f0b002c;
    
    /** Resource identifier: mc_pause */
    public static final int mc_pause = 0x7f0b002a;
    
    /** Resource identifier: mc_prev */
    public static final int mc_prev = 0x7f0b0028;
    
    /** Resource identifier: mc_progress */
    public static final int mc_progress = 0x7f0b002e;
    
    /** Resource identifier: mc_rew */
    public static final int mc_rew = 0x7f0b0029;
    
    /** Resource identifier: mc_time */
    public static final int mc_time = 0x7f0b002f;
    
    /** Resource identifier: mc_time_current */
    public static final int mc_time_current = 0x7f0b002d;
    
    /** Resource identifier: progressBar */
    public static final int progressBar = 0x7f0b0009;
    
    /** Resource identifier: progressTextView */
    public static final int progressTextView = 0x7f0b000a;
    
    /** Resource identifier: realtabcontent */
    public static final int realtabcontent = 0x7f0b0006;
    
    /** Resource identifier: scrollViewAbout */
    public static final int scrollViewAbout = 0x7f0b0012;
    
    /** Resource identifier: textViewAbout */
    public static final int textViewAbout = 0x7f0b0013;
    
    /** Resource identifier: textViewInfo */
    public static final int textViewInfo = 0x7f0b001b;
    
    /** Resource identifier: textViewLiveChannelDescription */
    public static final int textViewLiveChannelDescription = 0x7f0b0002;
    
    /** Resource identifier: textViewLiveChannelName */
    public static final int textViewLiveChannelName = 0x7f0b0003;
    
    /** Resource identifier: textViewLiveChannelTitle */
    public static final int textViewLiveChannelTitle = 0x7f0b0001;
    
    /** Resource identifier: textViewProgress */
    public static final int textViewProgress = 0x7f0b0026;
    
    /** Resource identifier: textViewTab */
    public static final int textViewTab = 0x7f0b0031;
    
    /** Resource identifier: textViewTitle */
    public static final int textViewTitle = 0x7f0b0025;
    
    /** Resource identifier: textViewVODCategoryName */
    public static final int textViewVODCategoryName = 0x7f0b000b;
    
    /** Resource identifier: textViewVODInfo */
    public static final int textViewVODInfo = 0x7f0b001e;
    
    /** Resource identifier: textViewVodFileTitle */
    public static final int textViewVodFileTitle = 0x7f0b0022;
    
    /** Resource identifier: videoSurfaceContainer */
    public static final int videoSurfaceContainer = 0x7f0b0007;
    
    /** Resource identifier: videoView */
    public static final int videoView = 0x7f0b0008;
}
