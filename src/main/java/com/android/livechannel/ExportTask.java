/*
 * Runs a video export on a background thread while a progress dialog is shown. onPreExecute opens
 * the dialog with the current title. doInBackground passes its two string arguments, source then
 * output path, to exportFile. onPostExecute hands the result to finishExport, which closes the
 * dialog and reports to the listener if one is set. setTitle must be called before execute to
 * change the dialog's title.
 */
package com.android.livechannel;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import java.io.File;

/**
 * 后台导出异步任务
 */
public class ExportTask extends AsyncTask<String, Integer, Boolean> {

	private Context context = null;

	// 导出结果回调
	private ExportListener listener = null;

	// 进度弹窗标题
	private String title = null;

	// 是否自动刷新导出文件到多媒体文件系统
	private boolean scanMedia = true;

	// 等待进度弹窗
	private ProgressDialog progressDialog = null;

	public ExportTask(Context context) {
		this.context = context;
		title = this.context.getString(R.string.export_file);
		scanMedia = true;
	}

	public ExportTask(Context context, boolean scanMedia) {
		this.context = context;
		title = this.context.getString(R.string.export_file);
		this.scanMedia = scanMedia;
	}

	/**
	 * Returns false unless exactly two arguments are given; it also returns false when the export
	 * engine reports failure or any exception is thrown. A media scan of the output is requested
	 * only after a successful export, and only when scanMedia is set.
	 */
	protected Boolean exportFile(String... params) {
		if (params.length != 2)
			return false;

		try {
			String sourceFile = params[0];
			String outputFile = params[1];
			File outputFileObj = new File(outputFile);
			File parentDirFile = outputFileObj.getParentFile();
			// Creates missing parent directories before export. A bare file name has no parent, and
			// then there is nothing to create.
			if (parentDirFile != null && !parentDirFile.exists())
				parentDirFile.mkdirs();

			boolean result = P2PServer.INIT.ExportVodVideo(sourceFile,outputFile);
			if (!result)
				return false;

			// make MediaStore to know the presence of export file
			if (scanMedia) {
				MediaScannerConnection.scanFile(context,
						new String[] { outputFileObj.getAbsolutePath() },
						null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void setListener(ExportListener callback) {
		listener = callback;
	}

	protected void finishExport(Boolean result) {
		super.onPostExecute(result);

		// progressDialog is created in onPreExecute, which AsyncTask runs before this.
		progressDialog.dismiss();

		if (this.listener != null) {
			this.listener.onExportResult(result);
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return exportFile(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		finishExport(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(context, title,
				context.getString(R.string.wait_text));
	}
}
