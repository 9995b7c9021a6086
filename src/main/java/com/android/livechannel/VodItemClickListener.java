/*
 * Handles a tap on a VOD file tile and stores the item in activity.selectedFile. If the tile's
 * imageButtonVodFile is visible, the tap queues a download through P2PServer.INIT; otherwise it
 * plays the file. Playback starts PlayerActivity directly on Wi-Fi or Ethernet, asks for
 * confirmation on other networks, and shows an error dialog with no connection.
 */
package com.android.livechannel;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

class VodItemClickListener implements AdapterView.OnItemClickListener {
    final VODChannelInfoActivity activity;
    
    VodItemClickListener(VODChannelInfoActivity context) {
    	this.activity = context;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedFile = (ChannelItem)activity.filesAdapter.getItem(position);
        // When getItem returns null, the tap does nothing, though selectedFile is still
        // overwritten.
        if (activity.selectedFile != null) { 
            ImageButton download = (ImageButton)view.findViewById(R.id.imageButtonVodFile);
            // A missing button counts as hidden, so tiles without it always take the play path.
            if ((download == null) || (download.getVisibility() != View.VISIBLE)) {
                //check network
                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null with no active network; the null check turns
                // that into the disconnected case.
                boolean isConnected = (activeNetwork != null) && activeNetwork.isConnected() && activeNetwork.isAvailable(); 
                if (isConnected == true) {
                    // Are we on Wi-Fi/Ethernet or on a mobile network?
                    int type = activeNetwork.getType();
                    if ((type == ConnectivityManager.TYPE_WIFI) || (type == ConnectivityManager.TYPE_ETHERNET)) {
                        Intent intent = new Intent(activity, PlayerActivity.class);
                        intent.putExtra("id", activity.selectedFile.getFileId());
                        // Type 2 is a value PlayerCompletionListener treats as VOD, so the player
                        // toasts and closes when the file ends.
                        intent.putExtra("type", 2);
                        activity.startActivity(intent);
                    }
                    else {
                        // Any other connected network type, such as mobile data, gets this
                        // confirmation dialog instead of starting playback.
                        String message = activity.getResources().getString(R.string.mobile_network_warning);
                        VodConfirmDialogFragment dialog = new VodConfirmDialogFragment();
                        Bundle bundle = new Bundle();
                        // request_code 2 asks openVodPlayer to play once OK is pressed.
                        bundle.putInt("request_code", 2);
                        bundle.putInt("type", VodConfirmDialogFragment.TYPE_CONFIRM);
                        bundle.putString("message", message);
                        dialog.setArguments(bundle);
                        dialog.show(activity.getFragmentManager(), "tag");
                    }
                }
                else {
                    String message = activity.getResources().getString(R.string.network_error);
                    VodConfirmDialogFragment dialog = new VodConfirmDialogFragment();
                    Bundle bundle = new Bundle();
                    // Unlike the confirmation dialog, this error dialog sets request_code 1 and no
                    // type.
                    bundle.putInt("request_code", 1);
                    bundle.putString("message", message);
                    dialog.setArguments(bundle);
                    dialog.show(activity.getFragmentManager(), "tag");                    
                }
            }
            else {
                // The toast appears only when startDownload returns true; a false result gives no
                // feedback.
                if (P2PServer.INIT.startDownload(activity.selectedFile.getVodId()) == true) {
                    String message = String.format(activity.getResources().getString(R.string.vod_channel_download_added), activity.selectedFile.getTitle());
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
