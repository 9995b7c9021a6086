package com.android.livechannel;

/**
 * Connection lifecycle states, listed from disconnected through to a ready channel.
 */
public enum P2PState
{
    DISCONNECTED,
    NATIVE_STARTING,
    NATIVE_STARTED,
    CONNECTING,
    CONNECTED,
    CHANNELS_LOADED,
    CHANNEL_STARTED,
    CHANNEL_READY
}
