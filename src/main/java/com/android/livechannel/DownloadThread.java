/*
 * Runs a background polling loop that works every defaultWait milliseconds while the P2P server is
 * running. Each pass reads each P2P download's progress, writes changed progress and state to the
 * database, and deletes copies in the app's vod folder older than fileMaxAge. The static
 * downloading flag and a partial wake lock follow whether any download is still in progress, so
 * the CPU is kept awake only then. pause() and resumeUpdates() change state under lock and notify
 * it, which wakes the loop early from its timed wait. The loop ends when interrupted and then
 * releases the wake lock.
 */
package com.android.livechannel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import java.io.File;
import java.util.List;

public class DownloadThread extends Thread{

	public static final String TAG = "DownloadThread";

	/**
	 * Written by this thread and read by others through isDownloading, hence volatile.
	 */
	private static volatile boolean downloading = false;
	
	private int STATE_RUNNING = 1;
	private int STATE_PAUSED = 2;
	private int STATE_STOPPED = 4;	// thread stopped
	
	/**
	 * Changed by pause and resumeUpdates; run keeps looping until this holds STATE_STOPPED.
	 */
	private int state = STATE_RUNNING;

	private Context context = null;
	
  	private int defaultWait = 3000;
  	private int currentWait = defaultWait;
  	private int fileMaxAge = 60 * 60 * 1000;			// 60 mins
  	
  	private int updateInterval = 5 * 60 * 1000;		// 5 minutes
  	/**
  	 * Zero makes the first pass a forced one, since the current time minus 0 exceeds
  	 * updateInterval.
  	 */
  	private long lastUpdateTime = 0;

  	private int LOG_NONE = 0;
  	private int LOG_WAKELOCK = 1;
  	private int LOG_PROGRESS = 2;
  	
  	/**
  	 * A bit mask of the LOG_ values, so LOG_NONE silences every message. LOG_WAKELOCK or
  	 * LOG_PROGRESS turns on the wake-lock and per-item progress logs, while the loop's update
  	 * message needs LOG_PROGRESS.
  	 */
  	private int logLevel = LOG_NONE;
  	
  	/**
  	 * Used only for wait and notify. Because state changes are made inside it before notifyAll,
  	 * the woken loop sees the new state.
  	 */
  	private final Object lock = new Object();

	private PowerManager.WakeLock wakeLock = null;
  	
  	public DownloadThread(Context cxt){
  		this.context = cxt;
  	}

  	public static boolean isDownloading(){
  		return DownloadThread.downloading;
  	}
  	
  	public void resumeUpdates(){
  		synchronized (lock) {
  			this.state = STATE_RUNNING;
			lock.notifyAll();	// Continue
		}
  	}

