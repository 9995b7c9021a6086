/*
 * Background loop that checks for a newer app build about once an hour. Each running cycle reads
 * the installed version name and fetches a day-specific JSON file through P2PServer. It compares
 * the file's "latest" version with both the installed version and the one stored in
 * SharedPreferences. When both differ, it downloads the APK into the private files directory,
 * verifies it with AppUtils, and stores the new version info. When the installed build already
 * matches and the stored info differs, it clears that info and deletes the APK. An interrupt ends
 * the loop.
 */
package com.android.livechannel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

class UpdateCheckThread extends Thread {
	public static final String TAG = "AutoUpdateThread";
	private static String apkFileName = "update.apk";
	private static String infoFileName = "autoupdate.xml";

	private int STATE_RUNNING = 1;
	private int STATE_PAUSED = 2;
	private int STATE_STOPPED = 4;
	private int state = STATE_RUNNING;
	private Context context = null;
	private String channelSuffix = "";
	private String infoFileNameCurrent = "update.txt";
	private int checkIntervalMs = 3600000; // one hour
	private int maxInfoTries = 10;
	private int maxDownloadTries = 1000;

	/**
	 * Reset to checkIntervalMs at the start of each running cycle.
	 */
	private int sleepIntervalMs = checkIntervalMs;

    private int LOG_LEVEL_OFF = 0;
    private int LOG_LEVEL_INFO = 1;
    private int LOG_LEVEL_DEBUG = 2;
	/**
	 * These are bit flags. With OFF, the gated Log.i calls are skipped, while Log.d and Log.e
	 * still run.
	 */
	private int logLevel = LOG_LEVEL_OFF;

	public UpdateCheckThread(Context context) {
		this.context = context;
		this.channelSuffix = "sp1";
	}

	public static String getApkFileName() {
		return apkFileName;
	}

	private boolean downloadApk(JSONObject jsonObject) {
		boolean downloadSuccess = false;

		// The APK goes to the app's private files directory, which must be a writable directory.
		String downloadDirName = context.getFilesDir().getAbsolutePath();
		File downloadDir = new File(downloadDirName);

		if (!downloadDir.isDirectory()) {
			Log.e(TAG, downloadDir + " is not dir.");
		} else if (!downloadDir.canWrite()) {
			Log.e(TAG, downloadDir + " is not writable.");
		} else {
			File apkFile = new File(downloadDirName, apkFileName);
			// An old APK must be removed first; if deletion fails, nothing is downloaded and false
			// is returned.
			if (apkFile.exists() && !apkFile.delete())
				Log.e(TAG, apkFile + " is exist and cannot be deleted.");
			else {
				JSONObject object;
				try {
					object = jsonObject.getJSONObject("latest");

					// This local name shadows the static field. It names the remote resource,
					// while the file written stays "update.apk".
					String apkFileName = object.getString("filename");
					ByteArrayWrapper wrapper = new ByteArrayWrapper();
					int tries = 1;
					// Keep retrying until the APK is fetched; give up after maxDownloadTries
					// when the net status is poor or the apk file does not exist
					while (!P2PServer.INIT.GetResource(
							"data://" + apkFileName,
							wrapper)) {
						if (Thread.currentThread().isInterrupted()) {
							return false;
						}
						if ((logLevel & LOG_LEVEL_INFO) != 0)
							Log.i(TAG, "GetResource(\""
									+ "data://"
									+ apkFileName + "\") waiting, cur_try = "
									+ tries);
						Thread.sleep(3000);
						// Checked after the sleep, so it gives up after 1001 failed attempts,
						// about 50 minutes of 3 s waits.
						if (tries > maxDownloadTries) {
							return false;
						}
						tries++;
					}
					FileOutputStream output = new FileOutputStream(apkFile);
					try {
						output.write(wrapper.contentArray);
						output.flush();
					} finally {
						// Closed in finally so the stream is released even when the write fails.
						output.close();
					}
				} catch (InterruptedException e) {
					// The interrupt is kept, so that run ends the thread.
					Thread.currentThread().interrupt();
					return false;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}

				if (apkFile.exists()) {
					// setReadable(true, false) grants read access to everyone, not only the owner.
					apkFile.setReadable(true, false);
				}
				// A file that fails verification is deleted, so only a verified APK stays under
				// this name.
				if (!AppUtils
						.verifyDownloadedApk(context, apkFile, object)) {
					if (apkFile.exists()) {
						apkFile.delete();
					}
				} else {
					downloadSuccess = true;
				}
			}
		}
		return downloadSuccess;
	}

	public static String getInfoFileName() {
		return infoFileName;
	}

