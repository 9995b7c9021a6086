/*
 * Lists the user's downloads and keeps the list current by reloading it from the database every
 * refreshDelay milliseconds while the fragment is resumed, through refreshRunnable posted on
 * handler. The button listener, the row click listener, the dialog and permission callbacks and
 * the save and share helpers all read the package-visible items, adapter and activity fields. They
 * all act on the adapter's selected position, which is the shared notion of the current download.
 * handleKeyEvent adds D-pad navigation through a small focus state machine covering the header,
 * the list and the buttons. updateButtons runs after each selection change to keep the buttons
 * enabled or disabled to match.
 */
package com.android.livechannel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

public class DownloadFragment extends android.support.v4.app.Fragment {

	private static final String TAG = "DownloadFragment";

    /**
     * Focus states for handleKeyEvent: the view above the list, the list rows, and the action
     * buttons.
     */
    private static final int STATE_HEADER = 1;
    private static final int STATE_LIST = 2;
    private static final int STATE_BUTTONS = 4;
    private static final int STATE_HEADER_ALT = 1;
    private static final int STATE_BUTTONS_EXTRA = 4;

    private static final int ACTION_PLAY = 1;
    private static final int ACTION_SAVE = 2;

	/**
	 * Set in onAttach; the listeners use it as the context for dialogs, database access, intents
	 * and the fragment manager.
	 */
	MainActivity activity = null;
	/**
	 * A raw list of DownloadItem, replaced as a whole by loadDownloads and null until the first
	 * successful load.
	 */
	List items = null;

	private ListView listView = null;

    DownloadListAdapter adapter = null;

    int refreshDelay = 3000;    // 3 seconds
    /**
     * Created with the fragment, so refreshRunnable runs on the looper of the thread that
     * constructed it.
     */
    Handler handler = new Handler();
    private ImageButton playButton = null;
    private ImageButton deleteButton = null;
    private ImageButton saveMediaButton = null;
    private ImageButton shareButton = null;

    /**
     * Starts at the header, so the first D-pad down moves into the list and selects row 0.
     */
    private int focusState = STATE_HEADER;

    /**
     * Reloads the list, pushes it to the adapter, refreshes the buttons and reposts itself after
     * refreshDelay. A single post therefore keeps a 3-second cycle going until removeCallbacks is
     * called.
     */
    Runnable refreshRunnable = new DownloadRefreshTask(this);
    private View.OnClickListener buttonClickListener = new DownloadClickListener(this);

    // Called when the positive button of a ConfirmDialogFragment is pressed
    void handleDialogResult(int requestCode){
    	try{
    		// Code 2 comes from the mobile-network confirmation and plays with player type 2. The
    		// selection is checked again because a refresh may have replaced the list while the
    		// dialog was up.
    		if(requestCode == 2){
    			// play over the mobile network after confirmation
    			int itemCount = this.items.size();
    			int selectedPosition = this.adapter.getSelectedPosition();
    			if(itemCount > 0 && selectedPosition >= 0 && itemCount-1 >= selectedPosition){
    				DownloadItem item = (DownloadItem) this.items.get(selectedPosition);
    				DatabaseHelper db = DatabaseHelper.getInstance(this.activity);
    				ChannelItem channel = db.getVodFileByVodId(item.getChannelId());
    				db.emptyHook();

    				if(channel != null){
    					Intent i = new Intent(this.activity, PlayerActivity.class);
    					i.putExtra("id", channel.getFileId());
    					i.putExtra("type", 2);
    					startActivity(i);
    				}
    			}
    		}else if(requestCode == 4){
    			// delete the selected download
    			int itemCount = this.items.size();
    			int selectedPosition = this.adapter.getSelectedPosition();
    			if(itemCount > 0 && selectedPosition >= 0 && itemCount-1 >= selectedPosition){
    				DownloadItem item = (DownloadItem) this.items.get(selectedPosition);
    				// When the cancelled item was the last row, the selection moves to the new
    				// last row. With 3 items and row 2 selected it becomes 1; with a single item
    				// it becomes -1, leaving nothing selected. Earlier rows keep their index.
    				if(P2PServer.INIT.cancelDownload(item) && selectedPosition > itemCount - 2){
    					this.adapter.setSelectedPosition(itemCount - 2);
    				}
    			}
    		}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }

    // Called when the negative button of a ConfirmDialogFragment is pressed
    void handleDialogCancel(int requestCode){
    }

    @Override
    public void onResume() {
    	Log.d(TAG, "onResume()");
        super.onResume();

        // Start the initial runnable task by posting through the handler
        handler.removeCallbacks(refreshRunnable);
        // Removing before posting keeps a single refresh chain even if onResume runs twice without
        // onPause. A delay of 0 refreshes the list as soon as the fragment resumes.
        handler.postDelayed(refreshRunnable, 0);
    }

    @Override
    public void onPause(){
    	Log.d(TAG, "onPause()");
    	super.onPause();
    	// Ends the chain, so no database reads or list updates happen while the fragment is
    	// paused.
    	handler.removeCallbacks(refreshRunnable);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_download, container, false);
	}

