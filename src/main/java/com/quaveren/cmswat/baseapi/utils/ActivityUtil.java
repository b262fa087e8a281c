/*
 * Keeps a static list of activities so that clear can finish all of them at once; add and del log
 * the class name under the tag "Unity".
 */
package com.quaveren.cmswat.baseapi.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtil {

	/**
	 * Duplicates are allowed; del removes only the first matching entry.
	 */
	public static List<Activity> actLists=new ArrayList<>();
	
	public static void add(Activity activity){
		// A null activity is still added, then the getClass call throws and the exception is
		// caught, so the null stays in the list; clear skips nulls.
		try {
			actLists.add(activity);
			Log.d("Unity", "add="+activity.getClass().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void del(Activity activity){
		try {
			actLists.remove(activity);
			Log.d("Unity", "del="+activity.getClass().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 清除
	 */
	public static void clear(){
		// Finishes the activities but does not empty the list, so each entry stays until del is
		// called for it.
		if (actLists!=null) {
			for (Activity act : actLists) {
				if (act!=null&&!act.isFinishing()) {
					act.finish();
				}
			}
			Log.d("Unity", "clear()");
		}
	}
	
	
	
}
