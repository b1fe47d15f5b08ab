/*
 * Hosts two swipeable pages of messages, each a MessageFragment set up with a different type code
 * (10 and 11), inside a ViewPager with a back button in the top bar. The activity registers itself
 * with ExitApplication on creation and builds the pager during initView.
 */
package com.valnenia.blf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnenia.blf.adapter.FragmentAdapter;
import com.valnenia.blf.fragment.MessageFragment;
import com.valnenia.blf.util.ExitApplication;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "MyMessageActivity";
	private TextView top_center;
	private ImageView top_left ;
	private ViewPager mViewPager; 
	
	//设置分页滑动，设置适配器，设置监听事件；
	private void pagerAddView(){
		List<Fragment> list = new ArrayList<Fragment>();
		//我的消息fragment
		MessageFragment myMessageFragment = new MessageFragment();
		// The order in which the fragments are added decides the page order, so the type-10
		// fragment is the first page.
		myMessageFragment.setType(10);
		//我的发布fragment
		MessageFragment myUploadFragment = new MessageFragment();
		myUploadFragment.setType(11);
		list.add(myMessageFragment);
		list.add(myUploadFragment);
		FragmentAdapter fragemntadept = new FragmentAdapter(
				getSupportFragmentManager(), list);
		mViewPager.setAdapter(fragemntadept);

		// Every callback is empty, so page changes have no side effects here.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	
	//初始化组件
	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		mViewPager = (ViewPager) findViewById(R.id.activity_viewpager);  //分页滑动
		
		top_center.setText("我的消息");
		
		top_left.setOnClickListener(this);
		
		// The pager must be bound first, because pagerAddView sets the adapter on mViewPager.
		pagerAddView();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {  //获取当前点击按钮界面
		case R.id.top_left:  //返回按钮
			finish();
			break;
			
		default:
			break;
			
        }   
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycar);
		// Registering with ExitApplication's shared instance puts this screen in the list of
		// activities it tracks.
		ExitApplication.getInstanse().addActivity(this);
		initView();
		
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

}
