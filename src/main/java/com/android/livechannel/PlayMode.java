package com.android.livechannel;

/**
 * Two playback modes, normal and save; no behaviour is attached to them here.
 */
public enum PlayMode
{
    NORMAL,
    SAVE
}