    /**
     * Loads every download, then fetches their records in one batch by channel id to fill in
     * titles, using "Unknown" when no record matches. On an exception the stack trace is printed
     * and items keeps its previous value.
     */
    public void loadDownloads(){
    	try{
    		DatabaseHelper db = DatabaseHelper.getInstance(activity);

    		List downloads = db.getAllDownloads();

    		// The first pass gathers the ids so getVodFilesByVodIds can answer with one map keyed
    		// by id.
    		String[] vodIds = new String[downloads.size()];
    		int i = 0;

    		for(DownloadItem download : (List<DownloadItem>) downloads){
    			vodIds[i] = download.getChannelId();
    			i++;
    		}

    		Map vodFiles = db.getVodFilesByVodIds(vodIds);
    		for(DownloadItem download : (List<DownloadItem>) downloads){
    			String vodId = download.getChannelId();

    			if(vodFiles.containsKey(vodId)){
    				download.setTitle(((ChannelItem)vodFiles.get(vodId)).getTitle());
    			}else{
    				download.setTitle("Unknown");
    			}
    		}

    		db.emptyHook();

    		// Assigned only after every title is set, so this call never publishes a partly titled
    		// list.
    		this.items = downloads;
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }

    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
        // The cast ties this fragment to MainActivity; attaching it to any other activity throws
        // ClassCastException.
        this.activity = (MainActivity)activity;
    }

