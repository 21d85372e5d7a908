/*
 * Keeps one shared list of the activities in a flow. addActivity first drops entries that are
 * already finishing and then appends the new one; killAllActivity finishes whatever is still open
 * and empties the list. The single instance is created lazily under a lock.
 */
package com.britelio.mtmc.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录流程中的页面, 流程完成后一起关闭
 */
public class ActivityUtils {

	private static ActivityUtils mInstance;
	private List<Activity> mActivities = new ArrayList<>();

	public static synchronized ActivityUtils getInstance() {
		if (mInstance == null) {
			mInstance = new ActivityUtils();
		}
		return mInstance;
	}

	public void addActivity(Activity activity) {
		// Removing through the iterator is what allows pruning during the loop; List.remove inside
		// a for-each would throw ConcurrentModificationException.
		Iterator<Activity> it = mActivities.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		mActivities.add(activity);
	}

	/**
	 * 关闭所有记录的页面并清空记录
	 */
	public void killAllActivity() {
		for (Activity activity : mActivities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivities.clear();
	}
}
