package com.android.livechannel;

/** XML declarations.
 */
public final class XmlResources {
    
    /** Resource identifier: file_provider_paths */
    public static final int file_provider_paths = 0x7f040000;
}
