/*
 * Service-side listener whose only action is to enable the PowerConnectionReceiver component once
 * the server connects; every other event is ignored.
 */
package com.android.livechannel;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Map;

class P2PServiceEventListener
    implements P2PEventListener
{
    @Override
    public void onConnected() {
        // enable power connection event receiver
        ComponentName cn = new ComponentName(this.service, PowerConnectionReceiver.class);
        PackageManager pm = this.service.getPackageManager();
        // DONT_KILL_APP keeps the running process alive through the change, and the package
        // manager keeps the enabled setting, so it holds after restarts until it is changed.
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onConnectFailed() {}

    @Override
    public void onChannelsLoaded(List channelList, List channelGroups, Map channelMap, List programList) {}

    @Override
    public void onChannelStatus(final ChannelStatus channelStatus) {
    }

    @Override
    public void onChannelReady() {
    }

    /**
     * 频道开始失败
     */
    @Override
    public void onChannelStartFailed() {
    }

    P2PServiceEventListener(final P2PService service)
    {
        this.service = service;
    }

    final P2PService service;
}
