package com.android.livechannel;

import android.accounts.NetworkErrorException;

/**
 * Receives a fetched resource's bytes, or an error when no bytes came.
 */
public interface ResourceCallback
{
    void onData(final byte[] arrayData);
    void onError(final NetworkErrorException error);
}
