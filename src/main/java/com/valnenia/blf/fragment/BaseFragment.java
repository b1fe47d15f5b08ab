/*
 * Base fragment whose onCreateView builds the view, sets it up and then loads data, in that order.
 * getInstance creates a subclass by reflection, so each subclass needs a public no-argument
 * constructor. Any failure is rethrown unchecked.
 */
package com.valnenia.blf.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类: onCreateView依次调用bindFragmentView、initView、loadDatas
 */
public abstract class BaseFragment extends Fragment {

	/** 按类名创建fragment */
	public static BaseFragment getInstance(Class<? extends BaseFragment> clazz) {
		try {
			return clazz.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** fragment的tag,即类名 */
	public String getFTag() {
		// The full class name, such as "com.valnenia.blf.fragment.PhotoFragment", so each subclass
		// has its own tag.
		return getClass().getName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = bindFragmentView(inflater);
		// initView gets the inflated view before loadDatas runs, and both run again each time the
		// view is recreated.
		initView(view);
		loadDatas();
		return view;
	}

	/** 返回fragment的布局 */
	public abstract View bindFragmentView(LayoutInflater inflater);

	/** 初始化控件 */
	protected void initView(View v) {
	}

	/** 加载数据 */
	public void loadDatas() {
	}
}
