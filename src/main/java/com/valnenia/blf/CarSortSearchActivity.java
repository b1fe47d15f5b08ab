/*
 * Lists the car_brands string-array resource with a stock one-line row layout. Tapping a row
 * returns that row's text under "TAG" with RESULT_OK and closes the screen, while the left title
 * button closes it without a result.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnenia.blf.util.ExitApplication;

/**
 * 汽车品牌选择,返回品牌"TAG"
 */
public class CarSortSearchActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("选择品牌");
		findViewById(R.id.top_left).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(ArrayAdapter.createFromResource(this, R.array.car_brands,
				android.R.layout.simple_list_item_1));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The adapter holds CharSequence entries, so toString turns the tapped entry into
				// the plain string the caller receives.
				intent.putExtra("TAG", parent.getItemAtPosition(position).toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		}
	}
}
