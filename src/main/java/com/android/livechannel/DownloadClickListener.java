/*
 * Handles the four buttons under the download list, each acting on the item at the adapter's
 * selected position; a click with no valid selection does nothing. Play either starts
 * PlayerActivity directly or shows a ConfirmDialogFragment whose request code later drives
 * DownloadFragment.handleDialogResult. Delete always confirms first. Save asks for storage
 * permission, then opens a FileSaveDialogFragment whose chosen path reaches SavePathListener.
 * Share exports the file into the app's vod folder if needed and hands it to ShareHandler.
 */
package com.android.livechannel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class DownloadClickListener implements View.OnClickListener{

	private final DownloadFragment owner;

	DownloadClickListener(DownloadFragment owner){
		this.owner = owner;
	}

    @Override
    public void onClick(View v) {

    	int itemCount = this.owner.items.size();
    	int selectedPosition = this.owner.adapter.getSelectedPosition();
    	// The selection must index into items. With 3 items, positions 0 to 2 pass. A position of
    	// -1, set when nothing is chosen, or a stale 3 after the list shrank makes the click a
    	// no-op.
    	if(itemCount > 0 && selectedPosition >= 0 && itemCount-1 >= selectedPosition){

    		DownloadItem item = (DownloadItem) owner.items.get(selectedPosition);

    		Intent i;
    		switch (v.getId()) {
    		  case R.id.imageButtonDownloadPlay:

    		    		// Check download is completed or not
    		    		boolean downloadCompleted = P2PServer.INIT.isDownloadComplete(item);

    		    		// If download is not completed, the file is only playable with a network connection
    		    		if(!downloadCompleted){
    		    			// check network connection type
    		    			ConnectivityManager connectivityManager = (ConnectivityManager)owner.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    		    			// A null active network is treated the same as a network that reports
    		    			// it is not connected or not available.
    		    			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    		    			if (activeNetInfo == null || !activeNetInfo.isConnected() || !activeNetInfo.isAvailable()) {
    		    				// Not connected
    		    				ConfirmDialogFragment dialog = new ConfirmDialogFragment(owner);
    		    	    		Bundle args = new Bundle();
    		    	    		// Request code 1 keeps the default alert type, so there is only an
    		    	    		// OK button. handleDialogResult has no branch for 1, so pressing
    		    	    		// it just closes the dialog and playback does not start.
    		    	    		args.putInt("request_code", 1);
    		    	    		args.putString("message", owner.getResources().getString(R.string.network_error));
    		    	    		dialog.setArguments(args);
    		    	    		dialog.show(owner.activity.getFragmentManager(), "tag");
    		    	    		return;
    		    			}

    		    			final int type = activeNetInfo.getType();
    		    			// Any connected type other than Wi-Fi or Ethernet asks first. Request
    		    			// code 2 makes handleDialogResult start playback with type 2 once the
    		    			// user presses OK.
    		    			if (type != ConnectivityManager.TYPE_WIFI && type != ConnectivityManager.TYPE_ETHERNET) {
    		    				// Connected by cellular network
    		    				ConfirmDialogFragment dialog = new ConfirmDialogFragment(owner);
    		    	    		Bundle args = new Bundle();

    		    	    		args.putInt("request_code", 2);
    		    	    		args.putInt("type", ConfirmDialogFragment.TYPE_CONFIRM);
    		    	    		args.putString("message", owner.getResources().getString(R.string.mobile_network_warning));

    		    	    		dialog.setArguments(args);
    		    	    		dialog.show(owner.activity.getFragmentManager(), "tag");

    		    	    		return;
    		    			}
    		    		}

    		    		// Completed downloads, and unfinished ones on Wi-Fi or Ethernet, come
    		    		// straight here. The record is looked up so the player gets the stored
    		    		// file id; when no record is found, playback is skipped without a message.
    		    		DatabaseHelper db = DatabaseHelper.getInstance(this.owner.activity);
    		    		ChannelItem channel = db.getVodFileByVodId(item.getChannelId());
    		    		db.emptyHook();

    		    		if(channel != null){
    		    			// Reset counter
    		    			P2PServer.INIT.resetCounter(item);
    		    			// play file
    		    			i = new Intent(owner.activity, PlayerActivity.class);
    		        		i.putExtra("id", channel.getFileId());
    		        		i.putExtra("type", downloadCompleted ? 3 : 2);	// complete or download in progress
    		        		owner.startActivity(i);
    		    		}
    		    		break;
    		  case R.id.imageButtonDownloadDelete:

    		    		// Delete download
    		    		ConfirmDialogFragment dialog = new ConfirmDialogFragment(owner);
			    		Bundle args = new Bundle();

			    		// After confirmation, request code 4 makes handleDialogResult cancel the
			    		// selected download. The message is the delete text with the item title
			    		// filled in.
			    		args.putInt("request_code", 4);
			    		args.putInt("type", ConfirmDialogFragment.TYPE_CONFIRM);
			    		args.putString("message", String.format(owner.getResources().getString(R.string.vod_download_delete_confirm), new Object[]{item.getTitle()}));

			    		dialog.setArguments(args);
			    		dialog.show(owner.activity.getFragmentManager(), "tag");

    		    		break;
    		  case R.id.imageButtonDownloadSaveMedia:

    			    	// Without the storage permission no dialog opens here. Request code 1
    			    	// brings the result to DownloadFragment.onRequestPermissionsResult, which
    			    	// opens the same save dialog for the item selected at that time.
    			    	if (android.support.v4.content.ContextCompat.checkSelfPermission(owner.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    				            != PackageManager.PERMISSION_GRANTED) {
    				        // Should we show an explanation?
    				        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(owner.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
    				            // The rationale toast appears only when the system says to show
    				            // one; the permission request follows either way.
    				            Toast.makeText(owner.activity, owner.getResources().getString(R.string.save_as_permission_writeexternalstorage_explanation), Toast.LENGTH_LONG).show();
    				        }

    				        // Request the permission; the result arrives in onRequestPermissionsResult
    				        owner.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
        				              , 1 );

    				    } else {
    				        // Permission has already been granted

    				    	String fileName = AppUtils.sanitizeFileName(item.getTitle()+".mp4");

			    		    (new FileSaveDialogFragment(owner, owner.activity, owner.pathCallback, fileName)).show(owner.activity.getFragmentManager(), "selector");
    				    }

    		    		break;
    		  case R.id.imageButtonDownloadShare:

    		    		// Export to temp folder
    		    		String fileName = AppUtils.sanitizeFileName(item.getTitle() + "-" + item.getChannelId() + ".mp4");

    		    		// The share copy is named by title and channel id, so two downloads with
    		    		// the same title get different files. DownloadThread.cleanExpiredFiles
    		    		// removes such copies an hour after their last modification.
    		    		String filePath = owner.activity.getFilesDir().getAbsolutePath() + File.separator + "vod" + File.separator + fileName;

    		    		final File savedFile = new File(filePath);

		    		    ShareHandler shareHandler = new ShareHandler(owner, savedFile);

		    		    // An existing copy is shared at once. Otherwise ExportTask writes it to
		    		    // filePath first and then calls ShareHandler.onExportResult, which shares
		    		    // only on success.
		    		    if(!savedFile.exists()){

	    	    			// Export file and share
	    	    			ExportTask exportTask = new ExportTask(owner.activity, false);
	    	    			exportTask.setListener(shareHandler);
	    	    			exportTask.setTitle(owner.getString(R.string.prepare_file));
	    	    			// The arguments are the channel id to export, then the destination
	    	    			// path, the same order SavePathListener uses.
	    	    			exportTask.execute(new String[]{item.getChannelId(), filePath});

		    		    }else{
		    		    	shareHandler.shareFile();
		    		    }


    		    		break;

    		    default:
    		    	break;

    		}

    	}
    }
}
