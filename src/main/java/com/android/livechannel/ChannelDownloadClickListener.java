/*
 * Handles a download button tap in the file list: it finds the item by the position stored in the
 * view's tag, asks the P2P server to start that item's download, and shows a short toast only when
 * the request is accepted.
 */
package com.android.livechannel;

import android.view.View;
import android.widget.Toast;

class ChannelDownloadClickListener
    implements View.OnClickListener
{
    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        ChannelItem channelItem = (ChannelItem) this.adapter.getItem(position);
        if (channelItem != null && P2PServer.INIT.startDownload(channelItem.getVodId()))
        {
            String message = String.format(adapter.context.getResources().getString(R.string.vod_channel_download_added),
                    channelItem.getTitle());
            Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    ChannelDownloadClickListener(final VodFilesAdapter adapter) {
        this.adapter = adapter;
    }

    final VodFilesAdapter adapter;
}
