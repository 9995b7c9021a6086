/*
 * Queues resource requests as a map from key to callbacks, and runs a background loop that asks
 * the server for each pending key and gives the callbacks bytes or an error once the server
 * returns true. addResourceCallback registers a callback and wakes the loop;
 * processPendingRequests works on a copy taken under the lock and afterwards removes only the
 * callbacks it notified. Keys the server returns false for stay queued and are retried every
 * second; with nothing pending, the loop sleeps for an hour.
 */
package com.android.livechannel;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResourceFetchThread
        extends Thread
{
    public static final String TAG = "P2PResourcesThread";
    private int stateRunning = 1;
    private int statePaused = 2;
    private int stateStopped = 4;
    private int state = stateRunning;
    private Context context = null;
    private int intervalMillis = 60 * 60 * 1000;
    private int waitMillis = intervalMillis;
    private int logNone = 0x00;
    private int logInfo = 0x01;
    private int logDebug = 0x02;
    private int logLevel = logNone;

    private final Object lock = new Object();
    /**
     * Insertion order is kept, so pending keys are tried oldest first; each value is a List of
     * ResourceCallback.
     */
    private Map pendingRequests = new LinkedHashMap();

    public ResourceFetchThread(Context context) {
        this.context = context;
    }

    private boolean processPendingRequests()
    {
        boolean ok = true;

        try {
            List requestKeys = null;
            Set entries = null;
            Map snapshot = new LinkedHashMap();
            // One wrapper is reused for every key in the pass.
            ByteArrayWrapper arrayWrapper = new ByteArrayWrapper();
            // A single error instance goes to every callback of every key whose fetch returned no
            // bytes.
            NetworkErrorException networkError = new NetworkErrorException("resource not found");

            requestKeys = new ArrayList();

            // Iteration below runs outside the lock on a copy of the keys and their callbacks, so
            // a callback added meanwhile neither breaks this pass nor is dropped with its key.
            synchronized (lock) {
                for (Object o : pendingRequests.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    snapshot.put(entry.getKey(), new ArrayList((List) entry.getValue()));
                }
                entries = snapshot.entrySet();
            }

            for (Object o : entries) {
                Map.Entry entry = (Map.Entry) o;
                String resourceKey = (String) entry.getKey();
                List callbacks = (List) entry.getValue();

                if ((logLevel & logInfo) != 0) {
                    Log.i(TAG, "GetResource(" + resourceKey + ") ...");
                }

                if (P2PServer.INIT.GetResource(resourceKey, arrayWrapper)) {
                    if ((logLevel & logDebug)!= 0) {
                        Log.i(TAG, "GetResource(" + resourceKey + ") = true ...");
                    }

                    for (Object o2: callbacks) {
                        ResourceCallback callback = (ResourceCallback)o2;
                        // A true result with a null or zero-length array still counts as done:
                        // those callbacks get onError, and the key is dropped just as on success.
                        if (arrayWrapper.contentArray != null && arrayWrapper.contentArray.length > 0) {
                            callback.onData(arrayWrapper.contentArray);
                        } else {
                            callback.onError(networkError);
                        }
                    }

                    // Only keys that returned true lose the callbacks told here; the rest stay queued.
                    requestKeys.add(resourceKey);
                } else {
                    if ((logLevel & logDebug) != 0) {
                        Log.i(TAG, "GetResource(" + resourceKey + ") = false ...");
                    }
                }

                // Clearing the shared array means a key whose fetch sets no array sees null rather
                // than the previous key's bytes.
                if (arrayWrapper.contentArray != null) {
                    arrayWrapper.contentArray = null;
                }
            }

            synchronized (lock) {
                if (!requestKeys.isEmpty()) {
                    for(String key : (List<String>)requestKeys) {
                        // The key is still present because only this block removes keys; removeAll
                        // drops the callbacks that were notified and leaves any added during the
                        // pass for the next one.
                        List callbacks = (List) pendingRequests.get(key);
                        callbacks.removeAll((List) snapshot.get(key));
                        if (callbacks.isEmpty()) {
                            pendingRequests.remove(key);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed pass returns false, and run then retries after 1 second even if the map is
            // empty.
            ok = false;
        }

        return ok;
    }

    public boolean addResourceCallback(String resourceKey, ResourceCallback callback)
    {
        // The method always returns true; newAdded only decides whether the fetch is started and
        // the loop woken.
        boolean newAdded = false;
        List callbacks = null;

        synchronized (lock) {
            if (pendingRequests.containsKey(resourceKey)) {
                callbacks = (List) pendingRequests.get(resourceKey);

                boolean found = false;
                for (Object o2: callbacks) {
                    ResourceCallback existed = (ResourceCallback)o2;
                    // Duplicates are found by reference, so the same callback object registered
                    // twice for one key is notified once.
                    if (existed == callback) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    callbacks.add(callback);
                    newAdded = true;
                }
            } else {
                callbacks = new ArrayList();
                callbacks.add(callback);
                pendingRequests.put(resourceKey, callbacks);
                newAdded = true;
            }
        }

        // start fetching now and wake the thread
        if (newAdded) {
            ByteArrayWrapper arrayWrapper = new ByteArrayWrapper();
            // The result and the wrapper's bytes are discarded here; callbacks are only ever
            // notified from processPendingRequests.
            P2PServer.INIT.GetResource(resourceKey, arrayWrapper);
            synchronized (lock) {
                // notifyAll cuts short an hour-long wait in run.
                lock.notifyAll();
            }
        }

        return true;
    }

    @Override
    public void run() {
        while (state != stateStopped) {
            if (state == stateRunning) {
                waitMillis = intervalMillis;
                try {
                    boolean ok = processPendingRequests();

                    synchronized (lock) {
                        // Example: a pass where one key still returns false leaves the map
                        // non-empty, so the next pass runs after 1000 ms.
                        if (ok && pendingRequests.isEmpty()) {
                            waitMillis = intervalMillis;
                        } else {
                            waitMillis = 1000;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                synchronized (lock) {
                    // A request added after the check above is not left waiting for an hour.
                    if (waitMillis != intervalMillis || pendingRequests.isEmpty()) {
                        lock.wait(waitMillis);
                    }
                }
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
