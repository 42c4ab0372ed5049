/*
 * Mirrors the activity lifecycle into ChatApplication's shared state. Creation and destruction add
 * and remove the activity in activeActivities, and resume and pause set and clear the current
 * activity. Between one activity's pause and the next one's resume, no activity is current.
 */
package com.gartavia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps ChatApplication's current activity (the screen in front) and its active activities.
 */
class ActivityTracker implements Application.ActivityLifecycleCallbacks {

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		ChatApplication.activeActivities.add(activity);
	}

	public void onActivityResumed(Activity activity) {
		ChatApplication.getInstance().setCurrentActivity(activity);
	}

	public void onActivityPaused(Activity activity) {
		ChatApplication.getInstance().setCurrentActivity(null);
	}

	public void onActivityDestroyed(Activity activity) {
		ChatApplication.activeActivities.remove(activity);
	}

	public void onActivityStarted(Activity activity) {
	}

	public void onActivityStopped(Activity activity) {
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
