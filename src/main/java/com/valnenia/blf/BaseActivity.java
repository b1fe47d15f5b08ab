/*
 * Base activity that caches the support FragmentManager in onCreate and lets subclasses switch a
 * container between fragments, keeping one instance per fragment class. Each switch shows the
 * requested fragment and hides the one shown before. It also reports pause and resume to
 * MobclickAgent and offers a showToast helper.
 */
package com.valnenia.blf;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valnenia.blf.fragment.BaseFragment;
import com.valnenia.blf.util.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * BaseActivity基类 一般来说，继承于Activit的类都应该继承与BaseActivity
 */
@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {
	/**
	 * activity上附加的fragment管理器.
	 */
	private FragmentManager fragmentManager;
	
	/**
	 * Maps a fragment class name to the tag the fragment was added under, so a later request finds
	 * the existing instance instead of adding another one.
	 */
	private Map<String,String> fragmentMap = new HashMap<String, String>();
	
	/** 正在显示的fragment */
	private BaseFragment showFragment;
	
	/**
	 * Needs onCreate to have run first, since fragmentManager is assigned there. The first request
	 * for a class creates and adds the fragment; later requests look it up by its stored tag and
	 * show it. In both cases the previously shown fragment is hidden when its class differs.
	 */
	public void fragmentManager(int contentViewId,int animatorId,int animatorId2, Class<BaseFragment> class1) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// 设置fragment动画,注意设置动画要在替换原fragment之前
		if (animatorId != 0 || animatorId2 != 0) {
			ft.setCustomAnimations(animatorId, animatorId2);
		}
		//判断fragment是否存在
		if (fragmentMap.containsKey(class1.getName())) {
			BaseFragment f = (BaseFragment) fragmentManager.findFragmentByTag(fragmentMap.get(class1.getName()));
			//如果选择之前的fragment
			if (showFragment != null && f.getClass()!=showFragment.getClass()) {
				ft.hide(showFragment);
			}
			ft.show(f);
			showFragment = f;
		} else {
			BaseFragment fragment = BaseFragment.getInstance(class1);
			ft.add(contentViewId, fragment,fragment.getFTag());
			fragmentMap.put(class1.getName(),fragment.getFTag());
			//如果切换到另一个fragment的时候
			if (showFragment != null && fragment.getClass()!=showFragment.getClass()) {
				ft.hide(showFragment);
			}
			showFragment = fragment;
		}
		ft.commit();
	}
	public void fragmentManager(int contentViewId, Class class1) {
		// Passing zero for both animation ids skips setCustomAnimations.
		fragmentManager(contentViewId, 0, 0, class1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取fragment管理器
		fragmentManager = getSupportFragmentManager();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		/**
		 * 在这里添加友盟相关代码，可能牵涉到前后顺序问题。
		 */
		MobclickAgent.onPause(this);
		super.onPause();
	}	

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	// 以下接口都放在基类_Activity里了，所以继承_Activity的类可以直接用
	public void showToast(String msg){
		CustomToast.showToast(this,msg);
	}
}
