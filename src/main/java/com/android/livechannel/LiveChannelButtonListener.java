/*
 * Serves one channel button on LiveChannelInfoActivity: on focus it fills the activity's title and
 * description views for that channel, and on click it records the channel as current and either
 * starts PlayerActivity or shows a MessageDialogFragment about the network. The dialogs carry
 * request code 1 for no network and 2 for the confirmation about a network other than WiFi or
 * Ethernet; the fragment's button listeners hand these codes back to the activity.
 */
package com.android.livechannel;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.IOException;
import java.util.Locale;

class LiveChannelButtonListener implements View.OnClickListener, View.OnFocusChangeListener {
	
    private LiveChannel channel;
    private Button button;
    final LiveChannelInfoActivity activity;
    
    public LiveChannelButtonListener(LiveChannelInfoActivity activity,  Button button, LiveChannel channel) {
    	this.activity = activity;
    	this.button = button;
    	this.channel = channel;
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			ConversionTable localizer = null;
			// isChineseLocale is true only for the PRC locale; then shown text is passed through
			// ConversionTable before display.
			boolean isChineseLocale = Locale.getDefault().equals(Locale.PRC);
            // If the table can't load, the focus change updates nothing at all, even outside the
            // PRC locale.
            try {
				localizer = ConversionTable.getInstance();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			if (isChineseLocale == true) {
            	// Title is the channel name, " - ", then the button's text, e.g. "News - HD".
            	activity.titleView.setText(localizer.convertString(activity.channelName + " - " + button.getText()));
            } else {
            	activity.titleView.setText(activity.channelName + " - " + button.getText());
            }
			
			// An empty description falls back to the default description string, which is shown
			// without conversion.
			if (channel.getDescription().compareTo("") == 0) {
                activity.descriptionView.setText(activity.getResources().getText(R.string.live_channel_default_description));
            } else {
            	if (isChineseLocale == true) {
            		activity.descriptionView.setText(localizer.convertString(channel.getDescription()));
            	} else {
            		activity.descriptionView.setText(channel.getDescription());
            	}
            }
		}
	}

	@Override
	public void onClick(View v) {
		// save this channel as current channel
		activity.currentChannel = channel;
		
		ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network, or one not connected or not available, counts as no network.
        if (networkInfo == null || networkInfo.isConnected() == false || networkInfo.isAvailable() == false) {
        	//have no working network
        	MessageDialogFragment dialog = new MessageDialogFragment();
    		Bundle args = new Bundle();
    		args.putInt("request_code", 1);
    		args.putString("message", activity.getResources().getString(R.string.network_error));

    		dialog.setArguments(args);
    		dialog.show(activity.getFragmentManager(), "tag");
    		
        } else {
        	int type = networkInfo.getType();
        	if (type != ConnectivityManager.TYPE_WIFI && type != ConnectivityManager.TYPE_ETHERNET) {
        		//using a network other than wifi or ethernet
        		MessageDialogFragment dialog = new MessageDialogFragment();
        		Bundle args = new Bundle();
        		args.putInt("request_code", 2);
        		// Confirm type adds a Cancel button; the no-network dialog above takes the default
        		// simple type with OK only.
        		args.putInt("type", MessageDialogFragment.TYPE_CONFIRM);
        		args.putString("message", activity.getResources().getString(R.string.mobile_network_warning));

        		dialog.setArguments(args);
        		dialog.show(activity.getFragmentManager(), "tag");

        	} else {
        		//using ethernet or wifi network
        		Intent iRunPlayer = new Intent(activity, PlayerActivity.class);
        		iRunPlayer.putExtra("id", this.channel.getId());
    	        // PlayerActivity gets the channel id and a media type of 1.
    	        iRunPlayer.putExtra("type", 1);	//ID for media type
    	        activity.startActivity(iRunPlayer);
        	}
        }
	}
}
