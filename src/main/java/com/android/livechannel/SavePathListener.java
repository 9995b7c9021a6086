/*
 * Takes the path chosen in the save dialog and starts an ExportTask that copies the selected
 * download there, reporting through saveResultCallback. Nothing happens without a valid selection.
 */
package com.android.livechannel;

class SavePathListener implements StringResultCallback{
	private final DownloadFragment owner;

	SavePathListener(DownloadFragment owner){
		this.owner = owner;
	}

	@Override
	public void onResult(String resultValue) {
		int itemCount = this.owner.items.size();

    	int selectedPosition = this.owner.adapter.getSelectedPosition();
    	if(itemCount > 0 && selectedPosition >= 0 && itemCount-1 >= selectedPosition){

    		DownloadItem item = (DownloadItem)this.owner.items.get(selectedPosition);

    		ExportTask exportTask = new ExportTask(this.owner.activity);
			exportTask.setListener(this.owner.saveResultCallback);
			exportTask.execute(new String[]{item.getChannelId(), resultValue});
    	}
	}
}
