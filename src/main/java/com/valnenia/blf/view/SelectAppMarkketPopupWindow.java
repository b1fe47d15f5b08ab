/*
 * Shows a popup whose grid lists the caller's entries, each map in data_list giving an "image" and
 * a "text" value for one cell, and hands grid clicks straight to the caller's listener. The popup
 * spans the full width and wraps its height over a translucent black background. Lifting a finger
 * above the pop_layout child closes the popup.
 */
package com.valnenia.blf.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.valnenia.blf.R;

import java.util.List;
import java.util.Map;

public class SelectAppMarkketPopupWindow extends PopupWindow {

	private View mMenuView;
	private GridView image_gv;

	private SimpleAdapter sim_adapter;

	private int[] icon = { R.drawable.ic_launcher, R.drawable.ic_launcher};
	private String[] iconName = { "001", "002"};

	public SelectAppMarkketPopupWindow(Activity context,AdapterView.OnItemClickListener itemsOnClick,List<Map<String, Object>> data_list) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the root's own layout size is ignored, so setWidth and setHeight
		// below decide the popup's size.
		mMenuView = inflater.inflate(R.layout.popwindow_choose_appmarket, null);
		image_gv = (GridView) mMenuView.findViewById(R.id.image_gv);
		
		//Map集合，它的key值要对应下面布局中的控件ID, 方便适配 
		String[] from = { "image", "text" };		
		// SimpleAdapter pairs from[i] with the i-th view id, so "image" fills R.id.image and
		// "text" fills R.id.text; the two arrays must stay in the same order.
		sim_adapter = new SimpleAdapter(context, data_list, R.layout.popwindow_choose_appmarket_item, from, 
				new int[] {R.id.image, R.id.text});
		image_gv.setAdapter(sim_adapter);
		
		// The listener's position argument indexes data_list directly, as the adapter adds no
		// extra rows.
		image_gv.setOnItemClickListener(itemsOnClick);
		// 设置弹出窗体的View  
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth( LayoutParams.MATCH_PARENT );
		// 设置弹出窗体的高
		this.setHeight( LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果  
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 实例化一个ColorDrawable颜色为半透明 
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						
						// getTop() of pop_layout and event.getY() are both measured inside
						// mMenuView, so y < height means the finger lifted above the content. For
						// example, with pop_layout at top 300, lifting at y 120 dismisses.
						int height = mMenuView.findViewById(R.id.pop_layout).getTop();
						int y=(int) event.getY();
						if(event.getAction()==MotionEvent.ACTION_UP){
							if(y<height){
								dismiss();
							}
						}				
						// Returning true claims the gesture at ACTION_DOWN, which is what lets the
						// matching ACTION_UP reach this listener at all.
						return true;
					}
				});
	}
	/**
	 * Returns the field's own array, so writes by the caller change this popup's copy.
	 */
	public int[] getIcon(){
		return icon;
	}
	
}
