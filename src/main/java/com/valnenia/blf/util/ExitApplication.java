/*
 * Keeps one lazily created registry of activities in the order they were added, remembering the
 * latest one as the top activity; exit finishes them all and ends the process, while exitActivity
 * finishes them and empties the list.
 */
package com.valnenia.blf.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ExitApplication {
	public static ExitApplication instanse;
	private List<Activity> list = new ArrayList<Activity>();
	private Activity topActivity;
	
	private ExitApplication(){};
	public static ExitApplication getInstanse(){
		if (instanse == null) {
			instanse = new ExitApplication();
		}
		return instanse;
	}
	
	public void addActivity(Activity ac){
		topActivity = ac;
		list.add(ac);
	}
	
	public void exit(){
		for (Activity ac : list) {
			ac.finish();
		}
		topActivity = null;
		System.exit(0);
	}
	
	public void exitActivity(){
		for (Activity ac : list){
			ac.finish();
		}
		list.clear();
	}
	
	//从集合中移除最后加入的Activity(不结束它)
	public void exitLastActivity(){
		int size = list.size();//当前Activity集合中的元素个数
		// An empty list gives index -1, so remove throws IndexOutOfBoundsException; topActivity
		// keeps its value.
		list.remove(size-1);
	}
	
	public Activity getTopActivity(){
		return topActivity;
	}
	
	
}
