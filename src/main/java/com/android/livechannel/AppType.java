package com.android.livechannel;

/**
 * The int values are what getAppType returns; keep them stable.
 */
public enum AppType {
    eUnknownApp(0), eSuperNode(1), eWinApp(2), eAndroidApp(3), eIosApp(4), eTvApp(5), eLiteNode(6), ePublisherApp(7);

    private final int value;

    private AppType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
