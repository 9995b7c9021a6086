package com.android.livechannel;

/** Attribute declarations.
 */
public final class AttrResources {
}
