/*
 * Keeps two process-wide counters of activities that are started and resumed, raised and lowered
 * by the matching lifecycle callbacks, so any code can ask whether some activity is visible or in
 * front. Each count stays right only while every start or resume is paired with a stop or pause.
 */
package com.android.livechannel;

import android.app.Activity;
import android.os.Bundle;

//Counts how many activities are currently started and resumed
public class ActivityTracker {

	private static int startedCount = 0;
	private static int resumedCount = 0;

	public static boolean isStarted() {
		return startedCount > 0;
	}
	
	public static boolean isResumed() {
		return resumedCount > 0;
	}
	
	public static void onActivityDestroyed(Activity activity) {

	}

	public static void onActivityPaused(Activity activity) {
		resumedCount --;
	}

	public static void onActivityResumed(Activity activity) {
		resumedCount ++;
	}

	public static void onActivityRestored(Activity activity, Bundle state) {
		
	}
	
	public static void onActivityStarted(Activity activity) {
		startedCount ++;
	}

	public static void onActivitySaved(Activity activity, Bundle state) {

	}

	public static void onActivityStopped(Activity activity) {
		startedCount --;
	}

}
