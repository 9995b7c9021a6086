package com.android.livechannel;

/**
 * One-method callback that hands a string result back to its caller.
 */
public interface StringResultCallback
{
    void onResult(final String result);
}
