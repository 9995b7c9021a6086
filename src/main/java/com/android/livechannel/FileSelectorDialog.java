/*
 * Builds an untitled, full-screen-flagged dialog at 80% of the display where the user picks a
 * directory and types a file name to save to. Two lists, preset folders and the entries of
 * currentDirectory, feed FileListAdapters; taps go through PresetFolderClickListener and
 * FileClickListener into onPresetSelected and onFileSelected, which move currentDirectory and
 * rebuild the file list. Save and Cancel go to SelectorButtonListener, which reads getFileName and
 * getCurrentDirectory and hands the joined path to the StringResultCallback. The constructor must
 * call reloadLists before building the adapters, because they wrap the lists it fills.
 */
package com.android.livechannel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileSelectorDialog {
	private ListView presetList = null;
	private ListView fileList = null;
	FileListAdapter presetAdapter = null;
	FileListAdapter fileAdapter = null;
	EditText filenameEdit = null;
	private Button saveButton = null;
	private Button cancelButton = null;
	private List presetFolders = null;
	private List files = null;
	/**
	 * Directory whose entries fill the file list; starts at external storage when readable,
	 * otherwise "/", and moves as directories are chosen.
	 */
	File currentDirectory = null;
	
	Dialog dialog = null;
	Context context = null;
	StringResultCallback callback = null;
	
	/**
	 * Field initializers run before the constructor body, so these listeners exist when the
	 * constructor attaches them.
	 */
	public View.OnClickListener buttonListener = new SelectorButtonListener(FileSelectorDialog.this);
	public DialogInterface.OnKeyListener keyListener = new DialogKeyListener(FileSelectorDialog.this);

	public FileSelectorDialog(Context context, StringResultCallback callback) {
		this(context, callback, "");
	}
	
	public FileSelectorDialog(Context context, StringResultCallback callback, String defaultName) {
		this.context = context;
		this.callback = callback;

		File sdcard = Environment.getExternalStorageDirectory();
		if (sdcard.canRead()) {
			this.currentDirectory = sdcard;
		} else {
			this.currentDirectory = new File("/");
		}

		dialog = new Dialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.dialog_file_seletor);
		dialog.setOnKeyListener(keyListener);
		Window window  = dialog.getWindow();

        Point size = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(size);
        int w = size.x;
        int h = size.y;
        // Window is 80% of the display each way, e.g. 1920x1080 gives 1536x864.
        window.setLayout((int)(w * 0.8), (int)(h * 0.8));
        window.setGravity(Gravity.CENTER);
		
		presetList = (ListView)dialog.findViewById(R.id.ListViewPresetFolder);
		fileList = (ListView)dialog.findViewById(R.id.ListViewSelectorFile);
		
		filenameEdit = (EditText)dialog.findViewById(R.id.editTextSelectorFilename);
		filenameEdit.setText(defaultName);
		cancelButton = (Button)dialog.findViewById(R.id.buttonSelectorCancel);
		saveButton = (Button)dialog.findViewById(R.id.buttonSelectorSave);
		cancelButton.setOnClickListener(buttonListener);
		saveButton.setOnClickListener(buttonListener);

		reloadLists();
		presetAdapter = new FileListAdapter(this.context, this.presetFolders);
		this.presetList.setAdapter(presetAdapter);
		this.presetList.setOnItemClickListener(new PresetFolderClickListener(this));
		
		// Selects the preset whose path equals the starting directory; if none matches, row 0
		// ("root") stays selected, and a later match overrides an earlier one.
		int preselected = 0;
		for (int i = 0; i < this.presetFolders.size(); i++) {
			if (((FileItem)this.presetFolders.get(i)).getPath().equals(this.currentDirectory.getAbsolutePath())) {
				preselected = i;
			}
		}
		presetAdapter.setSelectedPosition(preselected);

		fileAdapter = new FileListAdapter(this.context, this.files);
		this.fileList.setAdapter(fileAdapter);
		this.fileList.setOnItemClickListener(new FileClickListener(this));
		fileAdapter.setSelectedPosition(0);		
	}
	
	public void reloadLists() {
		loadPresetFolders();
		loadFiles();
	}
	
	public void onPresetSelected(int position){
		int n = this.presetFolders.size();
		// Positions outside the list are ignored.
		if (position < 0 || n <= position)
				return;
		
		FileItem item = (FileItem)this.presetFolders.get(position);
		this.currentDirectory = new File(item.getPath());
		loadFiles();
		// loadFiles puts a new list object in files, so the adapter must be handed it before the
		// redraw.
		fileAdapter.setItems(this.files);
		fileAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds the presets from scratch: "root" always, plus external storage only when it is a
	 * readable directory. If anything throws, presetFolders keeps its old value, which is null on
	 * the first call.
	 */
	public void loadPresetFolders() {
		try {
			List items = new ArrayList();
			
			// type 1: directory
			items.add(new FileItem("root", 1, "/"));
			
			File sdcard = Environment.getExternalStorageDirectory();
			if (sdcard != null && sdcard.isDirectory() && sdcard.canRead()) {
				items.add(new FileItem("external storage", 1, sdcard.getAbsolutePath()));
			}
			this.presetFolders = items;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onFileSelected(int position) {
		int n = this.files.size();
		if (position < 0 || n <= position)
				return;
		
		FileItem item = (FileItem)this.files.get(position);
		File selectedFile = new File(item.getPath());
		
		// An unreadable entry, the "../" one included, shows a toast and changes nothing.
		if (selectedFile.canRead() == false) {	//check read permission
			Toast.makeText(this.context, "Access denied!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A directory is entered and the list rebuilt; a plain file only copies its name into the
		// name field and keeps the current directory.
		if (selectedFile.isDirectory()) {
			this.currentDirectory = selectedFile;
			loadFiles();
			fileAdapter.setItems(files);
			fileAdapter.notifyDataSetChanged();
		} else if (selectedFile.isFile()) {
			this.filenameEdit.setText(item.getName());
		}
	}
	
	/**
	 * Builds a new list for currentDirectory: a "../" entry of type 0 when there is a parent, then
	 * each child as type 1 for a directory or 2 otherwise, all sorted by FileItem's ordering. When
	 * listFiles returns null, as for an unreadable directory, only the parent entry is left; on an
	 * exception files keeps its previous list.
	 */
	public void loadFiles() {
		try {
			List items = new ArrayList();
			
			String parent = this.currentDirectory.getParent();
			if (parent != null) {
				// type 0: parent directory
				items.add(new FileItem("../", 0, parent));
			}
			
			//load directories (type 1) and files (type 2)
			File [] fileChildren = this.currentDirectory.listFiles();
			if (fileChildren != null) {
				for (int i = 0; i < fileChildren.length; i++)  {
					int type = (fileChildren[i].isDirectory()) ? 1 : 2;
					items.add(new FileItem(fileChildren[i].getName(), type, fileChildren[i].getAbsolutePath()));
				}
				Collections.sort(items);
			}
			
			this.files = items;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getFileName() {
		return filenameEdit.getText().toString();
	}
	
	public File getCurrentDirectory() {
		return this.currentDirectory;
	}
	
	public Dialog getDialog() {
		return this.dialog;
	}
	
	public void show() {
		dialog.show();
	}
	
	public void hide() {
		dialog.dismiss();
	}
}
