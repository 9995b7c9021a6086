/*
 * Receives the server's connection and channel lifecycle events from its waiter and poller tasks.
 */
package com.android.livechannel;

import java.util.List;
import java.util.Map;

public interface P2PEventListener
{
    /**
    *  服务连接成功
    **/
    void onConnected();
    /**
    *  服务连接失败
    **/
    void onConnectFailed();
    /**
    *  频道列表加载完成
    **/
    void onChannelsLoaded(List channelList, List channelGroups, Map channelMap, List programList);
    /**
     * 频道ready状态监听接口
     */
    void onChannelReady();
    /**
     * 频道开始失败
     */
    void onChannelStartFailed();

    /**
     * Called on each status poll, so it can repeat many times before the channel is ready or
     * fails.
     */
    void onChannelStatus(final ChannelStatus status);
}