	@SuppressLint("Wakelock")
	public void setWakeLock(boolean hold) {

		try{
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	
			if(powerManager != null){
	
				if(wakeLock == null)
				{
					// Created on first use and not reference counted, so one release drops it
					// however many acquires ran. The isHeld checks keep acquire and release from
					// repeating.
					wakeLock = powerManager.newWakeLock(
								PowerManager.PARTIAL_WAKE_LOCK, "DownloadWakeLock");
		
					wakeLock.setReferenceCounted(false);
				}
		
				if(hold)
				{
					if(!wakeLock.isHeld())
					{
						wakeLock.acquire();
						
						if((logLevel & (LOG_WAKELOCK|LOG_PROGRESS)) != 0){
							Log.i(TAG, "wakelock acquire");
						}
					}
				}else if(wakeLock.isHeld()){
					wakeLock.release();
					
					if((logLevel & (LOG_WAKELOCK|LOG_PROGRESS)) != 0){
						Log.i(TAG, "wakelock release");
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
  	
  	public void pause(){
  		synchronized (lock) {
  			this.state = STATE_PAUSED;
			lock.notifyAll();	// Continue
		}
  	}
  	
  	/**
  	 * Polls progress only for type-1 downloads. Completed items in state 4 are skipped except on a
  	 * forced pass, which happens at most once per updateInterval. An item is written back only
  	 * when its state or progress changed, stamped with the time in seconds.
  	 */
  	public void updateDownloadProgress(){
  		DatabaseHelper db = DatabaseHelper.getInstance(this.context);
  		boolean isDownload = false;
  		List downloads = db.getAllDownloads();
  		
  		long currentTime = System.currentTimeMillis();
  		
  		boolean forceUpdate = false;
  		if(currentTime-lastUpdateTime >= updateInterval){
  			forceUpdate = true;
  			lastUpdateTime = currentTime;
  		}
  		
  		for(Object itemObj: downloads){
  			DownloadItem item = (DownloadItem)itemObj;
  			
  			if(item.getType() == 1L){
  				boolean bUpdate = false;
  				
  				ChannelItem vodItem = db.getVodFileByVodId(item.getChannelId());
  				// A download whose record no longer exists is cancelled and not counted as in
  				// progress.
  				if(vodItem == null){
  					Log.i(TAG, "download is not exist, remove it");
  					
  					// cancel the download
  					P2PServer.INIT.cancelDownload(item);
  					
  					continue;
  				}
  				
  				long oldStatus = item.getState();
  				
  				// completed downloads are only rechecked every updateInterval
  				if(oldStatus == 4L){
  					if(!forceUpdate)
  						continue;
  				}
  				
  				// Call P2PServer function
  				
  				double progress = P2PServer.INIT.GetDownloadProgress(item.getChannelId());		// return percentage number
  				
  				if((logLevel & (LOG_PROGRESS|LOG_WAKELOCK)) != 0){
  					Log.i(TAG, "call GetDownloadProgress(DownloadChannelID = " + item.getChannelId() + ", ...) return progress = " + String.format("%.2f", progress));
  				}
  				
  				if(progress == -1)	// not download
  				{
  					// -1 stores progress 0 without changing the state; the write is flagged unless
  					// the stored state is already 8.
  					if(oldStatus != 8L){
  						bUpdate = true;
  					}
  					
  					progress = 0;	
  					
  					
  				}else if(progress >= 100){
  					// At or above 100 the progress is clamped and the state becomes 4. A forced
  					// recheck of a completed item that now reports 42.5 moves it back to state 2
  					// with the new progress.
  					progress = 100;
  					if(oldStatus != 4L){
						item.setState(4L);
	  					bUpdate = true;
  					}
  				}else {	// 0 - 100
  					if(oldStatus != 2L){
  						item.setState(2L);
	  					bUpdate = true;
  					}
  				}
  				
  				if(progress != item.getProgress()){	// progress changed
  					bUpdate = true;
  				}
  				
  				long timestamp = System.currentTimeMillis() / 1000;
  				if(bUpdate){
  					item.setTimeLastUpdated(timestamp);
  					item.setProgress(progress);
  					
  					db.updateDownload(item);
  				}
  				
  				// isDownload ends true if any type-1 item is in state 2 after this pass, and that
  				// value sets both the static flag and the wake lock.
  				if(item.getState() == 2L){
  					isDownload = true;
  				}
  			}
  		}
  		
  		db.emptyHook();
  		
  		DownloadThread.downloading = isDownload;
  		
  		this.setWakeLock(isDownload);
  	}
  	
  	/**
  	 * Deletes regular, readable and writable files in files/vod whose last modification is more
  	 * than fileMaxAge ago. A file touched 61 minutes ago is deleted; one touched 59 minutes ago
  	 * stays.
  	 */
  	public void cleanExpiredFiles(){
  		String vodFolderPath = context.getFilesDir().getAbsolutePath() + File.separator + "vod" + File.separator;
  		
  		File folder = new File(vodFolderPath);
  		if(folder.exists()){
  			
  			// get all files
  			File[] files = folder.listFiles();
  			if(files != null){
  				File file;
  				
  				
  				// delete old file
        		try{
		  			for(int i = 0; i < files.length; i++){
						file = files[i];
						
						if(file.isFile() && file.canWrite() && file.canRead()){
							
							if((System.currentTimeMillis() - file.lastModified()) > fileMaxAge){
								file.delete();
							}
						}
			  		}
        		}catch(Exception ex){
        			ex.printStackTrace();
        		}
  				
  			}
  		}
  	}
  	
  	@Override
  	public void run(){
  		// A pass does work only while running and otherwise drops the wake lock. It then waits up
  		// to currentWait, or until pause or resumeUpdates notifies lock.
  		while(this.state != STATE_STOPPED){
  			
  			if(this.state == STATE_RUNNING){
  				currentWait = defaultWait;
  				
  				try{
  					
  					boolean started = P2PServer.INIT.isRunning();

  					if(started){
  						
  						if((logLevel & LOG_PROGRESS) != 0){
  							Log.i(TAG, "try to update download info ...");
  						}
  						
  						// Update Download progress
  						this.updateDownloadProgress();
  						
  						// delete old file
  		        		this.cleanExpiredFiles();
  					}else{
  						// no download goes on while the server is stopped
  						this.setWakeLock(false);
  					}
  				}catch(Exception ex){
  					ex.printStackTrace();
  				}
  			}else{
  				// a paused thread holds no wake lock; the next running pass takes it again
  				this.setWakeLock(false);
  			}
  			
  			try {
  				synchronized (lock) {
					// Object.wait requires holding the monitor, hence the synchronized block. An
					// interrupt ends the loop, and the wake lock is released after it.
					lock.wait(currentWait);
				}
    		} catch (InterruptedException e) {
    			break;
    		}
  			
  		}	// end of thread loop
  		
  		this.setWakeLock(false);
  	}
  	

}
