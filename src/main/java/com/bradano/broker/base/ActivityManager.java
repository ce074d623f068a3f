/*
 * Process-wide singleton over a static stack: addActivity pushes each activity, and
 * finishAllActivity finishes every stored one and then empties the stack. Only finishAllActivity
 * removes entries.
 */
package com.bradano.broker.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the started activities so that all of them can be finished at once (log out).
 */
public class ActivityManager {

	private static final ActivityManager instance = new ActivityManager();
	private static final Stack<Activity> activities = new Stack<Activity>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared after the loop, because removing entries inside the for-each would throw
		// ConcurrentModificationException.
		activities.clear();
	}
}