	private void saveUpdateInfo(JSONObject jsonObject) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				getInfoFileName(), 0);
		try {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// A missing key throws before commit, so no partial info is saved.
			JSONObject object = jsonObject.getJSONObject("latest");

			editor.putString("versionname" , object.getString("versionname"));
			editor.putString("description" , object.getString("description"));
			editor.putString("filename", object.getString("filename"));
			editor.putString("hash", object.getString("hash"));

			// editor.commit() is a synchronous method
			if (!editor.commit()) {
				// applying failed
				Log.e(TAG, "commit failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JSONObject fetchUpdateInfo() {
		JSONObject jsonObject = null;
		try {
			ByteArrayWrapper wrapper = new ByteArrayWrapper();
			int tries = 1;
			// Days since the epoch pick the resource. For example, 864000000 ms is 864000 s, or
			// 240 h, which is day 10, giving "updatesp1_10.txt".
			infoFileNameCurrent = "update" + channelSuffix + "_" +
					(int)((System.currentTimeMillis() / 1000) / 3600 / 24) + ".txt";
			while (!P2PServer.INIT.GetResource(
					"data://" + infoFileNameCurrent,
					wrapper)) {
				if (Thread.currentThread().isInterrupted())
					return null;
				if ((logLevel & LOG_LEVEL_INFO) != 0)
					Log.i(TAG,
							"GetResource(\""
									+ "data://"
									+ infoFileNameCurrent
									+ "\") waiting, cur_try = " + tries);

				// Waits grow by 10 s per try, from 10 s to 100 s. After the 11th failure this
				// returns null, after about 550 s of waiting.
				if (tries > maxInfoTries) {
					return null;
				}
				Thread.sleep(tries * 10000);
				tries++;
			}

			// The payload is read as UTF-8 JSON. A parse error is logged and null is returned.
			String data = new String(wrapper.contentArray, "UTF-8");
			Log.d(TAG, "update:" + data);

			jsonObject = new JSONObject(data);
		} catch (InterruptedException e) {
			// The interrupt is kept, so that run ends the thread.
			Thread.currentThread().interrupt();
		} catch (Exception e) {
			Log.e(TAG,
					"Exception in parsing updates: " + e.getMessage(), e);
		}

		return jsonObject;
	}

	@Override
	public void run() {
		// Runs until interrupted, since state never becomes STATE_STOPPED here.
		while (state != STATE_STOPPED) {
			try {
				if (state == STATE_RUNNING) {
					sleepIntervalMs = checkIntervalMs;
					try {
						String curVersionName = context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0).versionName;

						JSONObject jsonObject = fetchUpdateInfo();

						SharedPreferences sharedPreferences = context.getSharedPreferences(
								getInfoFileName(), 0);
						// With nothing stored, this defaults to the installed version, so a
						// missing entry alone never blocks a download.
						String autoupdateVersionName = sharedPreferences.getString("versionname", curVersionName);

						if (jsonObject == null) {
							Log.e(TAG, "jsonObject = " + jsonObject);
						}
						else if (curVersionName == null || autoupdateVersionName == null) {
							Log.e(TAG, "curVersionName = " + curVersionName);
							Log.e(TAG, "autoupdateVersionName = " + autoupdateVersionName);
						}
						else {
							JSONObject object = jsonObject.getJSONObject("latest");
							String latestVersionName = object.getString("versionname");

							if ((logLevel & LOG_LEVEL_INFO) != 0) {
								Log.i(TAG, "curVersionName = " + curVersionName);
								Log.i(TAG, "autoupdateVersionName = " + autoupdateVersionName);
								Log.i(TAG, "jsonObject = " + jsonObject);
							}

							// Plain string equality, not ordering. For example, installed 1.0,
							// nothing stored and latest 1.1 downloads; once 1.1 is saved, later
							// cycles skip it.
							if (curVersionName.compareTo(latestVersionName) != 0
									&& autoupdateVersionName.compareTo(latestVersionName) != 0) {
								// APK is old, and need to download new APK.
								boolean downloadSuccess = downloadApk(jsonObject);
								if (downloadSuccess) {
									if ((logLevel & LOG_LEVEL_DEBUG) != 0) {
										Log.i(TAG, "curVersionName = " + curVersionName);
										Log.i(TAG, "latestVersionName = " + latestVersionName);
										Log.i(TAG, "autoupdateVersionName = " + autoupdateVersionName);
										Log.i(TAG, "downloadApk OK");
									}
									saveUpdateInfo(jsonObject);
								}
							} else if (curVersionName.compareTo(latestVersionName) == 0
									&& curVersionName.compareTo(autoupdateVersionName) != 0) {
								// If APK is latest, and the stored update info is old,
								// clear the stored update info, and delete old APK .
								sharedPreferences.edit().clear().commit();

								File apkFile = new File(context.getFilesDir().getAbsolutePath(), apkFileName);
								if (apkFile.exists()) {
									apkFile.delete();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Throws at once if the interrupt flag is already set, which leaves the loop
				// through the break.
				Thread.sleep(sleepIntervalMs);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
