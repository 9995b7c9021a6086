/*
 * Callback that receives whether an export finished successfully.
 */
package com.android.livechannel;

/**
 * 导出结果回调
 */
public interface ExportListener {

	public void onExportResult(Boolean result);
}
