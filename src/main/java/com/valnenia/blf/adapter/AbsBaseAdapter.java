/*
 * Base list adapter that inflates one layout per row, reuses recycled rows and caches looked-up
 * child views in a holder per row. Subclasses only fill a row in bindDatas, which getView calls
 * for every shown position with the holder and that position's item. Data changes go through
 * setDatas or addDatas, and both notify the list.
 */
package com.valnenia.blf.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 每行用同一个布局,子类在bindDatas中填数据.
 * 行id就是位置.
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	/**
	 * Starts empty; subclasses may put another list in its place, which the methods below then
	 * change in place.
	 */
	protected List<T> datas = new ArrayList<T>();
	private int layoutId;

	public AbsBaseAdapter(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
	}

	/** 替换全部数据 */
	public void setDatas(List<T> list) {
		// Because datas is cleared before addAll, list must not be this adapter's own datas
		// object, or the rows end up empty. It must also not be null.
		datas.clear();
		datas.addAll(list);
		notifyDataSetChanged();
	}

	/** 追加数据 */
	public void addDatas(List<T> list) {
		datas.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the row itself; parent still
			// supplies the layout params.
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			holder = new ViewHolder(convertView);
			// The holder rides on the view's tag, so a recycled row brings back its cached
			// children.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindDatas(holder, getItem(position), position);
		return convertView;
	}

	public abstract void bindDatas(ViewHolder holder, T data, int position);

	public static class ViewHolder {
		private View convertView;
		private SparseArray<View> views = new SparseArray<View>();

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		/**
		 * Looks up a child once per row and id, then serves it from the SparseArray; the second
		 * bind of the same row finds it in the cache.
		 */
		public View getView(int id) {
			View v = views.get(id);
			if (v == null) {
				v = convertView.findViewById(id);
				views.put(id, v);
			}
			return v;
		}
	}
}
