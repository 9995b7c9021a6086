/*
 * Background thread that samples the video position and drives the player UI through
 * activity.handler. A moved position, or a suspended player, hides the overlay. An unchanged
 * position counts as a stall: it fetches the channel status into activity.channelStatus and asks
 * for the overlay. Long stalls escalate to restart requests. pause, resume and stop only set
 * state, which the loop reads on each pass.
 */
package com.android.livechannel;

import android.os.Build;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

class StatusPoller extends Thread {
    final PlayerActivity activity;
    
	//Status polling
    private final Object lock = new Object();
    private int stateRunning = 1;
    private int statePaused = 2;
    private int stateStopped = 4;
    /**
     * Volatile so the loop sees writes from other threads; the lock only serializes the setters.
     */
    private volatile int state = stateRunning;
    
    StatusPoller(PlayerActivity context) {
    	super();
    	this.activity = context;
    }
	
    /**
     * Takes effect at the next loop check, after the current sleep of up to 10 seconds, unless the
     * thread is interrupted.
     */
    public void stopPolling() {
    	synchronized (lock) {
    		this.state = stateStopped;
    	}
    }
    
    public void resumePolling() {
    	synchronized (lock) {
    		this.state = stateRunning;
    	}
    }
    
    public void pausePolling() {
    	synchronized (lock) {
    		this.state = statePaused;
    	}
    }
    
    @Override
    public void run() {
		int oldPosition = -1;
		int time = 0;
		
		int refreshInterval = 1000;
		
		while(this.state != this.stateStopped) {
			if (this.state == this.stateRunning) {
				try {
					int currentPosition = activity.videoView.getCurrentPosition();
					
			        Message msg = new Message();
			        msg.what = -1;
					if ((oldPosition != currentPosition) || activity.suspended) {
						oldPosition = currentPosition;
						time = 0;
						msg.what = PlayerActivity.MSG_SHOW_PROGRESS;
				        // A moving stream is checked every 5 seconds and a stalled one every
				        // second.
				        refreshInterval = 5000;
					}
					else {
						refreshInterval = 1000;
						msg.what = PlayerActivity.MSG_HIDE_PROGRESS;
						// The counter grows by the stalled time in milliseconds, whatever the
						// status reports.
						time += refreshInterval;
						try {
							String url = P2PServer.INIT.getChannelStatusUrl();
							// Cleared first, so a failed request or a null, empty or "[]" reply
							// leaves defaults rather than stale values.
							activity.channelStatus.setChannel("");
							activity.channelStatus.setReady(false);
							activity.channelStatus.setDownload(0);
							activity.channelStatus.setUpload(0);
							String json = AppUtils.httpGet(url);
							if ((json != null)&&(!json.isEmpty())&&(!json.startsWith("[]"))) {
							    Log.i("PlayerActivity", "channel status json = " + json);
							    JSONObject obj = new JSONObject(json);
							    String name = obj.optString("channel", "");
							    activity.channelStatus.setChannel(name);
							    boolean isReady = obj.optBoolean("is_ready", false);
							    activity.channelStatus.setReady(isReady);
								long download = obj.optLong("download", 0);
								activity.channelStatus.setDownload(download);
								long upload = obj.optLong("upload", 0);
								activity.channelStatus.setUpload(upload);
							}
							Message statusMsg = new Message();
							statusMsg.what = PlayerActivity.MSG_PROGRAM_CHANGED;
							activity.handler.sendMessage(statusMsg);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					
					// 进度恰好为10秒且系统版本低于18时，本轮不发送消息
					if ((currentPosition != 10000) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
						// With 1000 ms stall polls, time passes 600000 after 601 stalled polls,
						// and each later poll sends BUFFERING_END. At 1201 polls it passes
						// 1200000, sends BUFFERING_START, resets the counter and waits 10 seconds.
						if (time > 20*60*1000) {
					        time = 0;
					        msg = new Message();
					        msg.what = PlayerActivity.MSG_BUFFERING_START;
					        refreshInterval = 10000;
						}
						else if (time > 10*60*1000) {
					        msg = new Message();
					        msg.what = PlayerActivity.MSG_BUFFERING_END;					
						}
						
						activity.handler.sendMessage(msg);
					}
				} catch(IllegalStateException e) {
			        Message msg = new Message();
			        msg.what = PlayerActivity.MSG_BUFFERING_START;
			        activity.handler.sendMessage(msg);
					
					refreshInterval = 10000;
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			try {
				Thread.sleep(refreshInterval);
			} catch (InterruptedException e) {
				// Interrupting the thread ends the loop immediately, even while paused.
				break;
			}
		}
		
		Log.i("PlayerActivity", "Thread stopped.");
    }
}