    /**
     * Returns true when the key was consumed, and only ACTION_DOWN of the four D-pad arrows is
     * handled. With no view or adapter, or an empty list, it resets focusState to the header and
     * returns false. Other keys and unhandled states return false and leave focusState as it is.
     */
    public boolean handleKeyEvent(KeyEvent keyEvent){

    	if(listView == null || adapter == null){
    		this.focusState = STATE_HEADER;
    		return false;
    	}
    	int itemCount = listView.getCount();
    	if(itemCount <= 0)
    	{
    		this.focusState = STATE_HEADER;
    		return false;
    	}

    	int selectedPosition = adapter.getSelectedPosition();

        // setSelection and smoothScrollToPosition together make the row the list's own selection
        // and bring it into view, and updateButtons follows every move.
        if (KeyEvent.KEYCODE_DPAD_DOWN == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
        	if(this.focusState == STATE_HEADER){
        		// move focus to the list
        		this.focusState = STATE_LIST;
        		adapter.setSelectedPosition(0);
        		listView.smoothScrollToPosition(0);
        		listView.setSelection(0);

        		updateButtons();
        		listView.requestFocus();
                return true;
        	}else if(this.focusState == STATE_LIST){
        		// With 3 rows and row 1 selected, down selects row 2. At row 2, itemCount equals
        		// position plus one, so the selection is set again and the key is still consumed,
        		// which keeps focus in the list at the bottom.
        		if(itemCount > (selectedPosition + 1)){
        			adapter.setSelectedPosition(selectedPosition + 1);
        			listView.smoothScrollToPosition(selectedPosition+1);
            		listView.setSelection(selectedPosition+1);
            		updateButtons();
            		listView.requestFocus();
            		Log.i(TAG, "smoothScrollToPosition to " + (selectedPosition+1));
                    return true;
        		}else if(itemCount == (selectedPosition + 1)){
        			adapter.setSelectedPosition(selectedPosition);
        			listView.smoothScrollToPosition(selectedPosition);
            		listView.setSelection(selectedPosition);
            		updateButtons();
            		listView.requestFocus();
            		Log.i(TAG, "smoothScrollToPosition to " + (selectedPosition));
            		return true;
        		}
        	}
        }else if (KeyEvent.KEYCODE_DPAD_UP == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
        	if(this.focusState == STATE_LIST){
        		if(selectedPosition > 0 ){
        			adapter.setSelectedPosition(selectedPosition - 1);
            		listView.smoothScrollToPosition(selectedPosition-1);
            		listView.setSelection(selectedPosition-1);
            		updateButtons();
            		listView.requestFocus();
            		Log.i(TAG, "smoothScrollToPosition to " + (selectedPosition-1));
                    return true;
        		}else if(selectedPosition == 0){

	        		this.focusState = STATE_HEADER;
	        		adapter.setSelectedPosition(-1);
	        		listView.smoothScrollToPosition(0);
	        		listView.setSelection(0);

	        		updateButtons();

	        		View nextView = listView.focusSearch(View.FOCUS_UP);
	        		if(nextView != null){
	        			nextView.requestFocus();
	        		}

	        		Log.i(TAG, "smoothScrollToPosition to " + (0));
	                return true;
        		}
        	}
        	else if(this.focusState == STATE_BUTTONS){

        		// Up leaves the buttons only when the play button holds focus; from the other
        		// buttons the key is not consumed and default navigation applies.
        		if(this.playButton.hasFocus()){
	        		this.focusState = STATE_HEADER;
	        		adapter.setSelectedPosition(-1);
	        		listView.smoothScrollToPosition(0);
	        		listView.setSelection(0);

	        		updateButtons();

	        		View nextView = listView.focusSearch(View.FOCUS_UP);
	        		if(nextView != null){
	        			nextView.requestFocus();
	        		}

	                return true;
        		}
        	}
        }else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
        	// Right from the list always lands on the play button. Within the buttons right is
        	// consumed, so default focus movement between them does not run.
        	if(this.focusState == STATE_LIST){
        		this.focusState = STATE_BUTTONS;
        		this.playButton.requestFocus();
        		return true;
        	}else if(this.focusState == STATE_BUTTONS){
        		return true;
        	}
        }else if (KeyEvent.KEYCODE_DPAD_LEFT == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
        	// Left inside the list is consumed so focus cannot leave sideways. From the buttons it
        	// returns to the list with the selection unchanged.
        	if(this.focusState == STATE_LIST){
        		return true;
        	}else if(this.focusState == STATE_BUTTONS){
        		this.focusState = STATE_LIST;
        		this.listView.requestFocus();
        		return true;
        	}

        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Items must be loaded before the adapter below is built from them.
        loadDownloads();

        this.listView = (ListView)getView().findViewById(R.id.listViewDownloads);

        // All four buttons share one DownloadClickListener, which tells them apart by view id.
        this.playButton = (ImageButton)getView().findViewById(R.id.imageButtonDownloadPlay);
        this.playButton.setOnClickListener(this.buttonClickListener);
        this.deleteButton = (ImageButton)getView().findViewById(R.id.imageButtonDownloadDelete);
        this.deleteButton.setOnClickListener(this.buttonClickListener);
        this.saveMediaButton = (ImageButton)getView().findViewById(R.id.imageButtonDownloadSaveMedia);
        this.saveMediaButton.setOnClickListener(this.buttonClickListener);
        this.shareButton = (ImageButton)getView().findViewById(R.id.imageButtonDownloadShare);
        this.shareButton.setOnClickListener(this.buttonClickListener);

        adapter = new DownloadListAdapter(this.activity, this.items);

        this.listView.setAdapter(adapter);

        this.listView.setOnItemClickListener(new ItemClickListener(this));

        // Starting with no selection keeps every button disabled until a row is tapped or reached
        // with the D-pad.
        this.adapter.setSelectedPosition(-1);

        this.updateButtons();

        updateLayoutScale();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // With the list nulled, handleKeyEvent and onConfigurationChanged return early until a new
        // view is set up.
        this.listView = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        if (this.listView == null || this.adapter == null){
            return;
        }

        // The adapter refreshes its locale-dependent text, and invalidateViews redraws the visible
        // rows with it.
        this.adapter.refreshLocale(newConfig);
        this.listView.invalidateViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String permissions[], @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult");
        switch (requestCode) {
            // Code 1 is the storage request made by the save button. The selection is checked
            // again because it may have changed while the system prompt was showing.
            case 1: {
                // The save dialog opens whether or not the permission was granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }

              	int itemCount = this.items.size();
            	int selectedPosition = this.adapter.getSelectedPosition();
            	if(itemCount > 0 && selectedPosition >= 0 && itemCount-1 >= selectedPosition){

            		DownloadItem item = (DownloadItem) items.get(selectedPosition);
            		String fileName = AppUtils.sanitizeFileName(item.getTitle()+".mp4");

            		(new FileSaveDialogFragment(this, this.activity, this.pathCallback, fileName)).show(this.activity.getFragmentManager(), "selector");
            	}
                return;
            }
        }
    }

