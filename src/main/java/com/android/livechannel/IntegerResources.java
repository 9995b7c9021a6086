package com.android.livechannel;

/** Integer declarations.
 */
public final class IntegerResources {
}