    public ListView getListView(){
		return this.listView;
	}

    public DownloadListAdapter getAdapter(){
    	return this.adapter;
    }


    /**
     * Play and delete need only a valid selection. Save and share also need state 4, which
     * DownloadThread stores once progress reaches 100. If items is still null, the exception is
     * caught and the buttons keep their current state.
     */
    final void updateButtons(){
    	try{
    		int itemCount = this.items.size();
        	int selectedPosition = this.adapter.getSelectedPosition();
        	if(itemCount > 0 && selectedPosition >= 0 && itemCount-1 >= selectedPosition){
        		this.playButton.setEnabled(true);
        		this.deleteButton.setEnabled(true);

        		// save and share only for completed downloads
        		DownloadItem item = (DownloadItem) this.items.get(selectedPosition);
        		if(item.getState() == 4L){
        			this.saveMediaButton.setEnabled(true);
        			this.shareButton.setEnabled(true);
        		}else{
        			this.saveMediaButton.setEnabled(false);
        			this.shareButton.setEnabled(false);
        		}
        	}else{
        		this.playButton.setEnabled(false);
        		this.deleteButton.setEnabled(false);
        		this.saveMediaButton.setEnabled(false);
        		this.shareButton.setEnabled(false);
        	}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }

    /**
     * Converts the screen width to density-independent pixels and divides by 1024, with a floor of
     * 0.6. For example, 1280 pixels at density 2 is 640 dp, giving 0.625, while 800 pixels at
     * density 2 gives 0.39, which is raised to 0.6.
     */
    public void updateLayoutScale(){
		try{
	    	// Get display size
			DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

			float width = displayMetrics.widthPixels / displayMetrics.density;
			float height = displayMetrics.heightPixels / displayMetrics.density;

			float scaledDensity = this.getResources().getDisplayMetrics().scaledDensity;
			float baseDensity = 1024.0f;

			float scale = (float) (width / baseDensity);

			if(scale < 0.6) scale = 0.6f;

		}catch(Exception ex){
			ex.printStackTrace();
		}
	}


    /**
     * Receives ExportTask results for the save flow that pathCallback starts, and shows a success
     * or failure toast.
     */
    ExportListener saveResultCallback = new SaveResultListener(this);

    /**
     * Passed to each FileSaveDialogFragment, including ones the framework recreates, so the chosen
     * path leads to an export of the item selected at that moment.
     */
    StringResultCallback pathCallback = new SavePathListener(this);

}
